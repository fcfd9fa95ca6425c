/*
 * Gathers static factory methods that each build and return a new object: entities, request and
 * response parameters, PropertyLists, lists and an exception. The class has no fields, so calls
 * share no state and can be made in any order. Types outside java.lang are written with fully
 * qualified names, so the class needs no imports. Most methods call a no-argument constructor and
 * return the result untouched. A few pass arguments on or set fields, and
 * createDefaultPropertyList goes through createPropertyList rather than calling the constructor
 * itself.
 */
package com.rentedex.oainterface.mobile.remote.client.utils;

public class PojoRemoteCreater_Entity {

	/**
	 * Each call returns a fresh object; nothing is cached or reused between calls.
	 */
	public static com.rentedex.oainterface.mobile.conference.entity.RentedexConference createRentedexConference() {
		return new com.rentedex.oainterface.mobile.conference.entity.RentedexConference();
	}
	
	public static com.rentedex.oainterface.mobile.notification.entity.RentedexNotification createRentedexRentedexNotification() {
		return new com.rentedex.oainterface.mobile.notification.entity.RentedexNotification();
	}
	
	/**
	 * Returns the concrete survey type, whose constructor stamps its class name and version 1.
	 */
	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType createRentedexSurveyType() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType();
	}

	/**
	 * The declared return type is RentedexSurveyTitleBase, so a caller must cast to reach the
	 * answers list. The same holds for the three title factories below.
	 */
	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase createRentedexSurveyTitleForQAStatistics() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQAStatistics();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase createRentedexSurveyTitleForQA() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQA();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase createRentedexSurveyTitleForChoiceStatistics() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoiceStatistics();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase createRentedexSurveyTitleForChoice() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoice();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem createRentedexSurveyListItem() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey createRentedexSurvey() {
		return new com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType createRentedexNewsType() {
		// News type and news are separate classes, each built from a no-argument constructor.
		return new com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews createRentedexNews() {
		return new com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews();
	}

	/**
	 * 创建SeeyonRequestParameter<br>
	 *
	 * @return
	 */
	public static com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter createRentedexRequestParameter() {
		// This overload leaves the manager and method names for the caller to set.
		return new com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter();
	}
	
	/**
	 * 创建SeeyonRequestParameter<br>
	 *
	 * @param aManagerName
	 * @param aMethodName
	 * @return
	 */
	public static com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter createRentedexRequestParameter( String aManagerName, String aMethodName ) {
		// Builds the parameter and sets the manager and method names in one step; the arguments
		// are passed through with no null or empty check here.
		com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter tParameter = new com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter();
		tParameter.setManagerName( aManagerName ) ;
		tParameter.setMethodName( aMethodName );
		return tParameter;
	}
	

	/**
	 * 创建SeeyonResponseValue<br>
	 *
	 * @return
	 */
	public static com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue createRentedexResponseValue() {
		// The response value is returned as constructed; nothing here fills it.
		return new com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue();
	}
	
	/**
	 * 创建PropertyList<br>
	 *
	 * @param aType
	 * @param aVersion
	 * @return
	 */
	public static com.rentedex.oainterface.common.PropertyList createPropertyList( String aType, int aVersion ) {
		// Type and version go straight to the PropertyList constructor.
		return new com.rentedex.oainterface.common.PropertyList( aType, aVersion );
	}
	
	/**
	 * 创建默认PropertyList<br>
	 *
	 * @return
	 */
	public static com.rentedex.oainterface.common.PropertyList createDefaultPropertyList() {
		// Delegates to createPropertyList with an empty type name and version 1, so default lists
		// are built through the same path.
		return createPropertyList( "", 1 );
	}

	public static com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin createRentedexBulletin() {
		// Bulletin, its read information and its type each have their own factory, and none of
		// them takes arguments.
		return new com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin();
	}

	// -----------------------------[泛型]---------------------------

	public static <T extends com.rentedex.oainterface.common.DataPojo_Base> com.rentedex.oainterface.mobile.common.entity.RentedexPageObject<T> createRentedexPageObject(Class<T> aClass) {
		// The Class object carries T at runtime, because the type argument itself is erased.
		return new com.rentedex.oainterface.mobile.common.entity.RentedexPageObject<T>(aClass);
	}

	public static com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation createRentedexBulletinReadInformation() {
		return new com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType createRentedexBulletinType() {
		return new com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType();
	}


	public static com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary  createRentedexArchiveLibrary() {
		return new com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion createRentedexDiscussion() {
		// Discussion and discussion type come from separate factories, as with news and bulletins.
		return new com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion();
	}

	public static <T> java.util.List<T> createArrayList() {
		// T is inferred from the call site, so callers get a typed, empty, mutable ArrayList.
		return new java.util.ArrayList<T>();
	}

	public static com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType createRentedexDiscussionType() {
		return new com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType();
	}
	public static com.rentedex.oainterface.common.OAInterfaceException createOAInterfaceExceptionByMessage(int errorCode, String msg) {
		// Only constructs the exception with the code and message; the caller still has to throw
		// it.
		return  new com.rentedex.oainterface.common.OAInterfaceException(errorCode, msg);
	}

	public static com.rentedex.oainterface.mobile.flow.entity.RentedexFlow createRentedexFlow() {
		return  new com.rentedex.oainterface.mobile.flow.entity.RentedexFlow();
	}

	public static com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem createRentedexFlowListItem() {
		// Flow list item and full flow are distinct classes, in the same way as the survey list
		// item and survey.
		return  new com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem();
	}

	public static com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode createRentedexFlowNode() {
		// The flow node is built separately from the operation element and permission factories
		// below, which return common-package types.
		return new com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode();
	}

	/**
	 * Despite the name, this returns the common RentedexHandleOperationElement, not a flow-specific
	 * class.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement createRentedexFlowOperationElement() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement();
	}

	/**
	 * Despite the name, this returns the common RentedexNodePermission.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission createRentedexFlowNodePermission() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission();
	}

	public static com.rentedex.oainterface.mobile.plan.entity.RentedexPlan createRentedexPlan() {
		// Plan and its handle opinion are built separately; linking them is left to the caller.
		return new com.rentedex.oainterface.mobile.plan.entity.RentedexPlan();
	}

	public static com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion createRentedexPlanHandleOpinion() {
		return new com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion();
	}

	/**
	 * Department, company, person and subgrouping all come from the common entity package.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexDepartment createRentedexDepartment() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexDepartment();
	}

	public static com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType createRentedexOccupationType() {
		return new com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType();
	}

	/**
	 * Occupation and occupation type come from different packages: common and organization.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexOccupation createRentedexOccupation() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexOccupation();
	}

	public static com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping createRentedexSubgrouping() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping();
	}

	public static com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All createRentedexContactDetail_All() {
		return new com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All();
	}

	public static com.rentedex.oainterface.mobile.common.entity.RentedexCompany createRentedexCompany() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexCompany();
	}

	/**
	 * Match organization and Otype are common-package entities as well, each built with no
	 * arguments.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization createRentedexMatchOrganization() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization();
	}

	public static com.rentedex.oainterface.mobile.common.entity.RentedexOtype createRentedexOtype() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexOtype();
	}

	/**
	 * Returns a plain RentedexPerson, the same class RentedexSurveyType uses for its auditor.
	 */
	public static com.rentedex.oainterface.mobile.common.entity.RentedexPerson createRentedexPerson() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexPerson();
	}

	public static com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule createRentedexSchedule() {
		return new com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule();
	}

	public static com.rentedex.oainterface.mobile.common.entity.RentedexTextPager createRentedexTextPager() {
		return new com.rentedex.oainterface.mobile.common.entity.RentedexTextPager();
	}
}
