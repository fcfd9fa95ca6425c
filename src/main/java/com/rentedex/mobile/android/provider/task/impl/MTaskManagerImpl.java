/*
 * Forwards each task operation (list with counts, more items, detail, comments, feedback list,
 * saving feedback, creating or modifying a task) to a remote manager. Every method builds the same
 * three form pairs: the fixed manager name "mTaskManager", its own method name, and a JSON array
 * holding its one argument. It then sends the form through the inherited executor with a fresh
 * StringHttpResponseHandler. Finally it parses the reply into the declared result type, using a
 * class literal for plain types and a TypeReference for generic ones. No call keeps state between
 * invocations, so any order of calls is allowed.
 */
package com.rentedex.mobile.android.provider.task.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.task.vo.MFeedbackTaskResult;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
import com.rentedex.apps.m1.task.vo.MTasksListBO;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.task.MTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MTaskManagerImpl extends BaseProviderHttpImpl implements MTaskManager{

	/**
	 * Passed up to BaseProviderHttpImpl; every method below reaches it back as the inherited
	 * executor field.
	 */
	public MTaskManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MTaskListAndCount getMTaskListAndConut(Map<String,String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMTaskListAndConut"));
		// The whole map becomes the only element of the array, so a map with three entries is sent
		// as a one-element array holding that map, not as three separate arguments.
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A class literal is enough here because MTaskListAndCount is not generic; nothing here
		// catches, so an M1Exception from execute or parsing reaches the caller.
		return JSONUtil.parseJSONString(result, MTaskListAndCount.class);
	}

	public MList<MTasksListBO> getMMoreTasksList(Map<String, String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMMoreTasksList"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A TypeReference is needed because MList<MTasksListBO> carries a type argument that a
		// class literal would lose to erasure.
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MTasksListBO>>(){});
	}

	public MTaskDetail getMTaskDetailById(Map<String, String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMTaskDetailById"));
		// As in the other map-taking methods, the map is sent whole as the single positional
		// argument.
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// MTaskDetail is not generic, so the class literal suffices for parsing.
		return JSONUtil.parseJSONString(result, MTaskDetail.class);
	}

	public MPageData<MTaskComment> getMTaskOpinions(Map<String, String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMTaskOpinions"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The comment page type needs a TypeReference to keep MTaskComment as the element type at
		// runtime.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MTaskComment>>(){});
	}

	public MPageData<MTaskFeedback> getMFeedbackList(Map<String, String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMFeedbackList"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The same MPageData wrapper is reused here with MTaskFeedback as its element type, again
		// through a TypeReference.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MTaskFeedback>>(){});
	}

	public MFeedbackTaskResult saveMTaskFeedback(Map<String, String> params)throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "saveMTaskFeedback"));
		// The feedback fields travel inside the single map argument, so everything the save needs
		// must already be in params.
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is parsed into MFeedbackTaskResult rather than a generic wrapper, so a class
		// literal works here.
		return JSONUtil.parseJSONString(result, MFeedbackTaskResult.class);
	}

	public MBoolean createOrModifyMTask(MTask task) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mTaskManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "createOrModifyMTask"));
		// The MTask object itself is JSON-encoded as the one array element, so the fields JSONUtil
		// writes for MTask decide what reaches the remote call.
		Object[] arguments = new Object[]{task};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The outcome comes back wrapped in MBoolean, parsed with a class literal since that type
		// takes no type arguments.
		return JSONUtil.parseJSONString(result, MBoolean.class);
	}

}
