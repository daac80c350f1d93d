/*
 * TextView for a condition label that turns blue when selected. When unselected it goes black only
 * if its text still equals originText, and stays blue if the text has been changed. setOriginText
 * should run first: with originText null, the equals check is false and deselected text stays
 * blue.
 */
package com.wellevio.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellevio.logistics.R;

@SuppressLint("AppCompatCustomView")
public class ConditionTextView extends TextView {

    private String originText;

    public ConditionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginText(String originText){
        this.originText = originText;
        this.setText(originText);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected){
            this.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_0055FF));
        }else {
            if (this.getText().toString().equals(originText)){
                this.setTextColor(ContextCompat.getColor(getContext(),R.color.color_common_black));
            }
            else {
                this.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_0055FF));
            }
        }
    }
}
