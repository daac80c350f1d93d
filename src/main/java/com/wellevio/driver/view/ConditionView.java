/*
 * Vertical bar of up to three clickable condition rows inflated from
 * include_condition_view_driver, each row pairing a container with a ConditionTextView. The
 * conditionCount attribute hides trailing rows. A row click marks its label selected and reports
 * the row's 1-based position to the OnConditionClickListener. Callers set labels with setInitText
 * and toggle selection with setSelect, and can reach the row views through the getters.
 */
package com.wellevio.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class ConditionView extends LinearLayout {

    private LinearLayout ll_first_condition, ll_second_condition, ll_third_condition;
    private ConditionTextView tv_first_condition, tv_second_condition, tv_third_condition;

    /**
     * Read from the first attribute of conditionView. A value of 1 hides rows two and three, 2
     * hides row three, and any other value shows all three.
     */
    private int conditionCount = 3;
    private OnConditionClickListener onConditionClickListener;

    public ConditionView(Context context) {
        this(context, null);
    }

    public ConditionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.conditionView);

        this.conditionCount = ta.getInt(0, 3);

        ta.recycle();

        // init must run after conditionCount is read, since it sets the row visibility from that
        // value.
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        // Inflating with this as the root attaches the rows as children, so findViewById below
        // finds them; an id missing from the layout leaves its field null.
        inflate(getContext(), R.layout.include_condition_view_driver, this);
        ll_first_condition = findViewById(R.id.ll_first_condition);
        tv_first_condition = findViewById(R.id.tv_first_condition);
        ll_second_condition = findViewById(R.id.ll_second_condition);
        tv_second_condition = findViewById(R.id.tv_second_condition);
        ll_third_condition = findViewById(R.id.ll_third_condition);
        tv_third_condition = findViewById(R.id.tv_third_condition);

        ll_second_condition.setVisibility(conditionCount == 1 ? GONE : VISIBLE);
        ll_third_condition.setVisibility(conditionCount == 1 || conditionCount == 2 ? GONE : VISIBLE);


        // A click only selects its own label. Nothing here deselects the other rows, so the
        // listener or caller clears them with setSelect.
        ll_first_condition.setOnClickListener(v -> {
            tv_first_condition.setSelected(true);
            if (onConditionClickListener != null) {
                onConditionClickListener.onConditionClick(1);
            }
        });

        ll_second_condition.setOnClickListener(v -> {
            tv_second_condition.setSelected(true);
            if (onConditionClickListener != null) {
                onConditionClickListener.onConditionClick(2);
            }
        });

        ll_third_condition.setOnClickListener(v -> {
            tv_third_condition.setSelected(true);
            if (onConditionClickListener != null) {
                onConditionClickListener.onConditionClick(3);
            }

        });
    }

    public interface OnConditionClickListener {
        void onConditionClick(int position);
    }

    public LinearLayout getLl_first_condition() {
        return ll_first_condition;
    }

    public TextView getTv_first_condition() {
        return tv_first_condition;
    }

    public LinearLayout getLl_second_condition() {
        return ll_second_condition;
    }

    public TextView getTv_second_condition() {
        return tv_second_condition;
    }

    public LinearLayout getLl_third_condition() {
        return ll_third_condition;
    }

    public TextView getTv_third_condition() {
        return tv_third_condition;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ConditionView setOnConditionClickListener(OnConditionClickListener conditionClickListener) {
        this.onConditionClickListener = conditionClickListener;
        return this;
    }

    /**
     * Positions outside 1 to 3 are ignored.
     */
    public void setSelect(int position,boolean isSelect){
        if(position==1){
            tv_first_condition.setSelected(isSelect);
        }
        if(position==2){
            tv_second_condition.setSelected(isSelect);
        }
        if(position==3){
            tv_third_condition.setSelected(isSelect);
        }
    }

    /**
     * Arguments map in order to rows 1 to 3: arguments past the third are skipped, and missing
     * ones leave later rows unchanged. Each goes through setOriginText, so it also becomes the
     * reference text for the black/blue choice.
     */
    public void setInitText(String ...str){
        for (int i = 1; i <= str.length; i++) {
            if(i==1){
                tv_first_condition.setOriginText(str[0]);
            }
            if(i==2){
                tv_second_condition.setOriginText(str[1]);
            }
            if(i==3){
                tv_third_condition.setOriginText(str[2]);
            }
        }

    }
}
