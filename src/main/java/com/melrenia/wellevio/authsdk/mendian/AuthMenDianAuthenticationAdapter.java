/*
 * Renders a store certification form as a RecyclerView list, where each row is a map whose "id"
 * value picks one of several row layouts. getItemViewType maps the id to a numeric type,
 * onCreateViewHolder inflates a layout for that type, and onBindViewHolder sends the row to a
 * setter for that type. Most form values are not read from the row maps but from public fields of
 * the hosting AuthMenDianAuthenticationActivity, which the adapter also writes back to (address)
 * and calls into (pickers, photo capture, drawer). The activity's status string decides whether
 * rows are editable or shown read-only.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.AuthGridView;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.view.AuthRoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works on raw ViewHolders, so every bind step casts the holder to the class that
 * onCreateViewHolder made for the same view type.
 */
public class AuthMenDianAuthenticationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared form state lives here: the setters read status, companyName, typeName, microShopName,
     * address, businessPhotoBigUrl and doorwayList from it, and click handlers call its methods.
     * It is assigned only when the given context is that activity.
     */
    private AuthMenDianAuthenticationActivity mendianCertificationActivity;
    /**
     * One Picasso instance, made from the constructor's context, loads both the bundled example
     * drawables and the uploaded photo URLs.
     */
    private Picasso pi;
    /**
     * Each map needs at least an "id" key; rows also read "title", "hint", "imgUrl" or "content"
     * depending on their type.
     */
    private List<Map<String, Object>> list;

    public AuthMenDianAuthenticationAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        pi = Picasso.with(context);
        this.list = list;
        // The context is kept either way for dialogs and photo capture, but activity-backed state
        // is available only when the context is the certification activity itself.
        if (context instanceof AuthMenDianAuthenticationActivity) {
            mendianCertificationActivity = (AuthMenDianAuthenticationActivity) this.context;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    /**
     * //0 提示信息
     * //5 公司类型
     * //1 公司全称
     * //6 公司地址
     * //4 _空行
     * //2  营业执照照片
     * //3  虚线
     * //7  认证门店照片
     * //8 门店名称
     */
    @Override
    public int getItemViewType(int position) {
        // The id checks run in order and the first match wins. Any id not listed, such as an
        // unknown key, falls through to type 4, a plain divider row with no binding.
        if (list.get(position).get("id").equals("warnning")) {//0 提示信息
            return 0;
        } else if (list.get(position).get("id").equals("name")) {//1 公司全称
            return 1;
        } else if (list.get(position).get("id").equals("address")) {//6 公司地址
            return 6;
        } else if (list.get(position).get("id").equals("type")) {//5 公司类型
            return 5;
        } else if (list.get(position).get("id").equals("business_photo")) {//2  营业执照照片
            return 2;
        } else if (list.get(position).get("id").equals("sep")) {//3  虚线
            return 3;
        } else if (list.get(position).get("id").equals("show_photo")) {//7  认证门店照片
            return 7;
        } else if (list.get(position).get("id").equals("microShopName")) {//8 门店名称
            return 8;
        } else {//4 _空行

            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 5 and 8 share one text-row layout and TextViewHolder, so they differ only in
        // what their bind step writes. Type 6 uses an input layout, and types 2 and 7 use
        // photo-card layouts.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_my_base_companycercification_header_warnning, parent, false);
            return new WarnningViewHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_text_right_1, parent, false);
            return new TextViewHolder(view);
        }
        if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_input_right_1, parent, false);
            return new EditTextViewHolder(view);
        }
        if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_text_right_1, parent, false);
            return new TextViewHolder(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_common_list_items_photo_add, parent, false);
            return new CardViewHolder(view);
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_base_list_items_sep_10, parent, false);
            return new LineViewHolder(view);
        }
        if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_mendian_authentication_items_show, parent, false);
            return new MenTouCardHolder(view);
        }
        if(viewType == 8){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_items_cerification_text_right_1, parent, false);
            return new TextViewHolder(view);
        }
        // Covers type 4 and any other unlisted number; its holder holds no views, matching the
        // lack of a bind branch for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_common_list_items_line, parent, false);
        return new BottomViewHolder(view);

    }


    /**
     * One watcher instance is shared by the address row.
     */
    private TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies each edit into the activity's address field as the user types, so the
            // activity always holds the current text without reading the view.
            mendianCertificationActivity.address = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the type from the holder rather than recomputing it from the row map; both come
        // from the same getItemViewType call.
        int itemType = holder.getItemViewType();
        final Map<String, Object> company = list.get(position);
        // Types 3 and 4 have no branch because their layouts show only fixed content.
        if (itemType == 0) {
            setWarningView(holder, company);

        } else if (itemType == 1) {
            setCompanyTextView(holder, company);
        } else if (itemType == 6) {
            setAddressEdTextView(holder, company);
        } else if (itemType == 5) {
            setTextView(holder, company);
        } else if (itemType == 2) {
            setCardView(holder, company);
        } else if (itemType == 7) {
            setMenTouCardView(holder, company);
        }else if (itemType == 8) {
            setMicroShopNameView(holder, company);
        }
    }

    /**
     * Makes the banner text visible and fills it from the row's "content" value.
     */
    private void setWarningView(RecyclerView.ViewHolder holder, Map<String, Object> company) {
        WarnningViewHolder viewHolder = (WarnningViewHolder) holder;
        viewHolder.warnningTitle.setVisibility(View.VISIBLE);
        viewHolder.warnningTitle.setText((String) company.get("content"));
    }

    /**
     * Binds the business-licence card: a bundled example image, a tap target that either shows the
     * existing upload or starts capture, and example-image listeners driven by the row's "imgUrl".
     */
    private void setCardView(RecyclerView.ViewHolder holder, final Map<String, Object> company) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        viewHolder.itemTitle.setTextColor(Color.parseColor("#1A1A1A"));
        viewHolder.itemTitle.setText((String) company.get("title"));
        viewHolder.itemContent.setText((String) company.get("hint"));
        pi.load(R.drawable.icon_business_licence_min)
                .into(viewHolder.itemSrcView);
        viewHolder.itemContent.setText("清晰且在营业期限内");


        // The thumbnail is loaded only once businessPhoto is non-empty, but the image shown comes
        // from businessPhotoBigUrl. Until then the add view keeps its layout default.
        if (!TextUtils.isEmpty(mendianCertificationActivity.businessPhoto)) {
            pi.load(mendianCertificationActivity.businessPhotoBigUrl)
                    .placeholder(R.drawable.app_recharge_list_default_icon)
                    .into(viewHolder.itemAddView);
        }

        // The listener is replaced on every bind, so it always captures the latest holder and row
        // map.
        viewHolder.itemAddView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoAlert((String) company.get("id"), holder, company);
            }
        });

        // Both the example thumbnail and the look-link open the same example image. See
        // MyImageLookOnListener for when a tap does nothing.
        viewHolder.itemSrcView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"), (String) company.get("title"), (String) company.get("imgUrl")));
        viewHolder.itemLookView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"), (String) company.get("title"), (String) company.get("imgUrl")));


    }

    /**
     * Company name row: the text comes from the activity, and a tap opens the activity's
     * name-entry screen.
     */
    private void setCompanyTextView(RecyclerView.ViewHolder holder, Map<String, Object> company) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.itemTitle.setText("公司全称");
        viewHolder.itemContent.setText(mendianCertificationActivity.companyName);

        // Status "1", "2" or "3" makes the row read-only: the arrow is hidden, the text is
        // disabled and left-aligned. Any other status, including an empty one, makes it tappable
        // and right-aligned. The else branch has to restore visibility and alignment because
        // recycled holders may carry the read-only settings.
        if (mendianCertificationActivity.status.equals("1") || mendianCertificationActivity.status.equals("2") || mendianCertificationActivity.status.equals("3")) {
            viewHolder.nextStep.setVisibility(View.GONE);
            viewHolder.itemContent.setEnabled(false);
            viewHolder.itemContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.nextStep.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setEnabled(true);
            viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mendianCertificationActivity.toComPanyNameActivity();
                }
            });
            viewHolder.itemContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }


    /**
     * Store name row, handled like the company name row, but tapping opens the activity's
     * store-name screen.
     */
    private void setMicroShopNameView(RecyclerView.ViewHolder holder, Map<String, Object> company) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.itemTitle.setText("门店名称");
        viewHolder.itemContent.setText(mendianCertificationActivity.microShopName);

        // Unlike the other editable rows, status "3" is not checked here, so in that state the
        // store name stays editable while the company name, type and address are locked.
        if (mendianCertificationActivity.status.equals("1") || mendianCertificationActivity.status.equals("2")) {
            viewHolder.nextStep.setVisibility(View.GONE);
            viewHolder.itemContent.setEnabled(false);
            viewHolder.itemContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.nextStep.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setEnabled(true);
            viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mendianCertificationActivity.toMicroShopNameActivity();
                }
            });
            viewHolder.itemContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Address row: a two-line EditText tied to the activity's address field, plus a location
     * picker area that appears only when editing is allowed.
     */
    private void setAddressEdTextView(RecyclerView.ViewHolder holder, Map<String, Object> company) {
        EditTextViewHolder viewHolder = (EditTextViewHolder) holder;
        viewHolder.itemContent.setSingleLine(false);
        viewHolder.itemContent.setMaxLines(2);
        // The watcher is attached before setText, so the call on the next line also fires it and
        // writes the same value back to the activity's address field.
        viewHolder.itemContent.addTextChangedListener(addressWatcher);
        viewHolder.itemContent.setText(mendianCertificationActivity.address);


        viewHolder.itemTitle.setText((String) company.get("title"));
        // Status "1", "2" or "3" disables typing and hides both the location icon and its click
        // area, so chooseAddress cannot be reached.
        if (mendianCertificationActivity.status.equals("1") || mendianCertificationActivity.status.equals("2") || mendianCertificationActivity.status.equals("3")) {
            viewHolder.itemContent.setEnabled(false);
            viewHolder.itemDingwei.setVisibility(View.GONE);
            viewHolder.layout1.setVisibility(View.GONE);
            viewHolder.itemContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            // Only the click area starts the activity's address chooser. The EditText itself stays
            // typeable, and edits reach the activity through addressWatcher.
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mendianCertificationActivity.chooseAddress();
                }
            });
            viewHolder.itemContent.setEnabled(true);
            viewHolder.itemDingwei.setVisibility(View.VISIBLE);
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Company type row: shows the activity's typeName, and when editable a tap opens the
     * activity's drawer instead of a new screen.
     */
    private void setTextView(RecyclerView.ViewHolder holder, Map<String, Object> company) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.itemTitle.setText("公司类型");
        viewHolder.itemContent.setText(mendianCertificationActivity.typeName);
        if (mendianCertificationActivity.status.equals("1") || mendianCertificationActivity.status.equals("2") || mendianCertificationActivity.status.equals("3")) {
            viewHolder.nextStep.setVisibility(View.GONE);
            viewHolder.itemContent.setEnabled(false);
            viewHolder.itemContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.nextStep.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setEnabled(true);
            viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The drawer slides in from the right edge. The activity is expected to update
                    // typeName and refresh the list once a type is picked there.
                    mendianCertificationActivity.mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
            viewHolder.itemContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }


    /**
     * Binds the storefront-photo card: a bundled example image plus a grid of the activity's
     * doorwayList photos, with a trailing add cell handled by Gric1OnItemClickListener.
     */
    private void setMenTouCardView(RecyclerView.ViewHolder holder, final Map<String, Object> company) {
        MenTouCardHolder viewHolder = (MenTouCardHolder) holder;
        viewHolder.itemTitle.setTextColor(Color.parseColor("#1A1A1A"));
        viewHolder.itemTitle.setText((String) company.get("title"));
        viewHolder.itemContent.setText((String) company.get("hint"));
        pi.load(R.drawable.displayphoto_new)
                .into(viewHolder.itemSrcView);
        viewHolder.itemContent.setText("门头名称完整，可看出是门店或展厅，可上传多张照片");
        // A new grid adapter is built on each bind over the activity's live doorwayList, so the
        // grid reflects the list as it stands at bind time.
        AuthMenDianAuthenticationImgItemsAdapter gridAdapter = new AuthMenDianAuthenticationImgItemsAdapter(mendianCertificationActivity, mendianCertificationActivity.doorwayList);
        viewHolder.itemGrid.setAdapter(gridAdapter);
        // Grid taps go to the listener below, which tells the add cell apart from an existing
        // photo by position.
        viewHolder.itemGrid.setOnItemClickListener(new Gric1OnItemClickListener());

        viewHolder.itemSrcView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"), (String) company.get("title"), (String) company.get("imgUrl")));
        viewHolder.itemLookView.setOnClickListener(new MyImageLookOnListener((String) company.get("id"), (String) company.get("title"), (String) company.get("imgUrl")));


    }

    /**
     * The holder and id arguments are not used. The call asks the base activity for capture with
     * code 100 and a second argument of 1. The grid asks with code 101, so the two requests stay
     * apart.
     */
    private void showCameraAction(RecyclerView.ViewHolder holder, String str) {
        if (context instanceof AuthBaseActivity) {

            ((AuthBaseActivity) context).photoDo(100, 1);
        }
    }

    /**
     * Only the "business_photo" id can yield a URL. For any other id, url stays empty and the tap
     * goes straight to capture.
     */
    private void photoAlert(final String id, RecyclerView.ViewHolder holder, final Map<String, Object> company) {
        String url = "";
        if (id.equals("business_photo")) {
            if (TextUtils.isEmpty(mendianCertificationActivity.businessPhotoBigUrl)) {
                url = "";
            } else {
                url = mendianCertificationActivity.businessPhotoBigUrl;
            }
        }

        // With an uploaded photo, the user first picks between viewing and re-uploading; without
        // one, capture starts at once.
        if (!TextUtils.isEmpty(url)) {
            showLookImage(url, holder, company);
        } else {
            showCameraAction(holder, (String) company.get("id"));
        }

    }

    /**
     * Shows a two-item chooser built by splitting a fixed comma-separated label, so item index 0
     * is view and index 1 is upload. A cancel button only dismisses.
     */
    private void showLookImage(final String url, final RecyclerView.ViewHolder holder, final Map<String, Object> company) {
        String[] items;

        items = "查看图片,上传图片".split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 opens the photo viewer on a one-element list, starting at
                        // position 0. Any other index re-runs capture for the same row.
                        if (which == 0) {
                            ArrayList<String> tempArr = new ArrayList<String>();
                            tempArr.add(url);
                            AuthDialogUtils.showPhotoViewDialog(context, null, 0, tempArr);
                        } else {

                            showCameraAction(holder, (String) company.get("id"));

                        }
                    }
                });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }


    /**
     * Maps grid taps to either adding or managing door photos, based on how many of the 8 slots
     * are already filled.
     */
    class Gric1OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Below 8 photos the grid has an extra add cell at index size. For example, with 3
            // photos, tapping position 3 requests up to 8 - 3 = 5 new images under code 101, and
            // tapping 0 to 2 opens the activity's photo alert for that photo.
            if (mendianCertificationActivity.doorwayList.size() < 8) {
                if (position == mendianCertificationActivity.doorwayList.size()) {
                    ((AuthBaseActivity) context).photoDo(101, 8 - mendianCertificationActivity.doorwayList.size());
                } else {
                    mendianCertificationActivity.showPhotoAlert(position);
                }
            } else {
                // At 8 photos there is no add cell, so every position refers to an existing photo.
                mendianCertificationActivity.showPhotoAlert(position);
            }
        }
    }

    /**
     * Opens a single example image in the photo viewer when the card's thumbnail or look-link is
     * tapped.
     */
    class MyImageLookOnListener implements View.OnClickListener {
        private String id;
        private String title;
        private String imgUrl;

        public MyImageLookOnListener(String id, String title, String imgUrl) {
            this.id = id;

            // The URL is stored only when the title is non-empty, so rows without a title have a
            // null imgUrl and their taps return early. The title keeps all but its last four
            // characters plus a fixed suffix: a title of 10 characters keeps its first 6.
            if (!title.equals("") && title.length() > 0) {
                this.title = title.substring(0, title.length() - 4) + "示例";
                this.imgUrl = imgUrl;
            }
        }

        @Override
        public void onClick(View v) {

            // Rows with no "imgUrl", or skipped above, open nothing.
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            ArrayList<String> tempArr = new ArrayList<String>();
            tempArr.add(imgUrl);
            AuthDialogUtils.showPhotoViewDialog(context, null, 0, tempArr);

        }
    }

    /**
     * Holder for type 4 and any unmatched type; it only wraps the inflated divider view.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Views of the business-licence card. itemRelaytou and itemStar are looked up but not used by
     * setCardView.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemContent;
        private AuthRoundImageView itemSrcView;
        private AuthRoundImageView itemAddView;
        private RelativeLayout itemRelaytou;
        private TextView itemLookView;
        private TextView itemStar;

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
     * Views of the storefront card; itemGrid shows the door photos and the add cell.
     */
    class MenTouCardHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemContent;
        private AuthRoundImageView itemSrcView;
        private TextView itemLookView;
        private AuthGridView itemGrid;

        public MenTouCardHolder(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemContent = (TextView) itemView.findViewById(R.id.tv_content);
            itemSrcView = (AuthRoundImageView) itemView.findViewById(R.id.iv_src);
            itemLookView = (TextView) itemView.findViewById(R.id.tv_look);
            itemGrid = (AuthGridView) itemView.findViewById(R.id.itemGrid);
        }
    }

    /**
     * Views of the address row. layout1 is the tap area for the location picker and itemDingwei is
     * its icon; both are hidden when the status locks the form.
     */
    class EditTextViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout1;
        private TextView itemTitle;
        private EditText itemContent;
        private ImageView itemDingwei;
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
     * Shared by company name, company type and store name rows. nextStep is the arrow shown only
     * while the row is editable.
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
     * Views of the banner row; only warnningTitle is filled by setWarningView.
     */
    class WarnningViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private TextView warnningTitle;
        private TextView warnningTitleT;
        private TextView warnningDes;

        public WarnningViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            warnningTitle = (TextView) itemView.findViewById(R.id.warnningText);
            warnningTitleT = (TextView) itemView.findViewById(R.id.warnningText2);
            warnningDes = (TextView) itemView.findViewById(R.id.warnningText3);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows the position and not the row's content.
        return position;
    }
}
