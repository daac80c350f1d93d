/*
 * Works with application signatures for a given package name. getSign and getRawSignature take a
 * Context and package name and return what JniLib1632883711 gives back. getMessageDigest turns a
 * byte array into a lowercase hexadecimal MD5 string.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;
import android.content.pm.Signature;

import com.bangcle.andJni.JniLib1632883711;

import java.security.MessageDigest;

public class SignUtil {

    public SignUtil() {
        JniLib1632883711.cV(this, 348);
    }
    
    /**
     * 获得应用的签名信息。
     * @param context
     * @param pkgName 要检查的应用包名
     */
    public static String getSign(Context context, String pkgName) {
        return (String) JniLib1632883711.cL(context, pkgName, 350);
    }

    /**
     * 计算MD5摘要并转为十六进制字符串
     */
    private static final String getMessageDigest(byte[] byteStr) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getInstance throws if MD5 is unavailable; the catch turns that, like any other
            // exception, into a null result.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteStr);
            byte[] md = messageDigest.digest();
            int j = md.length;
            // Two hex characters per digest byte, so the 16-byte MD5 digest gives a 32-character
            // string.
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the 0xf mask is what keeps
                // only the high nibble: 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to
                // 0xA, giving 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取应用程序签名信息
     *
     * @param context  应用上下文
     * @param pkgName  包名
     */
    private static Signature[] getRawSignature(Context context, String pkgName) {
        return (Signature[]) JniLib1632883711.cL(context, pkgName, 349);
    }
    
    
    
}
