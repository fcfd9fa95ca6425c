/*
 * Runs portal requests on an AsyncTask, choosing the work by the manager method name in the
 * request and calling a lazily created MPortalComponent. Only "getAddedPortalColumns" builds a
 * response: the column list as JSON with state 2, or an ErrorObj JSON with state -1 if
 * serialization throws M1Exception. The other known names call the component and yield null, so
 * onPostExecute sends no callback for them. "portalColumnsMgr" is given the callback to use
 * itself. The synchronous execute returns null.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal;

import android.os.AsyncTask;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItem;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItemForDatabase;

import java.util.List;

public class MPortalComponentManager extends IComponentManager {

	/**
	 * Created on the first asynchronous execute and reused by later calls on this manager.
	 */
	private MPortalComponent portalComponent;

	public MPortalComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	@Override
	public void execute(final RequestEntity requestEntity, final IRequestCallBackInterface callback) {
		// Built on the calling thread before the task starts, so doInBackground always finds it
		// set.
		if (portalComponent == null) {
			portalComponent = new MPortalComponent(componentInterfacace);
		}
		// doInBackground runs off the main thread; onPostExecute runs on the main thread, so the
		// callback is delivered there.
		AsyncTask<Void, Void, ResponseEntity> async = new AsyncTask<Void, Void, ResponseEntity>() {

			@Override
			protected ResponseEntity doInBackground(Void... params) {
				String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
				ResponseEntity returnValue = new ResponseEntity();
				if ("getAddedPortalColumns".equals(methodName)) {
					//获取数据，并转化为JSON格式传输
					List<MPortalItem> listData = portalComponent.getAddedPortalColumns();
					try {
						String sData = JSONUtil.writeEntityToJSONStringCMP(listData);
						returnValue.setData(sData);
						// State 2 marks a successful JSON payload; the error path below uses -1.
						returnValue.setState(2);
					} catch (M1Exception e) {
						CMPLog.e(e.toString());
						// The error JSON is sent through the same data field as a success, so
						// callers must check the state to tell them apart.
						ErrorObj error = new ErrorObj(e.toString(), "111", "");
						String sError = error.toJson();
						returnValue.setData(sError);
						returnValue.setState(-1);
					}
				} else {
					if ("deletePortalColumn".equals(methodName)) {
						String columnID = null;
						//TODO 获取数据
						portalComponent.deletePortalColumn(columnID);
					} else if ("savePortalColumn".equals(methodName)) {
						MPortalItemForDatabase item = null;
						//TODO 获取数据
						portalComponent.savePortalColumn(item);
					} else if ("updatePortalColumn".equals(methodName)) {
						MPortalItemForDatabase item = null;
						//TODO 获取数据
						portalComponent.updatePortalColumn(item);
					} else if ("portalColumnsMgr".equals(methodName)) {
						portalComponent.portalColumnsMgr(callback);
					}
					// A null result tells onPostExecute to skip the callback; unknown method names
					// also end here.
					returnValue = null;
				}
				return returnValue;
			}
			
			@Override
			protected void onPostExecute(ResponseEntity result) {
				super.onPostExecute(result);
				// Null means either the component handles the reply itself or there is nothing to
				// report.
				if (result != null) {
					callback.callback(result);
				}
			}
		};
		async.execute();
	}

	@Override
	public String execute(RequestEntity requestEntity) {
		// The synchronous form of the request does no work here.
		return null;
	}

}
