/*
 * Shows loading photos in two modes, set by the "isEdit" extra, following the same pattern as the
 * delivery photo screen but with no remark or recipient. In edit mode the driver picks photos and
 * confirms, and the basenames go to the presenter; on success uploadLoadImage shows a finish
 * dialog. In view mode initView requests the stored loading photos, and the result arrives through
 * viewCheckImg. Back presses are routed through checkBack so picked photos are not dropped
 * silently.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellevio.driver.common.UploadImageFragment;
import com.wellevio.driver.common.model.CommonImageBean;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.driver.order.mvp.LoadCarPhotoPresenterImpl;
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

public class LoadCarPhotoActivity extends BaseActivity<LoadCarPhotoPresenterImpl, OrderDetailModelImpl> implements OrderContract.ILoadCarPhotoView {
    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setTitle("装车照片")
                .setShowBack(true)
                .setLeftClickListener(view -> checkBack());
    }

    @ViewFind(R.id.rl_load_car_bottom)
    RelativeLayout rlBottom;
    String id;
    UploadImageFragment fragment;
    /**
     * Set once in initView; it controls the bottom bar, the fetch in view mode and the back
     * behaviour.
     */
    boolean isEdit;

    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, LoadCarPhotoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEdit",false);
        context.startActivity(intent);
    }

    /**
     * Edit-mode entry; it is the only launcher that writes isEdit true and expects a result.
     */
    public static void startActivity(Activity context,String id,int requestCode) {
        Intent intent = new Intent(context, LoadCarPhotoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEdit",true);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        // A missing extra defaults to edit mode.
        isEdit = getIntent().getBooleanExtra("isEdit",true);
        if(isEdit){
            rlBottom.setVisibility(View.VISIBLE);
            // In edit mode an empty upload fragment is mounted at once; the confirm handler and
            // checkBack read its images.
            fragment = UploadImageFragment.getInstance(false,true,3,null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_load_car_photo,fragment,"photo").commit();
        }else {
            rlBottom.setVisibility(View.GONE);
            // This is the only fetch, because load has an empty body.
            mPresenter.viewLoadImg(id);
        }
    }

    @Override
    public void load() {
    }

    @ViewEvents({R.id.tv_load_car_confirm})
    @Override
    public void clickView(View view) {
        if(view.getId()==R.id.tv_load_car_confirm){
            List<String> list = new ArrayList<>();
            // Collects only the basenames of the images the fragment holds.
            for (UploadImageBean image : fragment.getImages()) {
                list.add(image.getBasename());
            }
            // No photos shows "please upload loading photos" and stops before the presenter is
            // called.
            if(list.isEmpty()){
                showInfo("请上传装车照片");
                return;
            }
            mPresenter.uploadLoadImage(id,list);
        }
    }

    /**
     * Receives the loading photo record requested by viewLoadImg, even though its name says check.
     */
    @Override
    public void viewCheckImg(LoadCarPhotoBean data) {
        if(data.getImgs()!=null&&!data.getImgs().isEmpty()){
            ArrayList<UploadImageBean> list = new ArrayList<>();
            for (CommonImageBean imgType : data.getImgs()) {
                list.add(new UploadImageBean(3)
                        .setBasename(imgType.getBasename())
                        .setUrl(imgType.getImg2())
                        .setBigUrl(imgType.getImg()));
            }
            // Read-only fragment built from the stored images; if the list is null or empty, no
            // fragment is added and fragment stays unset.
            fragment = UploadImageFragment.getInstance(false,false,0,list);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_load_car_photo,fragment,"photo").commit();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.order_activity_load_car_driver;
    }

    @Override
    public void uploadLoadImage() {
        // The message says the loading photos were uploaded and the waybill has started transit.
        OrderDialogUtil.showUploadFinishDialog(this,"装车照片上传成功，运单已起运");
    }

    private void checkBack(){
        // A dialog shows only when editing with at least one picked photo; otherwise the screen
        // finishes.
        if(isEdit&&!fragment.getImages().isEmpty()){
            OrderDialogUtil.showBackDialog(this);
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the key with true stops the base class from finishing the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
