/*
 * Shared state for plan opinion replies: the plan and opinion ids, the reply content, the reply
 * time as text and a hidden flag as an int. Subclasses call these load and save methods through
 * super before handling their own keys. Each key written here is read back under the same name and
 * with the matching typed accessor.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

public abstract class RentedexPlanOpinionReply_Base extends DataPojo_Base
{
	/**
	 * Values named for the hidden field; setHidden stores any int exactly as given.
	 */
	public static final int C_iPlanOpinionReplyState_NoHidden = 0;
    public static final int C_iPlanOpinionReplyState_Hidden = 1;
    
    private long planID;
	private long opinionID;
	private RentedexContent content;
	private String replyTime;
	private int hidden;
	
	public RentedexPlanOpinionReply_Base() {
		super();
		
		fTypeName = getClass().getName();
        fVersion = 1;
	}
	
	public long getPlanID() {
		return planID;
	}
	public void setPlanID(long planID) {
		this.planID = planID;
	}
	public long getOpinionID() {
		return opinionID;
	}
	public void setOpinionID(long opinionID) {
		this.opinionID = opinionID;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public int getHidden() {
		return hidden;
	}
	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
	public RentedexContent getContent() {
		return content;
	}
	public void setContent(RentedexContent content) {
		this.content = content;
	}
	
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException 
	{	
		planID = propertyList.getLong("planID");
		opinionID = propertyList.getLong("opinionID");
		// Content is read through a PropertyListUtils helper rather than under a key named here,
		// and is saved with the matching helper below, so the two sides must stay paired.
		content = PropertyListUtils.loadContentFromPropertyList(propertyList);
		replyTime = propertyList.getString("replyTime");
		hidden = propertyList.getInt("hidden");
	}

	protected void saveToPropertyList_currentVersion(PropertyList propertyList)	throws OAInterfaceException 
	{
		propertyList.setLong("planID", planID);
		propertyList.setLong("opinionID", opinionID);
		
		PropertyListUtils.saveContentToPropertyList(content, propertyList);
		propertyList.setString("replyTime", replyTime);
		propertyList.setInt("hidden", hidden);
	}	
}
