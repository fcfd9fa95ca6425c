/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.archive;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;

import java.util.List;

/**
 * mArchiveManager: the document libraries of the caller's account, the folders and documents in
 * them, and the search in a folder ({@link ArchiveStore}). fromId names the screen asking (e.g. 6,
 * the association picker); it does not change what is listed.
 */
public class ArchiveManager {

	/** 文档库 */
	public MList<MArchiveLibrary> getArchiveLibraries(CallContext ctx, long accountId, int fromId) {
		ctx.requireSession();
		MList<MArchiveLibrary> result = new MList<MArchiveLibrary>();
		result.setValue(ctx.store(ArchiveStore.class).libraries(accountId));
		return result;
	}

	/** 文件夹内容 */
	public MPageData<MArchiveListItem> getArchiveList(CallContext ctx, long libraryId, int fromId, int startIndex, int pageSize) {
		return getArchiveListByProjectType(ctx, libraryId, fromId, startIndex, pageSize, null);
	}

	/** 文件夹内容 (of one project type when property is given) */
	public MPageData<MArchiveListItem> getArchiveListByProjectType(CallContext ctx, long libraryId, int fromId,
			int startIndex, int pageSize, String property) {
		ctx.requireSession();
		return Records.page(ctx.store(ArchiveStore.class).children(libraryId, property), startIndex, pageSize);
	}

	public MArchive getArchiveByID(CallContext ctx, long archiveId) {
		ctx.requireSession();
		return ctx.store(ArchiveStore.class).archive(archiveId);
	}

	/**
	 * 搜索: the first search property is the text; categoryId 1 searches titles, 3 keywords, 5 creators; the
	 * fourth argument is the folder searched in.
	 */
	public MPageData<MArchiveListItem> searchArchive(CallContext ctx, List<String> searchProperty, int fromId,
			int categoryId, long folderId, int startIndex, int pageSize) {
		ctx.requireSession();
		String text = searchProperty == null || searchProperty.isEmpty() ? "" : searchProperty.get(0).trim();
		return Records.page(ctx.store(ArchiveStore.class).search(folderId, categoryId, text), startIndex, pageSize);
	}
}
