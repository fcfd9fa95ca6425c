/*
 * Forwards a page request to the server. On the calling thread, request decodes the page data into
 * three form fields: managerName, managerMethod and arguments. A CMPAsyncTask then posts these
 * fields with the CMP HTTP executor in the background. On the main thread it passes the response
 * string to the callback, or an empty string on any failure.
 */
package com.rentedex.mobile.android.model.cmp.common;

import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp.component.remote.CMPAsyncTask;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 服务器请求：页面参数中的managerName、managerMethod、arguments原样发给服务器，返回结果字符串
 */
public class RemoteRequestImp implements IRequestInterface {

	private ActionBarBaseActivity activity;

	public RemoteRequestImp(ActionBarBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(String doType, String data, final IRequestCallBackInterface callBackInterface) {
		final List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		try {
			// 参数经过两次URL编码
			String param = URLDecoder.decode(URLDecoder.decode(data, "utf-8"), "utf-8");
			JSONObject json = new JSONObject(param);
			// getString throws when either key is missing, and that lands in the catch below.
			formParamList.add(new BasicNameValuePair("managerName", json.getString("managerName")));
			formParamList.add(new BasicNameValuePair("managerMethod", json.getString("managerMethod")));
			// arguments可以是JSON数组或已序列化的字符串
			Object arguments = json.opt("arguments");
			// A missing arguments key is sent as "[]". An array is sent as its JSON text, and a
			// string is sent unchanged.
			formParamList.add(new BasicNameValuePair("arguments", arguments == null ? "[]" : arguments.toString()));
		} catch (Exception e) {
			CMPLog.e("RemoteRequestImp", "请求参数错误：" + e.toString());
			Toast.makeText(activity, "请求参数错误", Toast.LENGTH_SHORT).show();
			// Bad input still answers the page with an empty string, so the page is not left
			// waiting.
			callBackInterface.callback("");
			return;
		}
		final M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		new CMPAsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				try {
					HttpRequestExecutor executor = CreateRequestExecutorFactory.createCMPHttpRequestExecutor(app);
					return executor.execute(formParamList, new StringHttpResponseHandler());
				} catch (M1Exception e) {
					// The exception is returned rather than thrown so that onPostExecute, which
					// runs on the main thread, can show its message.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof M1Exception) {
					Toast.makeText(activity, ((M1Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
					callBackInterface.callback("");
				} else {
					// A null response becomes "", so the callback always receives a string.
					callBackInterface.callback(result == null ? "" : result.toString());
				}
			}
		}.execute();
	}
}
