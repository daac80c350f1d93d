/*
 * Manages a four-column grid of image records for picking, previewing, deleting, re-uploading and
 * uploading photos in sequence. mData holds the records and, when adding is allowed, ends with a
 * placeholder whose url is "add"; most index arithmetic relies on that trailing placeholder.
 * Tapping the placeholder opens MultiImageSelectorActivity. Its result in onActivityResult appends
 * the picked paths and calls uploadPic, after which the presenter's uploadCommplete(int) callbacks
 * walk the new entries one at a time. Single re-uploads go through uploadImageSingle and
 * uploadCommplete(UploadImageResult), and photos posted over EventBus are written into the slot at
 * position.
 */
package com.wellevio.logistics.business.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.selectphoto.adapter.GridViewImageAdapter;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.uploadImg.PresenterUploadImageImpl;
import com.wellevio.logistics.mvp.uploadImg.UploadImageContract;
import com.wellevio.logistics.views.BottomListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadGridImageFragment extends BaseFragment<PresenterUploadImageImpl, BaseModelImpl> implements UploadImageContract.IUploadImageView, UploadImageContract.IUploadSingleImageView {

    /**
     * 照片多选
     */
    public static final int PHOTO_SELECTED_REQUEST_CODE = 4;

    /**
     * 重传
     */
    public static final int PHOTO_REPEAT_SELECTED_REQUEST_CODE = 5;

    @ViewFind(R.id.gv_upload)
    private RecyclerView mGvUpload;
    private GridViewImageAdapter mAdapter;
    /**
     * Image records in grid order, followed by the "add" placeholder when isAdd is true.
     */
    private ArrayList<UploadImageResult> mData = new ArrayList<>();
    private boolean isAdd;
    private String addString = "添加照片";

    private int maxNum = 8;
    /**
     * Index of the placeholder last tapped. diytakePhotoNext fills this slot and then advances it.
     */
    private int position;
    /**
     * Index of the item chosen for re-upload, read back when the single-upload result arrives.
     */
    private int rePosition = 0;
    /**
     * Passed through to MultiImageSelectorActivity. Mode 3 also sends the slot index and maxNum.
     */
    private int mode = 1;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_upload_gridimage;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);

        maxNum = getArguments().getInt("maxNum");
        isAdd = getArguments().getBoolean("isAdd");
        addString = getArguments().getString("addString");
        String str = getArguments().getString("data");
        // Bundle.getInt yields 0 for an absent key. The newInstance overload without mode
        // therefore leaves mode at 0, not at the field's initial 1.
        mode = getArguments().getInt("mode");
        List<UploadImageResult> temps = JSON.parseArray(str, UploadImageResult.class);
        // When parsing yields null, the grid starts with no records apart from the placeholder.
        if (temps != null){
            mData.addAll(temps
            );
        }


        mGvUpload.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        if (isAdd){
            // The placeholder is marked only by its url "add" and is always appended last here.
            mData.add(new UploadImageResult("","add",""));
        }
        mAdapter = new GridViewImageAdapter(mData,addString,maxNum);
        mGvUpload.setAdapter(mAdapter);
        mGvUpload.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if ("add".equals(((UploadImageResult)mAdapter.getItem(position)).getUrl())){
                    UploadGridImageFragment.this.position = position;
                    if (mode == 3){
                        // Remaining slots are maxNum minus the placeholder index. Example: maxNum
                        // 8 with three photos puts the placeholder at 3, so up to 5 more can be
                        // picked.
                        photoDo(PHOTO_SELECTED_REQUEST_CODE,maxNum-position,position,maxNum);
                    }else {
                        photoDo(PHOTO_SELECTED_REQUEST_CODE,maxNum-position);
                    }


                }else {
                    // In grids without adding, a tap goes straight to the full-screen preview with
                    // no action menu.
                    if (!isAdd){
                        PictureExternalPreviewActivity.start(getActivity(),position,mData);
                        return;
                    }
                    new BottomListDialog(getActivity())
                            .setOnListClickListener(new BottomListDialog.OnListClickListener() {
                                @Override
                                public void onViewBigPictureClick() {
                                    PictureExternalPreviewActivity.start(getActivity(),position,mData);
                                }

                                @Override
                                public void onDelClick() {
                                    // Removes by the tapped index, so the placeholder stays last.
                                    mData.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onReUploadClick() {
                                    rePosition = position;
                                    // Asks for exactly one image. The pick returns to
                                    // onActivityResult under PHOTO_REPEAT_SELECTED_REQUEST_CODE.
                                    photoDo(PHOTO_REPEAT_SELECTED_REQUEST_CODE,1,position,position+1);
                                }
                            }).show();
                }
            }
        });

    }

    @Override
    public void uploadCommplete(int position) {

        if (position < mData.size() -2){
            mPresenter.uploadImage(position+1,mData.get(position+1).getUrl(),mData);
        }else{
            showEnd();

            Iterator<UploadImageResult> iterator = mData.iterator();
            while (iterator.hasNext()){
               UploadImageResult uploadImageResult = iterator.next();
               if (!"add".equals(uploadImageResult.getUrl())){
                   // Drops every non-placeholder entry whose url is empty or does not contain
                   // "http".
                   if (!LgtCommonUtils.isNotEmpty(uploadImageResult.getUrl()) || !uploadImageResult.getUrl().contains("http")){
                       iterator.remove();
                   }
               }
            }

            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void clickView(View v) {

    }


    /**
     * Starts the upload chain at position. If the host is a BaseActivity, it also shows a loading
     * dialog the user cannot cancel.
     */
    public void uploadPic(int position){
        mPresenter.uploadImage(position,mData.get(position).getUrl(),mData);
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).showNoCancelLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PHOTO_SELECTED_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra("select_result");
            int size = path.size();
            // This is the placeholder index, which becomes the first new item's index once the
            // placeholder is removed and re-added at the end. Example: 3 photos plus add gives 3;
            // picking 2 puts photos at 3 and 4, add at 5, and the upload starts at 3.
            int postion = mData.size() - 1;
            mData.remove(postion);
            for (int i=0 ; i<size ; i++) {
                mData.add(new UploadImageResult("",path.get(i),""));
            }
            mData.add(new UploadImageResult("","add",""));
            uploadPic(postion);
        }
        if (PHOTO_REPEAT_SELECTED_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra("select_result");
            // Only the first returned path is used. The upload result comes back in
            // uploadCommplete(UploadImageResult).
            mPresenter.uploadImageSingle(path.get(0));
        }
    }

    /**
     * Leaves mode out of the bundle, so initView reads it as 0.
     */
    public static UploadGridImageFragment newInstance(int maxNum, boolean isAdd,String addString,String data){
        Bundle bundle = new Bundle();
        bundle.putInt("maxNum",maxNum);
        bundle.putBoolean("isAdd",isAdd);
        bundle.putString("addString",addString);
        bundle.putString("data",data);
        UploadGridImageFragment uploadGridImageFragment = new UploadGridImageFragment();
        uploadGridImageFragment.setArguments(bundle);

        return uploadGridImageFragment;
    }


    public static UploadGridImageFragment newInstance(int maxNum, boolean isAdd,String addString,String data,int mode){
        Bundle bundle = new Bundle();
        bundle.putInt("maxNum",maxNum);
        bundle.putBoolean("isAdd",isAdd);
        bundle.putString("addString",addString);
        bundle.putString("data",data);
        bundle.putInt("mode",mode);
        UploadGridImageFragment uploadGridImageFragment = new UploadGridImageFragment();
        uploadGridImageFragment.setArguments(bundle);

        return uploadGridImageFragment;
    }



    /**
     * 返回选择后数据
     * @return
     */
    public ArrayList<UploadImageResult> getSelectImageData(){
        // The result is a new list holding the same record objects, minus a trailing placeholder.
        // Callers can change the list without touching the grid, but changes to a record are
        // shared with it.
        ArrayList<UploadImageResult> selectData = new ArrayList<>();
        selectData.addAll(mData);
        if (!selectData.isEmpty() && "add".equals(selectData.get(selectData.size() - 1).getUrl())){
            selectData.remove(selectData.size()-1);
        }
        return selectData;
    }

    /**
     * Runs on the main thread for each posted photo. The record at position takes the photo's url,
     * basename and url2, a new placeholder is appended, and position moves to it. Example: the
     * placeholder at 3 becomes a photo, a new placeholder lands at 4, and position becomes 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diytakePhotoNext(UploadImageResultFromCommonFragment uploadImageResultFromCommonFragment){
        mData.get(position).setUrl(uploadImageResultFromCommonFragment.getUrl()).setBasename(uploadImageResultFromCommonFragment.getBasename()).setUrl2(uploadImageResultFromCommonFragment.getUrl2());
        mData.add(new UploadImageResult("","add",""));
        mAdapter.notifyDataSetChanged();
        position ++;
    }

    @Override
    public void uploadCommplete(UploadImageResult uploadImageResult) {
        mData.get(rePosition).setBasename(uploadImageResult.getBasename()).setUrl(uploadImageResult.getUrl()).setUrl2(uploadImageResult.getUrl2());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 选择图片
     */
    protected void photoDo(int requestCode,int maxNum){
        // Variant without slot information, which passes 0 as the slot index.
        MultiImageSelectorActivity.start(this, mode, maxNum,true,0,requestCode);
    }
    /**
     * 选择图片
     */
    protected void photoDo(int requestCode,int maxNum,int postion,int allSize){
        MultiImageSelectorActivity.start(this, mode, maxNum,true,postion,allSize,requestCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
