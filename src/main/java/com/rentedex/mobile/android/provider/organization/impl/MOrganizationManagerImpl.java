/*
 * Exposes organization lookups and two account updates as remote calls on the inherited executor.
 * Each method makes a new form list, adds the fixed manager name "mOrganizationManager" and its
 * own method name, serializes its Java arguments by position and parses the reply string into the
 * declared return type. List replies go through a TypeReference so elements bind to their value
 * class; single objects, and the plain String from modifyMemberPassword, use class literals.
 */
package com.rentedex.mobile.android.provider.organization.impl;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineAccountUpdateStatus;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MPersonInfoResult;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.organization.MOrganizationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * 组织机构服务的HTTP实现：每个方法提交 managerName、managerMethod 和按参数顺序组成的 JSON 数组 arguments，
 * 再把返回的字符串按声明的返回类型解析。
 */
public class MOrganizationManagerImpl extends BaseProviderHttpImpl implements MOrganizationManager {

    public MOrganizationManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MList<MAddressBookSetting> getAddressBookSetting(List<String> accountIDs) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAddressBookSetting"));
        // The ID list is nested inside the arguments array, so ["1","2"] is sent as [["1","2"]]:
        // one element, not one per ID.
        Object[] arguments = new Object[]{accountIDs};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Each element binds as MAddressBookSetting through the TypeReference; the other two list
        // results below use the same pattern.
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MAddressBookSetting>>() {
        });
    }

    @Override
    public MList<MOfflineAccountUpdateStatus> getOfflineNeedUpdateAccountList(Map<String, Object> accountVersions) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getOfflineNeedUpdateAccountList"));
        // The version map is sent whole as one JSON object, so its keys and values must be
        // serializable; which accounts need an update is decided by the reply, not here.
        Object[] arguments = new Object[]{accountVersions};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MOfflineAccountUpdateStatus>>() {
        });
    }

    @Override
    public MOfflineOrgList getOfflineOrgEntitesList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getOfflineOrgEntitesList"));
        // The reply is a single MOfflineOrgList object, so a class literal suffices.
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MOfflineOrgList.class);
    }

    @Override
    public MList<MOrgAccount> getConcurrentAccounts() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getConcurrentAccounts"));
        // No input: the request carries an empty arguments array.
        Object[] arguments = new Object[]{};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MOrgAccount>>() {
        });
    }

    @Override
    public MOrgAccount getAccountByID(long accountID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAccountByID"));
        // The long account ID is boxed and written as a number, so 1001 gives [1001].
        Object[] arguments = new Object[]{accountID};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MOrgAccount.class);
    }

    @Override
    public String modifyMemberPassword(String loginName, String oldPassword, String newPassword) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "modifyMemberPassword"));
        // Argument order is loginName, oldPassword, newPassword; swapping the last two would send
        // the new password in the old password's slot.
        Object[] arguments = new Object[]{loginName, oldPassword, newPassword};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parsed into a plain String rather than a wrapper type, so the reply must be a JSON
        // string literal, which is decoded to its text.
        return JSONUtil.parseJSONString(result, String.class);
    }

    @Override
    public MPersonInfoResult updatePersonImage(long imageId, String createDate) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mOrganizationManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "updatePersonImage"));
        // imageId comes before createDate, so 55 and a date text give [55,"text"]; createDate
        // stays text and is not parsed here.
        Object[] arguments = new Object[]{imageId, createDate};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MPersonInfoResult.class);
    }
}
