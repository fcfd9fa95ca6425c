/*
 * Shows the organization-switching picker for the person selector and reports which unit the user
 * picks. Tapping the bar's centre opens SelectDepActivity with the source type, the private flag
 * and the current selection. A popup path loads the unit list asynchronously through the
 * multi-version controller, then adds a synthetic "recent" or "private" row before binding it to
 * an adapter. The adapter, the popup and the click handlers all read and write the shared
 * itemIndex, which decides which row is highlighted and where the list scrolls. A chosen unit goes
 * to the registered OnSelectUnitListener, and the popup then closes.
 */
package com.rentedex.mobile.android.model.common.selector.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.db.LastestSelectorDataBase;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.view.SelectDepActivity;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

import java.util.List;

/**
 * 
 * @className: ShowPopWindow
 * @description：选人界面点击中间出现的组织切换界面
 */
public class ShowPopWindow {
	private View v;
	PopupWindow pop;
	private float pivotX;
	private float pivotY;
	private TArrayListAdapter<MChooseOrg> accountAdapter;
	/**
	 * Sentinel unit IDs for the two synthetic rows that addLastestData builds: the "recent
	 * contacts" row goes first and the "private" row goes last.
	 */
	public static final int C_iLastestID = -1001028;
	public static final int C_iPrivateID = -1001016;
	/**
	 * Unit ID of the selected row; it starts on the "recent" sentinel until initItemIndex, a row
	 * click or the first load replaces it.
	 */
	private long itemIndex = C_iLastestID;
	private OnSelectUnitListener listener;
	private boolean isPrivate;
	/**
	 * Lets addLastestData set the default selection to the login account's unit only once; later
	 * reloads keep whatever the user chose.
	 */
	private boolean isFirstFlag=true;// 是否第一次进入

	/**
	 * The adapter and its row renderer are built here, so they exist before any list data arrives.
	 */
	public ShowPopWindow(View v) {
		this.v = v;
		setAdapter();
	}

	/**
	 * Takes the caller's current unit ID so the list highlights it and scrolls to it.
	 */
	public void initItemIndex(long accountID) {
		this.itemIndex = accountID;
	}

	ImageView ivIC;

	/**
	 * 
	 * @description：点击中间区域打开部门选择界面
	 */
	public void setPoponclickEvent() {
		// The arrow icon is kept in a field so the click handler and the dismiss listener can flip
		// it between the up and down triangles.
		ivIC = (ImageView) v.findViewById(R.id.iv_bar_dis);
		M1ApplicationContext m1Context = (M1ApplicationContext) ((Activity) v.getContext()).getApplication();
		// Unless the login is a group version or the screen is the contacts view, the arrow is
		// hidden and no click listener is attached, so the centre bar does nothing.
		if (!m1Context.getLoginResult().isGroupVer() && !CUtils.getIsContact(v.getContext())) {
			ivIC.setVisibility(View.INVISIBLE);
		} else {
			((RelativeLayout) v.findViewById(R.id.rl_bar_center)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ivIC.setBackgroundResource(R.drawable.ic_tab_triangle_up);
					// The extras repeat the source type and private flag that the popup path works
					// out, so SelectDepActivity loads the same list and marks the same unit.
					Intent intent = new Intent(ShowPopWindow.this.v.getContext(), SelectDepActivity.class);
					intent.putExtra("from", getFrom());
					intent.putExtra("private", isNeedPrivate());
					intent.putExtra("itemIndex",itemIndex);
					CMPLog.i("wujie", "showPopWindowClick"+itemIndex);
					ShowPopWindow.this.v.getContext().startActivity(intent);
				}
			});

		}
	}

	/**
	 * 
	 * @description：设置popwindow
	 */
	private void setPopWindow() {
		View view = LayoutInflater.from(v.getContext()).inflate(R.layout.view_selectbar_pop, null);
		setListViewData(view);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		RelativeLayout llBar = (RelativeLayout) v.findViewById(R.id.rl_bar);
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		// getRight()/2 is integer division and then becomes a fraction of the screen width, e.g.
		// right 1080 on a 1080px screen gives 540/1080 = 0.5; pivotY works the same way, e.g.
		// bottom 150 on a 1920px screen gives 450/1920 ≈ 0.23.
		pivotX = llBar.getRight() / 2 / width;
		pivotY = llBar.getBottom() * 3 / height;
		CMPLog.i("tag", "pivotX=" + pivotX + "pivotY=" + pivotY);
		// The grow animation starts from that pivot, given as fractions of the content view's own
		// size.
		pop.getContentView().startAnimation(setPopAnimation(pivotX, pivotY));
		pop.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);// 设置pop获得焦点，这样Back键才会起作用
		pop.update();
		pop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
		// The outside-tap handler is attached only after showAtLocation, once the pop field holds
		// the live window.
		setPopOntouch(view.findViewById(R.id.rl_barpop_bg), pivotX, pivotY);

		/*** pop监听事件，关闭之后更新界面 **/
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ivIC.setBackgroundResource(R.drawable.ic_tab_triangle_down);
			}
		});
	}

	/**
	 * 
	 * @description：设置点击非popwindow区域消失动画
	 * @param ll
	 * @param pivotX
	 * @param pivotY
	 */
	private void setPopOntouch(final View ll, final float pivotX, final float pivotY) {
		pop.getContentView().setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A press outside the bounds of the rl_barpop_bg view closes the popup: on
					// OPPO devices it closes at once, elsewhere through the shrink animation,
					// whose end listener calls dismiss.
					if (x < ll.getLeft() || x > ll.getRight() || y < ll.getTop() || y > ll.getBottom()) {
						if (android.os.Build.BRAND.equals("OPPO")) {
							pop.dismiss();
						} else {
							pop.getContentView().startAnimation(setSmallPopAnimation(pivotX, pivotY));
						}
					}
				}
				// Every touch is consumed, so touches inside the panel are not passed on by this
				// listener either.
				return true;
			}
		});
	}

	/**
	 * Grows from nothing to full size over 500 ms around the given relative pivot.
	 */
	private Animation setPopAnimation(float pivotX, float pivotY) {
		final Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * Mirror of the grow animation, shrinking to zero over 300 ms; the popup is dismissed only
	 * when the animation ends.
	 */
	private Animation setSmallPopAnimation(float pivotX, float pivotY) {
		final Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(300);
		animation.setAnimationListener(new AnimationListener() {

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
	 * 
	 * @description：设置ListView的Adapter数据
	 */
	private void setAdapter() {
		accountAdapter = new TArrayListAdapter<MChooseOrg>(v.getContext());
		accountAdapter.setLayout(R.layout.view_selectbar_item);
		accountAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {

			@Override
			public void OnDrawViewEx(Context aContext, final MChooseOrg templateItem, ViewGropMap view, int aIndex) {
				TextView tv = (TextView) view.getView(R.id.tv_bar_item);
				View vLine = view.getView(R.id.v_bar);
				// The divider line shows only above the synthetic private row.
				if(templateItem.getOrgUnit().getUnitID()==C_iPrivateID){
					vLine.setVisibility(View.VISIBLE);
				}else{
					vLine.setVisibility(View.GONE);
				}
				// Type 3 rows are drawn grey and are never highlighted; their click handler below
				// ignores them, so they cannot be selected.
				if (templateItem.getType() == 3) {
					tv.setTextColor(Color.GRAY);
					tv.setBackgroundColor(Color.TRANSPARENT);
				} else if (itemIndex == templateItem.getOrgUnit().getUnitID()) {
					tv.setBackgroundColor(tv.getResources().getColor(R.color.select_text1));
					tv.setTextColor(Color.YELLOW);
				} else {
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundColor(Color.TRANSPARENT);
				}
				tv.setText(templateItem.getOrgUnit().getName());

				int level = templateItem.getOrgUnit().getLevel();
				// Indent grows with tree depth: the dimension is cast to int first, then doubled
				// and multiplied by level+1, e.g. a 5px dimension gives 10px at level 0 and 30px
				// at level 2.
				tv.setPadding((int) v.getResources().getDimension(R.dimen.big_radius) * 2 * (level + 1), 0, 0, 0);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (templateItem.getType() != 3) {
							// The selection is stored before the listener runs, so a reopened list
							// shows the new choice.
							itemIndex = templateItem.getOrgUnit().getUnitID();
							accountAdapter.notifyDataSetChanged();
							if (listener != null) {
								listener.onSelectUnit(templateItem);
							}
							pop.dismiss();
						}
					}
				});
			}
		});

	}

	private void setListViewData(final View view) {
		final RefreshListLayout listview = (RefreshListLayout) view.findViewById(R.id.lv_barpop);
		getAccountListToView(listview);

	}

	/**
	 * 
	 * @description：获取单位列表并显示到listview中
	 * @param listview
	 */
	private void getAccountListToView(final RefreshListLayout listview) {
		// Looks up the version-specific getAccountList method on ChoosePersonBiz, which
		// execute_asy then calls with the parameter array below.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class, "getAccountList", null);
		int from;
		// Same source-type decision as getFrom: the contacts view or type 0 checks Edoc, then
		// Form, and falls back to Coll; other types check Coll, then Edoc, and fall back to Form.
		if (CUtils.getIsContact(v.getContext()) || (CUtils.getType(v.getContext()) == 0)) {
			if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Edoc) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Form) {
				from = MConstant.C_iselectMemfrom_Form;
			} else {
				from = MConstant.C_iselectMemfrom_Coll;
			}
		} else {
			if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Coll) {
				from = MConstant.C_iselectMemfrom_Coll;
			} else if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Edoc) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else {
				from = MConstant.C_iselectMemfrom_Form;
			}
		}
		// The contacts view always overrides the branch above with the address-book source.
		if(CUtils.getIsContact(v.getContext())){
			from=MConstant.C_iselectMemfrom_AddressBook;
		}

		Object[] loginParms = { true, 0, -1, from, v.getContext() };
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MChooseOrg>>(v.getContext()) {
			@Override
			public void sucess(MPageData<MChooseOrg> result) {
				// Old rows are cleared first, so a reload replaces the list instead of adding to
				// it.
				accountAdapter.clear();
				final List<MChooseOrg> t=result.getDataList();
				// The synthetic rows must be added, and the first-load default selection set,
				// before the scroll position is worked out, because both shift positions and
				// itemIndex.
				addLastestData(t);
				accountAdapter.addListData(t);
				listview.setAdapter(accountAdapter);
				// 定位到当前所选条目附近
				listview.getListView().setSelection(getCurrentAccountIndex(t));
				accountAdapter.notifyDataSetChanged();
				// Passes the server's total count to the list so it can decide about loading more.
				listview.onGetMoreViewAfterRequest(result.getTotal());
			}

		});

	}

	/**
	 * 
	 * @description：根据当前选中的id计算列表要定位到的位置
	 * @param org
	 *            集合
	 * @return index 列表定位的位置
	 */
	private int getCurrentAccountIndex(List<MChooseOrg> org) {
		// With no match, and for the "recent" sentinel, the list stays at the top.
		int index=0;
		if (itemIndex == C_iLastestID) {
			index = 0;
		}else if(itemIndex == C_iPrivateID){
			// The private row is appended last, so the list size is returned to scroll to the end.
			index=org.size();
		}
		else {
			// The loop does not stop at the first match, so if an ID appears more than once, the
			// last match decides the position.
			for (int i = 0; i < org.size(); i++) {
				if (itemIndex == org.get(i).getOrgUnit().getUnitID()) {
					// Scrolls so the selected row has up to three rows above it, e.g. a match at 7
					// scrolls to 4, and a match at 2 stays at 0.
					if(i>3){
						index = i-3;
					}else{
						index=0;
					}
				} 
			}
		}
		return index;
	}
	
	/**
	 * 
	 * @description：如果有最近联系人数据，将我的最近联系人数据加入到组织列表中
	 * @param t 为集合
	 */
	private void addLastestData(List<MChooseOrg> t){
		// The database is opened only to check for stored recent contacts and is closed straight
		// away.
		LastestSelectorDataBase d = new LastestSelectorDataBase(v.getContext());
		d.open();
		boolean hasLastest = d.isHasLastest();
		d.close();
		// The view's context must be a BaseActivity; any other context makes this cast throw.
		BaseActivity activity=(BaseActivity) v.getContext();
		MOrgMember me=((M1ApplicationContext)activity.getApplication()).getCurrMember();
		// Outside the contacts view, or for type 7, a "recent" row is inserted at the top when
		// recent data exists; otherwise the first load selects the login account's unit.
		if(!CUtils.getIsContact(v.getContext()) || CUtils.getType(v.getContext()) == 7){
			if(hasLastest){
				MChooseOrg  org=new MChooseOrg();
				MChooseUnit unit=new MChooseUnit();
				unit.setLevel(0);
				unit.setName(v.getResources().getString(R.string.contact_lastest));
				unit.setUnitID(C_iLastestID);
				org.setOrgUnit(unit);
				t.add(0,org);
			}else{  //第一次进入时选中当前登录单位
				if(isFirstFlag){
					itemIndex=me.getAccount().getOrgID();
				}
			}
		}else{
			// In the contacts view with another type, the default selection and the appended
			// private row both depend on an active network; offline, neither happens.
			if(NetworkUtiles.checkNetActive(activity)){
				if(isFirstFlag){
					itemIndex=me.getAccount().getOrgID();
				}
			MChooseOrg  org=new MChooseOrg();
			MChooseUnit unit=new MChooseUnit();
			unit.setLevel(0);
			unit.setName(v.getResources().getString(R.string.AddressBook_Private));
			unit.setUnitID(C_iPrivateID);
			org.setOrgUnit(unit);
			t.add(org);
		}
		}
		// Cleared on every call, whichever branch ran, so only the first load can set the default
		// selection.
		isFirstFlag=false;
	}
	
	/**
	 * Duplicates the source-type decision in getAccountListToView; the two must stay in step, or
	 * SelectDepActivity and the popup list would ask for different sources.
	 */
	private int getFrom(){
		int from ;
		if (CUtils.getIsContact(v.getContext()) || (CUtils.getType(v.getContext()) == 0)) {
			if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Edoc) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Form) {
				from = MConstant.C_iselectMemfrom_Form;
			} else {
				from = MConstant.C_iselectMemfrom_Coll;
			}
		} else {
			if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Coll) {
				from = MConstant.C_iselectMemfrom_Coll;
			} else if (CUtils.isFromEdoc(v.getContext()) == MConstant.C_iselectMemfrom_Edoc) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else {
				from = MConstant.C_iselectMemfrom_Form;
			}
		}
		if(CUtils.getIsContact(v.getContext())){
			from=MConstant.C_iselectMemfrom_AddressBook;
		}
		return from;
	}
	
	
	/**
	 * True exactly when addLastestData takes the branch that appends the private row: the contacts
	 * view with a type other than 7.
	 */
	private boolean isNeedPrivate(){
		if(CUtils.getIsContact(v.getContext()) && (CUtils.getType(v.getContext()) != 7)){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * 
	 * @ClassName: OnSelectUnitListener
	 * @description：选择单位后前台选择界面事件处理
	 * 
	 */
	public interface OnSelectUnitListener {
		public void onSelectUnit(MChooseOrg org);
	}

	/**
	 * A null listener is allowed; a row click then only updates the selection and closes the
	 * popup.
	 */
	public void setOnSelectUnitListener(OnSelectUnitListener l) {
		this.listener = l;
	}

}
