/*
 * Adds a right-hand clear icon to an edit text; the icon shows only while the field has focus and
 * holds text. Releasing a touch over the icon empties the field. Focus changes and text changes
 * both go through setClearIconVisible, which swaps only the right compound drawable and keeps the
 * other three. The icon is the right drawable given in XML, or a default image if there is none.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    private Context mContext;


    public ClearEditText(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
        this.mContext = context;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before init because init converts dp values with mContext.
        this.mContext = context;
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3,）
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.ic_edit_clear);
        }
        // Bounds are required because setCompoundDrawables draws with the bounds the drawable
        // already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        setCompoundDrawablePadding(LgtCommonUtils.dp2px(mContext,10));
        // Gives 10 dp right padding plus 10 dp between the text and the icon, and sets top and
        // bottom padding to zero.
        setPadding(getPaddingLeft(), 0, LgtCommonUtils.dp2px(mContext,10), 0);
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 -
     * (EditText的避免图标到控件右边的间距 - 控件的内边距 - 图标的宽度  和)
     * EditText的宽度 - 控件的内边距
     * 之间我们就算点击了图标，竖直方向就没有考虑
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checks the current right drawable, so a touch where the hidden icon would be does
            // nothing.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone spans the icon and its drawable padding. For example, width 600,
                // total right padding 80 and right padding 20 give x between 520 and 580. Vertical
                // position is not checked.
                boolean tounchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (tounchable) {
                    // Clearing fires onTextChanged with length 0, which hides the icon while the
                    // field is focused.
                    setText("");
                }
            }
        }
        // The event still reaches the superclass, so cursor and focus handling continue as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for onTextChanged, which updates the icon only while focused. Text set in code on
        // an unfocused field therefore shows no icon.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示清除图标
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
