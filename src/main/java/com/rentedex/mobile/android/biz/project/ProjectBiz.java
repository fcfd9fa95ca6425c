/*
 * Wraps the project manager for three remote lookups: the paged list of projects shared with
 * others, the list of project types, and a paged search by type and text. Each method makes its
 * own manager from the activity's application and passes its arguments through unchanged, so
 * paging and search rules belong to the manager.
 */
package com.rentedex.mobile.android.biz.project;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.project.vo.MProjectListItem;
import com.rentedex.apps.m1.project.vo.MProjectType;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.project.MProjectManager;
import com.rentedex.mobile.android.provider.project.impl.MProjectManagerImpl;

/**
 * 协作功能处理
 */
public class ProjectBiz {
	/**
	 * 和别人的协作
	 *获取协作 列表
	 * @throws M1Exception
	 */
	public MPageData<MProjectListItem>getRelationProjectList(int currentpage, int pagesize,BaseActivity activity)throws M1Exception{

		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MProjectManager projectManager = new MProjectManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // currentpage and pagesize go on as given, with no range check here, so zero or negative
        // values reach the manager.
        MPageData<MProjectListItem> result = projectManager.getRelationProjectList(currentpage, pagesize);
        return result;

	}
	/**
	 * Takes no filter, and the activity is needed only to reach the application context.
	 */
	public MList<MProjectType> getProejctTypeList(BaseActivity activity) throws M1Exception
	{

		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MProjectManager projectManager = new MProjectManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return projectManager.getProejctTypeList();

	}

	/**
	 * 搜索协作列表
	 *
	 * @param taskType  搜索类型
	 * @param condition
	 * @param pageNum
	 * @param pageSize
	 * @param activity
	 * @throws M1Exception
	 */

	public MPageData<MProjectListItem> searchProjectList(int taskType,String condition,int pageNum,int pageSize,BaseActivity activity)throws M1Exception{

		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MProjectManager projectManager = new MProjectManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // taskType, condition, pageNum and pageSize are forwarded without checks, and a null
        // condition is passed on as is.
        return projectManager.searchProjectList(taskType,condition,pageNum,pageSize);

	}
}
