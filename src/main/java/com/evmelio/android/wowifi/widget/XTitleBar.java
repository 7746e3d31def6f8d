/*
 * A title bar built from an inflated layout with three horizontal containers: left, middle and
 * right. Callers add items through the create methods, which inflate small item layouts via
 * loadView and append them to the container that getContainerView picks for an Align value. Click
 * listeners are set on the container, not on the added item, so one listener serves everything in
 * that container and a later one replaces it. Shortcut methods wire common items: a back button
 * that finishes an activity or pops a fragment's back stack, a service button that opens the
 * customer service screen, and a middle title text.
 */
package com.evmelio.android.wowifi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.service.ActivityCustomerService;

/**
 * 自定义标题栏
 * 
 */
public class XTitleBar extends RelativeLayout {

	/**
	 * Selects which item layout createImageView inflates; NONE yields a plain empty ImageView.
	 */
	public enum Type {
		BACK_BUTTON, INDEX_BUTTON, SERVICE_BUTTON, SORT_BUTTON, HISTORY_ORDER_BUTTON, NONE
	}

	/**
	 * getContainerView treats any value other than HORIZONTAL_LEFT and HORIZONTAL_CENTER, null
	 * included, as the right container.
	 */
	public enum Align {
		HORIZONTAL_LEFT, HORIZONTAL_CENTER, HORIZONTAL_RIGHT
	}

	private LayoutInflater inflater;
	private LinearLayout leftView;
	private LinearLayout centerView;
	private LinearLayout rightView;
	/**
	 * Created lazily by setMidddleText, so repeated calls reuse one title view instead of stacking
	 * new ones.
	 */
	private TextView middleTextView;

	public XTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initUI(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the returned view is this title bar itself, and the three boxes
		// are found inside it.
		View view = inflater.inflate(R.layout.xtitlebar, this, true);
		leftView = (LinearLayout) view.findViewById(R.id.titlebar_left_box);
		centerView = (LinearLayout) view.findViewById(R.id.titlebar_middle_box);
		rightView = (LinearLayout) view.findViewById(R.id.titlebar_right_box);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		setBackgroundColor(getResources().getColor(R.color.main_default_color));
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 得到容器
	 * 
	 * @param align
	 * @return
	 */
	public ViewGroup getContainerView(Align align) {
		return align == Align.HORIZONTAL_LEFT ? leftView
				: (align == Align.HORIZONTAL_CENTER ? centerView : rightView);
	}

	/**
	 * 装载布局
	 * 
	 * @param layoutId
	 * @return
	 */
	public View loadView(int layoutId) {
		// Inflated with no parent, so the item's root XML layout params are dropped and the
		// container applies its own defaults when the view is added.
		return (View) inflater.inflate(layoutId, null);
	}

	/**
	 * 创建View
	 * 
	 * @param align
	 * @param view
	 * @param onClickListener
	 * @return
	 */
	public View createView(Align align, View view, OnClickListener listener) {
		// addView throws if the view already has a parent, so each view can be passed in only
		// once.
		getContainerView(align).addView(view);
		if (listener != null) {
			// Because the listener goes on the container, a tap anywhere in that box fires it, and
			// it replaces any listener set earlier for the same Align.
			getContainerView(align).setOnClickListener(listener);
		}
		return view;
	}

	/**
	 * 创建ToggleButton
	 * 
	 * @return
	 */
	public ToggleButton createWifiToggleButton() {
		ToggleButton togglebutton = (ToggleButton) loadView(R.layout.xtitlebar_item_togglebutton);
		if (togglebutton != null) {
			// Always added to the right container with no listener; the caller wires up the toggle
			// itself.
			getContainerView(Align.HORIZONTAL_RIGHT).addView(togglebutton);
		}
		return togglebutton;
	}

	/**
	 * 创建图标
	 * 
	 * @param align
	 * @param type
	 * @param onClickListener
	 * @return
	 */
	public ImageView createImageView(Align align, Type type,
			OnClickListener listener) {
		// Stays null for a null type; then nothing is added and null is returned.
		ImageView imageView = null;
		if (type == Type.BACK_BUTTON) {
			imageView = (ImageView) loadView(R.layout.xtitlebar_item_back);
		} else if (type == Type.INDEX_BUTTON) {
			imageView = (ImageView) loadView(R.layout.xtitlebar_item_index);
		} else if (type == Type.SERVICE_BUTTON) {
			imageView = (ImageView) loadView(R.layout.xtitlebar_item_service);
		} else if (type == Type.SORT_BUTTON) {
			imageView = (ImageView) loadView(R.layout.xtitlebar_item_sort);
		} else if (type == Type.HISTORY_ORDER_BUTTON) {
			imageView = (ImageView) loadView(R.layout.xtitlebar_item_history_order);
		} else if (type == Type.NONE) {
			// An empty ImageView still lets the listener be set on the chosen container.
			imageView = new ImageView(getContext());
		}

		if (imageView != null) {
			getContainerView(align).addView(imageView);
			if (listener != null) {
				getContainerView(align).setOnClickListener(listener);
			}
		}

		return imageView;
	}

	/**
	 * 生成服务图标
	 * 
	 * @param activity
	 * @return
	 */
	public ImageView createServiceImageView(final Activity activity) {
		return createImageView(Align.HORIZONTAL_RIGHT, Type.SERVICE_BUTTON,
				new OnClickListener() {
					public void onClick(View v) {
						// Each tap starts the customer service screen from the captured activity.
						Intent intent = new Intent(activity,
								ActivityCustomerService.class);
						activity.startActivity(intent);
					}
				});
	}

	/**
	 * 返回键
	 * 
	 * @param activity
	 * @return
	 */
	public ImageView createActivityBackImageView(final Activity activity) {
		return createImageView(Align.HORIZONTAL_LEFT, Type.BACK_BUTTON,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// finish closes the whole captured activity, not only the view holding the
						// bar.
						activity.finish();
					}
				});
	}

	/**
	 * 返回键
	 * 
	 * @param activity
	 * @return
	 */
	public ImageView createActivityBackImageView(final Activity activity,OnClickListener listener) {
		// Here the activity is not used; the caller's listener alone decides what a tap does, and
		// a null listener leaves the container's existing one in place.
		return createImageView(Align.HORIZONTAL_LEFT, Type.BACK_BUTTON,listener);
	}

	/**
	 * fragment返回
	 * 
	 * @param fragment
	 * @return
	 */
	public ImageView createFragmentBackImageView(final Fragment fragment) {
		return createImageView(Align.HORIZONTAL_LEFT, Type.BACK_BUTTON,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// popBackStack is asynchronous; it removes the top entry of the fragment's
						// manager stack, and does nothing if the stack is empty.
						fragment.getFragmentManager().popBackStack();
					}
				});
	}

	/**
	 * 返回home
	 * 
	 * @param activity
	 * @return
	 */
	public ImageView createIndexImageView(final Activity activity,
			OnClickListener listener) {
		// The activity argument is not used; only the listener reacts to taps.
		return createImageView(Align.HORIZONTAL_LEFT, Type.INDEX_BUTTON,
				listener);
	}

	/**
	 * 创建TextView
	 * 
	 * @param align
	 * @param text
	 * @param onClickListener
	 * @return
	 */
	public TextView createTextView(Align align, String text,
			OnClickListener listener) {
		TextView textView = (TextView) loadView(R.layout.xtitlebar_item_textview);
		// A null text becomes an empty string, so the TextView is still added.
		textView.setText(text == null ? "" : text);
		getContainerView(align).addView(textView);

		if (listener != null) {
			getContainerView(align).setOnClickListener(listener);
		}
		return textView;
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public TextView setMidddleText(String text) {
		// The first call inflates the title and adds it to the center box, and later calls reuse
		// it; a null text leaves the current text, so setMidddleText(null) on a fresh bar only
		// creates the view with the layout's default text.
		if (middleTextView == null) {
			middleTextView = (TextView) loadView(R.layout.xtitlebar_item_textview);
			centerView.addView(middleTextView);
		}
		if (text != null) {
			middleTextView.setText(text);
		}
		return middleTextView;
	}

	/**
	 * 得到右边的布局
	 * 
	 * @return
	 */
	public View getRightView() {
		// Returns the same container objects the create methods fill, typed as View.
		return getContainerView(Align.HORIZONTAL_RIGHT);
	}

	/**
	 * 得到中间的布局
	 * 
	 * @return
	 */
	public View getMiddleView() {
		return getContainerView(Align.HORIZONTAL_CENTER);
	}

	/**
	 * 得到左边的布局
	 * 
	 * @return
	 */
	public View getLeftView() {
		return getContainerView(Align.HORIZONTAL_LEFT);
	}
}
