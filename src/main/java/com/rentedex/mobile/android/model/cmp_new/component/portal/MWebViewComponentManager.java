/*
 * Routes a component request to MWebViewComponent by the manager method name in the request.
 * openView receives the request args and the callback, finishView closes the current view, and any
 * other name does nothing.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

/**
 * 页面控制界面（MWebViewManager）：openView打开原生界面或页面，finishView关闭当前界面
 */
public class MWebViewComponentManager extends IComponentManager {

	private MWebViewComponent webViewComponent;

	public MWebViewComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		webViewComponent = new MWebViewComponent(componentInterfacace);
	}

	@Override
	public String execute(RequestEntity requestEntity) {
		// The synchronous form runs the same dispatch with no callback and always returns null, so
		// a caller that needs a reply must use the two-argument form.
		execute(requestEntity, null);
		return null;
	}

	@Override
	public void execute(RequestEntity requestEntity, IRequestCallBackInterface callback) {
		String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
		// The literal is on the left so a null method name falls through both branches instead of
		// throwing.
		if ("openView".equals(methodName)) {
			webViewComponent.openView(requestEntity.getArgs(), callback);
		} else if ("finishView".equals(methodName)) {
			webViewComponent.finishView();
		}
	}
}
