/*
 * Summary columns of a conference: id, title, sponsor, reminder count, time strings, state, reply
 * attitude, assignee, company, compere and recorder. Load and save each handle the same thirteen
 * keys after calling the parent class. Because RentedexConference extends this class and calls
 * super first in both directions, these keys are always present in a full conference's
 * PropertyList, even when its detail fields are withheld.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * Summary fields of a conference shared by list rows and RentedexConference. Each key is written in
 * save and read back in load under the same name.
 */
public class RentedexConferenceListItem extends RentedexListItem {

    /**
     * Constructor.
     */
    public RentedexConferenceListItem() {
        // The inherited type name is the runtime class name, so the same summary fields can be
        // saved under a subclass's name.
        fTypeName = getClass().getName();
        fVersion = 1;
    }
    
    /**
     * Written and read with setLong/getLong, like assigneeId.
     */
    private long id;
    private String title;
    private RentedexPerson sponsor;
    private int notifyTimes;
    /**
     * Start and end times are kept as strings and are never parsed in this class.
     */
    private String startTime;
    private String endTime;
    /**
     * A plain int, stored with setInt under "state".
     */
    private int state;
    private String createTime;
    /**
     * The viewer's reply attitude, stored under "receiptAttitude", separate from each attendee's
     * own replierAttitude.
     */
    private int receiptAttitude;
    private long assigneeId;
    private RentedexCompany belongCompany;
    
    /** Compere object.  */
    private RentedexAttendee compere;
    /**
     * The recorder is stored the same way, as an attendee under "recorder".
     */
    private RentedexAttendee recorder;

    
    
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public RentedexPerson getSponsor() {
        return sponsor;
    }
    public void setSponsor(RentedexPerson sponsor) {
        this.sponsor = sponsor;
    }
    public int getNotifyTimes() {
        return notifyTimes;
    }
    public void setNotifyTimes(int notifyTimes) {
        this.notifyTimes = notifyTimes;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getReceiptAttitude() {
        return receiptAttitude;
    }
    public void setReceiptAttitude(int receiptAttitude) {
        this.receiptAttitude = receiptAttitude;
    }
    public long getAssigneeId() {
        return assigneeId;
    }
    public void setAssigneeId(long assigneeId) {
        this.assigneeId = assigneeId;
    }
    public RentedexCompany getBelongCompany() {
        return belongCompany;
    }
    public void setBelongCompany(RentedexCompany belongCompany) {
        this.belongCompany = belongCompany;
    }
    
    public RentedexAttendee getCompere() {
        return compere;
    }
    public void setCompere(RentedexAttendee compere) {
        this.compere = compere;
    }
    public RentedexAttendee getRecorder() {
        return recorder;
    }
    public void setRecorder(RentedexAttendee recorder) {
        this.recorder = recorder;
    }

    /**
     * Parent fields are restored first. Primitive and string fields are then read by key. Sponsor,
     * company, compere and recorder are rebuilt with getEntityData using their target class, so
     * compere and recorder come back as attendees with their reply attitude.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(pl);
        this.id = pl.getLong("id");
        this.title = pl.getString("title");
        this.sponsor = pl.getEntityData("sponsor", RentedexPerson.class);
        this.notifyTimes = pl.getInt("notifyTimes");
        this.startTime = pl.getString("startTime");
        this.endTime = pl.getString("endTime");
        this.state = pl.getInt("state");
        this.createTime = pl.getString("createTime");
        this.receiptAttitude = pl.getInt("receiptAttitude");
        this.assigneeId = pl.getLong("assigneeId");
        this.belongCompany = pl.getEntityData("belongCompany", RentedexCompany.class);
        this.compere = pl.getEntityData("compere", RentedexAttendee.class);
        this.recorder = pl.getEntityData("recorder", RentedexAttendee.class);
    }

    /**
     * This mirrors load key for key. Renaming a key here without changing load, or the reverse,
     * would silently drop that field on a round trip.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(pl);
        pl.setLong("id", id);
        pl.setString("title", title);
        pl.setEntityData("sponsor", sponsor);
        pl.setInt("notifyTimes", notifyTimes);
        pl.setString("startTime", startTime);
        pl.setString("endTime", endTime);
        pl.setInt("state", state);
        pl.setString("createTime", createTime);
        pl.setInt("receiptAttitude", receiptAttitude);
        pl.setLong("assigneeId", assigneeId);
        pl.setEntityData("belongCompany", belongCompany);
        pl.setEntityData("compere", compere);
        pl.setEntityData("recorder", recorder);
    }
}
