/*
 * A base view that also exposes its SmartRefreshLayout, for list screens needing refresh control.
 */
package com.wellevio.logistics.commlib.mvp.base.baselist;

import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface IBaseListView extends IBaseView {

    SmartRefreshLayout getRefreshLayout();

}
