/*
 * Drives a vehicle-inspection screen. On start it asks the presenter for prepared data and fills
 * eleven fixed photo slots, a toggleable list of car articles, a normal/abnormal status with a
 * remark, and a fragment holding extra photos. A slot is filled through an image picker whose
 * result the presenter uploads. The upload comes back through uploadCommplete or an EventBus
 * event, and is written into the slot named by the shared position field. Submitting or saving
 * locally hands all current state to the presenter, whose success callbacks close the page;
 * leaving first compares the photos with snapshots taken on load.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.adapter.GridCarProfilesAdapter;
import com.wellevio.logistics.business.order.adapter.GridViewImageCheckCarAdapter;
import com.wellevio.logistics.business.order.event.RefreshEvent;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.UploadGridImageFragment;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.mvp.checkcar.CheckCarContract;
import com.wellevio.logistics.mvp.checkcar.ICheckCarModelImpl;
import com.wellevio.logistics.mvp.checkcar.ICheckCarPresenterImpl;
import com.wellevio.logistics.mvp.checkcar.bean.Additon;
import com.wellevio.logistics.mvp.checkcar.bean.CheckPrepareInfoBean;
import com.wellevio.logistics.mvp.checkcar.bean.CommonCheckCarListInfo;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.views.BottomListDialog;
import com.wellevio.logistics.views.FlowLayoutManager;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.logistics.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 提交验车资料的页面，共 11 张验车图片
 */
public class CheckCarActivity extends BaseActivity<ICheckCarPresenterImpl, ICheckCarModelImpl> implements CheckCarContract.ICheckCarView {

    private HdNormalTitleConfig mTitleConfig;
    private GridViewImageCheckCarAdapter mAdapter;
    /**
     * Holds the car model, color, price and image codes from the last loaded prepare data. It
     * stays null until checkPrepareInfo runs, and toSaveLocation treats null or an empty model as
     * nothing to save.
     */
    private CheckPrepareInfoBean mBeanToSaveLoaction;

    /**
     * The eleven photo slots shown by mAdapter. A slot whose url is the literal "add" is empty and
     * opens the picker when tapped.
     */
    private List<UploadImageResult> mData = new ArrayList<>();
    @ViewFind(R.id.gv_upload_check)
    private RecyclerView gv_upload_check;
    @ViewFind(R.id.img_car_normal)
    private ImageView mImgCarNormal;
    @ViewFind(R.id.img_car_unnormal)
    private ImageView mImgCarUnnormal;
    /**
     * -1 means no choice, 0 normal and 1 abnormal; the value is passed as-is to submit and to
     * local save.
     */
    private int mCheckCarStatus = -1;
    @ViewFind(R.id.et_remark)
    private EditText et_remark;
    @ViewFind(R.id.tv_car_model)
    private TextView mTvCarModel;
    @ViewFind(R.id.tv_car_price)
    private TextView mTvCarPrice;
    @ViewFind(R.id.tv_car_color)
    private TextView mTvCarColor;
    @ViewFind(R.id.rcy_car_articles)
    private RecyclerView mRcyCarArticles;
    private List<Profiles> mProfiles = new ArrayList<>();
    private GridCarProfilesAdapter carProfilesAdapter;
    /*
     用来记录进入此页面时的验车照片，以便用户退出检查是否改变了照片
     */
    private List<UploadImageResult> enterImgs = new ArrayList<>();
    /**
     * Extra photos as first loaded, rebuilt on each checkPrepareInfo and compared by
     * hasChangeAdditionImg.
     */
    private List<UploadImageResult> enterAdditionImgs = new ArrayList<>();

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // initView reads mTitleConfig to add the right-hand button, so this config must already be
        // built when initView runs.
        mTitleConfig = new HdNormalTitleConfig()
                .setShowBack(true)
                .setTitle("验车")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeGoBackDoSomething();
                    }
                }).setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsgDialog.Builder builder = new MsgDialog.Builder()
                                .setMsg("更换车辆后会清空验车照片及其他信息，\n你确认更换车辆重新验车吗？")
                                .setTitle("更换车辆")
                                .setPositiveStr("确定换车");
                        // On confirm the locally saved draft for this order is removed first, then
                        // the server-side clear is requested. checkCarClearSuc reloads the page
                        // data afterwards.
                        builder.setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                deleteFromLocation();
                                mPresenter.checkCarClear(orderSn, carId);
                            }
                        }).build(CheckCarActivity.this).show();
                    }
                });

        return mTitleConfig;
    }

    private void deleteFromLocation() {
        // Rows are keyed by the logged-in account's phone plus orderSn, so this expects a
        // LoginBean row to exist. Drafts of other accounts or orders stay untouched.
        LoginBean loginBean = LitePal.findFirst(LoginBean.class);
        LitePal.deleteAll(CheckPrepareInfoBean.class, "currentaccountphone = ? and orderSn = ?", loginBean.getPhone(), orderSn);
    }

    @Override
    public void onBackPressed() {
        beforeGoBackDoSomething();
    }

    /**
     * Both the back arrow and system back route here. With no change in either photo set the page
     * just closes. Otherwise the dialog lets the user discard, or save locally; saving closes only
     * after the presenter reports success, or at once when no prepare data is loaded.
     */
    private void beforeGoBackDoSomething() {
        if (!hasChangeCheckImg() && !hasChangeAdditionImg()) {
            finish();
        } else {
            new MsgDialog.Builder()
                    .setMsg("返回后需要保存验车照片吗？")
                    .setTitle("提示")
                    .setNegativeStr("不保存")
                    .setOnNegativeClickLisener(new MsgDialog.OnNegativeClickLisener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            finish();
                        }
                    })
                    .setPositiveStr("保存")
                    .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            toSaveLocation();
                        }
                    })
                    .setRightTopCloseVisible(true)
                    .build(CheckCarActivity.this).show();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_check_car;
    }

    @Override
    public void load() {

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Creates 11 empty slots and a matching snapshot made of separate objects, so later edits
        // to mData do not touch enterImgs. If prepare data never arrives, both keep empty
        // basenames and no change is reported.
        for (int i = 0; i < 11; i++) {
            mData.add(new UploadImageResult("", "add", "").setPosition(i));
            enterImgs.add(new UploadImageResult("", "add", "").setPosition(i));
        }

        mAdapter = new GridViewImageCheckCarAdapter(mData);
        gv_upload_check.setLayoutManager(new GridLayoutManager(this, 4));
        gv_upload_check.setAdapter(mAdapter);
        gv_upload_check.setNestedScrollingEnabled(false);

        mImgCarNormal.setSelected(false);
        mImgCarUnnormal.setSelected(false);


        carProfilesAdapter = new GridCarProfilesAdapter(mProfiles);
        mRcyCarArticles.addItemDecoration(new SpaceItemDecoration(LgtCommonUtils.dp2px(this, 6)));
        mRcyCarArticles.setLayoutManager(new FlowLayoutManager());
        mRcyCarArticles.setAdapter(carProfilesAdapter);
        mRcyCarArticles.setNestedScrollingEnabled(false);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Empty slots open the picker directly, while filled slots offer preview, delete
                // or re-upload. position is stored before the picker starts because the upload
                // result is written back to whatever slot this field names.
                if ("add".equals(mAdapter.getItem(position).getUrl())){
                    CheckCarActivity.this.position = position;
                    MultiImageSelectorActivity.start(CheckCarActivity.this, 2, 1, true, position, 4);
                } else {
                    new BottomListDialog(CheckCarActivity.this)
                            .setOnListClickListener(new BottomListDialog.OnListClickListener() {
                                @Override
                                public void onViewBigPictureClick() {
                                    List<UploadImageResult>previewImages = new ArrayList<>();
                                    previewImages.add(mData.get(position));
                                    PictureExternalPreviewActivity.start(CheckCarActivity.this, 0, previewImages);
                                }

                                @Override
                                public void onDelClick() {
                                    // Deleting restores the "add" sentinel and clears the
                                    // basename, which hasChangeCheckImg compares, so deleting a
                                    // loaded photo counts as a change.
                                    mData.get(position).setBasename("").setUrl("add").setUrl2("");
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onReUploadClick() {
                                    CheckCarActivity.this.position = position;
                                    MultiImageSelectorActivity.start(CheckCarActivity.this, 2, 1, true, position, 4);
                                }
                            })
                            .show();
                }
            }
        });

        carProfilesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the flag: 1 becomes 0 and any other value becomes 1, e.g. an unselected 0
                // turns selected.
                carProfilesAdapter.getData().get(position).setSelected(carProfilesAdapter.getData().get(position).getSelected() == 1 ? 0 : 1);
                carProfilesAdapter.notifyDataSetChanged();
            }
        });

        orderSn = getIntent().getStringExtra("orderSn");
        carId = getIntent().getStringExtra("carId");

        // opCode defaults to 1 when absent, and only 2 enables the change-car button.
        opCode = getIntent().getIntExtra("opCode", 1);
        if (opCode == 2) {
            // 2：可换车，此时需要在标题栏右侧出现“更换车辆”，点击更换车辆后，需要重置整个页面。
            mTitleConfig.setTitleRight("更换车辆");
            mTitleConfig.setShowRight(true);
            notifyTitleChange();
        }

        // Loading starts here, and the result arrives through checkPrepareInfo.
        mPresenter.getCheckPrepareInfo(orderSn, carId);
    }

    private String orderSn;
    private String carId;
    private int opCode;

    /**
     * Opens without carId and not for a result. On submit success carId is then empty, so the
     * order detail page is opened.
     */
    public static void start(Context context, String orderSn, int opCode) {
        Intent starter = new Intent(context, CheckCarActivity.class);
        starter.putExtra("orderSn", orderSn);
        starter.putExtra("opCode", opCode);
        context.startActivity(starter);
    }

    /**
     * Opens for a result with request code 99 and a carId. Submit success then returns RESULT_OK
     * to the caller.
     */
    public static void start(Activity activity, String orderSn, int opCode, String carId) {
        Intent starter = new Intent(activity, CheckCarActivity.class);
        starter.putExtra("orderSn", orderSn);
        starter.putExtra("opCode", opCode);
        starter.putExtra("carId", carId);
        activity.startActivityForResult(starter, 99);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in initView, so diytakePhotoNext stops receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @ViewEvents({R.id.ll_car_unnormal, R.id.ll_car_normal, R.id.tv_submit_check_car, R.id.tv_save_location})
    public void clickView(View view) {
        // Choosing normal hides and empties the remark, so a remark is only kept with the abnormal
        // status. Submit sends mCheckCarStatus as-is, including -1 when nothing was chosen.
        if (view.getId() == R.id.ll_car_unnormal) {
            mImgCarNormal.setSelected(false);
            mImgCarUnnormal.setSelected(true);
            mCheckCarStatus = 1;
            et_remark.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.ll_car_normal) {
            mImgCarNormal.setSelected(true);
            mImgCarUnnormal.setSelected(false);
            mCheckCarStatus = 0;
            et_remark.setVisibility(View.GONE);
            et_remark.setText("");
        } else if (view.getId() == R.id.tv_submit_check_car) {
            mPresenter.submitCheckCarInfo(orderSn, mData, getOtherPhotos(), mProfiles, mCheckCarStatus, et_remark.getText().toString().trim(), carId);
        } else if (view.getId() == R.id.tv_save_location) {
            toSaveLocation();
        }
    }

    private void toSaveLocation() {
        // With no prepare data or an empty car model there is nothing to attach the draft to, so
        // the page closes without saving.
        if (mBeanToSaveLoaction == null || TextUtils.isEmpty(mBeanToSaveLoaction.getCarModel())) {
            finish();
        } else {
            mPresenter.saveCheckCarInfoLocation(mBeanToSaveLoaction, orderSn, mData, getOtherPhotos(), mProfiles, mCheckCarStatus, et_remark.getText().toString().trim(), carId);
        }
    }

    private List<UploadImageResult> getOtherPhotos(){
        // The extra-photos fragment is found by the tag used in checkPrepareInfo. Before that
        // fragment is committed this returns null, which is passed on to the presenter.
        UploadGridImageFragment fragment = (UploadGridImageFragment) getSupportFragmentManager().findFragmentByTag(UploadGridImageFragment.class.getSimpleName());
        if (fragment != null){
            return fragment.getSelectImageData();
        }
        return null;
    }

    private int position;

    /**
     * 拍照返回后上传所选的第一张图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only the first picked path is uploaded, and the result comes
        // back through uploadCommplete into the slot held in position.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (4 == requestCode && resultCode == -1) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null && images.size() > 0) {
                mPresenter.uploadImageSingle(images.get(0));
            }
        }
    }

    /**
     * 把收到的图片信息填入当前位置，然后移到下一个位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diytakePhotoNext(UploadImageResult up) {
        // Writes into the current slot and then advances, so successive events fill successive
        // slots. E.g. three events arriving with position 3 fill slots 3, 4 and 5 and leave
        // position at 6.
        mData.get(position).setUrl(up.getUrl()).setBasename(up.getBasename()).setUrl2(up.getUrl2());
        mAdapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void uploadCommplete(UploadImageResult up) {
        // Unlike diytakePhotoNext this leaves position unchanged, so a re-upload replaces the same
        // slot.
        mData.get(position).setUrl(up.getUrl()).setUrl2(up.getUrl2()).setBasename(up.getBasename());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 依次解析页面所有资料
     */
    @Override
    public void checkPrepareInfo(CheckPrepareInfoBean bean) {

        // Profiles are replaced on every load, including the reload after a change-car clear.
        mProfiles.clear();
        mProfiles.addAll(bean.getProfiles());
        carProfilesAdapter.notifyDataSetChanged();

        // Starts a fresh draft bean on each load with only model, color and price. Image codes are
        // added below when the image count fits.
        mBeanToSaveLoaction = new CheckPrepareInfoBean();
        mBeanToSaveLoaction.setCarModel(bean.getCarModel());
        mBeanToSaveLoaction.setColor(bean.getColor());
        mBeanToSaveLoaction.setCarPrice(bean.getCarPrice());

        mTvCarModel.setText(bean.getCarModel());
        mTvCarPrice.setText("指导价：" + bean.getCarPrice());
        mTvCarColor.setText("外观/内饰：" + bean.getColor());
        // Status "0" means normal and "1" abnormal. Any other value selects neither option and
        // resets mCheckCarStatus to -1.
        if ("0".equals(bean.getStatus())) {
            mImgCarNormal.setSelected(true);
            mImgCarUnnormal.setSelected(false);
            mCheckCarStatus = 0;
            et_remark.setVisibility(View.GONE);
        } else if ("1".equals(bean.getStatus())) {
            mImgCarNormal.setSelected(false);
            mImgCarUnnormal.setSelected(true);
            mCheckCarStatus = 1;
            et_remark.setVisibility(View.VISIBLE);
        } else {
            mImgCarNormal.setSelected(false);
            mImgCarUnnormal.setSelected(false);
            mCheckCarStatus = -1;
            et_remark.setVisibility(View.GONE);
        }

        // An empty remark leaves the field's current text in place rather than clearing it.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            et_remark.setText(bean.getRemark());
        }

        List<CommonCheckCarListInfo> imgs = bean.getImgs();
        // Photos are mapped by index onto the eleven slots. Any other count skips filling the
        // slots, the draft's image codes and the extra-photos fragment, leaving earlier values in
        // place.
        if (imgs.size() != 11) {
            return;
        }
        List<CommonCheckCarListInfo> tempSaveImgs = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            CommonCheckCarListInfo imgInfo = imgs.get(i);
            // The draft keeps only each image's code and intro, not its URLs.
            tempSaveImgs.add(new CommonCheckCarListInfo(imgInfo.getCode(), imgInfo.getIntro()));

            // An empty small URL maps to the "add" sentinel so the slot shows as empty. The same
            // values go into enterImgs as the baseline for change detection.
            mData.get(i).setUrl(TextUtils.isEmpty(imgInfo.getUrlSmall()) ? "add" : imgInfo.getUrlSmall()).setUrl2(imgInfo.getUrlLarge()).setBasename(imgInfo.getUrlBase());
            // 用来保存刚进入此页面时的验车照片
            enterImgs.get(i).setUrl(TextUtils.isEmpty(imgInfo.getUrlSmall()) ? "add" : imgInfo.getUrlSmall()).setUrl2(imgInfo.getUrlLarge()).setBasename(imgInfo.getUrlBase());
        }
        mBeanToSaveLoaction.setImgs(tempSaveImgs);

        mAdapter.notifyDataSetChanged();

        enterAdditionImgs.clear();
        List<UploadImageResult> otherImages = new ArrayList<>();
        if (bean.getImgAddition() != null && bean.getImgAddition().size() > 0){
            for (Additon additon : bean.getImgAddition()) {
                otherImages.add(new UploadImageResult().setUrl(additon.getSmall()).setBasename(additon.getBase()).setUrl2(additon.getLarge()));
                enterAdditionImgs.add(new UploadImageResult().setUrl(additon.getSmall()).setBasename(additon.getBase()).setUrl2(additon.getLarge()));
            }
        }
        // The fragment is replaced, not added, under the tag getOtherPhotos looks up, so a reload
        // after change-car leaves a single instance. Its arguments carry the loaded extras as
        // JSON.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_other_data,
                        UploadGridImageFragment.newInstance(12, true, "添加照片", JSON.toJSONString(otherImages), 3),
                        UploadGridImageFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void submitCheckCarInfoSuc() {
        // Clears the local draft because the server now holds the data, and posts RefreshEvent for
        // other subscribers.
        showInfo("提交成功");
        deleteFromLocation();
        EventBus.getDefault().post(new RefreshEvent());
        // With no carId (started through the Context overload) the order detail page opens.
        // Otherwise the caller of startActivityForResult gets RESULT_OK.
        if (TextUtils.isEmpty(carId)) {
            OrderDetialActivity.start(this, orderSn);
        } else {
            setResult(RESULT_OK);
            finish();
        }
        finish();
    }

    @Override
    public void saveCheckCarInfoLocationSuc() {
        LgtToast.showNormalToast(this, "保存成功", 0);
        finish();
    }

    @Override
    public void checkCarClearSuc() {
        // Reloads prepare data after the server clear; slots are refilled only if eleven images
        // come back.
        mPresenter.getCheckPrepareInfo(orderSn, carId);
    }

    private List<UploadImageResult> exitImgs = new ArrayList<>();

    /**
     * exitImgs holds the same objects as mData, so the comparison runs against live slot state.
     * Only basenames are compared, pair by pair; e.g. a slot whose basename went from "" to an
     * uploaded name reports true.
     */
    private boolean hasChangeCheckImg() {
        exitImgs.clear();
        if (mData != null && mData.size() > 0) {
            exitImgs.addAll(mData);
        }

        if (enterImgs.size() != exitImgs.size()) {
            return true;
        }
        if (enterImgs.size() == 0) {
            return false;
        }

        for (int i = 0; i < enterImgs.size(); i++) {
            UploadImageResult enter = enterImgs.get(i);
            UploadImageResult exit = exitImgs.get(i);
            if (!TextUtils.equals(enter.getBasename(), exit.getBasename())) {
                return true;
            }
        }
        return false;
    }

    private List<UploadImageResult> exitAdditionImgs = new ArrayList<>();

    /**
     * getOtherPhotos returns null when no fragment is present, which is treated as no extra
     * photos, so a change is then reported only if extras were loaded. A size difference counts as
     * a change before any basename is checked.
     */
    private boolean hasChangeAdditionImg() {
        exitAdditionImgs.clear();
        if (getOtherPhotos() != null && getOtherPhotos().size() > 0){
            exitAdditionImgs.addAll(getOtherPhotos());
        }

        if (enterAdditionImgs.size() != exitAdditionImgs.size()) {
            return true;
        }
        if (enterAdditionImgs.size() == 0) {
            return false;
        }

        for (int i = 0; i < enterAdditionImgs.size(); i++) {
            UploadImageResult enter = enterAdditionImgs.get(i);
            UploadImageResult exit = exitAdditionImgs.get(i);
            if (!TextUtils.equals(enter.getBasename(), exit.getBasename())) {
                return true;
            }
        }
        return false;
    }
}
