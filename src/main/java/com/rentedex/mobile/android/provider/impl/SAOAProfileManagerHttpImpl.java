/*
 * Reads server-side OA configuration through an injected request executor: the OA profile and the
 * update server information. Neither method takes a token; each builds its request with a
 * no-argument helper, passes it to the executor with an anonymous handler, and the handler fills a
 * new entity from the reply's PropertyList with loadFromPropertyList. The executor set in the
 * constructor is the only state.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAOAProfileManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;
import com.rentedex.oainterface.mobile.common.entity.RentedexUpdateServerInfo;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexOAProfileMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * OA对外服务访问Proxy
 * 
 */
public class SAOAProfileManagerHttpImpl implements ISAOAProfileManager {
	
	/**
	 * 数据请求执行器
	 */
	private IDataRequestExecutor dataRequestExecutor;

	public SAOAProfileManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	@Override
	public RentedexOAProfile getOAProfile() throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexOAProfileMethodParameterUtils.createGetOAProfileParameter();
		// 执行请求
		RentedexOAProfile result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexOAProfile>() {
			// 结果转换
			@Override
			public RentedexOAProfile getResult(PropertyList p) throws OAInterfaceException {
				// A new profile is created for each reply and filled from the whole PropertyList.
				RentedexOAProfile profile = new RentedexOAProfile();
				profile.loadFromPropertyList(p);
				return profile;
			}
		});
		//返回
		return result;
	}

	@Override
	public RentedexUpdateServerInfo getUpdateServerInfo() throws OAInterfaceException {	
		
		//创建请求参数
		RentedexRequestParameter rd = RentedexOAProfileMethodParameterUtils.createGetUpdateServerInfoParameter();
		//执行请求
		RentedexUpdateServerInfo info = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexUpdateServerInfo>() {
			@Override
			public RentedexUpdateServerInfo getResult(PropertyList p) throws OAInterfaceException {
				// This local info belongs to the handler and is separate from the info variable at
				// the call site; the outer one receives whatever the executor returns.
				RentedexUpdateServerInfo info = new RentedexUpdateServerInfo();
				info.loadFromPropertyList(p);
				return info;
			}
		});
		//返回
		return info;
	}
}
