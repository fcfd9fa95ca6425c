/*
 * Resolves each request to a component manager by the manager name in its service identifier and
 * runs it, either returning a string synchronously or answering through a callback. Managers are
 * created once per name and cached in entries for the life of this object. Device and dialog
 * managers are built here, and any other name is resolved by the component interface.
 */
package com.rentedex.cmp;

import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.component.device.DeviceComponentManager;
import com.rentedex.cmp.component.dialog.MDialogComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

import java.util.HashMap;

public class RequestInterfaceImp implements IRequestInterface {

	@Override
	public void request(RequestEntity requestEntity, IRequestCallBackInterface callBackInterface) {
		IComponentManager cm = getComponent(requestEntity); //找到请求的处理子组件
		if(cm != null) {
			cm.execute(requestEntity, callBackInterface);
		}
	}

	/**
	 * Caches by manager name, including null results, since HashMap accepts null values.
	 */
	private final HashMap<String, IComponentManager> entries = new HashMap<String, IComponentManager>();
	
	private IComponentInterface componentInterfacace;
	
	public RequestInterfaceImp(IComponentInterface componentInterfacace) {
		this.componentInterfacace = componentInterfacace;
	}
	
	/**
	 * 同步处理请求
	 */
	@Override
	public String request(RequestEntity requestEntity) {
		IComponentManager cm = getComponent(requestEntity); //找到请求的处理子组件
		// When no manager is found, the method returns an empty string instead of null.
		return cm==null ? "" : cm.execute(requestEntity);
	}


	/**
	 * 
	 * 通过映射找到处理的类或者根据组件名称生成组件管理类
	 * @param requestEntity
	 */
	private IComponentManager getComponent(RequestEntity requestEntity) {
        String managerName = requestEntity.getServiceIdentifier().getManagerName();
		IComponentManager cm = entries.get(managerName);
		if (cm == null) {
            // Download and MFileManager never get a manager: null is cached and looked up again on
            // each call, so a sync request returns an empty string and an async one does nothing.
            if (!"Download".equals(managerName) &&
                    !"MFileManager".equals(managerName)) {
                if ("MDeviceManager".equals(managerName)) {
                    cm = new DeviceComponentManager(componentInterfacace);
                } else if ("MDialogManager".equals(managerName)) {
                    cm = new MDialogComponentManager(componentInterfacace);
                } else {
                    cm = this.componentInterfacace.getComponent(requestEntity);//组件内部的请求
                }
            }
            entries.put(managerName, cm);
		}
		return cm;
    }
	
}
