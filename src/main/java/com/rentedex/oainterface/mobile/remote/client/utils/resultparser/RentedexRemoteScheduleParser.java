/*
 * Turns a remote schedule response, already held as a PropertyList, into schedule entities. Each
 * static method runs the same steps. The inherited getResponseValue wraps the response and
 * getContent takes its payload. On success, a fresh entity from PojoRemoteCreater_Entity loads
 * itself from that payload. On failure, the payload goes to checkErrorResult with that method's
 * code from RentedexRemoteConstant. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.constant.RentedexRemoteConstant;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

/**
 * The five list methods all build a page of RentedexScheduleListItem, so they differ only in the
 * error code passed on failure.
 */
public class RentedexRemoteScheduleParser extends RentedexRemoteResultParser_Base {

    /**
     * Returns null when the call succeeded with no content. It also returns null when the call
     * failed and checkErrorResult returns instead of throwing, so a caller cannot tell these two
     * cases apart by the result.
     */
    static public RentedexPageObject<RentedexScheduleListItem> getWaitArrangeScheduleList(final PropertyList responeData)
            throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexPageObject<RentedexScheduleListItem> ret = null;
        // The content is read before the success test because the failure branch passes it to
        // checkErrorResult too.
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                // The class argument fixes the element type of the returned page as
                // RentedexScheduleListItem.
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexScheduleListItem.class);
                // The page object fills itself from the content, so the parser never walks the
                // payload itself.
                ret.loadFromPropertyList(data);
            }
        } else {
            // Code 120000 identifies this list call to checkErrorResult, which also receives the
            // content, even when that content is null.
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_GetWaitArrangeScheduleList, data);
        }
        return ret;
    }

    /**
     * Same steps as getWaitArrangeScheduleList; only the failure code, 120001, differs.
     */
    static public RentedexPageObject<RentedexScheduleListItem> getAlreadyArrangeScheduleList(final PropertyList responeData)
            throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexPageObject<RentedexScheduleListItem> ret = null;
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexScheduleListItem.class);
                ret.loadFromPropertyList(data);
            }
        } else {
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_GetAlreadyArrangeScheduleList, data);
        }
        return ret;
    }

    /**
     * Same steps as getWaitArrangeScheduleList; only the failure code, 120002, differs.
     */
    static public RentedexPageObject<RentedexScheduleListItem> getProcessingScheduleList(final PropertyList responeData)
            throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexPageObject<RentedexScheduleListItem> ret = null;
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexScheduleListItem.class);
                ret.loadFromPropertyList(data);
            }
        } else {
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_GetProcessingScheduleList, data);
        }
        return ret;
    }

    /**
     * Same steps as getWaitArrangeScheduleList; only the failure code, 120003, differs.
     */
    static public RentedexPageObject<RentedexScheduleListItem> getCompletedScheduleList(final PropertyList responeData)
            throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexPageObject<RentedexScheduleListItem> ret = null;
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexScheduleListItem.class);
                ret.loadFromPropertyList(data);
            }
        } else {
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_GetCompletedScheduleList, data);
        }
        return ret;
    }

    /**
     * Same steps as getWaitArrangeScheduleList; only the failure code, 120004, differs.
     */
    static public RentedexPageObject<RentedexScheduleListItem> getScheduleList(final PropertyList responeData)
            throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexPageObject<RentedexScheduleListItem> ret = null;
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexScheduleListItem.class);
                ret.loadFromPropertyList(data);
            }
        } else {
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_GetScheduleList, data);
        }
        return ret;
    }

    /**
     * This is the single-item case. It fills one RentedexSchedule instead of a page object, and is
     * tagged 120005 on failure.
     */
    static public RentedexSchedule viewSchedule(final PropertyList responeData) throws OAInterfaceException {
        final RentedexResponseValue rst = getResponseValue(responeData);
        RentedexSchedule ret = null;
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                // Unlike the list methods, the entity comes from a dedicated factory method that
                // takes no class argument.
                ret = PojoRemoteCreater_Entity.createRentedexSchedule();
                ret.loadFromPropertyList(data);
            }
        } else {
            checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Schedule_ViewSchedule, data);
        }
        return ret;
    }
}
