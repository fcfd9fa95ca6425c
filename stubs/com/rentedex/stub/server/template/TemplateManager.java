/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.template;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.flow.FlowStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mTemplateManager: the collaboration templates by folder, searched by name, and those the member
 * used lately.
 */
public class TemplateManager {

	/** 模板列表: the folders and templates in a folder (-1 the top), one page. */
	public MPageData<MTemplateListItem> getTemplateList(CallContext ctx, long categoryID, int start, int count) {
		ctx.requireSession();
		return Records.page(ctx.store(TemplateStore.class).inFolder(categoryID), start, count);
	}

	/** 最近模板: the templates the member has sent collaborations from, the latest first. */
	public MPageData<MTemplateListItem> recentTemplateList(CallContext ctx, Map<String, String> params) {
		long me = ctx.requireSession().getMemberId();
		TemplateStore templates = ctx.store(TemplateStore.class);
		List<MTemplateListItem> list = new ArrayList<MTemplateListItem>();
		for (long id : FlowStore.of(ctx).templatesUsedBy(me)) {
			TemplateStore.Template t = templates.template(id);
			if (t != null) {
				list.add(t.item);
			}
		}
		return Records.page(list, 0, -1);
	}

	/** 搜索模板 (searchMethod 3 标题) */
	public MPageData<MTemplateListItem> searchTemplate(CallContext ctx, int searchMethod, String searchString, int start,
			int count) {
		ctx.requireSession();
		return Records.page(ctx.store(TemplateStore.class).search(searchString), start, count);
	}
}
