/*
 * Shows a payment-success screen: it puts a fixed success title and the "reMark" text from the
 * launching intent into the layout, closes itself when the confirm button is tapped, and starts a
 * phone call through PermissionCheckUtil when the customer-service line is tapped.
 */
package com.wellevio.paybag.activity.pay;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168ScrollViewActivity;
import com.wellevio.paybag.permission.PermissionCheckUtil;

public class CommonPayOKActivity extends V40CheHang168ScrollViewActivity {

    private String reMark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here; a missing "reMark" key only leaves the content text empty.
        reMark = getIntent().getExtras().getString("reMark");
        setContentViewAndInitTitle("付款", R.layout.common_pay_ok_pay_bag, 0, true, "", 0, null, null);
        ((TextView)findViewById(R.id.okTitle)).setText("支付成功！");
        ((TextView)findViewById(R.id.okContent)).setText(reMark);
        Button okButton = (Button)findViewById(R.id.okButton);
        okButton.setText("确认");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView priceTv = (TextView)findViewById(R.id.tv_phone);
        // Html.fromHtml turns the font tag into styled text, so the service number shows in orange
        // inside the plain sentence.
        priceTv.setText(Html.fromHtml(" 如有疑问请联系客服： <font color='#ff801a'>400-1234-567</font>"));
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionCheckUtil.checkSystemCallPhoneAndStart(CommonPayOKActivity.this, "4001-234-567");
            }
        });
    }

}
