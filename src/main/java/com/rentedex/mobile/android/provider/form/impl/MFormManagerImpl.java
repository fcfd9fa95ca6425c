/*
 * Forwards form-related calls from the Android client to a server-side manager over HTTP and turns
 * each reply back into a typed value object. Every method follows one pattern. It names the remote
 * manager and method as form parameters, packs its own arguments into an Object array written as
 * JSON, and hands the list to the inherited executor with a new string response handler. It then
 * parses the returned text into the declared result type. No fields are declared here, so calls
 * share only the base class's executor and need no particular call order.
 */
package com.rentedex.mobile.android.provider.form.impl;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MFormQueryReport;
import com.rentedex.apps.m1.form.vo.MFormQueryReportTree;
import com.rentedex.apps.m1.form.vo.MNoFlowForm;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.form.MFormManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each override maps onto a remote method of the same name; the managerMethod string must match
 * that name exactly, since together with managerName it is all this class sends to pick the
 * target.
 */
public class MFormManagerImpl extends BaseProviderHttpImpl implements MFormManager
{
    /**
     * The executor goes straight to the base class and no other setup happens, so the object can
     * make calls as soon as it is built.
     */
    public MFormManagerImpl(IDataRequestExecutor executor){
        super(executor);
    }

    @Override
    public MNoFlowFormBasicInfo getBasicInfo(long formID,long templateID) throws M1Exception
    {
        // In every method the list ends up with exactly three entries: the manager name, the
        // method name and the JSON-encoded arguments.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getBasicInfo"));
        Object[] arguments = {formID,templateID};
        // Arguments are positional: for formID 12 and templateID 3 the array holds 12 followed by
        // 3, and swapping them would send each id in the other's slot with no compile-time error.
        // The long values are boxed to Long when placed in the Object array.
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        // The call returns the response body as text; nothing is caught in this class, so any
        // M1Exception from execute or from parsing goes straight to the caller.
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // A plain Class is enough here because MNoFlowFormBasicInfo has no type parameter.
        return JSONUtil.parseJSONString(result, MNoFlowFormBasicInfo.class);
    }

    @Override
    public MPageData<MNoflowFormDataItem> loadMoreFormData(long formID, long templateID, String sortStr, long lastDataID, int startIndex, int size)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreFormData"));
        // Six positional values are sent; for formID 12, templateID 3, sort s, lastDataID 400,
        // startIndex 20 and size 10 the array is 12, 3, s, 400, 20, 10.
        Object[] arguments = {formID,templateID,sortStr,lastDataID,startIndex,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The anonymous TypeReference subclass keeps the full type MPageData<MNoflowFormDataItem>
        // at runtime; passing MPageData.class alone would lose the item type, and Jackson would
        // then build generic maps instead of MNoflowFormDataItem objects.
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MNoflowFormDataItem>>() {});
    }

    @Override
    public MPageData<MNoflowFormDataItem> refreshFormData(long formID, long templateID, String sortStr, long lastDataID, int size)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "refreshFormData"));
        // Same shape as loadMoreFormData without startIndex, giving five values, so size moves to
        // the fifth slot.
        Object[] arguments = {formID,templateID,sortStr,lastDataID,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MNoflowFormDataItem>>() {});
    }

    @Override
    public MPageData<MNoflowFormDataItem> searchFormData(long formID, long templateID, String sortStr, Map<String, Object> conditions, int startIndex, int size) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchFormData"));
        // The conditions map takes the fourth slot, where the load and refresh calls put
        // lastDataID, and is written as one nested value inside the same JSON array.
        Object[] arguments = {formID,templateID,sortStr,conditions,startIndex,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MNoflowFormDataItem>>() {});
    }

    @Override
    public MNoFlowForm getNoFlowForm(long moduleID,int moduleType,String rightID,int viewState,boolean isNew)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getNoFlowForm"));
        // Mixed types go in order: a long, an int, a String, an int and a boolean, with isNew
        // boxed to Boolean like the numbers.
        Object[] arguments = {moduleID,moduleType,rightID,viewState,isNew};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MNoFlowForm.class);
    }

    @Override
    public MResultMessage saveNoFlowForm(List<String> formDataStrList)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "saveNoFlowForm"));
        // The whole list becomes the single element of the arguments array, so the server receives
        // one argument that is itself a list of strings, not one argument per string.
        Object[] arguments = {formDataStrList};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MResultMessage.class);
    }

    @Override
    public MResultMessage transDelFormData(long formID,List<Long> delIDList,long templateID)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transDelFormData"));
        // The id list sits between the two longs; for formID 12, ids 5 and 6 and templateID 3 the
        // array holds 12, then the list of 5 and 6, then 3.
        Object[] arguments = {formID,delIDList,templateID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MResultMessage.class);
    }

    @Override
    public MFormQueryReport searchForm(Map<String, Object> params)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchForm"));
        // Map-based calls like this one send exactly one argument, the whole map; the keys it must
        // carry are set by the caller and not checked here, and an empty map is still sent as one
        // element.
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MFormQueryReport.class);
    }

    @Override
    public MFormQueryReportTree getFormQueryTree(Map<String, Object> params)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFormQueryTree"));
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The argument shape matches searchForm, but the reply is parsed as MFormQueryReportTree,
        // so the two calls differ only in method name and target class.
        return JSONUtil.parseJSONString(result, MFormQueryReportTree.class);
    }

    @Override
    public MResultMessage setLock(String formId,String dataIds,String templateId,boolean isLock)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "setLock"));
        // Unlike the long ids used elsewhere in this class, formId, dataIds and templateId are
        // Strings, so they go into the array as text values; isLock is sent last as a boolean.
        Object[] arguments = {formId,dataIds,templateId,isLock};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MResultMessage.class);
    }

    @Override
    public MPageData<MCollaborationListItem> loadMoreRelationCollaborationForForm(long formID, int colType, int startIndex, int size)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreRelationCollaborationForForm"));
        // Four values are sent: formID, colType, startIndex and size, in that order.
        Object[] arguments = {formID,colType,startIndex,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The page items are MCollaborationListItem, not form data items, so this TypeReference
        // must stay in step with the declared return type.
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MCollaborationListItem>>() {});
    }

    @Override
    public MPageData<MCollaborationListItem> refreshRelationCollaborationForForm(long formID, int colType, int size)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "refreshRelationCollaborationForForm"));
        // No startIndex is sent, matching the load-more and refresh split used for form data
        // above.
        Object[] arguments = {formID,colType,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MCollaborationListItem>>() {});
    }

    @Override
    public MPageData<MCollaborationListItem> searchRelationCollaborationForForm(long formID, int colType, int searchMethod, String condition, int startIndex, int size)  throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchRelationCollaborationForForm"));
        // searchMethod and condition sit between colType and startIndex; condition is a single
        // String here, not a map as in searchFormData.
        Object[] arguments = {formID,colType,searchMethod,condition,startIndex,size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MCollaborationListItem>>() {});
    }

    @Override
    public MNoFlowFormBasicInfo getNoFlowRelationFormBasicInfo(Map<String, Object> params) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getNoFlowRelationFormBasicInfo"));
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parsed into MNoFlowFormBasicInfo, the same class getBasicInfo returns, though the input
        // is a map instead of two ids.
        return JSONUtil.parseJSONString(result, MNoFlowFormBasicInfo.class);
    }

    @Override
    public MFlowFormBasicInfo getFlowRelationFormBasicInfo(Map<String,Object> params) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFlowRelationFormBasicInfo"));
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parsed as MFlowFormBasicInfo, whereas getNoFlowRelationFormBasicInfo, with the same
        // single-map argument, parses MNoFlowFormBasicInfo; the two differ only in method name and
        // target class.
        return JSONUtil.parseJSONString(result, MFlowFormBasicInfo.class);
    }

    @Override
    public MPageData<MNoflowFormDataItem> loadMoreFormDataForLatestVersion(Map<String, Object> params) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreFormDataForLatestVersion"));
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The argument is a single map, but the reply is still a paged MNoflowFormDataItem list,
        // so the TypeReference matches the one in loadMoreFormData.
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MNoflowFormDataItem>>() {});
    }

    @Override
    public MNoFlowForm getNoFlowLightForm(Map<String, Object> parameters) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getNoFlowLightForm"));
        // Returns the same MNoFlowForm type as getNoFlowForm but takes a parameter map in place of
        // positional arguments.
        Object[] arguments = {parameters};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MNoFlowForm.class);
    }

    @Override
    public MNoFlowForm saveAndCopyFlowForm(Map<String, Object> parameters) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "saveAndCopyFlowForm"));
        Object[] arguments = {parameters};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The reply is parsed into MNoFlowForm, the class also used by getNoFlowForm and
        // getNoFlowLightForm.
        return JSONUtil.parseJSONString(result, MNoFlowForm.class);
    }

    @Override
    public MPageData<MCollaborationListItem> loadRelationCollForLatestVersion(Map<String, Object> params) throws M1Exception
    {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mFormManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "loadRelationCollForLatestVersion"));
        Object[] arguments = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Like every other call, this one creates its own response handler, so no handler state is
        // carried between requests.
        return JSONUtil.parseJSONString(result,
                new TypeReference<MPageData<MCollaborationListItem>>() {});
    }
}
