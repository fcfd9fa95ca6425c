/*
 * Fragment that shows pages of no-flow form records in one of two modes, chosen by the "type"
 * argument: list mode browses records and runs operations on them, while select mode picks records
 * for the caller. onCreateView sets up the action bar and calls getBasicInfo. That call fetches
 * the form's basic info asynchronously, caches it in BusinessLoadDataUtil, builds both adapters in
 * initData, then loads the first page. Pages of 20 rows come from one of two FormBiz calls,
 * depending on the server version. In select mode, clicks toggle entries in the caller-supplied
 * mapSelectData and report the count through notifaInterface. In list mode, clicks and operations
 * go to BusinessOperateUtil.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.form.vo.MFormBindAuth;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormColumnItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.business.BusinessSearchActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.adapter.BaseBusinessNoFlowListAdapter;
import com.rentedex.mobile.android.model.business.adapter.BusinessNoFlowListAdapter;
import com.rentedex.mobile.android.model.business.adapter.BusinessNoFlowListAdapter2;
import com.rentedex.mobile.android.model.business.adapter.BusinessViewHolder;
import com.rentedex.mobile.android.model.business.entity.BusinessOperEntity;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;
import com.rentedex.mobile.android.model.business.utile.BusinessOperateUtil;
import com.rentedex.mobile.android.model.business.utile.CreatTextViewUtile;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessNoflowList2 extends TwoWayListFragment implements View.OnClickListener, BaseBusinessNoFlowListAdapter.OnOperateBtnOnClick, BusinessOperateUtil.OnDeleteComplieInterface {

	public static String C_sBusinessNoflowList_Type = "type";
	public static String C_sBusinessNoflowList_FormID = "formID";
	public static String C_sBusinessNoflowList_Operate_IsNew = "isNew";
	public static String C_sBusinessNoflowList_Operate_IsUpdate = "formID";

	/**
	 * Values of the "type" argument: 1 lists records and allows operations on them, and 2 selects
	 * records.
	 */
	public static int C_iBusinessNoflowList_Type_List = 1;
	public static int C_iBusinessNoflowList_Type_Select = 2;
	private long affairID;
	private long templateID;
	private long formID;

	private ActionBarBaseActivity.M1ActionBar m1Bar;
	private ImageView ivChangeListStyle;
	private ImageView ivReturn;
	private View ivSearch;
	private BusinessOperateUtil operateUtile;
	private BaseBusinessNoFlowListAdapter myAdapter1;
	private BaseBusinessNoFlowListAdapter myAdapter2;
	private BaseBusinessNoFlowListAdapter myAdapter;
	/** 已经选择的数据 */
	private LinkedHashMap<Long, MNoflowFormDataItem> mapSelectData;
	private Bundle bundle;
	private Map<String, Object> params;

	private String title;
	/**
	 * Defaults to list mode when the fragment has no arguments.
	 */
	private int showType = C_iBusinessNoflowList_Type_List;

	/**
	 * Offset of the next page request: 0 for the first page, or the index passed to loadMore.
	 */
	private int startIndex = 0;

	private boolean isCanCheck = true;
	private MNoFlowFormBasicInfo baseInfo;
	/**
	 * 1 shows myAdapter1 with mHead hidden, and 2 shows myAdapter2 with mHead shown.
	 */
	private int listShowType = 1;

	private View viewp = null;
	private String sMapParms;
	/**
	 * 1 allows a single selection; initData replaces it with 100000 when the form allows multiple
	 * selection.
	 */
	private int selectLimt = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fields and loaded state across a configuration change instead of rebuilding
		// the fragment.
		this.setRetainInstance(true);
		bundle = getArguments();
		if (bundle != null) {
			showType = bundle.getInt(C_sBusinessNoflowList_Type, C_iBusinessNoflowList_Type_List);
			if (showType == C_iBusinessNoflowList_Type_List) {
				// Each ID falls back to -1 when the argument is missing; they feed the basic-info
				// request in getBasicInfo.
				affairID = bundle.getLong("affairID", -1);
				templateID = bundle.getLong("templateID", -1);
				formID = bundle.getLong(C_sBusinessNoflowList_FormID, -1);
				title = bundle.getString("title");
			} else {
				sMapParms = bundle.getString(FromAssDocActivity.C_sFromAssDoc_Select_MapKey);
				selectLimt = bundle.getInt(FromAssDocActivity.C_sFromAssDoc_Select_Lmit, 1);
				try {
					// The parsed map is the request body that getNoFlowRelationFormBasicInfo sends
					// later.
					params = JSONUtil.parseJSONString(sMapParms, Map.class);
				} catch (M1Exception e) {
				}
				// Checking is allowed unless "showView" is present with a value other than "1"
				if (params.containsKey("showView") && (!params.containsKey("showView") || !"1".equals(params.get("showView").toString()))) {
					isCanCheck = false;
				} else {
					isCanCheck = true;
				}
				title = getString(R.string.common_select_assfrom);

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The base class builds the view first, so the action bar is set up on top of it.
		viewp = super.onCreateView(inflater, container, savedInstanceState);
		m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(title);
		// Only list mode gets the return and search buttons, so in select mode ivSearch stays
		// null, which is why initData checks it.
		if (showType == C_iBusinessNoflowList_Type_List) {
			m1Bar.cleanAllView();
			ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
			ivSearch = m1Bar.getRightBarButton();
			ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
			// Stays hidden until initData knows whether the form has search fields.
			ivSearch.setVisibility(View.GONE);

			ivSearch.setOnClickListener(this);
			ivReturn.setOnClickListener(this);
		}
		ivChangeListStyle = m1Bar.addRightButton(R.drawable.ic_bus_v_h);
		ivChangeListStyle.setOnClickListener(this);
		// Stays hidden until initData finds mobile view columns.
		ivChangeListStyle.setVisibility(View.GONE);
		getBasicInfo();
		return viewp;
	}

	@Override
	public View onCreateHeadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onRefreshe() {
		startIndex = 0;
		loadMoreFormData(true);
	}

	@Override
	public void loadMore(int startIndex) {
		// The base class supplies the offset, for example 20 when the first 20 rows are already
		// shown.
		this.startIndex = startIndex;
		loadMoreFormData(false);
	}

	@Override
	public void onItemClicke(View view, int position) {
		itemOnCilck(view, position);
	}

	@Override
	public void onItemLongClicke(View view, int position) {

	}

	private void getBasicInfo() {
		// The loading indicator is closed in resetListState once the first page request finishes.
		showLoading();
		if (showType == C_iBusinessNoflowList_Type_Select) {
			getNoFlowRelationFormBasicInfo();
		} else {
			Object[] loginParms = new Object[] { baseActivity, formID, templateID };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "getBasicInfo", null);
			// The result is cached in BusinessLoadDataUtil for the search and show activities.
			// initData must run before the first page loads, because the page callbacks add rows
			// to myAdapter.
			baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MNoFlowFormBasicInfo>(baseActivity) {
				@Override
				public void sucess(MNoFlowFormBasicInfo result) {
					if (result != null) {
						baseInfo = result;
						BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
						initData();
						loadMoreFormData(true);
					}
				}

				@Override
				public void error(M1Exception e) {
					// The list can't work without basic info, so the host activity is closed.
					super.error(e);
					BusinessNoflowList2.this.baseActivity.finish();
				}
			});
		}
	}

	/**
	 * Select mode fetches basic info using the parsed params, then also passes the result to
	 * notifaInterface.
	 */
	private void getNoFlowRelationFormBasicInfo() {
		Object[] loginParms = new Object[] { baseActivity, params };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "getNoFlowRelationFormBasicInfo", null);
		baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MNoFlowFormBasicInfo>(baseActivity) {

			@Override
			public void sucess(MNoFlowFormBasicInfo result) {
				if (result != null) {
					baseInfo = result;
					BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
					initData();
					loadMoreFormData(true);
					if (notifaInterface != null) {
						notifaInterface.notifaMainActivity(baseInfo);
					}
				}
			}
		});

	}

	private void loadMoreFormData(final boolean isFrist) {
		// Does nothing until basic info has loaded, because every request is built from baseInfo.
		if (baseInfo != null) {
			if (isFrist) {
				startIndex = 0;
			}
			CMPLog.i("startindex        " + startIndex);
			// Servers at version 5.6.0 or later take a parameter map; older ones take positional
			// arguments.
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
				loadMoreFormData_V5_6(isFrist);
			} else {
				// Positional arguments: form ID, template ID, sort string, -1, offset, and page
				// size 20.
				Object[] loginParms = new Object[] { baseActivity, baseInfo.getFormID(), baseInfo.getFormTemplateID(), baseInfo.getSortStr(), -1, startIndex, 20 };
				MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "loadMoreFormData", null);
				baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MNoflowFormDataItem>>(baseActivity) {
					@Override
					public void sucess(MPageData<MNoflowFormDataItem> result) {
						if (result != null) {
							loadFormData(result, isFrist);
							if (isFrist) {
								// The total and page size are set only on the first page; later
								// pages leave them as they are.
								setPageDate(result.getTotal(), 20);
							}
						}
					}

					@Override
					public void onPostExecute() {
						super.onPostExecute();
						// Runs from onPostExecute, which ends the refresh or load-more indicator
						// matching this request.
						resetListState(isFrist);
					}
				});
			}
		}
	}

	private void loadMoreFormData_V5_6(final boolean isFrist) {
		if (baseInfo != null) {
			Map<String, Object> objMap = baseInfo.getListDateRequestParams();
			// The offset goes under "Number" and the page size under "size" in the map built from
			// baseInfo.
			objMap.put("Number", startIndex);
			objMap.put("size", 20);
			Object[] loginParms = new Object[] { baseActivity, objMap };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "loadMoreFormDataForLatestVersion", null);
			baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MNoflowFormDataItem>>(baseActivity) {
				@Override
				public void sucess(MPageData<MNoflowFormDataItem> result) {
					if (result != null) {
						loadFormData(result, isFrist);
						if (isFrist) {
							setPageDate(result.getTotal(), 20);
						}
					}
				}

				@Override
				public void onPostExecute() {
					super.onPostExecute();
					resetListState(isFrist);
				}
			});
		}
	}

	/**
	 * Requires baseInfo to be set. When the column list is null, only operateUtile is created, and
	 * myAdapter stays unset.
	 */
	public void initData() {
		operateUtile = new BusinessOperateUtil(baseActivity, baseInfo, showType, listShowType);
		if (baseInfo.getColumnList() != null) {
			selectLimt = baseInfo.isMultiSelect() ? 100000 : 1;
			MFormBindAuth bindAuth = baseInfo.getBindAuth();
			// The new button appears only in list mode and only when the bind authorization allows
			// creating records.
			if (bindAuth.isEnableNew() && showType == C_iBusinessNoflowList_Type_List) {
				ivNew.setVisibility(View.VISIBLE);
				ivNew.setOnClickListener(this);
			} else {
				ivNew.setVisibility(View.GONE);
			}
			List<MNoFlowFormColumnItem> moblieViewColumnList = baseInfo.getMobileViewColumnList();
			// Having mobile view columns makes style 1 the default; otherwise style 2 is used.
			if (moblieViewColumnList != null && moblieViewColumnList.size() != 0) {
				if (showType != C_iBusinessNoflowList_Type_Select) {
					ivChangeListStyle.setVisibility(View.VISIBLE);
				}
				listShowType = 1;
			} else {
				ivChangeListStyle.setVisibility(View.GONE);
				listShowType = 2;
			}
			// Select mode always uses style 2, whatever columns exist.
			if (showType == C_iBusinessNoflowList_Type_Select) {
				listShowType = 2;
			}
			// Both adapters are built now and share mapSelectData and baseInfo, so
			// changeListViewStyle can swap between them without fetching again.
			myAdapter1 = new BusinessNoFlowListAdapter2(baseActivity, this, showType, isCanCheck, mapSelectData, baseInfo);
			myAdapter2 = new BusinessNoFlowListAdapter(baseActivity, this, showType, isCanCheck, mapSelectData, baseInfo);
			if (listShowType == 1) {
				myAdapter = myAdapter1;
				mHead.setVisibility(View.GONE);
			} else {
				myAdapter = myAdapter2;
				mHead.setVisibility(View.VISIBLE);
			}
			myAdapter.setOperBtnOnClick(this);
			setAdapter(myAdapter);

			operateUtile.setListShowType(listShowType);
			// The search button shows only when the field list for the current style is non-empty.
			if (ivSearch != null) {
				if (listShowType == 1) {
					if (baseInfo.getMobileSearchFieldList() == null || baseInfo.getMobileSearchFieldList().size() < 1) {
						ivSearch.setVisibility(View.GONE);
					} else {
						ivSearch.setVisibility(View.VISIBLE);
					}
				} else {
					if (baseInfo.getSearchFieldList() == null || baseInfo.getSearchFieldList().size() < 1) {
						ivSearch.setVisibility(View.GONE);
					} else {
						ivSearch.setVisibility(View.VISIBLE);
					}
				}

			}

			if (llTipContent != null) {
				// One header label is added for each column's display name.
				for (MNoFlowFormColumnItem item : baseInfo.getColumnList()) {
					TextView tvItem = CreatTextViewUtile.createTextView(baseActivity, item.getDisplayName());
					llTipContent.addView(tvItem);
				}
			}
		}

	}

	private void loadFormData(MPageData<MNoflowFormDataItem> result, boolean isFrist) {
		// The first page clears the old rows and later pages append. A null or empty page adds
		// nothing.
		if (isFrist) {
			myAdapter.clear();
		}
		if (result.getDataList() != null) {
			if (result.getDataList().size() > 0) {
				myAdapter.addListData(result.getDataList());
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	private void resetListState(boolean isFrist) {
		closeLoading();
		if (isFrist) {
			onRefreshComplete();
		} else {
			onLoadMoreComplete();
		}
	}

	private void itemOnCilck(View view, int index) {
		// The adapter sets the holder as the row view's tag, and it carries the record and its
		// checkbox.
		BusinessViewHolder holder = (BusinessViewHolder) (view.getTag());
		MNoflowFormDataItem item = holder.itemDate;
		if (showType == C_iBusinessNoflowList_Type_Select) {
			// In select mode, the caller must pass the map through setMapSelectData before any
			// click.
			if (mapSelectData == null) {
				baseActivity.sendNotifacationBroad("加载方法出错");
			} else {
				CheckBox cb = holder.cbSelect;
				if (cb.isChecked()) {
					cb.setChecked(false);
					// Keys are the record's dataID parsed as a long, so removal matches what the
					// put below stored.
					mapSelectData.remove(Long.parseLong(item.getDataID()));
				} else {
					// With a limit of 1, clicking a second row clears the first. For example, if
					// row A is selected, clicking B leaves only B and the count reported is 1.
					if (selectLimt == 1 && mapSelectData.size() > 0) {
						mapSelectData.clear();
					}
					cb.setChecked(true);
					mapSelectData.put(Long.parseLong(item.getDataID()), item);
				}
				myAdapter.notifyDataSetChanged();
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(mapSelectData.size());
				}
			}
		} else {
			// List mode passes the click to BusinessOperateUtil, which decides what to open.
			operateUtile.itemOnCilck(view, this);
		}

	}

	public Map<Long, MNoflowFormDataItem> getMapSelectData() {
		return mapSelectData;
	}

	public void setMapSelectData(LinkedHashMap<Long, MNoflowFormDataItem> mapSelectData) {
		this.mapSelectData = mapSelectData;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		baseActivity.sendNotifacationBroad("disappear");
		// Result code 1002 adds the adapter's current clicked record to the selection, using the
		// same single-selection rule as a row click.
		if (resultCode == 1002) {
			MNoflowFormDataItem currChickItem = myAdapter.getCurrChickItem();
			if (currChickItem != null) {
				if (selectLimt == 1 && mapSelectData.size() > 0) {
					mapSelectData.clear();
				}
				mapSelectData.put(Long.parseLong(currChickItem.getDataID()), currChickItem);
				myAdapter.notifyDataSetChanged();
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(mapSelectData.size());
				}
			}
		} else if (data != null) {
			boolean isNew = data.getBooleanExtra(C_sBusinessNoflowList_Operate_IsNew, false);
			boolean isUpdate = data.getBooleanExtra(C_sBusinessNoflowList_Operate_IsUpdate, false);
			boolean isRef = data.getBooleanExtra("isNoflowList2Refresh", false);
			// A new record reloads the first page and also calls reSetItem. Update and refresh
			// results only reload the first page.
			if (isNew) {
				setRefreshing(false);
				loadMoreFormData(true);
				reSetItem();
			} else if (isUpdate) {
				setRefreshing(false);
				loadMoreFormData(true);
			} else if (isRef) {
				setRefreshing(false);
				loadMoreFormData(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared store, including the cached basic info that the search and show
		// activities read.
		BusinessLoadDataUtil.clear();

	}

	@Override
	public void onClick(View v) {
		// Ignores a click that follows the previous one too quickly.
		if (CommonUtil.isFastDoubleClick()) {
			sendNotifacationBroad("歇一会在点~~");
			return;
		}
		if (v == ivReturn) {
			baseActivity.finish();
		}
		if (v == ivSearch) {
			if (showType == C_iBusinessNoflowList_Type_List) {
				// The basic info is cached before launching search; the type and list style travel
				// in the "data" bundle.
				BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
				Intent intent = new Intent();
				intent.setClass(getActivity(), BusinessSearchActivity.class);
				Bundle bundlee = new Bundle();
				bundlee.putInt(C_sBusinessNoflowList_Type, showType);
				bundlee.putInt("listShowType", listShowType);
				intent.putExtra("data", bundlee);
				baseActivity.startActivity(intent);
			}
		} else if (v == ivNew) {
			List<MNoFlowFormAuth> newList = baseInfo.getNewAuthList();
			// Creating a record needs at least one new-record authorization; without one, only a
			// notice is shown.
			if (newList == null || newList.size() == 0) {
				baseActivity.sendNotifacationBroad("新建权限为空，不能新建。");
				return;
			}
			BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
			Intent intent = new Intent();
			intent.setClass(getActivity(), BusinessShowActivity.class);
			intent.putExtra("typeKey", 4);
			Bundle bundlee = new Bundle();
			bundlee.putString("OperType", BusinessOperEntity.C_iBusinessOperEntity_OperID_New);
			bundlee.putBoolean("isnew", true);
			intent.putExtra("data", bundlee);
			// Opens the show activity for a new record, with request code 1002 and operation ID
			// "1004".
			baseActivity.startActivityForResult(intent, 1002);
		} else if (v == ivChangeListStyle) {
			// changeListViewStyle flips listShowType first, so operateUtile and setAdapter receive
			// the new style and adapter.
			changeListViewStyle(listShowType);
			operateUtile.setListShowType(listShowType);
			setAdapter(myAdapter);
		}

	}

	/**
	 * Reapplies the title and redraws the rows without fetching anything.
	 */
	public void resultRefeshLocal() {
		m1Bar.setHeadTextViewContent(title);
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(MNoflowFormDataItem item) {
		// Called by the adapter's operation button, and passes the record to BusinessOperateUtil
		// for its operations.
		operateUtile.onMoreOper(item, this);
	}

	@Override
	public void onDeleteComlie() {
		// After a delete, the list reloads from the first page.
		setRefreshing(false);
		loadMoreFormData(true);
	}

	/**
	 * Takes the current style and switches to the other one, copying the rows already loaded into
	 * the other adapter. For example, from style 1, myAdapter1's rows go into myAdapter2, the
	 * style becomes 2, the header shows, and search visibility follows the search field list.
	 */
	private void changeListViewStyle(int listStyle) {
		List<MFormFieldDesc> tl;
		if (listStyle == 1) {
			myAdapter2.clear();
			myAdapter2.setBaseInfo(myAdapter1.getBaseInfo());
			myAdapter2.addListData(myAdapter1.getListData());
			myAdapter = myAdapter2;
			listShowType = 2;
			mHead.setVisibility(View.VISIBLE);
			ivChangeListStyle.setImageResource(R.drawable.ic_bus_h_v);
			tl = baseInfo.getSearchFieldList();
		} else {
			myAdapter1.clear();
			myAdapter1.setBaseInfo(myAdapter2.getBaseInfo());
			myAdapter1.addListData(myAdapter2.getListData());
			myAdapter = myAdapter1;
			listShowType = 1;
			mHead.setVisibility(View.GONE);
			ivChangeListStyle.setImageResource(R.drawable.ic_bus_v_h);
			tl = baseInfo.getMobileSearchFieldList();
		}
		if (tl == null || tl.size() < 1) {
			ivSearch.setVisibility(View.GONE);
		} else {
			ivSearch.setVisibility(View.VISIBLE);
		}

	}

}
