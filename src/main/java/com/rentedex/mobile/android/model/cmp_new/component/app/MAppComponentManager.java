/*
 * Maps page calls, named by managerMethod, onto the single MAppComponent built in the constructor.
 * The synchronous execute returns one string for each of eight method names. The asynchronous
 * execute serves only getMAppInfo, through the callback.
 */
package com.rentedex.mobile.android.model.cmp_new.component.app;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

/**
 * 应用信息（MAppManager）：当前人员、单位、会话、服务地址、语言
 */
public class MAppComponentManager extends IComponentManager {

	private MAppComponent appComponent;

	public MAppComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		appComponent = new MAppComponent(componentInterfacace);
	}

	/**
	 * 同步取单项信息，方法名与MAppComponent的方法名相同；未知方法返回null
	 */
	@Override
	public String execute(RequestEntity requestEntity) {
		// The name is compared exactly and with case, so "getsessionid" matches nothing.
		String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
		String result = null;
		if ("getSessionID".equals(methodName)) {
			result = appComponent.getSessionID();
		} else if ("getCurrentUser".equals(methodName)) {
			result = appComponent.getCurrentUser();
		} else if ("getCurrentAccount".equals(methodName)) {
			result = appComponent.getCurrentAccount();
		} else if ("getDefaultBizService".equals(methodName)) {
			result = appComponent.getDefaultBizService();
		} else if ("getDefaultFileUploadService".equals(methodName)) {
			result = appComponent.getDefaultFileUploadService();
		} else if ("getDefaultFileDownloadService".equals(methodName)) {
			result = appComponent.getDefaultFileDownloadService();
		} else if ("getCurrentLanguage".equals(methodName)) {
			result = appComponent.getCurrentLanguage();
		} else if ("getBaseUrl".equals(methodName)) {
			result = appComponent.getBaseUrl();
		}
		// Null for any name not listed above, including getMAppInfo, which only the callback form
		// serves.
		return result;
	}

	/**
	 * 异步取全部应用信息（getMAppInfo）
	 */
	@Override
	public void execute(RequestEntity requestEntity, IRequestCallBackInterface callback) {
		String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
		// For any other name the method returns without calling the callback, so a caller waiting
		// on it gets no reply.
		if ("getMAppInfo".equals(methodName)) {
			appComponent.getMAppInfo(callback);
		}
	}
}
