/*
 * Parses a payment SDK result string into its three parts. The constructor splits on ';' and hands
 * each piece to gatValue, and the getters return what was found. For empty input, and for any key
 * that is missing, the field stays null.
 */
package com.wellevio.paybag.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // "resultStatus=..." does not start with "result=", so the two keys cannot overwrite
            // each other.
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo=")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * 取 key={value} 中的 value
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // Example: "resultStatus={9000}" gives prefix "resultStatus={" of length 14 and start 0,
        // the last '}' at 18, so the value is substring(14, 18) = "9000".
        int start = content.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        // The last '}' is used, so a value that itself holds braces is kept whole.
        int end = content.lastIndexOf("}");
        // "memo={}" gives an end equal to the value start and returns ""; only a '}' before the
        // value start takes this branch.
        if (end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
