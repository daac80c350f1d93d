/*
 * Shows delivery photos in one of two modes, chosen by the "isEdit" extra. In edit mode the
 * activity is started for a result, and the driver picks photos in an upload fragment and types a
 * remark. The confirm button then sends the photo basenames and the trimmed remark through the
 * presenter, which calls uploadDeliveryImage on success. In view mode initView asks the presenter
 * for the stored delivery record, and viewDeliveryImg shows the recipient, the photos and the
 * remark read-only. The title back button and the hardware back key both go through checkBack.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.driver.common.UploadImageFragment;
import com.wellevio.driver.common.model.CommonImageBean;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.driver.order.mvp.DeliverCarPhotoPresenterImpl;
import com.wellevio.driver.order.mvp.OrderContract;
import com.wellevio.driver.order.mvp.OrderDetailModelImpl;
import com.wellevio.driver.util.OrderDialogUtil;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;

import java.util.ArrayList;
import java.util.List;

public class DeliverCarPhotoActivity extends BaseActivity<DeliverCarPhotoPresenterImpl, OrderDetailModelImpl> implements OrderContract.IDeliverCarPhotoView {
    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setTitle("交车照片")
                .setShowBack(true)
                .setLeftClickListener(view -> checkBack());
    }

    @ViewFind(R.id.tv_deliver_car_info_title)
    TextView tvInfoTitle;
    @ViewFind(R.id.tv_deliver_car_info)
    TextView tvInfo;
    @ViewFind(R.id.tv_deliver_car_remark_title)
    TextView tvRemarkTitle;
    @ViewFind(R.id.tv_deliver_car_remark)
    TextView tvRemark;
    @ViewFind(R.id.rl_deliver_car_bottom)
    RelativeLayout rlBottom;
    @ViewFind(R.id.et_deliver_car_remark)
    EditText etRemark;
    String id;
    UploadImageFragment fragment;
    /**
     * Decides the mode; it is set once in initView and later read by checkBack.
     */
    boolean isEdit;

    /**
     * View-mode launcher: it writes isEdit false and does not expect a result.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, DeliverCarPhotoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEdit",false);
        context.startActivity(intent);
    }

    /**
     * Edit-mode launcher: startActivityForResult lets the caller learn about the upload through
     * requestCode.
     */
    public static void startActivity(Activity context,String id,int requestCode) {
        Intent intent = new Intent(context, DeliverCarPhotoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEdit",true);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        // The default of true means an intent without the extra opens edit mode.
        isEdit = getIntent().getBooleanExtra("isEdit",true);
        if(isEdit){
            tvInfoTitle.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            // In edit mode the fragment starts with no images (null list). clickView and checkBack
            // both rely on this fragment being present.
            fragment = UploadImageFragment.getInstance(false,true,3,null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_deliver_car_photo,fragment,"photo").commit();

            etRemark.setVisibility(View.VISIBLE);
            tvRemark.setVisibility(View.GONE);
        }else {
            tvInfoTitle.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);

            etRemark.setVisibility(View.GONE);
            tvRemark.setVisibility(View.VISIBLE);
            // load is empty, so in view mode this call is the only fetch.
            mPresenter.viewDeliveryImg(id);
        }
    }

    @Override
    public void load() {

    }

    @ViewEvents({R.id.tv_deliver_car_confirm})
    @Override
    public void clickView(View view) {
        if(view.getId()==R.id.tv_deliver_car_confirm){
            List<String> list = new ArrayList<>();
            // Only basenames are sent to the presenter, not the image files.
            for (UploadImageBean image : fragment.getImages()) {
                list.add(image.getBasename());
            }
            // With no photos the user sees "please upload delivery photos" and nothing is sent.
            if(list.isEmpty()){
                showInfo("请上传交车照片");
                return;
            }
            // The remark is trimmed and may be an empty string; it is sent as is.
            String remark = etRemark.getText().toString().trim();
            mPresenter.uploadDeliveryImage(id,list,remark);
        }
    }

    @Override
    public void viewDeliveryImg(LoadCarPhotoBean data) {
        // The recipient row shows only when a recipient name exists; its phone is appended after a
        // space.
        if(!TextUtils.isEmpty(data.getRecipient())){
            tvInfoTitle.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(data.getRecipient()+" "+data.getRecipient_phone());
        }else{
            tvInfoTitle.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
        }
        // With a null or empty list no fragment is attached, so fragment stays unset in view mode.
        if(data.getImgs()!=null&&!data.getImgs().isEmpty()){
            ArrayList<UploadImageBean> list = new ArrayList<>();
            for (CommonImageBean imgType : data.getImgs()) {
                list.add(new UploadImageBean(3)
                        .setBasename(imgType.getBasename())
                        .setUrl(imgType.getImg2())
                        .setBigUrl(imgType.getImg()));
            }
            fragment = UploadImageFragment.getInstance(false,false,0,list);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_deliver_car_photo,fragment,"photo").commit();
        }
        if(!TextUtils.isEmpty(data.getRemark())){
            tvRemarkTitle.setVisibility(View.VISIBLE);
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(data.getRemark());
        }else {
            tvRemarkTitle.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.order_activity_deliver_car_driver;
    }

    @Override
    public void uploadDeliveryImage() {
        // The success message tells the driver the delivery photos were uploaded and the sender
        // can now be reminded to confirm them and pay the balance.
        OrderDialogUtil.showUploadFinishDialog(this,"交车照片上传成功，可提醒发单人确认照片并支付尾款");
    }

    private void checkBack(){
        // A confirmation dialog shows only in edit mode with at least one picked photo. For
        // example, edit mode with zero photos, or any view-mode screen, finishes at once.
        if(isEdit&&!fragment.getImages().isEmpty()){
            OrderDialogUtil.showBackDialog(this);
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also close
        // the screen and skip checkBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
