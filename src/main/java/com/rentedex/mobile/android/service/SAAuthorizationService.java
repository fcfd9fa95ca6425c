/*
 * Runs login, logout and IMEI binding requests through ISAAuthorizationManager. Each request is
 * wrapped in an AbsAsyncTask that starts at once and is returned to the caller. Each run gets the
 * manager from SAProviderFactory with the handler's request executor, and passes any
 * OAInterfaceException to setErrorObj with a message for that operation.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAAuthorizationManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.util.List;

/**
 * 认证服务
 */
public class SAAuthorizationService {

	/**
	 * Shared instance created at class load; getInstance returns it.
	 */
	private static SAAuthorizationService	service	= new SAAuthorizationService();
	
	private SAAuthorizationService(){}
	public static SAAuthorizationService getInstance(){
		if(service == null){
			service = new SAAuthorizationService() ;
		}
		return service ;
	}
	
	/**
	 * 登录
	 * @param username 用户名
	 * @param password 密码
	 * @param loginType 账号类别
	 * @param extendParameters 扩展参数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexSession> login(final String username,final String password,final int loginType,final List<RentedexNameValuePair> extendParameters,AbsSADataProccessHandler<Void,Void,RentedexSession> handler){
		// username, password, loginType and extendParameters are captured and sent unchanged to
		// manager.login. The task yields the RentedexSession, or null if login throws
		// OAInterfaceException.
		AbsAsyncTask<Void,Void,RentedexSession> task = new AbsAsyncTask<Void, Void, RentedexSession>(handler) {

			@Override
			protected RentedexSession doInBackground(Void... params) {
				RentedexSession result = null ;
				try{
					ISAAuthorizationManager manager = SAProviderFactory.getAuthorizationManager(handler.getRequestExecutor()) ;
					result = manager.login(username, password, loginType, extendParameters);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_login) ;
				}
				return result;
			}
		};
		// Started here, so the caller does not need to start the returned task.
		task.execute();
		return task ;
	}
	
	/**
	 * 登出
	 * @param token 用户登录唯一标识
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,Boolean> logout(final String token,AbsSADataProccessHandler<Void,Void,Boolean> handler){
		AbsAsyncTask<Void,Void,Boolean> task = new AbsAsyncTask<Void,Void,Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Starts as false rather than null, so a logout that throws OAInterfaceException
				// completes with false. Otherwise whatever Boolean the manager returns, including
				// null, is passed on.
				Boolean result = false ;
				try{
					ISAAuthorizationManager manager = SAProviderFactory.getAuthorizationManager(handler.getRequestExecutor()) ;
					result = manager.logout(token);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_logout) ;
				}
				return result;
			}
		};
		task.execute();
		return task ;
	}
	
	/**
	 * 申请imei绑定
	 * @param userName 用户名
	 * @param ime ime
	 * @param name 申请人名字
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void, Void, Integer> applyIMEIBind(final String userName,final String ime,final String name,AbsSADataProccessHandler<Void,Void,Integer> handler){
		AbsAsyncTask<Void,Void,Integer> task = new AbsAsyncTask<Void,Void,Integer>(handler) {

			@Override
			protected Integer doInBackground(Void... params) {
				// Stays null unless applyIMEIBind returns, so callers must check for null before
				// unboxing the Integer.
				Integer result = null ;
				try{
					ISAAuthorizationManager manager = SAProviderFactory.getAuthorizationManager(handler.getRequestExecutor()) ;
					result = manager.applyIMEIBind(userName, ime, name);
				}catch(OAInterfaceException e){
					// The error is recorded with error_applyIMEIBind and the task returns null.
					setErrorObj(e, R.string.error_applyIMEIBind) ;
				}
				return result;
			}
		};
		task.execute();
		return task ;
	}
}
