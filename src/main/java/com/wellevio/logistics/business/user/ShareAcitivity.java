/*
 * Shows a share image whose URL comes from the first LoginBean row in LitePal and lets the user
 * save that image through PhotoUtils. A save is wrapped in showStart and showEnd, with the
 * listener's UI work posted back through runOnUiThread. The CompositeDisposable that savePhoto
 * returns is cleared in onDestroy, which disposes pending save work once the screen is gone.
 */
package com.wellevio.logistics.business.user;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.permission.PhotoUtils;

import io.reactivex.disposables.CompositeDisposable;

import org.litepal.LitePal;

public class ShareAcitivity extends BaseActivity {


    @ViewFind(R.id.img_share)
    private ImageView mImgShare;
    private CompositeDisposable compositeDisposable;

    @Override
    public int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitle("推荐给朋友")
                .setShowBack(true);
    }

    @Override
    public void initView() {
        try {
            // With no stored login row, get(0) throws; the catch only logs, and the image view
            // stays empty.
            LoginBean bean = LitePal.findAll(LoginBean.class).get(0);
            Glide.with(this).load(bean.getShareUrl()).into(mImgShare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ViewEvents(R.id.btn_save)
    @Override
    public void clickView(View view) {
        // Progress starts before the try, so the success callback, the error callback and the
        // catch block each call showEnd to close it.
        showStart();
        try {
            LoginBean bean = LitePal.findAll(LoginBean.class).get(0);
            // Each tap replaces this field with the disposable from the newest save.
            compositeDisposable = PhotoUtils.savePhoto(this, bean.getShareUrl(), new PhotoUtils.OnSavePhotoListenner() {
                @Override
                public void onSuc() {
                    // runOnUiThread posts the progress and toast updates to the main thread,
                    // whichever thread the listener is called on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEnd();
                            showInfo("保存成功");
                        }
                    });


                }

                @Override
                public void onError() {
                    // On failure only the progress is hidden; no message is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEnd();
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showEnd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if save was never tapped.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
