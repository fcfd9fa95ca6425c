/*
 * Turns each document operation into one remote call. All eleven methods build the same
 * three-field form, serialize their parameters in declaration order as the arguments array, and
 * send it through the inherited executor with a new StringHttpResponseHandler. The paged list and
 * opinion methods parse the reply into MPageData through a TypeReference. The count, summary and
 * handling calls parse by class. Nothing is cached or validated locally, so each call issues a new
 * request, and paging values pass through unchanged.
 */
package com.rentedex.mobile.android.provider.edoc.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocCount;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.edoc.MEdocManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * MEdocManager 的 HTTP 实现：managerName 固定为 "mEdocManager"，managerMethod 为方法名，arguments 为按位置排列的 JSON 数组。
 */
public class MEdocManagerImpl extends BaseProviderHttpImpl implements MEdocManager {

    /**
     * Hands the executor to BaseProviderHttpImpl; every method below sends through it.
     */
    public MEdocManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MPageData<MEdocListItem> getMEdocList(int affairState, int edocType, int startIndex, int size) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMEdocList"));
        // startIndex and size are sent as given: for startIndex 20 and size 10 the array is
        // affairState, edocType, 20, 10, and working out the next page's offset is left to the
        // caller.
        Object[] args = {affairState, edocType, startIndex, size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    @Override
    public MPageData<MEdocListItem> refreshMEdocList(int affairState, int edocType, int size, long lastestID) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "refreshMEdocList"));
        // Unlike getMEdocList, this sends size followed by a long lastestID instead of startIndex
        // and size, and lastestID is forwarded untouched, negative values included.
        Object[] args = {affairState, edocType, size, lastestID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    @Override
    public MPageData<MEdocListItem> searchMEdocList(int affairState, int edocType, int searchMethod, String condition, int startIndex, int size) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchMEdocList"));
        // Six positional arguments, with the condition string fourth, between searchMethod and
        // startIndex; reordering the method's parameters changes what the server receives in each
        // slot.
        Object[] args = {affairState, edocType, searchMethod, condition, startIndex, size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    @Override
    public MPageData<MEdocListItem> queryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "queryMEdocList"));
        // keyWord goes third, after searchType and edocType, while the int values around it are
        // boxed to Integer in the array.
        Object[] args = {searchType, edocType, keyWord, startIndex, size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    /**
     * refreshQueryMEdocList builds the same argument array as queryMEdocList, and only
     * managerMethod differs, so any difference in their results comes from the server.
     */
    @Override
    public MPageData<MEdocListItem> refreshQueryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "refreshQueryMEdocList"));
        Object[] args = {searchType, edocType, keyWord, startIndex, size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    @Override
    public MPageData<MEdocListItem> getMEdocList4Quote(int edocState, int searchMethod, String condition1, String condition2, int startIndex, int size) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMEdocList4Quote"));
        // The two condition strings occupy separate positions three and four, so both slots are
        // always sent even when a search uses only one of them.
        Object[] args = {edocState, searchMethod, condition1, condition2, startIndex, size};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MEdocListItem>>() {
        });
    }

    @Override
    public MEdocCount getMEdocCount(int edocType) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMEdocCount"));
        Object[] args = {edocType};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // edocType is the only argument, and the reply is parsed by class directly into
        // MEdocCount.
        return JSONUtil.parseJSONString(str, MEdocCount.class);
    }

    @Override
    public MPageData<MOpinion> getEdocOpinions(long affairID, long edocID, int size, int startIndex) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getEdocOpinions"));
        // Here size comes before startIndex, the reverse of getMEdocList, and the array follows
        // this method's own parameter order: getEdocOpinions(a, e, 10, 0) sends 10 then 0.
        Object[] args = {affairID, edocID, size, startIndex};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, new TypeReference<MPageData<MOpinion>>() {
        });
    }

    @Override
    public MList<String> getMarks() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMarks"));
        // An empty array is still sent as the arguments value.
        Object[] args = {};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // TypeReference keeps String as the element type, so the parsed MList holds strings rather
        // than untyped values.
        return JSONUtil.parseJSONString(str, new TypeReference<MList<String>>() {
        });
    }

    @Override
    public MEdocSummary getEdocSummary(MGetEdocParameter parameter) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getEdocSummary"));
        // The request object is serialized whole as the single argument, so fields added to
        // MGetEdocParameter are sent without any change here.
        Object[] args = {parameter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(str, MEdocSummary.class);
    }

    @Override
    public MResultMessage transHandleEdoc(MHandleEdocParameter parameter) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mEdocManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transHandleEdoc"));
        Object[] args = {parameter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(args)));
        String str = this.executor.execute(formParamList, new StringHttpResponseHandler());
        // The parsed MResultMessage is returned without inspection, so whether the handling
        // succeeded must be read from that message by the caller.
        return JSONUtil.parseJSONString(str, MResultMessage.class);
    }
}
