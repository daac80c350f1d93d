/*
 * Shows a read-only summary of a vehicle inspection for the order id passed in the intent.
 * initView stores the id, load sends it to the presenter, and the presenter answers through
 * viewCheckImg. viewCheckImg fills the goods text, the status and the remark. It mounts one image
 * fragment for the keyed inspection photos and one for the other photos, and builds a tag chip for
 * each tag string. Any section whose data is null or empty is hidden, so the screen shows only
 * what the record contains.
 */
package com.wellevio.driver.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellevio.driver.common.UploadImageFragment;
import com.wellevio.driver.common.model.CommonImageBean;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.order.model.CheckCarPhotoBean;
import com.wellevio.driver.order.mvp.CheckCarPhotoPresenterImpl;
import com.wellevio.driver.order.mvp.OrderContract;
import com.wellevio.driver.order.mvp.OrderDetailModelImpl;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class CheckCarPhotoActivity extends BaseActivity<CheckCarPhotoPresenterImpl, OrderDetailModelImpl> implements OrderContract.ICheckCarPhotoView {
    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setTitle("验车照片")
                .setShowBack(true)
                .setLeftClickListener(view -> finish());
    }

    @ViewFind(R.id.tv_check_car_photo_info)
    private TextView tvCarInfo;
    @ViewFind(R.id.fl_check_car_photo_photo)
    private FrameLayout flPhoto;
    @ViewFind(R.id.tv_check_car_photo_status_title)
    private TextView tvStatusTitle;
    @ViewFind(R.id.tv_check_car_photo_status)
    private TextView tvStatus;
    @ViewFind(R.id.tv_check_car_photo_photo_title)
    private TextView tvPhotoTitle;
    @ViewFind(R.id.tv_check_car_photo_remark)
    private TextView tvRemark;
    @ViewFind(R.id.tv_check_car_photo_other_photo)
    private TextView tvOtherPhoto;
    @ViewFind(R.id.fl_check_car_photo_other_photo)
    private FrameLayout flOtherPhoto;
    @ViewFind(R.id.tv_check_car_photo_other_item)
    private TextView tvOtherItem;
    @ViewFind(R.id.flexboxLayout_check_car_photo)
    private FlexboxLayout flexboxLayout;
    /**
     * Read from the "id" extra in initView and passed to the presenter in load; it is null if the
     * activity was started without that extra.
     */
    String id;
    UploadImageFragment fragment;
    UploadImageFragment otherFragment;

    /**
     * Puts the id under the same "id" key that initView reads back.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, CheckCarPhotoActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void load() {
        mPresenter.viewCheckImg(id);
    }

    @Override
    public void clickView(View view) {

    }

    @Override
    public void viewCheckImg(CheckCarPhotoBean data) {
        tvCarInfo.setText(data.getGoods_type()+" "+data.getGoods());
        if(data.getImgs()!=null&&!data.getImgs().isEmpty()){
            ArrayList<UploadImageBean> list = new ArrayList<>();
            for (CheckCarPhotoBean.ImgTypeBean imgType : data.getImgs()) {
                // Each keyed image maps text to desc, img2 to url and img to bigUrl, and keeps its
                // key and basename.
                list.add(new UploadImageBean(3)
                        .setKey(imgType.getKey())
                        .setDesc(imgType.getText())
                        .setBasename(imgType.getBasename())
                        .setUrl(imgType.getImg2())
                        .setBigUrl(imgType.getImg()));
            }
            fragment = UploadImageFragment.getInstance(true,false,0,list);
            // replace swaps out any fragment already in the container, so a second callback shows
            // only the latest list instead of stacking fragments.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_check_car_photo_photo,fragment,"photo").commit();
        }else{
            // A null or empty image list hides both the section title and its container.
            tvPhotoTitle.setVisibility(View.GONE);
            flPhoto.setVisibility(View.GONE);
        }

        if(data.getOther()!=null&&!data.getOther().isEmpty()){
            ArrayList<UploadImageBean> list = new ArrayList<>();
            for (CommonImageBean imgType : data.getOther()) {
                // Other photos carry no key or description, only the basename and the two URLs.
                list.add(new UploadImageBean(3)
                        .setBasename(imgType.getBasename())
                        .setUrl(imgType.getImg2())
                        .setBigUrl(imgType.getImg()));
            }
            otherFragment = UploadImageFragment.getInstance(false,false,0,list);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_check_car_photo_other_photo,otherFragment,"otherphoto").commit();
        }else{
            tvOtherPhoto.setVisibility(View.GONE);
            flOtherPhoto.setVisibility(View.GONE);
        }

        if(data.getTag()!=null&&!data.getTag().isEmpty()){
            tvOtherItem.setVisibility(View.VISIBLE);
            flexboxLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps chips from doubling if viewCheckImg runs again.
            flexboxLayout.removeAllViews();
            for (String s : data.getTag()) {
                // Inflating with attachToRoot false applies the flexbox layout params but leaves
                // adding the view to the explicit addView below.
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.order_item_check_car_other_item_driver,flexboxLayout,false);
                textView.setText(s);
                flexboxLayout.addView(textView);
            }
        }else{
            tvOtherItem.setVisibility(View.GONE);
            flexboxLayout.setVisibility(View.GONE);
        }
        // Status 1 means no abnormality and 2 means abnormal; any other value, such as 0, hides
        // both the status title and the text.
        if(data.getCheck_car()==1){
            tvStatus.setText("车辆无异常");
        }else if(data.getCheck_car()==2){
            tvStatus.setText("车辆异常");
        }else{
            tvStatusTitle.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for both null and "", so either hides the remark.
        if(!TextUtils.isEmpty(data.getRemark())){
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(data.getRemark());
        }else {
            tvRemark.setVisibility(View.GONE);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.order_activity_check_car_photo_driver;
    }

    @Override
    public void uploadCheckImage() {

    }
}
