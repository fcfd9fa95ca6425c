/*
 * Exposes three project queries (related projects, project types and search) as remote calls. Each
 * method fills the same three form pairs: a fixed manager name, its own method name, and its
 * parameters as a JSON-encoded positional array. It then sends the form through the inherited
 * executor and parses the string reply with a TypeReference, so the generic page or list type
 * survives erasure.
 */
package com.rentedex.mobile.android.provider.project.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.project.vo.MProjectListItem;
import com.rentedex.apps.m1.project.vo.MProjectType;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.project.MProjectManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MProjectManagerImpl extends BaseProviderHttpImpl implements MProjectManager{

	public MProjectManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MPageData<MProjectListItem> getRelationProjectList(int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mProjectManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getRelationProjectList"));
		// The arguments travel by position, so startIndex 0 and size 20 are sent as the elements 0
		// then 20; swapping them would swap their meaning.
		Object[] arguments = new Object[]{startIndex,size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The anonymous TypeReference subclass keeps MPageData<MProjectListItem> at runtime, which
		// a class literal could not, because generics are erased.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MProjectListItem>>(){});
	}

	public MList<MProjectType> getProejctTypeList() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mProjectManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getProejctTypeList"));
		// The call takes no parameters, but the empty array is still serialized into the arguments
		// pair.
		Object[] arguments = new Object[]{};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MProjectType>>(){});
	}
    

	public MPageData<MProjectListItem> searchProjectList(int searchType, String searchCondition, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mProjectManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchProjectList"));
		// The order is searchType, searchCondition, startIndex, size; for example 1, "abc", 0, 20
		// gives a four-element array in exactly that order.
		Object[] arguments = new Object[]{searchType,searchCondition,startIndex,size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// This call shares the page type of getRelationProjectList, so both parse into
		// MPageData<MProjectListItem>.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MProjectListItem>>(){});
	}

}
