/*
 * Turns each barcode call into a form request to a remote manager and parses the reply. Every
 * method builds the same three pairs: managerName fixed to mBarcodeManager, managerMethod set to
 * the method's own name, and arguments holding its parameters as a JSON array. It sends them
 * through the inherited executor with a StringHttpResponseHandler, then maps the returned text
 * onto the declared return type. No state is kept between calls beyond the executor.
 */
package com.rentedex.mobile.android.provider.barcode.impl;

import com.rentedex.apps.m1.barcode.vo.MBarcodeResult;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.barcode.MBarcodeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MBarcodeManagerImpl extends BaseProviderHttpImpl implements MBarcodeManager
{
	/**
	 * The executor is handed to the base class, and each method below sends its request through
	 * the inherited executor field.
	 */
	public MBarcodeManagerImpl(IDataRequestExecutor executor)
	{
		super(executor);
	}

	@Override
	public MBarcodeResult decodeUrl(String barcodeStr) throws M1Exception
	{
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBarcodeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "decodeUrl"));

		// Wrapping the parameter in an Object array makes the arguments value a JSON array, so
		// decodeUrl("abc") sends arguments as ["abc"], with positions matching the parameter
		// order.
		Object[] arguments = new Object[]
		{
			barcodeStr
		};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		// The handler yields the raw response body as a String; an M1Exception from the executor
		// is not caught here and reaches the caller.
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MBarcodeResult.class);
	}

	@Override
	public MBarcodeResult getBarCodeAttachment(Map<String, Object> parameterMap) throws M1Exception
	{
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBarcodeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getBarCodeAttachment"));

		Object[] arguments = new Object[]
		{
			parameterMap
		};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MBarcodeResult.class);
	}

	@Override
	public MBoolean deleteBarCode(String refreshId, String refreshSubId) throws M1Exception
	{
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBarcodeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "deleteBarCode"));

		// Order matters here: refreshId is element 0 and refreshSubId is element 1 of the
		// arguments array, so swapping them changes the request.
		Object[] arguments = new Object[]
		{
			refreshId, refreshSubId
		};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MBoolean.class);
	}

	@Override
	public Map<String, Object> getBarcodeParams(Map<String, Object> params) throws M1Exception
	{
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBarcodeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getBarcodeParams"));

		Object[] arguments = new Object[]
		{
			params
		};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// An anonymous TypeReference subclass keeps the generic Map<String, Object> type at
		// runtime, which a plain class literal could not express.
		return JSONUtil.parseJSONString(result, new TypeReference<Map<String, Object>>()
		{
		});
	}

	@Override
	public Map<String, Object> decodeBarCode(Map<String, Object> params) throws M1Exception
	{

		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBarcodeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "decodeBarCode"));

		Object[] arguments = new Object[]
		{
			params
		};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The request and parsing match getBarcodeParams exactly; only the managerMethod value
		// differs between the two.
		return JSONUtil.parseJSONString(result, new TypeReference<Map<String, Object>>()
		{
		});
	}

}
