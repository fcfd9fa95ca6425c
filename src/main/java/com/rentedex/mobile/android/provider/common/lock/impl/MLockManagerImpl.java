/*
 * Each lock or unlock call becomes one remote request. A method builds a three-entry form list and
 * serializes its parameters in declaration order. It sends the list through the executor inherited
 * from BaseProviderHttpImpl, with a new StringHttpResponseHandler, and parses the returned text
 * into an MResultMessage. The methods share no state except that executor. The class does not pair
 * a lock with its unlock or track what is locked, so the caller must send the matching unlock.
 * Failures surface as the declared M1Exception, and nothing is caught here.
 */
package com.rentedex.mobile.android.provider.common.lock.impl;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.lock.MLockManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * MLockManager 的 HTTP 实现：managerName 固定为 "mLockManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MLockManagerImpl extends BaseProviderHttpImpl implements MLockManager {

    /**
     * The executor is handed to the base class, and every method below reaches it as
     * this.executor, so all requests from one instance go through the same executor.
     */
    public MLockManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    /**
     * The returned MResultMessage is passed back exactly as parsed, with nothing in it checked
     * here, so whether the lock was granted has to be read from that message by the caller.
     */
    @Override
    public MResultMessage lockWorkflowProcess(Long moduleId, Long instanceId, int subject) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "lockWorkflowProcess"));
        // This array order is the wire order: for moduleId 5, instanceId 9 and subject 2 the
        // arguments array holds 5, 9, 2, with subject boxed to Integer, and swapping entries would
        // bind them to the wrong server parameters.
        Object[] args = {moduleId, instanceId, subject};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        // execute hands back the response body as text, so the request has finished before parsing
        // starts; a fresh handler per call keeps handler state from carrying between requests.
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The target is a plain class, so a class literal is enough here and no TypeReference is
        // needed.
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    /**
     * The affairIds list goes into the array as one element, so it travels as a nested JSON array
     * in third position rather than being spread into separate arguments.
     */
    @Override
    public MResultMessage unlockWorkFlowProcess(Long moduleId, Long processId, List<String> affairIds) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        // The literal keeps the capital F of unlockWorkFlowProcess; the string, not the Java
        // method name, selects the remote method, so renaming the Java method leaves the request
        // unchanged while editing the literal changes what is asked for.
        formParamList.add(new BasicNameValuePair("managerMethod", "unlockWorkFlowProcess"));
        Object[] args = {moduleId, processId, affairIds};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    /**
     * Even a single argument is wrapped in an array, keeping the same request shape as the
     * multi-argument calls.
     */
    @Override
    public MResultMessage unlockCollaboration(Long affairId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "unlockCollaboration"));
        Object[] args = {affairId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    @Override
    public MResultMessage unLockEdoc(Long edocId, String formDataId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        // The capital L in unLockEdoc is sent verbatim, and edocId (Long) precedes formDataId
        // (String) in the array.
        formParamList.add(new BasicNameValuePair("managerMethod", "unLockEdoc"));
        Object[] args = {edocId, formDataId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    /**
     * lockFormData and unlockFormData send the same one-element array built from masterDataId;
     * only the managerMethod value differs.
     */
    @Override
    public MResultMessage lockFormData(Long masterDataId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "lockFormData"));
        Object[] args = {masterDataId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    @Override
    public MResultMessage unlockFormData(Long masterDataId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "unlockFormData"));
        Object[] args = {masterDataId};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }

    @Override
    public MResultMessage lockEdocIssuing(Long edocId, String bindOpinionCtr) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLockManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "lockEdocIssuing"));
        // bindOpinionCtr is sent as an opaque string in second position after edocId, with no
        // parsing or validation here.
        Object[] args = {edocId, bindOpinionCtr};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }
}
