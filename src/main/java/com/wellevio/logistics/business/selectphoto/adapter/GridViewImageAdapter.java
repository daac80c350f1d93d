/*
 * Binds UploadImageResult items into upload grid cells, where an item whose url is the literal
 * "add" is drawn as a placeholder with an add icon and the addStr tip, and any other item has its
 * url loaded into the image view through ImageLoader; the number of cells shown is capped at
 * maxNum.
 */
package com.wellevio.logistics.business.selectphoto.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commonbusiness.ImageLoader;

import java.util.List;

public class GridViewImageAdapter extends BaseQuickAdapter<UploadImageResult, BaseViewHolder> {

    private String addStr;
    private int maxNum;//最大item数量

    @Override
    public int getItemCount() {
        // Caps the cell count, so with 10 items and maxNum 9 only indexes 0 to 8 are ever bound
        // and the tenth item is never shown.
        return mData.size() > maxNum ? maxNum : mData.size();
    }

    public GridViewImageAdapter(@Nullable List<UploadImageResult> data, String addStr, int maxNum) {
        super(R.layout.item_image_upload, data);
        this.addStr = addStr;
        this.maxNum = maxNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadImageResult item) {
        String url = item.getUrl();
        // The if/else below sets both views again, using GONE for photo cells, so their final
        // visibility comes from that branch.
        helper
                .setVisible(R.id.img_upload_add, "add".equals(url))
                .setVisible(R.id.tv_upload_tip, "add".equals(url))
                .setText(R.id.tv_upload_tip, addStr);
        View imgUploadAdd = helper.getView(R.id.img_upload_add);
        View tvUploadTip = helper.getView(R.id.tv_upload_tip);
        if ("add".equals(url)) {
            imgUploadAdd.setVisibility(View.VISIBLE);
            tvUploadTip.setVisibility(View.VISIBLE);
            // Resetting the image to the placeholder drawable clears any photo left in a recycled
            // view from an earlier position.
            helper.setImageResource(R.id.img_upload, R.drawable.rect_bgececec_ra4);
        } else {
            imgUploadAdd.setVisibility(View.GONE);
            tvUploadTip.setVisibility(View.GONE);
            ImageLoader.loadImageToView(mContext, url, (ImageView) helper.getView(R.id.img_upload));
        }
    }
}
