/*
 * Shows the vehicle-source deposit protocol as a web page and, when submit is tapped, asks the
 * presenter to handle the bailTipShow request. As the view side of that contract, this activity
 * supplies the request parameters through getMyBailTipShowParams, opens the payment screen in
 * myBailTipShowSuc, and hides its loader in end().
 */
package com.wellevio.paybag.activity.pay.money;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.CommonPayActivity;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.mvp.interfaces.CarSourceBailMoneyProtocolActivityContact;
import com.wellevio.paybag.mvp.presenter.CarSourceBailMoneyProtocolActivityPresenterImpl;
import com.wellevio.paybag.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

public class CarSourceBailMoneyProtocolActivity extends V40CheHang168Activity implements CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityView {

    private WebView mWebView;
    private CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityPresenter iCarSourceBailMoneyProtocolActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_bail_money_protocol_layout_pay_bag);
        initView();
        initListener();
        // The presenter is created after initListener, which is safe because the click handler
        // only uses it once onCreate has returned.
        iCarSourceBailMoneyProtocolActivityPresenter = new CarSourceBailMoneyProtocolActivityPresenterImpl(this);
    }

    private void initView() {
        showBackButton();
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("车源保证金");

        mWebView = (WebView) findViewById(R.id.web_view);
        // The protocol page is a fixed path under NetWorkUtils.BASE_HTML_URL, loaded with the
        // WebView's default settings.
        mWebView.loadUrl(NetWorkUtils.BASE_HTML_URL + "deposit/index.html");
    }

    private void initListener() {
        findViewById(R.id.to_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCarSourceBailMoneyProtocolActivityPresenter.handleMyBailTipShow();
                // The loader stays up until the presenter calls end(), which hides it.
                showProgressLoading("");
            }
        });
    }

    @Override
    public Map<String, Object> getMyBailTipShowParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("c", "my");
        params.put("m", "bailTipShow");
        return params;
    }

    @Override
    public void myBailTipShowSuc() {
        // Calls CommonPayActivity.actionStart with these fixed arguments, then finishes so the
        // back key from payment skips this protocol page.
        CommonPayActivity.actionStart(this,3,"",1);
        finish();
    }

    @Override
    public void end() {
        disProgressLoading();
    }
}
