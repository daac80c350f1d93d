/*
 * Holds the web page addresses for the user privacy policy and the user agreement.
 */
package com.wellevio.driver.util;

public class WebUrlUtils {
    public final static String yinsixieyi = "https://logistics.example/h5/#/subPackages/staticpage/private/index";//用户隐私
    public final static String yonghuxieyi = "https://logistics.example/h5/#/subPackages/staticpage/agreement/index";//用户协议
}
