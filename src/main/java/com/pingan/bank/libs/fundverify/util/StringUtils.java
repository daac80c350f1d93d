/*
 * String helpers: colouring regex matches in HTML-stripped text, converting between streams and
 * strings, formatting amounts with grouping commas and fixed decimals, masking account numbers,
 * and checking mobile and card numbers. formatAmt fixes the fraction length, then hands off to the
 * three-argument formatAmount, which reads its input as plain digits with number implied decimal
 * places. The remaining members delegate to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bangcle.andJni.JniLib1632883711;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    
    /**
     * 关键词高亮变色
     *
     * @param target       要匹配的字符串
     * @param regex        需要高亮的关键字
     * @param color        需要高亮的颜色
     */
    public static SpannableString parse(String target, String regex, int color)
    {
        // Matching runs on the tag-stripped text, so match offsets index that plain string and
        // tags in target never match.
        String string = Html.fromHtml(target).toString();
        SpannableString spannableString = new SpannableString(string);
        Pattern pattern = Pattern.compile(regex);                                        // 正则表达式    
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) 
        {                                        // 查找相匹配的字符    
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // Every non-overlapping match is coloured; with SPAN_INCLUSIVE_EXCLUSIVE, text
            // inserted at a match's start takes the colour, text at its end does not.
            spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    public static InputStream stringToInputStream(String string){
        
        return (InputStream) JniLib1632883711.cL(string, 356);
        
    }
    
    
    public static String inputStreamToString(InputStream in) throws IOException {
            
            String line = "";
            
            BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(in));
            
            StringBuilder sb = new StringBuilder();
            
            // readLine drops line terminators, so lines are joined with no separator: "a\nb" comes
            // back as "ab".
            while ((line = mBufferedReader.readLine()) != null)
            {
                sb.append(new String(line.getBytes(), "UTF-8"));
            }
            
            return sb.toString();
            
            
    }
    
    /**
     * 
     * @param string
     * @param number  小数位数
     */
    public static String formatAmount(String string, int number,boolean islessthanone){
    	
    	// Empty, "null" or "0" becomes ten zeros, which formats to zero, e.g. 0.00 when number is
    	// 2.
    	if (TextUtils.isEmpty(string) || "null".equalsIgnoreCase(string) || "0".equalsIgnoreCase(string)) {
			string = "0000000000";
		}
    	
    	// Short input gets eight leading zeros so digits exist on both sides of the point: "5"
    	// with number 2 becomes 000000005 and ends as 0.05.
    	if(string.length() < number){
    		string = "00000000" + string;
    	}

    	if (string.contains(",")) {
    		string = string.replaceAll(",", "");
    	}
    	
    	boolean isNagtive = false;
    	
    	if(string.startsWith("-")){
    		isNagtive = true;
    		string = string.replaceAll("-", "");
    	}
			
    	// Dropping the point means the input is read as digits with number implied decimals:
    	// "1234.5" with number 2 becomes 12345 and ends as 123.45, hence formatAmt pads the
    	// fraction first.
    	if (string.contains(".")) {
    		string = string.replaceAll("\\.", "");
    	}
		

    	StringBuilder tempPoint = new StringBuilder(string);

    	if(tempPoint.length() < number)
    	{
    		return string;
    	}
    	
    	tempPoint.insert(tempPoint.length() - number, ".");
    	
		// BigDecimal drops leading zeros of the integer part but keeps the decimals: 00000000.00
		// becomes 0.00.
		BigDecimal bt = new BigDecimal(tempPoint.toString());

		
		tempPoint.delete(0, tempPoint.length());
		
		tempPoint.append(bt.toPlainString());
		
		// Reversed so the decimals and point come first and integer digits group in threes from
		// the right; for "123456", 2, true, 1234.56 becomes 65.4321, then "65." is split off,
		// leaving 4321.
		tempPoint.reverse();
    	
    	
    	StringBuilder lon = new StringBuilder();
    	if(number > 0)
    	{
    		
    		lon.append(tempPoint.subSequence(0, number + 1));
    		tempPoint.delete(0, number + 1);
    	}
    	
    	if(islessthanone){
    		// j is the length divided by 3 rounded up; each group gets a trailing comma: "432,"
    		// then "1,".
    		for(int i = 0, j = tempPoint.length() % 3 == 0 ? tempPoint.length()/3 : tempPoint.length()/3+1; i< j ; i++)
        	{
        		lon.append(tempPoint.subSequence(i*3, (i+1)*3 > tempPoint.length() ? tempPoint.length() : (i+1)*3)).append(",");
        	}
    	}
		
 
    	// Removes the last comma, so "65.432,1," becomes "65.432,1", which reversed gives
    	// 1,234.56.
    	lon.deleteCharAt(lon.length() - 1);
    	
    	if(isNagtive){
    		return lon.reverse().insert(0, "-").toString();
    	}
    	else{
    		return lon.reverse().toString();
    	}
 
    }
	
	/**
     * 
     * @param string
     * @param number  小数位数
     */
    public static String formatAmt(String string, int number, boolean isMinus){

    	if (TextUtils.isEmpty(string) || "null".equals(string)) {
    		string = "";
    	}
    	
    	int currentLen = 0;
    	if(string.contains(".")){
	    	String [] amts = string.split("\\.");
	    	currentLen = amts[1].length();
    	}  	
    	for(int i = currentLen ; i < number ; i++){
    		string += "0";
    	}
    	// Extra decimals are cut from the end, truncating rather than rounding: "12.345" with
    	// number 2 becomes "12.34".
    	for(int i = currentLen ; i > number ; i--){
    		string = string.substring(0, string.length() - 1);
    	}

    	return formatAmount(string, number, isMinus);
    }
    
    
    /**
     * 
     * @param str
     * @param start 前面几位显示
     * @param end 后面几位显示
     */
    public static String formatActNo(String str, int start, int end)
    {
        if(!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str) && !"0".equalsIgnoreCase(str))
        {
            try{
            	
                StringBuilder sb = new StringBuilder();
                // Keeps the first start and last end characters with one '*' per hidden character:
                // "6222021234567890" with 4 and 4 gives 6222********7890.
                sb.append(str.substring(0, start));
    
                for(int i = 0, j = str.length() - start -end; i < j; i++){
                 sb.append("*");
                }

                sb.append(str.substring((str.length() - end), str.length()));

                return sb.toString();
            }
            catch (Exception e){
                // An out-of-range start or end makes substring throw, which also yields "**".
                return "**";
            }
        }
        return "**";
    }

    /**
     * Validate Mobile Number
     * @param mobile
     */
    public static boolean validateMobileNumber(String mobile) {
    	String regex = "^(14|13|15|18)[0-9]{9}$";
        return Pattern.matches(regex, mobile);
    }

    /**             
     * 校验卡号
     * @param cardNo
     */
    public static boolean validateBankNumber(String cardNo) {
		String regex = "[0-9]{16}";
        return Pattern.matches(regex, cardNo);
    }
    
    public StringUtils() {
        JniLib1632883711.cV(this, 353);
    }
    
    public static String formatAmount(String string, int number) {
        return (String) JniLib1632883711.cL(string, number, 354);
    }
    
    public static SpannableString parse2(String target, int color) {
        return (SpannableString) JniLib1632883711.cL(target, color, 355);
    }
}
