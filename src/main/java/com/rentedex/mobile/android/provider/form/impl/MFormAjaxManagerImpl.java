/*
 * Client-side proxy that runs named server operations over HTTP and hands back their decoded
 * results. Every public method builds a fresh form of three name/value pairs: a fixed manager
 * name, the literal operation name, and a JSON string holding the call's arguments in order. It
 * sends that form through the executor inherited from the base class, reads the reply body as a
 * string, and parses that JSON into the declared return type. The methods share no mutable state
 * besides that executor, and none depends on another having been called first.
 */
package com.rentedex.mobile.android.provider.form.impl;

import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.form.MFormAjaxManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each method follows one template and differs only in the operation literal, the argument array
 * and the class passed to the parser. A maintainer adding an operation copies that template and
 * changes those three places together.
 */
public class MFormAjaxManagerImpl extends BaseProviderHttpImpl implements MFormAjaxManager {

    /**
     * The executor goes straight to the base-class constructor. All methods below send through the
     * inherited executor field, so this class keeps no connection state of its own.
     */
    public MFormAjaxManagerImpl(IDataRequestExecutor ex) {
        super(ex);
    }

    public String getBarCodeAttachment(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        // A new list is built per call, so concurrent calls never share or mix form pairs. The
        // pairs are added in a fixed order: manager name, operation name, then serialized
        // arguments.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        // Every method sends this same manager name. Only the following operation literal tells
        // the requests apart.
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        // The string literal, not the Java method name, selects the remote operation. Renaming the
        // method alone leaves the request unchanged, and editing only the literal changes which
        // server operation runs.
        formParamList.add(new BasicNameValuePair("managerMethod", "getBarCodeAttachment"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        // The whole argument array is serialized as one value, so position carries meaning. Here
        // it has exactly one slot holding the map, and a null map still fills that slot rather
        // than shrinking the array.
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        // The call blocks until the executor returns the response body as a string. No try/catch
        // wraps this or the parse below, so any M1Exception raised while sending or decoding
        // reaches the caller unchanged.
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        // The reply is decoded as JSON into a String rather than returned raw. The caller gets the
        // parsed value, which may differ from the literal body text.
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Takes two strings, reference and sub-reference. It is one of the few methods here whose
     * result is decoded into MBoolean rather than a string type.
     */
    public com.rentedex.apps.m1.common.vo.datatype.MBoolean deleteBarCode(java.lang.String refrence, java.lang.String subRefrence)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "deleteBarCode"));
        //java.lang.String,java.lang.String
        Object[] arguments = new Object[]{refrence, subRefrence};
        // The array holds the two strings in declared order. For deleteBarCode("A", "B") it is
        // {"A", "B"}, so swapping the parameters would swap their positions in the request.
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        // Passing MBoolean.class makes the parser build that value type from the reply. A reply
        // shaped for a plain string would not fit this target.
        com.rentedex.apps.m1.common.vo.datatype.MBoolean info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MBoolean.class);


        return info;
    }

    /**
     * Same single-map template as getBarCodeAttachment. The only differences are the literal
     * "getBarcodeParams" and the String result, so changes to the shared request layout must be
     * repeated here.
     */
    public String getBarcodeParams(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getBarcodeParams"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Sends the caller's map as the only argument under "decodeBarCode". The reply's JSON is
     * parsed to a String and returned as is; any check of its content is left to the caller.
     */
    public String decodeBarCode(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "decodeBarCode"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Differs from the String-returning map methods only in its parse target. The reply is decoded
     * into MString, so the caller receives that wrapper rather than a bare string.
     */
    @Override
    public com.rentedex.apps.m1.common.vo.datatype.MString calculate(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "calculate"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        com.rentedex.apps.m1.common.vo.datatype.MString info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MString.class);


        return info;
    }

    /**
     * Forwards the map under "dealFormRelation" and returns the parsed String. The map's entries
     * are serialized as they are, so whatever keys the caller puts in reach the server unchanged.
     */
    @Override
    public String dealFormRelation(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "dealFormRelation"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Takes one string instead of a map, wrapped as the single array element, and decodes the
     * reply into MString. getSignatureListForForm below sends the same kind of argument but a
     * different literal and parses to String.
     */
    @Override
    public com.rentedex.apps.m1.common.vo.datatype.MString getSignatureList(java.lang.String paramStr)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getSignatureList"));
        //java.lang.String
        Object[] arguments = new Object[]{paramStr};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        com.rentedex.apps.m1.common.vo.datatype.MString info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MString.class);


        return info;
    }

    /**
     * Single-map call under "showMore". Like every method here it performs one request per call,
     * and no result is cached between calls.
     */
    public String showMore(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "showMore"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * The literal sent is exactly "generageSubData", matching the method name character for
     * character. Because the server looks up the operation by this text, correcting the spelling
     * in only one of the two places would desynchronize them.
     */
    public String generageSubData(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "generageSubData"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Sends the map under "addOrDelDataSubBean" and returns the parsed String. This method does
     * not pass a separate flag alongside the map.
     */
    @Override
    public String addOrDelDataSubBean(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "addOrDelDataSubBean"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * One of the MString-returning map calls. Its flow is identical to calculate apart from the
     * literal "preSubmitFormData".
     */
    @Override
    public com.rentedex.apps.m1.common.vo.datatype.MString preSubmitFormData(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "preSubmitFormData"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        com.rentedex.apps.m1.common.vo.datatype.MString info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MString.class);


        return info;
    }

    /**
     * Forwards the map under "dealMultiEnumRelation"; the reply is decoded into a String.
     */
    @Override
    public String dealMultiEnumRelation(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "dealMultiEnumRelation"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Same template as the other deal…Relation methods, with the literal "dealMemberFieldRelation"
     * and a String result.
     */
    @Override
    public String dealMemberFieldRelation(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "dealMemberFieldRelation"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Takes a string and a primitive boolean, the only mixed-type argument list in this class.
     */
    @Override
    public String checkTemplateCanUse(java.lang.String templateIDStr,
                                      boolean flowForm)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "checkTemplateCanUse"));
        //java.lang.String,boolean
        Object[] arguments = new Object[]{templateIDStr, flowForm};
        // The array is built in declared order, and the boolean is auto-boxed into it. For
        // checkTemplateCanUse("12", true) the array is {"12", Boolean.TRUE}, and that two-element
        // array is what gets serialized.
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Single-map call under "showFormRelationRecord" with a String result. It follows the same
     * request order as every other method here.
     */
    @Override
    public String showFormRelationRecord(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "showFormRelationRecord"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Takes one string argument rather than a map. The string is placed alone in the argument
     * array, so a null argument still yields a one-slot array.
     */
    @Override
    public String getMArchiveByIDForForm(java.lang.String archiveIDStr)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMArchiveByIDForForm"));
        //java.lang.String
        Object[] arguments = new Object[]{archiveIDStr};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Sends one string under "getSignatureListForForm" and parses to String. Code switching
     * between this and getSignatureList must also switch the result type, MString versus String.
     */
    @Override
    public String getSignatureListForForm(java.lang.String paramStr)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getSignatureListForForm"));
        //java.lang.String
        Object[] arguments = new Object[]{paramStr};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Forwards the map under "dealLbsFieldRelation" and returns the parsed String.
     */
    @Override
    public String dealLbsFieldRelation(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "dealLbsFieldRelation"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Map argument with an MString result. The literal "getMemberIsignaturKey" must match the
     * server's operation name exactly.
     */
    @Override
    public com.rentedex.apps.m1.common.vo.datatype.MString getMemberIsignaturKey(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMemberIsignaturKey"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        com.rentedex.apps.m1.common.vo.datatype.MString info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MString.class);


        return info;
    }

    /**
     * Same as the other deal…Relation calls, with the literal "dealProjectFieldRelation" and a
     * String result.
     */
    @Override
    public String dealProjectFieldRelation(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "dealProjectFieldRelation"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Sends the map under "showInscribeSignetPic". The reply is decoded as a JSON string value and
     * returned without further processing.
     */
    @Override
    public String showInscribeSignetPic(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "showInscribeSignetPic"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }

    /**
     * Map call whose result is decoded into MString. Any effect on the server depends on the
     * operation named by "removeSessionMasterData", and nothing on the client side is cleared.
     */
    @Override
    public com.rentedex.apps.m1.common.vo.datatype.MString removeSessionMasterData(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "removeSessionMasterData"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        com.rentedex.apps.m1.common.vo.datatype.MString info = JSONUtil.parseJSONString(jsonResult, com.rentedex.apps.m1.common.vo.datatype.MString.class);


        return info;
    }

    /**
     * Last of the single-map String calls, under "getFormatDateValStr". Like the rest, it relies
     * on the inherited executor being ready before the first call.
     */
    public String getFormatDateValStr(java.util.Map<String, Object> params)
            throws com.rentedex.m1.base.error.M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormAjaxManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFormatDateValStr"));
        //java.util.Map<java.lang.String,java.lang.Object>
        Object[] arguments = new Object[]{params};
        String argumentsStr = JSONUtil.writeEntityToJSONString(arguments);
        formParamList.add(new BasicNameValuePair("arguments", argumentsStr));
        String jsonResult = executor.execute(formParamList, new StringHttpResponseHandler());
        String info = JSONUtil.parseJSONString(jsonResult, String.class);


        return info;
    }


}
