/*
 * Static helpers for the person selection and contact screens. Most public methods look up a
 * ChoosePersonBiz or OrganizationBiz method by name through MultiVersionController and pack its
 * arguments into an Object array, either positional values or a map plus the Context. Both are
 * handed to ExecuteAsy.execute_asy with a BizExecuteListener. Paged list requests share one page
 * size and take their offset from the RefreshListLayout, and replies usually reach a
 * TArrayListAdapter through RefreshListViewUtils.getMoreListView. Callers that need the raw reply
 * pass their own listener or one of the two callback interfaces declared here.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.selector.service.DownloadContactListService;
import com.rentedex.mobile.android.model.common.selector.view.contact.TwoListView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;

import java.util.HashMap;
import java.util.Map;

public class ContactRequestToView {

	/**
	 * Page size sent by the listing and search requests below; getContactPageData has a parameter
	 * with the same name that shadows it, so its callers pick their own length.
	 */
	private static int size = 20;

	/**
	 * 选人界面查询左边第一个ListView要显示的部门信息
	 * 
	 * @param accountID
	 * @param listview
	 * @param adapter
	 * @param onFirst
	 */
	public static void getFirstLayerDepByAccountID(int from, long accountID,
			final ListView listview, final TArrayListAdapter<MChooseOrg> adapter,
			final OnFirstLeftListView onFirst) {
		// The business method is resolved by name only, so the element order of the argument array
		// below must match that method's parameters.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getFirstLayerDepByAccountID", null);

		// Positional arguments: source, account ID, two -1 values, then the Context that the
		// listener is also built with.
		Object[] loginParms = new Object[] { from, accountID, -1, -1, listview.getContext() };
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MChooseOrg>>(
				listview.getContext()) {
			@Override
			public void sucess(final MPageData<MChooseOrg> result) {
				// A null or zero-total reply still reaches the adapter code further down, which
				// clears the list, so departments from an earlier call are not left on screen.
				if (result == null || result.getTotal() == 0) {
					if (onFirst != null)
						onFirst.onFirstLeft(null);
				} else {
					if (onFirst != null) {
						// If the first entry's name contains the AddressBook_often_user string and
						// a second entry exists, the second unit is reported instead. For example,
						// entries [that label, Sales] report Sales, while a reply holding only the
						// labelled entry reports that entry.
						if (result.getDataList().get(0).getOrgUnit().getName()
								.contains(listview.getResources().getString(R.string.AddressBook_often_user))
								&& result.getDataList().size() > 1) {
							onFirst.onFirstLeft(result.getDataList().get(1).getOrgUnit());
						} else {
							onFirst.onFirstLeft(result.getDataList().get(0).getOrgUnit());
						}
					}
				}
				// Clearing first makes each call replace the list rather than append to it.
				// notifyDataSetChanged runs even when result was null and nothing was added, so an
				// empty list is drawn.
				adapter.clear();
				if (result != null)
					adapter.addListData(result.getDataList());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取协同小组列表信息
	 * 
	 * @param listview
	 * @param adapter
	 */
	public static void getTeamList(final ListView listview,
			final TArrayListAdapter<MChooseOrg> adapter, final OnFirstLeftListView onFirst) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getTeamList", null);

		// Positional arguments: a fixed 3, two -1 values, then the Context.
		Object[] loginParms = new Object[] { 3, -1, -1, listview.getContext() };
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MChooseOrg>>(
				listview.getContext()) {
			@Override
			public void sucess(final MPageData<MChooseOrg> result) {
				// Unlike getFirstLayerDepByAccountID, an empty or null reply does not call onFirst
				// at all, so whatever the caller showed before stays in place.
				if (result == null || result.getTotal() == 0) {
				} else {
					if (onFirst != null) {
						onFirst.onFirstLeft(result.getDataList().get(0).getOrgUnit());
					}
				}
				adapter.clear();
				if (result != null)
					adapter.addListData(result.getDataList());
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Pass-through: the caller's listener receives what OrganizationBiz.getAccountByID returns,
	 * typed as T with no check made here.
	 */
	public static <T> void getAccountByID(long accountID, Context activity,
			BizExecuteListener<T> listener) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class,
				"getAccountByID", null);

		Object[] loginParms = new Object[] { accountID, activity };

		ExecuteAsy.execute_asy(methodInfo, loginParms, listener);

	}

	/**
	 * 根据部门ID获取部门列表
	 * 
	 * @param accountID
	 * @param parentID
	 * @param isFirstLayer
	 * @param listview
	 * @param adapter
	 * @param isGetMore
	 * @param dataLoadListener
	 */
	public static void getOrgByParentID(long accountID,int from, long parentID,
			boolean isFirstLayer, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter, boolean isGetMore,
			onDataLoadCompleteListener dataLoadListener) {

		// A start index of 0 marks a fresh load, so the inner list is scrolled back to the top
		// before the request goes out.
		if (listview.getStartIndex() == 0) {
			listview.getListView().setMSelection(0);
		}
		// 通讯录或类型为8、9时，设置此值等于false
		isFirstLayer = (CUtils.getIsContact(listview.getContext())
				|| CUtils.getType(listview.getContext()) == 8 || CUtils.getType(listview
				.getContext()) == 9) ? false : isFirstLayer;

		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getOrgByParentID", null);

		// A fresh load (isGetMore false) always asks from offset 0, whatever the layout reports. A
		// load-more uses the layout's start index; for example, if it reports 40, up to 20 rows
		// from 40 are requested.
		Object[] loginParms = new Object[] { from,accountID, parentID, isFirstLayer, isGetMore ? listview.getStartIndex() : 0, size,
				listview.getContext() };
		// Goes through the variant that resets the layout on fresh loads and then notifies
		// dataLoadListener.
		setExecuTastZero(methodInfo, loginParms, listview, adapter, isGetMore, dataLoadListener);
	}

	/**
	 * Receives the unit a caller should open first. getFirstLayerDepByAccountID passes null when
	 * the reply is empty.
	 */
	public interface OnFirstLeftListView {
		void onFirstLeft(MChooseUnit unit);
	}

	/**
	 * 获取最近联系人
	 * 
	 * @param listview
	 * @param adapter
	 * @param l
	 */
	public static void getRecentDataList(final RefreshListLayout listview,
			final TArrayListAdapter<MChooseOrg> adapter, final TwoListView.OnSetSelectCompanyBarTitleListener l,int from) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getRecentDataList", null);
		// This business method takes a parameter map followed by the Context rather than
		// positional values.
		Object[] loginParms=new Object[2];
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("from",from);
		loginParms[0]=params;
		loginParms[1]=listview.getContext();
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MChooseOrg>>(
				listview.getContext()) {
			@Override
			public void sucess(final MPageData<MChooseOrg> result) {
				// The title count is the number of entries in this reply, not the page total
				// reported by the server.
				if (l != null) {
					MChooseUnit unit = new MChooseUnit();
					unit.setName(listview.getResources().getString(R.string.AddressBook_often_user));
					unit.setAmount(result.getDataList().size());
					l.setTitle(unit);
				}
				// The layout is reset before every hand-off, so this request never extends rows
				// from an earlier load.
				listview.reStartListView();
				RefreshListViewUtils.getMoreListView(result, listview, adapter);
			}
		});

	}

	/**
	 * 根据小组ID获取小组成员
	 * 
	 * @param teamID
	 * @param listview
	 * @param adapter
	 * @param isGetMore
	 */
	public static void getMembersByTeamId(long teamID, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter, boolean isGetMore) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getMembersByTeamId", null);

		// Same offset rule as getOrgByParentID. No completion listener is passed, so only the
		// layout and adapter see the reply.
		Object[] loginParms = new Object[] { 3, teamID, isGetMore ? listview.getStartIndex() : 0, size,
				listview.getContext() };

		setExecuTastZero(methodInfo, loginParms, listview, adapter, isGetMore, null);

	}

	/**
	 * 获取单位列表信息
	 * 
	 * @param listview
	 * @param adapter
	 */
	public static void getAccountList(final RefreshListLayout listview,
			final TArrayListAdapter<MChooseOrg> adapter,int from) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getAccountList", null);

		// No start index or page size is sent, so the layout's paging position plays no part in
		// this request.
		Object[] loginParms = new Object[] { true, 0, -1,from, listview.getContext() };
		setExecuTast(methodInfo, loginParms, listview, adapter);
	}

	/**
	 * 根据单位ID和单位下级部门ID获取部门列表
	 * 
	 * @param accountID
	 * @param listview
	 * @param adapter
	 */
	public static void getDeparmentList(long accountID,long parentID, final RefreshListLayout listview,
			final TArrayListAdapter<MChooseOrg> adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getDeparmentList", null);
		Object arg[] = new Object[6];
		arg[0] = accountID;
		arg[1] = parentID;
		// The third argument is true only when the parent ID equals the account ID. For example,
		// account 100 with parent 100 gives true, and parent 205 gives false.
		if (accountID == parentID) {
			arg[2] = true;
		} else {
			arg[2] = false;
		}
		// Unlike getOrgByParentID, there is no isGetMore switch, so the layout's current start
		// index is always sent.
		arg[3] = listview.getStartIndex();
		arg[4] = size;
		arg[5] = listview.getContext();

		setExecuTast(methodInfo, arg, listview, adapter);

	}

	/**
	 * 根据单位ID获取岗位列表
	 * 
	 * @param accountID
	 * @param listview
	 * @param adapter
	 */
	public static void getPostList(long accountID, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getPostList", null);

		// Positional arguments: account ID, current start index, page size, Context. getLevelList
		// uses the same layout.
		Object[] loginParms = new Object[] { accountID, listview.getStartIndex(), size,
				listview.getContext() };

		setExecuTast(methodInfo, loginParms, listview, adapter);

	}

	/**
	 * 获取该单位下的所有职务级别
	 * 
	 * @param accountID
	 * @param listview
	 * @param adapter
	 */
	public static void getLevelList(long accountID, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getLevelList", null);

		Object[] loginParms = new Object[] { accountID, listview.getStartIndex(), size,
				listview.getContext() };

		setExecuTast(methodInfo, loginParms, listview, adapter);

	}

	/**
	 * 根据人员名字搜索
	 * 
	 * @param accountID
	 * @param name
	 * @param listview
	 * @param adapter
	 */
	public static void searchMembersByName(long accountID, String name, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"searchMembersByName", null);
		// from is settled in three passes, and each later pass can override the one before:
		// selection type, then contact mode, then server version.
		int from;
		// For type 0, the fallback is Coll and Form must match explicitly. For other types, the
		// fallback is Form and Coll must match. An Edoc source against a 5.1.2 server therefore
		// ends here as Coll for type 0 and as Form otherwise.
		if(CUtils.getType(listview.getContext())==0){
			// Versions are compared part by part as numbers. "5.1.3" is after "5.1.2",
			// so from is 102. "5.1.2" itself is not, so it falls through to the next branch.
			// "5.1.10" is after "5.1.2" too, because 10 > 2.
			if(CUtils.isFromEdoc(listview.getContext())==MConstant.C_iselectMemfrom_Edoc&&HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2")>0){
				from=MConstant.C_iselectMemfrom_Edoc;
			}else if(CUtils.isFromEdoc(listview.getContext())==MConstant.C_iselectMemfrom_Form){
				from=MConstant.C_iselectMemfrom_Form;
			}else{
				from=MConstant.C_iselectMemfrom_Coll;
			}
		}else{
			if(CUtils.isFromEdoc(listview.getContext())==MConstant.C_iselectMemfrom_Edoc&&HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2")>0){
				from=MConstant.C_iselectMemfrom_Edoc;
			}else if(CUtils.isFromEdoc(listview.getContext())==MConstant.C_iselectMemfrom_Coll){
				from=MConstant.C_iselectMemfrom_Coll;
			}else{
				from=MConstant.C_iselectMemfrom_Form;
			}
		}
		// In contact mode, the earlier choice is replaced: a Coll source stays Coll, and anything
		// else becomes AddressBook.
		if(CUtils.getIsContact(listview.getContext())){
			if(CUtils.isFromEdoc(listview.getContext())==MConstant.C_iselectMemfrom_Coll){
				from=MConstant.C_iselectMemfrom_Coll;
			}else{
				from=MConstant.C_iselectMemfrom_AddressBook;
			}
		}
		// Applied last, so it wins over both earlier passes. When "5.1.0" compares greater than
		// the server version, only AddressBook or Other is sent; a 5.0.9 server in contact mode
		// sends AddressBook even from a Coll source.
		if(HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion())>0){
			if(CUtils.getIsContact(listview.getContext())){
				from=MConstant.C_iselectMemfrom_AddressBook;
			}else{
				from=MConstant.C_iselectMemfrom_Other;
			}
		}
		
		Object[] loginParms = new Object[] { from, accountID, name, listview.getStartIndex(), size,
				listview.getContext() };

		setExecuTast(methodInfo, loginParms, listview, adapter);

	}

	/**
	 * 根据参数搜索协同小组对象
	 * 
	 * @param searchCondition
	 * @param listview
	 * @param adapter
	 */
	public static void searchMemberInTeam(String searchCondition, RefreshListLayout listview,
			TArrayListAdapter<MChooseOrg> adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"searchMemberInTeam", null);

		// Positional arguments: a fixed 3, the search text, current start index, page size,
		// Context.
		Object[] loginParms = new Object[] { 3, searchCondition, listview.getStartIndex(), size,
				listview.getContext() };

		setExecuTast(methodInfo, loginParms, listview, adapter);
	}

	/**
	 * 向服务器请求数据公用方法
	 * 
	 * @param methodInfo
	 * @param object
	 * @param listview
	 * @param adapter
	 */
	private static void setExecuTast(MethodInvokeInfo methodInfo, Object[] object,
			final RefreshListLayout listview, final TArrayListAdapter<MChooseOrg> adapter) {
		// No layout reset happens here, unlike setExecuTastZero, so the reply is handed to
		// getMoreListView with the layout's paging state as it stands.
		ExecuteAsy.execute_asy(methodInfo, object, new BizExecuteListener<MPageData<MChooseOrg>>(listview
				.getContext()) {
			@Override
			public void sucess(final MPageData<MChooseOrg> result) {

				RefreshListViewUtils.getMoreListView(result, listview, adapter);

			}
		});
	}

	/**
	 * 向服务器请求数据第一次清除数据公用方法
	 * 
	 * @param methodInfo
	 * @param object
	 * @param listview
	 * @param adapter
	 * @param isGetMore
	 * @param dataLoadListener
	 */
	private static void setExecuTastZero(MethodInvokeInfo methodInfo, Object[] object,
			final RefreshListLayout listview, final TArrayListAdapter<MChooseOrg> adapter,
			final boolean isGetore, final onDataLoadCompleteListener dataLoadListener) {
		ExecuteAsy.execute_asy(methodInfo, object, new BizExecuteListener<MPageData<MChooseOrg>>(
				listview.getContext()) {
			@Override
			public void sucess(final MPageData<MChooseOrg> result) {
				// Only a fresh load resets the layout before the rows are merged; a load-more
				// skips the reset. dataLoadListener is called after getMoreListView, so it runs
				// once the adapter has been filled.
				if (!isGetore) {
					listview.reStartListView();
				}
				RefreshListViewUtils.getMoreListView(result, listview, adapter);
				if (dataLoadListener != null)
					dataLoadListener.dataLoadComplete(result);
			}
		});
	}

	/**
	 * Called from setExecuTastZero after the rows reach the adapter, with the same reply object,
	 * which may be null.
	 */
	public interface onDataLoadCompleteListener {
		void dataLoadComplete(MPageData<MChooseOrg> result);
	};

	/**
	 * 显示人员名片
	 * 
	 * @param image
	 * @param memberID
	 */
	public static void showContatCard(final View image, final long memberID) {

		// Nothing is fetched when this is called. Each click on the view starts a fresh request
		// for the member's details.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
						ChoosePersonBiz.class, "getMembersById", null);

				Object[] loginParms = new Object[] { memberID, -1, image.getContext() };

				ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MChooseOrg>(image
						.getContext()) {
					@Override
					public void sucess(MChooseOrg result) {
						// A member marked not accessible gets a notification broadcast instead of
						// the card. The cast needs the view's Context to be a BaseActivity.
						if (!result.getPersonInfo().isAccessable()) {
							((BaseActivity) image.getContext()).sendNotifacationBroad("没有权限查看此人信息");
							return;
						}
						Intent intent = new Intent();
						intent.setClass(image.getContext(), ShowContactActivity.class);
						intent.putExtra("isFromContact", false);
						try {
							// The person info travels as a JSON string. If writing it throws
							// M1Exception, the stack trace is printed and no activity starts.
							intent.putExtra("member",
									JSONUtil.writeEntityToJSONString(result.getPersonInfo()));
							intent.putExtra("isContact", CUtils.getIsContact(image.getContext()));
							intent.putExtra("accountName", result.getAccountShortName());
							intent.putExtra("accountFullName", result.getAccountShortName());
							// 得到单位对象
							MChooseUnit unit = result.getOrgUnit();
							// A non-empty org unit name overwrites the accountFullName value put
							// two lines above; otherwise the short name is written again.
							if (unit != null && !TextUtils.isEmpty(unit.getName())) {
								intent.putExtra("accountFullName", unit.getName());
							} else {
								intent.putExtra("accountFullName", result.getAccountShortName());
							}
							image.getContext().startActivity(intent);
						} catch (M1Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * 获取分页联系人数据
	 * 
	 * @param context
	 * @param startIndex
	 */
	public static <T> void getContactPageData(Context context, int startIndex, int size,
			BizExecuteListener<T> listener) {
		// The size parameter here shadows the class page size, so the caller's value is both
		// logged and sent.
		CMPLog.i(DownloadContactListService.TAG, "startindex=" + startIndex + ",size=" + size);
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getContactPageData", null);
		Object[] params = new Object[2];
		// Paging values travel inside the map under startIndex and size, not as positional
		// arguments.
		params[0] = new HashMap<String, Object>();
		((HashMap<String, Object>) params[0]).put("startIndex", startIndex);
		((HashMap<String, Object>) params[0]).put("size", size);
		params[1] = context;
		CMPLog.e(DownloadContactListService.TAG, "getContactPageData startIndex=" + startIndex);
		ExecuteAsy.execute_asy(methodInfo, params, listener);
	}

	/**
	 * 根据上次更新时间增量获取联系人
	 * 
	 * @param context
	 * @param lastTime
	 * @param listener
	 */
	public static <T> void updateMobileContactList(Context context, String lastTime,
			BizExecuteListener<T> listener) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"updateMobileContactList", null);
		Object[] params = new Object[2];
		HashMap<String, Object> map = new HashMap<String, Object>();
		// lastTime goes into the map unchanged; a HashMap also accepts null.
		map.put("lastTime", lastTime);
		CMPLog.e("test", "lastTime=" + lastTime);
		params[0] = map;
		params[1] = context;
		ExecuteAsy.execute_asy(methodInfo, params, listener);
	}

	/**
	 * 增量获取私人联系人
	 * 
	 * @param context
	 * @param listener
	 */
	public static <T> void updatePrivateContactList(Context context, BizExecuteListener<T> listener) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"updatePrivateContactList", null);
		Object[] params = new Object[2];
		// The map is sent empty; the Context is the only other argument.
		HashMap<String, Object> map = new HashMap<String, Object>();
		params[0] = map;
		params[1] = context;
		ExecuteAsy.execute_asy(methodInfo, params, listener);
	}

	/**
	 * 检查单位是否可访问
	 * 
	 * @param context
	 * @param accountId
	 * @param listener
	 */
	public static void checkAccountAccessable(Context context, long accountId,
			BizExecuteListener<MChooseUnit> listener) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"checkAccountAccessable", null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The ID travels in the map under the key accountID, and the listener is typed to receive
		// an MChooseUnit.
		map.put("accountID", accountId);
		Object[] params = new Object[2];
		params[0] = map;
		params[1] = context;
		ExecuteAsy.execute_asy(methodInfo, params, listener);
	}
}
