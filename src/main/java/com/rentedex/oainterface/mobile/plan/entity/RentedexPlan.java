/*
 * Full plan record: the RentedexPlanListItem fields plus the people the plan is sent to, copied to
 * and informed, the linked project, its content and its attachments. Loading and saving run the
 * list-item hook first, then handle these detail fields in one fixed order: the three person
 * lists, the project entity, the content through PropertyListUtils, and the attachment list. The
 * load and save orders match key for key, so a field added to one hook must be added to the other
 * under the same key.
 */
package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 代表计划。
 *
 */
public class RentedexPlan extends RentedexPlanListItem
{
	/**
	 * Each person list is stored under its own key, to, cc or inform, through the
	 * PropertyListUtils list helpers.
	 */
	private List<RentedexPerson> to;
	private List<RentedexPerson> cc;
	private List<RentedexPerson> inform;
	/**
	 * Saved as a nested entity under the key project and rebuilt as a RentedexAssociateDocument on
	 * load.
	 */
	private RentedexAssociateDocument project;
	private RentedexContent content;
	private List<RentedexAttachment> attachments;
	/**
	 * Subclass of RentedexPlanListItem. The list-item fields are written first and these detail
	 * fields follow.
	 */
	public RentedexPlan()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	/**
	 * 计划报送人员列表。
	 * @return
	 */
	public List<RentedexPerson> getTo()
	{
		return to;
	}

	/**
	 * 计划报送人员列表。
	 * @param to
	 */
	public void setTo(List<RentedexPerson> to)
	{
		this.to = to;
	}

	/**
	 * 计划抄送人员列表。
	 * @return
	 */
	public List<RentedexPerson> getCc()
	{
		return cc;
	}

	/**
	 * 计划抄送人员列表。
	 * @param cc
	 */
	public void setCc(List<RentedexPerson> cc)
	{
		this.cc = cc;
	}

	/**
	 * 计划告知人员列表。
	 * @return
	 */
	public List<RentedexPerson> getInform()
	{
		return inform;
	}

	/**
	 * 计划告知人员列表。
	 * @param inform
	 */
	public void setInform(List<RentedexPerson> inform)
	{
		this.inform = inform;
	}

	/**
	 * 计划关联项目。
	 * @return
	 */
	public RentedexAssociateDocument getProject()
	{
		return project;
	}

	/**
	 * 计划关联项目。
	 * @param project
	 */
	public void setProject(RentedexAssociateDocument project)
	{
		this.project = project;
	}

	/**
	 * 计划内容。
	 * @return
	 */
	public RentedexContent getContent()
	{
		return content;
	}

	/**
	 * 计划内容。
	 * @param content
	 */
	public void setContent(RentedexContent content)
	{
		this.content = content;
	}

	/**
	 * 附件列表。
	 * @return
	 */
	public List<RentedexAttachment> getAttachments()
	{
		return attachments;
	}

	/**
	 * 附件列表。
	 * @param attachments
	 */
	public void setAttachments(List<RentedexAttachment> attachments)
	{
		this.attachments = attachments;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);

		// The class argument tells the helper which type to build for each element of the list
		// stored under the given key.
		to = PropertyListUtils.loadListFromPropertyList("to",RentedexPerson.class,pl);
		cc = PropertyListUtils.loadListFromPropertyList("cc",RentedexPerson.class,pl);
		inform = PropertyListUtils.loadListFromPropertyList("inform",RentedexPerson.class,pl);
		project = pl.getEntityData("project",RentedexAssociateDocument.class);
		// Content goes through the shared helper with no key name given here, as
		// RentedexPlanHandleOpinion_Base also does. The helper decides its keys.
		content = PropertyListUtils.loadContentFromPropertyList(pl);
		attachments = PropertyListUtils.loadListFromPropertyList("attachments",RentedexAttachment.class,pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);

		// Lists are written through PropertyListUtils, not through direct PropertyList setters.
		// Each key here must match the one read in loadFromPropertyList_currentVersion.
		PropertyListUtils.saveListToPropertyList("to",to,pl);
		PropertyListUtils.saveListToPropertyList("cc",cc,pl);
		PropertyListUtils.saveListToPropertyList("inform",inform,pl);
		pl.setEntityData("project",project);
		PropertyListUtils.saveContentToPropertyList(content,pl);
		PropertyListUtils.saveListToPropertyList("attachments",attachments,pl);
	}
}
