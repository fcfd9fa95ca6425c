/*
 * Shows a full-screen popup for choosing whose sign-in records to view. It opens when the user
 * taps a tab bar inside the view given to the constructor. setPoponclickEvent must run first: it
 * finds the tab label and arrow and wires the tap, and each tap builds a fresh popup through
 * setPopWindow. The popup holds a fixed "me" row and an expandable list that is filled later from
 * the business layer. Picking a row calls the registered OnSelectUnitListener, renames the tab
 * label and closes the popup with a shrink animation around the same pivot used to open it.
 */
package com.rentedex.mobile.android.model.lbs.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MLbsChooseMember;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.carlendar.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.view.SaBaseLBSExpandableListAdapter;

import java.util.List;

/**
 * 
 * 
 *         LBS全局弹出选人窗口
 * 
 */
public class LBSShowPopWindow {

	/**
	 * Replaced by a new PopupWindow on every tap, so the dismiss paths in the row, "me" and touch
	 * listeners always act on the most recently opened popup.
	 */
	PopupWindow pop;
	ImageView ivIC;
	TextView tvName;
	private View v;

	public final static int C_iLastestID = -1001028;
	// 此常量为个人签到标志ID
	public final static int C_iPrivateID = -1001016;
	private OnSelectUnitListener listener;
	/**
	 * Set in setPopWindow and read by the close animation started from list rows and the "me" row,
	 * so closing always shrinks toward the pivot of the latest opening.
	 */
	private float pivotX;
	private float pivotY;
	private boolean isFirstFlag = true;
	private long itemIndex = C_iLastestID;

	/**
	 * LBS全局弹出选人窗口构造方法
	 * 
	 * @param v
	 *            传入contentview顶部的父布局view
	 */
	public LBSShowPopWindow(View v) {
		// Must be the parent that holds the tab bar, its label and its arrow, because every
		// findViewById in setPoponclickEvent and setPopWindow searches under it.
		this.v = v;

	}

	// 弹出控件
	public void setPoponclickEvent() {
		final Context context = v.getContext();
		tvName = (TextView) v.findViewById(R.id.tv_lbs_tacklist_tab);
		// The label starts as the "me" string followed by the sign-marker string, the same text
		// the "me" row writes back when it is picked.
		tvName.setText(context.getString(R.string.lbs_me)
				+ context.getString(R.string.lbs_signmarker));
		ivIC = (ImageView) v.findViewById(R.id.iv_lbs_tracklist_dis);
		RelativeLayout relativelayout = (RelativeLayout) v
				.findViewById(R.id.rl_lbs_racklist_tab);
		relativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Points the arrow up while the popup is open; the dismiss listener in
				// setPopWindow turns it back down, whichever path closes the popup.
				ivIC.setBackgroundResource(R.drawable.ic_tab_triangle_up);

				setPopWindow();
			}
		});

	}

	/**
	 * 
	 * 弹出窗体view
	 */
	private void setPopWindow() {
		// Inflated with no parent because the PopupWindow hosts it; both the list and the "me" row
		// are filled before the window is created.
		View view = LayoutInflater.from(v.getContext()).inflate(
				R.layout.view_lbs_popwindow, null);
		// 设置个人资料，以及其他listview里面的数据
		setListViewData(view);

		setMELayout(view);
		// Fills the screen and takes focus (last argument true), so the area around the inner
		// panel still gets touches, and setPopOntouch treats those as a request to close.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);

		RelativeLayout llBar = (RelativeLayout) v
				.findViewById(R.id.rl_lbs_racklist_tab);
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;

		// Both pivots are fractions of the content view's own size, because the animation uses
		// RELATIVE_TO_SELF. getRight()/2 is integer division before the float divide. For example,
		// a right edge of 720 on a 1080-wide screen gives 360/1080 ≈ 0.333, and a bottom of 100 on
		// a 1920-high screen gives 100*3.0/1920 ≈ 0.156.
		pivotX = (llBar.getRight() / 2) / width;
		pivotY = llBar.getBottom() * 3.0f / height;

		CMPLog.i("tag", "pivotX=" + pivotX + "pivotY=" + pivotY);

		pop.getContentView().startAnimation(setPopAnimation(pivotX, pivotY));

		pop.setOutsideTouchable(false);

		// Color 0 is fully transparent, so the window has a background drawable while the screen
		// behind it stays visible.
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.update();
		pop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);

		// Only the rl_barpop_bg panel counts as inside; a press anywhere else on the full-screen
		// content closes the popup.
		setPopOntouch(view.findViewById(R.id.rl_barpop_bg), pivotX, pivotY);

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				ivIC.setBackgroundResource(R.drawable.ic_tab_triangle_down);
			}
		});
	}

	/**
	 * Returns true for every event, so the content view consumes all touches. Only an ACTION_DOWN
	 * that falls outside ll's left, top, right and bottom edges starts a close.
	 */
	private void setPopOntouch(final View ll, final float pivotX,
			final float pivotY) {
		pop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (x < ll.getLeft() || x > ll.getRight() || y < ll.getTop()
							|| y > ll.getBottom()) {
						// On devices whose Build.BRAND equals this one string, the popup is
						// dismissed at once. Elsewhere it plays the shrink animation, which
						// dismisses when it ends. Every close path in this class uses the same
						// split.
						if (Build.BRAND.equals("OPPO")) {
							pop.dismiss();
						} else {
							pop.getContentView().startAnimation(
									setSmallPopAnimation(pivotX, pivotY));
						}
					}
				}
				return true;
			}
		});
	}

	/**
	 * Grows from zero to full size over 500 ms around the pivot.
	 */
	private Animation setPopAnimation(float pivotX, float pivotY) {
		Animation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * Shrinks to zero over 300 ms. Dismissal happens only in onAnimationEnd, so the popup stays on
	 * screen until the animation finishes.
	 */
	private Animation setSmallPopAnimation(float pivotX, float pivotY) {
		Animation animation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animation.setDuration(300);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pop.dismiss();
			}
		});
		return animation;
	}

	/**
	 * Builds the flat adapter for one section of members using view_lbs_selectoritem rows. Each
	 * row loads its icon keyed by the member ID as a string, shows the member name in both the key
	 * and name fields, and shows department and post joined by two spaces.
	 */
	private TArrayListAdapter<MLbsChooseMember> getAdapter(
			List<MLbsChooseMember> list) {
		final TArrayListAdapter<MLbsChooseMember> accountAdapter = new TArrayListAdapter<MLbsChooseMember>(
				v.getContext());
		accountAdapter.setLayout(R.layout.view_lbs_selectoritem);
		accountAdapter.addListData(list);
		accountAdapter
				.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MLbsChooseMember>() {
					@Override
					public void OnDrawViewEx(final Context context,
							final MLbsChooseMember templateItem,
							ViewGropMap view, int aIndex) {
						TextView tvKey = (TextView) view
								.getView(R.id.tv_lbs_selectoritem_key);
						View vContent = view
								.getView(R.id.ll_selector_contentitem);
						AsyncImageView ivPic = (AsyncImageView) view
								.getView(R.id.iv_selector_pic);
						TextView tvName = (TextView) view
								.getView(R.id.tv_selector_name);
						TextView tvtext = (TextView) view
								.getView(R.id.tv_selector_countor);

						ivPic.setHandlerInfo(
								templateItem.getMemberID() + "",
								templateItem.getIcon());
						tvKey.setText(templateItem.getMemberName());

						tvName.setText(templateItem.getMemberName());
						tvtext.setText(templateItem.getDepartmentName() + "  "
								+ templateItem.getPostName());

						vContent.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								accountAdapter.notifyDataSetChanged();
								if (listener != null) {
									listener.onSelectUnit(templateItem);
								}

								// The qualified this targets the tab label field, not the row's
								// local tvName, so the tab ends up reading the picked name
								// followed by the sign-marker string.
								LBSShowPopWindow.this.tvName.setText(templateItem.getMemberName()
										+ context
												.getString(R.string.lbs_signmarker));

								if (Build.BRAND.equals("OPPO")) {
									pop.dismiss();
								} else {
									pop.getContentView().startAnimation(
											setSmallPopAnimation(pivotX, pivotY));
								}
							}
						});

					}
				});
		accountAdapter.notifyDataSetChanged();
		return accountAdapter;
	}

	/**
	 * 动态展示me布局
	 * 
	 * @param v
	 */
	private void setMELayout(View v) {
		// The popup view's context must be an Activity whose Application is an
		// M1ApplicationContext; otherwise one of the casts throws before the "me" row is built.
		final MOrgMember me = ((M1ApplicationContext) ((Activity) v
				.getContext()).getApplication()).getCurrMember();
		// 个人头像的布局
		View vContent = v.findViewById(R.id.ll_selector_contentitem);
		AsyncImageView ivPic = (AsyncImageView) v
				.findViewById(R.id.iv_selector_pic);

		TextView tvName = (TextView) v.findViewById(R.id.tv_selector_name);
		TextView tvtext = (TextView) v.findViewById(R.id.tv_selector_countor);

		// The avatar is requested with the current member's org ID turned into a string.
		ivPic.setUrl(me.getOrgID() + "");
		tvName.setText(tvName.getContext().getString(R.string.lbs_me));
		tvtext.setText(me.getDepartment().getOrgName() + "  "
				+ me.getPost().getOrgName());

		vContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 用户点击了me布局选项,广播给监听器。
				MLbsChooseMember templateItem = new MLbsChooseMember();
				// The item built here carries only the current member's ID and the "me" label, so
				// the listener gets no icon, department or post for this choice.
				templateItem.setMemberID(me.getOrgID());
				String MeName = v.getContext().getString(R.string.lbs_me);
				templateItem.setMemberName(MeName);
				if (listener != null) {
					listener.onSelectUnit(templateItem);
				}

				LBSShowPopWindow.this.tvName.setText(templateItem.getMemberName()
						+ v.getContext().getString(R.string.lbs_signmarker));

				if (Build.BRAND.equals("OPPO")) {
					pop.dismiss();
				} else {
					pop.getContentView().startAnimation(
							setSmallPopAnimation(pivotX, pivotY));
				}
			}
		});
	}

	/**
	 * 初始化人员列表并请求数据
	 * 
	 * @param v
	 */
	private void setListViewData(final View v) {
		// Attaches an empty adapter and expands it right away; the sections arrive later in
		// getAccountListToView's success callback, while the progress view stays visible.
		final SaBaseExpandableListView listview = (SaBaseExpandableListView) v
				.findViewById(R.id.lv_barpop);

		final SaBaseLBSExpandableListAdapter adapter = new SaBaseLBSExpandableListAdapter(
				(Activity) v.getContext());
		listview.setAdapter(adapter);
		listview.ExpAllGrop();
		adapter.NotifyDataChange();

		// 获取可查看的人员列表
		getAccountListToView(v, listview, adapter);

	}

	@SuppressWarnings("unchecked")
	private void getAccountListToView(final View v,
			final SaBaseExpandableListView listview,
			final SaBaseLBSExpandableListAdapter adapter) {

		// Looks up LbsBiz.getLbsScopeOfAuthorityInfo through MultiVersionController and runs it
		// asynchronously, with the context as its only argument.
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class,
						"getLbsScopeOfAuthorityInfo", null);
		Object[] loginParms = new Object[] { v.getContext() };
		ExecuteAsy.execute_asy(methodInvokeInfo,
				loginParms, new BizExecuteListener<MLbsScopeOfAuthority>(v
						.getContext()) {
					@Override
					public void sucess(MLbsScopeOfAuthority result) {
						// Clears any earlier sections before adding new ones, so a repeated
						// callback does not duplicate them.
						adapter.cleanAll();
						// 隐藏进度条
						v.findViewById(R.id.rl_lbs_progress).setVisibility(View.GONE);

						for (String key : result.getKeyOrder()) {
							// Section headers follow getKeyOrder. The header is uppercased, but
							// members are looked up with the original key; for example, key "a"
							// gets header "A" and the members from getMembers().get("a").
							String upKey = key.toUpperCase();
							adapter.addSection(upKey,
									getAdapter(result.getMembers().get(key)));
						}
						listview.ExpAllGrop();
						adapter.NotifyDataChange();
					}
				});
	}

	// 监听器接口
	public static interface OnSelectUnitListener {
		/**
		 * Called with the picked list member, or with an item holding only the ID and "me" name
		 * when the "me" row is picked.
		 */
		public void onSelectUnit(MLbsChooseMember unit);
	}

	/**
	 * 设置选人监听器
	 */
	public void setOnSelectUnitListener(OnSelectUnitListener l) {
		// Only one listener is kept, and a later call replaces it. Passing null stops the
		// callbacks, because every use checks for null first.
		listener = l;
	}

}
