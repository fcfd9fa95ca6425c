/*
 * Turns each archive query into one remote call: the method fills a form with three name/value
 * pairs, serializes its parameters with JSONUtil, hands the form to the executor inherited from
 * BaseProviderHttpImpl, and parses the returned string into the declared result type. The six
 * methods keep no state of their own. Each builds a fresh form list, so calls share only the
 * executor and need no particular order. Paged methods pass startIndex and pageSize straight
 * through without checking them.
 */
package com.rentedex.mobile.android.provider.archive.impl;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.archive.MArchiveManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each method posts "mArchiveManager", its own method name and the Java arguments as a JSON array
 * in declaration order.
 */
public class MArchiveManagerImpl extends BaseProviderHttpImpl implements MArchiveManager{

	/**
	 * The executor passed here is the only collaborator, and all six methods below send their
	 * forms through it.
	 */
	public MArchiveManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * Lists archive libraries. For accountId 5 and fromId 2, the arguments array is {5L, 2}, with
	 * the values boxed to Long and Integer before serialization.
	 */
	public MList<MArchiveLibrary> getArchiveLibraries(long accountId, int fromId) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getArchiveLibraries"));
		Object[] arguments = new Object[]{accountId, fromId};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		// Nothing here catches exceptions, so any M1Exception from sending or parsing reaches the
		// caller unchanged.
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The anonymous TypeReference subclass keeps the generic element type, which a plain class
		// literal would lose to erasure, so the parser can see MArchiveLibrary.
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MArchiveLibrary>>(){});
	}

	public MPageData<MArchiveListItem> getArchiveList(long libraryId, int fromId, int startIndex, int pageSize) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getArchiveList"));
		// Position matters: libraryId, fromId, startIndex and pageSize occupy slots 0 to 3, so
		// swapping startIndex and pageSize would send the page size where the start index is
		// expected.
		Object[] arguments = new Object[]{libraryId, fromId, startIndex, pageSize};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MArchiveListItem>>(){});
	}

	public MArchive getArchiveByID(long archiveId) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getArchiveByID"));
		Object[] arguments = new Object[]{archiveId};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The result here is a single non-generic object, so a class literal is enough and no
		// TypeReference is needed.
		return JSONUtil.parseJSONString(result, MArchive.class);
	}

	/**
	 * accountId is the fourth argument here, unlike getArchiveLibraries where it comes first,
	 * because each array follows its own method's parameter list.
	 */
	public MPageData<MArchiveListItem> searchArchive(List<String> searchProperty, int fromId, int categoryId, long accountId, int startIndex, int pageSize) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchArchive"));
		// The condition list travels as a JSON array in the first position.
		Object[] arguments = new Object[]{searchProperty, fromId, categoryId, accountId, startIndex, pageSize};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MArchiveListItem>>(){});
	}

	public MPageData<MArchiveListItem> refreshMArchiveItemList(long lastestID, int startIndex, int rowCount) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "refreshMArchiveItemList"));
		// rowCount takes the slot that pageSize has in the other paged calls, and lastestID goes
		// first as a Long.
		Object[] arguments = new Object[]{lastestID, startIndex, rowCount};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MArchiveListItem>>(){});
	}

	/**
	 * Sends the same four leading arguments as getArchiveList, with the String property appended
	 * as a fifth element.
	 */
	public MPageData<MArchiveListItem> getArchiveListByProjectType(long libraryId, int fromId, int startIndex, int pageSize, String property) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mArchiveManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getArchiveListByProjectType"));
		// property may be null when the folder has no project type; it is sent as JSON null.
		Object[] arguments = new Object[]{libraryId, fromId, startIndex, pageSize, property};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is parsed into the same MPageData<MArchiveListItem> shape as getArchiveList
		// and searchArchive, so all three results share one element type.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MArchiveListItem>>(){});
	}

}
