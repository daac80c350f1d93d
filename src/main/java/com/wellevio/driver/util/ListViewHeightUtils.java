/*
 * Sizes a ListView or GridView to fit its items so it can sit inside a scrolling parent without
 * scrolling itself. Each method measures item views taken from the adapter with measure(0, 0),
 * which means an unspecified size. It adds up their heights, adds divider and padding space, and
 * writes the total into the view's LayoutParams height; a result of zero or less becomes 0. The
 * adapter must be set before the call, and the view must already have LayoutParams.
 */
package com.wellevio.driver.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtils {
    //设置listview最多放几个条目不能滑动
    public static void setListViewHeightBasedOnChildren(ListView listView, int len) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int leng = 0;
        // Only the first len items are measured: 10 items with len 3 give 3, and 2 items with len
        // 3 give 2.
        if(listAdapter.getCount() > len){
            leng = len;
        }else {
            leng = listAdapter.getCount();
        }
        for (int i = 0; i < leng; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of measured items: 3 items of 50px with 2px
        // dividers give 150 + 2*2 = 154. With no items, leng - 1 is -1, so the sum can go negative
        // and is reset to 0 below.
        params.height = totalHeight + (listView.getDividerHeight() * (leng - 1));
// listView.getDividerHeight()获取子项间分隔符占用的高度
// params.height最后得到整个ListView完整显示需要的高度
        if (params.height > 0) {
            params.height += listView.getPaddingBottom()
                    + listView.getPaddingTop();
        }else{
            params.height =  0;
        }
        listView.setLayoutParams(params);
    }
    //items必须是可以估算他的高度的,fixedChildNum为固定的子列表,传固定的子项个数
    public static void setListViewHeightBasedOnFixedChildrenCount(ListView listView, int fixedChildNum) {
        // Measures only the first item and assumes every row has that height: 3 fixed rows of
        // 48px, 1px dividers and 8px of total padding give 48*3 + 1*2 + 8 = 154. An empty adapter
        // makes the row height 0, which leaves only dividers and padding.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        if(listAdapter.getCount() > 0){
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight = listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight)*(fixedChildNum)
                + (listView.getDividerHeight() * (fixedChildNum - 1))
                + (listView.getPaddingBottom() +listView.getPaddingTop());
        
        // Catches negative totals, for example when fixedChildNum is 0 and the divider term
        // becomes negative.
        params.height = params.height > 0 ? params.height : 0;
        listView.setLayoutParams(params);

    }
    /** 子列表item高度不相同的时候重写方法
     */
    public static void setListViewHeightOnItemHeigthNotSame(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // leng stays 0 for an empty adapter, so the divider term becomes minus one divider height.
        int leng = 0;
        if(listAdapter.getCount() > 0){
            leng = listAdapter.getCount();
        }
        int totalHeight = 0;
        if(listAdapter.getCount() > 0){
            // Every item is measured, so rows of different heights are counted exactly.
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Unlike setListViewHeightBasedOnChildren, this adds padding even when there are no items.
        params.height = totalHeight + (listView.getDividerHeight() * (leng - 1))+(listView.getPaddingBottom() +listView.getPaddingTop());
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        
        params.height = params.height > 0 ? params.height : 0;
        listView.setLayoutParams(params);
    }

    /**
     * 指定行数和列数,设置GridView的高度
     * @param gridView
     * @param line
     * @param row
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView,int line,int row) {
        // 获取adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        //拿到gridview的总个数
        int count = listAdapter.getCount();
        //最多显示 line*row 个
        int listCou = count >line*row  ? line*row : count;
        // 每行的列数
        int column = row;
        // 总共的行数
        int totalRow = (listCou + column - 1) / column;
        int totalHeight = 0;
        for (int i = 0; i < totalRow; i++) {
            // One view per row is measured, at positions 0 to totalRow - 1, and its height is
            // taken as that row's height. No vertical spacing between rows is added.
            View layoutItem = listAdapter.getView(i, null, gridView);
            layoutItem.measure(0, 0);
            totalHeight += layoutItem.getMeasuredHeight();
        }

        // 重新设置gridView的高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // Padding is added only for a positive total, so an empty adapter gives 0.
        params.height = params.height > 0 ? (params.height + gridView.getPaddingBottom()+gridView.getPaddingTop()) : 0;
        // 最后在给gridView设置属性
        gridView.setLayoutParams(params);
    }

}
