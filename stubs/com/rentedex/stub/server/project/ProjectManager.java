/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.project;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.project.vo.MProjectListItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;

import java.util.ArrayList;
import java.util.List;

/**
 * mProjectManager: the projects a form's related-project field chooses from, from the data
 * section "projects" (projectID, projectName), one page at a time and searched by name.
 */
public class ProjectManager {

	/** 关联项目列表 */
	public MPageData<MProjectListItem> getRelationProjectList(CallContext ctx, int startIndex, int size) {
		ctx.requireSession();
		return Records.page(ctx.getData().list("projects", MProjectListItem.class), startIndex, size);
	}

	/** 搜索项目 (searchType 3 项目名称, the one the picker sends) */
	public MPageData<MProjectListItem> searchProjectList(CallContext ctx, int searchType, String searchCondition,
			int startIndex, int size) {
		ctx.requireSession();
		List<MProjectListItem> found = new ArrayList<MProjectListItem>();
		for (MProjectListItem p : ctx.getData().list("projects", MProjectListItem.class)) {
			if (p.getProjectName() != null && p.getProjectName().contains(searchCondition == null ? "" : searchCondition)) {
				found.add(p);
			}
		}
		return Records.page(found, startIndex, size);
	}
}
