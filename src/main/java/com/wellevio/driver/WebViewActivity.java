/*
 * Shows a web page under a title bar with a back button that closes the activity. startActivity
 * puts "title" and "url" extras into the intent, and initView reads them to set the title and load
 * the page.
 */
package com.wellevio.driver;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellevio.logistics.base.BaseWebViewActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;

public class WebViewActivity extends BaseWebViewActivity {
    String url,title;
    private HdNormalTitleConfig hdNormalTitleConfig;

    public static void startActivity(Context context,String title,String url){
        Intent intent=new Intent(context,WebViewActivity.class);
        intent.putExtra("title",title)
                .putExtra("url",url);
        context.startActivity(intent);
    }
    @Override
    public HdBaseTitleConfig getTitleConfig() {

        // The config is kept in a field so initView can change its title later. initView therefore
        // depends on this method having already run, since the field is only assigned here.
        hdNormalTitleConfig = new HdNormalTitleConfig()
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setShowBack(true)
        ;

        return hdNormalTitleConfig;
    }

    @Override
    public void initView() {
        super.initView();
        title=getIntent().getStringExtra("title");
        hdNormalTitleConfig.setTitle(title);
        // Updating the title after the bar was built requires this notification for the new text
        // to appear.
        notifyTitleChange();
        url=getIntent().getStringExtra("url");
        // A missing "url" extra passes null to loadUrl.
        loadUrl(url);
    }
    @Override
    public void load() {

    }
}
