/*
 * Screen that shows a list of authorization images fetched through a presenter and lets the user
 * save one image to the device. onCreate builds a list backed by mData, asks the presenter for the
 * data and shows a loading indicator. The presenter answers through requestAdminAuthBookSuc, which
 * fills the list and reveals a download button, and through end, which hides the indicator.
 * Tapping a thumbnail opens the large image. The download button checks storage permission before
 * saving the first item that has a large-image URL.
 */
package com.melrenia.wellevio.authsdk.admin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.AuthPhotoLargeActivity;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerDownloadAuthorizationContact;
import com.melrenia.wellevio.authsdk.mvp.presenter.ApplyManagerDownloadAuthorizationPresenterImpl;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.utils.ViewUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.melrenia.wellevio.authsdk.view.AuthRBaseItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Description:管理员下载授权书
 */

public class AuthApplyManagerDownloadAuthorizationActivity extends AuthBaseActivity implements ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationView {
    private static final String TAG = "ApplyManagerDownloadAut";
    private ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationPresenter iApplyManagerDownloadAuthorizationPresenter;

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so filling it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ApplyManagerDownloadBean.LBean> mData = new ArrayList<>();
    /**
     * Large-image URL of the first item that has one. It is null until a response supplies one,
     * and the download button does nothing while it is empty.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_apply_manager_download_authorization_layout);
        showBackButton();
        showTitle("下载授权书");

        initData();
        // initView must follow setContentView because it looks up the RecyclerView, and it sets
        // the adapter before the request so the success callback has an adapter to notify.
        initView();
        initListener();

        iApplyManagerDownloadAuthorizationPresenter = new ApplyManagerDownloadAuthorizationPresenterImpl(this);
        iApplyManagerDownloadAuthorizationPresenter.handleRequestAdminAuthBook();

        showProgressLoading("");
    }

    private void initView() {
        //初始化RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new AuthRBaseItemDecoration(30));
        mRecyclerView.setAdapter(new BaseAdapter<ApplyManagerDownloadBean.LBean>(this, R.layout.auth_list_apply_manager_download_authorization_layout, mData) {

            @Override
            protected void convert(ViewHolder holder, final ApplyManagerDownloadBean.LBean lBean) {
                TextView title_tv = holder.getView(R.id.text);
                title_tv.setText(lBean.getT());
                final ImageView image = holder.getView(R.id.image);
                // Thumbnails load from getV and are resized to 120 by 160 dp converted to pixels;
                // a tap opens getV_big at full size.
                Picasso.with(AuthApplyManagerDownloadAuthorizationActivity.this).load(lBean.getV())
                        .resize(ViewUtils.dip2px(AuthApplyManagerDownloadAuthorizationActivity.this, 120),  ViewUtils.dip2px(AuthApplyManagerDownloadAuthorizationActivity.this, 160))
                        .into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLargePic(lBean.getV_big());
                    }
                });
            }
        });
    }

    private void showLargePic(String url) {
        // The viewer receives a one-element URL list and starts at index 0.
        Intent intent = new Intent(this, AuthPhotoLargeActivity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        intent.putStringArrayListExtra("picUrl", list);
        intent.putExtra("page", 0);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void requestAdminAuthBookSuc(ApplyManagerDownloadBean applyManagerDownloadBean) {
        // Clearing before addAll replaces the old rows, so a repeated response does not append
        // duplicates.
        mData.clear();
        mData.addAll(applyManagerDownloadBean.getL());
        mRecyclerView.getAdapter().notifyDataSetChanged();
        //只下载第一张有大图的图片
        for (ApplyManagerDownloadBean.LBean lBean: mData) {
            if(!TextUtils.isEmpty(lBean.getV_big())) {
                downloadUrl = lBean.getV_big();
                break;
            }
        }

        // The action area stays hidden until data arrives; each success call replaces the footer's
        // click listener.
        LinearLayout layoutAction = (LinearLayout) findViewById(R.id.layout_action);
        layoutAction.setVisibility(View.VISIBLE);

        TextView footerButton = (TextView) findViewById(R.id.footerButton);
        footerButton.setText("下载授权书");
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(downloadUrl)) {
                    // Saving starts only from the permission callback's onSuccess.
                    PermissionCheckUtil.checkStoragePermission(AuthApplyManagerDownloadAuthorizationActivity.this, new PermissionCheckUtil.PermissionCheckCallback() {
                        @Override
                        public void onSuccess() {
                            downloadFile(downloadUrl);
                        }
                    });

                }

            }
        });
    }

    @Override
    public void end() {
        disProgressLoading();
    }

    private void downloadFile(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Files go to the external storage root, named by the current time in milliseconds
            // plus .jpg, so each save gets a new name.
            AuthUtils.download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg",
                    new AjaxCallBack<File>() {
                        @Override
                        public void onStart() {
                            showProgressLoading("正在下载");
                        }

                        @Override
                        public void onSuccess(File file) {
                            disProgressLoading();
                            showDialog("图片保存成功", "您可在相册中查看图片，并使用聊天软件将图片发送至电脑端下载授权书并打印。");
                            // The media-scanner broadcast makes the saved file visible to gallery
                            // apps, which the dialog text tells the user to use.
                            Intent localintent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            localintent.setData(Uri.fromFile(file));
                            sendBroadcast(localintent);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            // Both outcomes dismiss the indicator shown in onStart.
                            disProgressLoading();
                            showDialog("图片保存失败");
                        }
                        @Override
                        public void onLoading(long count, long current) {
                        }
                    });
        } catch (Exception e) {
            // An exception while starting the download is only printed; no dialog is shown.
            e.printStackTrace();
        }
    }


}
