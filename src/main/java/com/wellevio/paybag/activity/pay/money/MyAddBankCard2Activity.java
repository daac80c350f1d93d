/*
 * Second step of adding a bank card: shows the card description and a linkified agreement passed
 * in from MyAddBankCardActivity, collects the reserved phone number and, once the agreement box is
 * ticked, posts a bankCardAdd request. The submit button's look and clickable state follow two
 * inputs, isAgree and whether phoneEditText is non-empty, and both the phone watcher and the
 * agreement toggle recompute them. A successful post opens VerifyCodeActivity with the returned
 * bindCardId and rest_time. When a RESULT_OK result arrives for request code 1, the activity shows
 * a success toast, returns RESULT_OK to its caller and finishes.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.V40WebActivity;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAddBankCard2Activity extends V40CheHang168Activity {
    private ImageView itemCheckImg;
    private TextView submitButton;
    private EditText phoneEditText;
    /**
     * Whether the agreement is ticked. It starts false, so the checkbox and submit button start in
     * their off state, and only a tap on layoutAgree changes it.
     */
    private Boolean isAgree = false;
    private String bankName = "";
    private String userName = "";
    /**
     * Card details handed over through intent extras; they are not edited here and are forwarded
     * as-is in the bankCardAdd post and to VerifyCodeActivity.
     */
    private String bind_id = "";
    private String bank_card = "";
    private String idCardNumber = "";
    private ProgressBar progressBar;
    /**
     * HTML agreement text from the previous screen's GetBankCardInfo response; when it is empty,
     * itemAgreeTitle keeps its layout text.
     */
    private String agreement = "";
    private TextView cardType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_bank_card2_pay_bag);
        // All extras are read without a null check, so this screen expects to be started with the
        // keys set by MyAddBankCardActivity; bankInfo is the bank name and card type joined by a
        // space, e.g. "BankA Debit".
        String bankInfo = getIntent().getExtras().getString("bankInfo");
        bind_id =  getIntent().getExtras().getString("bindId");
        bankName =  getIntent().getExtras().getString("bankName");
        userName = getIntent().getExtras().getString("userName");
        bank_card = getIntent().getExtras().getString("bank_card");
        idCardNumber = getIntent().getExtras().getString("idCardNumber");
        agreement = getIntent().getExtras().getString("agreement");
        showTitle("添加银行卡");
        showBackButton();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.itemCard);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        phoneEditText = (EditText) findViewById(R.id.PhoneEdit);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both conditions hold: agreement ticked and at
                // least one character typed. Typing "1" with isAgree false keeps the gray,
                // unclickable style; the same text after ticking gives the white, clickable style.
                // submitButton is assigned later in onCreate, which works because the watcher only
                // fires on later edits.
                if (isAgree && phoneEditText.getText().toString().length()>0){
                    submitButton.setBackgroundResource(R.drawable.shape_car_source_bail_money_protocol_bg);
                    submitButton.setClickable(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                }else{
                    submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag1);
                    submitButton.setClickable(false);
                    submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cardType = (TextView) findViewById(R.id.cardType);
        cardType.setText(bankInfo);
        ImageView itemIcon = (ImageView) findViewById(R.id.itemIcon);
        itemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout layoutAgree = (RelativeLayout) findViewById(R.id.layout_agree);
        layoutAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement state and then applies the same enable rule as the phone
                // watcher, so the button reflects whichever input changed last.
                isAgree = !isAgree;
                if(isAgree){
                    itemCheckImg.setImageResource(R.drawable.v40_publish_select_icon_on_pay_bag);

                    if (phoneEditText.getText().toString().length()>0){
                        submitButton.setBackgroundResource(R.drawable.shape_car_source_bail_money_protocol_bg);
                        submitButton.setClickable(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                    }else{

                        itemCheckImg.setImageResource(R.drawable.v40_publish_select_icon_on_pay_bag);
                        submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag1);
                        submitButton.setClickable(false);
                        submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
                    }

                }else{
                    // Unticking always disables the button, whatever the phone text.
                    itemCheckImg.setImageResource(R.drawable.v40_uncheck_icon_pay_bag);

                    submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag1);
                    submitButton.setClickable(false);
                    submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));

                }
            }
        });
        TextView itemAgreeTitle = (TextView) findViewById(R.id.itemAgreeTitle);
        // The agreement HTML is converted so each link opens inside the app; LinkMovementMethod is
        // needed for taps on those spans to reach their onClick.
        if(!TextUtils.isEmpty(this.agreement)){
            itemAgreeTitle.setText(getClickableHtml(agreement));
            itemAgreeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }
        itemCheckImg = (ImageView) findViewById(R.id.itemCheckImg);
        if(isAgree) {
            itemCheckImg.setImageResource(R.drawable.v40_publish_select_icon_on_pay_bag);
        }else{
            itemCheckImg.setImageResource(R.drawable.v40_uncheck_icon_pay_bag);
        }
        submitButton = (TextView) findViewById(R.id.submitButton);
        submitButton.setText("下一步");
        // Initial button state; since isAgree is still false here, this always lands in the
        // disabled branch.
        if (isAgree && phoneEditText.getText().toString().length()>0){
            submitButton.setBackgroundResource(R.drawable.shape_car_source_bail_money_protocol_bg);
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }else{
            submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag1);
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
        }
        // Registering a click listener makes the view clickable again, so the handler itself
        // checks isAgree and the phone text before moving on; with isAgree false a tap does
        // nothing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAgree){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before a dialog or the next screen appears.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(phoneEditText.getApplicationWindowToken(), 0);
                    }
                    if(!TextUtils.isEmpty(phoneEditText.getText().toString()) || phoneEditText.getText().toString().length() > 0) {
                        //下一步
                        toNext();
                    }else{
                        showDialog("请输入手机号");
                    }

                }

            }
        });
    }
    /**
     * Swaps one URLSpan for a ClickableSpan over the same start, end and flags, so the link text
     * stays the same but a tap opens V40WebActivity with the link's URL instead of the platform's
     * default URL handling.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Intent intent = new Intent(MyAddBankCard2Activity.this, V40WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                // Fixed link color with no underline, overriding the default link drawing.
                ds.setColor(Color.parseColor("#0055FF"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the original span leaves the custom span as the only clickable span over that
        // range, so it is the one found at the tapped offset.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }
    /**
     * Parses the HTML and rewrites every link through setLinkClickable; for "<a
     * href='u'>Terms</a>" the result is the text "Terms" with one ClickableSpan over 0..5 that
     * opens u in V40WebActivity. Empty input returns an empty string.
     */
    private CharSequence getClickableHtml(String html) {
        if (TextUtils.isEmpty(html))
            return "";
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Spans are collected up front because setLinkClickable modifies the builder's spans
        // during the loop.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Posts bankCardAdd with the forwarded card data and the typed phone as bank_tel; the length
     * check repeats the one in the click handler.
     */
    private void toNext(){
        String content = phoneEditText.getText().toString();
        if (content.length() > 0) {
            showProgressLoading("正在提交");
            Map<String, Object> scriptPostData = new HashMap<String, Object>();
            scriptPostData.put("c", "my");
            scriptPostData.put("m", "bankCardAdd");
            scriptPostData.put("bind_id", bind_id);
            scriptPostData.put("bank_card", bank_card);
            scriptPostData.put("bank_name", bankName);
            scriptPostData.put("owner_name", userName);
            scriptPostData.put("bank_tel", phoneEditText.getText().toString());
            // id_card is sent only when the previous screen supplied one.
            if(!TextUtils.isEmpty(idCardNumber)){
                scriptPostData.put("id_card", idCardNumber);
            }
            NetWorkUtils.post("", scriptPostData, new MvcDefaultAnotherAjaxCallBackString(MyAddBankCard2Activity.this) {
                @Override
                public void success(String result) {
                    try {
                        JSONObject data = new JSONObject(result);
                        // Reads bindCardId and rest_time from the "l" object; a parse error is
                        // printed and the user stays on this screen.
                        JSONObject list = data.optJSONObject("l");
                        String bindCardId = list.optString("bindCardId");
                        String restTime = list.optString("rest_time");
                        // Hands the phone, card number, owner and bank name, together with the
                        // returned bindCardId and rest_time, to VerifyCodeActivity; the empty and
                        // null arguments are passed as given.
                        VerifyCodeActivity.actionStart(MyAddBankCard2Activity.this, 7,null,null,null,phoneEditText.getText().toString(),"",bank_card,userName,bankName,bindCardId,restTime,1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void hitLoading() {
                    // Dismisses the progress dialog shown before the post.
                    disProgressLoading();
                }

                @Override
                public void onFailure(Throwable error, int code, String message) {
                    disProgressLoading();
                    // Every failure gets the same network-error toast; code and message are not
                    // shown.
                    showToast("网络连接失败");
                }
            });
        } else {
            showDialog("请输入手机号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for request code 1 ends this step: after the toast, RESULT_OK is
        // passed back, so MyAddBankCardActivity also finishes.
        if(resultCode == RESULT_OK){
           if(requestCode == 1){
               showToast("银行卡添加成功");
               setResult(RESULT_OK);
               finish();
            }
        }
    }

}
