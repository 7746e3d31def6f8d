/*
 * A horizontal row of a minus button, a centred number and a plus button, all built in code. One
 * click handler serves both buttons and redraws the number after each change. The count starts at
 * 1 and has no upper bound of its own.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件: a number between a − and a + button; it never goes below 1.
 */
public class XAddAndSubView extends LinearLayout implements View.OnClickListener {

    private int num = 1;
    private TextView numText;
    private Button subButton;

    public XAddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = new Button(context);
        subButton.setText("−");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        // At least two ems wide, so the row keeps its width when the number grows from one digit
        // to two.
        numText.setMinEms(2);
        Button addButton = new Button(context);
        addButton.setText("+");
        addView(subButton);
        addView(numText);
        addView(addButton);
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        showNum();
    }

    public int getNum() {
        return num;
    }

    @Override
    public void onClick(View v) {
        // Any click not from subButton counts as plus; at 1 the minus button keeps 1 via
        // Math.max(1, 0).
        num = v == subButton ? Math.max(1, num - 1) : num + 1;
        showNum();
    }

    private void showNum() {
        numText.setText(String.valueOf(num));
    }
}
