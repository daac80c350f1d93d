/*
 * Drives a RecyclerView form for company certification. Rows come from the bean's result list, and
 * each row's "id" picks a view type and a bind method. Text typed into the name, address,
 * address-detail and post fields is mirrored into edMap and pushed to the hosting
 * AuthCompanyCertificationActivity through TextWatchers. A global-layout listener on the name
 * field measures the soft keyboard; that measurement drives the company-search popup and decides
 * whether a search is sent. Photo rows either show an existing upload or start a camera or picker
 * request, and setChooseImage later routes the resulting file back to the right image view by
 * request code.
 */
package com.melrenia.wellevio.authsdk.company;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.AuthCommonOnKeyListener;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.view.AuthRoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthCompanyCerificationAdapter extends RecyclerView.Adapter {
    /**
     * Set from outside; photoAlert reads these to decide whether the card_photo and show_photo
     * rows offer a view-or-reupload dialog instead of going straight to the camera.
     */
    public String companyUserCardUrl = "";
    public String companyHomeCardUrl = "";
    /**
     * User-entered text keyed by row id ("name", "address", "address_detail"; "post" is also
     * read). Bind methods prefer it over the row's "content", so edits survive recycling; setData
     * does not clear it.
     */
    public HashMap<String, String> edMap = new HashMap();
    /**
     * Locally chosen photo files keyed by photo row id; setCardView shows these in preference to
     * the server URL in the row's "content".
     */
    public HashMap<String, File> imMap = new HashMap();
    /**
     * Gates searching from nameWatcher. It becomes true only when the name field gains focus, and
     * setData resets it, so the setText done while binding does not start a search.
     */
    public boolean isShowSeach = false;
    /**
     * "1" makes rows editable and clickable; any other value, "0" included, shows the form
     * read-only.
     */
    public String isEnable = "0";
    /**
     * When true, the next name text change keeps the activity's company id. nameWatcher resets it
     * to false after every change, so it covers exactly one change.
     */
    public boolean isPopWindonOnClick = false;
    public EditText addressEditText;
    public EditText nameEditText;
    /**
     * On focus gain it allows searching and searches at once only after the first search has
     * happened (requestOne false); the first search is left to the layout listener. On focus loss
     * it hides the popup.
     */
    View.OnFocusChangeListener nameOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                isShowSeach = true;
                if (!requestOne && !TextUtils.isEmpty(nameEditText.getText().toString())) {
                    getSeachCompanyInfo();
                }
            } else {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    };
    /**
     * One Picasso instance, made from the adapter's context, is shared by all image loads.
     */
    private Picasso pi;
    private Context context;
    private List<HashMap<String, Object>> list;
    /**
     * These three hold the image views captured by showCameraAction, one per request code
     * 100/101/102, so setChooseImage knows where to draw the returned file.
     */
    private AuthRoundImageView cardAddImage1;
    private AuthRoundImageView cardAddImage2;
    private AuthRoundImageView cardAddImage3;
    /**
     * Created lazily by showPopWindow and reused for every search result.
     */
    private AuthCompanyCerificationPopupWindow popupWindow;
    /**
     * Watches the company-name field; only one instance exists, which is why setEdTextView can
     * remove it before adding it again.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Each change updates the activity's name and edMap, then either searches or hides the
        // popup. Unless this change was flagged as a popup pick, the selected company id is
        // cleared, since the typed name no longer matches a chosen company.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            companyCertificationActivity.setCompanyName(s.toString());
            edMap.put("name", s.toString());

            if (isShowSeach && !TextUtils.isEmpty(s.toString())) {
                getSeachCompanyInfo();
            } else {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
            if (!isPopWindonOnClick) {
                companyCertificationActivity.setCompanyId("");
            }

            isPopWindonOnClick = false;
        }

        // When the field becomes empty, the popup is closed after a 1000 ms delay on a Handler
        // bound to the current thread's looper. The delay lets a search that is still pending
        // close its own result first.
        @Override
        public void afterTextChanged(final Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }, 1000);
            }
        }
    };
    /**
     * Mirrors the address row into the activity and edMap. It has no search behaviour.
     */
    private TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            companyCertificationActivity.setCompanyAddress(s.toString());
            edMap.put("address", s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Mirrors the supplementary address text straight into the activity's public address_detail
     * field and into edMap.
     */
    private TextWatcher addressWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            companyCertificationActivity.address_detail = s.toString();
            edMap.put("address_detail", s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Mirrors the post text into the activity and edMap. The post row binds a TextView, so this
     * watcher has no field attached within this adapter.
     */
    private TextWatcher postWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            companyCertificationActivity.setCompanyJob(s.toString());
            edMap.put("post", s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Set only when the context passed in is an AuthCompanyCertificationActivity. The watchers,
     * listeners and bind methods call it without a null check, so the adapter expects to be hosted
     * by that activity.
     */
    private AuthCompanyCertificationActivity companyCertificationActivity;
    private TextView nameTextView;
    /**
     * Pixel distance from the name row's title to the bottom of the visible window, measured while
     * the keyboard is up; while it is 0, showPopWindow will not open the popup.
     */
    private int popWindonHegiht = 0;
    /**
     * True until the first search is sent. It lets the layout listener fire one search when the
     * keyboard first appears over a pre-filled name.
     */
    private boolean requestOne = true;

    public AuthCompanyCerificationAdapter(Context context) {
        this.context = context;
        this.pi = Picasso.with(context);
        if (this.context instanceof AuthCompanyCertificationActivity) {
            this.companyCertificationActivity = (AuthCompanyCertificationActivity) this.context;
        }
    }

    private AuthCompanyCerificationBean bean;

    /**
     * Replaces the row list and the edit mode and triggers a full rebind. isShowSeach is reset so
     * that rebinding the name row's text does not start a search.
     */
    public void setData(String isEnable, AuthCompanyCerificationBean bean) {

        this.list = bean.getResult();
        this.bean = bean;
        this.isShowSeach = false;
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An absent list counts as zero rows, so the adapter can be attached before setData.
        return list != null ? list.size() : 0;
    }


    /**
     * Maps row ids to view types: warnning 0, name 1, photo rows 2, sep 3, any unknown id 4, post
     * 5, address 6, address_detail 7. For example, a row with id "card_photo" gives 2 and binds
     * through setCardView. Every row must have a non-null "id", or the first equals call fails.
     */
    @Override
    public int getItemViewType(int position) {

        if (list.get(position).get("id").equals("warnning")) {
            return 0;
        } else if (list.get(position).get("id").equals("name")) {
            return 1;
        } else if (list.get(position).get("id").equals("address")) {
            return 6;
        } else if (list.get(position).get("id").equals("address_detail")) {
            return 7;
        } else if (list.get(position).get("id").equals("post")) {
            return 5;
        } else if (list.get(position).get("id").equals("business_photo")
                || list.get(position).get("id").equals("card_photo")
                || list.get(position).get("id").equals("show_photo")) {
            return 2;
        } else if (list.get(position).get("id").equals("sep")) {
            return 3;
        } else {
            return 4;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 6 inflate the same layout and holder class. The address row only differs in
        // how it is bound.
        if (viewType == 0) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_my_base_companycercification_header_warnning,
                    parent,
                    false);
            return new WarnningViewHolder(contentView);

        } else if (viewType == 1) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_input_right_1,
                    parent,
                    false);
            return new EditTextViewHolder(contentView);
        } else if (viewType == 6) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_input_right_1,
                    parent,
                    false);
            return new EditTextViewHolder(contentView);
        } else if (viewType == 7) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_input_right_2,
                    parent,
                    false);
            return new EditAddressTextViewHolder(contentView);
        } else if (viewType == 5) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_text_right_1,
                    parent,
                    false);
            return new TextViewHolder(contentView);
        } else if (viewType == 2) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_common_list_items_photo_add,
                    parent,
                    false);
            return new CardViewHolder(contentView);
        } else if (viewType == 3) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_base_list_items_sep_10,
                    parent,
                    false);
            return new LineViewHolder(contentView);
        }
        // Type 4 and any other unmatched value fall through to a plain line layout.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_common_list_items_line,
                parent,
                false);
        return new BottomViewHolder(contentView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int i) {
        // Types 3 and 4 match no branch below; their layouts need no data.
        int viewType = holder.getItemViewType();
        final HashMap<String, Object> company = list.get(i);
        if (viewType == 0) {
            setWarningView(holder, company);
        } else if (viewType == 1) {
            setEdTextView(holder, company);
        } else if (viewType == 6) {
            setAddressEdTextView(holder, company);
        } else if (viewType == 7) {
            setAddressEdTextView2(holder, company);
        } else if (viewType == 5) {
            setTextView(holder, company);
        } else if (viewType == 2) {
            setCardView(holder, company);
        }
    }

    /**
     * Status "2" with a reject reason shows the two-line layout: the row's content as the title
     * and the reject text as the detail. Otherwise a single title is shown, and its compound
     * drawables are removed unless the status is "0".
     */
    private void setWarningView(RecyclerView.ViewHolder holder, HashMap<String, Object> company) {

        WarnningViewHolder viewHolder = (WarnningViewHolder) holder;

        if (bean.getStatus().equals("2") && !TextUtils.isEmpty(bean.getReject())) {
            viewHolder.warnningTitle.setVisibility(View.GONE);
            viewHolder.ll.setVisibility(View.VISIBLE);
            viewHolder.warnningTitleT.setText((String) company.get("content"));
            viewHolder.warnningDes.setText(bean.getReject());

        } else {
            viewHolder.warnningTitle.setVisibility(View.VISIBLE);
            viewHolder.ll.setVisibility(View.GONE);
            viewHolder.warnningTitle.setText((String) company.get("content"));

            if (!bean.getStatus().equals("0")) {
                viewHolder.warnningTitle.setCompoundDrawables(null, null, null, null);
            }

        }

    }

    /**
     * Photo rows show the title, the hint and an image. The image comes from the local file in
     * imMap first, then from the "content" URL; when both are absent nothing is loaded and the
     * view keeps whatever it had.
     */
    private void setCardView(final RecyclerView.ViewHolder holder, final HashMap<String, Object> company) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        viewHolder.itemTitle.setTextColor(Color.parseColor("#1A1A1A"));
        viewHolder.itemTitle.setText((String) company.get("title"));
        viewHolder.itemStar.setVisibility(View.VISIBLE);
        viewHolder.itemContent.setText((String) company.get("hint"));

        // Only the business licence row gets a fixed sample thumbnail here; the other rows rely on
        // their layout's default.
        if (company.get("id").equals("business_photo")) {
            pi.load(R.drawable.icon_business_licence_min).into(viewHolder.itemSrcView);
        }

        if (imMap.get(company.get("id")) != null) {
            pi.load(imMap.get(company.get("id"))).placeholder(R.drawable.app_recharge_list_default_icon).into(viewHolder.itemAddView);
        } else {
            if (!company.get("content").equals("")) {
                pi.load((String) company.get("content")).placeholder(R.drawable.app_recharge_list_default_icon).into(viewHolder.itemAddView);
            }
        }

        // Statuses "1", "2" and "6" count as the edit states for this check. In those states, a
        // read-only form hides the add area for a photo that was never uploaded.
        boolean isEdit = bean.getStatus().equals("1") || bean.getStatus().equals("2") || bean.getStatus().equals("6");

        if (isEdit && isEnable.equals("0") && company.get("content").equals("")) {
            viewHolder.itemRelaytou.setVisibility(View.GONE);
        } else {
            viewHolder.itemRelaytou.setVisibility(View.VISIBLE);
        }

        // The tap-to-upload listener is attached only in editable mode.
        if (isEnable.equals("1")) {
            viewHolder.itemAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoAlert((String) company.get("id"), holder, company);
                }
            });

        }

        // Both the sample thumbnail and the look link open the sample image for this row's id.
        viewHolder.itemSrcView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"),
                (String) company.get("title")));
        viewHolder.itemLookView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"),
                (String) company.get("title")));

    }

    /**
     * Binds the company-name row and records its EditText and title in fields that the popup and
     * layout listener use later.
     */
    private void setEdTextView(RecyclerView.ViewHolder holder, HashMap<String, Object> company) {
        EditTextViewHolder viewHolder = (EditTextViewHolder) holder;
        viewHolder.itemContent.setSingleLine(false);
        nameEditText = viewHolder.itemContent;
        viewHolder.itemContent.setOnFocusChangeListener(nameOnFocusChangeListener);
        // Removing before adding keeps a single nameWatcher on the view however often it is
        // rebound. Because the watcher is attached before setText, the bound text goes through it,
        // so edMap and the activity's name are refreshed on every bind.
        viewHolder.itemContent.removeTextChangedListener(nameWatcher);
        viewHolder.itemContent.addTextChangedListener(nameWatcher);
        viewHolder.itemContent.setOnKeyListener(new AuthCommonOnKeyListener());

        if (edMap.get("name") != null) {
            viewHolder.itemContent.setText(edMap.get("name"));
        } else {
            viewHolder.itemContent.setText((String) company.get("content"));
        }

        // The layout listener is what detects the keyboard and sizes the popup; see
        // myOnGlobalLayoutListener.
        viewHolder.itemContent.getViewTreeObserver().addOnGlobalLayoutListener(myOnGlobalLayoutListener);
        viewHolder.itemTitle.setText((String) company.get("title"));
        viewHolder.itemStar.setVisibility(View.VISIBLE);
        // The first filter drops an input of exactly " " at position 0, so the name cannot start
        // with a space typed there. The second filter caps the length at 50. Filters are set after
        // setText, so they only apply to later input.
        viewHolder.itemContent.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dstart == 0) {
                            if (source.equals(" ")) return "";
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(50)});

        // setAddressEdTextView overwrites this field, so the popup height is measured from
        // whichever of the two title rows was bound last.
        nameTextView = viewHolder.itemTitle;
        viewHolder.itemContent.setHint((String) company.get("hint"));

        if (isEnable.equals("1")) {
            viewHolder.itemContent.setEnabled(true);
        } else {
            viewHolder.itemContent.setEnabled(false);
        }
    }

    /**
     * Binds the address row. The address is picked through the activity's chooseAddress when
     * layout1 is tapped, not typed.
     */
    private void setAddressEdTextView(RecyclerView.ViewHolder holder, HashMap<String, Object> company) {
        EditTextViewHolder viewHolder = (EditTextViewHolder) holder;
        viewHolder.itemContent.setSingleLine(false);
        // Added without removing first, unlike nameWatcher.
        viewHolder.itemContent.addTextChangedListener(addressWatcher);

        if (edMap.get("address") != null) {
            viewHolder.itemContent.setText(edMap.get("address"));
        } else {
            viewHolder.itemContent.setText((String) company.get("content"));
        }
        addressEditText = viewHolder.itemContent;

        viewHolder.itemStar.setVisibility(View.VISIBLE);
        viewHolder.itemTitle.setText((String) company.get("title"));

        // The chooser click is wired only in editable mode; in read-only mode layout1 is also
        // hidden below.
        if (isEnable.equals("1")) {
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    companyCertificationActivity.chooseAddress();
                }
            });
        }


        viewHolder.itemContent.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dstart == 0) {
                            if (source.equals(" ")) return "";
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(50)});

        nameTextView = viewHolder.itemTitle;
        viewHolder.itemContent.setHint((String) company.get("hint"));

        if (isEnable.equals("1")) {
            viewHolder.itemContent.setEnabled(true);
            viewHolder.itemDingwei.setVisibility(View.VISIBLE);
            viewHolder.layout1.setVisibility(View.VISIBLE);

        } else {
            viewHolder.itemContent.setEnabled(false);
            viewHolder.itemDingwei.setVisibility(View.GONE);
            viewHolder.layout1.setVisibility(View.GONE);
        }
        // Runs after the branch above, so the address field always ends up disabled and the edit
        // mode only affects the locate icon and layout1.
        viewHolder.itemContent.setEnabled(false);
    }

    /**
     * Binds the supplementary address row. The fixed hint set first is replaced by the row's own
     * "hint" after the filters are installed.
     */
    private void setAddressEdTextView2(RecyclerView.ViewHolder holder, HashMap<String, Object> company) {
        EditAddressTextViewHolder viewHolder = (EditAddressTextViewHolder) holder;
        viewHolder.itemContent2.setHint("详细地址补充");
        viewHolder.itemContent2.setSingleLine(false);
        viewHolder.itemContent2.addTextChangedListener(addressWatcher2);
        viewHolder.itemTitle2.setText("地址补充");

        if (edMap.get("address_detail") != null) {
            viewHolder.itemContent2.setText(edMap.get("address_detail"));
        } else {
            viewHolder.itemContent2.setText((String) company.get("content"));
        }

        viewHolder.itemContent2.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dstart == 0) {
                            if (source.equals(" ")) return "";
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(50)});

        viewHolder.itemContent2.setHint((String) company.get("hint"));

        if (isEnable.equals("1")) {
            viewHolder.itemContent2.setEnabled(true);
        } else {
            viewHolder.itemContent2.setEnabled(false);
        }

    }

    /**
     * Binds the post row as plain text and also pushes the shown value to the activity on every
     * bind, so the activity matches the screen without any typing.
     */
    private void setTextView(RecyclerView.ViewHolder holder, HashMap<String, Object> company) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.itemTitle.setText((String) company.get("title"));
        viewHolder.itemTitle.setTextColor(Color.parseColor("#1A1A1A"));

        if (edMap.get("post") != null) {
            viewHolder.itemContent.setText(edMap.get("post"));
            companyCertificationActivity.setCompanyJob(edMap.get("post"));

        } else {
            viewHolder.itemContent.setText((String) company.get("content"));
            companyCertificationActivity.setCompanyJob((String) company.get("content"));
        }

        if (isEnable.equals("1")) {
            viewHolder.nextStep.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setEnabled(true);
        } else {
            viewHolder.nextStep.setVisibility(View.GONE);
            viewHolder.itemContent.setEnabled(false);
        }

        // Tapping opens the activity's right-hand drawer. The listener is attached even in
        // read-only mode, where the view is disabled.
        viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companyCertificationActivity.mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * Marks that a search has happened, then lets the activity run it; results come back through
     * showPopWindow.
     */
    private void getSeachCompanyInfo() {
        requestOne = false;
        companyCertificationActivity.handleSeachCompanyInfo();
    }

    /**
     * Receives search results from the activity. An empty list hides the popup; otherwise the
     * popup is resized to the measured height. It is anchored below nameEditText only if it is not
     * already showing and a keyboard height has been measured.
     */
    public void showPopWindow(List<AuthCompanyInfoBean> companyList) {
        if (popupWindow == null) {
            popupWindow = new AuthCompanyCerificationPopupWindow(context);
        }
        popupWindow.setNotifayChanged(companyList);

        if (companyList.size() == 0) {
            popupWindow.dismiss();
            return;
        } else {
            popupWindow.setWindowHeight(popWindonHegiht);
        }

        if (!popupWindow.isShowing()) {
            if (popWindonHegiht != 0) {
                popupWindow.showAsDropDown(nameEditText);
            }
        }
    }

    /**
     * Item ids are simply the positions, so an id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for the fallback type 4 row; it has no bound views.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the post row: title, value and a next arrow shown only when editable.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemContent;
        private ImageView nextStep;

        public TextViewHolder(View itemView) {
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            itemContent = (TextView) itemView.findViewById(R.id.itemContent);
            nextStep = (ImageView) itemView.findViewById(R.id.nextStep);
        }
    }

    /**
     * Holder for photo rows. itemSrcView shows the sample, itemAddView shows the uploaded or
     * chosen image, and itemRelaytou wraps the add area.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemContent;
        private TextView itemLookView;
        private TextView itemStar;
        private AuthRoundImageView itemSrcView;
        private AuthRoundImageView itemAddView;
        private RelativeLayout itemRelaytou;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemContent = (TextView) itemView.findViewById(R.id.tv_content);
            itemSrcView = (AuthRoundImageView) itemView.findViewById(R.id.iv_src);
            itemAddView = (AuthRoundImageView) itemView.findViewById(R.id.iv_src_add);
            itemRelaytou = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            itemLookView = (TextView) itemView.findViewById(R.id.tv_look);
            itemStar = (TextView) itemView.findViewById(R.id.itemStar);
        }
    }

    /**
     * Holder for type 3 separator rows; nothing is bound.
     */
    class LineViewHolder extends RecyclerView.ViewHolder {
        public LineViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by the name and address rows. itemDingwei and layout1 are only used by the address
     * binding.
     */
    class EditTextViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private EditText itemContent;
        private ImageView itemDingwei;
        private RelativeLayout layout1;
        private TextView itemStar;

        public EditTextViewHolder(View itemView) {
            super(itemView);
            layout1 = (RelativeLayout) itemView.findViewById(R.id.layout1);
            itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            itemContent = (EditText) itemView.findViewById(R.id.itemContent);
            itemDingwei = (ImageView) itemView.findViewById(R.id.itemDingWei);
            itemStar = (TextView) itemView.findViewById(R.id.itemStar);
        }
    }

    /**
     * Holder for the supplementary address row, which uses its own layout ids.
     */
    class EditAddressTextViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle2;
        private EditText itemContent2;

        public EditAddressTextViewHolder(View itemView) {
            super(itemView);
            itemTitle2 = (TextView) itemView.findViewById(R.id.itemTitle2);
            itemContent2 = (EditText) itemView.findViewById(R.id.itemContent2);
        }
    }

    /**
     * ll holds the two-line rejected layout, and warnningTitle is the single-line alternative.
     */
    class WarnningViewHolder extends RecyclerView.ViewHolder {

        private TextView warnningTitle;
        private TextView warnningTitleT;
        private TextView warnningDes;
        private LinearLayout ll;

        public WarnningViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            warnningTitle = (TextView) itemView.findViewById(R.id.warnningText);
            warnningTitleT = (TextView) itemView.findViewById(R.id.warnningText2);
            warnningDes = (TextView) itemView.findViewById(R.id.warnningText3);

        }
    }

    /**
     * Runs on every layout pass of the name field's tree. It compares the root view height with
     * the bottom of the visible display frame to tell whether the keyboard is up.
     */
    ViewTreeObserver.OnGlobalLayoutListener myOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect manager = new Rect();
            companyCertificationActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(manager);
            // For example, a root height of 1920 with a visible bottom of 1100 gives 820, which is
            // above 200, so the else branch treats the keyboard as shown.
            int hei = companyCertificationActivity.getWindow().getDecorView().getRootView().getHeight() - manager.bottom;

            // a small covered height means the soft keyboard is hidden
            if (hei <= 200) {
                // When the keyboard goes away with the popup open, focus is moved to the address
                // field before dismissing. Both fields then lose focus, which also fires the name
                // focus listener's hide path.
                if (popupWindow != null && popupWindow.isShowing()) {
                    addressEditText.requestFocus();
                    popupWindow.dismiss();
                }
                nameEditText.clearFocus();
                addressEditText.clearFocus();
            } else {
                // Height left below the name title: visible bottom minus the title's window y. For
                // example, 1100 minus 400 gives 700 for the popup.
                int location[] = new int[2];
                nameTextView.getLocationInWindow(location);
                popWindonHegiht = manager.bottom - location[1];

                // The one-time first search runs only while the name field has focus and holds
                // text. If the keyboard appears for another field, the first-search chance is
                // given up and later searches come from focus and typing.
                if (nameEditText.isFocused()) {

                    if (requestOne) {
                        if (!TextUtils.isEmpty(nameEditText.getText().toString())) {
                            getSeachCompanyInfo();
                        }
                    }
                } else {
                    requestOne = false;
                }
            }
        }
    };

    // the request code tells setChooseImage which image slot receives the photo
    private void showCameraAction(RecyclerView.ViewHolder holder, String id) {
        CardViewHolder cardViewHolder = (CardViewHolder) (holder);
        // Maps the photo row id to a request code and remembers that row's image view:
        // business_photo 100, card_photo 101, show_photo 102. An unknown id leaves the code 0 and
        // captures nothing.
        int i = 0;
        if (id.equals("business_photo")) {
            i = 100;
            cardAddImage1 = cardViewHolder.itemAddView;
        } else if (id.equals("card_photo")) {
            i = 101;
            cardAddImage2 = cardViewHolder.itemAddView;
        } else if (id.equals("show_photo")) {
            i = 102;
            cardAddImage3 = cardViewHolder.itemAddView;
        }

        // The request is sent only when the context is an AuthBaseActivity, passing the code and
        // the number 1; the result is expected back through setChooseImage with the same code.
        if (context instanceof AuthBaseActivity) {
            ((AuthBaseActivity) context).photoDo(i, 1);
        }
    }

    /**
     * Stores the chosen file under the slot's row id so later binds show it, and loads it into the
     * image view captured for that code. Codes other than 100 to 102 are ignored.
     */
    public void setChooseImage(int i, File file) {
        try {
            if (i == 100 && file != null) {
                imMap.put("business_photo", file);
                pi.load(file).placeholder(R.drawable.app_recharge_list_default_icon).into(cardAddImage1);
            } else if (i == 101) {
                imMap.put("card_photo", file);
                pi.load(file).placeholder(R.drawable.app_recharge_list_default_icon).into(cardAddImage2);
            } else if (i == 102) {
                imMap.put("show_photo", file);
                pi.load(file).placeholder(R.drawable.app_recharge_list_default_icon).into(cardAddImage3);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the URL of an existing upload for the tapped slot. The business licence URL is read
     * from the activity's static instance; the other two come from this adapter's public fields.
     * With a URL, the user gets a view-or-replace dialog; without one, the photo request starts at
     * once.
     */
    private void photoAlert(String id, RecyclerView.ViewHolder holder, HashMap<String, Object> company) {
        String uploadUrl = AuthCompanyCertificationActivity.mInstance.companyBusinessCardUrl;
        if (id.equals("business_photo") && !TextUtils.isEmpty(uploadUrl)) {
            showLookImage(uploadUrl, holder, company);
        } else if (id.equals("card_photo") && !TextUtils.isEmpty(companyUserCardUrl)) {
            showLookImage(companyUserCardUrl, holder, company);
        } else if (id.equals("show_photo") && !TextUtils.isEmpty(companyHomeCardUrl)) {
            showLookImage(companyHomeCardUrl, holder, company);
        } else {
            showCameraAction(holder, (String) company.get("id"));
        }
    }

    /**
     * Offers two list items built by splitting a fixed string on the comma. Item 0 opens a photo
     * viewer on the one URL; the other item starts a new photo request for the same row.
     */
    private void showLookImage(final String url, final RecyclerView.ViewHolder holder, final HashMap<String, Object> company) {
        String s = "查看图片,上传图片";
        final String[] list = s.split(",");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ArrayList<String> temp = new ArrayList<>();
                    temp.add(url);
                    AuthDialogUtils.showPhotoViewDialog(context, null, 0, temp);
                } else {
                    showCameraAction(holder, (String) company.get("id"));
                }
            }
        });

        // The cancel button only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog indexDialog = builder.create();
        indexDialog.show();
    }

    /**
     * Opens the bundled sample image for a photo row's id, with a title derived from the row
     * title.
     */
    class MyImageLookOnListener implements View.OnClickListener {
        private String id;
        private String title;

        public MyImageLookOnListener(String id, String title) {
            this.id = id;

            // The title keeps all but its last four characters and gets a fixed suffix. For
            // example, a six-character title keeps its first two characters before the suffix.
            if (!title.equals("") && title.length() > 0) {
                this.title = title.substring(0, title.length() - 4) + "示例";
            }

        }

        @Override
        public void onClick(View view) {
            // An id outside the three photo rows leaves 0, which is then passed to the viewer as
            // the image.
            int temp = 0;
            if (this.id.equals("business_photo")) {
                temp = R.drawable.icon_business_licence;
            } else if (this.id.equals("card_photo")) {
                temp = R.drawable.icon_user_card;
            } else if (this.id.equals("show_photo")) {
                temp = R.drawable.displayphoto;
            }


            ArrayList<Integer> pathData = new ArrayList<>();
            pathData.add(temp);
            AuthDialogUtils.showPhotoViewDialog2(context, null, 0, pathData);
        }
    }
}
