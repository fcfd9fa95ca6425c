/*
 * Fetches the push-service address by sending one form request through the inherited executor and
 * turning the reply into an MApnAddress. The request names a manager and a method on the server
 * side and carries an empty argument list serialized as JSON. The executor comes in through the
 * constructor and is kept by the base class, so this class holds no state of its own. Callers use
 * one blocking call and get back the parsed address.
 */
package com.rentedex.mobile.android.provider_local.utile;

import com.rentedex.apps.m1.message.vo.MApnAddress;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取消息推送(Xmpp)服务地址. The executor is built on the biz URL with "&pushport=Xmpp".
 */
public class MessagePushport extends BaseProviderHttpImpl {

	public MessagePushport(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * The body builds three form pairs: managerName, managerMethod and arguments. The executor
	 * sends them and reads the reply as a plain string, then JSONUtil maps that string onto
	 * MApnAddress. Any M1Exception from the request or the parsing reaches the caller.
	 */
	public MApnAddress getMessagePushport() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mMessageManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMessagePushport"));
		Object[] arguments = new Object[]{};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MApnAddress.class);
	}
}
