/*
 * Implements the contacts provider interface over HTTP with the same three steps in every method.
 * First, build a RentedexRequestParameter with the matching RentedexContactMethodParameterUtils
 * factory. Second, send it through the shared IDataRequestExecutor with an anonymous
 * AbsBizHttpResponseHandler. Third, return the object that handler's getResult made from the
 * response PropertyList. Most methods return a RentedexPageObject of RentedexContactDetail_Use, so
 * department, team, address-list, search, outside-person and associate listings share one element
 * type. The executor is the only state, set at construction and read by every method, so the
 * methods can be called in any order.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAContactManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDeparamentPersonBrewing;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexContactMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 *
 * <p>Title: 通讯录模块 http接口实现类</p>
 */
public class SAContactManagerHttpImpl implements ISAContactManager {

    /**
     * Shared by all eleven request methods and assigned only in the constructor.
     */
    private IDataRequestExecutor dataRequestExecutor;

    public SAContactManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
        // Kept as passed in, with no check; each later call sends its request through this
        // instance.
        this.dataRequestExecutor = dataRequestExecutor;
    }
    /**
     * Lists contacts under one department a page at a time. depID, startIndex and count go
     * unchanged into the parameter factory, and this class makes no range check on them.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderDepartment(String token, long depID, int startIndex, int count) throws OAInterfaceException {

        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createViewContactListUnderDepartmentParameter(
                token, depID, startIndex, count);
        //ORM 过程交给 Response处理程序
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            // getResult turns the response PropertyList into the page and may throw
            // OAInterfaceException, which the enclosing method also declares.
            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                // The page is given RentedexContactDetail_Use.class because the type argument is
                // erased at run time; loadFromPropertyList then fills it from the whole response
                // PropertyList.
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        // The page produced by getResult is returned as is, with no filtering or post-processing
        // here.
        return result;
    }

    /**
     * Private-team listing. It differs from the system-team call only in which factory method
     * builds the parameter, so the team kind is carried by that choice, not by any argument.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateTeam(String token, long teamID, int startIndex, int count) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createViewContactListUnderPrivateTeamParameter(
                token, teamID, startIndex, count);
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        return result;
    }

    /**
     * System-team counterpart of viewContactListUnderPrivateTeam; both take a teamID with the same
     * paging arguments and return the same page type.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderSystemTeam(String token, long teamID, int startIndex, int count) throws OAInterfaceException {

        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createViewContactListUnderSystemTeamParameter(
                token, teamID, startIndex, count);
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        return result;

    }

    /**
     * Address-list variant. Its identifier parameter is still named teamID, and it is forwarded
     * unchanged to createViewContactListUnderPrivateAddressListParameter.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateAddressList(String token, long teamID, int startIndex, int count) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createViewContactListUnderPrivateAddressListParameter(
                token, teamID, startIndex, count);
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        return result;
    }

    /**
     * Fetches the complete record for one user by userID, with no company or paging arguments.
     */
    @Override
    public RentedexContactDetail_All viewFullContact(String token, long userID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createViewFullContactParameter(
                token, userID);
        // This is the only contact call that maps to a single entity instead of a page, so its
        // handler builds a RentedexContactDetail_All directly.
        RentedexContactDetail_All result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexContactDetail_All>() {
            @Override
            public RentedexContactDetail_All getResult(PropertyList p) throws OAInterfaceException {
                // RentedexContactDetail_All is created empty and then filled from the response
                // properties by loadFromPropertyList.
                RentedexContactDetail_All detail_all = new RentedexContactDetail_All();
                detail_all.loadFromPropertyList(p);
                return detail_all;
            }
        });
        return result;
    }

    /**
     * Searches by user name within one company. The name string is not trimmed or checked here, so
     * an empty or null name reaches the factory as is.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> searchContactsByUsername(String token, String username, long companyID, int startIndex, int count) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createSearchContactsByUsernameParameter(
                token, username, companyID, startIndex, count);
        // The search results come back in the same page type as the department and team listings,
        // so callers can display them with one item type.
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;

            }
        });
        return result;
    }

    /**
     * Search keyed by an otype ID plus companyID; it takes the same paging arguments and returns
     * the same page type as the name and phone searches.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> searchContactsByOtype(String token, long otypeID, long companyID, int startIndex, int count) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createSearchContactsByOtypeParameter(
                token, otypeID, companyID, startIndex, count);
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {

                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;

            }
        });
        return result;
    }

    /**
     * Phone search. The phone number is a String passed through unchanged, and results are paged
     * by startIndex and count like the other searches.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> searchContactsByPhone(String token, String phone, long companyID, int startIndex, int count) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.createSearchContactsByPhoneParameter(
                token, phone, companyID, startIndex, count);
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {

                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;

            }
        });
        return result;
    }

    /**
     * Lists department members as RentedexContactDeparamentPersonBrewing items, whereas
     * viewContactListUnderDepartment returns RentedexContactDetail_Use pages for the same kind of
     * depID and paging input.
     */
    @Override
    public RentedexPageObject<RentedexContactDeparamentPersonBrewing> getContactByDepid(String token, long depID, int startIndex, int count) throws OAInterfaceException {

        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.creategetContactByDepidParameter(token, depID, startIndex, count);
        // The element type here is RentedexContactDeparamentPersonBrewing rather than
        // RentedexContactDetail_Use, so this handler cannot be swapped for the shared contact-list
        // mapping.
        RentedexPageObject<RentedexContactDeparamentPersonBrewing> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDeparamentPersonBrewing>>() {

            @Override
            public RentedexPageObject<RentedexContactDeparamentPersonBrewing> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexContactDeparamentPersonBrewing> brewing = new RentedexPageObject<RentedexContactDeparamentPersonBrewing>(RentedexContactDeparamentPersonBrewing.class);
                // Filled the same way as the other pages; the class token the page was constructed
                // with is the only difference from the other list mappings.
                brewing.loadFromPropertyList(p);
                return brewing;
            }
        });
        return result;
    }

    /**
     * Outside persons for one company. This method calls its page size rowCount rather than count,
     * but it fills the same paging slot in the request.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> getOutPersonsByCompanyID(String token, long companyID, int startIndex, int rowCount) throws OAInterfaceException {
        // companyID, startIndex and rowCount go unchanged into the factory, in that order after
        // the token.
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.creategetOutPersonsByCompanyIDParameter(token, companyID, startIndex, rowCount);
        //ORM 过程交给 Response处理程序
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        return result;
    }

    /**
     * Associate persons need no company or department ID: only the token and the paging arguments
     * go into the request.
     */
    @Override
    public RentedexPageObject<RentedexContactDetail_Use> getAssociatePersons(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexContactMethodParameterUtils.creategetAssociatePersonsParameter(token, startIndex, rowCount);
        // The response is mapped with the same RentedexContactDetail_Use page type as the other list
        // views.
        RentedexPageObject<RentedexContactDetail_Use> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexContactDetail_Use>>() {

            @Override
            public RentedexPageObject<RentedexContactDetail_Use> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexContactDetail_Use> detail = new RentedexPageObject<RentedexContactDetail_Use>(RentedexContactDetail_Use.class);
                // Uses the same RentedexContactDetail_Use page mapping as the listing methods
                // above, so a change to that entity affects all of them together.
                detail.loadFromPropertyList(p);
                return detail;
            }
        });
        return result;
    }
}
