/*
 * Clickable span for the privacy-policy link. It is styled blue with no underline or shadow, and a
 * tap starts WebViewActivity carrying the policy title and page address as extras. The host
 * TextView's highlight color is then made transparent, so the pressed link shows no colored
 * background.
 */
package com.wellevio.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wellevio.driver.WebViewActivity;

//隐私政策部分装饰
public class UserPolicyAbleSpan extends ClickableSpan {

    private String string;
    private Context context;
    private TextView tv;

    public UserPolicyAbleSpan(String string, Context context, TextView tv) {
        this.string = string;
        this.context = context;
        this.tv = tv;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //设置为蓝色
        ds.setColor(Color.parseColor("#366EFF"));
        //去除下划线
        ds.setUnderlineText(false);
        // These paint settings are reapplied on every draw of the span.
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Extras use the same "title" and "url" keys as the agreement span.
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://logistics.example/h5/#/subPackages/staticpage/private/index");
        context.startActivity(intent);
        // Transparent highlight hides the press tint that the TextView would otherwise draw behind
        // the link.
        tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }
}
