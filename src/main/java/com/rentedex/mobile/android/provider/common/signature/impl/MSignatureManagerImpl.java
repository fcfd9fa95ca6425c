/*
 * Wraps two signature requests that each take a single preformatted string. The list call parses
 * the reply into an MList of MJINGESignature through a TypeReference. The save call parses the
 * reply into an MBoolean. Both go through the inherited executor and share nothing else.
 */
package com.rentedex.mobile.android.provider.common.signature.impl;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.signature.MSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * MSignatureManager 的 HTTP 实现：managerName 固定为 "mSignatureManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MSignatureManagerImpl extends BaseProviderHttpImpl implements MSignatureManager {

    public MSignatureManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MList<MJINGESignature> getJINGESignatureList(String paramStr) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mSignatureManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getJINGESignatureList"));
        // paramStr is placed in the array as a string element, so even text that already holds
        // JSON arrives as an escaped string value, not as a nested object.
        Object[] args = {paramStr};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MJINGESignature>>() {
        });
    }

    /**
     * Same single-string request shape as getJINGESignatureList; only managerMethod and the
     * MBoolean result type differ.
     */
    @Override
    public MBoolean transSaveSignatureAndHistory(String paramStr) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mSignatureManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transSaveSignatureAndHistory"));
        Object[] args = {paramStr};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MBoolean.class);
    }
}
