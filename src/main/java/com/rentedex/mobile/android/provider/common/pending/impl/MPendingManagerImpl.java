/*
 * Loads pending-work data in two independent requests. getPendingConditionList fetches the column
 * definitions with no arguments. getMPendingList sends a caller-built map of query values to fetch
 * one page of items. Both go through the inherited executor and parse the text reply into
 * MPageData using a TypeReference. Neither method stores results, so any link between the columns
 * and the list query is up to the caller.
 */
package com.rentedex.mobile.android.provider.common.pending.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.pending.MPendingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * MPendingManager 的 HTTP 实现：managerName 固定为 "mPendingManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MPendingManagerImpl extends BaseProviderHttpImpl implements MPendingManager {

    public MPendingManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MPageData<MPendingColumn> getPendingConditionList() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mPendingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getPendingConditionList"));
        // The empty array is still serialized and sent, keeping the three-field request shape.
        Object[] args = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // TypeReference keeps MPendingColumn as the page's element type after erasure; a class
        // literal for MPageData alone could not carry it.
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MPendingColumn>>() {
        });
    }

    @Override
    public MPageData<MPendingListItem> getMPendingList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mPendingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMPendingList"));
        // The map is sent as one JSON object in position 0, and its keys pass through unchecked,
        // so a misspelled key reaches the server as-is instead of being caught here.
        Object[] args = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MPendingListItem>>() {
        });
    }
}
