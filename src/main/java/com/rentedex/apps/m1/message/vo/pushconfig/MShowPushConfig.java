/*
 * Adds one MPushConfigItem to the fields of MPushConfigBase, stored and returned without checks.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

/**
 * 演示消息推送
 */
public class MShowPushConfig extends MPushConfigBase {

    /**
     * A fixed serialization id, as MBehavioranalysisPushCofig also declares.
     */
    private static final long serialVersionUID = 1L;
    private MPushConfigItem showConfigItem;
    public MPushConfigItem getShowConfigItem() {
        return showConfigItem;
    }
    public void setShowConfigItem(MPushConfigItem showConfigItem) {
        this.showConfigItem = showConfigItem;
    }
    
}
