/*
 * A password field whose text can be shown or hidden. The constructor reads an optional hint
 * resource, inflates an outer layout into this view, then inflates a separate child layout holding
 * a check box and an edit text and adds it into the outer layout's inner container. The view
 * registers itself as the check box's listener, so toggling the box switches the edit text between
 * plain and masked display. Callers reach the edit text through getPasswordEdit.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmelio.android.wowifi.R;

/**
 * 密码输入框，可显示和隐藏密码
 *
 */
public class XPasswordLayout extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox checkEye;
	private EditText passwordEdit;
	private LayoutInflater inflater;
	private LinearLayout passwordLayout;
	private View view;
	/**
	 * Inflated without a parent and attached by hand to passwordLayout; the check box and edit
	 * text are looked up inside it, not in view.
	 */
	private View childView;
	private int hint;

	/**
	 * 构造函数，得到布局的属性
	 * 
	 * @param context
	 * @param attrs
	 */
	public XPasswordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initUI(Context context, AttributeSet attrs) {
		// Attributes are read before inflating, and the hint is applied once the edit text exists;
		// after recycle the TypedArray must not be used.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ownEditText);
		// A result of 0 means no hint was given, so the hint from the child layout is kept.
		hint = typedArray.getResourceId(R.styleable.ownEditText_hint, 0);
		typedArray.recycle();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.x_password_layout, this, true);
		passwordLayout = (LinearLayout) view
				.findViewById(R.id.ll_modify_password_original);
		// createView uses the inflater field, so it must run after the inflater is assigned above.
		childView = createView();

		checkEye = (CheckBox) childView.findViewById(R.id.check_eye);
		passwordEdit = (EditText) childView.findViewById(R.id.password_edit);
		if (hint > 0) {
			passwordEdit.setHint(hint);
		}
		this.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		childView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		passwordLayout.addView(childView);
		// Until the box is first toggled, the edit text keeps whatever transformation the child
		// layout gives it.
		checkEye.setOnCheckedChangeListener(this);
	}

	/**
	 * 创建View
	 * 
	 * @return
	 */
	private View createView() {
		// With a null parent the root's XML layout params are not applied; initUI sets params
		// before adding the view.
		View view = inflater.inflate(R.layout.x_password_child_llayout, null);
		return view;
	}

	/**
	 * 得到输入框
	 * 
	 * @return
	 */
	public EditText getPasswordEdit() {
		return passwordEdit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checked shows the characters as typed; unchecked masks them with dots.
		if (isChecked) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
