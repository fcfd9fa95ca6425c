/*
 * Wraps the two profile requests in AbsAsyncTasks that are started before they are returned: the
 * OA profile and the update server info. Each task builds a profile manager through
 * SAProviderFactory from the handler's request executor, calls the matching manager method, and
 * returns its result. An OAInterfaceException goes to setErrorObj with that method's message
 * resource and leaves the result null. Unlike the other services, neither call takes a token.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAOAProfileManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;
import com.rentedex.oainterface.mobile.common.entity.RentedexUpdateServerInfo;

public class SAOAProfileService {
	/**
	 * Eagerly created shared instance; the private constructor prevents any other.
	 */
	private static SAOAProfileService service = new SAOAProfileService();

	private SAOAProfileService() {

	}

	public static SAOAProfileService getInstance() {
		if (service == null) {
			service = new SAOAProfileService();
		}
		return service;
	}

	/**
	 * Fetches the OA profile; the handler receives null when the manager throws
	 * OAInterfaceException.
	 */
	public AbsAsyncTask<Void, Void, RentedexOAProfile> getOAProfile(AbsSADataProccessHandler<Void, Void, RentedexOAProfile> handler) {
		AbsAsyncTask<Void, Void, RentedexOAProfile> task = new AbsAsyncTask<Void, Void, RentedexOAProfile>(handler) {
			@Override
			protected RentedexOAProfile doInBackground(Void... params) {
				RentedexOAProfile result = null;
				try {
					ISAOAProfileManager profileManager = SAProviderFactory.getProfileManager(handler.getRequestExecutor());
					result = profileManager.getOAProfile();
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_getOAProfile);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Fetches the update server info the same way, using error_getUpdateServerInfo as the message
	 * resource on failure.
	 */
	public AbsAsyncTask<Void, Void, RentedexUpdateServerInfo> getUpdateServerInfo(AbsSADataProccessHandler<Void, Void, RentedexUpdateServerInfo> handler){
		AbsAsyncTask<Void, Void, RentedexUpdateServerInfo> task = new AbsAsyncTask<Void, Void, RentedexUpdateServerInfo>(handler){
			@Override
			protected RentedexUpdateServerInfo doInBackground(Void... params) {
				RentedexUpdateServerInfo result = null;
				try {
					ISAOAProfileManager profileManager = SAProviderFactory.getProfileManager(handler.getRequestExecutor());
					result = profileManager.getUpdateServerInfo();
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_getUpdateServerInfo);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
}
