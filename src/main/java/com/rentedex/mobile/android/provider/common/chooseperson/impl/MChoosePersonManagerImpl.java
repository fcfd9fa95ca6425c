/*
 * Implements each chooser operation as one blocking remote call through the request executor
 * inherited from BaseProviderHttpImpl. Every method builds a form with three fields: the fixed
 * manager name, the method name and a JSON array of its arguments in order. It passes the form to
 * executor.execute with a StringHttpResponseHandler to get the reply body as text, then has
 * JSONUtil parse that text into the declared result type. No method keeps state between calls, so
 * calls can come in any order, and failures from sending or parsing reach the caller as
 * M1Exception.
 */
package com.rentedex.mobile.android.provider.common.chooseperson.impl;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MAddressBookTeam;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.common.chooseperson.MChoosePersonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Builds no request state of its own. The only shared dependency is the executor, which the
 * superclass receives through the constructor.
 */
public class MChoosePersonManagerImpl extends BaseProviderHttpImpl implements MChoosePersonManager {

    /**
     * The data executor is handed to BaseProviderHttpImpl, and every method below sends through
     * the executor field it provides.
     */
    public MChoosePersonManagerImpl(IDataRequestExecutor dataExecutor) {
        super(dataExecutor);
    }

    /**
     * Fetches the children of parentID within accountID. The server routes on managerName plus
     * managerMethod, so both strings must match its names exactly.
     */
    @Override
    public MPageData<MChooseOrg> getOrgByParentID(int from, long accountID, long parentID, boolean isFirstLayer,
                                                  int startIndex, int number) throws M1Exception {
        // A list keeps the form fields in insertion order; the server finds the three fields by
        // name.
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getOrgByParentID"));
        // Primitives are boxed into an Object array, so from=1, accountID=5, parentID=9,
        // isFirstLayer=true, startIndex=0, number=20 serializes as [1,5,9,true,0,20].
        Object arguments[] = new Object[]{from,accountID, parentID, isFirstLayer, startIndex, number};
        // The whole argument list goes as one form field holding a JSON array, so the server reads
        // arguments by position, not by parameter name.
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The anonymous TypeReference subclass keeps the generic type MPageData<MChooseOrg> at
        // runtime, so the page's items parse as MChooseOrg rather than plain maps.
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Lists accounts in a page. The hideSingleAccount flag goes first, ahead of the paging values.
     */
    @Override
    public MPageData<MChooseOrg> getAccountList(boolean hideSingleAccount, int startIndex, int number)
            throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAccountList"));
        // For example hideSingleAccount=false, startIndex=20, number=10 becomes [false,20,10].
        Object arguments[] = new Object[]{hideSingleAccount, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Sends five positional values, with excludeElementId and hasOutworkers between the account
     * and the paging pair.
     */
    @Override
    public MPageData<MChooseOrg> getDeparmentList(long accountID, long excludeElementId, boolean hasOutworkers,
                                                  int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getDeparmentList"));
        // The order here must follow the server method's parameter list: swapping accountID and
        // excludeElementId would still parse, since both are longs, but would query the wrong
        // element.
        Object arguments[] = new Object[]{accountID,excludeElementId, hasOutworkers, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Same request shape as getLevelList, which differs only in the method name.
     */
    @Override
    public MPageData<MChooseOrg> getPostList(long accountID, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getPostList"));
        Object arguments[] = new Object[]{accountID, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Like getPostList: the account ID, then the paging pair.
     */
    @Override
    public MPageData<MChooseOrg> getLevelList(long accountID, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getLevelList"));
        Object arguments[] = new Object[]{accountID, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The first parameter is named from here but teamType in the interface; only its position as
     * the first array element matters to the request.
     */
    @Override
    public MPageData<MChooseOrg> getTeamList(int from, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getTeamList"));
        // With from=2, startIndex=0, number=15 the field holds [2,0,15].
        Object arguments[] = new Object[]{from, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Returns a single MChooseOrg rather than a page, so the reply is parsed straight into that
     * class.
     */
    @Override
    public MChooseOrg getMembersById(long teamID, long accountID) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMembersById"));
        // The first value is whatever the caller passed as the interface's memberID; the name
        // teamID here does not change what is sent.
        Object arguments[] = new Object[]{teamID, accountID};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // A class literal is enough here because MChooseOrg has no type parameter to keep.
        return JSONUtil.parseJSONString(result, MChooseOrg.class);
    }

    /**
     * Sends the whole MListParameters object as the only argument, so JSONUtil serializes its
     * fields into a JSON object inside the array.
     */
    @Override
    public MList<MChooseMember> getMemberList(MListParameters mListParameters) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMemberList"));
        // Wrapping in a one-element array keeps the same positional format the server expects from
        // every method.
        Object arguments[] = new Object[]{mListParameters};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parses into MList<MChooseMember>; unlike the paged methods, the result type is MList
        // rather than MPageData.
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MChooseMember>>() {
        });
    }

    /**
     * A fixed-argument variant of getFirstDepListByAccountID, sending accountID, startIndex and
     * number.
     */
    @Override
    public MPageData<MChooseOrg> getFirstLayerDepByAccountID(long accountID, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFirstLayerDepByAccountID"));
        Object arguments[] = new Object[]{accountID, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The map becomes a single JSON object, so {"accountID":5} is sent as [{"accountID":5}]. Any
     * key the server needs has to be in the map, because this method adds none.
     */
    @Override
    public MPageData<MChooseOrg> getFirstDepListByAccountID(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getFirstDepListByAccountID"));
        // An empty map still sends one element, [{}], while a null map is passed straight to
        // JSONUtil.
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Map-based counterpart of getAccountList, with the same single-object argument layout.
     */
    @Override
    public MPageData<MChooseOrg> getAccountListStandard(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAccountListStandard"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * searchCondition is sent as a JSON string in third position, between accountID and the paging
     * pair.
     */
    @Override
    public MPageData<MChooseOrg> searchMembersByName(int from,long accountID, String searchCondition, int startIndex, int number)
            throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchMembersByName"));
        // With from=1, accountID=5, searchCondition "li", startIndex=0, number=20 the field holds
        // [1,5,"li",0,20].
        Object arguments[] = new Object[]{from,accountID, searchCondition, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The interface calls the first parameter teamType; here it is from, and it is sent first
     * either way.
     */
    @Override
    public MPageData<MChooseOrg> getMembersByTeamId(int from,long teamID, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMembersByTeamId"));
        // Four values: the type, teamID, startIndex, then number.
        Object arguments[] = new Object[]{from,teamID, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * Unlike searchMembersByName, no account ID is sent; only the team type, the search text and
     * the paging pair.
     */
    @Override
    public MPageData<MChooseOrg> searchMemberInTeam(int teamType, String searchCondition, int startIndex, int number) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchMemberInTeam"));
        Object arguments[] = new Object[]{teamType, searchCondition, startIndex, number};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The only method that parses a page of MMobileContact instead of MChooseOrg, so its
     * TypeReference differs from the others.
     */
    @Override
    public MPageData<MMobileContact> getContactPageData(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getContactPageData"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MMobileContact>>() {
        });
    }

    /**
     * Sends the map as the only argument and parses the reply as MList<MMobileContact>.
     */
    @Override
    public MList<MMobileContact> updateMobileContactList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "updateMobileContactList"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MMobileContact>>() {
        });
    }

    /**
     * Takes no input, but still sends the arguments field so the request has the same three fields
     * as every other method.
     */
    @Override
    public MList<MAddressBookTeam> getAddressBookTeam() throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAddressBookTeam"));
        // An empty array serializes as [], which keeps the arguments field present.
        Object   arguments[] = new Object[]{};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MAddressBookTeam>>() {
        });
    }

    /**
     * The reply is parsed into MBoolean with a class literal, since that type has no type
     * parameter.
     */
    @Override
    public MBoolean saveAddressBookMember(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "saveAddressBookMember"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Whatever the server returns must match the shape MBoolean expects, or parseJSONString
        // fails and nothing is returned.
        return JSONUtil.parseJSONString(result, MBoolean.class);
    }

    /**
     * Sends the map as one argument and parses the reply body into MString.
     */
    @Override
    public MString updatePrivateContactList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "updatePrivateContactList"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // As in saveAddressBookMember, a class literal is used because MString is not generic.
        return JSONUtil.parseJSONString(result, MString.class);
    }

    /**
     * Returns a page of MChooseOrg from a map-based request; paging settings, if any, travel
     * inside the map.
     */
    @Override
    public MPageData<MChooseOrg> getRecentDataList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getRecentDataList"));
        Object arguments[] = new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The string goes unchanged as the only array element, so "abc" is sent as ["abc"].
     */
    @Override
    public MBoolean saveCustomOrgRecent(String roleName) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "saveCustomOrgRecent"));
        // A null string serializes as [null], so the server still receives one argument.
        Object arguments[] = new Object[]{roleName};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MBoolean.class);
    }

    /**
     * Sends no paging values, unlike the other account-scoped listings, yet the reply is still
     * parsed as a page.
     */
    @Override
    public MPageData<MChooseOrg> getMemberListByAccountID(long accountID, boolean checkLevelScope, boolean showOuter) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMemberListByAccountID"));
        // For accountID=5, checkLevelScope=true, showOuter=false the field holds [5,true,false].
        Object arguments[] =new Object[]{accountID,checkLevelScope,showOuter};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MChooseOrg>>() {
        });
    }

    /**
     * The only method returning MChooseUnit; the map is sent as a single object and the reply
     * parsed with a class literal.
     */
    @Override
    public MChooseUnit checkAccountAccessable(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList;
        // 创建参数队列
        formParamList = new ArrayList<NameValuePair>();
        // 创建请求参数
        formParamList.add(new BasicNameValuePair("managerName", "mChoosePersonManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "checkAccountAccessable"));
        Object arguments[] =new Object[]{params};
        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // 发送请求
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parse failures and executor errors both propagate as M1Exception, since no method here
        // catches anything.
        return JSONUtil.parseJSONString(result,  MChooseUnit.class);
    }
}
