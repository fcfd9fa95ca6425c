package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResult;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleAnswer;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;

import java.util.List;

/**
 *<p>Title: ISASurveyManager</p>
 *<p>Description:问卷调查管理模块</p>
 */

public interface ISASurveyManager {
	/**
	 * 查询所有的问卷类型<br>
	 * 调用远程服务所用到的方法名：getSurveyTypes
	 * @param token tokenをログイントークン
	 * @param viewerId 查询者ID
	 * @param orderType 排序建
	 * @return
	 * @throws OAInterfaceException
	 */
	List<RentedexSurveyType> getSurveyTypes(String token,long viewerId,int orderType) throws OAInterfaceException;
	
	/**
	 * 根据typeid获取类型<br>
	 * 调用远程服务所用到的方法名：getSurveyTypeByTypeID
	 * @param token token ユーザートークン
	 * @param typeid 类型id
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexSurveyType getSurveyTypeByTypeID(String token,long typeid) throws OAInterfaceException;
	/**
	 * 获取新调查列表
	 * @param token token ユーザートークン
	 * @param viewerid 查看者ID
	 * @param typeid 类型id
	 * @param startIndex 开始
	 * @param rowCount 行偏移位
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexPageObject<RentedexSurveyListItem> getLatestSurveyList(String token,long viewerid,int typeid,int startIndex,int rowCount) throws OAInterfaceException;
	/**
	 * 获取所有调查
	 * @param token token ユーザートークン
	 * @param viewerid 查看者ID
	 * @param typeid 类型id
	 * @param startIndex 开始
	 * @param rowCount 行偏移位
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexPageObject<RentedexSurveyListItem> getSurveyList(String token,long viewerid,int typeid,int startIndex,int rowCount) throws OAInterfaceException;
	/**
	 * 查询调查<br>
	 * 调用远程服务所用到的方法名：getSurvey
	 * @param token token ユーザートークン
	 * @param viewerId 查看者的id
	 * @param summaryId 摘要id
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexSurvey getSurvey(String token,long viewerId,int summaryId)throws OAInterfaceException;
	/**
	 * 获取调查结果<br>
	 * 调用远程服务所用到的方法名：getSurveyResult
	 * @param token token ユーザートークン
	 * @param summaryId 摘要id
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexSurvey getSurveyResult(String token,long summaryId)throws OAInterfaceException;
	
	/**
	 * 提交问卷调查<br>
	 * 调用远程服务所用到的方法名：processSurvey
	 * @param token token ユーザートークン
	 * @param surveyResult 调查结果
	 * @return
	 * @throws OAInterfaceException
	 */
	boolean processSurvey(String token,RentedexSurveyHandleResult surveyResult)throws OAInterfaceException;
	/**
	 * 获取意见列表
	 * @param token token ユーザートークン
	 * @param titleid 主题ID
	 * @param startIndex 开始
	 * @param rowCount 行偏移位
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexPageObject<RentedexSurveyTitleAnswer> getReviewsOfTitle(String token,long viewerId,long titleid,int startIndex,int rowCount)throws OAInterfaceException;
	/**
	 * 获取每题的详细结果页面<br>
	 * 调用远程服务所用到的方法名：getSpecTitleResult
	 * @param token ユーザートークン
	 * @param titleid 主题ID
	 * @param viewerId 查看者ID
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexSurveyTitleBase getSpecTitleResult(String token,long titleid,long viewerId)throws OAInterfaceException;
	
	/**
	 * 根据问卷标题搜索<br>
	 * 调用远程服务所用到的方法名：searchSurveies
	 * @param token token ユーザートークン
	 * @param viewerId 查看者ID
	 * @param searchContent 搜索内容
	 * @param typeId 类型id 
	 * @param startIndex 开始
	 * @param rowCount 行偏移位
	 * @return
	 * @throws OAInterfaceException
	 */
	RentedexPageObject<RentedexSurveyListItem> searchSurveies(String token,String searchContent,int typeId,int viewerId,int startIndex,int rowCount)throws OAInterfaceException;
	
	/**
	 * 获取最新调查总数<br>
	 * 调用远程服务所用到的方法名：getLatestSurveyTotal
	 * @param token ユーザートークン
	 * @param viewerid 查看者ID
	 * @param typeid 类型id
	 * @return
	 * @throws OAInterfaceException
	 */
	int getLatestSurveyTotal(String token ,long viewerid ,int typeid) throws OAInterfaceException;
	
}
