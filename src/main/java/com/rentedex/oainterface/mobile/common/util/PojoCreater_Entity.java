/*
 * Static factory methods that hand out new OA entity objects, exceptions, arrays and property
 * lists for the mobile interface layer. The class has no fields, and every method builds a fresh
 * object on each call, so nothing is shared between callers. Most methods return a
 * default-constructed object for the caller to fill in. A few also set fields, chiefly the
 * flow-node builders, which take one temporary ID from a generator for each node and copy parent
 * IDs from nodes built earlier. A flow tree is therefore built top down: make a generator, make
 * the root, then pass existing nodes as parents of each child. The exception factories only build
 * exceptions; throwing them is the caller's job.
 */
package com.rentedex.oainterface.mobile.common.util;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchive;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.archive.entity.RentedexLendArchiveItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexAujustOrganization;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompanyForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartmentForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexInformationType;
import com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupationForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtypeForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPermissionConfiguration;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPreArchive;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgroupingForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConference;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptReply;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceResource;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceStatistics;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexEmailAccount;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexInstantCommunicationAccount;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexPhoneNumber;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexPostalAddress;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocument;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItems;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexTemporaryNodeIDGenerator;
import com.rentedex.oainterface.mobile.flow.entity.RentedexBranchCondition;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleAddNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleChangeText;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleCountersignature;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleDecreaseNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReply;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow_Wap;
import com.rentedex.oainterface.mobile.flow.entity.RentedexNodeMember;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;
import com.rentedex.oainterface.mobile.notification.entity.RentedexDocumentExchange;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationBulletin;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationConference;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationDiscussion;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationDocument;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationFlow;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationForm;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationPlan;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotificationSurvey;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlan;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanListItem;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanOpinionReply;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadDetail;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexPersonReadBulletinInformation;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionListItem;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionQuote;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReply;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResult;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResultItemForChoice;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResultItemForQA;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleAnswer;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoice;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoiceStatistics;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQA;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQAStatistics;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleOption;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleOptionStatistics;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;
import com.rentedex.oainterface.mobile.salary.entity.RentedexSalaryFieldDefine;
import com.rentedex.oainterface.mobile.salary.entity.RentedexSalaryFieldValue;
import com.rentedex.oainterface.mobile.salary.entity.RentedexSalary_All;
import com.rentedex.oainterface.mobile.salary.entity.RentedexSalary_Use;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleReply;

/**
 * The unchecked-warning suppression covers the whole class, including the generic
 * createRentedexPageObject. With no fields, each method depends only on its arguments and on any
 * generator it is given.
 */
@SuppressWarnings("unchecked")
public class PojoCreater_Entity {

	/**
	 * Returns a fresh, default-constructed instance on each call. Like most factories here it sets
	 * no fields, so the caller fills everything in.
	 */
	public static RentedexSurveyTitleOptionStatistics createRentedexSurveyTitleOptionStatistics() {
		return new RentedexSurveyTitleOptionStatistics();
	}

	/**
	 * The organization match and adjust entities are built empty; nothing here links them to a
	 * person or a department.
	 */
	public static RentedexMatchOrganization createRentedexMatchOrganization() {

		return new RentedexMatchOrganization();
	}

	public static RentedexAujustOrganization createRentedexAujustOrganization() {

		return new RentedexAujustOrganization();
	}

	/**
	 * Produces the generator whose temporary IDs the node builders below consume. Those builders
	 * take the IRentedexTemporaryNodeIDGenerator interface rather than this class. A new generator
	 * comes back on every call, and nothing here shares one between flows.
	 */
	public static RentedexTemporaryNodeIDGenerator createGenerator() {
		return new RentedexTemporaryNodeIDGenerator();
	}

	/**
	 * The choice and QA statistics types are separate classes from the plain survey titles created
	 * further down, and each has its own factory.
	 */
	public static RentedexSurveyTitleForChoiceStatistics createRentedexSurveyTitleForChoiceStatistics() {

		return new RentedexSurveyTitleForChoiceStatistics();
	}

	public static RentedexSurveyTitleForQAStatistics createRentedexSurveyTitleForQAStatistics() {
		return new RentedexSurveyTitleForQAStatistics();
	}

	/**
	 * Builds the exception but does not throw it; the caller must write throw
	 * createOAInterfaceExceptionByMessage(code, msg) for it to take effect. The error code is
	 * passed through unchecked.
	 */
	public static OAInterfaceException createOAInterfaceExceptionByMessage(int errorCode, String msg) {
		return new OAInterfaceException(errorCode, msg);
	}

	/**
	 * Same as the message-only form, with e handed to the three-argument constructor along with
	 * the code and message.
	 */
	public static OAInterfaceException createOAInterfaceExceptionByMessageAndThrowable(int errorCode,
			String msg, Throwable e) {
		return new OAInterfaceException(errorCode, msg, e);
	}

	/**
	 * Callers get only the IRentedexFlow_Base interface. The concrete class is RentedexFlow_Wap, not
	 * the RentedexFlow built by createRentedexFlow.
	 */
	public static IRentedexFlow_Base createRentedexFlow_WAP() {
		return new RentedexFlow_Wap();
	}

	/**
	 * Returns the plain-text kind as the general RentedexContent type. The text goes to setContent
	 * exactly as passed, with no trimming or null check.
	 */
	public static RentedexContent createRentedexPlainContent(String content) {
		// The object is built and filled as RentedexPlainContent and widened to RentedexContent
		// only on return. Callers that need the concrete type use the no-argument overload further
		// down.
		RentedexPlainContent plainCotent = new RentedexPlainContent();
		plainCotent.setContent(content);

		return plainCotent;
	}

	/**
	 * Builds the first node of a handled flow: one temporary ID from the generator, a parent list
	 * holding the single marker "Root", the person node type and the given permission ID. Unlike
	 * the child builders, only this one sets a node type and a permission. The body has no throw
	 * statement of its own, so any OAInterfaceException can only come from the calls it makes, and
	 * callers must still handle it.
	 */
	public static RentedexFlowNodeItemForHandle createNewRootNode(IRentedexTemporaryNodeIDGenerator flow,
			long permissionID) throws OAInterfaceException {
		RentedexFlowNodeItemForHandle node = new RentedexFlowNodeItemForHandle();
		// Takes exactly one ID from the generator, so building the root uses up one generator ID
		// just as each child node does.
		node.setId(flow.getTempFlowNodeID());
		// "Root" is the literal marker for a node with no real parent. Children created later
		// point at the root's generated ID, read through getId, not at this string.
		node.setParentID(new String[] { "Root" });
		node.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Person);
		node.setPermissionID(permissionID);
		return node;
	}

	/**
	 * Builds a node whose parents are the given nodes, in argument order. Parent IDs are read at
	 * call time, so each parent must already carry its ID. For parents with IDs "t1" and "t2", the
	 * new node gets parent IDs {"t1","t2"}. With no arguments the parent array is empty, not null.
	 * A null element throws NullPointerException at getId. Node type and permission stay unset.
	 */
	public static RentedexFlowNodeItemForHandle createNewChildNode(IRentedexTemporaryNodeIDGenerator flow,
			RentedexFlowNodeItemForHandle... parentNodes) {
		// The array is sized from the varargs length, so i never runs past its end.
		String[] parentIDs = new String[parentNodes.length];
		int i = 0;
		for (RentedexFlowNodeItemForHandle node : parentNodes) {

			// Only the ID strings are copied. If a parent's ID is changed later, this node keeps
			// the old one.
			parentIDs[i++] = node.getId();
		}

		RentedexFlowNodeItemForHandle node = new RentedexFlowNodeItemForHandle();
		// Each call draws exactly one new ID from the generator, after the parent IDs have been
		// collected.
		node.setId(flow.getTempFlowNodeID());
		node.setParentID(parentIDs);
		return node;
	}

	/**
	 * Same steps and result as createNewChildNode, with only the parameter name differing. A
	 * change to how child nodes are built must be made in both methods.
	 */
	public static RentedexFlowNodeItemForHandle createNode(IRentedexTemporaryNodeIDGenerator generator,
			RentedexFlowNodeItemForHandle... parentNodes) {
		String[] parentIDs = new String[parentNodes.length];

		int i = 0;
		for (RentedexFlowNodeItemForHandle node : parentNodes) {

			parentIDs[i++] = node.getId();
		}

		RentedexFlowNodeItemForHandle node = new RentedexFlowNodeItemForHandle();
		// Leaves node type and permission unset, as createNewChildNode does.
		node.setId(generator.getTempFlowNodeID());
		node.setParentID(parentIDs);

		return node;
	}

	/**
	 * Single-parent form that takes the parent ID as a string instead of a node, so no parent node
	 * object is needed. A null parentID is stored as given, which yields an array with one null
	 * entry.
	 */
	public static RentedexFlowNodeItemForHandle createNode_SingleParent(
			IRentedexTemporaryNodeIDGenerator generator, String parentID) {

		RentedexFlowNodeItemForHandle node = new RentedexFlowNodeItemForHandle();
		// Here the ID is drawn before the parent array is built. The order does not change the
		// result, because neither step reads what the other produces.
		node.setId(generator.getTempFlowNodeID());

		// ids[0] is written directly, so this relies on BaseCreater.createStringArray(1) returning
		// an array of at least one element.
		String[] ids = BaseCreater.createStringArray(1);
		ids[0] = parentID;

		node.setParentID(ids);

		return node;
	}

	/**
	 * Empty node member; filling it is left to the caller.
	 */
	public static RentedexNodeMember createRentedexNodeMember() {
		return new RentedexNodeMember();
	}

	/**
	 * Sets only the id and leaves name and description unset. Use RentedexNodePermission_All when
	 * those are needed too.
	 */
	public static RentedexNodePermission createRentedexNodePermission_Simple(long id) {
		// The id is stored as passed; zero or negative values are not checked here.
		RentedexNodePermission permission = new RentedexNodePermission();
		permission.setId(id);
		return permission;
	}

	/**
	 * Builds a permission with all three fields set from the arguments, stored as passed with no
	 * null or blank checks. Unlike its neighbours, the name has no create prefix, and callers must
	 * use it as written.
	 */
	public static RentedexNodePermission RentedexNodePermission_All(long id, String name, String description) {
		RentedexNodePermission permission = new RentedexNodePermission();
		permission.setId(id);
		permission.setName(name);
		permission.setDescription(description);
		return permission;
	}

	/**
	 * The flow handle types from here down (opinion, add node, change text, decrease node,
	 * countersignature) are each returned empty. The operation they describe is filled in by the
	 * caller.
	 */
	public static RentedexFlowHandleOpinionForHandle createFlowHandleOpinionForHandle() {
		return new RentedexFlowHandleOpinionForHandle();
	}

	/**
	 * Empty counterpart of the two permission builders above, for callers that set id, name and
	 * description themselves.
	 */
	public static RentedexNodePermission createRentedexNodePermission() {
		return new RentedexNodePermission();
	}

	public static RentedexFlowNodeHandleAddNode createFlowNodeHandleAddNode() {
		return new RentedexFlowNodeHandleAddNode();
	}

	public static RentedexFlowNodeHandleChangeText createFlowNodeHandleChangeText() {
		return new RentedexFlowNodeHandleChangeText();
	}

	public static RentedexFlowNodeHandleDecreaseNode createFlowNodeHandleDecreaseNode() {
		return new RentedexFlowNodeHandleDecreaseNode();
	}

	public static RentedexFlowNodeHandleCountersignature createFlowNodeHandleCountersignature() {

		RentedexFlowNodeHandleCountersignature countersignature = new RentedexFlowNodeHandleCountersignature();

		return countersignature;
	}

	/**
	 * The returned array holds length null slots, and each must be filled, for example from
	 * createNode, before use. Zero gives an empty array; a negative length throws
	 * NegativeArraySizeException.
	 */
	public static RentedexFlowNodeItemForHandle[] createFlowNodeForHandleArray(int length) {
		return new RentedexFlowNodeItemForHandle[length];
	}

	/**
	 * Empty node with no ID and no parents. Within this class, only the generator-based builders
	 * above assign a temporary ID, so use those when the node must join a flow tree.
	 */
	public static RentedexFlowNodeItemForHandle createRentedexFlowNodeItemForHandle() {
		return new RentedexFlowNodeItemForHandle();
	}

	/**
	 * Factories for bulletins, discussions, news and surveys follow. Each call returns a new empty
	 * object, so two calls never share state.
	 */
	public static RentedexBulletin createRentedexBulletin() {
		return new RentedexBulletin();
	}

	public static RentedexBulletinListItem createRentedexBulletinListItem() {
		return new RentedexBulletinListItem();
	}

	public static RentedexBulletinReadDetail createRentedexBulletinReadDetail() {
		return new RentedexBulletinReadDetail();
	}

	public static RentedexBulletinReadInformation createRentedexBulletinReadInformation() {
		return new RentedexBulletinReadInformation();
	}

	public static RentedexBulletinType createRentedexBulletinType() {
		return new RentedexBulletinType();
	}

	public static RentedexPersonReadBulletinInformation createRentedexPersonReadBulletinInformation() {
		return new RentedexPersonReadBulletinInformation();
	}

	public static RentedexDiscussion createRentedexDiscussion() {
		return new RentedexDiscussion();
	}

	public static RentedexDiscussionListItem createRentedexDiscussionListItem() {
		return new RentedexDiscussionListItem();
	}

	public static RentedexDiscussionQuote createRentedexDiscussionQuote() {
		return new RentedexDiscussionQuote();
	}

	public static RentedexDiscussionReply createRentedexDiscussionReply() {
		return new RentedexDiscussionReply();
	}

	public static RentedexDiscussionType createRentedexDiscussionType() {
		return new RentedexDiscussionType();
	}

	public static RentedexNews createRentedexNews() {
		return new RentedexNews();
	}

	public static RentedexNewsListItem createRentedexNewsListItem() {
		return new RentedexNewsListItem();
	}

	public static RentedexNewsType createRentedexNewsType() {
		return new RentedexNewsType();
	}

	/**
	 * Survey titles come in a choice form and a question-and-answer form, each with its own
	 * factory. Options from createRentedexSurveyTitleOption are separate objects; nothing here
	 * links an option to a title.
	 */
	public static RentedexSurvey createRentedexSurvey() {
		return new RentedexSurvey();
	}

	public static RentedexSurveyHandleResult createRentedexSurveyHandleResult() {
		return new RentedexSurveyHandleResult();
	}

	public static RentedexSurveyListItem createRentedexSurveyListItem() {
		return new RentedexSurveyListItem();
	}

	public static RentedexSurveyTitleAnswer createRentedexSurveyTitleAnswer() {
		return new RentedexSurveyTitleAnswer();
	}

	public static RentedexSurveyTitleForChoice createRentedexSurveyTitleForChoice() {
		return new RentedexSurveyTitleForChoice();
	}

	public static RentedexSurveyTitleForQA createRentedexSurveyTitleForQA() {
		return new RentedexSurveyTitleForQA();
	}

	public static RentedexSurveyTitleOption createRentedexSurveyTitleOption() {
		return new RentedexSurveyTitleOption();
	}

	public static RentedexSurveyType createRentedexSurveyType() {
		return new RentedexSurveyType();
	}

	public static RentedexAssociateDocument createRentedexAssociateDocument() {
		return new RentedexAssociateDocument();
	}

	/**
	 * The single attachment and the attachment array have separate factories, and the array form
	 * below starts with null slots.
	 */
	public static RentedexAttachment createRentedexAttachment() {
		return new RentedexAttachment();
	}

	/**
	 * Returns length null entries; zero gives an empty array rather than null, and a negative
	 * length throws NegativeArraySizeException.
	 */
	public static RentedexAttachment[] createRentedexAttachmentArray(int length) {
		return new RentedexAttachment[length];
	}

	public static RentedexAttachmentContent createRentedexAttachmentContent() {
		return new RentedexAttachmentContent();
	}

	/**
	 * Company, department, occupation, Otype and subgrouping each have a plain form and a
	 * ForHandle form built by separate factories; neither factory converts one form into the
	 * other.
	 */
	public static RentedexCompany createRentedexCompany() {
		return new RentedexCompany();
	}

	public static RentedexCompanyForHandle createRentedexCompanyForHandle() {
		return new RentedexCompanyForHandle();
	}

	public static RentedexDepartment createRentedexDepartment() {
		return new RentedexDepartment();
	}

	public static RentedexDepartmentForHandle createRentedexDepartmentForHandle() {
		return new RentedexDepartmentForHandle();
	}

	public static RentedexInformationType createRentedexInformationType() {
		return new RentedexInformationType();
	}

	public static RentedexNameValuePair createRentedexNameValuePair() {
		return new RentedexNameValuePair();
	}

	public static RentedexOccupation createRentedexOccupation() {
		return new RentedexOccupation();
	}

	public static RentedexOccupationForHandle createRentedexOccupationForHandle() {
		return new RentedexOccupationForHandle();
	}

	public static RentedexOtype createRentedexOtype() {
		return new RentedexOtype();
	}

	public static RentedexOtypeForHandle createRentedexOtypeForHandle() {
		return new RentedexOtypeForHandle();
	}

	/**
	 * The class token goes to the RentedexPageObject constructor, and the bound limits T to
	 * subtypes of DataPojo_Base. For example, createRentedexPageObject(X.class) compiles only if X
	 * extends DataPojo_Base. A null aClass is passed on as is.
	 */
	public static <T extends DataPojo_Base> RentedexPageObject<T> createRentedexPageObject(Class<T> aClass) {
		return new RentedexPageObject<T>(aClass);
	}

	public static RentedexPermissionConfiguration createRentedexPermissionConfiguration() {
		return new RentedexPermissionConfiguration();
	}

	public static RentedexPerson createRentedexPerson() {
		return new RentedexPerson();
	}

	public static RentedexPersonForHandle createRentedexPersonForHandle() {
		return new RentedexPersonForHandle();
	}

	/**
	 * Unlike the one-argument overload, this returns the concrete RentedexPlainContent and leaves
	 * its content unset.
	 */
	public static RentedexPlainContent createRentedexPlainContent() {
		return new RentedexPlainContent();
	}

	public static RentedexPreArchive createRentedexPreArchive() {
		return new RentedexPreArchive();
	}

	public static RentedexSubgrouping createRentedexSubgrouping() {
		return new RentedexSubgrouping();
	}

	public static RentedexSubgroupingForHandle createRentedexSubgroupingForHandle() {
		return new RentedexSubgroupingForHandle();
	}

	public static RentedexSupplementInformation createRentedexSupplementInformation() {
		return new RentedexSupplementInformation();
	}

	/**
	 * Plan entities, and the conference, flow, schedule and archive entities after them, are all
	 * returned default-constructed, with no IDs or links set.
	 */
	public static RentedexPlan createRentedexPlan() {
		return new RentedexPlan();
	}

	public static RentedexPlanHandleOpinion createRentedexPlanHandleOpinion() {
		return new RentedexPlanHandleOpinion();
	}

	public static RentedexPlanListItem createRentedexPlanListItem() {
		return new RentedexPlanListItem();
	}

	public static RentedexPlanOpinionReply createRentedexPlanOpinionReply() {
		return new RentedexPlanOpinionReply();
	}

	public static RentedexConference createRentedexConference() {
		return new RentedexConference();
	}

	public static RentedexConferenceListItem createRentedexConferenceListItem() {
		return new RentedexConferenceListItem();
	}

	public static RentedexConferenceReceipt createRentedexConferenceReceipt() {
		return new RentedexConferenceReceipt();
	}

	public static RentedexConferenceReceiptReply createRentedexConferenceReceiptReply() {
		return new RentedexConferenceReceiptReply();
	}

	public static RentedexConferenceStatistics createRentedexConferenceStatistics() {
		return new RentedexConferenceStatistics();
	}

	/**
	 * The name leaves out the "Rentedex" prefix, but the method still returns a new
	 * RentedexConferenceResource.
	 */
	public static RentedexConferenceResource createConferenceResource() {
		return new RentedexConferenceResource();
	}

	/**
	 * Empty flow. Nodes built by the generator-based methods above are not attached to it here.
	 */
	public static RentedexFlow createRentedexFlow() {
		return new RentedexFlow();
	}

	public static RentedexFlowHandleOpinion createRentedexFlowHandleOpinion() {
		return new RentedexFlowHandleOpinion();
	}

	public static RentedexFlowOpinionReply createRentedexFlowOpinionReply() {
		return new RentedexFlowOpinionReply();
	}

	public static RentedexSchedule createRentedexSchedule() {
		return new RentedexSchedule();
	}

	public static RentedexScheduleReply createRentedexScheduleReply() {
		return new RentedexScheduleReply();
	}

	/**
	 * RentedexFlowNode and RentedexFlowNodeItem are built without an ID; only the ForHandle node
	 * builders above draw temporary IDs.
	 */
	public static RentedexFlowNode createRentedexFlowNode() {
		return new RentedexFlowNode();
	}

	public static RentedexFlowNodeItem createRentedexFlowNodeItem() {
		return new RentedexFlowNodeItem();
	}

	public static RentedexHandleOperationElement createRentedexHandleOperationElement() {
		return new RentedexHandleOperationElement();
	}

	public static RentedexArchive createRentedexArchive() {
		return new RentedexArchive();
	}

	public static RentedexArchiveListItem createRentedexArchiveListItem() {
		return new RentedexArchiveListItem();
	}

	public static RentedexArchiveLibrary createRentedexArchiveLibrary() {
		return new RentedexArchiveLibrary();
	}

	public static RentedexFlowListItem createRentedexFlowListItem() {
		return new RentedexFlowListItem();
	}

	public static RentedexScheduleListItem createRentedexScheduleListItem() {
		return new RentedexScheduleListItem();
	}

	public static RentedexLendArchiveItem createRentedexLendArchiveItem() {
		return new RentedexLendArchiveItem();
	}

	/**
	 * Each slot starts null; the single PropertyList builders below create the entries. A negative
	 * length throws NegativeArraySizeException.
	 */
	public static PropertyList[] createPropertyListArray(int length) {
		return new PropertyList[length];
	}

	/**
	 * Result items for choice and QA answers are separate classes. Nothing here checks that a
	 * result item matches the kind of its title.
	 */
	public static RentedexSurveyHandleResultItemForChoice createRentedexSurveyHandleResultItemForChoice() {
		return new RentedexSurveyHandleResultItemForChoice();
	}

	public static RentedexSurveyHandleResultItemForQA createRentedexSurveyHandleResultItemForQA() {
		return new RentedexSurveyHandleResultItemForQA();
	}

	public static RentedexOccupationType createRentedexOccupationType() {
		return new RentedexOccupationType();
	}

	/**
	 * Contact details come in _All and _Use forms built by separate factories. The email,
	 * instant-messaging, phone and postal parts below are separate empty objects that the caller
	 * combines.
	 */
	public static RentedexContactDetail_All createRentedexContactDetail_All() {
		return new RentedexContactDetail_All();
	}

	public static RentedexContactDetail_Use createRentedexContactDetail_Use() {
		return new RentedexContactDetail_Use();
	}

	public static RentedexEmailAccount createRentedexEmailAccount() {
		return new RentedexEmailAccount();
	}

	public static RentedexInstantCommunicationAccount createRentedexInstantCommunicationAccount() {
		return new RentedexInstantCommunicationAccount();
	}

	public static RentedexPhoneNumber cerateRentedexPhoneNumber() {
		return new RentedexPhoneNumber();
	}

	public static RentedexPostalAddress createRentedexPostalAddress() {
		return new RentedexPostalAddress();
	}

	public static RentedexDocumentExchange createRentedexDocumentExchange() {
		return new RentedexDocumentExchange();
	}

	/**
	 * One factory per notification kind follows. None of them sets a field, so whatever tells the
	 * kinds apart lies in the classes themselves.
	 */
	public static RentedexNotification createRentedexNotification() {
		return new RentedexNotification();
	}

	public static RentedexNotificationBulletin createRentedexNotificationBulletin() {
		return new RentedexNotificationBulletin();
	}

	public static RentedexNotificationConference createRentedexNotificationConference() {
		return new RentedexNotificationConference();
	}

	public static RentedexNotificationDiscussion createRentedexNotificationDiscussion() {
		return new RentedexNotificationDiscussion();
	}

	public static RentedexNotificationDocument createRentedexNotificationDocument() {
		return new RentedexNotificationDocument();
	}

	public static RentedexNotificationFlow createRentedexNotificationFlow() {
		return new RentedexNotificationFlow();
	}

	public static RentedexNotificationForm createRentedexNotificationForm() {
		return new RentedexNotificationForm();
	}

	public static RentedexNotificationPlan createRentedexNotificationPlan() {
		return new RentedexNotificationPlan();
	}

	public static RentedexNotificationSurvey createRentedexNotificationSurvey() {
		return new RentedexNotificationSurvey();
	}

	/**
	 * Both arguments go straight to the PropertyList constructor. The three helpers below all
	 * route through here, so a change here reaches them too.
	 */
	public static PropertyList createPropertyList(String fTypeName, int fVersion) {
		return new PropertyList(fTypeName, fVersion);
	}
	
	/**
	 * Fixed type name "ErrorTypeName" with version 1. Each call returns a new list, so filling one
	 * never affects another.
	 */
	public static PropertyList createErrorPropertyList(){
		return createPropertyList("ErrorTypeName", 1);
	}
	
	/**
	 * Same pattern, with "ListTypeName" and version 1.
	 */
	public static PropertyList createListPropertyList(){
		return createPropertyList("ListTypeName", 1);
	}
	
	/**
	 * Same pattern, with "PrimitiveTypeName" and version 1. Changing these strings or the version
	 * changes every list built through these helpers.
	 */
	public static PropertyList createPrimitivePropertyList(){
		return createPropertyList("PrimitiveTypeName", 1);
	}

	public static RentedexDiscussionReplyForHandle createRentedexDiscussionReplyForHandle() {
		return new RentedexDiscussionReplyForHandle();
	}

	/**
	 * The response value is returned empty; the caller sets its contents.
	 */
	public static RentedexResponseValue createRentedexResponseValue() {
		return new RentedexResponseValue();
	}

	public static RentedexOAProfile createRentedexOAProfile() {
		return new RentedexOAProfile();
	}

	/**
	 * Salary data comes as field definitions and field values, plus _All and _Use forms. Each
	 * factory returns an independent empty object.
	 */
	public static RentedexSalaryFieldDefine createRentedexSalaryFieldDefine() {
		return new RentedexSalaryFieldDefine();
	}

	public static RentedexSalary_All createRentedexSalary_All() {
		return new RentedexSalary_All();
	}

	public static RentedexSalaryFieldValue createRentedexSalaryFieldValue() {
		return new RentedexSalaryFieldValue();
	}

	public static RentedexSalary_Use createRentedexSalary_Use() {
		return new RentedexSalary_Use();
	}

	/**
	 * The name leaves out the "Rentedex" prefix, but the method still returns a new RentedexSummary.
	 */
	public static RentedexSummary createSummary() {
		return new RentedexSummary();
	}

	/**
	 * The branch condition is built empty and is not tied to any node here.
	 */
	public static RentedexBranchCondition createRentedexBranchCondition() {

		return new RentedexBranchCondition();
	}

	/**
	 * The document, its list item and the list-items container are each built empty by their own
	 * factory.
	 */
	public static RentedexDocument createRentedexDocument() {
		return new RentedexDocument();
	}

	public static RentedexDocumentListItem createRentedexDocumentListItem() {
		return new RentedexDocumentListItem();
	}

	/**
	 * Returns a RentedexDocumentListItems, even though the method name says "Lists".
	 */
	public static RentedexDocumentListItems createRentedexDocumentLists() {
		return new RentedexDocumentListItems();
	}

}
