/*
 * A document linked to another record, holding identifiers, timestamps, a creator and an integer
 * state, that saves to and loads from a PropertyList through the versioned hooks of DataPojo_Base.
 * Saving writes each of the ten fields under a fixed key. Loading requires only id and reads every
 * other key when it is present. The creator travels as a nested entity of type
 * RentedexPersonForHandle.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexAssociateDocument extends DataPojo_Base {

    /**
     * State codes are grouped by hundreds: 1xx for flow, 2xx for archive, 3xx for project and 4xx
     * for document. setState and loading accept any int, so nothing here limits state to these
     * values.
     */
    public final static int C_iAssociateSate_Flow_Send = 101;

    public final static int C_iAssociateSate_Flow_Done = 102;

    public final static int C_iAssociateSate_Flow_Todo = 103;

    public final static int C_iAssociateSate_Flow_witeSend = 104;

    public final static int C_iAssociateSate_Project = 301;

    public final static int C_iAssociateSate_Archive_UploadFile = 201;

    public final static int C_iAssociateSate_Archive_Flow = 202;

    public final static int C_iAssociateSate_Archive_OnlineHTML = 203;

    public final static int C_iAssociateSate_Archive_OnlineWord = 204;

    public final static int C_iAssociateSate_Archive_OnlineExcel = 205;

    public final static int C_iAssociateSate_Archive_OnlineWPS = 206;

    public final static int C_iAssociateSate_Archive_OnlineET = 207;

    public final static int C_iAssociateSate_Archive_Document = 208;

    public final static int C_iAssociateSate_Archive_Plan = 209;

    public final static int C_iAssociateSate_Archive_Conference = 210;

    public final static int C_iAssociateSate_Archive_Discussion = 211;

    public final static int C_iAssociateSate_Archive_Survey = 212;

    public final static int C_iAssociateSate_Archive_Bulletin = 213;

    public final static int C_iAssociateSate_Archive_News = 214;

    public final static int C_iAssociateSate_Archive_Delete = 215;

    public final static int C_iAssociateSate_Document_Send = 401;

    public final static int C_iAssociateSate_Document_Done = 402;

    public final static int C_iAssociateSate_Document_Todo = 403;

    public final static int C_iAssociateSate_Document_witeSend = 404;

    /**
     * The only field the loader reads without a hasProperty check, so a property list without id
     * cannot be loaded through the optional path.
     */
    private long id;

    private String name;

    private int state;

    private String createTime;

    private RentedexPersonForHandle creator;

    private long relMemberID;

    private long sourceDetailID;

    private long memberID;
    
    private String modifyTime;
    
    private long sourceID;

    /**
     * Records this class's name and version 1 in the inherited fTypeName and fVersion fields,
     * which pair with the currentVersion load and save hooks below.
     */
    public RentedexAssociateDocument() {
        fTypeName = RentedexAssociateDocument.class.getName();
        fVersion = 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public RentedexPersonForHandle getCreator() {
        return creator;
    }

    public void setCreator(RentedexPersonForHandle creator) {
        this.creator = creator;
    }

    public long getRelMemberID() {
        return relMemberID;
    }

    public void setRelMemberID(long relMemberID) {
        this.relMemberID = relMemberID;
    }

    public long getSourceDetailID() {
        return sourceDetailID;
    }

    public void setSourceDetailID(long sourceDetailID) {
        this.sourceDetailID = sourceDetailID;
    }

    public long getSourceID() {
        return sourceID;
    }
	
    public void setSourceID(long sourceID) {
        this.sourceID = sourceID;
    }

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
	
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {

        this.id = propertyList.getLong("id");
        // When a key is absent, the field keeps its current value. On a freshly constructed object
        // that is 0 for numbers and null for name, createTime, creator and modifyTime.
        if (propertyList.hasProperty("name")) {
            this.name = propertyList.getString("name");
        }
        if (propertyList.hasProperty("state")) {
            this.state = propertyList.getInt("state");
        }
        if (propertyList.hasProperty("createTime")) {
            this.createTime = propertyList.getString("createTime");
        }
        // creator is rebuilt as a RentedexPersonForHandle, the same type setCreator accepts.
        if (propertyList.hasProperty("creator")) {
            this.creator = propertyList
                    .getEntityData("creator", RentedexPersonForHandle.class);
        }
        // The four long identifiers relMemberID, sourceDetailID, memberID and sourceID are each
        // optional and independent, so loading one never implies another.
        if (propertyList.hasProperty("relMemberID")) {
            this.relMemberID = propertyList.getLong("relMemberID");
        }
        if (propertyList.hasProperty("sourceDetailID")) {
            this.sourceDetailID = propertyList.getLong("sourceDetailID");
        }
        if (propertyList.hasProperty("memberID")) {
            this.memberID = propertyList.getLong("memberID");
        }
        if (propertyList.hasProperty("modifyTime")) {
            this.modifyTime = propertyList.getString("modifyTime");
        }
        if (propertyList.hasProperty("sourceID")) {
            this.sourceID = propertyList.getLong("sourceID");
        }
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Writes each field, including null strings and a null creator, under the same key the
        // loader reads, so a save followed by a load restores all ten values.
        propertyList.setLong("id", this.id);
        propertyList.setString("name", this.name);
        propertyList.setInt("state", this.state);
        propertyList.setString("createTime", this.createTime);
        propertyList.setEntityData("creator", this.creator);
        propertyList.setLong("relMemberID", this.relMemberID);
        propertyList.setLong("sourceDetailID", this.sourceDetailID);
        propertyList.setLong("memberID", this.memberID);
        propertyList.setString("modifyTime", this.modifyTime);
        propertyList.setLong("sourceID", this.sourceID);
    }

}
