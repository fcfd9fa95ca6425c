/*
 * Builds a horizontal bar of up to three text buttons from a map of handling operations, skipping
 * any operation the map lacks. Each button keeps its operation in its tag. The click listener is
 * stored in a field and applied both to existing buttons and to buttons created later. So
 * setButtonData and setOnClickListener may be called in either order.
 */
package com.rentedex.mobile.android.model.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快速处理条：按操作集合显示已阅（5）、同意（6）、不同意（7）按钮，点击后以按钮上的操作直接处理。
 * 每个按钮的 tag 是对应的操作，点击事件交给 setOnClickListener 设置的监听。
 */
public class FlowFastHanderView extends LinearLayout {

	/**
	 * Lets setOnClickListener reach buttons already created. It is emptied together with the views
	 * on each setButtonData call.
	 */
	private List<TextView> buttons = new ArrayList<TextView>();
	private OnClickListener listener;

	public FlowFastHanderView(Context context) {
		this(context, null);
	}

	public FlowFastHanderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.bg_all_message_b);
	}

	/**
	 * 根据操作集合生成按钮
	 */
	public void setButtonData(Map<Integer, MHandleOperationElement> mapOperstion) {
		// The previous buttons are removed first, so repeated calls replace the buttons rather
		// than add to them. A null map leaves the bar empty.
		removeAllViews();
		buttons.clear();
		if (mapOperstion == null) {
			return;
		}
		// Buttons appear in this fixed order whatever the map order. For example, a map holding
		// only the agree and disagree operations gives two buttons, each half the bar's width.
		addButton(mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeRead), R.string.coll_attitude_read);
		addButton(mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeAgree), R.string.coll_attitude_agree);
		addButton(mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeDisagree), R.string.coll_attitude_disagree);
	}

	private void addButton(MHandleOperationElement element, int textID) {
		if (element == null) {
			return;
		}
		TextView tv = new TextView(getContext());
		tv.setText(getContext().getString(textID));
		tv.setTextSize(17);
		tv.setGravity(Gravity.CENTER);
		tv.setTag(element);
		tv.setOnClickListener(listener);
		// Zero width with weight 1 shares the bar's width equally among the buttons. The height is
		// 45 dp, converted to pixels.
		LayoutParams lp = new LayoutParams(0, PxToDipUtile.dip2px(getContext(), 45), 1);
		addView(tv, lp);
		buttons.add(tv);
	}

	/**
	 * 点击事件设置到每个按钮上
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The bar itself is not given the listener, because super.setOnClickListener is not
		// called. Only the buttons report clicks.
		this.listener = l;
		for (TextView tv : buttons) {
			tv.setOnClickListener(l);
		}
	}
}
