/*
 * Screen for adding or editing one worker: name, ID card number, phone, three role toggles, and
 * front and back ID card photos. start launches it with a type (1 edits an existing worker, any
 * other value adds one) and a worker id. initView sets up the form and, in edit mode, asks the
 * presenter for the record, which comes back through workerInfo. setRequestData copies the form
 * into the shared workerInfotBean before submitting or leaving, and leaving compares its JSON with
 * the snapshot in workerInfotBeanOrigin to decide whether to ask before discarding. Photos go
 * through the selector with request codes 4 and 5, the presenter uploads them, and uploadUpOk or
 * uploadDownOk store the result; delOk, editOk and addOk set RESULT_OK and finish.
 */
package com.wellevio.logistics.business.workermanage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.commonbusiness.ImageLoader;
import com.wellevio.logistics.mvp.workermanage.IWorkerEditPresenterImpl;
import com.wellevio.logistics.mvp.workermanage.IWorkerManageModelImpl;
import com.wellevio.logistics.mvp.workermanage.WorkerManageContarct;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;
import com.wellevio.logistics.permission.AbstractDefaultPermissionRequestCallBack;
import com.wellevio.logistics.views.BottomListDialog;
import com.wellevio.logistics.views.ClearEditText;
import com.wellevio.logistics.views.MsgDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:新增修改员工信息
 */
public class WorkerEditAcitivty
        extends BaseActivity<IWorkerEditPresenterImpl, IWorkerManageModelImpl>
        implements WorkerManageContarct.IWorkerEditView {
    @ViewFind(R.id.et_worker_idcard)
    private ClearEditText mEtWorkerIdcard;
    @ViewFind(R.id.et_worker_name)
    private ClearEditText mEtWorkerName;

    @ViewFind(R.id.img_goto_contacts)
    private ImageView img_goto_contacts;
    @ViewFind(R.id.tv_type_checker)
    private TextView mTvTypeChecker;
    @ViewFind(R.id.tv_type_driver)
    private TextView mTvTypeDriver;
    @ViewFind(R.id.tv_type_giver)
    private TextView mTvTypeGiver;
    @ViewFind(R.id.img_bottom)
    private ImageView mImgBottom;
    @ViewFind(R.id.img_top)
    private ImageView mImgTop;
    @ViewFind(R.id.rl_add_img_top)
    private RelativeLayout mRlAddImgTop;
    @ViewFind(R.id.rl_worker_phone)
    private RelativeLayout mRlWorkerPhone;
    @ViewFind(R.id.et_worker_phone)
    private ClearEditText mEtWorkerPhone;

    @ViewFind(R.id.tv_worker_phone)
    private TextView mTvWorkerPhone;
    /**
     * Mode flag read from the "type" extra in initView: 1 means edit, and any other value (the
     * default is 0) means add. It picks the submit call, the title, which phone view is shown and
     * the wording of the back prompt.
     */
    private int type ;
    private HdNormalTitleConfig titleConfig;

    /**
     * The wId extra is only read in edit mode, to fetch and to delete the worker; code is the
     * request code under which the caller receives this screen's result.
     */
    public static void start(Activity activity,int type,String wId,int code){
        Intent intent = new Intent(activity, WorkerEditAcitivty.class);
        intent.putExtra("type",type);
        intent.putExtra("wId",wId);
        activity.startActivityForResult(intent,code);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_worker_edit;
    }

    @Override
    public void load() {

    }
    /**
     * Record that is sent to the presenter. setRequestData fills its text and role fields,
     * workerInfo replaces the whole object in edit mode, and only the upload callbacks and the
     * photo delete action change its photo fields.
     */
    private WorkerInfotBean workerInfotBean = new WorkerInfotBean();
    /**
     * JSON snapshot of the record at start: the all-roles-on default in add mode, or the fetched
     * record in edit mode. It stays null in edit mode until workerInfo arrives, so leaving before
     * then always shows the confirm dialog.
     */
    private String workerInfotBeanOrigin ;

    /**
     * Overwrites only the name, ID card, phone and role fields on the existing bean, so the id and
     * photo fields are kept; a selected role view maps to 1 and an unselected one to 0.
     */
    private void setRequestData() {
        workerInfotBean.setName(mEtWorkerName.getText().toString().trim())
        .setIdcard(mEtWorkerIdcard.getText().toString().trim())
        .setPhone(mEtWorkerPhone.getText().toString().trim()).setRole_yc(mTvTypeChecker.isSelected() ? 1 : 0)
        .setRole_sj(mTvTypeDriver.isSelected() ? 1 : 0).setRole_jf(mTvTypeGiver.isSelected() ? 1 : 0);
    }

    @Override
    public void onBackPressed() {
        setRequestData();
        // Serializing both sides catches any change, including photo fields; for example,
        // uploading a front photo changes idcardA, so the prompt appears even if no text was
        // touched.
        if(TextUtils.equals(workerInfotBeanOrigin,(JSON.toJSONString(workerInfotBean)))){
            super.onBackPressed();
        }else{
            String str ;
            // Edit mode asks whether to abandon the edits, while add mode warns that the entered
            // content will be cleared.
            if(type == 1){
                str = "确认放弃编辑的内容吗？";
            }else{
                str = "返回将清空您填写的内容，\n您确定返回吗？";
            }
            new MsgDialog.Builder().setTitle("提示").setMsg(str)
                    .setPositiveStr("确定").setNegativeStr("取消")
                    .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            // Calls the superclass directly, because calling this.onBackPressed
                            // would run the comparison again and show the same dialog a second
                            // time.
                            WorkerEditAcitivty.super.onBackPressed();
                        }
                    }).build(this).show();
        }
    }

    /**
     * Same change check as onBackPressed, but for the title bar's back button; it closes the
     * screen with finish() instead of the default back handling.
     */
    private void backAction(){
        setRequestData();
        if(TextUtils.equals(workerInfotBeanOrigin,(JSON.toJSONString(workerInfotBean)))){
            finish();
        }else{
            String str ;
            if(type == 1){
                str = "确认放弃编辑的内容吗？";
            }else{
                str = "返回将清空您填写的内容，\n您确定返回吗？";
            }
            new MsgDialog.Builder().setTitle("提示").setMsg(str)
                    .setPositiveStr("确定").setNegativeStr("取消")
                    .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            finish();
                        }
                    }).build(this).show();
        }
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // initView later retitles this config and shows the right-hand delete button in edit mode,
        // so getTitleConfig must have built it before initView runs. The button starts hidden
        // because in add mode there is nothing to delete.
        titleConfig = new HdNormalTitleConfig().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        }).setTitle("新增员工").setShowBack(true).setTitleRight(getResources().getString(R.string.del_worker)).setShowRight(false).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MsgDialog.Builder().setTitle("确定删除").setMsg("删除人员后将无法恢复，\n确定删除吗？")
                        .setPositiveStr("确定").setNegativeStr("取消")
                        .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                // Deletes by the wId extra; on success the presenter calls delOk.
                                mPresenter.delWorker(getIntent().getStringExtra("wId"));

                            }
                        }).build(WorkerEditAcitivty.this).show();
            }
        });
        return titleConfig;
    }

    @Override
    public void initView() {

        // 手机号去除空格并限制为11位
        mEtWorkerPhone.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replace(" ","");
            }
        },new InputFilter.LengthFilter(11)});
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            // In edit mode the phone is shown read-only in a text view, the editable phone field
            // and the contact picker are hidden, and the record is fetched asynchronously.
            titleConfig.setTitle("修改员工信息").setShowRight(true);
            notifyTitleChange();
            mTvWorkerPhone.setVisibility(View.VISIBLE);
            mEtWorkerPhone.setVisibility(View.GONE);
            img_goto_contacts.setVisibility(View.GONE);
            mPresenter.workerInfo(getIntent().getStringExtra("wId"));
        } else {
            // Add mode starts with all three roles selected, and the snapshot below is built with
            // the same three role values so that it matches this default.
            mTvTypeChecker.setSelected(true);
            mTvTypeGiver.setSelected(true);
            mTvTypeDriver.setSelected(true);
            mTvWorkerPhone.setVisibility(View.GONE);
            mEtWorkerPhone.setVisibility(View.VISIBLE);
            workerInfotBeanOrigin= JSON.toJSONString(new WorkerInfotBean().setRole_yc(1)
                    .setRole_sj(1).setRole_jf(1));

        }
    }

    /**
     * requestCode 4 is the front (top) photo and 5 is the back (bottom) photo, and path is that
     * side's L field. An empty path opens the image selector at once; otherwise a menu offers
     * preview, delete (which clears that side's three fields and hides its image) or re-upload.
     */
    private void onPhotoClick(final int requestCode, final String path) {
        if (TextUtils.isEmpty(path)) {
            MultiImageSelectorActivity.start(WorkerEditAcitivty.this, 1, 1, true, 0, requestCode);
        } else {
            new BottomListDialog(this)
                    .setOnListClickListener(new BottomListDialog.OnListClickListener() {
                        @Override
                        public void onViewBigPictureClick() {
                            List<UploadImageResult> list = new ArrayList<>();
                            list.add(new UploadImageResult().setUrl2(path));
                            PictureExternalPreviewActivity.start(WorkerEditAcitivty.this, 0, list);
                        }

                        @Override
                        public void onDelClick() {
                            if (requestCode == 4) {
                                workerInfotBean.setIdcardA("")
                                        .setIdcardAS("").setIdcardAL("");
                                mImgTop.setVisibility(View.GONE);
                            } else {
                                workerInfotBean.setIdcardB("")
                                        .setIdcardBS("").setIdcardBL("");
                                mImgBottom.setVisibility(View.GONE);

                            }
                        }

                        @Override
                        public void onReUploadClick() {
                            MultiImageSelectorActivity.start(WorkerEditAcitivty.this, 1, 1, true, 0, requestCode);

                        }
                    }).show();
        }
    }

    /**
     * Submit copies the form into the bean and calls editWorker in edit mode or addWorker in add
     * mode; the presenter reports back through editOk or addOk.
     */
    @ViewEvents({R.id.tv_worker_edit_submit, R.id.tv_type_checker, R.id.tv_type_driver, R.id.tv_type_giver, R.id.img_goto_contacts, R.id.rl_add_img_top, R.id.rl_add_img_bottom})
    @Override
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_worker_edit_submit:
                setRequestData();
                if (type == 1) {
                    mPresenter.editWorker(workerInfotBean);
                } else {
                    mPresenter.addWorker(workerInfotBean);
                }
                break;

            case R.id.tv_type_checker:
                // Each role tap flips the view's selected state, which setRequestData later reads
                // as 1 or 0.
                mTvTypeChecker.setSelected(!mTvTypeChecker.isSelected());
                break;
            case R.id.tv_type_driver:
                mTvTypeDriver.setSelected(!mTvTypeDriver.isSelected());

                break;
            case R.id.tv_type_giver:
                mTvTypeGiver.setSelected(!mTvTypeGiver.isSelected());

                break;
            case R.id.img_goto_contacts:
                // The phone-number picker opens only after READ_CONTACTS is granted, and its
                // result returns under request code 1.
                LgtPermissionUtil.requestPermission(WorkerEditAcitivty.this, new AbstractDefaultPermissionRequestCallBack() {
                    @Override
                    public void onPermissionGranted(Context context, List<String> permissions) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        startActivityForResult(intent, 1);
                    }
                }, Manifest.permission.READ_CONTACTS);

                break;
            case R.id.rl_add_img_top:
                onPhotoClick(4, workerInfotBean.getIdcardAL());
                break;
            case  R.id.rl_add_img_bottom:
                onPhotoClick(5, workerInfotBean.getIdcardBL());

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if(resultCode != RESULT_OK){
            return;
        }
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String number = null;
            String name = null;

            //获得电话上的联系人
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            // When the cursor holds several rows, the name and number of the last row are kept.
            while (cursor.moveToNext()) {
                // 获取联系人姓名
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取联系人电话号码
                number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();
            if(!TextUtils.isEmpty(number)){
                // Removes dashes here; the phone field's filters then remove spaces and cap the
                // number at 11 characters.
                number = number.replaceAll("-", "");
            }
            mEtWorkerName.setText(name);
            mEtWorkerPhone.setText(number);
            setSelectionEnd();
        } else {
            if (requestCode == 4) {
                // The selector returns the chosen paths under "select_result" and only the first
                // path is uploaded; a front photo goes to uploadImageUp, which reports back
                // through uploadUpOk.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    mPresenter.uploadImageUp(list.get(0));
                }
            } else if (requestCode == 5) {
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    mPresenter.uploadImageDown(list.get(0));
                }
            }
        }
    }

    @Override
    public void delOk() {
        Intent intent = new Intent();
        // The "action" = "del" extra lets the caller tell a deletion apart from a save, since
        // editOk and addOk return RESULT_OK with no data.
        intent.putExtra("action","del");
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void uploadUpOk(UploadImageResult result) {
        // Stores the basename in A, url in AS and url2 in AL; AS is loaded into the image view,
        // and AL is the path onPhotoClick uses for preview.
        workerInfotBean.setIdcardA(result.getBasename())
                .setIdcardAS(result.getUrl()).setIdcardAL(result.getUrl2());
        ImageLoader.loadImageToView(this, workerInfotBean.getIdcardAS(), mImgTop);
        mImgTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadDownOk(UploadImageResult result) {
        workerInfotBean.setIdcardB(result.getBasename())
                .setIdcardBS(result.getUrl()).setIdcardBL(result.getUrl2());
        ImageLoader.loadImageToView(this, workerInfotBean.getIdcardBS(), mImgBottom);
        mImgBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void workerInfo(WorkerInfotBean workerInfotBean) {
        // Copies the id from the wId extra so that a later edit submit carries it. The snapshot is
        // taken right after this and before the form is filled, so the back check compares against
        // the server's record.
        workerInfotBean.setId(getIntent().getStringExtra("wId"));
        this.workerInfotBean = workerInfotBean;

        workerInfotBeanOrigin= JSON.toJSONString(workerInfotBean);

        mTvWorkerPhone.setText(workerInfotBean.getPhone());
        mEtWorkerPhone.setText(workerInfotBean.getPhone());
        mEtWorkerName.setText(workerInfotBean.getName());
        mEtWorkerIdcard.setText(workerInfotBean.getIdcard());
        mTvTypeGiver.setSelected(workerInfotBean.getRole_jf() == 1);
        mTvTypeDriver.setSelected(workerInfotBean.getRole_sj() == 1);
        mTvTypeChecker.setSelected(workerInfotBean.getRole_yc() == 1);
        // When a side has no photo URL, its image view is hidden so that only uploaded photos are
        // shown.
        if (!TextUtils.isEmpty(workerInfotBean.getIdcardAS())) {
            ImageLoader.loadImageToView(this, workerInfotBean.getIdcardAS(), mImgTop);
        } else {
            mImgTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(workerInfotBean.getIdcardBS())) {
            ImageLoader.loadImageToView(this, workerInfotBean.getIdcardBS(), mImgBottom);
        }else{
            mImgBottom.setVisibility(View.GONE);

        }

        setSelectionEnd();
    }

    /**
     * Moves the cursor to the end of each non-empty field so that typing adds to the existing
     * text; empty fields are skipped.
     */
    private void setSelectionEnd() {
        if(!TextUtils.isEmpty(mEtWorkerIdcard.getText())){
            mEtWorkerIdcard.setSelection(mEtWorkerIdcard.getText().length());

        }
        if(!TextUtils.isEmpty(mEtWorkerPhone.getText())){
            mEtWorkerPhone.setSelection(mEtWorkerPhone.getText().length());
        }
        if(!TextUtils.isEmpty(mEtWorkerName.getText())){
            mEtWorkerName.setSelection(mEtWorkerName.getText().length());
        }
    }

    @Override
    public void editOk() {
        // Returns RESULT_OK with no data, the same as addOk.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addOk() {
        setResult(RESULT_OK);
        finish();
    }


}
