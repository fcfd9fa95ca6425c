/*
 * Handles every dialog request the same way, whatever its method name. One MDialogComponent,
 * created on first use and reused afterward, shows a dialog built from the request args and
 * reports back through the callback. The synchronous execute always returns null.
 */
package com.rentedex.cmp.component.dialog;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;

public class MDialogComponentManager extends IComponentManager {
    private MDialogComponent dialogComponent;

    public MDialogComponentManager(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    @Override
    public void execute(RequestEntity requestEntity, final IRequestCallBackInterface callback) {
        if(dialogComponent==null){
            dialogComponent = new MDialogComponent(this.componentInterfacace);
        }
        // The callback is passed straight through, so the dialog component decides when and how
        // the result is reported.
        dialogComponent.showDialog(requestEntity.getArgs(), callback);
    }

    @Override
    public String execute(RequestEntity requestEntity) {
        return null;
    }

}
