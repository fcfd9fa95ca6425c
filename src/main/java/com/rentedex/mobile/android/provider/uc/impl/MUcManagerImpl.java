/*
 * Wraps the messaging server's four calls, login info, member image URL, chat permission and token
 * update, behind one executor shared through the base class. The methods keep no state of their
 * own between calls.
 */
package com.rentedex.mobile.android.provider.uc.impl;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.uc.MUcManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * UC（即时通讯）服务的HTTP实现：每个方法提交 managerName、managerMethod 和按参数顺序组成的 JSON 数组 arguments，
 * 再把返回的字符串按声明的返回类型解析。
 */
public class MUcManagerImpl extends BaseProviderHttpImpl implements MUcManager {

    /**
     * Every request of this class goes through the executor handed in here.
     */
    public MUcManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MUcLoginInfo getUCLoginInfo(long memberID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mUcManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getUCLoginInfo"));
        // memberID is autoboxed to a Long so it can sit in the Object array; for example 1001 is
        // sent as [1001].
        Object[] arguments = new Object[]{memberID};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MUcLoginInfo.class);
    }

    @Override
    public String getMemberImageUrl(long type) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mUcManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMemberImageUrl"));
        // The value of type is sent as the only argument, as a number.
        Object[] arguments = new Object[]{type};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The reply text goes through the JSON parser with String as the target rather than being
        // returned as is.
        return JSONUtil.parseJSONString(result, String.class);
    }

    @Override
    public MBoolean getChatAuthority(long currentMemberId, long accessMemberId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mUcManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getChatAuthority"));
        // Order matters: the current member comes first and the member to be contacted second,
        // e.g. [12, 34].
        Object[] arguments = new Object[]{currentMemberId, accessMemberId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MBoolean.class);
    }

    @Override
    public MResultMessage updateUserToken(String userId, String versionCode, String osType, Integer isInternal, String appLocale) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mUcManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "updateUserToken"));
        // isInternal is a boxed Integer and may be null; the five values keep the declared
        // parameter order, which the server reads by position.
        Object[] arguments = new Object[]{userId, versionCode, osType, isInternal, appLocale};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MResultMessage.class);
    }
}
