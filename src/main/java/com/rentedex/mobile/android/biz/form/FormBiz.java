/*
 * Passes form requests from screens to the form manager: basic info; paged, refreshed and searched
 * form data; loading and saving no-flow forms; copy-saving; deletion; lock toggling; and
 * collaborations related to a form. Each method casts the given activity's application to
 * M1ApplicationContext, builds a request executor from it through CreateRequestExecutorFactory,
 * wraps that executor in a new MFormManagerImpl and returns the manager's answer unchanged. The
 * class has no fields, so calls share no state and need no set order. An M1Exception from the
 * manager reaches the caller untouched.
 */
package com.rentedex.mobile.android.biz.form;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowForm;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.form.MFormManager;
import com.rentedex.mobile.android.provider.form.impl.MFormManagerImpl;

import java.util.List;
import java.util.Map;

/**
 * 表单数据操作业务逻辑层
 */
public class FormBiz {


    /**
     * description :
     * 获取表单基础信息
     *
     * @param activity
     * @param formID 表单ID
     * @param templateID 模板ID
     * @return com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo
     */
    public MNoFlowFormBasicInfo getBasicInfo(BaseActivity activity, long formID, long templateID) throws M1Exception {
        // The cast throws ClassCastException unless the activity's application is an
        // M1ApplicationContext. This precondition applies to every method in this class.
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // formID and templateID reach the manager in that order, and its basic info object is
        // returned directly.
        return formProvider.getBasicInfo(formID, templateID);
    }

    /**
     * description :
     *单据表单数据加载更多
     *
     * @param activity
     * @param formID 表单ID
     * @param templateID 模板ID
     * @param sortStr 排序字段
     * @param lastDataID 上一页最后一条数据ID
     * @param startIndex 分页开始位置
     * @param size 分页长度
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.form.vo.MNoflowFormDataItem>
     */
    public MPageData<MNoflowFormDataItem> loadMoreFormData(BaseActivity activity, long formID, long templateID,
                                                           String sortStr, long lastDataID, int startIndex, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The paging values follow the form and template IDs in the order this method declares
        // them, with sortStr and lastDataID before startIndex and size.
        return formProvider.loadMoreFormData(formID, templateID, sortStr, lastDataID, startIndex, size);
    }

    /**
     * description :
     * 上拉加载最新版本的数据
     *
     * @param activity
     * @param loadMore
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.form.vo.MNoflowFormDataItem>
     */
    public MPageData<MNoflowFormDataItem> loadMoreFormDataForLatestVersion(BaseActivity activity, Map<String, Object> loadMore) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Every loading criterion travels in the single map. This layer neither checks nor adds
        // keys.
        return formProvider.loadMoreFormDataForLatestVersion(loadMore);
    }

    /**
     * description :
     * 下拉刷新
     *
     * @param activity
     * @param formID
     * @param templateID
     * @param sortStr
     * @param lastDataID
     * @param size
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.form.vo.MNoflowFormDataItem>
     */
    public MPageData<MNoflowFormDataItem> refreshFormData(BaseActivity activity, long formID, long templateID,
                                                          String sortStr, long lastDataID, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Unlike loadMoreFormData, no start index is sent. The manager gets formID, templateID,
        // sortStr, lastDataID and size.
        return formProvider.refreshFormData(formID, templateID, sortStr, lastDataID, size);
    }

    /**
     * description :
     * 表单搜索
     *
     * @param activity
     * @param formID 表单ID
     * @param templateID 模板ID
     * @param sortStr 排序字段
     * @param conditions 搜索条件
     * @param startIndex 分页开始位置
     * @param size 分页长度
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.form.vo.MNoflowFormDataItem>
     */
    public MPageData<MNoflowFormDataItem> searchFormData(BaseActivity activity, long formID, long templateID,
                                                         String sortStr, Map<String, Object> conditions, int startIndex, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // The conditions map is passed unchanged, between sortStr and startIndex.
        return formProvider.searchFormData(formID, templateID, sortStr, conditions, startIndex, size);
    }

    /**
     * description :
     * 获取表单数据内容
     *
     * @param activity
     * @param moduleID 模块ID
     * @param moduleType 模块类型
     * @param rightID 权限ID
     * @param viewState 查看状态
     * @param isNew 是否新建
     * @return com.rentedex.apps.m1.form.vo.MNoFlowForm
     */
    public MNoFlowForm getNoFlowForm(BaseActivity activity, long moduleID, int moduleType, String rightID,
                                     int viewState, boolean isNew) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // moduleID, moduleType, rightID, viewState and isNew are forwarded in order, and the isNew
        // flag is not read here.
        return formProvider.getNoFlowForm(moduleID, moduleType, rightID, viewState, isNew);
    }

    /**
     * description :
     * 单据获取表单数据
     *
     * @param activity
     * @param loadConditions
     * @return com.rentedex.apps.m1.form.vo.MNoFlowForm
     */
    public MNoFlowForm getNoFlowLightForm(Map<String, Object> loadConditions, BaseActivity activity) throws M1Exception {
        // Here the activity is the second parameter, the reverse of the other methods in this
        // class, so call sites pass the map first.
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        return formProvider.getNoFlowLightForm(loadConditions);
    }

    /**
     * description :
     * 表单数据保存
     *
     * @param activity
     * @param noFlowForm
     * @return com.rentedex.apps.m1.common.vo.MResultMessage
     */
    public MResultMessage saveNoFlowForm(BaseActivity activity, List<String> noFlowForm) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // The form arrives as a list of strings, and the manager's result message is returned.
        // This layer does not build or validate those strings.
        return formProvider.saveNoFlowForm(noFlowForm);
    }

    /**
     * description :
     * 单据保存 另存为
     *
     * @param activity
     * @param saveParameter
     * @return com.rentedex.apps.m1.form.vo.MNoFlowForm
     */
    public MNoFlowForm saveAndCopyFlowForm(BaseActivity activity, Map<String, Object> saveParameter) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Save-and-copy returns an MNoFlowForm taken directly from the manager, not a result
        // message.
        return formProvider.saveAndCopyFlowForm(saveParameter);
    }

    /**
     * description : 获取无流程关联表单基础信息
     *
     * @param activity
     * @param params
     * @return com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo
     */
    public MNoFlowFormBasicInfo getNoFlowRelationFormBasicInfo(BaseActivity activity, Map<String, Object> params) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // The parameters for the relation form lookup pass through as one map.
        return formProvider.getNoFlowRelationFormBasicInfo(params);
    }

    /**
     * description :
     * 单据删除
     *
     * @param activity
     * @param formBasicId
     * @param dataId
     * @param formTempletId
     * @return com.rentedex.apps.m1.common.vo.MResultMessage
     */
    public MResultMessage transDelFormData(BaseActivity activity, long formBasicId, List<Long> dataId, long formTempletId) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // The list of data IDs is passed between formBasicId and formTempletId. A null or empty
        // list is not checked here.
        return formProvider.transDelFormData(formBasicId, dataId, formTempletId);
    }

    /**
     * description :
     * 根据表单ID 获取关联协同，加载更多
     *
     * @param activity
     * @param formID
     * @param colType
     * @param startIndex
     * @param size
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> loadMoreRelationCollaborationForForm(BaseActivity activity, long formID,
                                                                                  int colType, int startIndex, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // formID, colType, startIndex and size are forwarded in declared order.
        return formProvider.loadMoreRelationCollaborationForForm(formID, colType, startIndex, size);
    }

    /**
     * description :
     * 单据关联协同加载到最新数据
     *
     * @param activity
     * @param loadConditions
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> loadRelationCollForLatestVersion(BaseActivity activity, Map<String, Object> loadConditions) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Related collaborations are loaded using only the conditions map.
        return formProvider.loadRelationCollForLatestVersion(loadConditions);
    }

    /**
     * description :
     * 向下刷新
     *
     * @param activity
     * @param formID
     * @param colType
     * @param size
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> refreshRelationCollaborationForForm(BaseActivity activity, long formID, int colType, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Like refreshFormData, this refresh sends no start index, only formID, colType and size.
        return formProvider.refreshRelationCollaborationForForm(formID, colType, size);
    }

    /**
     * description :
     * 通过条件搜索协同
     *
     * @param activity
     * @param formID
     * @param colType
     * @param searchMethod
     * @param condition
     * @param startIndex
     * @param size
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> searchRelationCollaborationForForm(BaseActivity activity, long formID, int colType, int searchMethod
            , String condition, int startIndex, int size) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // When forwarded, searchMethod and condition sit between colType and the two paging
        // values.
        return formProvider.searchRelationCollaborationForForm(formID, colType, searchMethod, condition, startIndex, size);
    }

    /**
     * description :
     * 获取流程关联表单基础信息
     *
     * @param activity
     * @param params
     * @return com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo
     */
    public MFlowFormBasicInfo getFlowRelationFormBasicInfo(BaseActivity activity, Map<String, Object> params) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Unlike getNoFlowRelationFormBasicInfo, the result here is an MFlowFormBasicInfo,
        // returned as the manager gives it.
        return formProvider.getFlowRelationFormBasicInfo(params);
    }

    /**
     * Every identifier is taken as a string, including dataIds, and is forwarded together with the
     * isLock flag unchanged to the form manager. The manager's result message is returned
     * directly.
     */
    public MResultMessage setLock(BaseActivity activity, String formId, String dataIds, String templateId, boolean isLock)
            throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        MFormManager formProvider = new MFormManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        return formProvider.setLock(formId, dataIds, templateId, isLock);
    }
}
