/*
 * Implements the meeting operations as remote calls over HTTP form posts. Each method builds three
 * form fields, sends them through the inherited executor, and parses the string body into its
 * declared return type with JSONUtil. The fields name the remote manager, the remote method and
 * the call's arguments as one JSON array. Apart from the executor passed to the constructor there
 * is no shared state, so the methods can be called in any order. Each call blocks until the
 * executor returns, and any M1Exception from sending or parsing passes straight to the caller.
 */
package com.rentedex.mobile.android.provider.meeting.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MInteger;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyCommentParameter;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingCommentMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.meeting.MMeetingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * The executor field used by every method is not declared here; it is inherited from
 * BaseProviderHttpImpl.
 */
public class MMeetingManagerImpl extends BaseProviderHttpImpl implements MMeetingManager {

    /**
     * The executor passed here is handed to the superclass; every request this class sends goes
     * through the executor field that class provides.
     */
    public MMeetingManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MPageData<MMeetingListItem> getMMeetingList(Map<String, Object> parameters) throws M1Exception {
        // Field order is managerName, managerMethod, arguments; all eight methods build the same
        // three fields and differ only in the method name and the argument values.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        // managerName selects the remote meeting manager; it is the same literal in every method
        // of this class.
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        // The remote method name is spelled the same as the Java method; renaming one without the
        // other changes which remote operation is called.
        formParamList.add(new BasicNameValuePair("managerMethod", "getMMeetingList"));
        // The map is wrapped in a one-element array so that arguments is a positional list; a map
        // {page=1} serializes as a list holding one object rather than as a bare object.
        Object[] arguments = { parameters };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // StringHttpResponseHandler makes the executor return the response body as text, which is
        // parsed on the next step.
        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // The anonymous TypeReference subclass keeps the generic argument MMeetingListItem at
        // runtime, so Jackson builds page items of that type instead of plain maps; the fully
        // qualified name is the same MPageData that is imported.
        com.rentedex.apps.m1.common.vo.MPageData<MMeetingListItem> info = JSONUtil.parseJSONString(result, new TypeReference<com.rentedex.apps.m1.common.vo.MPageData<MMeetingListItem>>(){});
        return info;
    }
    
    @Override
    public MPageData<MMeetingListItem> refreshMMeetingList(Map<String, Object> parameters) throws M1Exception{
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        // Identical to getMMeetingList except for this remote method name; the parameters and the
        // parsed page type are the same.
        formParamList.add(new BasicNameValuePair("managerMethod", "refreshMMeetingList"));
        Object[] arguments = { parameters };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        com.rentedex.apps.m1.common.vo.MPageData<MMeetingListItem> info = JSONUtil.parseJSONString(result, new TypeReference<com.rentedex.apps.m1.common.vo.MPageData<MMeetingListItem>>(){});
        return info;
    }

    @Override
    public MMeetingDetail getMMeetingDetail(Map<String, Object> parameters) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMMeetingDetail"));
        Object[] arguments = { parameters };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());

        // A plain class literal is enough here because MMeetingDetail has no type parameter,
        // unlike the page results.
        return JSONUtil.parseJSONString(result, MMeetingDetail.class);
    }

    @Override
    public MPageData<MMeetingReply> getMMeetingOpinions(Map<String, Object> parameters) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMMeetingOpinions"));
        Object[] arguments = { parameters };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());
        
        // Again a TypeReference, this time so that each entry of the page is read as an
        // MMeetingReply.
        com.rentedex.apps.m1.common.vo.MPageData<MMeetingReply> info = JSONUtil.parseJSONString(result, new TypeReference<com.rentedex.apps.m1.common.vo.MPageData<MMeetingReply>>(){});

        return info;
    }

    @Override
    public MMeetingSummInfo getMMeetingSummary(Map<String, Object> parameters) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMMeetingSummary"));
        Object[] arguments = { parameters };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());
        
        // The summary is a single non-generic object, so it is parsed by class.
        MMeetingSummInfo info = JSONUtil.parseJSONString(result, MMeetingSummInfo.class);

        return info;
    }

    @Override
    public MMeetingResultMessage replyMMeeting(MMeetingReplyParameter mReplyMeeting) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "replyMMeeting"));
        // Here the typed reply parameter object, not a map, is the single positional argument and
        // is serialized field by field into the JSON array.
        Object[] arguments = { mReplyMeeting };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());
        
        // The server's answer to the reply is parsed into MMeetingResultMessage.
        MMeetingResultMessage info = JSONUtil.parseJSONString(result, MMeetingResultMessage.class);

        return info;
    }

    @Override
    public MMeetingCommentMessage replyCommentMMeeting(MMeetingReplyCommentParameter mReplyCommentMMeeting) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "replyCommentMMeeting"));
        // As in replyMMeeting, the comment parameter object is the only argument.
        Object[] arguments = { mReplyCommentMMeeting };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());
        
        MMeetingCommentMessage info = JSONUtil.parseJSONString(result, MMeetingCommentMessage.class);

        return info;
    }

    @Override
    public MInteger getMMeetingCount() throws M1Exception{
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mMeetingManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMMeetingCount"));
        // An empty array is still sent, so the arguments field is always present and holds an
        // empty JSON list.
        Object[] arguments = {  };
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList,new StringHttpResponseHandler());
        
        // The count arrives wrapped in MInteger rather than as a bare number.
        MInteger info = JSONUtil.parseJSONString(result, MInteger.class);

        return info;
    }


}
