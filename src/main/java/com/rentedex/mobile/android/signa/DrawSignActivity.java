/*
 * Wraps the parent signing view in an inflated layout that adds back, clear and confirm buttons.
 * The constructor puts the parent's drawing view inside the layout's frame and sends each button
 * to the matching inherited action. getView is overridden to return the whole layout. setReturn
 * adapts a SignPopWindow callback to the parent's callback type, so results from the inherited
 * actions reach the caller.
 */
package com.rentedex.mobile.android.signa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.model.signa.DrawSignView;
import com.rentedex.mobile.android.template.utils.SignPopWindow;

/**
 * 旧版手写签批板：签批区沿用 model.signa.DrawSignView，外加"返回""清除""确定"按钮（布局 signature_activity）
 */
public class DrawSignActivity extends DrawSignView {

	private final View layout;

	public DrawSignActivity(SABaseActivity activity) {
		// The two zero arguments go to the parent constructor unchanged; their meaning is set by
		// DrawSignView.
		super(activity, 0, 0);
		layout = LayoutInflater.from(activity).inflate(R.layout.signature_activity, null);
		FrameLayout content = (FrameLayout) layout.findViewById(R.id.ll_signature__crent);
		// This must call super.getView() and not getView(). The override returns the outer layout,
		// so calling it here would try to add the layout into its own child frame. The drawing
		// view fills the frame in both directions.
		content.addView(super.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.findViewById(R.id.btn_signature_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancle();
			}
		});
		layout.findViewById(R.id.ll_signature_clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clean();
			}
		});
		layout.findViewById(R.id.btn_signature_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	@Override
	public View getView() {
		return layout;
	}

	/**
	 * 签批完成或取消时回调
	 */
	public void setReturn(final SignPopWindow.IReturnDate returnDate) {
		// Both callbacks are forwarded unchanged: a finished signature passes its path and sign
		// name, and a cancel passes nothing. returnDate is final so the anonymous class can
		// capture it. If it is null, the failure comes only when a callback fires.
		super.setReturn(new DrawSignView.IReturnDate() {

			@Override
			public void selectDate(String path, String signName) {
				returnDate.selectDate(path, signName);
			}

			@Override
			public void selectCancle() {
				returnDate.selectCancle();
			}
		});
	}
}
