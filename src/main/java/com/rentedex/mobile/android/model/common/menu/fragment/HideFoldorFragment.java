/*
 * Lets the user pick menu entries in three sections: base modules from a stored entity list,
 * business menus fetched from the server, and third-party apps plus custom websites, replaced by
 * the shortcut list when the host is not HideFolderActivity. Toggles in base, business and
 * third-party rows are backed by parallel boolean arrays; turning one on records an Entity in a
 * name-keyed map, turning it off removes it. onResume reloads the stored list and rebuilds the
 * sections. Saving merges the map into the stored list, writes it to the database, broadcasts an
 * update and closes the activity.
 */
package com.rentedex.mobile.android.model.common.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoKeyConstants;
import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoListItem;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.biz.cmp.MCmpAppInfoBiz;
import com.rentedex.mobile.android.biz.third.ThirdBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.menu.db.DateBaseUtils;
import com.rentedex.mobile.android.model.common.menu.db.LunchDataBaseAdapter;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.menu.view.MenuHideView;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.setting.fragment.KuaijieFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class HideFoldorFragment extends BaseFragment {

	/**
	 * Container into which initLayout stacks the three section views in order: base, business,
	 * third.
	 */
	private LinearLayout llHideviewContent;
	/**
	 * Root view inflated in onCreateView; initLayout and initListView look up children in it, so
	 * it must be set before either runs.
	 */
	private View v;
	/**
	 * Created on the first initDate, then opened and closed around each read.
	 */
	private LunchDataBaseAdapter lunchDB;
	/**
	 * Stored entity list parsed from the database row; keeps its previous contents when no member
	 * is found or parsing fails. Base rows are its own elements, so their toggles change it in
	 * place before it is saved.
	 */
	private List<Entity> sqlUpdataList;
	/**
	 * Section views for base modules, business menus and third-party apps or shortcuts; their hide
	 * states are what saveHideState persists.
	 */
	private MenuHideView baseHideView;
	private MenuHideView bgHideView;
	private MenuHideView thirdHideView;
	/**
	 * Row adapters; each drawing callback reads and writes the flag array of its own section at
	 * the row index.
	 */
	private TArrayListAdapter<Entity> moduleAdapter;
	private TArrayListAdapter<MCmpAppInfoListItem> thirdAdapter;
	private TArrayListAdapter<MBGMenu> bgAdapter;
	/**
	 * Shortcut-mode adapter, built anew in initThirdSoftware only when the shortcut lists are not
	 * both empty.
	 */
	private TArrayListAdapter<Entity> kuaijieAdapter;
	/**
	 * Entries the user has toggled on, keyed by display name: a later row with the same name
	 * replaces an earlier one, and unchecking either removes the single entry. Cleared on each
	 * initDate.
	 */
	private Map<String, Entity> map = new HashMap<String, Entity>();
	/**
	 * Per-row checked flags parallel to the module, business and third adapters; reset to all
	 * false on resume and replaced when a row count changes.
	 */
	private boolean[] baseFalgList;
	private boolean[] businessFalgList;
	private boolean[] thirdFalgList;
	private ActionBarBaseActivity.M1ActionBar bar;
	/**
	 * Preferences file holding one '#'-joined hide-state string per organization.
	 */
	private SharedPreferences share;
	/**
	 * True when hosted by HideFolderActivity; false switches to shortcut mode, which shows
	 * send-to-desk buttons, hides the save button and lists entries unfiltered.
	 */
	private boolean isHideActivity = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_menu_hidefolder, null);
		share = baseActivity.getSharedPreferences("hideMenu", Context.MODE_PRIVATE);
		// initLayout needs v and share, so both are set first.
		initLayout();
		bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		bar.cleanAllView();
		bar.showNavigation(false);
		// The host activity decides the mode and the title; the same fragment serves both the
		// hidden-menu screen and the shortcut screen.
		if (!(getActivity() instanceof HideFolderActivity)) {
			isHideActivity = false;
			bar.setHeadTextViewContent(getString(R.string.Menu_Shortcut));

		} else {
			bar.setHeadTextViewContent(getString(R.string.Menu_hide));
		}
		((ActionBarBaseActivity) getActivity()).getM1Bar()
				.addLaftIconButton(R.drawable.ic_banner_return)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back keeps only the section hide states; toggled rows are discarded
						// because the entity list is not written here.
						saveHideState();

						getActivity().finish();
					}
				});

		Button btn = bar.addRightButton(getString(R.string.coll_new_save));
		// In shortcut mode there is nothing to save, so the save button is hidden.
		if (!isHideActivity) {
			btn.setVisibility(View.GONE);
		}
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveHideState();
				// Merges the toggled entries into the stored list. Entries from 101 or of type 302
				// are always inserted just before the current last element; others reuse every
				// stored element with the same sourceID by marking it shown, and are inserted only
				// when none matches. Example: a business entry with sourceID 6 flips a stored
				// entry 6 to shown, while a website row with ID 700 is added as a new element.
				for (String key : map.keySet()) {
					Entity en = map.get(key);
					if (en.getFrom() == 101
							|| en.getType() == 302) {
						sqlUpdataList.add(sqlUpdataList.size() - 1, en);

					} else {
						boolean inSql = false;
						for (Entity e : sqlUpdataList) {
							if (e.getSourceID() == en.getSourceID()) {
								e.setHide(false);
								inSql = true;
							}
						}
						if (!inSql) {
							sqlUpdataList.add(sqlUpdataList.size() - 1, en);
						}
					}
				}

				baseFalgList = null;
				businessFalgList = null;
				thirdFalgList = null;
				bgAdapter.clear();
				thirdAdapter.clear();
				moduleAdapter.clear();
				DateBaseUtils.saveLunchState(baseActivity, sqlUpdataList);
				Intent intent = new Intent();
				intent.setAction("com.rentedex.mobile.android.model.main.broad.UpdateAppDataBroadReciever");
				getActivity().sendBroadcast(intent);
				baseActivity.finish();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume discards toggles made before the fragment was paused, since
		// initDate clears the map and flags.
		initDate();
	}

	/**
	 * 隐藏的保存
	 */
	private void saveHideState() {
		// Only the hidden-menu screen persists section states. The value is three true/false
		// tokens joined by '#' in base, business, third order, for example 'false#true#true';
		// initLayout splits it back in that order.
		if (isHideActivity) {
			SharedPreferences.Editor editor = share.edit();
			StringBuffer sb = new StringBuffer();
			// The base section counts as hidden only while it is actually shown on screen; when it
			// is GONE because it has no rows, false is stored.
			if (baseHideView.isHide() && baseHideView.isShown()) {
				sb.append("true#");
			} else {
				sb.append("false#");
			}
			if (bgHideView.isHide()) {
				sb.append("true#");
			} else {
				sb.append("false#");
			}
			if (thirdHideView.isHide()) {
				sb.append("true#");
			} else {
				sb.append("false#");
			}
			M1ApplicationContext m1 = (M1ApplicationContext) ((BaseActivity) getActivity())
					.getApplicationContext();
			MLoginResult result = m1.getLoginResult();
			// Keyed by organization ID plus 'hide', so each organization keeps its own states.
			editor.putString(result.getCurrentUser().getOrgID() + "hide",
					sb.toString());
			editor.commit();
		}
	}

	/**
	 * Builds the three sections, restores their hide states and creates the adapters with their
	 * row-drawing callbacks; the rows themselves are filled in later by initListView.
	 */
	private void initLayout() {

		llHideviewContent = (LinearLayout) v
				.findViewById(R.id.ll_hideview_content);
		baseHideView = new MenuHideView(baseActivity);
		llHideviewContent.addView(baseHideView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bgHideView = new MenuHideView(baseActivity);
		llHideviewContent.addView(bgHideView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		thirdHideView = new MenuHideView(baseActivity);
		// The third section stays hidden until its data arrives.
		thirdHideView.setVisibility(View.GONE);
		llHideviewContent.addView(thirdHideView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		M1ApplicationContext m1 = (M1ApplicationContext) ((BaseActivity) getActivity())
				.getApplicationContext();
		MLoginResult result = m1.getLoginResult();
		// Without a login result there is no organization to key the states by, so the activity is
		// closed.
		if (result == null) {
			baseActivity.finish();
			return;
		}
		String hideS = share.getString(result.getCurrentUser().getOrgID()
				+ "hide", "");
		// With no stored string, base starts not hidden and the other two hidden.
		if (hideS.equals("") || !isHideActivity) {
			baseHideView.setHide(false);
			bgHideView.setHide(true);
			thirdHideView.setHide(true);
		} else {
			// Expects three '#'-separated tokens as written by saveHideState; Boolean.valueOf
			// turns anything but 'true' (ignoring case) into false.
			String[] hideArr = hideS.split("#");
			baseHideView.setHide(Boolean.valueOf(hideArr[0]));
			bgHideView.setHide(Boolean.valueOf(hideArr[1]));
			thirdHideView.setHide(Boolean.valueOf(hideArr[2]));
		}

		moduleAdapter = new TArrayListAdapter<Entity>(baseActivity);
		moduleAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>() {
			public void OnDrawViewEx(Context aContext,
					final Entity templateItem, ViewGropMap view,
					final int aIndex) {
				// Base rows take their label from the entity name and their icon from the resource
				// ID stored in the entity.
				TextView tv = (TextView) view.getView(R.id.tv_menu_hide);
				tv.setText(templateItem.getName());
				final ToggleButton cb = (ToggleButton) view
						.getView(R.id.cb_menu_hide);
				ImageView iv = (ImageView) view.getView(R.id.iv_menu_photo);
				iv.setImageResource(templateItem.getId());
				// Shortcut mode adds a send-to-desk action to each row.
				if (!isHideActivity) {
					View desk = view.getView(R.id.tv_home_sendtodesk);
					desk.setVisibility(View.VISIBLE);
					desk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendTo(templateItem);
						}
					});
				}
				// The toggle shows this row's flag; a freshly made flag array means every row
				// starts unchecked.
				if (baseFalgList[aIndex] == true) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					
						// Unchecking marks the stored entity hidden again and drops it from the
						// map; checking marks it shown and records it under its name. Because
						// templateItem is an element of sqlUpdataList, this changes the list that
						// save writes.
						if (isChecked == false) {
							baseFalgList[aIndex] = false;
							templateItem.setHide(true);
							map.remove(templateItem.getName());
						} else {
							baseFalgList[aIndex] = true;
							templateItem.setHide(false);
							map.put(templateItem.getName(), templateItem);
						}
					}
				});
			}
		});
		moduleAdapter.setLayout(R.layout.view_menu_hideitem);
		bgAdapter = new TArrayListAdapter<MBGMenu>(baseActivity);
		bgAdapter.setLayout(R.layout.view_menu_hideitem);
		bgAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MBGMenu>() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final MBGMenu templateItem, ViewGropMap view,
					final int aIndex) {
				TextView tv = (TextView) view.getView(R.id.tv_menu_hide);
				tv.setText(templateItem.getName());
				final ToggleButton cb = (ToggleButton) view
						.getView(R.id.cb_menu_hide);
				final ImageView iv = (ImageView) view.getView(R.id.iv_menu_photo);
				// Business rows all use the same generic icon.
				iv.setImageResource(R.drawable.ic_business);
				if (!isHideActivity) {
					View desk = view.getView(R.id.tv_home_sendtodesk);
					desk.setVisibility(View.VISIBLE);
					desk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendTo(templateItem);
						}
					});
				}
				if (businessFalgList[aIndex] == true) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking builds a new business Entity of type 129 whose sourceID is the
						// menu ID, which is how the save merge and getHidenBusinessList match it
						// to stored entries.
						if (isChecked == false) {
							businessFalgList[aIndex] = false;
							map.remove(templateItem.getName());
						} else {
							businessFalgList[aIndex] = true;
							Entity en = new Entity();
							en.setType(129);
							en.setBusiness(true);
							en.setName(templateItem.getName());
							en.setSourceID(templateItem.getMenuID());
							en.setmIcon(templateItem.getMenuIcon());
							en.setHide(false);
							map.put(en.getName(), en);
						}
					}
				});
			}
		});
		thirdAdapter = new TArrayListAdapter<MCmpAppInfoListItem>(baseActivity);
		thirdAdapter.setLayout(R.layout.view_menu_hideitem);
		thirdAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MCmpAppInfoListItem>() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final MCmpAppInfoListItem templateItem, ViewGropMap view,
					final int aIndex) {
				AsyncImageView iv = (AsyncImageView) view
						.getView(R.id.iv_menu_photo);
				if (!isHideActivity) {
					View desk = view.getView(R.id.tv_home_sendtodesk);
					desk.setVisibility(View.VISIBLE);
					desk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendTo(templateItem);
						}
					});
				}

				// The first attachment, when present, is loaded asynchronously as the icon;
				// otherwise the device-type value is used as a background resource, as set for the
				// built-in entries in getHidenThirdList.
				if (templateItem.getAttrdata() != null
						&& templateItem.getAttrdata().size() != 0) {
					returnBitMap(iv, templateItem.getAttrdata().get(0));
				} else if (templateItem.getDeviceType() != null) {
					iv.setBackgroundResource(templateItem.getDeviceType());
				}

				// The label prefers the short name and falls back to the full name when it is null
				// or empty.
				String shortName = templateItem.getShortname();
				if (shortName == null || "".equals(shortName)) {
					TextView tv = (TextView) view.getView(R.id.tv_menu_hide);
					tv.setText(templateItem.getFullname());
				} else {
					TextView tv = (TextView) view.getView(R.id.tv_menu_hide);
					tv.setText(templateItem.getShortname());
				}
				final ToggleButton cb = (ToggleButton) view
						.getView(R.id.cb_menu_hide);

				if (thirdFalgList[aIndex] == true) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							thirdFalgList[aIndex] = false;
							// Unchecking removes by the same name that checking stores the row
							// under: the short name when there is one, else the full name.
							String name = templateItem.getShortname();
							if (name == null || "".equals(name)) {
								map.remove(templateItem.getFullname());
							} else {
								map.remove(name);
							}
						} else {
							thirdFalgList[aIndex] = true;
							// Checking records a type-130 Entity marked from 101; save treats that
							// marker as a new entry to insert, and getHidenThirdList matches its
							// sourceID, the app ID, against listed apps.
							Entity en = new Entity();
							en.setType(130);
							en.setFrom(101);
							String shortName = templateItem.getShortname();
							if (shortName == null || "".equals(shortName)) {
								en.setName(templateItem.getFullname());
							} else {
								en.setName(shortName);
							}
							if (templateItem.getPlatformType() != null
									&& templateItem.getPlatformType().intValue() != 301) {
								if (templateItem.getPlatformType().intValue() == 302) {
								}
							}
							en.setAppType(templateItem.getAppType());
							// Without an app ID the sourceID is left unset.
							if (templateItem.getAppID() != null) {
								en.setSourceID(templateItem.getAppID());
							}
							if (templateItem.getAttrdata() != null
									&& templateItem.getAttrdata().size() != 0) {
								en.setAtt(templateItem.getAttrdata().get(0));
							}
							en.setDownLoadAddress(templateItem
									.getDownloadAddrForPhone());
							en.setAction(templateItem.getInvokeAddrForPhone());
							en.setHttp(templateItem.getInvokeAddrForWeb());
							map.put(en.getName(), en);
						}
					}
				});

			}
		});
	}

	/**
	 * 初始化常用menu的数据
	 */
	private void initDate() {
		// 获取首页的隐藏的view的设置
		map.clear();
		// Flag arrays keep their length but every row goes back to unchecked, matching the cleared
		// map.
		if (baseFalgList != null) {
			Arrays.fill(baseFalgList, false);
		}
		if (businessFalgList != null) {
			Arrays.fill(businessFalgList, false);
		}
		if (thirdFalgList != null) {
			Arrays.fill(thirdFalgList, false);
		}
		if (lunchDB == null) {
			lunchDB = new LunchDataBaseAdapter(baseActivity);
		}
		// The database is closed in finally even if reading throws.
		lunchDB.open();
		try {
		MOrgMember me = ((M1ApplicationContext) baseActivity.getApplication())
				.getCurrMember();
		if (me != null) {
			// Selects the stored row by the member's organization ID and the account's
			// organization ID; only the first row's lundate column is used.
			Cursor cursor = lunchDB.select(me.getOrgID(), me.getAccount()
					.getOrgID());
			if (cursor.moveToFirst()) {
				String arr = cursor.getString(cursor
						.getColumnIndex("lundate"));

				CMPLog.i("menu=" + arr);
				// A parse failure is only printed, leaving sqlUpdataList as it was.
				try {
					sqlUpdataList = JSONUtil.parseJSONString(arr,
							new TypeReference<List<Entity>>() {
							});
				} catch (M1Exception e1) {
					e1.printStackTrace();
				}
			}
			cursor.close();
		}
		} finally {
			lunchDB.close();
		}

		// Runs even when nothing was read, so the sections are rebuilt from whatever sqlUpdataList
		// holds.
		initListView();

	}

	/**
	 * 填充listview的adapter
	 */
	private void initListView() {
		// The progress view stays visible until a later step in this chain hides it.
		final View pb = v.findViewById(R.id.pb_menu);
		pb.setVisibility(View.VISIBLE);

		moduleAdapter.clear();
		// The hidden-menu screen lists only entries stored as hidden; the shortcut screen lists
		// the eligible entries whatever their hide state.
		if (isHideActivity) {
			moduleAdapter.addListData(getHidenModulList());
		} else {
			moduleAdapter.addListData(getHidenModulList1());
		}
		// A new all-false array is made only when the row count changed; otherwise the array reset
		// in initDate is reused.
		if (baseFalgList == null
				|| baseFalgList.length != moduleAdapter.getCount()) {
			baseFalgList = new boolean[moduleAdapter.getCount()];
		}
		if (moduleAdapter.getCount() != 0) {
			baseHideView.setVisibility(View.VISIBLE);
			moduleAdapter.notifyDataSetChanged();
			baseHideView.setAdapter(getString(R.string.Menu_hide_baseFunction),
					moduleAdapter);
		} else {
			if (baseHideView != null) {
				baseHideView.setVisibility(View.GONE);
			}
		}

		// 自定义应用

		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) > 0) {
			// When compareVersion returns a positive value for 5.1.0 against the server version,
			// the business section is skipped and the third section loads directly.
			pb.setVisibility(View.GONE);
			bgHideView.setVisibility(View.GONE);
			initThirdSoftware(pb, moduleAdapter);

		} else {
			// Fetches the business menus asynchronously; everything after, including loading the
			// third section, continues in the success callback.
			Object[] loginParms = new Object[] { baseActivity, 0, 200 };
			final MethodInvokeInfo methodInfo = MultiVersionController
					.getMethodInvokeInfo(MBGBiz.class, "getMenuList", null);
			baseActivity.execute_asy(methodInfo, loginParms,
					new BizExecuteListener<MPageData<MBGMenu>>(baseActivity) {

						@Override
						public void sucess(MPageData<MBGMenu> result) {
							pb.setVisibility(View.GONE);
							if (result != null && result.getDataList() != null) {
								// 将业务应用缓存
								RBACControlService rbacService = RBACControlService
										.getInstance(baseActivity);
								// The full result is handed to the cache before
								// getHidenBusinessList removes already shown menus from the list
								// it is given.
								rbacService
										.setListMBGMenu(result.getDataList());

								bgHideView.setVisibility(View.VISIBLE);
								bgAdapter.clear();
								if (isHideActivity) {
									bgAdapter.addListData(getHidenBusinessList(result.getDataList()));
								} else {
									bgAdapter.addListData(result.getDataList());
								}
								// The adapter is attached to the section only when the flag array
								// is replaced, which also covers the first load when the array is
								// still null.
								if (businessFalgList == null
										|| businessFalgList.length != bgAdapter
												.getCount()) {
									businessFalgList = new boolean[bgAdapter
											.getCount()];
									bgHideView
											.setAdapter(
													getString(R.string.Menu_hide_business),
													bgAdapter);
								}
								if (bgAdapter.getCount() != 0) {
									bgHideView.setVisibility(View.VISIBLE);
									bgAdapter.notifyDataSetChanged();
								} else {
									bgHideView.setVisibility(View.GONE);
								}
								// The third section loads only after the business request succeeds
								// with data; an empty result stops here.
								initThirdSoftware(pb, moduleAdapter);
							} else {
								baseActivity
										.sendNotifacationBroad("数据为空");
								bgHideView.setVisibility(View.GONE);
							}
						}
					});
		}

	}

	/**
	 * 判断是快捷方式还是隐藏菜单
	 * 
	 * @param pb
	 * @param moduleAdapter
	 */
	private void initThirdSoftware(final View pb,
			TArrayListAdapter<Entity> moduleAdapter) {

		// Shortcut mode replaces the third-party section with the shortcut lists and makes no
		// server calls.
		if (!isHideActivity) {// 说明是快捷方式

			List<Entity> oneList = new ArrayList<Entity>();
			List<Entity> twoList = new ArrayList<Entity>();
			// Fills both lists; if both stay empty the third section keeps its previous state.
			KuaijieFragment.setKuaijieData(oneList, twoList, baseActivity);
			if (oneList.size() != 0 || twoList.size() != 0) {
				kuaijieAdapter = new TArrayListAdapter<Entity>(baseActivity);
				kuaijieAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>() {
					public void OnDrawViewEx(Context aContext,
							final Entity templateItem, ViewGropMap view,
							final int aIndex) {
						TextView tv = (TextView) view
								.getView(R.id.tv_menu_hide);
						tv.setText(templateItem.getName());
						final ToggleButton cb = (ToggleButton) view
								.getView(R.id.cb_menu_hide);
						ImageView iv = (ImageView) view
								.getView(R.id.iv_menu_photo);
						iv.setImageResource(templateItem.getId());
						if (!isHideActivity) {
							View desk = view.getView(R.id.tv_home_sendtodesk);
							desk.setVisibility(View.VISIBLE);
							desk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Shortcut rows send a new Entity carrying only name and type,
									// marked from 2, rather than the row itself.
									Entity entity = new Entity();
									entity.setName(templateItem.getName());
									entity.setType(templateItem.getType());
									entity.setFrom(2);
									sendTo(entity);
								}
							});
						}

					}
				});
				kuaijieAdapter.setLayout(R.layout.view_menu_hideitem);
				thirdHideView.setVisibility(View.VISIBLE);
				// thirdAdapter is emptied here since the shortcut adapter takes over the section.
				thirdAdapter.clear();
				kuaijieAdapter.addListData(oneList);
				kuaijieAdapter.addListData(twoList);
				thirdHideView.setAdapter(
						getString(R.string.Menu_hide_shortcuts), kuaijieAdapter);
			}

		} else {
			// third
			Object[] loginParms = new Object[] { baseActivity,
					new HashMap<String, Object>() };
			((HashMap<String, Object>) loginParms[1]).put("Number", -1);
			((HashMap<String, Object>) loginParms[1]).put("size", -1);
			((HashMap<String, Object>) loginParms[1]).put(MCmpAppInfoKeyConstants.C_sClientType, "android");
			((HashMap<String, Object>) loginParms[1]).put("opearationVersion","4.0.4");

			// The app list request and the website request below are sent one after the other
			// without waiting, so their callbacks can arrive in either order.
			MethodInvokeInfo methodInfo = MultiVersionController
					.getMethodInvokeInfo(MCmpAppInfoBiz.class, "getAppInfoList",
							null);

			baseActivity.execute_asy(
					methodInfo,
					loginParms,
					new BizExecuteListener<MPageData<MCmpAppInfoListItem>>(
							baseActivity) {

						@Override
						public void sucess(MPageData<MCmpAppInfoListItem> result) {
							// The app list resets thirdAdapter, so its rows replace whatever the
							// section held.
							if (result != null && result.getDataList() != null) {
								thirdHideView.setVisibility(View.VISIBLE);
								thirdAdapter.clear();
								if (isHideActivity) {
									thirdAdapter.addListData(getHidenThirdList(result.getDataList()));
								} else {
									thirdAdapter.addListData(result
											.getDataList());
								}

								// As with the business section, a count change brings a fresh
								// all-false flag array and reattaches the adapter.
								if (thirdFalgList == null
										|| thirdFalgList.length != thirdAdapter
												.getCount()) {
									thirdFalgList = new boolean[thirdAdapter
											.getCount()];
									thirdHideView.setAdapter(
											getString(R.string.Menu_hide_third),
											thirdAdapter);
								}
								if (thirdAdapter.getCount() != 0) {
									thirdHideView.setVisibility(View.VISIBLE);
									thirdAdapter.notifyDataSetChanged();
								} else {
									thirdHideView.setVisibility(View.GONE);
								}
							} else {

								baseActivity
										.sendNotifacationBroad("数据为空");
								thirdHideView.setVisibility(View.GONE);
							}

						}

						// A failed app list request hides the section.
						@Override
						public void error(M1Exception e) {
							thirdHideView.setVisibility(View.GONE);
						}

					});

			// 自定义网址数据

			if (HttpConfigration.compareVersion("5.6", HttpConfigration.getC_sServerversion()) > 0) {
				// When compareVersion is positive for 5.6 against the server version, no websites
				// are loaded and the progress view is hidden.
				pb.setVisibility(View.GONE);

			} else {
				Object[] parms = new Object[] { baseActivity };
				MethodInvokeInfo webMethodInfo = MultiVersionController
						.getMethodInvokeInfo(ThirdBiz.class,
								"getListMobileWebsite", null);
				baseActivity.execute_asy(webMethodInfo, parms,
						new BizExecuteListener<MList<MMobileWebsiteItem>>(
								baseActivity) {

							@Override
							public void sucess(
									MList<MMobileWebsiteItem> result) {
								if (result != null && result.getValue() != null) {
									List<MCmpAppInfoListItem> webList = new ArrayList<MCmpAppInfoListItem>();
									int i = 0;
									// Each website becomes an app item of type 3 with an ID
									// counting up from 700, so the first is 700 and the second
									// 701; saved entries match on this ID, so the match depends on
									// website order.
									for (MMobileWebsiteItem item : result
											.getValue()) {
										MCmpAppInfoListItem appInfoListItem = new MCmpAppInfoListItem();
										appInfoListItem.setFullname(item
												.getTitle());
										appInfoListItem.setInvokeAddrForWeb(item
												.getLinkURL());
										appInfoListItem.setAppType(3);
										appInfoListItem.setAppID((long) (700 + i++));
										webList.add(appInfoListItem);
									}
									thirdHideView.setVisibility(View.VISIBLE);

									// Websites are appended after the apps already in
									// thirdAdapter.
									if (isHideActivity) {
										thirdAdapter.addListData(getHidenThirdList(webList));
									} else {
										thirdAdapter.addListData(webList);
									}
									// The row count grows when websites are appended, so the flags
									// are extended and existing checks in this section are
									// kept.
									if (thirdFalgList == null
											|| thirdFalgList.length != thirdAdapter
													.getCount()) {
										thirdFalgList = thirdFalgList == null ? new boolean[thirdAdapter
												.getCount()] : Arrays.copyOf(thirdFalgList, thirdAdapter
												.getCount());
										thirdHideView
												.setAdapter(
														getString(R.string.Menu_hide_third),
														thirdAdapter);
									}
									if (thirdAdapter.getCount() != 0) {
										thirdHideView
												.setVisibility(View.VISIBLE);
										thirdAdapter.notifyDataSetChanged();
									} else {
										thirdHideView.setVisibility(View.GONE);
									}

								}
							}

							// A failed website request leaves the section as it is.
							@Override
							public void error(M1Exception e) {
							}

						});
			}
		}

	}

	/**
	 * 基本功能的可以隐藏的list
	 * 
	 * @return
	 */
	private List<Entity> getHidenModulList() {
		// Returns stored entries marked hidden that are not business, not from 101 and not of type
		// 301 or 302; the elements are the stored objects themselves. Empty when nothing is
		// stored.
		List<Entity> hidenList = new ArrayList<Entity>();
		if (sqlUpdataList == null) {
			return hidenList;
		}
		for (Entity e : sqlUpdataList) {
			if (e.isHide()) {
				if (!e.isBusiness() && e.getFrom() != 101
						&& e.getType() != 301
						&& e.getType() != 302) {
					hidenList.add(e);
				}

			}
		}
		return hidenList;
	}
		
	/**
	 * Shortcut-mode counterpart of getHidenModulList: keeps every stored entry regardless of its
	 * hide flag except types 128, 131, 132, 301 and 302, business entries and those from 101.
	 * Empty when nothing is stored.
	 */
	private List<Entity> getHidenModulList1() {
		List<Entity> hidenList = new ArrayList<Entity>();
		if (sqlUpdataList!=null){
		for (Entity e : sqlUpdataList) {
			if (e.getType() == 132) {
				
			} else if(e.getType() == 128){
				
			} else if(e.isBusiness()){
				
			} else if(e.getType() == 301){
				
			} else if(e.getType() == 302){
				
			} else if(e.getFrom() == 101){
				
			} else if(e.getType() == 131){
				
			} else{
				hidenList.add(e);
			}
		}
		}
		return hidenList;
	}

	/**
	 * 业务应用的隐藏list
	 * 
	 * @param initList
	 * @return
	 */
	private List<MBGMenu> getHidenBusinessList(List<MBGMenu> initList) {
		// Removes from initList each menu whose menu ID equals the sourceID of a stored business
		// entry that is not hidden, and returns initList itself. Example: menus 5, 6, 7 with
		// stored business entries 6 shown and 7 hidden give 5 and 7.
		List<MBGMenu> hidenList = new ArrayList<MBGMenu>();
		for (int i = 0; i < initList.size(); i++) {
			for (int j = 0; sqlUpdataList != null && j < sqlUpdataList.size(); j++) {
				if (sqlUpdataList.get(j).isBusiness()) {
					if (sqlUpdataList.get(j).getSourceID() == initList.get(i)
							.getMenuID()
							&& !sqlUpdataList.get(j).isHide()) {
						hidenList.add(initList.get(i));
					}
				}

			}
		}
		initList.removeAll(hidenList);
		return initList;

	}

	/**
	 * 第三方应用的隐藏list
	 * 
	 * @param initList
	 * @return
	 */
	private List<MCmpAppInfoListItem> getHidenThirdList(
			List<MCmpAppInfoListItem> initList) {
		List<MCmpAppInfoListItem> hidenList = new ArrayList<MCmpAppInfoListItem>();
		// Appends a built-in app entry for each of two privilege resource types the user has
		// permission for, with platform type 301 or 302, a fixed app ID and icon, and app type 4.
		RBACControlService controlService = (RBACControlService) M1ApplicationContext
				.getInstance().getM1Service("rbac");
		MList<MPrivilegeResource> mList = controlService
				.getPrivilegeResourceMList();
		if (mList != null) {
			List<MPrivilegeResource> rList = mList.getValue();
			for (MPrivilegeResource res : rList) {
				if (res.getResourceType() == MPrivilegeConstant.ciMPrivilegeMenuYunXueTang
						&& res.isHasPermissions()) {
					MCmpAppInfoListItem item1 = new MCmpAppInfoListItem();
					item1.setFullname(getString(R.string.Menu_yun));
					item1.setPlatformType(301);
					item1.setAppID(2130838249L);
					item1.setDeviceType(R.drawable.ic_yunxuetang);
					item1.setInvokeAddrForPhone("com.oceansoft.elearning");
					item1.setInvokeAddrForWeb("com.oceansoft.module.guide.WelcomeActivity");
					item1.setDownloadAddrForPhone("http://media.yunxuetang.cn/tools/android/xuexitong_0.apk");
					item1.setAppType(4);
					initList.add(item1);
				} else if (res.getResourceType() == MPrivilegeConstant.ciMPrivilegeMenuDajia
						&& res.isHasPermissions()) {
					MCmpAppInfoListItem item = new MCmpAppInfoListItem();
					item.setFullname(getString(R.string.Menu_dajia));
					item.setPlatformType(302);
					item.setAppID(2130837873L);
					item.setDeviceType(R.drawable.ic_dajia_work);
					item.setInvokeAddrForPhone("com.dajia.view");
					item.setInvokeAddrForWeb("com.dajia.view.login.ui.SplashActivity");
					item.setDownloadAddrForPhone("http://app.djia.cc/");
					item.setAppType(4);

					initList.add(item);
				}
			}
		}
		// Then drops every app whose ID equals the sourceID of a stored entry from 101 or of type
		// 301 or 302 that is not hidden, and returns the changed initList. An app without an ID is
		// always kept.
		for (int i = 0; i < initList.size(); i++) {
			for (int j = 0; sqlUpdataList != null && j < sqlUpdataList.size(); j++) {
				if (sqlUpdataList.get(j).getFrom() == 101
						|| sqlUpdataList.get(j).getType() == 301
						|| sqlUpdataList.get(j).getType() == 302) {
					if (initList.get(i).getAppID() != null
							&& sqlUpdataList.get(j).getSourceID() == initList.get(i)
							.getAppID().longValue()
							&& !sqlUpdataList.get(j).isHide()) {
						hidenList.add(initList.get(i));
					}
				}

			}
		}
		initList.removeAll(hidenList);
		return initList;

	}

	/**
	 * 根据附件加载图标
	 * 
	 * @param im
	 * @param att
	 */
	public static void returnBitMap(AsyncImageView im, MAttachment att) {

		// A null attachment leaves the image view untouched. Otherwise the icon is described by
		// the attachment ID as path, type 2, its modify time formatted to the minute and its size,
		// and handed to the view keyed by the attachment ID.
		if (att != null) {
			MMemberIcon icon = new MMemberIcon();
			icon.setIconPath(att.getAttID() + "");
			icon.setIconType(2);
			icon.setLastModifyDate(TransitionDate.DateToStr(
					att.getModifyTime(), "yyyy-MM-dd HH:mm"));
			icon.setSize(att.getSize());
			im.setHandlerInfo(att.getAttID() + "", icon);
		}

	}
	
	public void sendTo(Object item){
	}

}
