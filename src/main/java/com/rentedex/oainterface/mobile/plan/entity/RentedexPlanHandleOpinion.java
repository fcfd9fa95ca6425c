/*
 * Plan opinion made of the shared fields of RentedexPlanHandleOpinion_Base plus its own ID, the
 * person who replied, its attachments and the replies under it. Both hooks let the base class
 * handle plan ID, content, hidden flag and handle time first, then move id, replyer, attachments
 * and opinionReplies in that same order. The list fields use the PropertyListUtils list helpers
 * with element classes, while replyer travels as a single nested entity.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 代表计划处理意见。
 *
 */
public class RentedexPlanHandleOpinion extends RentedexPlanHandleOpinion_Base
{
	private long id;
	private RentedexPerson replyer;
	private List<RentedexAttachment> attachments;
	/**
	 * Loaded and saved as a list of RentedexPlanOpinionReply entities under the key
	 * "opinionReplies".
	 */
	private List<RentedexPlanOpinionReply> opinionReplies;

	/**
	 * Repeats what the base constructor already set, since getClass() names this class in both. id
	 * starts at 0.
	 */
	public RentedexPlanHandleOpinion()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	/**
	 * 此处理意见的ID。
	 * @return
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * 此处理意见的ID。
	 * @param id
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * 此处理意见的回复人。
	 * @return
	 */
	public RentedexPerson getReplyer()
	{
		return replyer;
	}

	/**
	 * 此处理意见的回复人。
	 * @param replyer
	 */
	public void setReplyer(RentedexPerson replyer)
	{
		this.replyer = replyer;
	}

	/**
	 * 此处理意见上的附件。
	 * @return
	 */
	public List<RentedexAttachment> getAttachments()
	{
		return attachments;
	}

	/**
	 * 此处理意见上的附件。
	 * @param attachments
	 */
	public void setAttachments(List<RentedexAttachment> attachments)
	{
		this.attachments = attachments;
	}

	/**
	 * 此处理意见下的意见回复列表。
	 * @return
	 */
	public List<RentedexPlanOpinionReply> getOpinionReplies()
	{
		return opinionReplies;
	}

	/**
	 * 此处理意见下的意见回复列表。
	 * @param opinionReplies
	 */
	public void setOpinionReplies(List<RentedexPlanOpinionReply> opinionReplies)
	{
		this.opinionReplies = opinionReplies;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);

		// Runs after the base hook has read its four fields, matching the order of the save hook
		// below.
		id = pl.getLong("id");
		replyer = pl.getEntityData("replyer",RentedexPerson.class);
		attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, pl);
		opinionReplies = PropertyListUtils.loadListFromPropertyList("opinionReplies", RentedexPlanOpinionReply.class, pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);

		pl.setLong("id", id);
		pl.setEntityData("replyer",replyer);
		PropertyListUtils.saveListToPropertyList("attachments",attachments,pl);
		PropertyListUtils.saveListToPropertyList("opinionReplies",opinionReplies,pl);
	}
}
