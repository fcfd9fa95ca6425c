package com.rentedex.mobile.android.provider.task;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.task.vo.MFeedbackTaskResult;
import com.rentedex.apps.m1.task.vo.MTask;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
import com.rentedex.apps.m1.task.vo.MTasksListBO;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * MTaskManager接口类
 */
public interface MTaskManager {
	/**
	 * 获取任务列表相关content
	 * @param params
	 * @return
	 */
	public MTaskListAndCount getMTaskListAndConut(Map<String,String> params)throws M1Exception;
	
	/**
	 * 点击更多的时候的接口
	 * @param params 
	 * @return
	 */
	public MList<MTasksListBO> getMMoreTasksList(Map<String, String> params)throws M1Exception;
	
	/**
	 * 任务详情--基本信息
	 * @param param
	 * @return
	 * @throws M1Exception
	 */
	public MTaskDetail getMTaskDetailById(Map<String,String> param)throws M1Exception;
	
	/**
	 * 任务详情--所有评论
	 * @param param
	 * @return
	 */
	public MPageData<MTaskComment> getMTaskOpinions(Map<String, String> param)throws M1Exception;
	
	/**
	 * 获取任务反馈列表
	 * @param param
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MTaskFeedback> getMFeedbackList(Map<String, String> param) throws M1Exception;
	
	/**
	 * 保存任务反馈
	 * @param param
	 * @return
	 * @throws M1Exception
	 */
	public MFeedbackTaskResult saveMTaskFeedback(Map<String, String> param)throws M1Exception;
	
	/**
	 * 新建／修改任务
	 * @param task
	 * @return
	 * @throws M1Exception
	 */
	public MBoolean createOrModifyMTask(MTask task)throws M1Exception;
	
}
