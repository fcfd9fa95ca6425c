/*
 * Loads form signatures through the signature manager using the same task pattern as the other
 * services. Arguments are captured, a task bound to the caller's handler is started, and the task
 * is returned while results arrive through the handler.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISASigneManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.form.RentedexFormSignature;

import java.util.List;

/**
 * 表单签章service
 */
public class SASigneService {
	
	/**
	 * Eagerly created single instance returned by every call to getInstance.
	 */
	private static SASigneService service = new SASigneService();
	
	private SASigneService(){
		
	}
	
	public static SASigneService getInstance(){
		if( service == null ){
			service = new SASigneService();
		}
		return service;
	}

	/**
	 * Fetches the signatures available for the given token; a failed call records the error on the
	 * task and returns null.
	 */
	public AbsAsyncTask<Void, Void, List<RentedexFormSignature>> getFormSignatureList( final String tokenKey , final AbsSADataProccessHandler<Void, Void, List<RentedexFormSignature>> proccessHandler ){
		final AbsAsyncTask<Void, Void, List<RentedexFormSignature>> task = new AbsAsyncTask<Void, Void, List<RentedexFormSignature>>( proccessHandler ){
			@Override
			protected List<RentedexFormSignature> doInBackground(Void... params) {
				List<RentedexFormSignature> result = null;
				try {
					ISASigneManager signeManager = SAProviderFactory.getSigneManager(this.handler.getRequestExecutor());
					result = signeManager.getFormSignatureList(tokenKey);
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getFlowOperates );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Requests one signature by id, sending the supplied password with it; the manager's String
	 * reply becomes the result, or null after the error is recorded.
	 */
	public AbsAsyncTask<Void, Void, String> getFormSignature( final String tokenKey , final long id , final String passWord , final AbsSADataProccessHandler<Void, Void, String> proccessHandler ){
		final AbsAsyncTask<Void, Void, String> task = new AbsAsyncTask<Void, Void, String>( proccessHandler ){
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					// The manager is rebuilt on every run from the executor of the handler given
					// to this task.
					ISASigneManager signeManager = SAProviderFactory.getSigneManager(this.handler.getRequestExecutor());
					result = signeManager.getFormSignature( tokenKey, id, passWord );
				} catch (OAInterfaceException e) {
					this.setErrorObj( e , R.string.error_getFlowOperates );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
}
