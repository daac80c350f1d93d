/*
 * A clickable span drawn as grey text without underline; a tap opens V40WebActivity with a fixed
 * title and agreement URL as the "title" and "url" extras.
 */
package com.wellevio.paybag.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wellevio.paybag.activity.V40WebActivity;

public class UserAgreementAbleSpan extends ClickableSpan {
    private String string;
    private Context context;
    private TextView tv;

    public UserAgreementAbleSpan(String string, Context context, TextView tv) {
        this.string = string;
        this.context = context;
        this.tv = tv;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link styling, so the span does not pick up the link colour or
        // underline.
        ds.setColor(Color.parseColor("#999999"));
        ds.setUnderlineText(false);//去掉下划线
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, V40WebActivity.class);
        intent.putExtra("title", "用户服务协议");
        intent.putExtra("url", "https://saas.example/vstatic/v240/userspecification/serviceagreement.html");
        context.startActivity(intent);
        // A transparent highlight keeps the tapped span from staying tinted after the click.
        tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }
}
