/*
 * Implements each dee-area operation as one remote call with the same four steps. It builds form
 * parameters that name the server manager and method, and serializes the conditions map as the
 * only positional argument. It posts these through the executor inherited from
 * BaseProviderHttpImpl, then parses the JSON response body into the declared return type. The
 * class declares no fields of its own. Methods differ only in the managerMethod string and the
 * type the response is parsed into.
 */
package com.rentedex.mobile.android.provider.dee.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.apps.m1.dee.vo.MDeeTaskResult;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.dee.MDeeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MDeeManagerImpl extends BaseProviderHttpImpl implements MDeeManager {

	/**
	 * The executor goes to the superclass, which holds it as the executor field that every method
	 * here uses to send its request.
	 */
	public MDeeManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MString getMDeeMasterIds(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		// managerName and managerMethod together select the server-side handler; the method string
		// is a literal, so renaming the Java method does not change what the server is asked to
		// run.
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMDeeMasterIds"));
		// The map is wrapped in a one-element array because arguments carries a JSON array of
		// positional arguments; for example a map {pageNo=1} is sent as [{"pageNo":1}].
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		// The response body comes back as a String and is parsed only after execute returns.
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		
		// A plain class literal is enough here because MString takes no type parameter.
		MString info = JSONUtil.parseJSONString(result, MString.class);
		
		return info;
	}	
	
	public MPageData<MDeeData> getMDeeDataList(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMDeeDataList"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		
		// The anonymous TypeReference subclass keeps the full generic type MPageData<MDeeData>,
		// which erasure would lose with a class literal, so the page's items are built as MDeeData
		// objects rather than as plain maps.
		MPageData<MDeeData> info = JSONUtil.parseJSONString(result, new TypeReference<MPageData<MDeeData>>(){});
		
		return info;
	}	
	
	public MList<MDeeDataField> getMDeeDataFieldList(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMDeeDataFieldList"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// Same TypeReference technique, so list elements become MDeeDataField objects.
		MList<MDeeDataField> info = JSONUtil.parseJSONString(result, new TypeReference<MList<MDeeDataField>>() {});
		
		return info;
	}
	
	public MList<MSubDeeData> getMSubDeeDataList(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMSubDeeDataList"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// Same TypeReference technique, so list elements become MSubDeeData objects.
		MList<MSubDeeData> info = JSONUtil.parseJSONString(result, new TypeReference<MList<MSubDeeData>>() {});
		
		return info;
	}
	
	public MString getMDeeFormData(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMDeeFormData"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// Like getMDeeMasterIds, the answer is parsed as a single MString.
		MString info = JSONUtil.parseJSONString(result, MString.class);
		
		return info;
	}		
	
	public MFormDevTaskResult beforeHandleFormColl(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "beforeHandleFormColl"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// MFormDevTaskResult is parsed from its class literal, as it takes no type parameter.
		MFormDevTaskResult info = JSONUtil.parseJSONString(result, MFormDevTaskResult.class);
		
		return info;
	}		
	
	public MDeeTaskResult executeTaskbeforeHandleColl(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "executeTaskbeforeHandleColl"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// MDeeTaskResult is likewise parsed from its class literal.
		MDeeTaskResult info = JSONUtil.parseJSONString(result, MDeeTaskResult.class);
		
		return info;
	}	
	
	public MList<String> selectDeeDataList(Map<String, Object> conditions) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		
		formParamList.add(new BasicNameValuePair("managerName", "mDeeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "selectDeeDataList"));
		Object[] arguments = {conditions};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// Elements stay String values; TypeReference is still needed because MList itself is
		// generic.
		MList<String> info = JSONUtil.parseJSONString(result, new TypeReference<MList<String>>() {});
		
		return info;
	}

}
