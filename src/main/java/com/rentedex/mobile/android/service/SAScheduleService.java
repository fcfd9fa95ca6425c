/*
 * Wraps each schedule operation of the schedule manager in a task. Each public method captures its
 * arguments, builds a task tied to the given handler, starts it with execute() and returns it at
 * once. Inside doInBackground the task gets a manager from the factory using the handler's request
 * executor, makes one call and returns its value. An OAInterfaceException is stored on the task
 * with an operation-specific message id instead of being thrown. Results therefore reach callers
 * through the handler, and the returned task serves as a handle to the started work.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAScheduleManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleForHandle;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.List;

/**
 * 日程管理service
 */
public class SAScheduleService {
	
	/**
	 * Eagerly created single instance shared by every caller of getInstance.
	 */
	private static SAScheduleService service = new SAScheduleService();
	
	private SAScheduleService(){
		
	}
	
	public static SAScheduleService getInstance(){
		if( service == null ){
			service = new SAScheduleService();
		}
		return service;
	}
	
	/**
	 * 获取待安排日程数据
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexScheduleListItem>> getScheduleList( final String token , final int type , final int requestType , final String date , final long companyID , final int startIndex , final int rowCount , final AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexScheduleListItem>> handler ){
		// startIndex and rowCount go to the manager unchanged, so their base and limits are
		// whatever the manager accepts; nothing is checked here.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexScheduleListItem>> task = new AbsAsyncTask< Void, Void, RentedexPageObject<RentedexScheduleListItem>>( handler ){
			@Override
			protected RentedexPageObject<RentedexScheduleListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexScheduleListItem> result = null;
				try {
					// The manager is looked up anew on each run, so it is built from the request
					// executor of the handler this task was constructed with.
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					result = manager.getScheduleList(token, type, requestType, date, companyID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					// When the call throws, result stays null, so a null page reaching the handler
					// means either a failed call or a null reply from the manager.
					this.setErrorObj( e , R.string.error_getWaitArrangeScheduleList );
				}
				return result;
			}
		};
		// The task is started here, so callers receive one that has already been executed.
		task.execute();
		return task;
	}
	
	/**
	 * 获取用户某个时间段内的日程数据
	 */
	public AbsAsyncTask<Void, Void, List<RentedexScheduleListItem>> getScheduleListByTimePeriod( final String token , final int type , final String beginTime , final String endTime , final long companyID , final AbsSADataProccessHandler<Void, Void, List<RentedexScheduleListItem>> handler ){
		// beginTime and endTime are passed to the manager as plain strings; no parsing or ordering
		// check happens in this layer.
		AbsAsyncTask<Void, Void, List<RentedexScheduleListItem>> task = new AbsAsyncTask< Void, Void, List<RentedexScheduleListItem>>( handler ){
			@Override
			protected List<RentedexScheduleListItem> doInBackground(Void... params) {
				List<RentedexScheduleListItem> result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					result = manager.getScheduleListByTimePeriod( token , type, beginTime, endTime, companyID);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getWaitArrangeScheduleList );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 创建个人事务
	 * @param tokenKey 接口鉴权信息
	 * @param scheduleOject 个人事务数据
	 * @param companyId 单位id
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, Long> createPrivateSchedule( final String tokenKey, final RentedexScheduleForHandle scheduleOject, final long companyId , final AbsSADataProccessHandler<Void, Void, Long> proccessHandler ){
		// Resolves to the Long returned by the manager, or to null when the call throws.
		AbsAsyncTask<Void, Void, Long > task = new AbsAsyncTask< Void, Void, Long>( proccessHandler ){
			@Override
			protected Long doInBackground(Void... params) {
				Long result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					result = manager.createPrivateSchedule( tokenKey , scheduleOject , companyId );
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_createPrivateSchedule );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 查询日程数量
	 * @param tokenKey 接口鉴权key 
	 * @param scheduleType 日程类型
	 * @param companyId 单位id
	 * @param proccessHandler 结果处理container
	 * @return 数量
	 */
	public AbsAsyncTask<Void, Void, Integer> getScheduleTotalByType( final String tokenKey ,final int scheduleType ,final long companyId , final AbsSADataProccessHandler<Void, Void, Integer> proccessHandler ){
		// Integer rather than int, so a failed call yields null, which stays distinct from a real
		// count of zero.
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask< Void, Void, Integer >( proccessHandler ){
			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					result = manager.getScheduleTotalByType( tokenKey, scheduleType, companyId);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getScheduleTotalByType );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 删除日程
	 * @param tokenKey 接口鉴权信息
	 * @param scheduleIds 日程数据ID
	 * @param companyID 单位id
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, Boolean> deleteSchedule( final String tokenKey ,final long[] scheduleIds ,final long companyID , final AbsSADataProccessHandler<Void, Void, Boolean> proccessHandler ){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask< Void, Void, Boolean >( proccessHandler ){
			@Override
			protected Boolean doInBackground(Void... params) {
				// Starts as false rather than null, so a thrown exception yields false, the same
				// value as an unsuccessful delete; only the error stored by setErrorObj separates
				// the two cases.
				Boolean result = false;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					// The whole id array goes in one request, so several schedules can be deleted
					// in a single call.
					result = manager.deleteSchedule( tokenKey, scheduleIds, companyID);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_deleteSchedule );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 修改日程
	 * @param tokenKey 接口鉴权信息
	 * @param scheduleId 日程id
	 * @param scheduleObject 日程数据
	 * @param companyId 单位id
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, Boolean> modifySchedule( final String tokenKey ,final long scheduleId ,final RentedexScheduleForHandle scheduleObject ,final long companyId  , final AbsSADataProccessHandler<Void, Void, Boolean> proccessHandler ){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask< Void, Void, Boolean >( proccessHandler ){
			@Override
			protected Boolean doInBackground(Void... params) {
				// Defaults to false for the same reason as in deleteSchedule: a thrown exception
				// and a rejected update both return false.
				Boolean result = false;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					result = manager.modifySchedule(tokenKey, scheduleId, scheduleObject, companyId);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_modifySchedule );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取日程收件箱摘要需要同步的数据
	 * @param tokenKey 接口鉴权信息
	 * @param companyId 单位id
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, RentedexSummary> getScheduleSummary( final String tokenKey ,final long companyId , final AbsSADataProccessHandler<Void, Void, RentedexSummary> proccessHandler ){
		AbsAsyncTask<Void, Void, RentedexSummary> task = new AbsAsyncTask< Void, Void, RentedexSummary >( proccessHandler ){
			@Override
			protected RentedexSummary doInBackground(Void... params) {
				RentedexSummary result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					// Only the token and company id are sent; the returned summary, or null on
					// failure, is passed on untouched.
					result = manager.getScheduleSummary( tokenKey , companyId );
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getScheduleSummary );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取多个ID好对应的日程基本数据
	 */
	public AbsAsyncTask<Void, Void, List<RentedexCalendarListItem>> getScheduleByID( final String tokenKey , final long[] idList , final long companyId , final AbsSADataProccessHandler<Void, Void, List<RentedexCalendarListItem>> proccessHandler ){
		AbsAsyncTask<Void, Void, List<RentedexCalendarListItem>> task = new AbsAsyncTask< Void, Void, List<RentedexCalendarListItem> >( proccessHandler ){
			@Override
			protected List<RentedexCalendarListItem> doInBackground(Void... params) {
				List<RentedexCalendarListItem> result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					// All ids travel in one request, and the returned list is passed on as the
					// manager built it.
					result = manager.getScheduleByID( tokenKey, idList, companyId);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getScheduleByID );
				}
				return result;
			}
		};
		task.execute();
		return task;
	} 
	
	/**
	 * 下载日程
	 * @param tokenKey 接口鉴权信息
	 * @param scheduleID 日程ID
	 * @param companyId 单位id
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, RentedexSchedule> getSchedule( final String tokenKey , final long scheduleID ,  final long companyId , final AbsSADataProccessHandler<Void, Void, RentedexSchedule> proccessHandler ){
		AbsAsyncTask<Void, Void, RentedexSchedule> task = new AbsAsyncTask< Void, Void, RentedexSchedule>( proccessHandler ){
			@Override
			protected RentedexSchedule doInBackground(Void... params) {
				RentedexSchedule result = null;
				try {
					ISAScheduleManager manager = SAProviderFactory.getScheduleManager( this.handler.getRequestExecutor() );
					// Fetches the full record for one schedule id; on failure the error is stored
					// and null is returned.
					result = manager.getSchedule( tokenKey, scheduleID, companyId);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getSyncScheduleID );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
}
