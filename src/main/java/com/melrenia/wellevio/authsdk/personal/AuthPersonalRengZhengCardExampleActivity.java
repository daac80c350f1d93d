/*
 * Shows a full-screen example image for the personal certification card and closes with its own
 * slide animation when the close text is tapped; the image is picked from the value
 * AuthUtils.getFrom() returns.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

public class AuthPersonalRengZhengCardExampleActivity extends AuthBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_personal_rengzheng_example);

        ImageView bgImage = (ImageView) findViewById(R.id.bgImage);
        // getFrom() is read again for each branch. "1" and "4" each get their own drawable, and
        // any other value falls through to the default image.
        if(AuthUtils.getFrom().equals("1")){
            //车行
            bgImage.setImageResource(R.drawable.ch_rengzheng_ex);
        }else if(AuthUtils.getFrom().equals("4")){
            bgImage.setImageResource(R.drawable.cms_renzheng_ex);
        }else {
            //买车管家
            bgImage.setImageResource(R.drawable.mcgj_renzheng_ex);
        }

        TextView closeButton = (TextView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish(), so the close button and any other
        // finish() call both use these two animations instead of the system default.
        overridePendingTransition(R.anim.v40_activity_in2, R.anim.v40_activity_out2);
    }
}
