/*
 * Shows a dialog-style page with a card image and a close button, choosing the header and image
 * from the "type" extra. The page sets result 0 (RESULT_CANCELED) at the start and changes it to
 * -1 (RESULT_OK) with the same type only when the button is pressed. Leaving the page any other
 * way therefore reports cancellation.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.wellevio.paybag.utils.ViewUtils;

public class AuthMyRengZhengCardAlertActivity extends AuthBaseActivity {
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_my_base_card_upload_alert);
       setResult(0);
       // The launching intent must carry a "type" string extra. A value of "0" selects the first
       // header and card image, and any other value selects the second.
       this.type =  getIntent().getExtras().getString("type");
        RelativeLayout layout_header1 =(RelativeLayout)findViewById(R.id.layout_header1);
        RelativeLayout layout_header2 =(RelativeLayout)findViewById(R.id.layout_header2);
        if(type.equals("0")){
            layout_header1.setVisibility(View.VISIBLE);
        }else{
            layout_header2.setVisibility(View.VISIBLE);
        }
        // The image is the screen width minus 72dp wide, with a 600:380 aspect ratio. For example,
        // on a 1080px screen where dip2px gives 216px, w = 864 and the height is 864 * 380 / 600 =
        // 547 after integer division.
        int w = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()  - ViewUtils.dip2px(this,72);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,w * 380 / 600);


        RelativeLayout imageLayout =(RelativeLayout)findViewById(R.id.imageLayout);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        if(type.equals("0")){
            image.setImageResource(R.drawable.base_card_1);
        }else{
            image.setImageResource(R.drawable.base_card_2);
        }

        imageLayout.addView(image,params);
        Button button =(Button)findViewById(R.id.closeButton);
        button.setText("我知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.putExtra("type",type);
                // The type is sent back so the caller can tell which card prompt was confirmed.
                setResult(-1,intent);
                finish();
            }
        });

    }




}
