/*
 * Shows the delivery contact's name, phone and ID card for one order, plus a grid of handover
 * photos, and in edit mode lets the user pick up to 3 photos and submit them. The start methods
 * put "orderSn" and "isEdit" extras. initView reads them, sets the title and bottom button, then
 * asks the presenter for the handover info. getSubmitCarInfoComplete fills the fields and adds the
 * photo fragment under a tag; the button click finds that fragment, sends its image basenames
 * through poshSubmitCarInfo, and poshSubmitCarInfoComplete broadcasts a refresh and closes the
 * page. initView uses mHdNormalTitleConfig, which only getTitleConfig creates, so getTitleConfig
 * must have run first.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.event.RefreshEvent;
import com.wellevio.logistics.business.selectphoto.UploadGridImageFragment;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.mvp.submitcar.ISubmitCarModelImpl;
import com.wellevio.logistics.mvp.submitcar.ISubmitCarPresenterImpl;
import com.wellevio.logistics.mvp.submitcar.SubmitCarContract;
import com.wellevio.logistics.mvp.submitcar.bean.SubmitCarInfoBean;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 交车信息页
 */
public class SubmitCarActivity extends BaseActivity<ISubmitCarPresenterImpl, ISubmitCarModelImpl>implements SubmitCarContract.ISubmitCarView{
    /**
     * Tag the photo grid fragment is added under, so the submit click can find it again through
     * findFragmentByTag.
     */
    private static final String PHOTO_FRAGMENT_TAG = "give car photo fragment";
    @ViewFind(R.id.id_name)
    private TextView mName;
    @ViewFind(R.id.id_cell)
    private TextView mCell;
    @ViewFind(R.id.id_idcard)
    private TextView mIdcard;
    @ViewFind(R.id.id_photo_title)
    private TextView mPhotoTitle;
    @ViewFind(R.id.id_photo_layout)
    private FrameLayout mPhotoLayout;
    @ViewFind(R.id.id_bottom_btn)
    private TextView mBottomBtn;
    @ViewFind(R.id.id_bottom_btn_layout)
    private View mBottomBtnLayout;

    /**
     * Order number from the "orderSn" extra; when it is empty, initView returns before requesting
     * data, so the fields and photo area stay blank.
     */
    private String mOrderSn;
    /**
     * Read from the "isEdit" extra and false when absent; it decides between an editable empty
     * upload grid with a submit button and a read-only grid of saved photos.
     */
    private boolean mIsEdit;
    /**
     * Kept so initView can change the title after getTitleConfig has built the bar.
     */
    private HdNormalTitleConfig mHdNormalTitleConfig;


    /**
     * isEdit is not put, so the page opens read-only.
     */
    public static void start(Context context,String orderSn){
        Intent intent = new Intent(context,SubmitCarActivity.class);
        intent.putExtra("orderSn",orderSn);
        context.startActivity(intent);
    }

    public static void start(Context context,String orderSn,boolean isEdit){
        Intent intent = new Intent(context,SubmitCarActivity.class);
        intent.putExtra("orderSn",orderSn);
        intent.putExtra("isEdit",isEdit);
        context.startActivity(intent);
    }
    public static void startForResult(Activity activity,String orderSn,int requestCode){
        Intent intent = new Intent(activity,SubmitCarActivity.class);
        intent.putExtra("orderSn",orderSn);
        activity.startActivityForResult(intent,requestCode);
    }public static void startForResult(Activity activity,String orderSn,int requestCode,boolean isEdit){
        Intent intent = new Intent(activity,SubmitCarActivity.class);
        intent.putExtra("orderSn",orderSn);
        intent.putExtra("isEdit",isEdit);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // This title is only a starting value; initView replaces it according to the mode.
        mHdNormalTitleConfig = new HdNormalTitleConfig().setShowBack(true).setTitle("交车")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        return mHdNormalTitleConfig;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mOrderSn = intent.getStringExtra("orderSn");
        mIsEdit = intent.getBooleanExtra("isEdit",false);
        // Edit mode shows the bottom button and wires it to the submit.
        if (mIsEdit){
            mHdNormalTitleConfig.setTitle("交车");
            mBottomBtnLayout.setVisibility(View.VISIBLE);
            // throttleFirst lets only the first click in each one-second window through, so a
            // quick double tap sends one submit.
            addDisposable(RxView.clicks(mBottomBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The fragment exists only after getSubmitCarInfoComplete committed
                            // it; before that, or when the info came back null, the click does
                            // nothing.
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(PHOTO_FRAGMENT_TAG);
                            if (fragment instanceof UploadGridImageFragment){
                                ArrayList<UploadImageResult> selectImageData = ((UploadGridImageFragment)fragment).getSelectImageData();
                                List<String> filesType = new ArrayList<>();
                                // Only basenames are sent, not URLs; with no photos selected an
                                // empty list is submitted.
                                for (UploadImageResult uploadImageResult : selectImageData) {
                                    filesType.add(uploadImageResult.getBasename());
                                }
                                mPresenter.poshSubmitCarInfo(mOrderSn,filesType);
                            }
                        }
                    }));
        }else {
            mHdNormalTitleConfig.setTitle("交车信息");
            mBottomBtnLayout.setVisibility(View.GONE);
        }
        // Pushes the mode-specific title set above into the displayed bar.
        notifyTitleChange();
        // Spans 0 to 4 (end exclusive) cover exactly the four characters of the first word, which
        // become bold, 18sp and text_normal_0E; the rest after the space keeps the view's default
        // style.
        SpannableString spannableString = new SpannableString("交车照片 身份证或人车合影");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//加粗
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),0,4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//大小为18sp
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.text_normal_0E)), 0, 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPhotoTitle.setText(spannableString);
        if (TextUtils.isEmpty(mOrderSn)){
            return;
        }
        mPresenter.getSubmitCarInfo(mOrderSn);
    }

    @Override
    public void clickView(View view) {
    }


    @Override
    public void getSubmitCarInfoComplete(SubmitCarInfoBean submitCarInfoBean) {
        // A null result leaves the page as it is.
        if (submitCarInfoBean!=null){
            mName.setText(submitCarInfoBean.getToContacts());
            mCell.setText(submitCarInfoBean.getToContactCell());
            mIdcard.setText(submitCarInfoBean.getToContactIDCard());
            if (mIsEdit){
                // Edit mode starts the grid empty (last argument "") with a limit of 3 photos.
                getSupportFragmentManager().beginTransaction().replace(R.id.id_photo_layout,UploadGridImageFragment.newInstance(3, mIsEdit,"上传交车照片\n（最多3张）",""),PHOTO_FRAGMENT_TAG).commit();
            }else {
                // Read-only mode maps each saved image: base to basename, small to url, large to
                // url2, then passes the list to the grid as a JSON string.
                List<SubmitCarInfoBean.ImgsBean> imgs = submitCarInfoBean.getImgs();
                List<UploadImageResult> imageResults = new ArrayList<>();
                if (imgs.size()>0){
                    for (SubmitCarInfoBean.ImgsBean imgsBean : imgs) {
                        imageResults.add(new UploadImageResult().setBasename(imgsBean.getBase()).setUrl(imgsBean.getSmall()).setUrl2(imgsBean.getLarge()));
                    }
                }
                // Same container and tag as edit mode, so replace swaps out any grid added
                // earlier.
                getSupportFragmentManager().beginTransaction().replace(R.id.id_photo_layout,UploadGridImageFragment.newInstance(3, mIsEdit,"上传交车照片\n（最多3张）",JSONArray.toJSONString(imageResults)),PHOTO_FRAGMENT_TAG).commit();
            }
        }
    }

    @Override
    public void poshSubmitCarInfoComplete() {
        // Subscribers to RefreshEvent can reload, and callers that used startForResult get
        // RESULT_OK.
        EventBus.getDefault().post(new RefreshEvent());
        setResult(RESULT_OK);
        finish();
    }



    @Override
    public int getContentViewId() {
        return R.layout.activity_submit_car;
    }
}
