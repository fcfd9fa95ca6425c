/*
 * Builds a horizontal bar in code, with a send-way radio group on the left that takes the spare
 * width and a confirm area on the right. setBarCount writes the selected count on the button. It
 * shows the radio group only when more than one item is chosen and CUtils.getSendType reports 0.
 * setIsCanSend enables or greys out the confirm area. A click passes the listener the type from
 * CUtils, or, when that type is 0 and the group is visible, 1 for serial or 2 for parallel.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;

/**
 * 选人页面底部的确定栏："确定(已选数)"，没有选择时不能点（调用方允许确定空时除外）；
 * 发送类型未定(0)而选了多人时，可选办理方式：串发(1)或并发(2)
 */
public class SendNodesBar extends LinearLayout {

	/**
	 * 点了确定，type为发送类型
	 */
	public interface OnSendNodesListener {
		public void onSend(int type);
	}

	private RadioGroup rgSendType;
	private RelativeLayout rlSure;
	private TextView tvSure;
	/**
	 * Mirrors the enabled state that setIsCanSend last gave rlSure, after it was widened by
	 * CUtils.isSureForNull.
	 */
	private boolean canSend = false;
	private OnSendNodesListener onSendNodesListener;

	public SendNodesBar(Context context) {
		super(context);
		init(context);
	}

	public SendNodesBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// 10dp in pixels, used as the padding unit. For example, at density 2 pad is 20 px, so the
		// confirm area gets 40 px on each side and 20 px above and below.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		rgSendType = new RadioGroup(context);
		rgSendType.setOrientation(HORIZONTAL);
		rgSendType.setGravity(Gravity.CENTER_VERTICAL);
		rgSendType.setPadding(pad, 0, 0, 0);
		TextView tvWay = new TextView(context);
		tvWay.setText(R.string.selector_send_way);
		// The label is the group's first child and sits before the two buttons, so it reads as a
		// caption for them.
		rgSendType.addView(tvWay);
		addSendType(context, R.id.rdb_flownodeType_l, R.string.selector_send_serial);
		addSendType(context, R.id.rdb_flownodeType_c, R.string.selector_send_parallel);
		// Serial is preselected, so a click without touching the group sends 1.
		rgSendType.check(R.id.rdb_flownodeType_l);
		// A width of 0 with weight 1 lets the group fill whatever width the confirm area leaves.
		addView(rgSendType, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rlSure = new RelativeLayout(context);
		rlSure.setId(R.id.rl_selector_sure);
		rlSure.setPadding(pad * 2, pad, pad * 2, pad);
		tvSure = new TextView(context);
		tvSure.setId(R.id.tv_selector_sure);
		tvSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlSure.addView(tvSure, lp);
		addView(rlSure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rlSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSendNodesListener != null) {
					int type = CUtils.getSendType(getContext());
					// When CUtils gives a fixed non-zero type, or the group is hidden, that value
					// is sent unchanged, so 0 can still reach the listener.
					if (type == 0 && rgSendType.getVisibility() == VISIBLE) {
						// Any checked id other than the parallel button maps to 1.
						type = rgSendType.getCheckedRadioButtonId() == R.id.rdb_flownodeType_c ? 2 : 1;
					}
					onSendNodesListener.onSend(type);
				}
			}
		});
		// Starting state: the plain confirm text, a hidden group, and a button that stays disabled
		// unless CUtils.isSureForNull allows confirming with nothing chosen.
		setBarCount(0);
		setIsCanSend(false);
	}

	private void addSendType(Context context, int id, int text) {
		RadioButton rb = new RadioButton(context);
		rb.setId(id);
		rb.setText(text);
		rgSendType.addView(rb);
	}

	public void setOnSendNodesListener(OnSendNodesListener l) {
		this.onSendNodesListener = l;
	}

	/**
	 * 已选数量
	 */
	public void setBarCount(int count) {
		String sure = getResources().getString(R.string.common_sure);
		// For example, a count of 3 shows the word followed by (3), while 0 or a negative count
		// shows only the word.
		tvSure.setText(count > 0 ? sure + "(" + count + ")" : sure);
		// For example, a count of 2 with type 0 shows the group, while a count of 1, or any count
		// with a fixed type, hides it.
		rgSendType.setVisibility(count > 1 && CUtils.getSendType(getContext()) == 0 ? VISIBLE : GONE);
	}

	/**
	 * 确定能否点击
	 */
	public void setIsCanSend(boolean canSend) {
		// The argument is widened here, so passing false still enables the button when
		// CUtils.isSureForNull returns true.
		canSend = canSend || CUtils.isSureForNull(getContext());
		this.canSend = canSend;
		rlSure.setEnabled(canSend);
		// The enabled text uses the black color resource, and the disabled text uses Color.GRAY.
		tvSure.setTextColor(canSend ? getResources().getColor(R.color.black) : Color.GRAY);
	}

	public boolean isCanSend() {
		return canSend;
	}
}
