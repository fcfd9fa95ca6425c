/*
 * Wraps the nine calendar operations of the remote calendar manager. Each builds a fresh
 * three-field form naming its remote method, serializes its single argument, posts it through the
 * inherited executor, and parses the text reply. Read methods take a loosely typed Map whose keys
 * the caller must fill. The two save methods send a typed object and return an MResultMessage.
 * Paged and list results use a TypeReference so the element type survives erasure, while single
 * objects use a class literal. No state is kept between calls.
 */
package com.rentedex.mobile.android.provider.calendar.impl;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.calendar.MCalendarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Every method sends exactly one argument, the caller's map or parameter object, as the only
 * element of the arguments array, under the manager name "mCalendarManager".
 */
public class MCalendarManagerImpl extends BaseProviderHttpImpl implements MCalendarManager{

	/**
	 * This class holds no fields of its own, and all nine methods route through the executor given
	 * here.
	 */
	public MCalendarManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * The map is sent as given, and nothing here checks that the memberID key is present before
	 * sending.
	 */
	public MCalendarSyncConfig getCalendarSynConfig(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCalendarSynConfig"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MCalendarSyncConfig.class);
	}

	/**
	 * The config object itself is sent as the argument, and the reply is a status message rather
	 * than the saved config.
	 */
	public MResultMessage transSaveCalendarSynConfig(MCalendarSyncConfig config) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "transSaveCalendarSynConfig"));
		Object[] arguments = new Object[]{config};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MResultMessage.class);
	}

	/**
	 * Per the interface, the map also carries the startIndex and size keys, so the page position
	 * comes from the map rather than from method parameters.
	 */
	public MPageData<MTimeCalEvent> getCalendarPageDataByTime(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCalendarPageDataByTime"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The TypeReference keeps MTimeCalEvent as the page's element type for the parser.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MTimeCalEvent>>(){});
	}

	/**
	 * The reply is parsed as an MList of MSimpleCalEvent rather than a page, and the interface
	 * lists no paging keys for this call.
	 */
	public MList<MSimpleCalEvent> getCalendarListByViewType(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCalendarListByViewType"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MSimpleCalEvent>>(){});
	}

	/**
	 * This returns a single event's detail, parsed with a class literal because MCalEvent is not
	 * generic.
	 */
	public MCalEvent getCalEventDetailInfo(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCalEventDetailInfo"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MCalEvent.class);
	}

	/**
	 * Replies are paged by the startIndex and size keys in the map, separately from the event
	 * detail request.
	 */
	public MPageData<MCalReply> getCalReplyPageDataByEventId(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCalReplyPageDataByEventId"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCalReply>>(){});
	}

	/**
	 * This shares the MPageData<MTimeCalEvent> result shape with getCalendarPageDataByTime, so
	 * synced events and time-range results parse into the same element type.
	 */
	public MPageData<MTimeCalEvent> syncCalendarList(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "syncCalendarList"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MTimeCalEvent>>(){});
	}

	/**
	 * The count is parsed as an MString rather than a numeric type, so any arithmetic on it needs
	 * a conversion by the caller.
	 */
	public MString getSyncCalendarListSize(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getSyncCalendarListSize"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MString.class);
	}

	/**
	 * Creating and editing share this one call. The interface states that a calEventID of 0 or
	 * less means create, so -1 adds a new event while 42 updates event 42.
	 */
	public MResultMessage transSaveCalEvent(MCalEventParams calEvent) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCalendarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "transSaveCalEvent"));
		Object[] arguments = new Object[]{calEvent};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is parsed into an MResultMessage. Any M1Exception from sending or parsing
		// reaches the caller, since nothing here catches it.
		return JSONUtil.parseJSONString(result, MResultMessage.class);
	}

}
