/*
 * Defines the workflow calls the client can make to the server. Queries return press members, node
 * permissions, operation lists, branch conditions, flow nodes and signatures. Actions take back,
 * cancel, track, hasten or step back a flow. Every method declares M1Exception as its failure
 * path. Results come back as wrapper objects such as MList, MString, MBoolean or MResultMessage
 * rather than raw values. MWorkflowManagerImpl sends each method's name as a literal string, so
 * renaming a method here does not change what is requested.
 */
package com.rentedex.mobile.android.provider.common.workflow;

import com.rentedex.apps.m1.common.parameters.workflow.MSelectConditionInfoParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.workflow.MFlowMemberState;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MMoreSignSelectMembers;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.common.vo.workflow.MSignature;
import com.rentedex.m1.base.error.M1Exception;

import java.util.List;
import java.util.Map;

public interface MWorkflowManager {

    /**
     * The arguments map goes to the server as the fifth positional value, after moduleType,
     * summaryID, caseID and appType.
     */
    public MFlowMemberState getPressMemberList(int moduleType, long summaryID, long caseID, int appType, Map<String, Object> arguments)
            throws M1Exception;

    public MList<MNodePermission> getNodePermissionsByAffairID(int moduleType, long affairID) throws M1Exception;

    public MList<MHandleOperationElement> getCreateFlowOperates(Map<String, Object> paramsMap) throws M1Exception;

    /**
     * The server receives these four values by position, not by name. The implementation labels
     * them appType, affairId, summaryId and trackFlag but sends them in this declared order.
     */
    public MString transTackBackFlow(int moduleType, long summaryID, long affairID, boolean isSaveOpinion)
            throws M1Exception;

    public MFlowNodeSelectConditionInfo getSelectConditionsAndNodesInfo(
            MSelectConditionInfoParameter selectConditionInfoParam) throws M1Exception;

    public MList<MSignature> getMsignatureList(long userID) throws M1Exception;

    public MList<MMoreSignSelectMembers> getMoreSignSelectPersons(List<String> nodeId) throws M1Exception;

    /**
     * 获取流程图
     *
     * @throws M1Exception
     */
    public MFlowNode getFlowNodes(int appType, long summaryId, long currentNodesId, int editType, String caseId,
                String openFrom, String from) throws M1Exception;

    /**
     * 获取操作列表
     *
     * @return MHandleOperationElement 集合
     * @throws M1Exception
     */
    public MList<MHandleOperationElement> getFlowOperates(int appType, long affairId) throws M1Exception;

    /**
     * The implementation declares the first two slots as int appType and String affairId, yet the
     * values go out in this same order. Only position 0 to 4 reaches the server.
     */
    public MBoolean transCancelFlow(int affairId, String summaryId, String userName, long userId, long affairOver)
            throws M1Exception;

    public MBoolean transTrackFlow(long memberId, long summaryId, String oldTrackFlag, String trackFlag,
                                   List<String> trackMemberId, long deleteFlag) throws M1Exception;

    /**
     * The password is sent as the third positional value, after signatureID and affairID, and the
     * answer comes back wrapped in MString.
     */
    public MString getMsignature(long signatureID, long affairID, String password) throws M1Exception;

    /**
     * Ids arrive as strings here, and paramsMap is sent whole as the last positional value.
     */
    public MResultMessage transHastenFlow(String affairidStr, int appType, String summaryIdStr,
              List<String> receivers, Map<String, Object> paramsMap) throws M1Exception;

    /**
     * Takes the same four values as transTackBackFlow, but answers with an MResultMessage instead
     * of an MString.
     */
    public MResultMessage transTackBackFlowNew(int appType, long affairId, long summaryId, boolean remindSwitch) throws M1Exception;

    /**
     * All inputs travel in one map, so nothing in this signature fixes which keys must be present.
     */
    public MResultMessage transAppointStepBack(Map<String, Object> params) throws M1Exception;
}
