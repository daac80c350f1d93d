/*
 * Holds one shared PAFundVerify and the settings it was built with. All access is synchronized on
 * the class, so init and getFundVerify on different threads never see a half-set state.
 */
package com.wellevio.paybag.utils;

import android.content.Context;

import com.pingan.bank.libs.fundverify.PAFundVerify;

/**
 * 持有银行支付密码控件（PAFundVerify）。GlobalUtils.init 在子线程中调用 init 创建它，
 * MoneyBagService 通过 getFundVerify 使用；init 尚未完成时按正式环境创建。
 */
public class MoneyBagHelper {

    private static PAFundVerify fundVerify;
    private static Context appContext;
    private static boolean debug = false;
    private static boolean preferOld = false;

    /**
     * @param context   Application
     * @param isDebug   银行控件是否使用测试环境
     * @param isPreferOld 是否优先使用旧版控件
     */
    public static synchronized void init(Context context, boolean isDebug, boolean isPreferOld) {
        // The application context is stored so the kept context outlives any single activity; the
        // given context is used only when there is none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debug = isDebug;
        preferOld = isPreferOld;
        fundVerify = new PAFundVerify(appContext, isDebug, isPreferOld);
    }

    public static synchronized PAFundVerify getFundVerify(Context context) {
        // Once created, the instance is reused here, and a later init call replaces it.
        if (fundVerify == null) {
            Context ctx = appContext != null ? appContext : context.getApplicationContext();
            fundVerify = new PAFundVerify(ctx != null ? ctx : context, debug, preferOld);
        }
        return fundVerify;
    }
}
