/*
 * Shows a dialog-style screen with one of two card sample images, chosen by the "type" extra, and
 * returns that type with an OK result when its button is tapped. The result is set to cancelled
 * first, so leaving any other way reports a cancel.
 */
package com.wellevio.paybag.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.utils.ViewUtils;

public class V40MyRengZhengCardAlertActivity extends V40CheHang168Activity {
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v40_my_base_card_upload_alert_pay_bag);
        // Default result, so that closing the screen with back reports cancelled rather than OK.
        setResult(Activity.RESULT_CANCELED);
        // "type" must be present in the extras; "0" picks the first header and image, and any
        // other value picks the second.
        type = getIntent().getExtras().getString("type");

        RelativeLayout.LayoutParams params;
        RelativeLayout layoutHeader1 = (RelativeLayout) this.findViewById(R.id.layout_header1);
        RelativeLayout layoutHeader2 = (RelativeLayout) this.findViewById(R.id.layout_header2);
        if (type.equals("0")) {
            layoutHeader1.setVisibility(View.VISIBLE);
        } else {
            layoutHeader2.setVisibility(View.VISIBLE);
        }

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The image is the screen width minus 72dp, with height in a 600:380 ratio; for example, a
        // width of 900px gives a height of 570px.
        int width = wm.getDefaultDisplay().getWidth() - ViewUtils.dip2px(this, 72);
        int height = 380 * width / 600;
        params = new RelativeLayout.LayoutParams(width, height);

        RelativeLayout imageLayout = (RelativeLayout) this.findViewById(R.id.imageLayout);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.FIT_XY); //设置Image的缩放方式

        if (type.equals("0")) {
            imageView.setImageResource(R.drawable.base_card_1_pay_bag);
        } else {
            imageView.setImageResource(R.drawable.base_card_2_pay_bag);
        }
        imageLayout.addView(imageView, params);

        Button btClose = (Button) this.findViewById(R.id.closeButton);
        btClose.setText("我知道了");
        btClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the type back so the caller knows which card was shown.
                intent.putExtra("type",type);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
