/*
 * Full document record built on RentedexDocumentListItem. It adds content, supplement information,
 * associated documents, attachments, the current node's permission and node type, a document state
 * code and several boolean flags. Load and save call the parent first, then handle this class's
 * keys in different ways. Content goes through the content helpers in PropertyListUtils, and the
 * lists go through its list helpers with their element class. The node permission is handled as a
 * nested entity, and the booleans are stored as text. Each key must match between load and save
 * for a saved document to read back.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexDocument extends RentedexDocumentListItem {

    /**
     * State codes run from 1 to 4. setDocumentState and the load accept any int, so a new document
     * holds 0, which matches none of them, until a value is assigned.
     */
    public static int C_iDocumentState_WiteSend = 1;
    
    public static int C_iDocumentState_HasSend = 2;
    
    public static int C_iDocumentState_WiteToDo = 3;
    
    public static int C_iDocumentState_HasDone = 4;
    
    private RentedexContent content;
    
    private List<RentedexSupplementInformation> supplementInformations;
    
    private List<RentedexAssociateDocument> associateDocuments;
    
    private List<RentedexAttachment> attachments;
    
    private RentedexNodePermission currentNodePermission;
    
    private boolean hasOpinionControl;
    
    private boolean needChoosePerson;
    
    /**
     * Starts as true, unlike the other flags, but a load replaces it with whatever the stored text
     * parses to.
     */
    private boolean isSupportHandle = true;
    
    private boolean overdue;
    
    private int currentNodeType;
    
    private int documentState;

    public RentedexDocument() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    
    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public RentedexContent getContent() {
        return content;
    }

    public void setContent(RentedexContent content) {
        this.content = content;
    }

    public List<RentedexSupplementInformation> getSupplementInformations() {
        return supplementInformations;
    }

    public void setSupplementInformations(List<RentedexSupplementInformation> supplementInformations) {
        this.supplementInformations = supplementInformations;
    }

    public List<RentedexAssociateDocument> getAssociateDocuments() {
        return associateDocuments;
    }

    public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments) {
        this.associateDocuments = associateDocuments;
    }

    public RentedexNodePermission getCurrentNodePermission() {
        return currentNodePermission;
    }

    public void setCurrentNodePermission(RentedexNodePermission currentNodePermission) {
        this.currentNodePermission = currentNodePermission;
    }

    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean isHasOpinionControl() {
        return hasOpinionControl;
    }

    public void setHasOpinionControl(boolean hasOpinionControl) {
        this.hasOpinionControl = hasOpinionControl;
    }

    public boolean isNeedChoosePerson() {
        return needChoosePerson;
    }

    public void setNeedChoosePerson(boolean needChoosePerson) {
        this.needChoosePerson = needChoosePerson;
    }

    public boolean isSupportHandle() {
        return isSupportHandle;
    }

    public void setSupportHandle(boolean isSupportHandle) {
        this.isSupportHandle = isSupportHandle;
    }

    public int getCurrentNodeType() {
        return currentNodeType;
    }

    public void setCurrentNodeType(int currentNodeType) {
        this.currentNodeType = currentNodeType;
    }

    public int getDocumentState() {
        return documentState;
    }

    public void setDocumentState(int documentState) {
        this.documentState = documentState;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(aList);
        // No key is passed here; the helper decides where content lives and is paired with
        // saveContentToPropertyList in the save.
        content = PropertyListUtils.loadContentFromPropertyList(aList);
        supplementInformations = PropertyListUtils.loadListFromPropertyList("supplementInformations", RentedexSupplementInformation.class, aList);
        associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, aList);
        attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, aList);
        // Boolean.valueOf gives true only for the text "true", ignoring case; any other text, or
        // null, gives false. So "TRUE" loads as true and "yes" loads as false.
        hasOpinionControl = Boolean.valueOf(aList.getString("hasOpinionControl"));
        overdue = Boolean.valueOf(aList.getString("overdue"));
        // Read as a nested RentedexNodePermission under its key, mirroring the setEntityData call
        // in the save.
        currentNodePermission = aList.getEntityData("currentNodePermission", RentedexNodePermission.class);
        needChoosePerson = Boolean.valueOf(aList.getString("needChoosePerson"));
        // Any stored text other than "true" yields false here, so the field's initial true does
        // not survive such a load.
        isSupportHandle = Boolean.valueOf(aList.getString("isSupportHandle"));
        currentNodeType = aList.getInt("currentNodeType");
        // Read as a raw int with no check against the C_iDocumentState_ codes.
        documentState = aList.getInt("documentState");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(aList);
        PropertyListUtils.saveContentToPropertyList(content, aList);
        // Each value goes under its own key and the load fetches by key, so this write order does
        // not have to mirror the read order.
        aList.setEntityData("currentNodePermission", currentNodePermission);
        PropertyListUtils.saveListToPropertyList("supplementInformations", supplementInformations, aList);
        PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, aList);
        PropertyListUtils.saveListToPropertyList("attachments", attachments, aList);
        // String.valueOf writes exactly "true" or "false", and both are read back unchanged by
        // Boolean.valueOf in the load.
        aList.setString("hasOpinionControl", String.valueOf(hasOpinionControl));
        aList.setString("overdue", String.valueOf(overdue));
        aList.setString("needChoosePerson", String.valueOf(needChoosePerson));
        aList.setString("isSupportHandle", String.valueOf(isSupportHandle));
        aList.setInt("currentNodeType", currentNodeType);
        aList.setInt("documentState", documentState);
    }

}
