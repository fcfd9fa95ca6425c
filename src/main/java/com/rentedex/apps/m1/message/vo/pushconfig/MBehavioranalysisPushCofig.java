/*
 * Adds a single MPushConfigItem to whatever MPushConfigBase holds, reached through one getter and
 * setter pair.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MBehavioranalysisPushCofig   extends MPushConfigBase{
    /**
     * Pins the serialization id rather than letting the JVM compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until the setter is called.
     */
    private MPushConfigItem behavioranalysisConfigItem;
    /**
     * @return the behavioranalysisConfigItem
     */
    public MPushConfigItem getBehavioranalysisConfigItem() {
        return behavioranalysisConfigItem;
    }
    /**
     * @param behavioranalysisConfigItem the behavioranalysisConfigItem to set
     */
    public void setBehavioranalysisConfigItem(
            MPushConfigItem behavioranalysisConfigItem) {
        this.behavioranalysisConfigItem = behavioranalysisConfigItem;
    }
    
    
}
