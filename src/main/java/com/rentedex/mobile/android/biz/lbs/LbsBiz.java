/*
 * Connects attendance screens and services to the location-attendance server. Every method takes
 * the application context from whatever Context it is given, casts it to M1ApplicationContext,
 * builds an HTTP request executor and a fresh MLbsManagerImpl, and returns the manager's result as
 * is. Reads cover server time, a user's own records, others' records, the distribution and the
 * authorised people. Writes save or delete records. Nothing is cached, so each call builds its own
 * manager.
 */
package com.rentedex.mobile.android.biz.lbs;

import android.content.Context;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.lbs.MLbsManager;
import com.rentedex.mobile.android.provider.lbs.impl.MLbsManagerImpl;

import java.util.Map;

/**
 * 移动考勤（签到）业务
 * 方法由 MultiVersionController 按名称反射调用，最后一个参数是发起调用的 Activity 或 Service，
 * 每次调用新建管理器和请求执行器。
 */
public class LbsBiz {

	/**
	 * 获取服务器当前时间（yyyy-MM-dd HH:mm）
	 */
	public MString getServerDate(Context context) throws M1Exception {
		// Using getApplicationContext lets an Activity or a Service call in alike. The cast fails
		// with ClassCastException if the application is not an M1ApplicationContext.
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The time comes back as a string in the format noted above, not as a Date, so callers
		// must parse it themselves.
		return manager.getServerDate();
	}

	/**
	 * 根据ID获取签到详情
	 */
	public MAttendanceListItem getAttendanceInfoById(long attendanceId, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The ID is passed as is. No range check happens here, so a zero or negative value reaches
		// the manager.
		return manager.getAttendanceInfoById(attendanceId);
	}

	/**
	 * 获取某人的签到列表
	 */
	public MAttendanceListVO getAttendanceListInfo(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The params map goes through untouched. Which keys it needs is defined by the manager.
		return manager.getAttendanceListInfo(params);
	}

	/**
	 * 获取当前分布（授权给我的人员最近的签到）
	 */
	public MList<MAttendanceOther> getDistributeList(Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns a plain list rather than a page, so there is no startIndex or size.
		return manager.getDistributeList();
	}

	/**
	 * 根据ID获取他人签到详情
	 */
	public MAttendanceOther getMAttendanceOtherById(long attendanceId, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns MAttendanceOther, the type used for another person's record.
		// getAttendanceInfoById returns MAttendanceListItem instead.
		return manager.getMAttendanceOtherById(attendanceId);
	}

	/**
	 * 获取@我的签到列表
	 */
	public MPageData<MAttendanceOther> getOtherLbsList(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The result is paged, and any paging keys travel inside params.
		return manager.getOtherLbsList(params);
	}

	/**
	 * 按时间和人员搜索签到
	 */
	public MPageData<MAttendanceOther> searchAllAttendanceList(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Same map-in, page-out shape as getOtherLbsList.
		return manager.searchAllAttendanceList(params);
	}

	/**
	 * 获取授权给我查看签到的人员
	 */
	public MLbsScopeOfAuthority getLbsScopeOfAuthorityInfo(Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return manager.getLbsScopeOfAuthorityInfo();
	}

	/**
	 * 保存签到
	 */
	public MBoolean transSaveAttendanceInfo(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Reports success as an MBoolean, whereas transSaveAttendance returns the new record's ID
		// as an MString.
		return manager.transSaveAttendanceInfo(params);
	}

	/**
	 * 保存定位（表单定位控件），返回签到ID
	 */
	public MString transSaveAttendance(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return manager.transSaveAttendance(params);
	}

	/**
	 * 删除签到
	 */
	public MBoolean transDeleteAttendanceInfo(long attendanceId, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MLbsManager manager = new MLbsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Deletes by ID. The outcome is an MBoolean from the manager, and errors arrive as
		// M1Exception.
		return manager.transDeleteAttendanceInfo(attendanceId);
	}
}
