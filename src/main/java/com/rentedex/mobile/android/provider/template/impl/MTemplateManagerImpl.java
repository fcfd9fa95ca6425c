/*
 * Sends each template query to the server as a form post and turns the JSON reply into a page of
 * template list items. Each method builds the same three form fields: managerName, managerMethod,
 * and a positional JSON array of its own arguments. It hands them with a string response handler
 * to the executor inherited from BaseProviderHttpImpl. It then parses the returned text with a
 * TypeReference so the generic page type survives erasure. The methods share nothing but that
 * executor, so they need no call order.
 */
package com.rentedex.mobile.android.provider.template.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.template.MTemplateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * MTemplateManager 的 HTTP 实现：managerName 固定为 "mTemplateManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MTemplateManagerImpl extends BaseProviderHttpImpl implements MTemplateManager {

    /**
     * The executor passed here carries every request; the class keeps no other state.
     */
    public MTemplateManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MPageData<MTemplateListItem> getTemplateList(long categoryID, int start, int count) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mTemplateManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getTemplateList"));
        // The array order must match the server method's parameters: for example categoryID 7,
        // start 0, count 20 is sent as [7,0,20].
        Object[] args = {categoryID, start, count};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The anonymous TypeReference subclass keeps MPageData<MTemplateListItem> at runtime,
        // which a plain Class object could not express.
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MTemplateListItem>>() {
        });
    }

    @Override
    public MPageData<MTemplateListItem> searchTemplate(int searchMethod, String searchString, int start, int count) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mTemplateManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchTemplate"));
        Object[] args = {searchMethod, searchString, start, count};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MTemplateListItem>>() {
        });
    }

    @Override
    public MPageData<MTemplateListItem> recentTemplateList(Map<String, String> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mTemplateManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "recentTemplateList"));
        // The whole map becomes the single element of the array, so the server receives one JSON
        // object inside an array rather than separate positional values.
        Object[] args = {params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MTemplateListItem>>() {
        });
    }
}
