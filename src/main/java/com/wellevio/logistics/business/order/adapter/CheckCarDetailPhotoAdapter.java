/*
 * Shows inspection photos in a list, each row with its caption and small image. Alongside the rows
 * it keeps a parallel list of UploadImageResult built from the same beans. That list is rebuilt
 * both at construction and in setNewData, so getImgs stays aligned index for index with the
 * displayed data. Each entry carries the small URL as url and the large one as url2.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commonbusiness.ImageLoader;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CheckCarDetailPhotoAdapter extends BaseQuickAdapter<CheckCarDetailBean.ImgsBean, BaseViewHolder> {
    /**
     * Owned and reused by this adapter across refreshes; getImgs returns this same instance, so
     * callers holding it see later rebuilds.
     */
    private List<UploadImageResult> imgs = new ArrayList<>();
    public CheckCarDetailPhotoAdapter(@Nullable List<CheckCarDetailBean.ImgsBean> data) {
        super(R.layout.l_item_check_car_detail_photo, data);
        convertDataToImgs(data);
    }

    public List<UploadImageResult> getImgs() {
        return imgs;
    }


    @Override
    public void setNewData(@Nullable List<CheckCarDetailBean.ImgsBean> data) {
        super.setNewData(data);
        convertDataToImgs(data);
    }

    private void convertDataToImgs(List<CheckCarDetailBean.ImgsBean> data){
        // Clearing first keeps entries from an earlier data set from surviving; a null list leaves
        // it empty.
        imgs.clear();
        if(data != null){
            for(int i = 0;i < data.size();i++){
                CheckCarDetailBean.ImgsBean bean = data.get(i);
                imgs.add(new UploadImageResult().setUrl(bean.getUrlSmall()).setUrl2(bean.getUrlLarge()));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckCarDetailBean.ImgsBean item) {
        helper.setText(R.id.id_title_tv,item.getIntro());
        // Only the small image is loaded into the row; the large URL is reachable through getImgs.
        ImageLoader.loadImageToView(mContext, item.getUrlSmall(), (ImageView)helper.getView(R.id.id_img_iv));
    }
}
