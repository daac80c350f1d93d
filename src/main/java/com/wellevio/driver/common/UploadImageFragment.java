/*
 * Shows a grid of photo slots that the user fills from a picker, then uploads them to the server
 * one at a time. Each slot's state is kept in its UploadImageBean view type: 0 is the add tile, 1
 * is uploading, 2 is failed and 3 is uploaded. A click stores the slot position in index. A picker
 * result marks slots as type 1 and starts the presenter. Each uploadCommplete callback updates the
 * slot at index and moves on to the next type-1 slot until there is none. getImages hands the
 * uploaded slots to the host.
 */
package com.wellevio.driver.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.common.mvp.CommonContract;
import com.wellevio.driver.common.mvp.UploadImagePresenterImpl;
import com.wellevio.driver.common.view.UploadImageDialog;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.commonbusiness.ImageLoader;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class UploadImageFragment extends BaseFragment<UploadImagePresenterImpl, BaseModelImpl> implements CommonContract.IUploadImageView {

    /**
     * Request codes that onActivityResult uses to tell a picker opened for several photos from one
     * opened to fill or replace a single slot.
     */
    public static final int PHOTO_SELECTED_REQUEST_CODE = 4;
    public static final int PHOTO_SINGLE_SELECTED_REQUEST_CODE = 5;

    RecyclerView recyclerView;
    BaseQuickAdapter adapter;

    List<UploadImageBean> datas = new ArrayList<>();

    /**
     * Set by each click and by a multi-photo result, then advanced by uploadCommplete as the
     * upload chain moves along the list.
     */
    int index; //图片位置

    /**
     * When isMutiAdd is true the list is a fixed set of slots that are filled or cleared in place;
     * otherwise it is a growing list that ends with an add tile while it is below maxCount.
     */
    boolean isMutiAdd;
    boolean isEdit;
    int maxCount = 3;

    /**
     * initView reads these arguments back, so the keys here must match the ones read there; when
     * datas is null the fragment starts from an empty list.
     */
    public static UploadImageFragment getInstance(boolean isMutiAdd, boolean isEdit, int maxCount, ArrayList<UploadImageBean> datas) {
        UploadImageFragment fragment = new UploadImageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMutiAdd", isMutiAdd);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putInt("maxCount", maxCount); //最大数量，非必须，默认3
        if (datas != null) {
            bundle.putSerializable("datas", datas);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_upload_image_driver;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        isMutiAdd = bundle.getBoolean("isMutiAdd",false); //是否集合添加
        isEdit = bundle.getBoolean("isEdit",false); //是否可编辑
        maxCount = bundle.getInt("maxCount",3); //最大数量，非必须，默认3
        if (bundle.containsKey("datas")) {
            datas = (List<UploadImageBean>) bundle.getSerializable("datas"); //默认数据，非必须
        }
        // In the growing-list mode the add tile is appended only while there is room: with
        // maxCount 3 and two preset photos the list becomes [photo, photo, add], and with three
        // photos no tile is added.
        if (!isMutiAdd && isEdit && datas.size() < maxCount) {
            datas.add(new UploadImageBean(0));
        }

        recyclerView = view.findViewById(R.id.recyclerView_upload_image);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Each row is drawn from its bean's view type, and only children registered with
        // addOnClickListener in a branch reach the child-click listener below, so a type-1 slot
        // has no clickable child.
        adapter = new BaseQuickAdapter<UploadImageBean, BaseViewHolder>(R.layout.item_upload_image_driver, datas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, UploadImageBean item) {

                if (item.getViewType() == 0) { //添加图片
                    baseViewHolder.setVisible(R.id.ll_upload_image_add, true); //添加视图
                    baseViewHolder.setGone(R.id.iv_upload_image_photo, false); //图片显示
                    baseViewHolder.setGone(R.id.iv_upload_image_delete, false); //删除显示
                    baseViewHolder.setGone(R.id.ll_upload_image_mantle, false);  //蒙版显示

                    baseViewHolder.addOnClickListener(R.id.ll_upload_image_add);
                } else if (item.getViewType() == 1) { //已选图片，上传中
                    baseViewHolder.setVisible(R.id.ll_upload_image_add, false); //添加视图
                    baseViewHolder.setGone(R.id.iv_upload_image_photo, true); //图片显示
                    baseViewHolder.setGone(R.id.iv_upload_image_delete, false); //删除显示
                    baseViewHolder.setGone(R.id.ll_upload_image_mantle, true);  //蒙版显示
                    baseViewHolder.setGone(R.id.iv_upload_image_mantle, false);  //蒙版提示显示
                    baseViewHolder.setText(R.id.tv_upload_image_mantle, "上传中..."); //描述内容

                    ImageLoader.loadImageToView(mContext,item.getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_upload_image_photo));
                } else if (item.getViewType() == 2) { //已选图片，上传失败
                    baseViewHolder.setVisible(R.id.ll_upload_image_add, false); //添加视图
                    baseViewHolder.setGone(R.id.iv_upload_image_photo, true); //图片显示
                    baseViewHolder.setGone(R.id.iv_upload_image_delete, false); //删除显示
                    baseViewHolder.setGone(R.id.ll_upload_image_mantle, true); //蒙版显示
                    baseViewHolder.setGone(R.id.iv_upload_image_mantle, true); //蒙版提示显示
                    baseViewHolder.setText(R.id.tv_upload_image_mantle, "上传失败"); //描述内容

                    baseViewHolder.addOnClickListener(R.id.ll_upload_image_mantle);

                    ImageLoader.loadImageToView(mContext,item.getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_upload_image_photo));
                }  else { //已选图片，可查看
                    baseViewHolder.setVisible(R.id.ll_upload_image_add, false); //添加视图
                    baseViewHolder.setGone(R.id.iv_upload_image_photo, true); //图片显示
                    if (isEdit) { //编辑状态
                        baseViewHolder.setGone(R.id.iv_upload_image_delete, true); //删除显示
                    } else {
                        baseViewHolder.setGone(R.id.iv_upload_image_delete, false); //删除显示
                    }
                    baseViewHolder.setGone(R.id.ll_upload_image_mantle, false);  //蒙版显示

                    baseViewHolder.addOnClickListener(R.id.iv_upload_image_photo);
                    baseViewHolder.addOnClickListener(R.id.iv_upload_image_delete);

                    ImageLoader.loadImageToView(mContext,item.getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_upload_image_photo));
                }

                // The caption under a slot shows whenever the bean carries a description, whatever
                // its view type.
                if (!TextUtils.isEmpty(item.getDesc())) {
                    baseViewHolder.setGone(R.id.tv_upload_image_desc, true); //描述显示
                    baseViewHolder.setText(R.id.tv_upload_image_desc, item.getDesc()); //描述内容
                } else {
                    baseViewHolder.setGone(R.id.tv_upload_image_desc, false); //描述显示
                }
            }
        };


        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (!ViewUtils.checkClick()) {
                return;
            }

            // The position is stored before branching so that deleteImage, the dialog actions and
            // a later single-photo result act on this slot.
            index = position;
            UploadImageBean item = datas.get(position);

            if (view1.getId() == R.id.ll_upload_image_add) { //添加图片
                // In the fixed-slot mode an add tile is filled with one photo through the
                // single-select request; a slot that has examples opens the dialog first.
                if (isMutiAdd) { //集合添加
                    if (TextUtils.isEmpty(item.getExamples())) { //是否存在示例
                        MultiImageSelectorActivity.start(UploadImageFragment.this, 0, 1, true, 0, PHOTO_SINGLE_SELECTED_REQUEST_CODE); //直接拉起选图
                    } else { //拉起弹窗
                        showUploadImageDialog(item);
                    }
                } else {
                    // datas still holds the add tile, so maxCount - datas.size() + 1 counts the
                    // free slots: with maxCount 3 and [photo, add] it passes 3 - 2 + 1 = 2.
                    MultiImageSelectorActivity.start(UploadImageFragment.this, 1, maxCount - datas.size() + 1 , true, 0, PHOTO_SELECTED_REQUEST_CODE);
                }
            } else if (view1.getId() == R.id.iv_upload_image_photo) {
                // While editing, a tapped photo opens the action dialog; otherwise the full datas
                // list is passed to the preview, starting at the tapped position.
                if (isEdit) { //编辑状态
                    showUploadImageDialog(item);
                } else { //非编辑
                    PicturePreviewActivity.start(getContext(), position, true, (ArrayList<UploadImageBean>) datas);
                }
            } else if (view1.getId() == R.id.iv_upload_image_delete) {
                deleteImage();
            } else if (view1.getId() == R.id.ll_upload_image_mantle) { //蒙版提示
                showUploadImageDialog(item);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes the photo at index. Fixed slots are cleared and kept. In the growing list the bean
     * is removed, and an add tile is put back if the list is empty or no longer ends in one:
     * deleting B from a full [A, B, C] with maxCount 3 gives [A, C, add].
     */
    private void deleteImage() {
        if (isMutiAdd) { //集合添加
            datas.get(index).clearData();
        } else {
            datas.remove(index);

            if (datas.isEmpty()) { //无图片
                datas.add(new UploadImageBean(0));
            } else if (datas.get(datas.size() -1).getViewType() != 0) {//无添加入口
                datas.add(new UploadImageBean(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds an XPopup dialog for the given slot and routes its action codes: 1 previews among the
     * uploaded slots, 3 picks one new photo for the slot at index, and 2 deletes it. The dialog is
     * dismissed after any action.
     */
    private void showUploadImageDialog(UploadImageBean item) {
        UploadImageDialog uploadImageDialog = (UploadImageDialog) new XPopup.Builder(getContext())
                .atView(getActivity().getWindow().getDecorView())
                .hasShadowBg(true)
                .asCustom(new UploadImageDialog(getContext()));

        uploadImageDialog.bind(item, (item1, action) -> {

            if (action == 1) {//图片大图查看

                // The preview gets only type-3 slots, so the start position is the item's place
                // within that filtered list, not its place in the grid.
                ArrayList<UploadImageBean> images = new ArrayList<>();
                for (UploadImageBean data:datas) {
                    if (data.getViewType() == 3) { //筛选有效数据
                        images.add(data);
                    }
                }

                PicturePreviewActivity.start(getContext(), images.indexOf(item), false, images);

            } else if (action == 3) { //重新上传
                // Replacing a photo reuses the single-select request, so the result overwrites the
                // slot at index that was set when the slot was tapped.
                MultiImageSelectorActivity.start(UploadImageFragment.this, 0, 1, true, 0, PHOTO_SINGLE_SELECTED_REQUEST_CODE); //直接拉起选图
            } else if (action == 2) { //删除
                deleteImage();
            }

            uploadImageDialog.dismiss();
        });

        uploadImageDialog.show();
    }

    @Override
    public void clickView(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (PHOTO_SELECTED_REQUEST_CODE == requestCode) { //多张
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                // index is taken before the new beans are added. In the growing list the trailing
                // add tile is then removed, so index becomes the first new bean's position: [A,
                // add] gives index 1, and the list becomes [A, P1, P2] with P1 at 1.
                index = datas.size() - 1; //最后一张上传

                if (!isMutiAdd) { //非集合添加
                    datas.remove(index);
                }

                for (int i = 0; i < mSelectPath.size(); i++) {
                    datas.add(new UploadImageBean(1).setUrl(mSelectPath.get(i))); //本地地址
                }

                // The add tile comes back only if room remains; with maxCount 3 the list [A, P1,
                // P2] gets none.
                if (!isMutiAdd && datas.size() < maxCount) {
                    datas.add(new UploadImageBean(0));
                }
                adapter.notifyDataSetChanged();
                ((BaseActivity)getActivity()).showNoCancelLoading();
                // Only the first new photo is sent here; uploadCommplete then sends each following
                // type-1 bean in turn.
                mPresenter.uploadImageSingle(datas.get(index).getUrl());

            } else if (PHOTO_SINGLE_SELECTED_REQUEST_CODE == requestCode) { //单张
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                ((BaseActivity)getActivity()).showNoCancelLoading();
                // The slot at index, set by the tap that opened the picker, is marked as uploading
                // with its local path before the upload starts.
                datas.get(index).setViewType(1).setUrl(mSelectPath.get(0)); //本地地址
                mPresenter.uploadImageSingle(mSelectPath.get(0));
            }
        }
    }

    /**
     * Returns a new list holding only the uploaded slots (view type 3); add tiles, failed slots
     * and slots still uploading are left out.
     */
    public List<UploadImageBean> getImages() {
        List<UploadImageBean> uploadImageBeans = new ArrayList<>();
        for (UploadImageBean uploadImageBean:datas) {
             if (uploadImageBean.getViewType() == 3) {
                 uploadImageBeans.add(uploadImageBean);
             }
        }
        return  uploadImageBeans;
    }

    @Override
    public void uploadCommplete(UploadImageResult uploadImageResult) {
        UploadImageBean uploadImageBean = datas.get(index);
        if (uploadImageResult != null) {
            datas.get(index).setViewType(3).setBasename(uploadImageResult.getBasename()).setUrl(uploadImageResult.getUrl()).setBigUrl(uploadImageResult.getUrl2());
        } else {
            if (!TextUtils.isEmpty(datas.get(index).getDesc())) {
                LgtToast.showNormalToast(getContext(), uploadImageBean.getDesc() + "图片上传失败",0);
            } else {
                LgtToast.showNormalToast(getContext(), "第" + (index + 1) + "张图片上传失败",0);
            }
            datas.get(index).setViewType(2);
        }

        // index stops at the last item, so the check below then sees that item, which is no longer
        // type 1, and the chain ends.
        if (index < datas.size() -1) { //有多个图片上传
            index++;
        }

        UploadImageBean nextUploadImageBean = datas.get(index);
        // While the next bean is type 1 the chain goes on, which uploads the photos from one
        // multi-select in order; otherwise index resets to 0 and showEnd closes the loading state
        // that was opened before the first upload.
        if (nextUploadImageBean.getViewType() == 1) { //下一张图片上传
            mPresenter.uploadImageSingle(nextUploadImageBean.getUrl());
        } else {
            index = 0;
            ((BaseActivity)getActivity()).showEnd();
        }

        // adapter is set only in initView, hence the null check before refreshing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
