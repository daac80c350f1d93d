/*
 * Drives a photo-upload grid for a car inspection in which each item is either a taken photo or a
 * placeholder slot whose url is "add". Each item's own position field, not its adapter index,
 * picks its caption through getCheckTip. For placeholders it also picks the sample image through
 * getCheckImgResource, over slots 0 to 10. setData replaces the list through setNewData, which
 * also refreshes the grid.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commonbusiness.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageCheckCarAdapter extends BaseQuickAdapter<UploadImageResult, BaseViewHolder> {
    public GridViewImageCheckCarAdapter(@Nullable List<UploadImageResult> data) {
        super(R.layout.item_image_upload, data);
    }



    public void setData(ArrayList<UploadImageResult> list){
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadImageResult item) {
        // The add icon shows only on placeholders; setVisible leaves it INVISIBLE elsewhere, so
        // every cell keeps the same size.
        helper.setVisible(R.id.img_upload_add,"add".equals(item.getUrl())==true);
        helper.setText(R.id.tv_upload_tip,getCheckTip(item.getPosition()));
        // A real photo loads from its url. A placeholder loads the local sample image for its slot
        // instead, so position 3 shows the wheel image.
        if(!"add".equals(item.getUrl())){
            ImageLoader.loadImageToView(mContext, item.getUrl(), (ImageView) helper.getView(R.id.img_upload));
        }else{
            ImageLoader.loadImageToView(mContext, getCheckImgResource(item.getPosition()), (ImageView) helper.getView(R.id.img_upload));
        }
    }

    /**
     * Positions outside 0 to 10 fall back to the same image as slot 0.
     */
    private int getCheckImgResource(int position){
        switch (position){
            case 0://车前45度
                return R.mipmap.ic_carface;
            case 1://车后45度
                return R.mipmap.ic_cartail;
            case 2://车顶
                return R.mipmap.ic_cartop;
            case 3://轮胎
                return R.mipmap.ic_carwheel;
            case 4://铭牌
                return R.mipmap.ic_carnameplate;
            case 5://里程表
                return R.mipmap.ic_carodometer;
            case 6://内顶
                return R.mipmap.ic_cartopin;
            case 7://中控
                return R.mipmap.ic_carcontrol;
            case 8://座椅
                return R.mipmap.ic_carchair;
            case 9://备胎
                return R.mipmap.ic_sparewheel;
            case 10://随车物品
                return R.mipmap.ic_cararticles;
            default:
                return R.mipmap.ic_carface;

        }
    }

    /**
     * Positions outside 0 to 10 give an empty caption rather than failing.
     */
    private String getCheckTip(int position){
        switch (position){
            case 0://车前45度
                return "车前45度";
            case 1://车后45度
                return "车后45度";
            case 2://车顶
                return "车顶";
            case 3://轮胎
                return "轮胎";
            case 4://铭牌
                return "铭牌";
            case 5://里程表
                return "里程表";
            case 6://内顶
                return "内顶";
            case 7://中控
                return "中控";
            case 8://座椅
                return "座椅";
            case 9://备胎
                return "备胎";
            case 10://随车物品
                return "随车物品";
            default:
                return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
