/*
 * Forwards workflow operations to the server through MWorkflowManagerImpl: node permissions,
 * cancel, track, take back, hasten, signatures, handling records, condition nodes and member
 * lists. Every method follows the same steps. It casts the activity's application to
 * M1ApplicationContext and builds a new request executor from it with
 * CreateRequestExecutorFactory. It then wraps the executor in a new MWorkflowManagerImpl, passes
 * its arguments through unchanged and returns the provider's result as received. Nothing is kept
 * between calls, so each call creates its own executor and no call order is required.
 */
package com.rentedex.mobile.android.biz.workflow;

import com.rentedex.apps.m1.common.parameters.workflow.MSelectConditionInfoParameter;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.workflow.MFlowMemberState;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MMoreSignSelectMembers;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.common.vo.workflow.MSignature;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.workflow.MWorkflowManager;
import com.rentedex.mobile.android.provider.common.workflow.impl.MWorkflowManagerImpl;

import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can be shared, or a new one made for each call.
 */
public class WorkflowManager
{

	/******************* 方法一：更具模块类型和affairId获取节点权限列表 ***********************/
	public MList<MNodePermission> getNodePermissionsByAffairID(int moduleType, long affairId, BaseActivity mContext)
	        throws M1Exception {
		
		// The cast throws ClassCastException if the application is not an M1ApplicationContext.
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
		        
		// The factory throws M1Exception with code 1 when no biz URL is configured, so the method
		// fails before any request is made.
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // The list is returned without a null or empty check.
        MList<MNodePermission> result = workFlowManager.getNodePermissionsByAffairID(moduleType, affairId); // 调用服务么接口
        
		return result;
	}

	/******************* 方法二：后台撤销流程方法 如果是成功表示成功,不成功抛出exception ***********************/
	public MBoolean transCancelFlow(int moduleType, String typeStr, String comment, long summaryID, long affairId,
	        BaseActivity mContext) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		// Exceptions from the factory or the provider propagate to the caller unchanged.
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // typeStr and comment are passed through untouched, and the MBoolean is returned as
        // received.
        MBoolean result = workFlowManager.transCancelFlow(moduleType, typeStr, comment, summaryID, affairId); // 调用服务么接口
        
		return result;
	}

	/**
	 * 跟踪流程
	 * 
	 * @param affairID
	 *            affairID
	 * @param summaryId
	 *            summaryID
	 * @param oldTrackType
	 *            原跟踪类型
	 * @param newTrackType
	 *            新跟踪类型
	 * @param trackUsersId
	 *            跟踪人员list
	 * @param senderID
	 *            发起人ID
	 * @param mContext
	 * @return 表示成功或失败(true or false)
	 * @throws M1Exception
	 */
	public MBoolean transTrackFlow(long affairID, long summaryId, String oldTrackType, String newTrackType,
	        List<String> trackUsersId, long senderID, BaseActivity mContext) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // The old and new track types and the user id list are forwarded as given, without any
        // check here.
        MBoolean result = workFlowManager.transTrackFlow(affairID, summaryId, oldTrackType, newTrackType,
                trackUsersId, senderID); // 调用服务么接口
        
		return result;
	}

	/**
	 * Takes the same arguments as transTackBackFlowNew, but the reply comes back as a plain
	 * MString instead of an MResultMessage.
	 */
	public MString transTackBackFlow(int moduleType, long summaryID, long affairId, boolean isSaveOpinion, BaseActivity mContext)
	        throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        MString result = workFlowManager.transTackBackFlow(moduleType, summaryID, affairId, isSaveOpinion); // 调用服务么接口
        
		return result;
	}

	/**
	 * 获取处理详细
	 * 
	 * @param moduleType
	 *            业务类型
	 * @param affairId
	 *            affairid
	 * @param mContext
	 * @return 返回结果 处理明细
	 * @throws M1Exception
	 */
	public MList<MHandleOperationElement> getFlowOperates(int moduleType, long affairId,BaseActivity mContext) throws M1Exception {
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // Returns the handling records for one affair in the provider's own list type.
        MList<MHandleOperationElement> result = workFlowManager.getFlowOperates(moduleType, affairId); // 调用服务么接口
        
		return result;
	}

	/**
	 * 根据条件URL 获取节点信息
	 * 
	 * @param parameters
	 * @param mContext
	 * @return 节点信息列表
	 * @throws M1Exception
	 */
	public MFlowNodeSelectConditionInfo getSelectConditionsAndNodesInfo(MSelectConditionInfoParameter parameters,BaseActivity mContext) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // The parameter object is forwarded whole, so the caller must fill in any condition fields
        // it needs.
        MFlowNodeSelectConditionInfo result = workFlowManager.getSelectConditionsAndNodesInfo(parameters); // 调用服务么接口
        
		return result;
	}

	/******************* *********根据当前的用户id获取本人的蒙版签章*****************/
	public MList<MSignature> getMsignatureList(long userId,BaseActivity baseactivity) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) baseactivity.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // userId selects whose signatures are listed. Results are not cached, so every call goes
        // to the provider afresh.
        MList<MSignature> result = workFlowManager.getMsignatureList(userId); // 调用服务么接口
        
		return result;
	}

	public MString getMsignature(long userId, long signatureId, String password,BaseActivity baseactivity) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) baseactivity.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // The password is handed to the provider together with the user and signature ids. The
        // MString result is returned as given.
        MString result = workFlowManager.getMsignature(userId,signatureId,password); // 调用服务么接口
        
		return result;
	}

	/**
	 * @return 选择结果
	 * @param deptsId
	 * @param mContext
	 * @throws M1Exception
	 */
	public MList<MMoreSignSelectMembers> getMoreSignSelectPersons(List<String> deptsId, BaseActivity mContext)
	        throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // deptsId is forwarded as given, so an empty list reaches the provider unchanged.
        MList<MMoreSignSelectMembers> result = workFlowManager.getMoreSignSelectPersons(deptsId); // 调用服务么接口
        
		return result;
	}
	
	public MResultMessage transTackBackFlowNew(int moduleType, long summaryID, long affairId, boolean isSaveOpinion, BaseActivity mContext) throws M1Exception {
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        MResultMessage result = workFlowManager.transTackBackFlowNew(moduleType,summaryID,affairId,isSaveOpinion); // 调用服务么接口
        
		return result;
	}
	
	public MFlowMemberState  getPressMemberList(int module, long moduleID,long affairId,int from, Map<String,Object> biMap, BaseActivity mContext) throws M1Exception{
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
		
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
		
		// module, moduleID, affairId, from and biMap are forwarded in that order, without any
		// check.
		MFlowMemberState result = workFlowManager.getPressMemberList(module,moduleID,affairId,from,biMap); // 调用服务么接口
	
		return result;
		
	}
	
	public MResultMessage transHastenFlow(String processId, int moduleType, String nodeID, List<String> persons, Map<String, Object> biMap, BaseActivity mContext) throws M1Exception{
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
		
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
		
		// persons and biMap go to the provider unchanged, and its MResultMessage is passed back as
		// received.
		MResultMessage result = workFlowManager.transHastenFlow(processId,moduleType,nodeID,persons,biMap); // 调用服务么接口
		
		return result;
	}
	
	public MList<MHandleOperationElement> getCreateFlowOperates(Map<String,Object> extmap,BaseActivity mContext) throws M1Exception{
		
		M1ApplicationContext m1Con = (M1ApplicationContext) mContext.getApplication();
        
		MWorkflowManager workFlowManager = new MWorkflowManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(m1Con)); // 和服务器进行连接
        
        // extmap is the only input, and its keys are not checked here.
        MList<MHandleOperationElement> result = workFlowManager.getCreateFlowOperates(extmap); // 调用服务么接口
        
		return result;
		
	}
	
}
