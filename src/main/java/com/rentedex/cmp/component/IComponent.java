package com.rentedex.cmp.component;

import android.content.Intent;

/**
 * 组件接口
 */
public class IComponent {
    protected IComponentInterface componentInterfacace;

    public IComponent(IComponentInterface componentInterfacace) {
        this.componentInterfacace = componentInterfacace;
    }

    /**
     * onActivityResult回调原生层
     * @param requestCode
     * @param resultCode
     * @param data
     * @return 是否消费掉
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        // Default reports the result as not consumed; subclasses that start activities override
        // this to handle their own request codes.
        return false;
    }
}
