/*
 * Shows and submits the inspection photos for one order, whose id arrives in the "id" intent
 * extra. initView sets up a 4-column grid of selectable tags and asks the presenter for the saved
 * data. viewCheckImg receives a CheckCarPhotoBean and fills the screen from it: two
 * UploadImageFragment instances (fixed keyed photo slots and free "other" photos), the tags, the
 * normal/abnormal result and the remark. The submit button checks the input, packs it into
 * presenter arguments and sends it, and uploadCheckImage() returns RESULT_OK to the caller. The
 * back arrow and the back key both go through checkBack, which asks for confirmation once any
 * photo is present.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.common.UploadImageFragment;
import com.wellevio.driver.common.model.CommonImageBean;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.order.model.CheckCarPhotoBean;
import com.wellevio.driver.order.mvp.CheckCarPhotoPresenterImpl;
import com.wellevio.driver.order.mvp.OrderContract;
import com.wellevio.driver.order.mvp.OrderDetailModelImpl;
import com.wellevio.driver.util.OrderDialogUtil;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.souche.android.sdk.mobstat.lib.MobStat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 验车照片上传
 */
public class UploadCheckCarPhotoActivity extends BaseActivity<CheckCarPhotoPresenterImpl, OrderDetailModelImpl>
        implements OrderContract.ICheckCarPhotoView {

    @ViewFind(R.id.recyclerView_upload_check_car_photo_item)
    private RecyclerView itemRecyclerView;
    @ViewFind(R.id.tv_upload_check_car_photo_info)
    private TextView tvCarInfo;

    /**
     * Holds the keyed photo slots and stays null until viewCheckImg builds it from a non-null
     * image-type list; submit and checkBack both treat null as "no photos".
     */
    UploadImageFragment fragment;
    @ViewFind(R.id.iv_upload_check_car_photo_result_normal)
    private ImageView ivResultNormal;
    @ViewFind(R.id.iv_upload_check_car_photo_result_abnormal)
    private ImageView ivResultAbnormal;

    /**
     * Holds the keyless extra photos; viewCheckImg assigns it in both of its branches.
     */
    UploadImageFragment otherFragment;


    BaseQuickAdapter itemAdapter;
    /**
     * Backing list passed to itemAdapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same list.
     */
    List<CheckCarPhotoBean.TagInfoBean> itemDatas = new ArrayList<>();

    @ViewFind(R.id.et_upload_check_car_photo_remark)
    private EditText etRemark;
    @ViewFind(R.id.tv_upload_check_car_photo_submit)
    private TextView tvSubmit;

    /**
     * Order id read in initView and reused for loading, reloading and upload.
     */
    String id;
    int check_car;//是否正常验车状态，1正常，2异常，0未选择

    /**
     * Started for a result so that the caller receives RESULT_OK, which uploadCheckImage() sets
     * once the upload succeeds.
     */
    public static void startActivity(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, UploadCheckCarPhotoActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {

        // The back arrow calls checkBack instead of finishing, so unsent photos trigger the same
        // confirmation as the back key.
        return new HdNormalTitleConfig().setTitle("验车照片").setShowBack(true)
                .setLeftClickListener(v -> {
                    checkBack();
                });
    }

    @Override
    public void initView() {

        id = getIntent().getStringExtra("id");

        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        itemAdapter = new BaseQuickAdapter<CheckCarPhotoBean.TagInfoBean, BaseViewHolder>(R.layout.order_item_upload_check_car_other_item_driver, itemDatas) {
            @Override
            protected void convert(BaseViewHolder helper, CheckCarPhotoBean.TagInfoBean item) {
                TextView tvItem = helper.getView(R.id.tv_check_car_name);
                // Smaller text for longer labels keeps them inside a quarter-width cell: a
                // 4-character label gets 14, a 5-character one 12, and 6 or more 10.
                if (item.getText().length() <= 4) {
                    tvItem.setTextSize(14);
                } else if (item.getText().length() == 5) {
                    tvItem.setTextSize(12);
                } else {
                    tvItem.setTextSize(10);
                }
                tvItem.setText(item.getText());
                // A select value of 0 means unselected and any other value means selected; submit
                // only collects tags whose value is exactly 1.
                if (item.getSelect() == 0) {
                    tvItem.setSelected(false);
                } else {
                    tvItem.setSelected(true);
                }
            }
        };
        // Tapping flips the bean's select flag between 0 and 1 in place, then redraws the whole
        // grid.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            CheckCarPhotoBean.TagInfoBean bean = itemDatas.get(position);
            if (bean.getSelect() == 0) {
                bean.setSelect(1);
            } else {
                bean.setSelect(0);
            }
            itemAdapter.notifyDataSetChanged();
        });
        itemRecyclerView.setAdapter(itemAdapter);

        // Requests the saved inspection data; the screen is filled when viewCheckImg is called
        // with it.
        mPresenter.viewCheckImg(id);
    }

    @Override
    @ViewEvents({R.id.ll_upload_check_car_photo_result_normal, R.id.ll_upload_check_car_photo_result_abnormal, R.id.tv_upload_check_car_photo_submit})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.ll_upload_check_car_photo_result_normal:
                check_car = 1;
                setCarNormal();
                break;
            case R.id.ll_upload_check_car_photo_result_abnormal:
                check_car = 2;
                setCarNormal();
                break;
            case R.id.tv_upload_check_car_photo_submit:
                // Builds a flat object string that maps each slot key to its uploaded basename;
                // keys k1 and k2 with basenames b1 and b2 give {"k1":"b1","k2":"b2"}.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("{");
                List<UploadImageBean> photoList = fragment == null ? new ArrayList<>() : fragment.getImages();
                if (photoList.isEmpty()) {
                    showInfo("请至少上传1张验车照片");
                    return;
                } else {
                    for (UploadImageBean bean : photoList) {
                        stringBuilder.append("\"");
                        stringBuilder.append(bean.getKey());
                        stringBuilder.append("\"");
                        stringBuilder.append(":");
                        stringBuilder.append("\"");
                        stringBuilder.append(bean.getBasename());
                        stringBuilder.append("\"");
                        stringBuilder.append(",");
                    }
                    // The list is non-empty here, so at least one trailing comma exists to remove.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                stringBuilder.append("}");
                // The result is checked after the photos, so a missing photo is reported before a
                // missing result.
                if (check_car == 0) {
                    showInfo("请选择验车结果");
                    return;
                }

                List<String> others = new ArrayList<>();
                // Extra photos are sent as bare basenames without keys.
                List<UploadImageBean> otherPhotoList = otherFragment.getImages();
                for (UploadImageBean bean : otherPhotoList) {
                    others.add(bean.getBasename());
                }
                List<String> tagId = new ArrayList<>();
                if (!itemDatas.isEmpty()) {
                    for (CheckCarPhotoBean.TagInfoBean bean : itemDatas) {
                        // The tag's display text, not an id, is what gets sent.
                        if (bean.getSelect() == 1) {
                            tagId.add(bean.getText());
                        }
                    }
                }
                String remark = etRemark.getText().toString().trim();

                // Success is handled in uploadCheckImage(), which this view implements.
                mPresenter.uploadCheckImage(id, stringBuilder.toString(), others, tagId, check_car, remark);

                // Records an analytics event for the submit tap.
                MobStat.onEvent("CHEMSAPP_YCZP_TJ");

                break;
        }
    }


    /**
     * Maps check_car to the two result icons: 1 selects normal, 2 selects abnormal, and 0 or any
     * other value clears both.
     */
    private void setCarNormal() {
        if (check_car == 1) {
            ivResultNormal.setSelected(true);
            ivResultAbnormal.setSelected(false);
        } else if (check_car == 2) {
            ivResultNormal.setSelected(false);
            ivResultAbnormal.setSelected(true);
        } else {
            ivResultNormal.setSelected(false);
            ivResultAbnormal.setSelected(false);
        }
    }

    @Override
    public void load() {
        // Reloads the same data that initView requests.
        mPresenter.viewCheckImg(id);
    }

    @Override
    public void viewCheckImg(CheckCarPhotoBean bean) {
        tvCarInfo.setText(bean.getGoods_type() + " " + bean.getGoods());
        if (bean.getImgType() != null) {
            // The LinkedHashMap keeps the slot order of getImgType and lets saved images be
            // matched to slots by key.
            LinkedHashMap<String, UploadImageBean> map = new LinkedHashMap<>();
            for (CheckCarPhotoBean.ImgTypeBean beans : bean.getImgType()) {
                // Each slot starts with view type 0 and moves to 3 only when a saved image is
                // matched to it below.
                UploadImageBean uploadImageBean = new UploadImageBean(0);
                uploadImageBean.setKey(beans.getKey()).setDesc(beans.getText()).setExamples(beans.getExamples());
                map.put(beans.getKey(), uploadImageBean);
            }

            if (bean.getImgs() != null && !bean.getImgs().isEmpty()) {
                for (CheckCarPhotoBean.ImgTypeBean beans : bean.getImgs()) {
                    // Saved images whose key matches no slot are dropped; if two share a key, the
                    // later one wins.
                    if (map.containsKey(beans.getKey())) {
                        map.get(beans.getKey()).setViewType(3).setBasename(beans.getBasename()).setUrl(beans.getImg2()).setBigUrl(beans.getImg());
                    }
                }
            }

            ArrayList<UploadImageBean> photos = new ArrayList<>();
            for (String key : map.keySet()) {
                photos.add(map.get(key));
            }

            // Replaces any fragment from an earlier load, so load() rebuilds the slots from fresh
            // data.
            fragment = UploadImageFragment.getInstance(true, true, 0, photos);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_upload_check_car_photo_photo, fragment, "photo").commit();

        }
        //其他照片
        if (bean.getOther() != null && !bean.getOther().isEmpty()) {
            ArrayList<UploadImageBean> otherPhoto = new ArrayList<>();
            for (CommonImageBean other : bean.getOther()) {
                UploadImageBean uploadImageBean = new UploadImageBean(3);
                uploadImageBean.setBasename(other.getBasename());
                uploadImageBean.setUrl(other.getImg2());
                uploadImageBean.setBigUrl(other.getImg());
                otherPhoto.add(uploadImageBean);
            }
            otherFragment = UploadImageFragment.getInstance(false, true, 9, otherPhoto);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_upload_check_car_photo_other_photo, otherFragment, "otherphoto").commit();

        } else {
            // An empty fragment is still created, so submit and checkBack find a fragment after
            // any load.
            otherFragment = UploadImageFragment.getInstance(false, true, 9, null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_upload_check_car_photo_other_photo, otherFragment, "otherphoto").commit();
        }

        itemDatas.clear();
        // Refills the shared list in place so that itemAdapter redraws from it.
        itemDatas.addAll(bean.getTagInfo());
        itemAdapter.notifyDataSetChanged();

        // The saved result overrides whatever the user picked before a reload.
        check_car = bean.getCheck_car();
        setCarNormal();

        // An empty saved remark leaves any text already in the field untouched.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            etRemark.setText(bean.getRemark());
        }

    }

    private void checkBack() {
        // Closing without confirmation is allowed only when neither fragment exists or holds any
        // image.
        boolean canBack = false;
        if ((fragment == null || fragment.getImages().isEmpty())
                && (otherFragment == null || otherFragment.getImages().isEmpty())) {
            canBack = true;
        }

        if (canBack) {
            finish();
        } else {
            OrderDialogUtil.showBackDialog(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here, so leaving goes through checkBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void uploadCheckImage() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.order_activity_upload_check_car_photo_driver;
    }

}
