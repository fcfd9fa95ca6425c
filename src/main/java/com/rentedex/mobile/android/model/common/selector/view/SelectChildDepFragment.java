/*
 * Shows a list of organisation units and returns the one picked to the hosting activity as JSON
 * with result code 100, then finishes it. Its arguments give either a prefetched list with a
 * parent id, which is filtered to direct children locally, or a "from" value, which starts a fetch
 * through ChoosePersonBiz. For group-version logins, units that have children in orgList show an
 * arrow that hands the unit to notifaInterface. The back button pops the fragment back stack or
 * finishes the activity, and an optional Private button finishes it with code 30001.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class SelectChildDepFragment extends BaseFragment implements
		View.OnClickListener {
	/* 接收数据 */
	private List<MChooseOrg> orgList = new ArrayList<MChooseOrg>();
	/**
	 * -1 means no parent filter is applied to orgList.
	 */
	private long parentId = -1;
	/**
	 * The unit id of the current choice; the matching row is shown checked unless the isPrivate
	 * preference is set.
	 */
	private long itemIndex;
	private boolean isNeedPrivate = false;// 是否显示 私有选项按钮
	private ActionBarBaseActivity baseActivity;
	/**
	 * -1 means the list argument is used. onPause resets it, so a view recreated later takes the
	 * local list branch.
	 */
	private int from = -1; // 区分从Fragment点击界面跳转,还是从接口来的

	private boolean isGroupVer = true;
	private boolean isGovVer = false;
	/**
	 * Set after a group-version fetch, so a later local rebuild keeps only level 1 units as well.
	 */
	private boolean isLevelFiltered = false;

	/* view */
	private TArrayListAdapter<MChooseOrg> accountAdapter;
	private View mainView;
	private RefreshListLayout listLayout;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView actionBarBack;
	private String actionBarName;
	private Button actionBarRight;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("list")) {
				try {
					// On a parse failure, orgList keeps its initial empty list.
					orgList = JSONUtil.parseJSONString(bundle.getString("list"),
							new TypeReference<List<MChooseOrg>>() {
							});
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
			if (bundle.containsKey("parentId")) {
				parentId = bundle.getLong("parentId");
			}
			if (bundle.containsKey("itemIndex")) {
				itemIndex = bundle.getLong("itemIndex");
			}
			// from and private are read only when itemIndex is also present.
			if (bundle.containsKey("from") && bundle.containsKey("private")
					&& bundle.containsKey("itemIndex")) {
				from = bundle.getInt("from");
				isNeedPrivate = bundle.getBoolean("private");
			}


		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mainView = inflater.inflate(R.layout.view_selector_dep, null);
		// The host must be an ActionBarBaseActivity, or this cast throws.
		baseActivity = (ActionBarBaseActivity) getActivity();
		/* view */
		actionBar = baseActivity.getM1Bar();
		actionBar.cleanAllView();
		actionBarBack = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		actionBarBack.setOnClickListener(this);

		listLayout = (RefreshListLayout) mainView
				.findViewById(R.id.refresh_selector_dep);
		setAdapter();
		
		MLoginResult loginResult = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getLoginResult();
		isGroupVer = loginResult.isGroupVer();
		isGovVer = loginResult.isGovVer();
		if (isGroupVer && !isGovVer) {
			actionBar.setHeadTextViewContent(getString(R.string.AddressBook_Unit));
		} else if(isGroupVer && isGovVer){
			actionBar.setHeadTextViewContent(getString(R.string.AddressBook_Org));
		}else{
			actionBar.getCenterBarView().setVisibility(View.GONE);
		}

		if (from != -1) {
			// The Private button is added only when it was requested and the network is active at
			// creation.
			if (NetworkUtiles.checkNetActive(baseActivity)) {
				if (isNeedPrivate) {
					actionBarRight = actionBar.addRightButton(
							getString(R.string.AddressBook_Private));
					actionBarRight.setOnClickListener(this);
				}
			}
			getAccountListToView(from);

		} else {
			List<MChooseOrg> childList = new ArrayList<MChooseOrg>();
			if (orgList != null) {
				for (MChooseOrg org : orgList) {
					// Only direct children of parentId are kept. With no parent filter, childList
					// holds the level 1 units of a fetched list, or else orgList itself.
					if (parentId != -1) {
						if (org.getOrgUnit().getParentID() == parentId) {
							childList.add(org);
						}
					} else if (isLevelFiltered) {
						if (org.getOrgUnit().getLevel() == 1) {
							childList.add(org);
						}
					} else {
						childList = orgList;
						break;
					}

				}
			}
			accountAdapter.clear();
			accountAdapter.addListData(childList);
			listLayout.setAdapter(accountAdapter);
			accountAdapter.notifyDataSetChanged();
			// Passes the row count to the list layout.
			listLayout.onGetMoreViewAfterRequest(childList.size());
		}

		return mainView;
	}

	/**
	 * 
	 * 获取单位列表（联网取），显示到UI界面上
	 * 
	 */
	private void getAccountListToView(final int from) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
				ChoosePersonBiz.class, "getAccountList", null);
		// The from value is passed along with fixed arguments and the activity.
		Object[] loginParms = new Object[] { true, 0, -1, from, baseActivity };
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MPageData<MChooseOrg>>(baseActivity) {
					@Override
					public void sucess(MPageData<MChooseOrg> result) {
						// Non-group logins show the whole fetched page. Group logins keep the full
						// list in orgList, where the arrow check reads it, but display only the
						// level 1 units.
						if (!isGroupVer) {
							List<MChooseOrg> list = result.getDataList();
							accountAdapter.clear();
							accountAdapter.addListData(list);
							listLayout.setAdapter(accountAdapter);
							accountAdapter.notifyDataSetChanged();
							listLayout.onGetMoreViewAfterRequest(list.size());
						} else {
							orgList = result.getDataList();
							isLevelFiltered = true;
							List<MChooseOrg> childList = new ArrayList<MChooseOrg>();
							// A null data list leaves the adapter as it was.
							if (orgList != null) {
								for (MChooseOrg org : orgList) {
									if (org.getOrgUnit().getLevel() == 1) {
										childList.add(org);
									}

								}
								accountAdapter.clear();
								accountAdapter.addListData(childList);
								listLayout.setAdapter(accountAdapter);
								accountAdapter.notifyDataSetChanged();
								listLayout.onGetMoreViewAfterRequest(childList
										.size());
							}
						}

					}
				});
	}

	/**
	 * 自定义单位显示
	 */
	private void setAdapter() {
		accountAdapter = new TArrayListAdapter<MChooseOrg>(baseActivity);
		accountAdapter.setLayout(R.layout.view_select_dep_listitem);
		accountAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final MChooseOrg templateItem, ViewGropMap view, int aIndex) {
				ImageView ivMore = (ImageView) view
						.getView(R.id.iv_select_dep_more);
				final CheckBox check = (CheckBox) view
						.getView(R.id.cb_select_dep);
				// The arrow shows when any orgList entry has this unit as its parent. With an
				// empty orgList the loop does not run and the arrow keeps its earlier visibility.
				if (isGroupVer) {  //集团版权限设置
					check.setEnabled(true);
					for (MChooseOrg org : orgList) {
						if (org.getOrgUnit().getParentID() == templateItem
								.getOrgUnit().getUnitID()) {
							ivMore.setVisibility(View.VISIBLE);
							break;
						} else {
							ivMore.setVisibility(View.GONE);
						}
					}
				} else {
					ivMore.setVisibility(View.GONE);
				}
				final TextView tv = (TextView) view
						.getView(R.id.tv_select_dep_title);
				// Type 3 rows are greyed, and both click handlers below ignore them.
				if (templateItem.getType() == 3) {   //单位权限设置
					tv.setTextColor(Color.GRAY);
				} else {
					// The preference is read again for every row drawn.
					boolean isPrivate = M1ApplicationContext.getInstance()
							.getSharedPreferences("contact_private", Context.MODE_PRIVATE)
							.getBoolean("isPrivate", false);
					if (itemIndex == templateItem.getOrgUnit().getUnitID()
							&& !isPrivate) {
						CMPLog.i("wujie", "intemIndex" + itemIndex);
						tv.setTextColor(getResources().getColor(R.color.menu_bar));
						check.setChecked(true);
					} else {
						tv.setTextColor(Color.BLACK);
						check.setChecked(false);
					}
				}
				tv.setText(templateItem.getOrgUnit().getName());
				if (templateItem.getType() == 3) {
					tv.setTextColor(Color.GRAY);
				}
				// A row whose name equals actionBarName is highlighted with a yellow label.
				if (templateItem.getOrgUnit().getName()
						.equals(actionBarName)) {
					tv.setBackgroundColor(tv.getResources().getColor(
							R.color.select_text1));
					tv.setTextColor(Color.YELLOW);
				}

				// The arrow listener is attached only while the arrow is visible.
				if (ivMore.getVisibility() == View.VISIBLE) {
					ivMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (notifaInterface != null) {
								notifaInterface.notifaMainActivity(templateItem);

							}

						}
					});
				}
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on the title checks the box and returns the unit. If serialisation
						// throws, the activity still finishes, but without this result.
						if (templateItem.getType() != 3 && check.isEnabled()) {
							check.setChecked(true);
							try {
								String result = JSONUtil
										.writeEntityToJSONString(templateItem);
								Intent intent = new Intent();
								intent.putExtra("result", result);
								baseActivity.setResult(100,
										intent);
							} catch (M1Exception e) {
								e.printStackTrace();
							}
							baseActivity.finish();

						}
					}
				});
				check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The unit is returned only when the click left the box checked.
						if (check.isChecked() && templateItem.getType() != 3) {
							try {
								String result = JSONUtil
										.writeEntityToJSONString(templateItem);
								Intent intent = new Intent();
								intent.putExtra("result", result);
								baseActivity.setResult(100,
										intent);
							} catch (M1Exception e) {
								e.printStackTrace();
							}
							baseActivity.finish();
						}
					}
				});
			}

		});
	}

	public List<MChooseOrg> getOrgList() {
		// May return null if orgList was set to null by parsing or fetching.
		return orgList != null ? orgList : null;
	}

	/**
	 * The result code sent when the Private button is pressed.
	 */
	public static final int C_iSelectChildDepFragment_PrivateCode = 30001;
	private static boolean isPrivate = false;

	@Override
	public void onClick(View view) {
		// back
		if (view == actionBarBack) {
			// With no back-stack entries the activity finishes. Otherwise one entry is popped, and
			// popping the last entry re-adds or re-binds the Private button when it was requested
			// and the network is active.
			int fragmentCount = baseActivity.getSupportFragmentManager()
					.getBackStackEntryCount();
			if (fragmentCount == 0) {
				baseActivity.finish();
			} else {
				if (NetworkUtiles.checkNetActive(baseActivity)) {
					if (fragmentCount == 1) {
						if (isNeedPrivate) {
							if (actionBarRight == null) {
								actionBarRight = actionBar.addRightButton(
										getString(R.string.AddressBook_Private));
							}
							actionBarRight.setOnClickListener(this);
						}
						
					}
				}
				baseActivity.getSupportFragmentManager().popBackStack();
			}
			// private
		} else if (view == actionBarRight) {
			baseActivity.setResult(C_iSelectChildDepFragment_PrivateCode);
			baseActivity.finish();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		from = -1;
	}



}
