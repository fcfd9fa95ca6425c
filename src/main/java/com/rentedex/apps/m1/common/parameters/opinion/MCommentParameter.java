/*
 * Carries the fields of a reply: the opinion and affair IDs it refers to, a hidden flag and a list
 * of chosen-person results for who may see it. The shared opinion fields, such as content,
 * attachments and push settings, come from MOpinionParameterBase.
 */
package com.rentedex.apps.m1.common.parameters.opinion;

import com.rentedex.apps.m1.common.parameters.chooseperson.MChoosePersonResultParameter;

import java.util.List;

/**
 * 回复时的参数
 */
public class MCommentParameter extends MOpinionParameterBase {

    private long opinionID;

    /**
     * A plain int with no range check here, so any value a caller sets is stored and returned as
     * is.
     */
    private int hidden;

    private long affairID;
    
    /**
     * Null until set; the getter returns the same list reference the setter received, so changes
     * made through either side are shared.
     */
    private List<MChoosePersonResultParameter> showToIDList;

    /** Getter and Setter **/

    public long getOpinionID() {
        return opinionID;
    }

    public void setOpinionID(long opinionID) {
        this.opinionID = opinionID;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public long getAffairID() {
        return affairID;
    }

    public void setAffairID(long affairID) {
        this.affairID = affairID;
    }

	public List<MChoosePersonResultParameter> getShowToIDList() {
		return showToIDList;
	}

	public void setShowToIDList(List<MChoosePersonResultParameter> showToIDList) {
		this.showToIDList = showToIDList;
	}

}
