/*
 * Shows the user's full grid of app entries and routes a tapped entry to an internal screen or an
 * external app. The entries come from the permission resources held by the "rbac" service, plus a
 * few extra entries. They are merged with an order and flags saved per member in a local database,
 * then given icons and names. The inner RentedexMainMenuLayout builds that list in the order
 * getInitMenuData, getSqlData, bingInitdataAndSqldata, getInitList, then sets it on the grid as an
 * adapter. The fragment registers two broadcast receivers for the life of its view: one applies
 * badge counts and the other rebuilds the grid. On later resumes the fragment itself sends the
 * rebuild broadcast, and it requests fresh counts on every resume.
 */
package com.rentedex.mobile.android.model.main.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.menu.MMenuItemsCount;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.menu.MenuBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.menu.db.LunchDataBaseAdapter;
import com.rentedex.mobile.android.model.common.menu.fragment.HideFolderActivity;
import com.rentedex.mobile.android.model.common.menu.fragment.HideFoldorFragment;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.menu.view.MenuLayout;
import com.rentedex.mobile.android.model.common.menu.view.OnItemCilickListener;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity;
import com.rentedex.mobile.android.model.main.broad.UpdateAppDataBroadReciever;
import com.rentedex.mobile.android.model.main.view.SaBaseLunchLayout2;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the grid's click and long-press listener and as the listener for both receivers. Both
 * receivers are registered through getActivity() in onCreateView and unregistered through the same
 * activity, held in baseActivity, in onDestroyView.
 */
public class AllAppListFragment extends BaseFragment implements OnItemCilickListener, ModleCountBroadReciever.ModleCountBroadLisener, UpdateAppDataBroadReciever.UpdateAppDataBroadLisener {
	private SaBaseLunchLayout2 saBaseLunchLayout;
	private ModleCountBroadReciever modleCountBroadReciever;
	private UpdateAppDataBroadReciever updateAppDataBroadReciever;
	private RentedexMainMenuLayout rentedexMainMenuLayout;
	/**
	 * Kept only to build the two registrations in onCreateView.
	 */
	private IntentFilter filter, filter2;
	/**
	 * vHideLayout reports drag actions through onHide, and rl_Hide is the overlay whose background
	 * and visibility those actions and the long-press callbacks change.
	 */
	private MenuLayout vHideLayout = null;
	private View rl_Hide = null;
	private ActionBarBaseActivity baseActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout parameters come from whatever container
		// the fragment manager attaches it to.
		View view = inflater.inflate(R.layout.view_allapp, null);
		// baseActivity is set here, before setPortalActionBar and getModleCount read it; before
		// this point setPortalActionBar does nothing.
		baseActivity = (ActionBarBaseActivity) getActivity();
		saBaseLunchLayout = (SaBaseLunchLayout2) view.findViewById(R.id.gridview);
		vHideLayout = (MenuLayout) view.findViewById(R.id.ll_main);
		rl_Hide = view.findViewById(R.id.rl_menu_hide);
		// setLayout builds and sets the adapter right away, and it must run before
		// setOnItemCilickListener, which calls into the stored layout.
		rentedexMainMenuLayout = new RentedexMainMenuLayout(getActivity());
		rentedexMainMenuLayout.setLayout(saBaseLunchLayout);
		rentedexMainMenuLayout.setOnItemCilickListener(this);

		setPortalActionBar();

		initHideLayout();

		modleCountBroadReciever = new ModleCountBroadReciever(AllAppListFragment.this);
		// Registers this fragment's own count receiver for the action that getModleCount
		// broadcasts, so counts fetched here come back through recievedBroadCommonModle.
		filter = new IntentFilter("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
		getActivity().registerReceiver(modleCountBroadReciever, filter);

		updateAppDataBroadReciever = new UpdateAppDataBroadReciever(AllAppListFragment.this);
		// Registers the rebuild receiver for the same action that onResume sends on later resumes.
		filter2 = new IntentFilter("com.rentedex.mobile.android.model.main.broad.UpdateAppDataBroadReciever");
		getActivity().registerReceiver(updateAppDataBroadReciever, filter2);
		// Marks that the grid was just built, so the first onResume after view creation does not
		// trigger a second rebuild.
		isRegisterBroadcast = true;
		CMPLog.i("AllAppListFragment", "AllAppListFragment  onCreateView run ");
		return view;
	}

	/**
	 * True between view creation and the first resume, and false after that, which tells onResume
	 * whether to send the rebuild broadcast.
	 */
	private boolean isRegisterBroadcast = true;

	@Override
	public void onResume() {
		super.onResume();
		// Counts are requested on every resume, including the first.
		getModleCount();
		// On the first resume the flag is only cleared. On each later resume the app-data action
		// is sent, and the receiver registered in onCreateView listens for that action.
		if (isRegisterBroadcast) {
			isRegisterBroadcast = false;
		}else{
			getActivity().sendBroadcast(new Intent("com.rentedex.mobile.android.model.main.broad.UpdateAppDataBroadReciever"));
		}
		CMPLog.i("AllAppListFragment", "AllAppListFragment  onResume run ");
	}

	@Override
	public void onDestroyView() {
		// Unregisters through baseActivity, which is the same activity that getActivity() returned
		// at registration in onCreateView.
		if (modleCountBroadReciever != null) {
			baseActivity.unregisterReceiver(modleCountBroadReciever);
		}
		if (updateAppDataBroadReciever != null) {
			baseActivity.unregisterReceiver(updateAppDataBroadReciever);
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Rewrites the shared action bar whenever this fragment becomes the visible page, because
		// other pages can change the same bar.
		if (isVisibleToUser) {
			setPortalActionBar();
		}
	}

	/**
	 * Cached on first use, so every later setPortalActionBar call updates the same bar object.
	 */
	private ActionBarBaseActivity.M1ActionBar actionBar;

	/**
	 * Clears the left view and the right content, sets the title to the "all apps" string, and
	 * then makes the left view, the right content and the message button visible. It does nothing
	 * until baseActivity is set.
	 */
	public void setPortalActionBar() {
		if (baseActivity != null) {
			if (actionBar == null) {
				actionBar = baseActivity.getM1Bar();
			}
			actionBar.cleanLeftView();
			actionBar.setHeadTextViewContent(getString(R.string.Menu_All));
			actionBar.cleanRight();
			actionBar.getMainLeftView().setVisibility(View.VISIBLE);
			actionBar.getRightContent().setVisibility(View.VISIBLE);
			actionBar.getRightBarMessageButton().setVisibility(View.VISIBLE);
		}
	}

	private void initHideLayout() {
		if (vHideLayout != null) {
			// Action -100 gives a black overlay at alpha 150, and every other action gives the
			// rounded drawable at alpha 200. Action 1 first takes that drawable and is then
			// changed back to black at 150 by the second check, and it also asks the grid to hide
			// its dragged item view.
			vHideLayout.setOnMenuHideListener(new MenuLayout.OnMenuHideListener() {
				@Override
				public void onHide(int action) {
					if (action == -100) {
						rl_Hide.setBackgroundColor(getResources().getColor(R.color.black));
						rl_Hide.getBackground().setAlpha(150);
					} else {
						rl_Hide.setBackgroundResource(R.drawable.shape_menu_hide);
						rl_Hide.getBackground().setAlpha(200);
					}
					if (action == 1) {
						rl_Hide.setBackgroundColor(getResources().getColor(R.color.black));
						rl_Hide.getBackground().setAlpha(150);
						saBaseLunchLayout.hideLunchItemView();
					}
				}
			});
		}
	}

	@Override
	public void appDateChange(int type, String content) {
		CMPLog.i("AllAppListFragment", "AllAppListFragment  appDateChange run ");
		if (rentedexMainMenuLayout != null) {
			rentedexMainMenuLayout.setLayoutToView();
		}
	}

	@Override
	public void recievedBroadCommonModle(List<Entity> info) {
		for (Entity en : info) {
			if (saBaseLunchLayout == null) {
				break;
			}
			if (info != null && info.size() == 0) {
				break;
			}
			saBaseLunchLayout.setItemCount(en);
		}
	}

	private void getModleCount() {
		// The activity is the only argument passed to MenuBiz.getMenusCount, which runs
		// asynchronously through execute_asy. The result arrives on the listener below.
		Object[] loginParms = new Object[] { baseActivity };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MenuBiz.class, "getMenusCount", null);
		baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MList<MMenuItemsCount>>(baseActivity) {
			@Override
			public void sucess(MList<MMenuItemsCount> result) {
				// A null result or an empty list sends nothing, so the existing badges stay as
				// they are.
				if (result != null) {
					if (result.getValue().size() > 0) {
						String content = null;
						try {
							// The whole result is serialized to JSON for the broadcast extra. If
							// that fails, a notification with the parse error text is sent and no
							// count broadcast goes out.
							content = JSONUtil.writeEntityToJSONString(result);
						} catch (M1Exception e) {
							AllAppListFragment.this.sendNotifacationBroad("解析消息结果出错");
							return;
						}
						Intent intent = new Intent();
						// Uses the same action the count receiver was registered for in
						// onCreateView, with notifacation_type 2.
						intent.setAction("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
						intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Content, content);
						intent.putExtra("notifacation_type", 2);
						baseActivity.sendBroadcast(intent);
						UCJumpUtils utils = UCJumpUtils.getInstance();
						// Reads the stored unread count and pushes it back through
						// updateUCUnReadMessageCount after every non-empty count result.
						int count = utils.getUnreadCountFromSP(baseActivity);
						utils.updateUCUnReadMessageCount(baseActivity, String.valueOf(count));
					}
				}
			}
		});

	}

	@Override
	public void itemClick(Entity e) {
		if (e != null) {
			if (e != null && e.getType() == RentedexMainMenuLayout.C_iMPrivilegeMenu_Add) {
				Intent add = new Intent(getActivity(), HideFolderActivity.class);
				startActivity(add);

			} else if (e != null && e.getType() == RentedexMainMenuLayout.C_iMPrivilegeMenu_Third) {
				// App types 3 and 1 stay inside the app: the entity is serialized under
				// "s_entity". If serialization fails, the extra is put as null and the activity
				// still starts.
				if (e.getAppType() == 3||e.getAppType()==1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CommonActivity.class);
					String sEntity = null;
					try {
						sEntity = JSONUtil.writeEntityToJSONString(e);
					} catch (M1Exception e1) {
					}
					intent.putExtra("s_entity", sEntity);
					getActivity().startActivity(intent);
				} else {
					try {
						/**
						 * getHttp()不为空时，按包名(getAction())和类名(getHttp())启动
						 */
						if (!TextUtils.isEmpty(e.getHttp())) {

							// In this branch getAction() holds the package name and getHttp()
							// holds the activity class name, so the launch is explicit and goes
							// into a new task.
							ComponentName componet = new ComponentName(e.getAction(), e.getHttp());
							Intent i = new Intent();
							i.setComponent(componet);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
						/**
						 * 否则按action启动，失败时按包名启动
						 */
						else {
							try {
								// getAction() is used as the intent action. It is also pinned to a
								// package only when an installed package of that same name has a
								// launch intent.
								Intent intent = new Intent(e.getAction());
								if (getActivity().getPackageManager().getLaunchIntentForPackage(e.getAction()) != null) {
									intent.setPackage(e.getAction());
								}

								// Passes the login ticket from the login result's extended
								// attributes as a string, together with the fixed "fromurl" marker
								// that startAppByPackageName also sends.
								Object ticket = ((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult().getExtAttrs().get("ticket");
								if (ticket != null) {
									intent.putExtra("ticket", ticket.toString());
								}
								intent.putExtra("fromurl", "com.rentedex.m1.activity.Login");
								startActivity(intent);
							} catch (Exception e1) {
								// Any failure of the action launch falls back to the launcher
								// activity of the package named by getAction(). A
								// NameNotFoundException from there reaches the outer catch.
								startAppByPackageName(e.getAction());
							}
						}
					} catch (Exception e1) {
						// When no launch works, a network download address leads to the download
						// prompt. A missing or non-network address only shows the invalid-URL
						// notification.
						String address = e.getDownLoadAddress();
						if (address != null && URLUtil.isNetworkUrl(address)) {
							showDialog(address);
						} else {
							sendNotifacationBroad(getString(R.string.common_invalid_url));
						}

					}
				}
			} else if (e!=null && e.getType() == 1001) {
				// 类型1001不在此打开
			}else if (e!=null && e.getType() == MPrivilegeConstant.ciMprivilegeMenuShow) {
				Intent showIntent = new Intent(getActivity(), WebviewActivity.class);
				showIntent.putExtra("type", 1000);
				getActivity().startActivity(showIntent);
			}else if (e!=null &&  e.getType() == MPrivilegeConstant.ciMprivilegeMenuFootprint) {
				Intent footprintIntent = new Intent(getActivity(), WebviewActivity.class);
				footprintIntent.putExtra("type", 1001);
				getActivity().startActivity(footprintIntent);
			}else if (e!=null &&  e.getType() == MPrivilegeConstant.ciMprivilegeMenuWages) {
				Intent salaryIntent = new Intent(getActivity(), WebviewActivity.class);
				salaryIntent.putExtra("type", 1002);
				getActivity().startActivity(salaryIntent);
			}else if(e!=null && e.getType() == RentedexMainMenuLayout.C_iMPrivilegeMenu_Business){
				// By compareVersion's ordering this branch runs when the server version is not
				// below 6.0. That server gets the web view with type 1004 and the menu's source ID
				// as the string "menuID".
				if (HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion) <= 0) {
					Intent salaryIntent = new Intent(getActivity(), WebviewActivity.class);
					salaryIntent.putExtra("menuID", e.getSourceID()+"");
					salaryIntent.putExtra("type", 1004);
					getActivity().startActivity(salaryIntent);
				}else{
					// Older servers open the business entry the same way as the default case,
					// through CommonActivity with the serialized entity.
					Intent intent = new Intent();
					intent.setClass(getActivity(), CommonActivity.class);
					String sEntity = null;
					try {
						sEntity = JSONUtil.writeEntityToJSONString(e);
					} catch (M1Exception e1) {
					}
					intent.putExtra("s_entity", sEntity);
					getActivity().startActivity(intent);
				}
			}
			else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommonActivity.class);
				String sEntity = null;
				try {
					sEntity = JSONUtil.writeEntityToJSONString(e);
				} catch (M1Exception e1) {
				}
				intent.putExtra("s_entity", sEntity);
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void startLongPress() {
		// Shows the overlay and slides it down into place when a long press starts on the grid.
		rl_Hide.setVisibility(View.VISIBLE);
		rl_Hide.setAnimation(setPopAnimation());
	}

	@Override
	public void stopLongPress() {
		// Starts the slide-out. The overlay is only set to GONE when that animation ends.
		rl_Hide.setAnimation(setSmallPopAnimation1());
	}

	private android.view.animation.Animation setPopAnimation() {
		// Slides vertically from one overlay height above (-1 of its own height) down to its place
		// over 400 ms, using the platform accelerate-decelerate interpolator.
		android.view.animation.Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				animation.setInterpolator(AnimationUtils.loadInterpolator(baseActivity, android.R.anim.accelerate_decelerate_interpolator));
		animation.setDuration(400);
		return animation;
	}

	private android.view.animation.Animation setSmallPopAnimation1() {
		// The reverse of setPopAnimation: it moves from 0 to -1 of its own height in 400 ms.
		android.view.animation.Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		animation.setDuration(400);
		animation.setInterpolator(AnimationUtils.loadInterpolator(baseActivity, android.R.anim.accelerate_decelerate_interpolator));
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits until the end of the animation so the overlay stays visible while
				// it slides out.
				rl_Hide.setVisibility(View.GONE);
			}
		});
		return animation;
	}

	/**
	 * Builds and persists the menu list for the grid. It is a non-static inner class, so
	 * addBGMenu2List can reach the fragment's baseActivity. lunch must be set through setLayout
	 * before any other method is used.
	 */
	public class RentedexMainMenuLayout {
		private List<Entity> updateList;
		private SaBaseLunchLayout2 lunch;

		private Context ctx;
		/**
		 * Local type codes for entries that are not built from permission resources. They share
		 * the type field with the MPrivilegeConstant codes, and the icons, sort numbers and click
		 * handling all check them.
		 */
		public static final int C_iMPrivilegeMenu_Add = 128;
		public static final int C_iMPrivilegeMenu_Business = 129;
		public static final int C_iMPrivilegeMenu_Third = 130;
		public static final int C_iMPrivilegeMenu_Dd = 131;
		public static final int C_iMPrivilegeMenu_Home = 132;
		/**
		 * 数据库
		 */
		private LunchDataBaseAdapter lunchDB;

		/**
		 * ctx must be a BaseActivity that runs inside M1ApplicationContext, because getSqlData and
		 * the loaders cast it that way.
		 */
		public RentedexMainMenuLayout(Context con) {
			this.ctx = con;
		}

		/**
		 * 必须有的layout
		 */
		public void setLayout(SaBaseLunchLayout2 lun) {
			// Setting the layout rebuilds the adapter at once, so the grid is filled as soon as it
			// is attached.
			this.lunch = lun;
			setLayoutToView();
		}

		public void setOnItemCilickListener(OnItemCilickListener onItemCilickListener) {
			// Requires setLayout to have run first, since it calls the stored layout directly.
			this.lunch.setOnItemClickListener(onItemCilickListener);
		}

		public List<Entity> getUpdateList() {
			// Returns the list from the last rebuild. It is null if that rebuild found neither
			// permission data nor saved data.
			return updateList;
		}

		/**
		 * 把菜单放到视图中
		 */
		private void setLayoutToView() {
			// If getMenuData returns null, the grid keeps its previous adapter unchanged.
			updateList = getMenuData();
			if (updateList != null) {
				// A new adapter is built on every rebuild, and item backgrounds are turned off.
				TArrayListAdapter<Entity> t = new TArrayListAdapter<Entity>(ctx);
				t.setIsItemBackGround(false);

				t.setLayout(R.layout.view_app_item);
				t.addListData(updateList);
				t.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>() {

					@Override
					public void OnDrawViewEx(Context aContext, Entity templateItem, ViewGropMap view, int aIndex) {
						// Sets the name and uses getId() as a drawable resource. Entities from
						// source 101 then load a bitmap from getAtt(). Business entities get the
						// default business image and a fixed frame color, and icon type 2 gets a
						// handler keyed by the entity ID.
						TextView module = (TextView) view.getView(R.id.tv_modle);
						AsyncImageView icon = (AsyncImageView) view.getView(R.id.ItemImage);
						module.setText(templateItem.getName());
						icon.setImageResource(templateItem.getId());
						if(templateItem.getFrom()==101){
							HideFoldorFragment.returnBitMap((AsyncImageView) view.getView(R.id.ItemImage), templateItem.getAtt());
						}else if(templateItem.isBusiness()){ // 业务应用
							icon.setDefaultImageResource(R.drawable.ic_app_biz);
							MMemberIcon iconn =templateItem.getmIcon();
							if(iconn!=null){
								iconn.setRahmenColor("#58cbcc");
							}
							if(iconn!=null && iconn.getIconType()==2){
								icon.setHandlerInfo(templateItem.getId()+"", iconn);
							}
						}

						TextView tvCount = (TextView) view.getView(R.id.tv_typeCounte);
						// The badge is hidden for counts -1 and 0 and shown for every other value.
						// Counts above 9 switch to the wider background, and counts above 99 read
						// "99+". For example, 150 shows "99+", 12 shows "12" with the wider
						// background, and 9 shows "9" with the layout's own background.
						if (templateItem.getCount() != -1 && templateItem.getCount() != 0) {
							tvCount.setVisibility(View.VISIBLE);
							if (templateItem.getCount() >= 9) {
								if (templateItem.getCount() > 9 && templateItem.getCount() <= 99) {
									tvCount.setBackgroundResource(R.drawable.ic_new_message_2);
								} else if (templateItem.getCount() > 99) {
									tvCount.setBackgroundResource(R.drawable.ic_new_message_2);
								}
							}
							tvCount.setText("" + (templateItem.getCount() > 99 ? "99+" : templateItem.getCount()) + "");
						} else {
							tvCount.setVisibility(View.GONE);
						}
						View ivNew = view.getView(R.id.iv_newmessage);
						// The new-message marker follows isNews(), which bingInitdataAndSqldata
						// copies from the saved state.
						if (templateItem.isNews()) {
							ivNew.setVisibility(View.VISIBLE);
						} else {
							ivNew.setVisibility(View.GONE);
						}
					}
				});

				// Replaces the grid's adapter, which discards any previous item views.
				lunch.setAdapter(t);

			}
		}

		/**
		 * 保存菜单数据到数据库
		 */
		public void saveLunchData() {
			// Saves the merged list for the current member under the member's org ID and the
			// account's org ID. It writes nothing when there is no layout, no current member, or
			// an empty merge. getSqlData runs before lunchDB is opened and creates lunchDB when it
			// is missing.
			if (lunch != null) {
				BaseActivity activity = (BaseActivity) lunch.getContext();
				MOrgMember me = ((M1ApplicationContext) (activity.getApplication())).getCurrMember();
				if (me != null) {
					long useID = me.getOrgID();
					List<Entity> initUpdataList = getInitMenuData();
					List<Entity> sqlUpdataList = getSqlData();
					// Uses the same merge as getMenuData but without getInitList. The stored list
					// therefore keeps entries that getInitList would later drop.
					List<Entity> array = bingInitdataAndSqldata(initUpdataList, sqlUpdataList);
					if (array.size() == 0) {
						return;
					}
					lunchDB.open();
					Cursor cursor = lunchDB.select(useID, me.getAccount().getOrgID());
					try {
						String update = JSONUtil.writeEntityToJSONString(array);
						// One row per member key: a missing row is inserted, and an existing row
						// has its JSON replaced.
						if (!cursor.moveToFirst()) {
							lunchDB.insert(useID, update, me.getAccount().getOrgID());
						} else {
							lunchDB.update(update, useID, me.getAccount().getOrgID());
						}

					} catch (M1Exception e) {
						e.printStackTrace();
					}

					cursor.close();
					lunchDB.close();

				}
			}
		}

		/**
		 * Updates a single entity's badge on the grid and then asks the grid to store its state.
		 * recievedBroadCommonModle skips that second step.
		 */
		public void setItemCount(final Entity entity) {
			if (lunch != null) {
				lunch.setItemCount(entity);
				lunch.saveLunchState();
			}
		}

		/**
		 * 菜单在handler之前的数据。即先从rbac和资源库获取的数据
		 */
		private List<Entity> getInitList(List<Entity> list) {
			// Fills in the icon resource, source ID and name for each entity according to its
			// type, changing the entities in place. Any entity of type C_iMPrivilegeMenu_Biz, and
			// any type not listed, is removed, and the same list is returned.
			List<Entity> removeList = new ArrayList<Entity>();
			for (int a = 0; a < list.size(); a++) {
				if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Message) {
					list.get(a).setId(R.drawable.ic_message);
					list.get(a).setSourceID(2130838013);
					list.get(a).setName(ctx.getString(R.string.Menu_Notification));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Col) {
					list.get(a).setId(R.drawable.ic_app_collaborative);
					list.get(a).setSourceID(2130837766);
					list.get(a).setName(ctx.getString(R.string.Menu_Collaboration));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Edoc) {
					list.get(a).setId(R.drawable.ic_app_edoc);
					list.get(a).setSourceID(2130837769);
					list.get(a).setName(ctx.getString(R.string.Menu_EDoc));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Bulletin) {
					list.get(a).setId(R.drawable.ic_app_bulletin);
					list.get(a).setSourceID(2130837764);
					list.get(a).setName(ctx.getString(R.string.Menu_Bulletin));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_News) {
					list.get(a).setId(R.drawable.ic_app_news);
					list.get(a).setSourceID(2130837772);
					list.get(a).setName(ctx.getString(R.string.Menu_News));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Archive) {
					list.get(a).setId(R.drawable.ic_app_archive);
					list.get(a).setSourceID(2130837762);
					list.get(a).setName(ctx.getString(R.string.Menu_Doc));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_StatisticalFigure) {

					// The same resource type shows as query on servers at version 6.0.0 or above
					// and as statistics below that.
					if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
						list.get(a).setId(R.drawable.ic_app_query);
						list.get(a).setSourceID(2130837775);
						list.get(a).setName(ctx.getString(R.string.Menu_Query));
					} else {
						list.get(a).setId(R.drawable.ic_app_statistical_figure);
						list.get(a).setSourceID(2130837778);
						list.get(a).setName(ctx.getString(R.string.Menu_Statistics));
					}

				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Calendar) {
					list.get(a).setId(R.drawable.ic_app_calendar);
					list.get(a).setSourceID(2130837765);
					list.get(a).setName(ctx.getString(R.string.Menu_Schedule));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Meeting) {
					list.get(a).setId(R.drawable.ic_app_meeting);
					list.get(a).setSourceID(2130837771);
					list.get(a).setName(ctx.getString(R.string.Menu_Meeting));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Position) {
					list.get(a).setId(R.drawable.ic_app_position);
					list.get(a).setSourceID(2130837774);
					list.get(a).setName(ctx.getString(R.string.Menu_LBS));

				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_IM) {
					list.get(a).setId(R.drawable.ic_app_uc);
					list.get(a).setSourceID(2130837782);
					list.get(a).setName(ctx.getString(R.string.Menu_UC));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_Biz) {
					removeList.add(list.get(a));
				} else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_OfflineDoc) { // 离线
					list.get(a).setId(R.drawable.ic_app_offline_doc);
					list.get(a).setSourceID(2130837773);
					list.get(a).setName(ctx.getString(R.string.Menu_Offline));
				} else if (list.get(a).getType() == C_iMPrivilegeMenu_Add) {
					list.get(a).setId(R.drawable.ic_app_add);
					list.get(a).setSourceID(2130837761);
					list.get(a).setName(ctx.getString(R.string.Menu_hide));
				} else if(list.get(a).getType()==C_iMPrivilegeMenu_Business){
					// Business entries keep the name and source ID set by addBGMenu2List, and only
					// the icon is set here.
					list.get(a).setId(R.drawable.ic_app_biz);
				}else if(list.get(a).getType()==C_iMPrivilegeMenu_Third){
					Entity item = list.get(a);
					// A source ID of 0 gets the default third-party icon. With app type 4 the
					// source ID itself is used as the icon resource. IDs from 701 to 749 get a
					// separate icon, and the rest get the default. For example, source 720 with
					// app type 2 gets ic_app_dj.
					long sourceID = item.getSourceID();
					if(sourceID==0){ // 默认第三方应用
						item.setId(R.drawable.ic_app_third);
					}else{
						if(item.getAppType()==4){
							item.setId((int)sourceID);
						}else  if(sourceID>700&&sourceID<750){
							item.setId(R.drawable.ic_app_dj);
						}else{
							item.setId(R.drawable.ic_app_third);
						}
					}
				}else if (list.get(a).getType() == MPrivilegeConstant.C_iMPrivilegeMenu_RentedexReport) { //统计分析
					list.get(a).setId(R.drawable.ic_app_report);
					list.get(a).setSourceID(2130837776);
					list.get(a).setName(ctx.getString(R.string.Menu_Report));
				}
				else if(list.get(a).getType()==1001){
					// Type 1001 keeps the name it already carries instead of a localized string.
					list.get(a).setId(R.drawable.ic_mmetting_cmp);
					list.get(a).setSourceID(2130838023);
					list.get(a).setName(list.get(a).getName());
				}else if(list.get(a).getType()==C_iMPrivilegeMenu_Home){
					list.get(a).setId(R.drawable.ic_slidmenu_home);
					list.get(a).setSourceID(2130838180);
					list.get(a).setName(ctx.getString(R.string.Menu_Title));
				}
				else if (list.get(a).getType() == MPrivilegeConstant.ciMPrivilegeMenuTask) { //任务
					list.get(a).setId(R.drawable.ic_app_task);
					list.get(a).setSourceID(2130837779);
					list.get(a).setName(ctx.getString(R.string.task_title));

				}else if (list.get(a).getType() == C_iMPrivilegeMenu_Dd) { // 滴滴打车
					// No source ID is set for this type, and its name is a fixed literal rather
					// than a resource string.
					list.get(a).setId(R.drawable.ic_app_dd);
					list.get(a).setName("企业用车");
				}else if (list.get(a).getType() == MPrivilegeConstant.ciMprivilegeMenuShow) {
					list.get(a).setId(R.drawable.ic_app_show);
					list.get(a).setSourceID(2130837777);
					// The show entry is renamed to the shared-space string on servers at 6.1.0 or
					// above.
					if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(), "6.1.0")>=0){
						list.get(a).setName(ctx.getString(R.string.Menu_share_space));
					}else{
						list.get(a).setName(ctx.getString(R.string.Menu_show));
					}
				}else if (list.get(a).getType() == MPrivilegeConstant.ciMprivilegeMenuFootprint) {
					list.get(a).setId(R.drawable.ic_app_footprint);
					list.get(a).setSourceID(2130837770);
					list.get(a).setName(ctx.getString(R.string.Menu_footprint));
				}else if(list.get(a).getType()==MPrivilegeConstant.ciMprivilegeMenuWages){
					list.get(a).setId(R.drawable.ic_app_wages);
					list.get(a).setSourceID(2130837783);
					list.get(a).setName(ctx.getString(R.string.Menu_wages));
				}
				else {
					removeList.add(list.get(a));
				}
			}
			// Removal is done after the indexed loop so that removing items does not shift indices
			// the loop has not reached yet.
			list.removeAll(removeList);
			return list;
		}

		/**
		 * 获取rbac和资源库的初始化数据，不包括handler之后的处理
		 */
		private List<Entity> getInitMenuData() {
			// Returns null when the rbac service holds no resource list, and otherwise a new list
			// sorted by sort number. Only resources with permission count. Message, setup and type
			// 1001 resources are skipped. Biz resources are added only below server version 6.0.0,
			// and only the first resource of each type is kept.
			List<Entity> list = new ArrayList<Entity>();
			RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service(
					"rbac");
			MList<MPrivilegeResource> mList = controlService.getPrivilegeResourceMList();
			if (mList == null) {
				list = null;
			} else {
				List<MPrivilegeResource> rList = mList.getValue();
				
				// Resources are read in service order, and that order remains the tie-breaker
				// after the stable sort.
				for (MPrivilegeResource res : rList) {
					if (res.isHasPermissions()) {
						if (res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Message) {
							continue;
						} else if (res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Biz) {

							// On server version 6.0.0 or above nothing is added for this resource
							// type; business entries come from addBGMenu2List instead.
							if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0) {
								if (res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_SetUp || res.getResourceType() == 1001) {
									continue;
								}
								boolean isfalg = true;
								for (Entity ene : list) {
									if (ene.getType() == res.getResourceType()) {
										isfalg = false;
										break;
									}
								}
								if (isfalg) {
									Entity entity = new Entity();
									entity.setName(res.getResourceName());
									entity.setType(res.getResourceType());
									list.add(entity);
								}
							}
						} else if (res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Meeting) {
							// A meeting entry is added only if its child list exists and at least
							// one child has permission. This branch does not deduplicate by type.
							List<MPrivilegeResource> listc = res.getChildMPrivilegeResource();
							if (listc != null) {
								boolean hasMeetting = false;
								for (MPrivilegeResource ic : listc) {
									if (ic.isHasPermissions()) {
										hasMeetting = true;
									}
								}
								if (hasMeetting) {
									Entity entity = new Entity();
									entity.setName(res.getResourceName());
									entity.setType(res.getResourceType());
									list.add(entity);
								}
							}
						} else {
							if (1001 == res.getResourceType() || MPrivilegeConstant.C_iMPrivilegeMenu_SetUp == res.getResourceType()) {
								continue;
							}
							// Deduplication by type: a later permitted resource of a type already
							// in the list is ignored.
							boolean isfalg = true;
							for (Entity ene : list) {
								if (ene.getType() == res.getResourceType()) {
									isfalg = false;
									break;
								}
							}
							if (isfalg) {
								Entity entity = new Entity();
								entity.setName(res.getResourceName());
								entity.setType(res.getResourceType());
								list.add(entity);
							}
						}
					}
				}
				/**
				 * 离线单独加一个图标
				 */
				addOffline2List(list);
				/**
				 * 业务应用
				 */
				addBGMenu2List(list);
				/**
				 * 滴滴打车
				 */
				addDidicar2List(list);
				/**
				 * 隐藏图标最后一个
				 */
				CMPLog.i("taggg", "setcasdf=" + HttpConfigration.C_sServerversion);
				// The hide entry is added only when the server version is 5.1.0 or above. Its sort
				// number of 10000 keeps it after every other entry.
				if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.C_sServerversion) <= 0) {
					Entity addEntity = new Entity();
					addEntity.setType(C_iMPrivilegeMenu_Add);
					addEntity.setId(R.drawable.ic_app_add);
					addEntity.setSourceID(2130837761);
					addEntity.setName(ctx.getString(R.string.Menu_hide));
					list.add(addEntity);
				}
				/**
				 * 排序
				 */
				for (Entity item : list) {
					// Types not listed here keep whatever sort number the Entity already has. Home
					// gets 1 so it leads and Add gets 10000 so it trails.
					int type = item.getType();
					switch (type) {
					case MPrivilegeConstant.C_iMPrivilegeMenu_Col: // 协同
						item.setSortNo(2);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Edoc: // 公文
						item.setSortNo(3);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Biz:
						item.setSortNo(5);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Archive: // 文档
						item.setSortNo(10);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_IM: // UC
						item.setSortNo(12);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Message: // 消息
						item.setSortNo(-1);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_StatisticalFigure: // 查询或统计
						item.setSortNo(5);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_News: // 新闻
						item.setSortNo(6);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Bulletin: // 公告
						item.setSortNo(7);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Meeting: // 会议
						item.setSortNo(4);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Calendar: // 日程
						item.setSortNo(11);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_Position: // LBS
						item.setSortNo(15);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_OfflineDoc: // 离线
						item.setSortNo(17);
						break;
					case MPrivilegeConstant.C_iMPrivilegeMenu_RentedexReport: // 统计分析
						item.setSortNo(16);
						break;
					case MPrivilegeConstant.ciMPrivilegeMenuTask: // 任务
						item.setSortNo(14);
						break;
					case MPrivilegeConstant.ciMprivilegeMenuShow:
						item.setSortNo(8);
						break;
					case MPrivilegeConstant.ciMprivilegeMenuWages:
						item.setSortNo(13);
						break;
					case MPrivilegeConstant.ciMprivilegeMenuFootprint:
						item.setSortNo(9);
						break;
					case C_iMPrivilegeMenu_Add: // 隐藏
						item.setSortNo(10000);
						break;
					case C_iMPrivilegeMenu_Business: // 业务应用
						item.setSortNo(19);
						break;
					case C_iMPrivilegeMenu_Third: // 第三方应用
						item.setSortNo(20);
						break;
					case C_iMPrivilegeMenu_Dd: // 滴滴打车
						item.setSortNo(18);
						break;
					case C_iMPrivilegeMenu_Home: //门户
						item.setSortNo(1);
						break;
					case 1001: // 会议名称
						item.setSortNo(4);
						break;
					default:
						break;
					}
				}

				// Collections.sort is stable and this comparator returns 0 on equal sort numbers,
				// so ties keep insertion order. Every business entry has 19, so they stay in menu
				// order, and Biz and statistics share 5.
				Collections.sort(list, new Comparator<Entity>() {
					@Override
					public int compare(Entity lhs, Entity rhs) {
						int result = 0;
						CMPLog.i(lhs.getName() + "   " + rhs.getName());
						if (lhs.getSortNo() != rhs.getSortNo()) {
							if (lhs.getSortNo() > rhs.getSortNo()) {
								result = 1;
							} else if (lhs.getSortNo() < rhs.getSortNo()) {
								result = -1;
							}
						}
						return result;
					}
				});
			}
			return list;
		}

		private void addDidicar2List(List<Entity> list) {
			// Adds the car entry only when the login result's extended attributes hold a non-empty
			// JSON string whose "isAuth" is true. A parse error is printed and no entry is added.
			MLoginResult loginResult = ((M1ApplicationContext) ctx.getApplicationContext()).getLoginResult();
			if (loginResult != null) {
				Map<String, Object> extMap = loginResult.getExtAttrs();
				if (extMap != null && extMap.containsKey("didicarConfig")) {
					String jsonStr = (String) extMap.get("didicarConfig");
					if (jsonStr != null && !jsonStr.equals("")) {
						try {
							JSONObject didicar = new JSONObject(jsonStr);
							if (didicar.has("isAuth") && didicar.getBoolean("isAuth")) {
								Entity ddEntity = new Entity();
								ddEntity.setName("滴滴打车");
								ddEntity.setType(C_iMPrivilegeMenu_Dd);
								list.add(ddEntity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}

		}

		private List<Entity> getMenuData() {
			List<Entity> list;
			// Loads both sources each time, so every rebuild reads the rbac service and the
			// database again.
			List<Entity> initUpdataList = getInitMenuData();
			List<Entity> sqlUpdataList = getSqlData();
			// On the main activity, missing permission data shows a dialog whose title gives the
			// reason (null or size 0). Closing it finishes the activity, and a re-login
			// notification is sent. The list is still built afterwards.
			if ((initUpdataList == null || initUpdataList.size() == 0)) {
				if (MainActivity.class.isInstance(ctx)) {
					String text = "RBAC没有获取到,";
					if (initUpdataList == null) {
						text = text + "是null";
					} else {
						text = text + "size=0";
					}
					Dialog dialog = new Dialog(lunch.getContext());
					dialog.setTitle(text);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface d) {
							((BaseActivity) ctx).finish();
						}
					});
					dialog.show();
					((BaseActivity) ctx).sendNotifacationBroad("rbac权限获取出错，请重新登录");
				}
			}
			/**
			 * 都没有数据
			 */
			if (initUpdataList == null && sqlUpdataList == null) {
				list = null;
			} else {
				List<Entity> updateList;
				/**
				 * 数据库没有数据
				 */
				if (sqlUpdataList == null) {
					// With no saved row, the permission list is used as built. It may be empty but
					// not null here.
					updateList = initUpdataList;
				}
				/**
				 * 都有数据
				 */
				else {
					updateList = bingInitdataAndSqldata(initUpdataList, sqlUpdataList);
				}

				if (updateList == null) {
					list = null;
				} else {
					// Icons and names are applied after the merge, so saved entries of unknown
					// type are dropped at this point.
					updateList = getInitList(updateList);
					/**
					 * 加颜色值
					 */
					for (int i = 0; i < updateList.size(); i++) {
						// Only the final entry is checked, and it gets the add color only when it
						// is the hide entry.
						Entity entity = updateList.get(i);
						if (i == (updateList.size() - 1)) {
							if (entity.getType() == C_iMPrivilegeMenu_Add) {
								updateList.get(i).setColor(ctx.getResources().getColor(R.color.menu_add));
							}
						}
					}
					list = updateList;
				}
			}
			return list;
		}

		private List<Entity> getSqlData() {
			// Returns the saved list for the current member. It returns null when there is no
			// member, no row, or JSON that cannot be parsed.
			List<Entity> sqlUpdataList = null;
			// Creates the database adapter lazily, and saveLunchData relies on this call to have
			// it before opening.
			if (lunchDB == null) {
				lunchDB = new LunchDataBaseAdapter(ctx);
			}
			BaseActivity activity = (BaseActivity) ctx;
			MOrgMember me = ((M1ApplicationContext) (activity.getApplication())).getCurrMember();
			if (me != null) {
				lunchDB.open();
				// Keyed by the member's org ID and the account's org ID, the same pair
				// saveLunchData writes with.
				Cursor cursor = lunchDB.select(me.getOrgID(), me.getAccount().getOrgID());
				if (cursor.moveToFirst()) {
					// The saved JSON is stored in the "lundate" column.
					String arr = cursor.getString(cursor.getColumnIndex("lundate"));
					CMPLog.i("menu=" + arr);
					try {
						sqlUpdataList = JSONUtil.parseJSONString(arr, new TypeReference<List<Entity>>() {
						});
					} catch (M1Exception e1) {
						e1.printStackTrace();
					}
				}
				lunchDB.close();
				cursor.close();
			}
			if (sqlUpdataList != null) {
				/**
				 * 把隐藏放到最后
				 */
				for (int i = 0; i < sqlUpdataList.size(); i++) {
					// Moves the first hide entry to the end and stops at once, so the moved entry
					// is not visited again.
					Entity e = sqlUpdataList.get(i);
					if (e.getType() == C_iMPrivilegeMenu_Add) {
						sqlUpdataList.remove(e);
						sqlUpdataList.add(e);
						break;
					}
				}
				/**
				 * 确保业务应用没重复，不重复添加
				 */
				HashSet<Long> busList = new HashSet<Long>();
				// Walks backwards so that remove(i) only shifts indices already visited. Per
				// source ID the last business entry survives: IDs 5, 7, 5 become 7, 5.
				for (int i = sqlUpdataList.size() - 1; i >= 0; i--) {
					Entity e = sqlUpdataList.get(i);
					if (e.isBusiness()) {
						long sourceID = e.getSourceID();
						if (busList.contains(sourceID)) {
							sqlUpdataList.remove(i);
						} else {
							busList.add(sourceID);
						}
					}
				}
				return sqlUpdataList;
			}
			return null;
		}

		/**
		 * 绑定sql和init数据
		 */
		private List<Entity> bingInitdataAndSqldata(List<Entity> init, List<Entity> sql) {
			// With no saved list, init is returned unchanged and may be null. With no init, the
			// saved list is used. Otherwise the saved order is kept: matched entries take the
			// saved news, hide and color, new init entries follow, then Add, and Home is moved to
			// the front.
			if (sql != null) {
				if (init == null && sql != null) {
					init = sql;
				} else {
					List<Entity> updata = new ArrayList<Entity>();
					List<Entity> remove = new ArrayList<Entity>();
					Entity add = null;
					Entity home = null;
					for (int i = 0; i < sql.size(); i++) {
						// Entries from source 101 exist only in the saved list and are kept
						// exactly as stored.
						if (sql.get(i).getFrom() == 101) {
							updata.add(sql.get(i));
							continue;
						}
						if (sql.get(i).isBusiness()) {
							// On server version 6.0.0 or above, saved business entries are matched
							// to fresh ones by source ID, and only the news and hide flags are
							// copied. Below that version the saved business entity itself is kept.
							if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
								for (int j = 0; j < init.size(); j++) {
									if ((sql.get(i).getSourceID()) == (init.get(j).getSourceID())) {
										init.get(j).setNews(sql.get(i).isNews());
										init.get(j).setHide(sql.get(i).isHide());
										updata.add(init.get(j));
										remove.add(init.get(j));
									}
								}
							} else {
								updata.add(sql.get(i));
							}
						} else {
							int type = sql.get(i).getType();
							for (int j = 0; j < init.size(); j++) {
								// Saved entries with no init entry of the same type are dropped.
								// For example, saved [Home, Col, Add] with init [Col, Edoc, Add,
								// Home] gives [Home, Col, Edoc, Add].
								if (type == init.get(j).getType()) {
									init.get(j).setNews(sql.get(i).isNews());
									init.get(j).setHide(sql.get(i).isHide());
									init.get(j).setColor(sql.get(i).getColor());
									if (type == C_iMPrivilegeMenu_Add) {
										add = init.get(j);
									} else if (type == C_iMPrivilegeMenu_Home) {
										home = init.get(j);
									} else {
										updata.add(init.get(j));
									}
									remove.add(init.get(j));
								}
							}
						}
					}
					// Removes the matched entries from the caller's init list in place, so only
					// entries that were not saved before remain to be appended.
					init.removeAll(remove);
					updata.addAll(init);
					if (add != null) {
						updata.add(add);
					}
					if (home != null) {
						updata.add(0, home);
					}
					init = updata;
				}
			}
			return init;
		}

		private void addOffline2List(List<Entity> list) {
			// Adds the offline entry only when no entry of that type is already present, so it
			// appears at most once from here.
			boolean hasOffline = false;
			Entity offEntity = new Entity();
			offEntity.setName(ctx.getString(R.string.Menu_Offline));
			offEntity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_OfflineDoc);
			for (Entity entity : list) {
				if (entity.getType() == MPrivilegeConstant.C_iMPrivilegeMenu_OfflineDoc) {
					hasOffline = true;
				}
			}
			if (!hasOffline) {
				list.add(offEntity);
			}
		}

		/**
		 * 添加业务应用到菜单列表
		 */
		private void addBGMenu2List(List<Entity> list) {
			/**
			 * 6.0.0及以上版本才有业务应用
			 */
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
				// Only servers at 6.0.0 or above have business menus. Every menu becomes a
				// business-flagged entry keyed by its menu ID, and menus without private config
				// start hidden.
				RBACControlService rbacService = RBACControlService.getInstance(AllAppListFragment.this.baseActivity);
				List<MBGMenu> menuList = rbacService.getListMBGMenu();
				if (menuList != null) {
					for (MBGMenu item : menuList) {
						if (item.isPrivateConfig()) {
							Entity en = new Entity();
							en.setType(C_iMPrivilegeMenu_Business);
							en.setBusiness(true);
							en.setName(item.getName());
							en.setSourceID(item.getMenuID());
							en.setmIcon(item.getMenuIcon());
							list.add(en);
						} else {
							Entity en = new Entity();
							en.setType(C_iMPrivilegeMenu_Business);
							en.setBusiness(true);
							en.setHide(true);
							en.setName(item.getName());
							en.setSourceID(item.getMenuID());
							en.setmIcon(item.getMenuIcon());
							
							list.add(en);
						}
					}
				}
			}
		}
	}

	/**
	 * Asks whether to download. Confirming opens the URL with ACTION_VIEW, and cancelling just
	 * closes the dialog.
	 */
	private void showDialog(final String downUrl) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(getString(R.string.Menu_uninstall));
		dialog.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(downUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
			}
		});
		dialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	public void startAppByPackageName(String packageName) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException when the package is not installed. itemClick's outer catch
		// turns that into the download prompt.
		PackageInfo pi = getActivity().getPackageManager().getPackageInfo(packageName, 0);
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(resolveIntent, 0);
		// Takes the first launcher activity the package manager reports for the package and
		// launches it explicitly in a new task, with the same ticket and "fromurl" extras as the
		// action launch.
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String packageName1 = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Object ticket = ((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult().getExtAttrs().get("ticket");
			if (ticket != null) {
				intent.putExtra("ticket", ticket.toString());
			}
			intent.putExtra("fromurl", "com.rentedex.m1.activity.Login");
			ComponentName cn = new ComponentName(packageName1, className);
			intent.setComponent(cn);
			startActivity(intent);
		}
	}
}
