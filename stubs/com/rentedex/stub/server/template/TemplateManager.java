/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.template;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;

/**
 * mTemplateManager: the collaboration templates by folder, and searched by name.
 */
public class TemplateManager {

	/** 模板列表: the folders and templates in a folder (-1 the top), one page. */
	public MPageData<MTemplateListItem> getTemplateList(CallContext ctx, long categoryID, int start, int count) {
		ctx.requireSession();
		return Records.page(ctx.store(TemplateStore.class).inFolder(categoryID), start, count);
	}

	/** 搜索模板 (searchMethod 3 标题) */
	public MPageData<MTemplateListItem> searchTemplate(CallContext ctx, int searchMethod, String searchString, int start,
			int count) {
		ctx.requireSession();
		return Records.page(ctx.store(TemplateStore.class).search(searchString), start, count);
	}
}
