/*
 * Converts organization-service responses into departments, occupation types, occupations and
 * groups. Every method loads the raw list through getResponseValue and, on success with content,
 * fills a result from that content. On failure it passes the content and a source code from 100001
 * to 100009 to checkErrorResult. The list methods create their page object before checking the
 * response, so they never return null: a success without content, or a failure without
 * ErrorMessage, yields a page that was never loaded. The two single-department methods return null
 * in those cases instead.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

public abstract class RentedexRemoteOrganizationParser extends RentedexRemoteResultParser_Base {

    // 返回部门
    public static RentedexPageObject<RentedexDepartment> getRootDepartments(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // Created before the success check, so this page is returned even when nothing was loaded
        // into it. Callers cannot treat a non-null result as proof that the call succeeded.
        RentedexPageObject<RentedexDepartment> result = PojoCreater_Entity.createRentedexPageObject(RentedexDepartment.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            // Returns normally unless the content holds an ErrorMessage, so a failed call can
            // still hand back the unloaded page built above.
            checkErrorResult(100001, p);
        }// end if
        return result;
    }

    // 根据【部门ID】获取部门
    public static RentedexDepartment getCurrentDepartment(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // Starts as null and is only replaced when content exists. This is why the
        // single-department methods, unlike the list methods here, return null on an empty
        // response or a quiet failure.
        RentedexDepartment result=null;
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoRemoteCreater_Entity.createRentedexDepartment();
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100002, p);
        }// end if
        return result;
    }

    // 根据【子部门ID】获取其父部门
    public static RentedexDepartment getParentDepartment(PropertyList responseData) throws OAInterfaceException {
        // Parses the same department shape as getCurrentDepartment. In an exception, only the
        // failure source code (100003 against 100002) tells the two apart.
        final RentedexResponseValue response = getResponseValue(responseData);
        RentedexDepartment result=null;
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoRemoteCreater_Entity.createRentedexDepartment();
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100003, p);
        }// end if
        return result;
    }

    // 根据【部门ID】获取其子部门
    public static RentedexPageObject<RentedexDepartment> getChildDepartment(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // Same non-null contract as getRootDepartments. The element class lets the page build
        // RentedexDepartment children as it loads.
        RentedexPageObject<RentedexDepartment> result = PojoCreater_Entity.createRentedexPageObject(RentedexDepartment.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100004, p);
        }// end if
        return result;
    }

    //根据【单位ID】获取其人员类型
    public static RentedexPageObject<RentedexOccupationType> getOccupationType(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // As in every list here, the class given to createRentedexPageObject decides which
        // entities loadFromPropertyList builds. Changing it changes the parsed shape.
        RentedexPageObject<RentedexOccupationType> result = PojoCreater_Entity.createRentedexPageObject(RentedexOccupationType.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100005, p);
        }// end if
        return result;
    }


    //根据【单位ID】获取其人员信息
    public static RentedexPageObject<RentedexOccupation> getOccupations(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // Occupations use source code 100006 on failure, one above the occupation-type list.
        RentedexPageObject<RentedexOccupation> result = PojoCreater_Entity.createRentedexPageObject(RentedexOccupation.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100006, p);
        }// end if
        return result;

    }

    // 根据【单位ID】获取其系统群组
    public static RentedexPageObject<RentedexSubgrouping> getSystemTeams(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        // getSystemTeams, getPrivateTeams and getPrivateContactTeam all parse into
        // RentedexSubgrouping pages. They differ only in the failure source code: 100007, 100008
        // and 100009.
        RentedexPageObject<RentedexSubgrouping> result = PojoCreater_Entity.createRentedexPageObject(RentedexSubgrouping.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100007, p);
        }// end if
        return result;
    }

    // 根据【单位ID】获取其私有群组
    public static RentedexPageObject<RentedexSubgrouping> getPrivateTeams(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        RentedexPageObject<RentedexSubgrouping> result = PojoCreater_Entity.createRentedexPageObject(RentedexSubgrouping.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100008, p);
        }// end if
        return result;
    }

    // 根据【单位ID】获取其con群组
    public static RentedexPageObject<RentedexSubgrouping> getPrivateContactTeam(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        RentedexPageObject<RentedexSubgrouping> result = PojoCreater_Entity.createRentedexPageObject(RentedexSubgrouping.class);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(100009, p);
        }// end if
        return result;
    }
}
