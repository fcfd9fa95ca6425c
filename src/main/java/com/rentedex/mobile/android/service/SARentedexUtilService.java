/*
 * Asks the server, through the util manager, when the logo picture was last modified, with the
 * answer returned as name-value pairs. The method builds a task tied to the caller's handler,
 * starts it and returns it, so the result or error reaches that handler rather than the return
 * value.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISARentedexUtilManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;

import java.util.List;

/**
 * 通用工具service
 */
public class SARentedexUtilService {
	
	/**
	 * Created eagerly when the class loads, so getInstance hands back this same object on every
	 * call.
	 */
	private static SARentedexUtilService service = new SARentedexUtilService();
	
	private SARentedexUtilService(){
		
	}
	
	public static SARentedexUtilService getInstance(){
		if( service == null ){
			service = new SARentedexUtilService();
		}
		return service;
	}

	/**
	 * 取得Logo最后修改的时间
	 * @param tokenKey 接口鉴权信息
	 * @param companyId 单位id
	 * @param cilentType 终端类型
	 * @param proccessHandler 结果处理container
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> getLogoPictureModifyTime( final String tokenKey , final long companyId , final int cilentType , final AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> proccessHandler ){
		// The parameters are final because the anonymous task reads them later, inside
		// doInBackground.
		final AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>( proccessHandler ){
			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				List<RentedexNameValuePair> result = null;
				try {
					ISARentedexUtilManager manager = SAProviderFactory.getRentedexUtilManager(this.handler.getRequestExecutor());
					result = manager.getLogoPictureModifyTime( tokenKey , companyId , cilentType );
				} catch (OAInterfaceException e) {
					// On failure the exception and its message id are stored on the task, and null
					// is returned as the result.
					this.setErrorObj( e , R.string.error_getLogoPictureModifyTime );
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
}
