/*
 * Serializable value object describing an associated document by module type, document ID, type
 * and source record ID, with a flag for showing content only.
 */
package com.rentedex.apps.m1.common.vo.attachment;

public class MAssociateDocument extends MAttachmentBase {
    /**
     * Defaults to 0, unlike MListItem, where the module type starts at -1.
     */
    private int moduleType;
    private long docID;
    private int type;
    /**
     * 主体数据Id
     */
    private long sourceID;
    /**
     * False unless set, so by default the associated document is not limited to its content.
     */
    private boolean onlyShowContent = false;

    public boolean isOnlyShowContent() {
        return onlyShowContent;
    }

    public void setOnlyShowContent(boolean onlyShowContent) {
        this.onlyShowContent = onlyShowContent;
    }

    public long getSourceID() {
        return sourceID;
    }

    public void setSourceID(long sourceID) {
        this.sourceID = sourceID;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDocID() {
        return docID;
    }

    public void setDocID(long docID) {
        this.docID = docID;
    }
}
