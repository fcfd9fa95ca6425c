/*
 * Parses plan-service responses into results for the client. These are pages of plan list items
 * for the personal and management views, each in daily, weekly, monthly and arbitrary variants,
 * plus a single plan, a page of review opinions, and boolean outcomes for submitting a plan and
 * replying with an opinion. Each method wraps the raw list with getResponseValue and builds its
 * result only on success with content. Otherwise it passes the content and a source code between
 * 90001 and 90012 to checkErrorResult. That check throws only when an ErrorMessage is present, so
 * a quiet failure returns null for objects and false for the booleans.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlan;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanListItem;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

public abstract class RentedexRemotePlanParser extends RentedexRemoteResultParser_Base {

    // 我的计划列表--日计划
    public static RentedexPageObject<RentedexPlanListItem> getMyPlanOfDaily(PropertyList responseData) throws OAInterfaceException {
        // The eight list methods below share this body and the RentedexPlanListItem element type.
        // The period, and the personal or management view, show only in which method the caller
        // picks and the source code it passes on failure.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                // Created only after content is confirmed, so the caller receives null, not an
                // unloaded page, when the response had no content.
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            // Returns quietly when the content is null or lacks ErrorMessage, leaving the result
            // null.
            checkErrorResult(90001, p);
        }// end if
        return result;
    }


    // 我的计划列表--周计划
    public static RentedexPageObject<RentedexPlanListItem> getMyPlanOfWeekly(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            // Passes 90001, the same failure source code as getMyPlanOfDaily.
            checkErrorResult(90001, p);
        }// end if
        return result;
    }

    // 我的计划列表--月计划
    public static RentedexPageObject<RentedexPlanListItem> getMyPlanOfMonthly(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                // The personal monthly and arbitrary lists pass 90003 and 90004 on failure.
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90003, p);
        }// end if
        return result;
    }

    // 我的计划列表--随机计划
    public static RentedexPageObject<RentedexPlanListItem> getMyPlanOfArbitrary(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90004, p);
        }// end if
        return result;
    }

    // 计划管理列表--日计划
    public static RentedexPageObject<RentedexPlanListItem> getManagePlanOfDaily(PropertyList responseData) throws OAInterfaceException {
        // The management lists use source codes 90005 through 90008, in daily, weekly, monthly,
        // arbitrary order.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90005, p);
        }// end if
        return result;
    }

    // 计划管理列表--周计划
    public static RentedexPageObject<RentedexPlanListItem> getManagePlanOfWeekly(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90006, p);
        }// end if
        return result;
    }

    // 计划管理列表--月计划
    public static RentedexPageObject<RentedexPlanListItem> getManagePlanOfMonthly(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90007, p);
        }// end if
        return result;
    }

    // 计划管理列表--随机计划
    public static RentedexPageObject<RentedexPlanListItem> getManagePlanOfArbitrary(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexPlanListItem> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoCreater_Entity.createRentedexPageObject(RentedexPlanListItem.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90008, p);
        }// end if
        return result;
    }

    // 查看计划
    public static RentedexPlan viewPlan(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPlan result = null;
        if (response.isSuccess()) {
            if (p != null) {
                // The single plan is built by PojoRemoteCreater_Entity and fills itself from the
                // whole content list.
                result = PojoRemoteCreater_Entity.createRentedexPlan();
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90009, p);
        }// end if
        return result;
    }

    // 查看审阅意见
    public static RentedexPageObject<RentedexPlanHandleOpinion> getPlanOpinions(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        // Holds the page of review opinions; it stays null unless the call succeeded with content.
        RentedexPageObject<RentedexPlanHandleOpinion> PlanHandleOpinionList = null;
        if (response.isSuccess()) {
            if (p != null) {
                PlanHandleOpinionList = PojoCreater_Entity.createRentedexPageObject(RentedexPlanHandleOpinion.class);
                PlanHandleOpinionList.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(90010, p);
        }// end if
        return PlanHandleOpinionList;
    }

    // 提交计划
    public static boolean handlePlan(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        // Defaults to false, so both a success without content and a quiet failure report false.
        boolean isSuccess = false;
        if (response.isSuccess()) {
            if (p != null) {
                // Boolean.valueOf gives true only for the text true in any letter case. A Result
                // of "1", "yes" or a null string gives false.
                isSuccess = Boolean.valueOf(p.getString("Result"));
            }
        } else {
            checkErrorResult(90011, p);
        }// end if
        return isSuccess;
    }

    // 批复意见
    public static boolean replyOpinion(PropertyList responseData) throws OAInterfaceException {
        // Uses the same conversion as handlePlan: "TRUE" gives true, any other text gives false. A
        // failure without ErrorMessage also returns false, so false alone does not show that the
        // server answered.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        boolean isSuccess = false;
        if (response.isSuccess()) {
            if (p != null) {
                isSuccess =Boolean.valueOf(p.getString("Result"));
            }
        } else {
            checkErrorResult(90012, p);
        }// end if
        return isSuccess;
    }



}
