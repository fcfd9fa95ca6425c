/*
 * Runs the organisation queries of ISAOrganizationManager as remote calls through one
 * IDataRequestExecutor. These cover departments, persons, teams, occupations, otypes and
 * companies, plus name searches and a switch of the login company. Each public method passes the
 * SSO token and its own arguments, unchanged, to a static builder in
 * RentedexOrganizationMethodParameterUtils. It then gives that request to executeRequest along
 * with an anonymous handler whose getResult turns the response PropertyList into the declared
 * return type. Most handlers create an empty RentedexPageObject or entity and let
 * loadFromPropertyList fill it; two read a list under the "list" key, one lets PropertyListUtils
 * pick the object, and one parses a single string. Nothing here validates input or caches results,
 * and any OAInterfaceException raised during a call is not caught in this class, so it reaches the
 * caller.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAOrganizationManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.organization.entity.RentedexAssociatePerson;
import com.rentedex.oainterface.mobile.organization.entity.RentedexDeparamentPesonBrewing;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOutCompany;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexOrganizationMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * Client-side implementation of ISAOrganizationManager over HTTP. Every method follows the same
 * three steps: build a RentedexRequestParameter with RentedexOrganizationMethodParameterUtils, pass it
 * to the executor, and turn the returned PropertyList into an entity in a one-off
 * AbsBizHttpResponseHandler. The class keeps no state besides the executor, so each call is
 * independent of earlier ones.
 */
public class SAOrganizationManagerHttpImpl implements ISAOrganizationManager
{

    /**
     * The executor that runs every request issued by this instance. It is assigned only in the
     * constructor and read by every query method, so all calls on one instance go through the same
     * executor; it is not final, but nothing in this class reassigns it.
     */
    private IDataRequestExecutor dataRequestExecutor;

    /**
     * Stores the executor without checking it, so a null executor is accepted here and fails with
     * a NullPointerException only at the first query method that calls executeRequest.
     */
    public SAOrganizationManagerHttpImpl(IDataRequestExecutor executor)
    {
        this.dataRequestExecutor = executor;
    }

    /**
     * Fetches a single department. The handler always builds a new RentedexDepartment and fills it
     * from the response, so this handler itself never returns null.
     */
    @Override
    public RentedexDepartment getParentDepartment(String SSOToken, long currentDepID) throws OAInterfaceException
    {
        // The current department id goes to the builder as given, with no check for zero or
        // negative values; interpreting it is left to the builder and the request it produces.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils.createGetParentDepartmentParameter(SSOToken,
                currentDepID);
        // A new stateless handler is created for each call, so separate calls never share a
        // conversion object; this method returns exactly what executeRequest hands back and adds
        // no post-processing.
        RentedexDepartment result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexDepartment>()
                {
                    @Override
                    public RentedexDepartment getResult(PropertyList p) throws OAInterfaceException
                    {
                        RentedexDepartment paDep = new RentedexDepartment();
                        // The whole response list p is handed to the new department, not a nested
                        // entry of it, so the department's fields come from the top level of the
                        // response.
                        paDep.loadFromPropertyList(p);
                        return paDep;
                    }
                });
        return result;
    }

    /**
     * The department id and the paging pair are forwarded unchanged: a call with startIndex 40 and
     * rowCount 20 reaches the builder as 40 and 20, because no paging arithmetic or bounds check
     * happens on this side.
     */
    @Override
    public RentedexPageObject<RentedexPerson> getDepartmentBelongPerson(String SSOToken,
            long depID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetDepartmentBelongPersonParameter(SSOToken, depID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // The element class passed to RentedexPageObject has to match its generic
                        // type argument. The compiler checks the generic type but not this Class
                        // argument, so a mismatch would still compile.
                        RentedexPageObject<RentedexPerson> belongPerson = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        // The element class was fixed in the constructor above, so loading runs
                        // with RentedexPerson already chosen as the element type of this page.
                        belongPerson.loadFromPropertyList(p);
                        return belongPerson;
                    }
                });
        return result;
    }

    /**
     * Same shape as getDepartmentBelongPerson, returning a page of RentedexPerson, but the request
     * is built from a team id instead of a department id.
     */
    @Override
    public RentedexPageObject<RentedexPerson> getPersonsByTeamID(String SSOToken,
            long teamID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPersonsByTeamIDParameter(SSOToken, teamID, startIndex,
                        rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // Despite its name, the local teamId holds the page of persons returned to
                        // the caller, not an id.
                        RentedexPageObject<RentedexPerson> teamId = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        teamId.loadFromPropertyList(p);
                        return teamId;
                    }
                });
        return result;
    }

    /**
     * Lists departments for a parent id as a page of RentedexDepartment; parentID, startIndex and
     * rowCount are forwarded in that order without any checks.
     */
    @Override
    public RentedexPageObject<RentedexDepartment> getChildDepartment(
            String SSOToken, long parentID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetChildDepartmentParameter(SSOToken, parentID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexDepartment> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDepartment>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDepartment> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // The page is typed for RentedexDepartment here, unlike the person pages
                        // above, so its element class must stay RentedexDepartment.class to match
                        // the declared return type.
                        RentedexPageObject<RentedexDepartment> childDep = new RentedexPageObject<RentedexDepartment>(
                                RentedexDepartment.class);
                        childDep.loadFromPropertyList(p);
                        return childDep;
                    }
                });
        return result;
    }

    /**
     * Takes no entity id at all; the request carries only the token and the paging pair, and the
     * reply becomes a page of RentedexOccupationType.
     */
    @Override
    public RentedexPageObject<RentedexOccupationType> getOccupationType(
            String SSOToken, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOccupationTypeParameter(SSOToken, startIndex,
                        rowCount);
        RentedexPageObject<RentedexOccupationType> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOccupationType>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOccupationType> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexOccupationType> occupType = new RentedexPageObject<RentedexOccupationType>(
                                RentedexOccupationType.class);
                        occupType.loadFromPropertyList(p);
                        return occupType;
                    }
                });
        return result;
    }

    /**
     * typeID is an int here while getOccupationByCompanyID takes its typeID as a long; the two go
     * to separate builders, so their types are independent of each other.
     */
    @Override
    public RentedexPageObject<RentedexOccupation> getOccupations(String SSOToken,
            int typeID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOccupationsParameter(SSOToken, typeID, startIndex,
                        rowCount);
        RentedexPageObject<RentedexOccupation> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOccupation>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOccupation> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // Filled from the same top-level response list as the other page handlers;
                        // only the element class RentedexOccupation distinguishes this conversion.
                        RentedexPageObject<RentedexOccupation> occup = new RentedexPageObject<RentedexOccupation>(
                                RentedexOccupation.class);
                        occup.loadFromPropertyList(p);
                        return occup;
                    }
                });
        return result;
    }

    /**
     * getSystemTeams, getPrivateTeams and getPrivateContactTeam all return pages of
     * RentedexSubgrouping and differ only in which parameter builder they call.
     */
    @Override
    public RentedexPageObject<RentedexSubgrouping> getSystemTeams(String SSOToken,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        // Only the token and the paging pair go into this request; no company, owner or type id is
        // passed, so nothing beyond paging is chosen on this side.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetSystemTeamsParameter(SSOToken, startIndex, rowCount);
        RentedexPageObject<RentedexSubgrouping> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSubgrouping>>()
                {
                    @Override
                    public RentedexPageObject<RentedexSubgrouping> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexSubgrouping> sysTeams = new RentedexPageObject<RentedexSubgrouping>(
                                RentedexSubgrouping.class);
                        // The handler builds and fills a new page for each response, so the object
                        // returned to one caller is never reused by a later call.
                        sysTeams.loadFromPropertyList(p);
                        return sysTeams;
                    }
                });
        return result;
    }

    @Override
    public RentedexPageObject<RentedexSubgrouping> getPrivateTeams(String SSOToken,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        // Differs from getSystemTeams only in calling createGetPrivateTeamsParameter; the response
        // conversion is identical.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPrivateTeamsParameter(SSOToken, startIndex, rowCount);
        RentedexPageObject<RentedexSubgrouping> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSubgrouping>>()
                {
                    @Override
                    public RentedexPageObject<RentedexSubgrouping> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexSubgrouping> priTeams = new RentedexPageObject<RentedexSubgrouping>(
                                RentedexSubgrouping.class);
                        priTeams.loadFromPropertyList(p);
                        return priTeams;
                    }
                });
        return result;
    }

    @Override
    public RentedexPageObject<RentedexSubgrouping> getPrivateContactTeam(
            String SSOToken, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        // Third member of the team trio, using createGetPrivateContactTeamParameter with the same
        // token and paging arguments.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPrivateContactTeamParameter(SSOToken, startIndex,
                        rowCount);
        RentedexPageObject<RentedexSubgrouping> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSubgrouping>>()
                {
                    @Override
                    public RentedexPageObject<RentedexSubgrouping> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexSubgrouping> priContactTeam = new RentedexPageObject<RentedexSubgrouping>(
                                RentedexSubgrouping.class);
                        priContactTeam.loadFromPropertyList(p);
                        return priContactTeam;
                    }
                });
        return result;
    }

    /**
     * Returns a single RentedexPerson rather than a page; the handler constructs it with new
     * before loading, so this handler never yields null.
     */
    @Override
    public RentedexPerson getPersonByID(String SSOToken, long aPersonID)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPersonByIDParameter(SSOToken, aPersonID);
        RentedexPerson result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPerson>()
                {
                    @Override
                    public RentedexPerson getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        RentedexPerson personById = new RentedexPerson();
                        // Person fields are taken from the top level of p, the same way the
                        // single-department handlers read theirs.
                        personById.loadFromPropertyList(p);
                        return personById;
                    }
                });
        return result;
    }

    /**
     * Converts the response exactly as getParentDepartment does; only the parameter builder, and
     * so the request sent, differs.
     */
    @Override
    public RentedexDepartment getRentedexDepartmentByID(String SSOToken,
            long aDepartmentID) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetDepartmentByIDParameter(SSOToken, aDepartmentID);
        RentedexDepartment result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexDepartment>()
                {
                    @Override
                    public RentedexDepartment getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // This result is a local of the handler's getResult and shadows the outer
                        // result still being assigned around it; the two are separate variables,
                        // and Java allows the inner one because it is declared inside the
                        // anonymous class.
                        RentedexDepartment result = new RentedexDepartment();
                        result.loadFromPropertyList(p);
                        return result;
                    }
                });
        return result;
    }

    /**
     * Both aType and aID go to the builder, but the handler does not use aType; the class of the
     * returned object is decided from the response by PropertyListUtils.generateOrganizationObj.
     */
    @Override
    public RentedexOrganizationObj getOrganizationObjByType(String SSOToken,
            int aType, long aID) throws OAInterfaceException
    {

        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOrganizationObjByTypeParameter(SSOToken, aType, aID);
        RentedexOrganizationObj result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexOrganizationObj>()
                {
                    @Override
                    public RentedexOrganizationObj getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // Another inner result that shadows the outer variable; here the object
                        // comes from a factory reading p instead of from a constructor.
                        RentedexOrganizationObj result = PropertyListUtils
                                .generateOrganizationObj(p);
                        // When the factory returns null the handler skips loading and returns
                        // null, so unlike the handlers that construct with new, this one can give
                        // the caller null, and callers should check for it.
                        if (result != null)
                            result.loadFromPropertyList(p);
                        return result;
                    }
                });
        return result;
    }

    /**
     * The name mentions a user ID but the method takes none; the request carries only the token
     * and the paging pair, and the reply is a page of RentedexCompany.
     */
    @Override
    public RentedexPageObject<RentedexCompany> getAccessCompanyByUserID(
            String SSOToken, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetAccessCompanyByUserIDParameter(SSOToken, startIndex,
                        rowCount);
        RentedexPageObject<RentedexCompany> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexCompany>>()
                {
                    @Override
                    public RentedexPageObject<RentedexCompany> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexCompany> accessCmp = new RentedexPageObject<RentedexCompany>(
                                RentedexCompany.class);
                        accessCmp.loadFromPropertyList(p);
                        return accessCmp;
                    }
                });
        return result;
    }

    /**
     * Eight arguments are forwarded in declaration order. Four of them are ints (relativeRoleType,
     * roleType, startIndex, rowCount) and two are longs, so swapping any of them in the builder
     * call would still compile and silently change the request.
     */
    @Override
    public RentedexPageObject<RentedexPerson> getRelativeRoleMembers(
            String SSOToken, long flowID, String nodeID,
            int relativeRoleType, long roleID, int roleType, int startIndex,
            int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetRelativeRoleMembersParameter(SSOToken, flowID, nodeID,
                        relativeRoleType, roleID, roleType, startIndex,
                        rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // Relative role members come back as ordinary RentedexPerson elements, the
                        // same element type as the department and team member pages.
                        RentedexPageObject<RentedexPerson> relativeRole = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        relativeRole.loadFromPropertyList(p);
                        return relativeRole;
                    }
                });
        return result;
    }

    /**
     * The int type argument is forwarded unchanged between the token and the paging pair; the
     * reply becomes a page of RentedexAssociatePerson.
     */
    @Override
    public RentedexPageObject<RentedexAssociatePerson> getAssociatePersons(
            String SSOToken, int type, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetAssociatePersonsParameter(SSOToken, type, startIndex,
                        rowCount);
        RentedexPageObject<RentedexAssociatePerson> result = dataRequestExecutor.executeRequest(
                rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexAssociatePerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexAssociatePerson> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexAssociatePerson> associatePerson = new RentedexPageObject<RentedexAssociatePerson>(
                                RentedexAssociatePerson.class);
                        associatePerson.loadFromPropertyList(p);
                        return associatePerson;
                    }
                });
        return result;
    }

    /**
     * Takes only the token and paging; getOutPersonsByCompanyID below takes a companyID and
     * returns RentedexPerson pages, not a separate type for outside persons.
     */
    @Override
    public RentedexPageObject<RentedexOutCompany> getOutCompanies(String SSOToken,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOutCompaniesParameter(SSOToken, startIndex, rowCount);
        RentedexPageObject<RentedexOutCompany> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOutCompany>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOutCompany> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexOutCompany> outCmp = new RentedexPageObject<RentedexOutCompany>(
                                RentedexOutCompany.class);
                        outCmp.loadFromPropertyList(p);
                        return outCmp;
                    }
                });
        return result;
    }

    @Override
    public RentedexPageObject<RentedexPerson> getOutPersonsByCompanyID(
            String SSOToken, long companyID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        // companyID is a long forwarded before the paging pair; the builder's parameter order must
        // match, since startIndex and rowCount are ints and cannot be mixed up with it.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOutPersonsByCompanyIDParameter(SSOToken, companyID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexPerson> outPersons = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        outPersons.loadFromPropertyList(p);
                        return outPersons;
                    }
                });
        return result;
    }

    /**
     * The names array is passed to the builder as given, with no null, empty or duplicate check
     * here. The result is a plain List rather than a page object, so no paging values are
     * involved.
     */
    @Override
    public List<RentedexMatchOrganization> matchOrganizationByNames(
            String SSOToken, String[] names) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createMatchOrganizationByNamesParameter(SSOToken, names);
        List<RentedexMatchOrganization> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexMatchOrganization>>()
                {
                    @Override
                    public List<RentedexMatchOrganization> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // The handler names only the "list" key of p and asks PropertyListUtils to
                        // turn its entries into RentedexMatchOrganization objects; the list is
                        // returned as the loader produced it.
                        List<RentedexMatchOrganization> match = PropertyListUtils
                                .loadListFromPropertyList(
                                        "list",
                                        RentedexMatchOrganization.class, p);
                        return match;
                    }
                });
        return result;
    }

    /**
     * Returns pages of RentedexDeparamentPesonBrewing, the same element type used by
     * searchPersonByName and searchPersonByNameInDepartmenet.
     */
    @Override
    public RentedexPageObject<RentedexDeparamentPesonBrewing> getDeparamentPesonBrewingByDepID(
            String SSOToken, long depID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        // depID and the paging pair are forwarded unchanged, in the same order as in the method
        // signature.
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetDeparamentPesonBrewingByDepIDParameter(SSOToken,
                        depID, startIndex, rowCount);
        RentedexPageObject<RentedexDeparamentPesonBrewing> result = dataRequestExecutor.executeRequest(
                rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDeparamentPesonBrewing>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDeparamentPesonBrewing> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // The element class passed here has to stay
                        // RentedexDeparamentPesonBrewing.class to match the page's type argument.
                        RentedexPageObject<RentedexDeparamentPesonBrewing> depPersons = new RentedexPageObject<RentedexDeparamentPesonBrewing>(
                                RentedexDeparamentPesonBrewing.class);
                        depPersons.loadFromPropertyList(p);
                        return depPersons;
                    }
                });
        return result;
    }

    /**
     * typeID and companyID are both longs and go to the builder in that order; exchanging them
     * would compile without error and query with the ids reversed.
     */
    @Override
    public RentedexPageObject<RentedexOtype> getOtypes(String SSOToken,
            long typeID, long companyID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOtypesParameter(SSOToken, typeID, companyID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexOtype> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOtype>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOtype> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // The otype page is filled from the top level of p like every other page
                        // handler in this class.
                        RentedexPageObject<RentedexOtype> otypes = new RentedexPageObject<RentedexOtype>(
                                RentedexOtype.class);
                        otypes.loadFromPropertyList(p);
                        return otypes;
                    }
                });
        return result;
    }

    /**
     * Unlike getAccessCompanyByUserID, this takes no paging arguments and returns a plain List of
     * RentedexCompany instead of a page object.
     */
    @Override
    public List<RentedexCompany> getAccessableCompanyList(String SSOToken)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetAccessableCompanyListParameter(SSOToken);
        List<RentedexCompany> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexCompany>>()
                {
                    @Override
                    public List<RentedexCompany> getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // Uses the same "list" key and loader as matchOrganizationByNames, this
                        // time with RentedexCompany as the element type.
                        return PropertyListUtils
                                .loadListFromPropertyList(
                                        "list",
                                        RentedexCompany.class, p);
                    }
                });
        // The List comes straight from PropertyListUtils without any copy or filtering in this
        // method.
        return result;
    }

    /**
     * companyID and the paging pair are forwarded unchanged; the reply is a page of
     * RentedexDepartment, the same element type as getChildDepartment and searchDepartmentByName.
     */
    @Override
    public RentedexPageObject<RentedexDepartment> getRootDepartmentByCompanyID(
            String SSOToken, long companyID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetRootDepartmentByCompanyIDParameter(SSOToken,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexDepartment> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDepartment>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDepartment> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexDepartment> rootDep = new RentedexPageObject<RentedexDepartment>(
                                RentedexDepartment.class);
                        rootDep.loadFromPropertyList(p);
                        return rootDep;
                    }
                });
        return result;
    }

    /**
     * Company-scoped counterpart of getOccupationType: same RentedexOccupationType elements, with
     * a long companyID added before the paging pair.
     */
    @Override
    public RentedexPageObject<RentedexOccupationType> getOccupationTypeByCompanyID(
            String SSOToken, long companyID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOccupationTypeByCompanyIDParameter(SSOToken,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexOccupationType> result = dataRequestExecutor.executeRequest(
                rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOccupationType>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOccupationType> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexOccupationType> occupy = new RentedexPageObject<RentedexOccupationType>(
                                RentedexOccupationType.class);
                        occupy.loadFromPropertyList(p);
                        return occupy;
                    }
                });
        return result;
    }

    /**
     * companyID comes before typeID here, and both are longs, so their order in the builder call
     * is not checked by the compiler.
     */
    @Override
    public RentedexPageObject<RentedexOccupation> getOccupationByCompanyID(
            String SSOToken, long companyID, long typeID, int startIndex,
            int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetOccupationByCompanyIDParameter(SSOToken, companyID,
                        typeID, startIndex, rowCount);
        RentedexPageObject<RentedexOccupation> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOccupation>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOccupation> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        // Both occupation page handlers in this class use the local name occupy;
                        // each one is local to its own getResult.
                        RentedexPageObject<RentedexOccupation> occupy = new RentedexPageObject<RentedexOccupation>(
                                RentedexOccupation.class);
                        occupy.loadFromPropertyList(p);
                        return occupy;
                    }
                });
        return result;
    }

    /**
     * occupationID is forwarded unchanged, and the reply becomes a page of RentedexPerson.
     */
    @Override
    public RentedexPageObject<RentedexPerson> getPersonByOccupationID(
            String SSOToken, long occupationID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPersonByOccupationIDParameter(SSOToken, occupationID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexPerson> person = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        person.loadFromPropertyList(p);
                        return person;
                    }
                });
        return result;
    }

    /**
     * Same conversion as getPersonByOccupationID; only the id passed and the builder differ.
     */
    @Override
    public RentedexPageObject<RentedexPerson> getPersonByOtypeID(String SSOToken,
            long otypeID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetPersonByOtypeIDParameter(SSOToken, otypeID,
                        startIndex, rowCount);
        RentedexPageObject<RentedexPerson> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexPerson>>()
                {
                    @Override
                    public RentedexPageObject<RentedexPerson> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexPerson> person = new RentedexPageObject<RentedexPerson>(
                                RentedexPerson.class);
                        person.loadFromPropertyList(p);
                        return person;
                    }
                });
        return result;
    }

    /**
     * The int type argument sits between companyID and the paging pair. Like the other team
     * queries, the reply becomes a page of RentedexSubgrouping.
     */
    @Override
    public RentedexPageObject<RentedexSubgrouping> getTeamsByCompanyID(
            String SSOToken, long companyID, int type, int startIndex,
            int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createGetTeamsByCompanyIDParameter(SSOToken, companyID, type,
                        startIndex, rowCount);
        RentedexPageObject<RentedexSubgrouping> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSubgrouping>>()
                {
                    @Override
                    public RentedexPageObject<RentedexSubgrouping> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexSubgrouping> teams = new RentedexPageObject<RentedexSubgrouping>(
                                RentedexSubgrouping.class);
                        teams.loadFromPropertyList(p);
                        return teams;
                    }
                });
        return result;
    }

    /**
     * keywords is forwarded as given, with no trimming, null check or length limit here. The
     * argument order is token, keywords, companyID, startIndex, rowCount, which the other
     * searchXByName methods share.
     */
    @Override
    public RentedexPageObject<RentedexDeparamentPesonBrewing> searchPersonByName(
            String SSOToken, String keywords, long companyID,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createSearchPersonByNameParameter(SSOToken, keywords,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexDeparamentPesonBrewing> result = dataRequestExecutor.executeRequest(
                rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDeparamentPesonBrewing>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDeparamentPesonBrewing> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexDeparamentPesonBrewing> search = new RentedexPageObject<RentedexDeparamentPesonBrewing>(
                                RentedexDeparamentPesonBrewing.class);
                        search.loadFromPropertyList(p);
                        return search;
                    }
                });
        return result;
    }

    /**
     * Same argument order as searchPersonByName, but the reply is read as a page of
     * RentedexDepartment.
     */
    @Override
    public RentedexPageObject<RentedexDepartment> searchDepartmentByName(
            String SSOToken, String keywords, long companyID, int startIndex,
            int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createSearchDepartmentByNameParameter(SSOToken, keywords,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexDepartment> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDepartment>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDepartment> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexDepartment> search = new RentedexPageObject<RentedexDepartment>(
                                RentedexDepartment.class);
                        search.loadFromPropertyList(p);
                        return search;
                    }
                });
        return result;
    }

    /**
     * Same argument order as the other name searches; results are RentedexOtype elements.
     */
    @Override
    public RentedexPageObject<RentedexOtype> searchOtypeByName(String SSOToken,
            String keywords, long companyID, int startIndex, int rowCount)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createSearchOtypeByNameParameter(SSOToken, keywords,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexOtype> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOtype>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOtype> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexOtype> search = new RentedexPageObject<RentedexOtype>(
                                RentedexOtype.class);
                        search.loadFromPropertyList(p);
                        return search;
                    }
                });
        return result;
    }

    /**
     * Same argument order again; results are RentedexOccupation elements.
     */
    @Override
    public RentedexPageObject<RentedexOccupation> searchOccupationByName(
            String SSOToken, String keywords, long companyID,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createSearchOccupationByNameParameter(SSOToken, keywords,
                        companyID, startIndex, rowCount);
        RentedexPageObject<RentedexOccupation> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexOccupation>>()
                {
                    @Override
                    public RentedexPageObject<RentedexOccupation> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexOccupation> search = new RentedexPageObject<RentedexOccupation>(
                                RentedexOccupation.class);
                        search.loadFromPropertyList(p);
                        return search;
                    }
                });
        return result;
    }

    /**
     * Here departmentID comes before keywords, the reverse of the other searches, where keywords
     * comes before companyID; callers switching between these methods must not reuse the argument
     * order.
     */
    @Override
    public RentedexPageObject<RentedexDeparamentPesonBrewing> searchPersonByNameInDepartmenet(
            String SSOToken, long departmentID, String keywords,
            int startIndex, int rowCount) throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createSearchPersonByNameInDepartmenetParameter(SSOToken,
                        departmentID, keywords, startIndex, rowCount);
        RentedexPageObject<RentedexDeparamentPesonBrewing> result = dataRequestExecutor.executeRequest(
                rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDeparamentPesonBrewing>>()
                {
                    @Override
                    public RentedexPageObject<RentedexDeparamentPesonBrewing> getResult(
                            PropertyList p) throws OAInterfaceException
                    {
                        RentedexPageObject<RentedexDeparamentPesonBrewing> search = new RentedexPageObject<RentedexDeparamentPesonBrewing>(
                                RentedexDeparamentPesonBrewing.class);
                        search.loadFromPropertyList(p);
                        return search;
                    }
                });
        return result;
    }

    /**
     * The only method here that returns a primitive; the handler reads one string from the
     * response instead of loading an entity.
     */
    @Override
    public boolean changeLoginCompany(String SSOToken, long companyID)
            throws OAInterfaceException
    {
        RentedexRequestParameter rd = RentedexOrganizationMethodParameterUtils
                .createChangeLoginCompanyParameter(SSOToken, companyID);
        // The Boolean from executeRequest is unboxed into a primitive here, so a null return from
        // the executor would throw a NullPointerException at this assignment.
        boolean result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<Boolean>()
                {
                    @Override
                    public Boolean getResult(PropertyList p)
                            throws OAInterfaceException
                    {
                        // The handler reads only the "Result" entry of p and ignores any other
                        // content of the response.
                        String strChange = p
                                .getString("Result");
                        // Boolean.valueOf(String) gives true only for a non-null value equal to
                        // "true" ignoring case, so "true" or "TRUE" give true, while "1", "yes" or
                        // null all give false.
                        boolean change = Boolean.valueOf(strChange);
                        return change;
                    }
                });
        return result;
    }
}
