package com.rentedex.mobile.android.provider.form;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MFormQueryReport;
import com.rentedex.apps.m1.form.vo.MFormQueryReportTree;
import com.rentedex.apps.m1.form.vo.MNoFlowForm;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.m1.base.error.M1Exception;

import java.util.List;
import java.util.Map;

/**
 * 基准表单 access. Most methods take explicit ids and paging values; the later ones take a conditions
 * map instead.
 */
public interface MFormManager {
	
	/**
	 * 获取基准表单模版
	 * @param formId
	 * @param showType 0-educoll模式，1-程序员模式.默认值是0
	 * @return
	 */
	MNoFlowForm getNoFlowForm(long formId,int showType, String formViewId, int headNum, boolean isShowRecord) throws M1Exception;
	
	/**
	 * 保存基准表单数据模版
	 * @param formDataList
	 * @return
	 */
	MResultMessage saveNoFlowForm(List<String> formDataList) throws M1Exception;
	
	/**
	 * 加载更多表单数据，用于基准表单
	 * @param formId
	 * @param masterId
	 * @param formViewId
	 * @param recordId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	MPageData<MNoflowFormDataItem> loadMoreFormData(long formId,long masterId,String formViewId,long recordId,int pageNo, int pageSize) throws M1Exception;
	
	/**
	 * 刷新表单数据，用于基准表单
	 * @param formId
	 * @param masterId
	 * @param formViewId
	 * @param recordId
	 * @param pageSize
	 * @return
	 */
	MPageData<MNoflowFormDataItem> refreshFormData(long formId,long masterId,String formViewId,long recordId,int pageSize) throws M1Exception;
	
	/**
	 * 获取基准表单关联待办\已办
	 * @param formId
	 * @param pageNo
	 * @param pageSize
	 * @param type
	 * @return
	 */
	MPageData<MCollaborationListItem> loadMoreRelationCollaborationForForm(long formId,int pageNo, int pageSize,int type) throws M1Exception;
	
	/**
	 * 基准表单关联待办\已办搜索
	 * @param formId
	 * @param pageNo
	 * @param pageSize
	 * @param value
	 * @param index
	 * @param type
	 * @return
	 */
	MPageData<MCollaborationListItem> searchRelationCollaborationForForm(long formId, int pageNo, int pageSize,String value,int index ,int type) throws M1Exception;
	
	
	/**
	 * 刷新基准表单关联待办\已办
	 * @param formId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	MPageData<MCollaborationListItem> refreshRelationCollaborationForForm(long formId,int pageNo, int pageSize) throws M1Exception;
	
	/**
	 * 删除基准表单
	 * @param dataId
	 * @param formSonIds
	 * @param formId
	 * @return
	 */
	MResultMessage transDelFormData(long dataId,List<Long> formSonIds, long formId) throws M1Exception;
	/**
	 * Conditions-map variants: the map is passed as given, so its keys and values are read only on
	 * the far side.
	 */
	MNoFlowFormBasicInfo getNoFlowRelationFormBasicInfo(Map<String, Object> conditions) throws M1Exception;
	MFlowFormBasicInfo getFlowRelationFormBasicInfo(Map<String, Object> conditions) throws M1Exception;
	MNoFlowForm getNoFlowLightForm(Map<String, Object> conditions) throws M1Exception; 
	
	/**
	 * Returns the resulting form in full, not just a status message.
	 */
	MNoFlowForm saveAndCopyFlowForm(Map<String, Object> conditions) throws M1Exception;

	MFormQueryReportTree getFormQueryTree(Map<String, Object> conditions) throws M1Exception;

	/**
	 * Paging is passed by position, while the search filters go in the conditions map.
	 */
	MPageData<MNoflowFormDataItem> searchFormData(long formId,long masterId,String formViewId, Map<String, Object> conditions, int pageNo, int pageSize) throws M1Exception;

	
	/**
	 * 搜索模版
	 * @param conditions
	 * @return
	 */
	MFormQueryReport searchForm(Map<String, Object> conditions) throws M1Exception;
	
	/**
	 * Both ids are plain longs, so no null can be passed for them.
	 */
	MNoFlowFormBasicInfo getBasicInfo(long formId, long relationId) throws M1Exception;
	
	/**
	 * 按版本刷新数据
	 */
	MPageData<MNoflowFormDataItem> loadMoreFormDataForLatestVersion(Map<String, Object> params) throws M1Exception; 


	/**
	 * 刷新关联协同
	 */
	MPageData<MCollaborationListItem> loadRelationCollForLatestVersion(Map<String, Object> params) throws M1Exception;
	
	/**
	 * 锁定
	 */
	MResultMessage setLock(String recordId,String userid,String keyForField, boolean lock) throws M1Exception;
}
