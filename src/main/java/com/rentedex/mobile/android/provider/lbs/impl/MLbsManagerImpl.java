/*
 * Turns each attendance call into one form post through the inherited executor and turns the text
 * reply back into a typed value object. Every method builds a new parameter list holding the fixed
 * manager name "mLbsManager", its own method name as a string and the arguments array, so the only
 * state shared across calls is the executor passed to the constructor. Methods with no input send
 * an empty array, the id-based methods send one number and the rest send their parameter map as
 * one JSON object. Generic replies are parsed through a TypeReference, the others through a class
 * literal.
 */
package com.rentedex.mobile.android.provider.lbs.impl;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.lbs.MLbsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * 移动考勤（签到）服务的HTTP实现：每个方法提交 managerName、managerMethod 和按参数顺序组成的 JSON 数组 arguments，
 * 再把返回的字符串按声明的返回类型解析。
 */
public class MLbsManagerImpl extends BaseProviderHttpImpl implements MLbsManager {

    /**
     * Hands the executor to the superclass; every method below reads it back as the inherited
     * executor field, so it has to be usable before the first call.
     */
    public MLbsManagerImpl(IDataRequestExecutor executor) {
        super(executor);
    }

    @Override
    public MString getServerDate() throws M1Exception {
        // A new list per call keeps requests independent; nothing is cached or reused between
        // calls.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        // The method name travels as a plain string and has to match the remote method exactly;
        // renaming this Java method alone does not change what is requested.
        formParamList.add(new BasicNameValuePair("managerMethod", "getServerDate"));
        // No parameters still yields an array, written as [], so the arguments field is present on
        // every request.
        Object[] arguments = new Object[]{};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        // Waits for the executor to return the whole reply body as a string; exceptions are not
        // caught here, so they reach the caller and nothing retries.
        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // MString is not generic, so a class literal is enough to bind the reply.
        return JSONUtil.parseJSONString(result, MString.class);
    }

    @Override
    public MAttendanceListItem getAttendanceInfoById(long attendanceId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAttendanceInfoById"));
        // The primitive long is boxed to Long and written as a JSON number, so attendanceId 42
        // gives arguments [42].
        Object[] arguments = new Object[]{attendanceId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MAttendanceListItem.class);
    }

    @Override
    public MAttendanceListVO getAttendanceListInfo(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getAttendanceListInfo"));
        // The map becomes one JSON object inside the array, so {"size":20} is sent as
        // [{"size":20}]; its keys and values must be ones the JSON writer can serialize.
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MAttendanceListVO.class);
    }

    @Override
    public MList<MAttendanceOther> getDistributeList() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getDistributeList"));
        Object[] arguments = new Object[]{};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // MList<MAttendanceOther> cannot be written as a class literal because of erasure; the
        // anonymous TypeReference subclass keeps the element type so each list item binds as
        // MAttendanceOther rather than a generic map.
        return JSONUtil.parseJSONString(result, new TypeReference<MList<MAttendanceOther>>() {
        });
    }

    @Override
    public MAttendanceOther getMAttendanceOtherById(long attendanceId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getMAttendanceOtherById"));
        // Same single-number argument shape as getAttendanceInfoById, but a different remote
        // method and the MAttendanceOther result type.
        Object[] arguments = new Object[]{attendanceId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MAttendanceOther.class);
    }

    @Override
    public MPageData<MAttendanceOther> getOtherLbsList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getOtherLbsList"));
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The TypeReference lets the page's item type resolve to MAttendanceOther;
        // searchAllAttendanceList below uses the identical request and parse shape with only its
        // method name changed.
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MAttendanceOther>>() {
        });
    }

    @Override
    public MPageData<MAttendanceOther> searchAllAttendanceList(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "searchAllAttendanceList"));
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MAttendanceOther>>() {
        });
    }

    @Override
    public MLbsScopeOfAuthority getLbsScopeOfAuthorityInfo() throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "getLbsScopeOfAuthorityInfo"));
        Object[] arguments = new Object[]{};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Parsed by class literal since MLbsScopeOfAuthority is not generic; like getServerDate,
        // the request carries an empty arguments array.
        return JSONUtil.parseJSONString(result, MLbsScopeOfAuthority.class);
    }

    @Override
    public MBoolean transSaveAttendanceInfo(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transSaveAttendanceInfo"));
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // The save outcome comes back wrapped in MBoolean, so a false result is an ordinary return
        // value and not an exception thrown here.
        return JSONUtil.parseJSONString(result, MBoolean.class);
    }

    @Override
    public MString transSaveAttendance(Map<String, Object> params) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transSaveAttendance"));
        Object[] arguments = new Object[]{params};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        // Unlike transSaveAttendanceInfo, the reply is parsed as MString, the form in which the
        // interface returns the new attendance ID.
        return JSONUtil.parseJSONString(result, MString.class);
    }

    @Override
    public MBoolean transDeleteAttendanceInfo(long attendanceId) throws M1Exception {
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", "mLbsManager"));
        formParamList.add(new BasicNameValuePair("managerMethod", "transDeleteAttendanceInfo"));
        // Same single-number shape as the two lookups by id, so deleting id 7 sends [7]; the
        // outcome returns as MBoolean.
        Object[] arguments = new Object[]{attendanceId};

        formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

        String result = executor.execute(formParamList, new StringHttpResponseHandler());
        return JSONUtil.parseJSONString(result, MBoolean.class);
    }
}
