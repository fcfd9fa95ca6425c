/*
 * Turns remote survey responses, held as PropertyList values, into survey entities, a success flag
 * or a list of survey types. Each method passes the response through the inherited
 * getResponseValue and reads its content. On success it loads a new entity from that content; on
 * failure it hands the content to checkErrorResult with a survey code from RentedexRemoteConstant.
 * The methods share no state. Each returns null or false when the response succeeded without
 * content, or when checkErrorResult returns normally.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.constant.RentedexRemoteConstant;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

public class RentedexRemoteSurveyParser extends RentedexRemoteResultParser_Base {
    /**
     * Builds a RentedexSurvey from successful content; failure is reported under code 130000.
     */
    public static RentedexSurvey getSurvey(final PropertyList responseData) throws OAInterfaceException {
        RentedexSurvey ret = null;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexSurvey();
                ret.loadFromPropertyList(data);
            }
        } else {
            // The call is qualified with the class name, but it still resolves to the static
            // checkErrorResult inherited from the base class, the same method the other parsers
            // call unqualified.
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_GetSurvey, data);
        }
        return ret;
    }

    /**
     * Builds one page of RentedexSurveyListItem entries from the content; failure uses code
     * 130001.
     */
    public static RentedexPageObject<RentedexSurveyListItem> getSurveyList(final PropertyList responseData)
            throws OAInterfaceException {
        RentedexPageObject<RentedexSurveyListItem> ret = null;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexSurveyListItem.class);
                ret.loadFromPropertyList(data);
            }
        } else {
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_GetSurveyList, data);
        }
        return ret;
    }

    /**
     * Loads one title's result into a choice-statistics title; failure uses code 130002.
     */
    public static RentedexSurveyTitleBase getSpecTitleResult(final PropertyList responseData) throws OAInterfaceException {
        RentedexSurveyTitleBase ret = null;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                // This is created as the choice-statistics title but returned as
                // RentedexSurveyTitleBase. Callers that need the statistics fields must cast.
                ret = PojoRemoteCreater_Entity.createRentedexSurveyTitleForChoiceStatistics();
                ret.loadFromPropertyList(data);
            }
        } else {
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_GetSpecTitleResult, data);
        }
        return ret;
    }

    /**
     * This decodes into the same RentedexSurvey type as getSurvey. Only the failure tag differs:
     * 130003 here, 130000 there.
     */
    public static RentedexSurvey getSurveyResult(final PropertyList responseData) throws OAInterfaceException {
        RentedexSurvey ret = null;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                ret = PojoRemoteCreater_Entity.createRentedexSurvey();
                ret.loadFromPropertyList(data);
            }
        } else {
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_GetSurveyResult, data);
        }
        return ret;
    }

    /**
     * Reports whether the survey was processed: true only when the response succeeded and carried
     * content. A successful response with no content gives false, the same value as a failure
     * after which checkErrorResult returns.
     */
    public static boolean processSurvey(final PropertyList responseData) throws OAInterfaceException {
        boolean ret = false;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                // The content itself is never read; its presence alone makes the result true.
                ret = true;
            }
        } else {
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_ProcessSurvey, data);
        }
        return ret;
    }

    /**
     * Builds a list of RentedexSurveyType from the array stored under the key "list" in the
     * content; failure uses code 130005.
     */
    public static List<RentedexSurveyType> getSurveyTypes(final PropertyList responseData) throws OAInterfaceException {
        List<RentedexSurveyType> ret = null;
        final RentedexResponseValue rst = getResponseValue(responseData);
        final PropertyList data = rst.getContent();
        if (rst.isSuccess()) {
            if (data != null) {
                // The list is created before the loop, so an empty "list" array gives an empty
                // list, while null still means no content or failure.
                ret = BaseCreater.createArrayList();
                // Each element gets a fresh RentedexSurveyType, and the array order is kept.
                for (final PropertyList que : data.getArray("list")) {
                    final RentedexSurveyType tem = PojoRemoteCreater_Entity.createRentedexSurveyType();
                    // Each type loads from its own array element, not from the whole content.
                    tem.loadFromPropertyList(que);
                    ret.add(tem);
                }
            }
        } else {
            RentedexRemoteSurveyParser.checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Survey_GetSurveyTypes, data);
        }
        return ret;
    }
}
