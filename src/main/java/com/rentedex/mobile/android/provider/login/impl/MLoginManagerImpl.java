/*
 * Client-side proxy that turns each login-service call into one form request through the executor
 * inherited from BaseProviderHttpImpl. Every method builds the same three form fields: managerName
 * fixed to mLoginManager, managerMethod set to a literal copy of the method's own name, and
 * arguments holding the method's parameters written by JSONUtil as one array in declaration order.
 * The executor returns the response body as a string, which is parsed back into the declared
 * return type, with a TypeReference where that type is generic. The methods share no state beyond
 * the executor, and none depends on another having run first.
 */
package com.rentedex.mobile.android.provider.login.impl;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.parameters.MLoginParameter;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.login.vo.MOnlineDevice;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.login.MLoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Declares no fields of its own; every method uses the executor field set up through the
 * superclass constructor.
 */
public class MLoginManagerImpl extends BaseProviderHttpImpl implements MLoginManager {

    /**
     * The executor is handed to BaseProviderHttpImpl, and the methods below reach it as the
     * executor field.
     */
    public MLoginManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MBoolean transLogout(String memberId) throws M1Exception {
        // The managerMethod value is a literal, so renaming this Java method leaves the request
        // unchanged; only editing the string changes which operation is named.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transLogout"));
        // Wrapping memberId in an Object array makes the arguments field a one-element array, e.g.
        // member id 42 is written as [42] or ["42"] depending on its string content.
        Object[] arguments = new Object[]{memberId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // A new StringHttpResponseHandler per call makes the executor return the raw body as a
        // String; any M1Exception from the executor or the parser reaches the caller, since
        // nothing here catches it.
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MBoolean info = JSONUtil.parseJSONString(result, MBoolean.class);
        return info;
    }

    @Override
    public MLoginResult transLogin(MLoginParameter login) throws M1Exception {

        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transLogin"));
        // The whole MLoginParameter object becomes the single array element, so every property
        // JSONUtil writes for it is sent.
        Object[] arguments = new Object[]{login};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MLoginResult info = JSONUtil.parseJSONString(result, MLoginResult.class);
        return info;
    }

    @Override
    public MList<MOnlineDevice> getOnlineDevices(Map<String, Object> paramsMap) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getOnlineDevices"));
        Object[] arguments = new Object[]{paramsMap};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The anonymous TypeReference subclass keeps the generic element type at runtime, so list
        // items are parsed as MOnlineDevice; a plain class literal could not carry that type.
        MList<MOnlineDevice> info = JSONUtil.parseJSONString(result, new TypeReference<MList<MOnlineDevice>>() {
        });
        return info;
    }

    @Override
    public MResultMessage transExit(Map<String, Object> paramsMap) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transExit"));
        // The map is sent as one array element, so its keys and values become a JSON object inside
        // the array; this method adds no keys of its own.
        Object[] arguments = new Object[]{paramsMap};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MResultMessage info = JSONUtil.parseJSONString(result, MResultMessage.class);
        return info;
    }

    @Override
    public MPageData<MOnlineDevice> getRecord(Map<String, Object> paramsMap) throws M1Exception {

        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getRecord"));
        Object[] arguments = new Object[]{paramsMap};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Same TypeReference approach as getOnlineDevices, so the page's items are parsed as
        // MOnlineDevice.
        MPageData<MOnlineDevice> info = JSONUtil.parseJSONString(result, new TypeReference<MPageData<MOnlineDevice>>() {
        });
        return info;
    }

    @Override
    public Map<String, String> getPersionConfig(MListParameters m1) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getPersionConfig"));
        Object[] arguments = new Object[]{m1};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The body is parsed as a flat string-to-string map; the TypeReference fixes both key and
        // value types.
        Map<String, String> info = JSONUtil.parseJSONString(result, new TypeReference<Map<String, String>>() {
        });
        return info;
    }

    @Override
    public MBoolean registerPushServiceByToken(long userId, String deviceId, String deviceName) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "registerPushServiceByToken"));
        // The three values are sent by position, so user id 7, device id "d1" and name "phone"
        // become [7,"d1","phone"]; the long is autoboxed to Long to fit the Object array.
        Object[] arguments = new Object[]{userId, deviceId, deviceName};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MBoolean info = JSONUtil.parseJSONString(result, MBoolean.class);
        return info;
    }

    @Override
    public MBoolean unregisterPushServiceByToken(String deviceId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "unregisterPushServiceByToken"));
        // Only deviceId is sent, unlike registration, which also sends the user id and device
        // name.
        Object[] arguments = new Object[]{deviceId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MBoolean info = JSONUtil.parseJSONString(result, MBoolean.class);
        return info;
    }

    @Override
    public MLoginResult changeLoginAccount(long userId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLoginManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "changeLoginAccount"));
        // Here the parameter is named userId while the interface calls it selectedAccount; either
        // way the long is the only array element, e.g. 1001 is sent as [1001].
        Object[] arguments = new Object[]{userId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        MLoginResult info = JSONUtil.parseJSONString(result, MLoginResult.class);
        return info;
    }
}
