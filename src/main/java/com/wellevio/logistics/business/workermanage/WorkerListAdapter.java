/*
 * Binds each WorkerInfotBean to an item_worker_list row and registers the delete (R.id.right) and
 * edit (R.id.img_worker_edit) child views, so their taps reach the activity's
 * OnItemChildClickListener.
 */
package com.wellevio.logistics.business.workermanage;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;

import java.util.List;

public class WorkerListAdapter extends BaseQuickAdapter<WorkerInfotBean, BaseViewHolder> {


    public WorkerListAdapter(@Nullable List<WorkerInfotBean> data) {
        super(R.layout.item_worker_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerInfotBean item) {
        // A null or empty id-card number shows "-". Each role icon is visible only when its flag
        // equals 1, because setGone's second argument means visible, so any other value hides it.
        helper.addOnClickListener(R.id.right)
                .addOnClickListener(R.id.img_worker_edit)
                .setText(R.id.tv_worker_name, item.getName())
                .setText(R.id.tv_worker_phone, item.getPhone())
                .setText(R.id.tv_worker_idcard, TextUtils.isEmpty(item.getIdcard()) ? "-" : item.getIdcard())
                .setGone(R.id.img_worker_checker, item.getRole_yc() == 1)
                .setGone(R.id.img_worker_givier, item.getRole_jf() == 1)
                .setGone(R.id.img_worker_driver, item.getRole_sj() == 1);

    }
}
