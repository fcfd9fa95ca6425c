/*
 * Posts opinion additions to the server. Each of the two methods wraps its single parameter object
 * in a one-element argument array and sends it with the fixed mOpinionManager name through the
 * inherited executor. The response text is parsed into an MBoolean. The methods are independent
 * and keep no state between calls.
 */
package com.rentedex.mobile.android.provider.common.opinion.impl;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MSupplementInfoParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.opinion.MOpinionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * MOpinionManager 的 HTTP 实现：managerName 固定为 "mOpinionManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MOpinionManagerImpl extends BaseProviderHttpImpl implements MOpinionManager {

    public MOpinionManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MBoolean addSupplementInfo(MSupplementInfoParameter supplementInfoParameter) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOpinionManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "addSupplementInfo"));
        // The whole MSupplementInfoParameter is serialized as one JSON object in position 0, so
        // adding a field to that class changes the request body without any change here.
        Object[] args = {supplementInfoParameter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The outcome comes back as an MBoolean wrapper, parsed by class, so callers read the
        // result from the object rather than from a primitive.
        return JSONUtil.parseJSONString(str, MBoolean.class);
    }

    /**
     * Same shape as addSupplementInfo; only the managerMethod value addComment and the
     * MCommentParameter payload differ.
     */
    @Override
    public MBoolean addComment(MCommentParameter commentParameter) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOpinionManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "addComment"));
        Object[] args = {commentParameter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MBoolean.class);
    }
}
