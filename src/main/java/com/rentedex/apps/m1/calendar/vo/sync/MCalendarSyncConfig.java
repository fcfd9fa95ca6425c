/*
 * Holds calendar sync settings: one flag for automatic syncing plus six separate per-source items
 * (plan, collaboration, event, document, task, meeting), each an MCalendarSyncConfigListItem.
 * Nothing here reads or combines them. Each getter returns exactly what its setter last stored,
 * and the class keeps no rule linking the flag to the items.
 */
package com.rentedex.apps.m1.calendar.vo.sync;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MCalendarSyncConfig extends MBaseVO {
    /**
     * Defaults to false until set, and no code in this class makes the items depend on it.
     */
    private boolean autoSync;
    /**
     * All six item fields start as null and stay null until their setters are called, so callers
     * must check each one before use.
     */
    private MCalendarSyncConfigListItem planSyncConfigItem;
    private MCalendarSyncConfigListItem collSyncConfigItem;
    private MCalendarSyncConfigListItem eventSyncConfigItem;
    private MCalendarSyncConfigListItem docSyncConfigItem;
    private MCalendarSyncConfigListItem taskSyncConfigItem;
    private MCalendarSyncConfigListItem meetingSyncCofigItem;
    
    /**
     * Uses the get prefix for a boolean, so JavaBeans-style tools find the autoSync property
     * through this method.
     */
    public boolean getAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public MCalendarSyncConfigListItem getPlanSyncConfigItem() {
        return planSyncConfigItem;
    }

    public void setPlanSyncConfigItem(MCalendarSyncConfigListItem planSyncConfigItem) {
        this.planSyncConfigItem = planSyncConfigItem;
    }

    public MCalendarSyncConfigListItem getCollSyncConfigItem() {
        return collSyncConfigItem;
    }

    public void setCollSyncConfigItem(MCalendarSyncConfigListItem collSyncConfigItem) {
        this.collSyncConfigItem = collSyncConfigItem;
    }

    public MCalendarSyncConfigListItem getEventSyncConfigItem() {
        return eventSyncConfigItem;
    }

    public void setEventSyncConfigItem(MCalendarSyncConfigListItem eventSyncConfigItem) {
        this.eventSyncConfigItem = eventSyncConfigItem;
    }

    public MCalendarSyncConfigListItem getDocSyncConfigItem() {
        return docSyncConfigItem;
    }

    public void setDocSyncConfigItem(MCalendarSyncConfigListItem docSyncConfigItem) {
        this.docSyncConfigItem = docSyncConfigItem;
    }

    public MCalendarSyncConfigListItem getTaskSyncConfigItem() {
        return taskSyncConfigItem;
    }

    public void setTaskSyncConfigItem(MCalendarSyncConfigListItem taskSyncConfigItem) {
        this.taskSyncConfigItem = taskSyncConfigItem;
    }

    /**
     * The accessor names keep the field's spelling, so any mapping by property name must use
     * meetingSyncCofigItem.
     */
    public MCalendarSyncConfigListItem getMeetingSyncCofigItem() {
        return meetingSyncCofigItem;
    }

    public void setMeetingSyncCofigItem(MCalendarSyncConfigListItem meetingSyncCofigItem) {
        this.meetingSyncCofigItem = meetingSyncCofigItem;
    }
}
