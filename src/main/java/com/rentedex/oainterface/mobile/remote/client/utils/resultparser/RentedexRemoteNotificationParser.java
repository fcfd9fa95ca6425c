/*
 * Turns notification-service responses into results for the client: counts, a summary, a page of
 * notifications, a single notification, or no value for the refresh and cache calls. Each method
 * first wraps the raw list with getResponseValue. It reads the content only when the response
 * reports success and the content is present. On failure it passes the content and a source code
 * in the 140000 range to checkErrorResult. That check throws only when an ErrorMessage is present,
 * so a quiet failure falls through to the default: 0 for counts, null for objects.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

public class RentedexRemoteNotificationParser extends RentedexRemoteResultParser_Base {

    public static int getNotificationTotal(PropertyList responseData) throws OAInterfaceException {
        // Reads the integer under Result. The result stays 0 when a success has no content or a
        // failure carries no ErrorMessage.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        int result = 0;
        if (response.isSuccess()) {
            if (p != null) {
                result = p.getInt("Result");
            }
        } else {
            checkErrorResult(140005, p);
        }// end if
        return result;
    }



    public static RentedexSummary viewSummary(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexSummary result = null;
        if (response.isSuccess()) {
            if (p != null) {
                // The summary fills itself from the whole content list, so the keys it reads are
                // decided by RentedexSummary, not here.
                result = new RentedexSummary();
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(140000, p);
        }// end if
        return result;
    }

    // 获取 通知列表
    public static RentedexPageObject<RentedexNotification> getNotificationList(final PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexPageObject<RentedexNotification> result = null;
        if (response.isSuccess()) {
            if (p != null) {
                // The element class lets loadFromPropertyList build RentedexNotification entries.
                // The page is only created once content exists, so a call with no content returns
                // null rather than an unloaded page.
                result = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexNotification.class);
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(140001, p);
        }// end if
        return result;
    }

    // 获取指定id 的通知
    public static RentedexNotification viewNotificationByID(PropertyList responseData) throws OAInterfaceException {
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        RentedexNotification result = null;
        if (response.isSuccess()) {
            if (p != null) {
                result = PojoRemoteCreater_Entity.createRentedexRentedexNotification();
                result.loadFromPropertyList(p);
            }
        } else {
            checkErrorResult(140002, p);
        }// end if
        return result;
    }

    //通知列表和站内公告列表刷新
    public static void refreshNotification(PropertyList responseData) throws OAInterfaceException {
        // Hands the caller no value: success returns normally whether or not there is content, and
        // failure throws only if checkErrorResult finds an ErrorMessage.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                p.getString("Result");

            }
        } else {
            checkErrorResult(140003, p);
        }// end if

    }

    //清除缓存
    public static void destroyCache(PropertyList responseData) throws OAInterfaceException {
        // Same contract as refreshNotification: the Result string is read but nothing is returned,
        // so the caller learns only whether an exception was thrown.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        if (response.isSuccess()) {
            if (p != null) {
                p.getString("Result");
            }
        } else {
            checkErrorResult(140004, p);
        }// end if

    }//用户在线人数接口
    public static int getOnlineTotal(PropertyList responseData) throws OAInterfaceException {
        // Reads the online-user count the same way as getNotificationTotal, and passes the same
        // failure source code, 140005.
        final RentedexResponseValue response = getResponseValue(responseData);
        PropertyList p = response.getContent();
        int result = 0;
        if (response.isSuccess()) {
            if (p != null) {
                result = p.getInt("Result");
            }
        } else {
            checkErrorResult(140005, p);
        }// end if
        return result;
    }



}
