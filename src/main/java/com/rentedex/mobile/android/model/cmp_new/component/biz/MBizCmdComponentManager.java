/*
 * Forwards page biz commands to the single MBizCmdComponent created in the constructor; only the
 * asynchronous form does any work.
 */
package com.rentedex.mobile.android.model.cmp_new.component.biz;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

/**
 * 页面的biz命令（MBizCmdManager）：参数中的serviceIdentifier、args交给MBizCmdComponent执行
 */
public class MBizCmdComponentManager extends IComponentManager {

	private MBizCmdComponent bizCmdComponent;

	public MBizCmdComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		bizCmdComponent = new MBizCmdComponent(componentInterfacace);
	}

	/**
	 * biz命令只能异步执行
	 */
	@Override
	public String execute(RequestEntity requestEntity) {
		// Always returns null, whatever the request.
		return null;
	}

	@Override
	public void execute(RequestEntity requestEntity, IRequestCallBackInterface callback) {
		// Only the request's args and the callback are passed on; the service identifier is not.
		bizCmdComponent.execuCmd(requestEntity.getArgs(), callback);
	}
}
