/*
 * Forwards lock and unlock requests for workflow processes, collaborations, edocs, form data and
 * edoc issuing to an MLockManager, and returns its MResultMessage untouched. Every method repeats
 * the same three steps: cast the activity's Application to M1ApplicationContext, build a request
 * executor from it with CreateRequestExecutorFactory, and wrap that executor in a new
 * MLockManagerImpl. No field is kept, so calls share no state. This class does not pair lock and
 * unlock calls; callers must match them.
 */
package com.rentedex.mobile.android.biz.common.lock;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.lock.MLockManager;
import com.rentedex.mobile.android.provider.common.lock.impl.MLockManagerImpl;

import java.util.List;

public class LockBiz {   
    //流程公用锁
	public MResultMessage lockWorkflowProcess(Long moduleId,Long instanceId,int subject,BaseActivity baseActivity) throws M1Exception{
		    // The cast throws ClassCastException before any request is made if the activity's
		    // application is not an M1ApplicationContext.
		    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
		    // A new executor and manager are created on every call and dropped on return, so
		    // nothing outlives the call inside this class.
		    MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
	        // Any M1Exception from the manager passes straight to the caller, and the result is
	        // returned without being checked here.
	        MResultMessage result=lockManager.lockWorkflowProcess(moduleId,instanceId,subject);
	        return result;
	}
	//流程公用解锁
	public MResultMessage unlockWorkFlowProcess(Long moduleId,Long processId,List<String> affariId,BaseActivity baseActivity) throws M1Exception{
	    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
	    MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // The affariId list is passed on as given, so an empty or null list reaches the manager
        // unchanged.
        return lockManager.unlockWorkFlowProcess(moduleId,processId,affariId);
	}
	//公用解锁协同
	public MResultMessage unlockCollaboration(Long affairId,BaseActivity baseActivity) throws M1Exception{
	    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return lockManager.unlockCollaboration(affairId);
	}
	//公文解锁
	public MResultMessage unLockEdoc(Long edocId, String formDataId,BaseActivity baseActivity)throws M1Exception{
	       M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
            MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
            return lockManager.unLockEdoc(edocId,formDataId);
	}
	//公用加锁表单数据
	public MResultMessage lockFormData(Long masterDataId,BaseActivity baseActivity)throws M1Exception{
	    
	    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return lockManager.lockFormData(masterDataId);
	}
	//公共解锁表单数据
	public MResultMessage unlockFormData(Long masterDataId,BaseActivity baseActivity)throws M1Exception{
	    
	    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return lockManager.unlockFormData(masterDataId);
	}
	
	
	/**
	 * Uses the same build-and-delegate steps as the methods above and passes edocId and
	 * bindOpinionCtr through unaltered.
	 */
	public MResultMessage lockEdocIssuing(Long edocId , String bindOpinionCtr , BaseActivity baseActivity) throws M1Exception{
	    M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MLockManager lockManager = new MLockManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return lockManager.lockEdocIssuing(edocId,bindOpinionCtr);
	}
	
}
