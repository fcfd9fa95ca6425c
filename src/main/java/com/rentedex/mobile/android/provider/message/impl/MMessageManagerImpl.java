/*
 * Implements the message operations as remote calls over HTTP form posts, following the same
 * three-field protocol as the meeting provider. Each method names the remote manager and method,
 * serializes its arguments as a JSON array, sends the form through the inherited executor and
 * parses the text response with JSONUtil. Three methods take no input and send an empty array; the
 * other two send a single member ID or a config object. No state other than the executor is kept,
 * so the calls are independent of one another.
 */
package com.rentedex.mobile.android.provider.message.impl;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.message.vo.MPushMessageListItem;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.message.MMessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * The executor used below is inherited from BaseProviderHttpImpl, as in the meeting provider.
 */
public class MMessageManagerImpl extends BaseProviderHttpImpl implements MMessageManager {


	/**
	 * Hands the executor to the superclass, through which every request of this class is sent.
	 */
	public MMessageManagerImpl(IDataRequestExecutor executor) {
	    super(executor);
	}


    @Override
    public MList<MMessageListItem> getMessageList() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        // managerName is the remote message manager; the managerMethod value must match the remote
        // method name.
        formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMessageList"));
        // An empty array still yields an arguments field holding an empty JSON list.
        Object[] arguments = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // TypeReference preserves the MMessageListItem element type so that Jackson builds list
        // items of that class.
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MMessageListItem>>(){});
    }


    @Override
    public Map<String, String> getConfig() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getConfig"));
        Object[] arguments = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // The response is read as a string-to-string map, so any value sent as a number or nested
        // object must fit that shape.
        return JSONUtil.parseJSONString(result, new TypeReference<Map<String,String>>(){});
    }


    @Override
    public List<MPushMessageListItem> getPushMessageList() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getPushMessageList"));
        Object[] arguments = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // A plain List class literal would lose the element type; the TypeReference makes Jackson
        // build MPushMessageListItem objects.
        return JSONUtil.parseJSONString(result, new TypeReference<List<MPushMessageListItem>>(){});
    }


    @Override
    public MMessageConfig getMessagePushConfig(Long memberID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMessagePushConfig"));
        // The member ID is the only positional argument of the remote call.
        Object[] arguments = {memberID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        return JSONUtil.parseJSONString(result, MMessageConfig.class);
    }


    @Override
    public MResultMessage transSaveMessagePushConfig(MMessageConfig parameter) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transSaveMessagePushConfig"));
        // The whole config object is sent as the single argument.
        Object[] arguments = {parameter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // The save result is parsed into the shared MResultMessage type rather than a
        // message-specific one.
        return JSONUtil.parseJSONString(result, MResultMessage.class);
    }
    
    
}
