/*
 * Abstract base for plan opinions that holds the plan ID, the opinion content, a hidden flag and
 * the handle time as text. Its hooks call no superclass hook and move these four values in the
 * same order on load and on save. Content goes through the PropertyListUtils content helpers, and
 * hidden travels as the text true or false.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

/**
 * 代表计划处理意见。
 *
 */
public abstract class RentedexPlanHandleOpinion_Base extends DataPojo_Base
{
	private long						planID;
	private String handleTime;
	private RentedexContent			content;
	private boolean					hidden;

	/**
	 * Takes the type name from the runtime class, so each subclass instance records its own class
	 * name. Subclass constructors then set the same values again.
	 */
	public RentedexPlanHandleOpinion_Base()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	/**
	 * 此处理意见对应的计划ID。
	 * @return
	 */
	public long getPlanID()
	{
		return planID;
	}

	/**
	 * 此处理意见对应的计划ID。
	 * @param planID
	 */
	public void setPlanID(long planID)
	{
		this.planID = planID;
	}

	/**
	 * 意见内容。
	 * @return
	 */
	public RentedexContent getContent()
	{
		return content;
	}

	/**
	 * 意见内容。
	 * @param content
	 */
	public void setContent(RentedexContent content)
	{
		this.content = content;
	}

	/**
	 * 意见是否隐藏。
	 * @return
	 */
	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * 意见是否隐藏。
	 * @param hidden
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public String getHandleTime()
	{
		return handleTime;
	}

	public void setHandleTime(String handleTime)
	{
		this.handleTime = handleTime;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		planID = pl.getLong("planID");
		content = PropertyListUtils.loadContentFromPropertyList(pl);
		// Boolean.valueOf on a string gives true only for the text true, in any case. null or any
		// other text gives false, which is then unboxed into the field.
		hidden = Boolean.valueOf(pl.getString("hidden"));
		handleTime = pl.getString("handleTime");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		pl.setLong("planID",planID);
		PropertyListUtils.saveContentToPropertyList(content,pl);
		pl.setString("hidden",Boolean.valueOf(hidden).toString());
		pl.setString("handleTime",handleTime);
	}
}
