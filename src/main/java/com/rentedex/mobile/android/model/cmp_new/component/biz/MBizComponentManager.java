/*
 * Adapts RequestEntity requests for biz commands. It creates one MBizComponent lazily on the first
 * call to either execute overload and keeps it for later calls.
 */
package com.rentedex.mobile.android.model.cmp_new.component.biz;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

public class MBizComponentManager extends IComponentManager {

    private MBizComponent bizComponent;
    public MBizComponentManager(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    @Override
    public void execute(RequestEntity requestEntity,IRequestCallBackInterface callback) {
        if(bizComponent==null){
            bizComponent = new MBizComponent(componentInterfacace);
        }
        String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
        if("".endsWith(methodName)){
        }
    }

    @Override
    public String execute(RequestEntity requestEntity) {
        if(bizComponent==null){
            bizComponent = new MBizComponent(componentInterfacace);
        }

        // The synchronous overload always returns null.
        return null;
    }
}
