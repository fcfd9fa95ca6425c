/*
 * Static helpers that package request arguments for LBS sign-in operations and run them
 * asynchronously. Each helper looks up a LbsBiz method by name through MultiVersionController,
 * builds an Object[] of arguments, and hands both to ExecuteAsy.execute_asy with a
 * BizExecuteListener. That array is usually a parameter map followed by a context, or an ID or
 * context alone. Most helpers pass the caller's listener through. transSaveAttendanceInfo,
 * getAttendanceInfoById and getDistributeList supply their own, which show dialogs, finish the
 * activity or open a detail screen. The class keeps no state between calls.
 */
package com.rentedex.mobile.android.model.lbs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.entity.LBSPhotoEntity;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求网络并更新到view视图，底层biz返回更新视图控件的回调<br>
 * 
 */
public class LBSRequestToView {

	/**
	 * 获得某人的签到列表
	 * 
	 * @param id
	 *            某人的id ,
	 * @param listview
	 *            视图加载的列表 ,
	 * @param startIndex
	 *            当前分页的索引 ,
	 * @param listener
	 */
	public static void getAttendanceListInfo(long id, LBSRefreshListLayout listview,
			int startIndex, TArrayListAdapter<MAttendanceListItem> adapter,
			BizExecuteListener<MAttendanceListVO> listener) {

		// Calls the same business method as searchAttendanceListInfo; this version adds a category
		// and leaves the date range empty.
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getAttendanceListInfo",
						null);
		// Moves the list back to its first row before the request goes out.
		listview.getListView().setMSelection(0);
		Object[] loginParms = new Object[2];

		Map<String, Object> params = new HashMap<String, Object>();
		// Category 36 is the same value transSaveAttendanceInfo sends when saving a sign-in.
		params.put("category", 36);
		// Both the viewer and owner keys carry the same ID as a string, so the request asks for
		// that person's own records.
		params.put("userId", id+"");
		params.put("ownerId", id+"");// id是签到人id
		params.put("startTime", "");
		params.put("endTime", "");
		// startIndex is sent as given, and the page size is fixed at 30.
		params.put("index", startIndex);
		params.put("size", 30);

		loginParms[0] = params;
		loginParms[1] = listview.getContext();
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, listener);
	}

	/**
	 * 搜索签到列表
	 * 
	 * @param id
	 *            用户id
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param listview
	 *            视图加载的列表
	 * @param index
	 *            分页条件
	 * @param listener
	 */
	public static void searchAttendanceListInfo(long id, String startDate,
			String endDate, LBSRefreshListLayout listview, int index,
			BizExecuteListener<MAttendanceListVO> listener) {
		// Uses the same business method as getAttendanceListInfo, but sends no category, uses the
		// caller's date strings and leaves the list position unchanged.
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getAttendanceListInfo",
						null);
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", id+"");
		params.put("startTime", startDate);
		params.put("ownerId", id+"");
		params.put("endTime", endDate);
		params.put("index", index);
		params.put("size", 30);
		loginParms[0] = params;
		loginParms[1] = listview.getContext();
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, listener);

	}

	/**
	 * 保存签到内容
	 * 
	 * @param activity
	 * @param entity
	 *            照片的list
	 * @param comment
	 *            签到内容
	 * @param myLocationPoint
	 *            定位信息
	 * @param atUserMap
	 */
	public static void transSaveAttendanceInfo(final Activity activity,
			List<LBSPhotoEntity> entity, String comment,
			AMapLocationInfo myLocationPoint, HashMap<String, Object> atUserMap) {

		// Collects each photo's attachment parameters in order. At the first photo without
		// parameters, status 2 shows a prompt dialog and returns. Any other status breaks out of
		// the loop, leaving attList shorter than entity so the size check below reports the
		// photos. For example, with three photos where the second has no parameters and status 1,
		// 1 ≠ 3 triggers the notification. An empty list passes with no attachments.
		List<MAttachmentParameter> attList = new ArrayList<MAttachmentParameter>();
		for (LBSPhotoEntity photo : entity) {

			if (photo.getAttParams() != null) {
				attList.add(photo.getAttParams());
			} else {
				if (photo.isSucess() == 2) {
					String ok = activity.getResources().getString(
							R.string.common_tip);
					String content = activity.getResources().getString(
							R.string.lbs_att_tip1);
					ShowDifferentTypeDialog.createDialogByType(
							(ActionBarBaseActivity) activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, ok, content,
							null);
					return;

				}
				break;
			}
		}

		if (attList.size() != entity.size()) {
			((ActionBarBaseActivity) activity)
					.sendNotifacationBroad(activity
							.getString(R.string.lbs_cantsendforpic));
			return;

		} else {

			MethodInvokeInfo methodInvokeInfo = MultiVersionController
					.getMethodInvokeInfo(LbsBiz.class,
							"transSaveAttendanceInfo", null);
			Object[] loginParms = new Object[2];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("listAttachment", attList);
			// Longitude and latitude are sent in their ME6 form, with latitude under the key
			// lbsDimensionality.
			params.put("lbsLongitude", myLocationPoint.getLongitudeME6());
			params.put("lbsDimensionality", myLocationPoint.getLatitudeME6());
			params.put("lbsAddr", myLocationPoint.getAddress());
			params.put("lbsContinent", myLocationPoint.getConetinent());
			params.put("lbsCountry", myLocationPoint.getCountry());
			params.put("lbsProvince", myLocationPoint.getProvince());
			params.put("lbsCity", myLocationPoint.getCity());
			params.put("lbsTown", myLocationPoint.getTown());
			params.put("lbsStreet", myLocationPoint.getStreet());
			params.put("createDate", myLocationPoint.getDate());
			params.put("category", 36);
			params.put("lbsComment", comment);
			// atUserMap must not be null. Its "accountIDs" and "lbstype" values are passed as they
			// are, or as null when a key is missing.
			params.put("senderIds", atUserMap.get("accountIDs"));
			params.put("lbsType", atUserMap.get("lbstype"));

			loginParms[0] = params;
			loginParms[1] = activity;
			// Shown before the request starts and cancelled on both success and error, so it never
			// stays open after the call finishes.
			final WaitDialog waitDialog = new WaitDialog(activity)
					.setContext(activity.getString(R.string.lbs_send));
			waitDialog.show();
			ExecuteAsy.execute_asy(methodInvokeInfo, loginParms,
					new BizExecuteListener<MBoolean>(activity) {
						@Override
						public void sucess(MBoolean result) {
							// 关闭转圈

							waitDialog.cancel();
							((ActionBarBaseActivity) activity)
									.sendNotifacationBroad(activity
											.getString(R.string.lbs_signsucsecss));
							// On success, broadcasts the "exitAct" action, sets result code 1012
							// and finishes the sending activity.
							Intent in = new Intent();
							in.setAction("exitAct");
							activity.sendBroadcast(in);
							activity.setResult(1012);
							activity.finish();

						}

						@Override
						public void error(M1Exception e) {
							waitDialog.cancel();
							// super.error runs after the dialog is cancelled, so the base
							// listener's own error handling still takes place.
							super.error(e);
						}
					});
		}

	}

	/**
	 * Saves a sign-in with at most one photo. listAttachment is sent only when entity is not null,
	 * and it wraps whatever getAttParams returns. The call uses category 2, sends no continent,
	 * country, comment or recipients, and passes the caller's listener through.
	 */
	public static void transSaveAttendance(final Activity activity,
			LBSPhotoEntity entity, AMapLocationInfo myLocationPoint,
			BizExecuteListener<MString> listener) {
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "transSaveAttendance", null);
		Object[] loginParms = new Object[2];
		List<MAttachmentParameter> attList = new ArrayList<MAttachmentParameter>();
		if (entity != null) {
			attList.add(entity.getAttParams());
		}
		Map<String, Object> params = new HashMap<String, Object>();
		if (entity != null) {
			params.put("listAttachment", attList);
		}
		params.put("lbsLongitude", myLocationPoint.getLongitudeME6());
		params.put("lbsDimensionality", myLocationPoint.getLatitudeME6());
		params.put("lbsAddr", myLocationPoint.getAddress());
		params.put("lbsProvince", myLocationPoint.getProvince());
		params.put("lbsCity", myLocationPoint.getCity());
		params.put("lbsTown", myLocationPoint.getTown());
		params.put("lbsStreet", myLocationPoint.getStreet());
		params.put("createDate", myLocationPoint.getDate());
		params.put("category", 2);
		loginParms[0] = params;
		loginParms[1] = activity;
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, listener);

	}

	/**
	 * 删除签到列表
	 * 
	 * @param AttendanceId
	 *            需要删除的列表信息
	 * @param activity
	 *            上下文
	 * @param listener
	 *            回调删除成功之后的更新视图操作
	 */
	public static void transDeleteAttendanceInfo(long AttendanceId,
			final Activity activity, BizExecuteListener<MBoolean> listener) {
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "transDeleteAttendanceInfo",
						null);
		// Sends the record ID and the activity as plain arguments, with no parameter map.
		Object[] loginParms = new Object[] { AttendanceId, activity };
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, listener);

	}

	/**
	 * 获得服务器时间
	 * 
	 * @param activity
	 */
	public static void getServerDate(final Activity activity,
			BizExecuteListener<MString> listener) {
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getServerDate", null);
		// The activity is the only argument; the caller's listener receives the returned string.
		Object[] loginParms = new Object[] { activity };
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, listener);
	}

	/**
	 * 通过id获取签到详情
	 * 
	 * @param activity
	 */

	public static void getAttendanceInfoById(final Activity activity,
			long lbsID) {
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getAttendanceInfoById",
						null);
		// On success, wraps the single item in a one-element page inside an MAttendanceListVO. It
		// serializes that to JSON under "data_vo" with index 0 and opens SignInDetailActivity with
		// the bundle under "data". If serialization throws M1Exception, the stack trace is printed
		// and no screen opens.
		Object[] loginParms = new Object[] { lbsID, activity };
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms,
				new BizExecuteListener<MAttendanceListItem>(activity) {

					@Override
					public void sucess(MAttendanceListItem templateItem) {
						try {
							Intent intent = new Intent(activity,
									SignInDetailActivity.class);
							Bundle bundle = new Bundle();
							MAttendanceListVO mAttendanceListVO = new MAttendanceListVO();
							List<MAttendanceListItem> list = new ArrayList<MAttendanceListItem>();
							list.add(templateItem);
							MPageData<MAttendanceListItem> data = new MPageData<MAttendanceListItem>();
							data.setDataList(list);
							mAttendanceListVO.setLstMAttendanceListItem(data);
							bundle.putString("data_vo",
									JSONUtil
											.writeEntityToJSONString(mAttendanceListVO));
							bundle.putInt("index", 0);
							intent.putExtra("data", bundle);
							activity.startActivity(intent);
						} catch (M1Exception e) {
							e.printStackTrace();
						}
					}
				}) ;
	}

	/**
	 * 通过配置过的方法info从服务器端获取分配信息
	 * 
	 * @param context
	 */
	public static void getDistributeList(final Activity context) {

		// Runs LbsBiz.getDistributeList with the activity as its only argument, through a listener
		// created for that activity.
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getDistributeList", null);
		Object[] loginParms = new Object[] { context };
		ExecuteAsy.execute_asy(
				methodInvokeInfo,
				loginParms,
				new BizExecuteListener<MList<MAttendanceOther>>(
						context) {

					@Override
					public void sucess(MList<MAttendanceOther> templateItem) {

					}

				});

	}

}
