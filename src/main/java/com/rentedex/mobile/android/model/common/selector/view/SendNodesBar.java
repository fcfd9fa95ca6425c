package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;

/**
 * 选人页面底部的确定栏："确定(已选数)"，没有选择时不能点
 */
public class SendNodesBar extends LinearLayout {

	/**
	 * 点了确定，type为发送类型
	 */
	public interface OnSendNodesListener {
		public void onSend(int type);
	}

	private RelativeLayout rlSure;
	private TextView tvSure;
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
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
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
					onSendNodesListener.onSend(CUtils.getSendType(getContext()));
				}
			}
		});
		setBarCount(0);
		setIsCanSend(false);
	}

	public void setOnSendNodesListener(OnSendNodesListener l) {
		this.onSendNodesListener = l;
	}

	/**
	 * 已选数量
	 */
	public void setBarCount(int count) {
		String sure = getResources().getString(R.string.common_sure);
		tvSure.setText(count > 0 ? sure + "(" + count + ")" : sure);
	}

	/**
	 * 确定能否点击
	 */
	public void setIsCanSend(boolean canSend) {
		this.canSend = canSend;
		rlSure.setEnabled(canSend);
		tvSure.setTextColor(canSend ? getResources().getColor(R.color.black) : Color.GRAY);
	}

	public boolean isCanSend() {
		return canSend;
	}
}
