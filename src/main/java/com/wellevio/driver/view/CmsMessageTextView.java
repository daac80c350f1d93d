/*
 * TextView that justifies plain String text by drawing each line one character at a time,
 * spreading the leftover width evenly between characters so the line reaches both padding edges.
 * onDraw walks the Layout's lines and hands every line except the last to drawScaledText; the last
 * line is drawn left-aligned. When the alignOnlyOneLine attribute is set and the text fits on one
 * line, that single line is justified too. Spanned or other non-String text falls back to normal
 * TextView drawing.
 */
package com.wellevio.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.wellevio.logistics.R;

/**
 * 使两端对称
 *
 */
@SuppressLint("AppCompatCustomView")
public class CmsMessageTextView extends AppCompatTextView {

    /**
     * Read from the first attribute of Message_AlignTextView; defaults to false.
     */
    private boolean alignOnlyOneLine;

    public CmsMessageTextView(Context context) {
        this(context, null);
    }

    public CmsMessageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsMessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Message_AlignTextView);

        alignOnlyOneLine = a.getBoolean(0, false);
        a.recycle();
        // Reapplies the current color so the override below copies it into the paint that the
        // manual drawText calls use.
        setTextColor(getCurrentTextColor());

    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // onDraw draws with getPaint directly, so the paint color must follow every text color
        // change.
        getPaint().setColor(color);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        String text = null;

        CharSequence charSequence = getText();
        // Only a plain String can be cut by the layout's character offsets; styled CharSequence
        // text keeps the default drawing.
        if (charSequence instanceof String) {
            text = (String) getText();
        } else {
            super.onDraw(canvas);
            return;
        }

        Layout layout = getLayout();
        // Before the first layout pass there is no Layout to read line offsets from, so default
        // drawing is used.
        if (null == layout) {
            super.onDraw(canvas);
            return;
        }

        for (int i = 0; i < layout.getLineCount(); ++i) {

            // Layout baselines are relative to the text area, so top padding is added to get
            // canvas coordinates.
            int lineBaseLine = layout.getLineBaseline(i) + getPaddingTop();

            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);


            if (alignOnlyOneLine && layout.getLineCount() == 1) {
                float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String substring = text.substring(lineStart, lineEnd);
                drawScaledText(canvas, substring, lineBaseLine, desiredWidth);
            } else {

                // The last line is drawn unstretched from lineStart to the end of the text, and
                // the loop stops there.
                if (i == layout.getLineCount() - 1) {
                    String substring = text.substring(lineStart);
                    canvas.drawText(substring, getPaddingLeft(), lineBaseLine, getPaint());
                    break;
                }

                // This is the line's natural width; drawScaledText splits the rest of the content
                // width into gaps.
                float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String substring = text.substring(lineStart, lineEnd);

                drawScaledText(canvas, substring, lineBaseLine, desiredWidth);


            }

        }
    }

    /**
     * Example: content width 300, natural width 240 and 5 characters give 4 gaps and d = 15, so
     * each character starts 15 pixels further right than its natural position.
     */
    private void drawScaledText(Canvas canvas, String line, float baseLine, float lineWidth) {
        float xx = this.getPaddingLeft();

        if (line.length() < 1) return;

        // A line ending in a newline is a paragraph end and is drawn unstretched like a last line.
        // A one-character line has no gap to divide by, which avoids division by zero.
        boolean lastLine = line.charAt(line.length() - 1) == '\n';

        int gaps = line.length() - 1;

        if (lastLine || gaps == 0) {

            canvas.drawText(line, xx, baseLine, this.getPaint());
            return;
        }

        // spread the remaining width evenly between the characters
        float d = (getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight()) / gaps;

        for (int i = 0; i < line.length(); ++i) {

            String c = String.valueOf(line.charAt(i));
            // Each character is measured on its own, so x advances by that glyph's width plus the
            // shared gap.
            float cw = StaticLayout.getDesiredWidth(c, this.getPaint());

            canvas.drawText(c, xx, baseLine, this.getPaint());
            xx += cw + d;
        }
    }
}
