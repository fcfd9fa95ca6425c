package com.rentedex.mobile.android.provider.project;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.project.vo.MProjectListItem;
import com.rentedex.apps.m1.project.vo.MProjectType;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MProjectManager接口类
 */
public interface MProjectManager {
	/**
	 * 获取关联项目列表
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MProjectListItem> getRelationProjectList(int startIndex, int size) throws M1Exception;
	
	/**
	 * 获取项目分类
	 * @return
	 * @throws M1Exception
	 */
	public MList<MProjectType> getProejctTypeList()throws M1Exception;
	
	/**
	 * 搜索
	 * @param searchType
	 * @param searchCondition
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MProjectListItem> searchProjectList(int searchType, String searchCondition, int startIndex, int size) throws M1Exception;
}
