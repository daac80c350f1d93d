/*
 * Confirms that a withdrawal request was submitted. The shared scroll-view base builds the titled
 * layout, and the header's right-side controls are hidden. The amount and two time texts come from
 * the intent extras "money", "time1" and "time2". The confirm button closes the screen.
 */
package com.wellevio.paybag.activity.pay.money;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168ScrollViewActivity;

public class V40MyMoneyOutOKActivity extends V40CheHang168ScrollViewActivity {
    private String mToolbarTitleText;

    private void initHeader() {
        setContentViewAndInitTitle(mToolbarTitleText, R.layout.v40_my_money_out_ok_pay_bag, 0, true, "", 0, null, null);
        TextView rightTv = findViewById(R.id.rightText);
        rightTv.setVisibility(View.GONE);
        ImageView rightImageView = findViewById(R.id.rightImg);
        rightImageView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before `initHeader`, which passes it to `setContentViewAndInitTitle`.
        mToolbarTitleText = "提现申请";
        initHeader();
        TextView itemSubBalance1 = (TextView) findViewById(R.id.titleText1);
        itemSubBalance1.setText("提现申请已成功提交");
        TextView itemSubBalance10 = (TextView) findViewById(R.id.titleText2);
        itemSubBalance10.setText("提现金额 ");
        TextView itemSubBalance2 = (TextView) findViewById(R.id.moneyText);
        // The caller must supply extras. `getExtras()` is dereferenced directly, and a missing
        // "money" would display as "null元".
        itemSubBalance2.setText(getIntent().getExtras().getString("money") + "元");
        TextView itemSubBalance3 = (TextView) findViewById(R.id.itemContent1);
        itemSubBalance3.setText(getIntent().getExtras().getString("time1"));
        TextView itemSubBalance4 = (TextView) findViewById(R.id.itemContent2);
        itemSubBalance4.setText(getIntent().getExtras().getString("time2"));
        Button bt = findViewById(R.id.okButton);
        bt.setText("确认");
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only finishes this activity; no result is returned to the caller.
                finish();
            }
        });
    }
}
