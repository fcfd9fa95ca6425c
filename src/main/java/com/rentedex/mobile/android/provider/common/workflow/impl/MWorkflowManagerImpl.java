/*
 * Carries each workflow call to the server as one form request through the inherited executor, and
 * turns the text reply back into a typed object. Every method takes the same three steps. It
 * builds name-value pairs naming the remote manager and method, and serializes the Java arguments
 * as one JSON value under "arguments". It then hands the pairs to the executor with a
 * StringHttpResponseHandler and parses the returned string with JSONUtil. The executor, supplied
 * once at construction, is the only state the methods share. Methods returning MList pass a
 * Jackson TypeReference so the element type survives parsing; the others pass a plain Class.
 */
package com.rentedex.mobile.android.provider.common.workflow.impl;

import com.rentedex.apps.m1.common.parameters.workflow.MSelectConditionInfoParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.workflow.MFlowMemberState;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MMoreSignSelectMembers;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.common.vo.workflow.MSignature;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.workflow.MWorkflowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Holds no fields of its own; the methods only read the executor kept by BaseProviderHttpImpl.
 */
public class MWorkflowManagerImpl extends BaseProviderHttpImpl implements MWorkflowManager {
    /**
     * The executor is handed up to the base class, which exposes it as the executor field that
     * every method below uses to send its request.
     */
    public MWorkflowManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    /**
     * Each method builds a new parameter list per call, so two calls running at once never share
     * form pairs.
     */
    @Override
    public MFlowMemberState getPressMemberList(int moduleType, long summaryID, long caseID, int appType, Map<String, Object> arguments) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        // managerName is the same literal in every method and selects one remote manager;
        // managerMethod then picks the operation by its exact name.
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getPressMemberList"));
        // Order in this array is the contract with the server. Autoboxing turns the ints and longs
        // into Integer and Long, and the map rides as the last element. Reordering these still
        // compiles but changes which value lands in which remote parameter.
        Object[] args = {moduleType, summaryID, caseID, appType, arguments};
        // The whole array becomes a single JSON string under one form field, so adding an argument
        // means adding an array element, not a new pair.
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        // The handler hands back the reply body as a String. Nothing here catches, so any
        // M1Exception raised while sending or parsing reaches the caller unchanged.
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // MFlowMemberState is not generic, so a Class literal is enough for the parser.
        return JSONUtil.parseJSONString(str, MFlowMemberState.class);
    }

    @Override
    public MList<MNodePermission> getNodePermissionsByAffairID(int moduleType, long affairID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getNodePermissionsByAffairID"));
        // Example: moduleType 1 and affairID 500 give an array holding Integer 1 then Long 500, in
        // that order.
        Object[] args = {moduleType, affairID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The anonymous TypeReference subclass records MList<MNodePermission> at compile time.
        // Passing MList.class instead would lose the element type to erasure.
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MNodePermission>>() {
        });
    }

    @Override
    public MList<MHandleOperationElement> getCreateFlowOperates(Map<String, Object> paramsMap) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getCreateFlowOperates"));
        // The map is wrapped as the single array element, so the server gets one argument holding
        // the map, not its entries as separate arguments.
        Object[] args = {paramsMap};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MHandleOperationElement>>() {
        });
    }

    @Override
    public MString transTackBackFlow(int appType, long affairId, long summaryId, boolean trackFlag) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transTackBackFlow"));
        Object[] args = {appType, affairId, summaryId, trackFlag};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MString.class);
    }

    @Override
    public MFlowNodeSelectConditionInfo getSelectConditionsAndNodesInfo(
            MSelectConditionInfoParameter selectConditionInfoParam) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getSelectConditionsAndNodesInfo"));
        // The parameter object is serialized whole, so the server sees exactly the fields JSONUtil
        // writes for MSelectConditionInfoParameter.
        Object[] args = {selectConditionInfoParam};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MFlowNodeSelectConditionInfo.class);
    }

    @Override
    public MList<MSignature> getMsignatureList(long userID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMsignatureList"));
        // Example: userID 7 becomes a one-element array holding Long 7.
        Object[] args = {userID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MSignature>>() {
        });
    }

    @Override
    public MList<MMoreSignSelectMembers> getMoreSignSelectPersons(List<String> nodeId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMoreSignSelectPersons"));
        // The list is one element of the array, so three node ids still send a one-element array
        // whose only entry is that list.
        Object[] args = {nodeId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MMoreSignSelectMembers>>() {
        });
    }

    @Override
    public MResultMessage transTackBackFlowNew(int appType, long affairId, long summaryId, boolean trackFlag) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transTackBackFlowNew"));
        Object[] args = {appType, affairId, summaryId, trackFlag};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    @Override
    public MResultMessage transAppointStepBack(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transAppointStepBack"));
        Object[] args = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    @Override
    public MFlowNode getFlowNodes(int appType, long summaryId, long currentNodesId, int editType, String caseId, String openFrom, String from) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFlowNodes"));
        // Seven values go out in declared order. caseId, openFrom and from are references and may
        // be null, which leaves null elements in the array rather than dropping them.
        Object[] args = {appType, summaryId, currentNodesId, editType, caseId, openFrom, from};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MFlowNode.class);
    }

    @Override
    public MList<MHandleOperationElement> getFlowOperates(int appType, long affairId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFlowOperates"));
        // Same two-value shape as getNodePermissionsByAffairID, but the reply is parsed into
        // MHandleOperationElement entries.
        Object[] args = {appType, affairId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MHandleOperationElement>>() {
        });
    }

    @Override
    public MBoolean transCancelFlow(int appType, String affairId, String summaryId, long userId, long affairOver) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transCancelFlow"));
        // The slots are filled as int, String, String, long, long in this order. A caller using
        // the interface's names puts its affairId in slot 0 and its summaryId in slot 1.
        Object[] args = {appType, affairId, summaryId, userId, affairOver};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MBoolean.class);
    }

    @Override
    public MBoolean transTrackFlow(long memberId, long summaryId, String oldTrackFlag, String trackFlag, List<String> trackMemberId, long deleteFlag) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transTrackFlow"));
        // trackMemberId is nested as the fifth element, and oldTrackFlag and trackFlag go out
        // together in that order ahead of it.
        Object[] args = {memberId, summaryId, oldTrackFlag, trackFlag, trackMemberId, deleteFlag};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MBoolean.class);
    }

    @Override
    public MString getMsignature(long signatureID, long affairID, String password) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMsignature"));
        // The password travels inside the JSON arguments in third position, after the two ids.
        Object[] args = {signatureID, affairID, password};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MString.class);
    }

    @Override
    public MResultMessage transHastenFlow(String affairidStr, int appType, String summaryIdStr, List<String> receivers, Map<String, Object> paramsMap) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mWorkflowManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transHastenFlow"));
        // The string ids are sent as given, with no conversion to numbers on this side, and
        // receivers is nested as one element before paramsMap.
        Object[] args = {affairidStr, appType, summaryIdStr, receivers, paramsMap};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }
}
