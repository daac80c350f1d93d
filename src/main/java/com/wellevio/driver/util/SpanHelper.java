/*
 * Styles parts of a TextView's text with spans. The three static methods find each occurrence of a
 * tag string from left to right and put one color, size or bold span on each occurrence before
 * setting the whole text on the view. The nested Bulider class appends pieces to one
 * SpannableStringBuilder and tracks the range of the latest piece, so each styling call made after
 * addContent applies only to that piece.
 */
package com.wellevio.driver.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class SpanHelper {
    public static void setTagColor(String params, String asink, int color, TextView textView) {
        SpannableString sp_name = new SpannableString(params);
        int currentIndex = 0;
        // The search resumes just after each match, so overlapping matches aren't styled: in "aaa"
        // with tag "aa", only the first two characters get the span.
        while (params.indexOf(asink, currentIndex) != -1) {
            int mindex = params.indexOf(asink, currentIndex);
            currentIndex = mindex + asink.length();
            sp_name.setSpan(new ForegroundColorSpan(color), mindex, currentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp_name);
    }

    /**
     * 设置部分大小
     */
    public static void setTagSize(String params, String asink, int textSize, boolean dip, TextView textView) {
        SpannableString sp_name = new SpannableString(params);
        int currentIndex = 0;
        while (params.indexOf(asink, currentIndex) != -1) {
            int mindex = params.indexOf(asink, currentIndex);
            currentIndex = mindex + asink.length();
            // With dip true, textSize is read as dp; with dip false, it is read as pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, dip);
            sp_name.setSpan(sizeSpan, mindex, currentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp_name);
    }

    /**
     * 设置部分粗体
     */
    public static void setTagBold(String content, String tag, boolean boldIt, TextView textView) {
        SpannableString sp_name = new SpannableString(content);
        int currentIndex = 0;
        while (content.indexOf(tag, currentIndex) != -1) {
            int mindex = content.indexOf(tag, currentIndex);
            currentIndex = mindex + tag.length();
            // When boldIt is false, a NORMAL style span is applied, which adds no bold.
            int type = Typeface.NORMAL;
            if (boldIt) {
                type = Typeface.BOLD;
            }
            StyleSpan styleSpan = new StyleSpan(type);
            sp_name.setSpan(styleSpan, mindex, currentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp_name);
    }


    public static class Bulider {
        /**
         * Collects every piece. build returns this same instance, so later calls keep changing the
         * returned text.
         */
        private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        /**
         * start and end bound the most recently added piece, and every styling method uses this
         * range.
         */
        private int start;
        private int end;

        /**
         * 设置添加的message 几个start和end
         * @param message
         * @return
         */
        public Bulider addContent(CharSequence message){
            stringBuilder.append(message);
            // Moves start to the previous end so that the range covers only the new text: after
            // adding "ab" and then "cde", start is 2 and end is 5.
            if(start != end){
                start = end;
            }
            end = stringBuilder.length();
            return this;
        }
        /**
         * 设置dp 大小
         *
         * @return
         */
        public Bulider setDpSize(int textSize, boolean dip) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, dip);
            stringBuilder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置文字的颜色
         *
         * @param color
         * @return
         */
        public Bulider setColor(int color) {
            stringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        /**
         * 设置文字的颜色
         *
         * @param color
         * @return
         */
        public Bulider setColor(String color) {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and color names such as "red"; any other
            // string throws IllegalArgumentException.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        /**
         * 设置是否粗体
         *
         * @param boldIt
         * @return
         */
        public Bulider setBold(boolean boldIt) {
            int type = Typeface.NORMAL;
            if (boldIt) {
                type = Typeface.BOLD;
            }
            StyleSpan styleSpan = new StyleSpan(type);
            stringBuilder.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        /**
         * 设置点击跳转网页
         *
         * @return
         */
        public Bulider setWebSpan(String title, String webUrl) {
            // A tap on this range opens title and webUrl through WebClickSpan. The TextView needs
            // a movement method such as LinkMovementMethod for taps to reach the span.
            WebClickSpan span = new WebClickSpan(title,webUrl);
            stringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        public SpannableStringBuilder build() {
            return stringBuilder;
        }

        /**
         * Returns the total length of everything appended so far, not just the last piece.
         */
        public int length(){
            return  stringBuilder.length();
        }

    }
}
