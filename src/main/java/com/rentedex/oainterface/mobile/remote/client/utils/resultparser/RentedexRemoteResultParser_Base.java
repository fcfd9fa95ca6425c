/*
 * Shared helpers for the result parsers. getResponseValue wraps a raw property list in a
 * RentedexResponseValue that each parser queries for success and content. checkErrorResult turns a
 * content list that carries an ErrorMessage into an OAInterfaceException tagged with the caller's
 * source code.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

public abstract class RentedexRemoteResultParser_Base {
    // -------------------------------------------------------
    // Constants (static)
    // -------------------------------------------------------
    public static final String C_sErrorMsgLogPath_Separate = String.valueOf('\r');

    // -------------------------------------------------------
    // Methods (static)
    // -------------------------------------------------------

    protected static final void checkErrorResult(final int aSourceCode, final PropertyList aResponseValue) throws OAInterfaceException {
        // Both conditions guard the throw: null content, or content without ErrorMessage, returns
        // normally. For example, ErrorMessage Timeout with Filename err.log gives Timeout, a
        // carriage return, then err.log.
        if (aResponseValue != null && aResponseValue.hasProperty("ErrorMessage")) {// 如果有错误信息
            final String sErrorMsg = aResponseValue.getString("ErrorMessage");
            final String sErrorLogPath = aResponseValue.getString("Filename");
            final String sMessage = sErrorMsg + C_sErrorMsgLogPath_Separate + sErrorLogPath;
            throw PojoCreater_Entity.createOAInterfaceExceptionByMessage(aSourceCode, sMessage);
        }// end if
    }// end checkErrorResult()


    protected static final RentedexResponseValue getResponseValue(final PropertyList aResponseData) throws OAInterfaceException {
        // Obtained from the factory on each call and loaded from the given list before any parser
        // reads isSuccess or getContent.
        final RentedexResponseValue responseValue = PojoRemoteCreater_Entity.createRentedexResponseValue();
        responseValue.loadFromPropertyList(aResponseData);
        return responseValue;
    }// end getResponseValue()


}
