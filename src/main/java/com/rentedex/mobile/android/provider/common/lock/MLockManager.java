package com.rentedex.mobile.android.provider.common.lock;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.m1.base.error.M1Exception;

import java.util.List;

/**
 * 流程、协同、公文、表单数据的加锁与解锁。
 */
public interface MLockManager {

    /**
     * 流程公用锁
     */
    public MResultMessage lockWorkflowProcess(Long moduleId, Long instanceId, int subject) throws M1Exception;

    /**
     * 流程公用解锁
     */
    public MResultMessage unlockWorkFlowProcess(Long moduleId, Long processId, List<String> affairIds) throws M1Exception;

    /**
     * 解锁协同
     */
    public MResultMessage unlockCollaboration(Long affairId) throws M1Exception;

    /**
     * 公文解锁
     */
    public MResultMessage unLockEdoc(Long edocId, String formDataId) throws M1Exception;

    /**
     * 加锁表单数据
     */
    public MResultMessage lockFormData(Long masterDataId) throws M1Exception;

    /**
     * 解锁表单数据
     */
    public MResultMessage unlockFormData(Long masterDataId) throws M1Exception;

    /**
     * 公文发文加锁
     */
    public MResultMessage lockEdocIssuing(Long edocId, String bindOpinionCtr) throws M1Exception;
}
