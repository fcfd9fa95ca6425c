/*
 * Turns screen requests about collaborations, workflow nodes, common phrases and praise into calls
 * on provider managers, and also orders and pages workflow node members locally. Every networked
 * method follows the same path: it casts the caller's activity application to
 * M1ApplicationContext, asks CreateRequestExecutorFactory for a request executor built from it,
 * wraps that executor in a new collaboration, workflow or common phrase manager, and returns the
 * manager's result unchanged. The class has no fields, so calls share no state and may come in any
 * order, and each call builds its own manager and executor. Any M1Exception thrown by a manager is
 * not caught here and reaches the caller.
 */
package com.rentedex.mobile.android.biz.flow;

import android.app.Activity;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.MEachAffairCount;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MPraiseInfo;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.provider.collaboration.MCollaborationManager;
import com.rentedex.mobile.android.provider.collaboration.impl.MCollaborationManagerImpl;
import com.rentedex.mobile.android.provider.common.phrase.MCommonPhraseManager;
import com.rentedex.mobile.android.provider.common.phrase.impl.MCommonPhraseManagerImpl;
import com.rentedex.mobile.android.provider.common.workflow.MWorkflowManager;
import com.rentedex.mobile.android.provider.common.workflow.impl.MWorkflowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:
 * 协同业务处理类
 */
public class FlowBiz {

    /**
     * Description:
     * 预新建一个协同
     *
     * @param summaryID  协同ID
     * @param affairID   待办ID
     * @param templateID 模板ID
     * @param fatherActivity 调取activity
     * @return com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate
     */
    public MCollaborationTemplate preCreateCollaboration(long summaryID, long affairID, long templateID,
                                                         BaseActivity fatherActivity) throws M1Exception {
        // The activity's application must be an M1ApplicationContext, otherwise this cast throws
        // ClassCastException. The same precondition holds in every method below that takes an
        // activity.
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The summary, affair and template IDs go to the manager in the order received, and its
        // template is returned as is.
        return mCollaborationManager
                .preCreateCollaboration(summaryID, affairID, templateID);
    }

    /**
     * Description:
     * 预新建一个协同,根据风格
     * @param parmsMap 输入参数集合
     * @param fatherActivity 调用Activity
     * @return com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate
     */
    public MCollaborationTemplate preCreateCollWithStyle(Map<String, Object> parmsMap, BaseActivity fatherActivity)
            throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager manager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // The parameter map is forwarded intact. Its keys are read by the manager, not by this
        // layer.
        return manager.preCreateCollWithStyle(parmsMap);
    }

    /**
     * Description:
     * 加载更多
     * @param affairState 列表导航ID
     * @param lastestID 最新数据的ID
     * @param startIndex 分页开始位置
     * @param size  分页长度
     * @param fatherActivity 调用Activity
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> loadMoreColList(int affairState, long lastestID, int startIndex, int size,
                                                             BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The arguments are forwarded in declared order: affairState, lastestID, startIndex, then
        // size.
        return mCollaborationManager.loadMoreColList(affairState, lastestID,
                startIndex, size);
    }

    /**
     * Description:
     * 列表向下刷新
     * @param affairState 列表导航ID
     * @param startIndex 未使用
     * @param size 分页长度
     * @param lastestID 刷新最新数据的ID
     * @param fatherActivity  调用Activity
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> refreshCollaborationList(int affairState, int startIndex, int size,
                                                                      long lastestID, BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // Only affairState, size and lastestID reach the manager. Size is passed before lastestID,
        // which differs from this method's own parameter order.
        return mCollaborationManager.refreshCollaborationList(affairState, size,
                lastestID);
    }

    /**
     * Description:
     * 协同搜索
     * @param affairState 搜索导航ID
     * @param searchMethod 搜索方式
     * @param condition 搜索条件
     * @param pageSize  分页长度
     * @param startIndex 分页开始位置
     * @param fatherActivity 调用Activity
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem>
     */
    public MPageData<MCollaborationListItem> searchCollaborationList(int affairState, int searchMethod, String condition,
                                                                     int pageSize, int startIndex, BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The manager takes pageSize before startIndex, matching this method's order. Both are
        // ints, so swapping them at a call site would compile and request the wrong page.
        return mCollaborationManager.searchCollaborationList(affairState,
                searchMethod, condition, pageSize, startIndex);
    }

    /**
     * Description:
     * 获取流程节点信息
     * @param module  模块ID
     * @param summaryId 协同ID
     * @param affairId 待办ID
     * @param from  来源
     * @param docResId 文档资源ID
     * @param baseObjectId 基础对象ID
     * @param refColSummaryId 关联协同ID
     * @param fatherActivity 调取Activity
     * @return com.rentedex.apps.m1.common.vo.workflow.MFlowNode
     * @throws M1Exception
     */
    public MFlowNode getFlowNode(int module, long summaryId, long affairId, int from, String docResId, String baseObjectId,
            String refColSummaryId,
            BaseActivity fatherActivity) throws M1Exception {

        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        // Unlike the other collaboration lookups, node data comes from the workflow manager.
        // Nothing here checks the three string IDs before forwarding them.
        MWorkflowManager workFlowManager = new MWorkflowManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        MFlowNode flowNode = workFlowManager.getFlowNodes(module, summaryId, affairId, from, docResId, baseObjectId,
                refColSummaryId);

        return flowNode;
    }

    /**
     * Description:
     * 获取节点权限
     * @param accountId  单位ID
     * @param fatherActivity 调取Activity
     * @return com.rentedex.apps.m1.common.vo.datatype.MList<com.rentedex.apps.m1.common.vo.workflow.MNodePermission>
     */
    public MList<MNodePermission> getNodePermissions(long accountId, BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        // This uses the collaboration manager, not the workflow manager used by getFlowNode, even
        // though both concern workflow nodes.
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        return mCollaborationManager
                .getNodePermissions(accountId);
    }

    /**
     * Description:
     * 新建协同
     *
     * @param col            新建协同参数
     * @param fatherActivity 调取activity
     * @return com.rentedex.apps.m1.common.vo.datatype.MBoolean
     */
    public MBoolean createFlow(MCollaborationParameter col, BaseActivity fatherActivity) throws M1Exception {

        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // Creation goes through the manager's transCreateCollaboration, and the MBoolean it yields
        // is returned without being inspected here.
        return mCollaborationManager.transCreateCollaboration(col);
    }

    /**
     * Description:
     * 获取常用语集合
     *
     * @param fatherActivity 调取activity
     * @return com.rentedex.apps.m1.common.vo.datatype.MList<com.rentedex.apps.m1.common.vo.MCommonPhrase>
     */
    public MList<MCommonPhrase> getMCommonPhraseList(BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCommonPhraseManager mCommonPhraseManager = new MCommonPhraseManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // Phrases come from a separate common phrase manager, which needs nothing beyond the
        // executor.
        return mCommonPhraseManager.getCommonPhraseList();
    }

    /**
     * Description:
     * 处理协同
     *
     * @param handleParameter 处理参数
     * @param fatherActivity  调取Activity
     * @return com.rentedex.apps.m1.common.vo.MResultMessage
     * @throws M1Exception
     */
    public MResultMessage transHandleCollaboration(MHandleCollaborationParameter handleParameter, BaseActivity fatherActivity)
            throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager mCollaborationManager = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The whole handle parameter object is passed through. This layer neither reads nor adds
        // any of its values.
        return mCollaborationManager.transHandleCollaboration(handleParameter);
    }


    /**
     * Description:
     * 获取协同详情 意见列表
     * @param affairId 待办ID
     * @param moduleId 模块ID
     * @param length 分页长度
     * @param startIndex 分页开始位置
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.common.vo.opinion.MOpinion>
     */
    public MPageData<MOpinion> getCollaborationOpinions(long affairId, long moduleId, int length, int startIndex,
                                                        BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // affairId, moduleId, length and startIndex go through in declared order, so length comes
        // before the start position.
        return colProvider.getCollaborationOpinions(affairId, moduleId, length, startIndex);
    }


    /**
     * Description: 获取协同 其他地方查看
     * @param mGetCollaborationParam
     * @param fatherActivity
     * @return
     * @throws M1Exception
     */
    public MCollaboration getCollaborationFromOther(MGetCollaborationParameter mGetCollaborationParam,
                                                    BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The query object is forwarded intact, and the manager's MCollaboration is returned.
        return colProvider.getCollaborationFromOther(mGetCollaborationParam);
    }

    /**
     * Description:
     * 获取协同待办数量
     * @param fatherActivity 调取Activity
     * @return com.rentedex.apps.m1.common.vo.MEachAffairCount
     */
    public MEachAffairCount getMCollaborationCount(BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // Nothing here caches the counts, so every call asks a newly built manager.
        MEachAffairCount mEachAffairCount = colProvider.getMCollaborationCount();

        return mEachAffairCount;
    }


    /**
     * Description:
     * 转发协同
     * @param params  转发所需参数
     * @param fatherActivity
     * @return com.rentedex.apps.m1.common.vo.datatype.MBoolean
     * @throws M1Exception
     */
    public MBoolean transForwardMCollaboration(Map<String, Object> params, BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The forward parameters pass through as one map, and the manager decides which keys it
        // needs.
        return colProvider.transForwardMCollaboration(params);
    }

    /**
     *
     * <pre>
     * 根据参数获取协同的多正文内容
     * </pre>
     *
     * @param params
     *            查询参数
     * @return
     * @throws M1Exception
     */
    public MContent getMutiContentByIndex(Map<String, Object> params, BaseActivity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        // The params map carries every lookup value. This method only picks the collaboration
        // manager to answer it.
        return colProvider.getMutiContentByIndex(params);
    }


    /**
     *
     * <pre>
     * 获取点赞信息，未实现，始终返回 null
     * </pre>
     * @param params
     * @return
     * @throws M1Exception
     */
    public MPraiseInfo getPraiseInfoByCommentID(Map<String, Object> params) throws M1Exception {
        return null;
    }

    /**
     *
     * <pre>
     * 根据 点赞的状态处理点赞请求
     * </pre>
     *
     * @param params
     * @return
     * @throws M1Exception
     */
    public MResultMessage handlePraiseHandleByStatus(Map<String, Object> params, Activity fatherActivity)
            throws M1Exception {
        // This method accepts a plain Activity rather than BaseActivity, so any Activity whose
        // application is an M1ApplicationContext works here.
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));
        return colProvider.handlePraiseHandleByStatus(params);
    }


    /**
     * 代理人下分页查询
     * @param affairState
     * @param lastestID
     * @param startIndex
     * @param size
     * @param params
     * @return
     */
    public MPageData<MCollaborationListItem> loadMoreColListForOther(int affairState, long lastestID,
                                                                     int startIndex, int size, Map<String, String> params, Activity fatherActivity) throws M1Exception {
        M1ApplicationContext application = (M1ApplicationContext) fatherActivity.getApplication();
        MCollaborationManager colProvider = new MCollaborationManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(application));

        // This method also takes a plain Activity. The String-to-String params map is passed after
        // the four paging values.
        return colProvider.loadMoreColListForOther(affairState, lastestID,
                startIndex, size, params);
    }

    /**
     * Description:
     * 流程节点list分批获取，待办在前已办在后，每页20条
     * @param list 流程节点list集合
     * @param listView 下拉组件
     * @return com.rentedex.apps.m1.common.vo.MPageData<com.rentedex.apps.m1.common.vo.workflow.MNodeMember>
     */
    public MPageData<MNodeMember> getNodeInfo(List<MNodeMember> list, RefreshListLayout listView) {

        // page stays null when list is null or empty, so callers must handle a null result and not
        // only an empty page.
        MPageData<MNodeMember> page = null;
        List<MNodeMember> data = new ArrayList<>();
        if (list != null && list.size() > 0) {
            List<MNodeMember> todo = new ArrayList<>();
            List<MNodeMember> done = new ArrayList<>();
            for (MNodeMember node : list) {
                // Members whose memberState is not 1 fall into neither bucket, so they are dropped
                // from the result and from the caller's list.
                if (node.getMemberState() == 1) {
                    // Among kept members, any handleState other than 1 counts as pending and goes
                    // first, and handleState 1 goes after. Each bucket keeps its input order.
                    if (node.getHandleState() != 1) {
                        todo.add(node);
                    } else {
                        done.add(node);
                    }
                }
            }
            // This rewrites the caller's list in place. Afterwards it holds only the kept members,
            // pending ones first, and the caller sees that reordering.
            list.clear();
            list.addAll(todo);
            list.addAll(done);

            page = new MPageData<>();
            // If every member was dropped, the page reports total 0 with an empty data list
            // instead of being null.
            if(list == null || list.size() == 0){
                page.setTotal(0);
            } else {
                page.setTotal(list.size());
                // The start index comes from the list widget and must be between 0 and the
                // filtered size. A larger value makes subList throw IndexOutOfBoundsException.
                int curStartIndex = listView.getStartIndex();
                // The page size is fixed at 20. With 45 kept members, a start of 20 gives
                // 20+20=40, below 45, so subList(20,40); a start of 40 gives 60, not below 45, so
                // subList(40,45) returns the last 5.
                if (curStartIndex + 20 < list.size()) {
                    // subList returns a view backed by list, so a later structural change to the
                    // caller's list invalidates the page data returned here.
                    data = list.subList(curStartIndex, curStartIndex + 20);
                } else {
                    data = list.subList(curStartIndex, list.size());
                }
            }
            page.setDataList(data);
        }
        return page;
    }
}
