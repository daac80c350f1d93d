/*
 * Clickable text span that opens its stored title and URL in WebViewActivity when tapped, and
 * draws its text in a fixed dark color with no link underline.
 */
package com.wellevio.driver.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellevio.driver.WebViewActivity;

public class WebClickSpan extends ClickableSpan {

    String title,url;

    public WebClickSpan(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View view) {
        WebViewActivity.startActivity(view.getContext(), title, url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        // Replaces the default link styling entirely, so the TextView's link color is not used.
        paint.setColor(Color.parseColor("#1B1C33"));
        paint.setUnderlineText(false);
    }
}
