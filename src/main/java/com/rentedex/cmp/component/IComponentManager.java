/*
 * Base class for managers that dispatch a RequestEntity to components, keeping the host interface
 * passed at construction so subclasses can build components from it.
 */
package com.rentedex.cmp.component;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.entity.communications.RequestEntity;

/**
 * 组管理接口类
 */
public abstract class IComponentManager {
    protected IComponentInterface componentInterfacace;
    public IComponentManager(IComponentInterface componentInterfacace) {
        this.componentInterfacace = componentInterfacace;
    }

    public abstract String execute(RequestEntity requestEntity);

    /**
     * Callback form; subclasses report results through the callback rather than a return value.
     */
    public abstract void execute (RequestEntity requestEntity, IRequestCallBackInterface requestCallBackInterface);

}
