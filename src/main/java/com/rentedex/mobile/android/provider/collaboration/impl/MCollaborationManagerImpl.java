/*
 * Acts as a client-side proxy for a remote collaboration service, turning each Java call into one
 * form-encoded request and each text reply into a typed value. Every method builds three
 * name/value pairs: the fixed target name "mCollaborationManager", the remote method name, and its
 * arguments serialized by JSONUtil as one positional array. The pairs go to the executor given at
 * construction, together with a new StringHttpResponseHandler, and the returned String is parsed
 * by JSONUtil into the declared return type. No state is kept between calls apart from that
 * executor, so the methods need no call order, and failures reach the caller as M1Exception.
 */
package com.rentedex.mobile.android.provider.collaboration.impl;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.vo.MEachAffairCount;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MPraiseInfo;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.collaboration.MCollaborationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * 
 * 协同实现类
 */
public class MCollaborationManagerImpl extends BaseProviderHttpImpl implements MCollaborationManager {
	/**
	 * The executor is passed to the base class, and every method below reaches it through the
	 * inherited executor field, so all requests from one instance share the same executor.
	 */
	public MCollaborationManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * Asks for the next page of collaboration list items for one affair state, with the paging
	 * values sent exactly as given.
	 */
	@Override
	public MPageData<MCollaborationListItem> loadMoreColList(int affairState, long lastestID, int startIndex, int size) throws M1Exception {
		// A new list is built on each call and never stored, so two calls running at once cannot
		// mix their parameters.
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		// These two pairs choose the remote target and method. They are plain string literals, so
		// renaming this Java method leaves the request unchanged, and a typo here changes which
		// remote method is named.
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreColList"));

		// The array is positional: slot 0 is affairState, 1 is lastestID, 2 is startIndex, 3 is
		// size. Swapping two ints still compiles, but with startIndex 20 and size 10 it would send
		// 10 in slot 2 and 20 in slot 3.
		Object[] arguments = new Object[] { affairState, lastestID, startIndex, size };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		// The reply is taken as plain text by StringHttpResponseHandler; the typed conversion
		// happens only in the next step.
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The anonymous TypeReference subclass keeps the generic type
		// MPageData<MCollaborationListItem> at runtime, which a class literal cannot, so JSONUtil
		// can bind each page entry to MCollaborationListItem.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MCollaborationListItem> refreshCollaborationListByTemplate(long templateID, int affairState, int size, long lastestID) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "refreshCollaborationListByTemplate"));

		// Here size comes before lastestID, and there is no startIndex; this order differs from
		// loadMoreColList and must be kept as written.
		Object[] arguments = new Object[] { templateID, affairState, size, lastestID };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MCollaborationListItem> searchCollaborationListByTemplate(long templateID, int affairState, int searchMethod, String condition, int size, int startIndex)
			throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchCollaborationListByTemplate"));

		// condition is the only String among the six arguments; a null condition is placed in the
		// array unchanged. size precedes startIndex here, which is the reverse of
		// searchRelationCollaboration.
		Object[] arguments = new Object[] { templateID, affairState, searchMethod, condition, size, startIndex };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MCollaborationTemplate preCreateCollaboration(long summaryID, long affairID, long templateID) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "preCreateCollaboration"));

		// The three ids are autoboxed to Long in the order summaryID, affairID, templateID.
		Object[] arguments = new Object[] { summaryID, affairID, templateID };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The result is not generic, so a class literal is enough for JSONUtil to pick the target
		// type.
		return JSONUtil.parseJSONString(result, MCollaborationTemplate.class);
	}

	@Override
	public MCollaborationTemplate preCreateCollWithStyle(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "preCreateCollWithStyle"));

		// The whole map becomes the single argument. Its entries are not spread into separate form
		// pairs, so the remote side receives one object inside the arguments array.
		Object[] arguments = new Object[] { params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MCollaborationTemplate.class);
	}

	@Override
	public MPageData<MCollaborationListItem> loadMoreColListForOther(int affairState, long lastestID, int startIndex, int size, Map<String, String> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreColListForOther"));

		// Same four paging values and order as loadMoreColList, with the string map appended as a
		// fifth slot.
		Object[] arguments = new Object[] { affairState, lastestID, startIndex, size, params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MCollaboration getCollaborationFromOther(MGetCollaborationParameter param) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCollaborationFromOther"));

		// The parameter object is the only argument; its JSON form is whatever JSONUtil produces
		// for MGetCollaborationParameter.
		Object[] arguments = new Object[] { param };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is parsed as one MCollaboration, not a page.
		return JSONUtil.parseJSONString(result, MCollaboration.class);
	}

	@Override
	public MPageData<MCollaborationListItem> refreshCollaborationList(int affairState, int size, long lastestID) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "refreshCollaborationList"));

		// Three slots: affairState, size, lastestID. There is no start index for this call.
		Object[] arguments = new Object[] { affairState, size, lastestID };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});

	}

	@Override
	public MPageData<MCollaborationListItem> searchCollaborationList(int affairState, int searchMethod, String condition, int size, int startIndex) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchCollaborationList"));

		// Same slots as searchCollaborationListByTemplate minus the leading templateID, so every
		// later slot moves down by one (condition is slot 2 here, slot 3 there).
		Object[] arguments = new Object[] { affairState, searchMethod, condition, size, startIndex };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MOpinion> getCollaborationOpinions(long affairId, long moduleId, int size, int startIndex) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCollaborationOpinions"));

		// size precedes startIndex: for the second page of 15 opinions the array would hold
		// affairId, moduleId, 15, 15.
		Object[] arguments = new Object[] { affairId, moduleId, size, startIndex };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// Pages of MOpinion rather than list items, so the TypeReference names MOpinion for the
		// generic slot.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MOpinion>>() {
		});
	}

	@Override
	public MList<MOpinion> getOpinionsByUserId(long affairId, long moduleId, String currentNodeId, long userId) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getOpinionsByUserId"));

		// currentNodeId is sent as a String between two numeric slots, while userId stays a long.
		Object[] arguments = new Object[] { affairId, moduleId, currentNodeId, userId };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The result type is MList rather than MPageData, so this reply is bound without page
		// metadata.
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MOpinion>>() {
		});
	}

	@Override
	public MList<MNodePermission> getNodePermissions(Long accountId) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getNodePermissions"));

		// accountId is a boxed Long, so a null value goes into the array as null rather than
		// failing at unboxing.
		Object[] arguments = new Object[] { accountId };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MNodePermission>>() {
		});
	}

	/**
	 * Sends a full creation parameter object and reads back a single MBoolean parsed from the
	 * reply text.
	 */
	@Override
	public MBoolean transCreateCollaboration(MCollaborationParameter col) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "transCreateCollaboration"));

		Object[] arguments = new Object[] { col };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A reply that JSONUtil cannot bind to MBoolean fails at this line, after the request has
		// already gone out.
		return JSONUtil.parseJSONString(result, MBoolean.class);
	}

	@Override
	public MResultMessage transHandleCollaboration(MHandleCollaborationParameter handleParameter) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "transHandleCollaboration"));

		// The handling parameter object is the single argument, and the reply is parsed as
		// MResultMessage instead of MBoolean.
		Object[] arguments = new Object[] { handleParameter };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MResultMessage.class);
	}

	@Override
	public MPageData<MCollaborationListItem> loadMoreColListByTemplate(long templateID, int affairState, long lastestID, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreColListByTemplate"));

		// Same order as loadMoreColList with templateID added as slot 0: templateID, affairState,
		// lastestID, startIndex, size.
		Object[] arguments = new Object[] { templateID, affairState, lastestID, startIndex, size };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MCollaborationListItem> loadMoreRelationCollaboration(long formID, int colType, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "loadMoreRelationCollaboration"));

		// Four slots: formID, colType, startIndex, size. Unlike the list calls above, no affair
		// state or lastestID is sent.
		Object[] arguments = new Object[] { formID, colType, startIndex, size };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MCollaborationListItem> refreshRelationCollaboration(long formID, int colType, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "refreshRelationCollaboration"));

		// The refresh form of the call above sends only formID, colType and size, with no start
		// index.
		Object[] arguments = new Object[] { formID, colType, size };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MPageData<MCollaborationListItem> searchRelationCollaboration(long formID, int colType, int searchMethod, String condition, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchRelationCollaboration"));

		// startIndex precedes size here, the opposite of searchCollaborationList; for startIndex 0
		// and size 20 the last two slots are 0 then 20.
		Object[] arguments = new Object[] { formID, colType, searchMethod, condition, startIndex, size };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MCollaborationListItem>>() {
		});
	}

	@Override
	public MEachAffairCount getMCollaborationCount() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMCollaborationCount"));

		// The empty array is still serialized and sent as the "arguments" pair, so this request
		// keeps the same three-pair shape as every other call.
		Object[] arguments = new Object[] {};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The counts come back as one MEachAffairCount object.
		return JSONUtil.parseJSONString(result, MEachAffairCount.class);
	}

	@Override
	public MBoolean transForwardMCollaboration(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "transForwardMCollaboration"));

		// As in preCreateCollWithStyle, the whole map is sent as the one argument.
		Object[] arguments = new Object[] { params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is read as a single MBoolean.
		return JSONUtil.parseJSONString(result, MBoolean.class);
	}

	@Override
	public MContent getMutiContentByIndex(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMutiContentByIndex"));

		// The caller's map is sent as the only argument; which keys it must contain is not checked
		// here.
		Object[] arguments = new Object[] { params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The reply is parsed as one MContent.
		return JSONUtil.parseJSONString(result, MContent.class);
	}

	@Override
	public MPraiseInfo getPraiseInfoByCommentID(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getPraiseInfoByCommentID"));

		// Same single-map pattern; the reply is bound to MPraiseInfo.
		Object[] arguments = new Object[] { params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MPraiseInfo.class);
	}

	@Override
	public MResultMessage handlePraiseHandleByStatus(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mCollaborationManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "handlePraiseHandleByStatus"));

		// The map is again the only argument, and the reply is parsed as MResultMessage, the same
		// type transHandleCollaboration returns.
		Object[] arguments = new Object[] { params };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MResultMessage.class);
	}

}
