// Stand-in for the BaseRecyclerViewAdapterHelper library interface of the same name: a row that
// tells a BaseMultiItemQuickAdapter which of its registered layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
