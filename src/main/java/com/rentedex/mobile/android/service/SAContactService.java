/*
 * Wraps each contact-directory query of the contact manager in a background task, so callers get a
 * started AbsAsyncTask instead of a blocking result. Every public method follows the same path: it
 * builds an anonymous AbsAsyncTask bound to the caller's handler, and that task's doInBackground
 * asks SAProviderFactory for a contact manager using the handler's request executor. It then
 * forwards the method's arguments unchanged and returns the manager's result. An
 * OAInterfaceException is recorded through setErrorObj with a string resource specific to the
 * operation, and the task then returns null. The single shared instance holds no per-call state.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAContactManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDeparamentPersonBrewing;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;

public class SAContactService {

	/**
	 * Created eagerly when the class loads, and nothing shown ever sets it back to null, so the
	 * null check in getInstance does not fire in normal use.
	 */
	private static SAContactService service = new SAContactService();

	private SAContactService() {
	}

	/**
	 * Returns the shared instance; because the constructor is private, this is the only way to
	 * obtain one outside the class.
	 */
	public static SAContactService getInstance() {
		if(service == null)
			service = new SAContactService();
		return service;
	}
	
	/**
	 * 某一部门门下的联系人列表
	 * @param token
	 * @param depID	部门ID
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> viewContactListUnderDepartment(final String token, final long depID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// The handler is passed to the AbsAsyncTask constructor and also supplies the request
		// executor used below, so one handler object serves both roles for this request.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			// Runs the blocking manager call; it takes no arguments because every input is
			// captured from the enclosing method's final parameters.
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				// Stays null when the call throws, so a null result together with the error set
				// below marks a failed request.
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					// A manager is fetched on each run rather than cached, using whatever request
					// executor the handler returns at that moment.
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					// Arguments pass through unchanged, e.g. depID 12, startIndex 2, count 20
					// reach the manager as 12, 2, 20; no paging arithmetic or range check happens
					// here.
					data = manager.viewContactListUnderDepartment(token, depID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is caught; the resource id selects the error text
					// for this operation, and any other exception is not handled in this method.
					setErrorObj(e,R.string.error_viewContactListUnderDepartment);
				}
				return data;
			}
			
		};
		// The task is started before it is handed back, so the caller receives an already started
		// task and should not start it itself.
		task.execute();
		// Returned so the caller can keep a reference to the request that is already in progress.
		return task;
	}
	
	/**
	 * 某一个私人团队下面的联系人列表
	 * @param token
	 * @param teamID	团队ID
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> viewContactListUnderPrivateTeam(final String token, final long teamID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Same pattern as the department query, but keyed by teamID and calling the private-team
		// lookup with its own error resource.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.viewContactListUnderPrivateTeam(token, teamID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_viewContactListUnderPrivateTeam);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 单位通讯录下面的联系人列表
	 * @param token
	 * @param teamID
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> viewContactListUnderSystemTeam(final String token, final long teamID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Like viewContactListUnderPrivateTeam, a teamID drives the lookup, here forwarded to the
		// system-team query; the two take the same arguments and differ only in the manager call
		// and error resource.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.viewContactListUnderSystemTeam(token, teamID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_viewContactListUnderSystemTeam);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 私人通讯录下面的联系人列表
	 * @param token
	 * @param teamID
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> viewContactListUnderPrivateAddressList(final String token, final long teamID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Again keyed by a teamID, this time passed to the private address-list query; paging
		// arguments are forwarded exactly as in the team queries.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.viewContactListUnderPrivateAddressList(token, teamID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_viewContactListUnderPrivateAddressList);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 查看联系人全部信息
	 * @param token
	 * @param userID
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexContactDetail_All> viewFullContact(final String token, final long userID
			,AbsSADataProccessHandler<Void, Void, RentedexContactDetail_All> handler){
		
		// Returns a single RentedexContactDetail_All rather than a page, so there are no
		// startIndex or count arguments; on failure the task yields null instead of a detail
		// object.
		AbsAsyncTask<Void, Void, RentedexContactDetail_All> task = new AbsAsyncTask<Void, Void, RentedexContactDetail_All>(handler){
			
			@Override
			protected RentedexContactDetail_All doInBackground(Void... arg0) {
				RentedexContactDetail_All data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.viewFullContact(token, userID);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_viewFullContact);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	/**
	 * 按姓名检索单位内所有联系人并分页
	 * @param token
	 * @param username    人员名字
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> searchContactsByUsername(final String token, final String username, final long companyID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Adds companyID to scope the name search; username is forwarded as given, with no
		// trimming or empty-string check here.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.searchContactsByUsername(token, username, companyID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_searchContactsByUsername);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 按人员类型搜索人员
	 * @param token
	 * @param otypeID
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> searchContactsByOtype(final String token, final long otypeID, final long companyID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Same argument order as searchContactsByUsername, with the numeric otypeID in place of
		// the name.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.searchContactsByOtype(token, otypeID, companyID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_searchContactsByOtype);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 按手机号检索
	 * @param token
	 * @param phone
	 * @param startIndex    获取的第几页
     * @param count  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> searchContactsByPhone(final String token, final String phone, final long companyID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// phone is forwarded as a string unchanged, so no normalisation of its format happens in
		// this method.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.searchContactsByPhone(token, phone, companyID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_searchContactsByPhone);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取指定部门下所有人的id与名字
	 * @return 
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDeparamentPersonBrewing>> getContactByDepid(final String token, final long depID, final int startIndex, final int count
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDeparamentPersonBrewing>> handler){
		
		// Takes the same four arguments as viewContactListUnderDepartment, and the task, handler
		// and return type all carry the different page element type.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDeparamentPersonBrewing>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDeparamentPersonBrewing>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDeparamentPersonBrewing> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDeparamentPersonBrewing> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					// The element type is RentedexContactDeparamentPersonBrewing, not
					// RentedexContactDetail_Use. The handler must be typed for that page.
					data = manager.getContactByDepid(token, depID, startIndex, count);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getContactByDepid);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取外部人员
	 * @param token
	 * @param companyID　公司ID
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> getOutPersonsByCompanyID(final String token, final long companyID, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// The page-size parameter is named rowCount here rather than count, and it is forwarded in
		// the same position as count is elsewhere.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.getOutPersonsByCompanyID(token, companyID, startIndex, rowCount);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getOutPersonsByCompanyID);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取当前用户的关联人员
	 * @param token
 	 * @param startIndex    获取的第几页
     * @param rowCount  每页的记录
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> getAssociatePersons(final String token, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> handler){
		
		// Takes no ID, so the set of associated persons is determined by the token alone, with
		// only the paging arguments added.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexContactDetail_Use> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexContactDetail_Use> data = null;
				try {
					ISAContactManager manager = SAProviderFactory.getContactManager(handler.getRequestExecutor());
					data = manager.getAssociatePersons(token, startIndex, rowCount);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getAssociatePersons);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
}
