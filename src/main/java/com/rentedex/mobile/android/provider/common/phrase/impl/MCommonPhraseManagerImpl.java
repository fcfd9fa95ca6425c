/*
 * Fetches the common phrase list in one argument-free request through the inherited executor,
 * parsing the text reply into an MList of MCommonPhrase.
 */
package com.rentedex.mobile.android.provider.common.phrase.impl;

import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.phrase.MCommonPhraseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * MCommonPhraseManager 的 HTTP 实现：managerName 固定为 "mCommonPhraseManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MCommonPhraseManagerImpl extends BaseProviderHttpImpl implements MCommonPhraseManager {

    public MCommonPhraseManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MList<MCommonPhrase> getCommonPhraseList() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mCommonPhraseManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getCommonPhraseList"));
        // An empty array is serialized and still sent as arguments, matching the request shape of
        // calls that take parameters.
        Object[] args = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The TypeReference subclass preserves the MCommonPhrase element type past erasure so list
        // entries are built as MCommonPhrase objects.
        return JSONUtil.parseJSONString(str, new TypeReference<MList<MCommonPhrase>>() {
        });
    }
}
