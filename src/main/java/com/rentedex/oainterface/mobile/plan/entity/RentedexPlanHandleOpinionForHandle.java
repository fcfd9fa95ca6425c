/*
 * Opinion built to handle a plan: the base opinion fields plus an array of existing attachment IDs
 * to use instead of new uploads. Loading and saving run the base hook first, then move attIDs as a
 * long array under the key attIDs.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 代表为处理计划而创建的计划处理意见类。
 *
 */
public class RentedexPlanHandleOpinionForHandle extends RentedexPlanHandleOpinion_Base
{
	private	long[] attIDs ;

	/**
	 * Sets version 1. attIDs stays null until it is set or loaded.
	 */
	public RentedexPlanHandleOpinionForHandle()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	/**
	 * 令此处理意见用特定的附件，而不是用新上传的附件。
	 * @param attIDs
	 */
	public void setAttIDs(long[] attIDs)
	{
		this.attIDs = attIDs;
	}

	/**
	 * 令此处理意见用特定的附件，而不是用新上传的附件。
	 * @return
	 */
	public long[] getAttIDs()
	{
		return attIDs;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);

		attIDs = pl.getLongArray("attIDs");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		// Shares the base fields with RentedexPlanHandleOpinion but sends attachment IDs instead of
		// attachment entities.
		super.saveToPropertyList_currentVersion(pl);

		pl.setLongArray("attIDs", attIDs);
	}
}
