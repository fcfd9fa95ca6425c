/*
 * Routes device requests by the manager method name taken from the request's service identifier.
 * Phone and SMS requests go to a DeviceComponent, and audio recording and camera capture go to an
 * AttSelectComponent. Each component is created lazily and kept for later calls.
 */
package com.rentedex.cmp.component.device;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.component.local.att.AttSelectComponent;
import com.rentedex.cmp.entity.communications.RequestEntity;

public class DeviceComponentManager extends IComponentManager {
    private DeviceComponent deviceComponent;
    private AttSelectComponent attSelectComponent;

    public DeviceComponentManager(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    @Override
    public void execute(RequestEntity requestEntity, IRequestCallBackInterface callback) {
        // Built once per manager and reused, so later requests share the same component.
        if(deviceComponent==null){
            deviceComponent = new DeviceComponent(this.componentInterfacace);
        }
        String methodName = requestEntity.getServiceIdentifier().getManagerMethod();

        if ("takePhone".equals(methodName)) {
            // Phone gets the string form of the args while SMS gets the args object itself;
            // neither branch uses the callback.
            deviceComponent.takePhone(requestEntity.getArgs().toString());
        }else if("takeSMS".equals(methodName)){
            deviceComponent.takeSMS(requestEntity.getArgs());
        }else if("getAudioFromNative".equals(methodName)){
            // Audio and camera share one AttSelectComponent, built by whichever of the two is
            // requested first.
            if(attSelectComponent==null)
                attSelectComponent = new AttSelectComponent(componentInterfacace);
            attSelectComponent.recod(callback);
        }else if("getPictureFromCamera".equals(methodName)){
            if(attSelectComponent==null)
                attSelectComponent = new AttSelectComponent(componentInterfacace);
            attSelectComponent.camera(callback);
        }
    }

    /**
     * Synchronous form always returns null; device requests are handled only through the callback
     * form.
     */
    @Override
    public String execute(RequestEntity requestEntity) {
        return null;
    }
}
