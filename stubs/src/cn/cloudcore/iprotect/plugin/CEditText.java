// Stand-in for the secure-keyboard SDK's cn.cloudcore.iprotect.plugin.CEditText (proprietary,
// not on any registry): the password box of the bank verification screens, a plain EditText.
package cn.cloudcore.iprotect.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CEditText extends EditText {

    public CEditText(Context context) {
        super(context);
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
