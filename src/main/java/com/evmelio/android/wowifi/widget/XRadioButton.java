package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 支付方式选择按钮. It takes no touches itself: the row around it handles the tap and sets the
 * checked state of every choice, so exactly one stays checked.
 */
public class XRadioButton extends RadioButton {

    public XRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }
}
