/*
 * First step of adding a bank card: collects the card number and, in member mode, the holder's
 * name and ID number, and requires a bank chosen in ChooseBankListActivity before posting
 * GetBankCardInfo. Text watchers keep userName, idCardNumber and cardNumber in step with their
 * fields, and the chosen BankBean arrives through onActivityResult under
 * REQUEST_CODE_TO_CHOOSE_BANK_LIST. A successful post starts MyAddBankCard2Activity for request
 * code 1 with the returned bank name, card type and agreement. When that step returns RESULT_OK,
 * this activity returns RESULT_OK too and finishes.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.ChooseBankListActivity;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.BankBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.BankCardTextWatcher;
import com.wellevio.paybag.view.V40CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAddBankCardActivity extends V40CheHang168Activity {
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText idCardNumberEdit;
    private TextView submitButton;
    private String userName = "";
    private String cardNumber = "";
    private ProgressBar progressBar;
    private TextView nameText;
    private TextView bankCarNum;
    /**
     * Flag from the caller; only the exact value "1" switches the form to member mode.
     */
    private String isMember = "";
    private LinearLayout layout_member;
    /**
     * Bank picked in ChooseBankListActivity; it stays null until a result arrives, and submit
     * refuses to continue while it is null.
     */
    private BankBean bankBean;
    private String idCardNumber = "";
    /**
     * Request code for the bank picker, distinct from code 1, which is used for
     * MyAddBankCard2Activity.
     */
    private static final int REQUEST_CODE_TO_CHOOSE_BANK_LIST = 1000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_bank_card_pay_bag);
        // Extras are optional here: without them the fields keep their empty defaults.
        if(getIntent()!= null && getIntent().getExtras()!=null) {
            this.userName = getIntent().getExtras().getString("userName");
            this.isMember = getIntent().getExtras().getString("isMember");
            this.idCardNumber = getIntent().getExtras().getString("idCardNumber");
        }
        showTitle("添加银行卡");
        showBackButton();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        TextView itemTitle = (TextView) findViewById(R.id.itemTitle);
        itemTitle.setText("请绑定身份认证本人的银行卡");
        RelativeLayout layout_name = (RelativeLayout) findViewById(R.id.layout_name);
        layout_member = (LinearLayout) findViewById(R.id.layout_member);
        View layout_nameline  = findViewById(R.id.layout_nameline);
        // Member mode hides the name row and shows layout_member; because submit checks
        // layout_member's visibility, this also makes name and ID number required.
        if(isMember.equals("1")){
            layout_name.setVisibility(View.GONE);
            layout_nameline.setVisibility(View.GONE);
            layout_member.setVisibility(View.VISIBLE);
        }
        nameText = (TextView) findViewById(R.id.nameText);
        // The initial name is shown both read-only in nameText and editable in nameEdit; later
        // edits only update nameEdit and userName.
        nameText.setText(userName);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        nameEdit.setText(userName);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // userName follows every edit, so toNext sends what is typed, not the value passed
                // in.
                userName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idCardNumberEdit = (EditText) findViewById(R.id.idCardNumberEdit);
        idCardNumberEdit.setText(idCardNumber);
        idCardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps idCardNumber equal to the field's text for the GetBankCardInfo post and
                // the next screen.
                idCardNumber = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView itemIcon = (ImageView) findViewById(R.id.itemIcon);
        itemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String title = "持卡人说明";
                    String message = "为保证账户资金安全，只能绑定认证用户本人的银行卡";
                    // One-button dialog explaining that only the verified user's own card can be
                    // bound; its button just dismisses it, and any exception while building it is
                    // swallowed.
                    V40CommonDialog v40CommonDialog = new V40CommonDialog(MyAddBankCardActivity.this, R.style.dialog, message, new V40CommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title).setButton2Text("知道了");
                    v40CommonDialog.show();
                } catch (Exception e) {
                }
            }
        });

        numberEdit = (EditText) findViewById(R.id.numberEdit);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.addTextChangedListener(new BankCardTextWatcher(numberEdit,4){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Spaces in the field are stripped before storing, so cardNumber holds digits
                // only: "6222 0200 1234" becomes "622202001234".
                cardNumber = s.toString().replaceAll(" ", "");
            }
        });

        TextView itemBankTitle = (TextView) findViewById(R.id.itemBankTitle);
        itemBankTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        itemBankTitle.getPaint().setAntiAlias(true);
        itemBankTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyAddBankCardBankListActivity without waiting for a result; nothing from
                // it is read back.
                Intent intent = new Intent(MyAddBankCardActivity.this,MyAddBankCardBankListActivity.class);
                startActivity(intent);
            }
        });

        submitButton = (TextView) findViewById(R.id.submitButton);
        submitButton.setText("下一步");
        // Unlike the second step, this button starts enabled; the checks happen on tap instead.
        submitButton.setBackgroundResource(R.drawable.shape_car_source_bail_money_protocol_bg);
        submitButton.setClickable(true);
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) numberEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(numberEdit.getApplicationWindowToken(), 0);
                }
                // Validation order is name and ID number (member mode only), then card number,
                // then a chosen bank; the first missing item shows its dialog and stops.
                if (layout_member.getVisibility() == View.VISIBLE) {
                    if (nameEdit.getText().toString().length() > 0) {

                    } else {
                        showDialog("请输入姓名");
                        return;
                    }
                    if (idCardNumberEdit.getText().toString().length() > 0) {

                    } else {
                        showDialog("请输入身份证号");
                        return;
                    }
                }
                if (numberEdit.getText().toString().length() > 0) {

                } else {
                    showDialog("请输入银行卡号");
                    return;
                }
                // A card number alone is not enough: bankBean must have been set by the bank
                // picker result.
                if(bankBean!=null){

                }else{
                    showDialog("请选择开户银行");
                    return;
                }
                //下一步
                toNext();
            }
        });
        bankCarNum = (TextView) findViewById(R.id.bankCarNum);
        bankCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the bank field starts the picker for a result; onActivityResult handles
                // the selection.
                Intent intent = new Intent(MyAddBankCardActivity.this, ChooseBankListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TO_CHOOSE_BANK_LIST);
            }
        });
    }
    /**
     * Asks the server about the card with the spaces removed, along with the current idCardNumber,
     * userName and the chosen bank's name.
     */
    private void toNext(){
        String content = numberEdit.getText().toString();
        if (content.length() > 0) {
            // cardNumber is refreshed from the field here, so the posted number always matches the
            // visible text.
            cardNumber = content.replaceAll(" ", "");
            showProgressLoading("正在提交");
            Map<String, Object> scriptPostData = new HashMap<String, Object>();
            scriptPostData.put("c", "my");
            scriptPostData.put("m", "GetBankCardInfo");
            scriptPostData.put("bank_card", cardNumber.replaceAll(" ", ""));
            scriptPostData.put("idCardNumber", idCardNumber);
            scriptPostData.put("userName", userName);
            if(bankBean!=null){
                scriptPostData.put("bank_name", bankBean.getBankName());
            }
            NetWorkUtils.post("", scriptPostData, new MvcDefaultAnotherAjaxCallBackString(MyAddBankCardActivity.this) {
                @Override
                public void success(String result) {
                    try {
                        JSONObject data = new JSONObject(result);
                        // getJSONObject throws if "l" is absent; the exception lands in the catch
                        // and leaves the user on this screen.
                        JSONObject list = data.getJSONObject("l");
                        Intent intent = new Intent(MyAddBankCardActivity.this,
                                MyAddBankCard2Activity.class);
                        // bankInfo joins name and type for display, e.g. "BankA" and "Debit" give
                        // "BankA Debit"; bindId comes from the locally chosen bankBean rather than
                        // from the response.
                        intent.putExtra("bankInfo", list.optString("bankName")+" "+list.optString("cardType"));
                        intent.putExtra("bindId",bankBean.getBankId()); // 卡绑定的ID
                        intent.putExtra("bankName", list.optString("bankName")); // 银行名称
                        intent.putExtra("cardType", list.optString("cardType"));
                        intent.putExtra("bank_card", numberEdit.getText().toString().replaceAll(" ", ""));
                        intent.putExtra("agreement", list.optString("agreement"));
                        intent.putExtra("userName", userName);
                        intent.putExtra("idCardNumber", idCardNumber);
                        // onActivityResult checks request code 1 to close this screen after the
                        // second step succeeds.
                        startActivityForResult(intent, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void hitLoading() {
                    disProgressLoading();
                }

                @Override
                public void onFailure(Throwable error, int code, String message) {
                    disProgressLoading();
                    // Every failure gets the same network-error toast.
                    showToast("网络连接失败");
                }
            });
        } else {
            showDialog("请输入银行卡号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or second step leaves the form as it was.
        if (resultCode == RESULT_OK){
            if(requestCode == 1){
                setResult(RESULT_OK);
                finish();
            }else if(requestCode == REQUEST_CODE_TO_CHOOSE_BANK_LIST){
                if( data.getExtras() != null ) {
                    // The picked bank replaces any earlier one, and its name is shown in
                    // bankCarNum.
                    bankBean = (BankBean)data.getExtras().getSerializable("bankBean");
                    if(bankBean!=null){
                        bankCarNum.setText(bankBean.getBankName());
                    }
                }
            }
        }

    }
}
