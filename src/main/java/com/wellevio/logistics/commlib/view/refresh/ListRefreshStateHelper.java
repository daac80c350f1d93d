/*
 * Maps a page-load result onto a RefreshLayout: it finishes the refresh or load-more that
 * triggered the load, then sets the load-more and no-more-data switches.
 */
package com.wellevio.logistics.commlib.view.refresh;

import com.wellevio.logistics.commlib.utils.LgtLogUtils;

public class ListRefreshStateHelper {

    /**
     * Example: page 3, size 10, last page 0 finishes load-more, keeps load-more enabled and marks
     * no more data; size 0 would disable load-more.
     */
    public static void Help(RefreshLayout refreshLayout,int pSize,int pLast_page,int pPage){
        if(pPage<=0){
            LgtLogUtils.e( "页码错误");
            refreshLayout.refreshCompleteHD();
        }else if(pPage == 1){
            refreshLayout.refreshCompleteHD();
        }else{
            refreshLayout.loadMoreCompleteHD();
        }

        if(pSize>0){
            refreshLayout.setEnableLoadMoreHD(true);
        }else{
            refreshLayout.setEnableLoadMoreHD(false);
        }

        if(pLast_page==0){
            refreshLayout.setNoMoreDataHD(true);
        }else{
            refreshLayout.setNoMoreDataHD(false);
        }
    }

    /**
     * Page 0 or below counts as a refresh failure, the same as page 1.
     */
    public static void loadFailed(RefreshLayout refreshLayout,int pPage){
        if(pPage>1){
            refreshLayout.loadMoreCompleteHD(false);
        }else{
            refreshLayout.refreshCompleteHD(false);
        }
    }

}
