/*
 * String helpers for grouping phone digits, checking phone length, removing spaces, and joining
 * image links into a brace-wrapped list of quoted items.
 */
package com.wellevio.driver.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    public static String addSpaceForPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Only plain spaces are removed, so a number that is already grouped gets regrouped the
        // same way.
        phone = phone.replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder s= new StringBuilder(phone);
        String splitCharacter = " ";
        //判断手机号逆序排列处理之后的新手机号
        s.reverse();
        // Groups digits from the right: the text is reversed, a space is put after every fourth
        // character except at the end, and the result is reversed back. "13800138000" becomes "138
        // 0013 8000".
        StringBuilder retstr=new StringBuilder();
        for(int i=1; i<=s.length(); i++){

            if(i%4 == 0 && i != s.length()){
                retstr.append(s.charAt(i-1)+splitCharacter);
            }else{
                retstr.append(s.charAt(i-1));
            }

        }

        return retstr.reverse().toString();
    }

    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }

        // Only the length is checked, and 11 or more characters pass; the content is not examined.
        if (mobiles.length()<11) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 去除空格
     * @param text
     * @return
     */
    public static String getTextTrim(String text) {
        // Throws NullPointerException for null text, unlike the phone helpers above.
        return text.replaceAll(" ", "");
    }
    /**
     * 拼装图片链接成 "{"abc","bcd"}"
     * @param list
     * @return
     */
    public static String changeListToStringForImage(List<String> list){
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if(!list.isEmpty()){
            for(String s : list)
            {
                sb.append("\"");
                sb.append(s);
                sb.append("\"");
                sb.append(",");
            }
            // Drops the trailing comma: ["a","b"] gives {"a","b"}, and an empty list skips this
            // step and gives "{}". Elements are not escaped.
            sb.deleteCharAt(sb.length()-1);
        }
        sb.append("}");
        return sb.toString();
    }
}
