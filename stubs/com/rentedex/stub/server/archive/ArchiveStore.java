/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.archive;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * The document libraries (文档库, section "archiveLibraries": MArchiveLibrary records with their
 * "accountID") and the folders and documents in them (section "archives": MArchive records with
 * the "parentID" of their folder and the "keywords" they are found by). A library's id is the id
 * of its root folder. Type 1 is a folder, 2 a document; permission 1 means it may not be read.
 */
public class ArchiveStore {

	/** 文件夹 */
	public static final int C_iType_Folder = 1;
	/** 搜索：按标题、按关键字、按创建人 (MConstant.C_iArchiveSearchType_*) */
	public static final int C_iSearch_Title = 1;
	public static final int C_iSearch_Keywords = 3;
	public static final int C_iSearch_Creator = 5;

	static class Entry {
		long parentId;
		String keywords;
		MArchive archive;
	}

	private final OfficeData data;
	private final List<MArchiveLibrary> libraries = new ArrayList<MArchiveLibrary>();
	private final List<Long> libraryAccounts = new ArrayList<Long>();
	private final List<Entry> entries = new ArrayList<Entry>();

	public ArchiveStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("archiveLibraries")) {
			libraries.add(data.convert(n, MArchiveLibrary.class));
			libraryAccounts.add(n.path("accountID").asLong());
		}
		for (JsonNode n : data.nodes("archives")) {
			Entry e = new Entry();
			e.parentId = n.path("parentID").asLong();
			e.keywords = n.path("keywords").asText();
			e.archive = data.convert(n, MArchive.class);
			entries.add(e);
		}
	}

	/** The libraries of an account. */
	public synchronized List<MArchiveLibrary> libraries(long accountId) {
		List<MArchiveLibrary> list = new ArrayList<MArchiveLibrary>();
		for (int i = 0; i < libraries.size(); i++) {
			if (libraryAccounts.get(i) == accountId) {
				list.add(libraries.get(i));
			}
		}
		return list;
	}

	/** What a folder holds, folders first; with a project type, only what has that type. */
	public synchronized List<MArchiveListItem> children(long folderId, String projectTypeId) {
		entry(folderId);
		List<MArchiveListItem> folders = new ArrayList<MArchiveListItem>();
		List<MArchiveListItem> documents = new ArrayList<MArchiveListItem>();
		for (Entry e : entries) {
			if (e.parentId != folderId) {
				continue;
			}
			if (projectTypeId != null && projectTypeId.length() > 0 && !projectTypeId.equals(e.archive.getProjectTypeId())) {
				continue;
			}
			MArchiveListItem row = row(e);
			(row.getType() == C_iType_Folder ? folders : documents).add(row);
		}
		folders.addAll(documents);
		return folders;
	}

	/** 档案详情 */
	public synchronized MArchive archive(long archiveId) {
		Entry e = entry(archiveId);
		MArchive a = data.getMapper().convertValue(e.archive, MArchive.class);
		a.setChildrenFileNum(count(archiveId));
		a.setPathString(path(e));
		if (a.getAttachmentList() == null) {
			a.setAttachmentList(new ArrayList<MAttachment>());
		}
		if (a.getAssociateDocumentList() == null) {
			a.setAssociateDocumentList(new ArrayList<MAssociateDocument>());
		}
		return a;
	}

	/** The documents under a folder (at any depth) whose title, keywords or creator's name hold the text. */
	public synchronized List<MArchiveListItem> search(long folderId, int category, String text) {
		List<MArchiveListItem> list = new ArrayList<MArchiveListItem>();
		for (Entry e : entries) {
			if (e.archive.getType() == C_iType_Folder || !under(e, folderId)) {
				continue;
			}
			String field = category == C_iSearch_Keywords ? e.keywords
					: category == C_iSearch_Creator ? e.archive.getCreatorName() : e.archive.getTitle();
			if (field != null && field.contains(text)) {
				list.add(row(e));
			}
		}
		return list;
	}

	private MArchiveListItem row(Entry e) {
		MArchiveListItem row = data.getMapper().convertValue(e.archive, MArchiveListItem.class);
		row.setClassType(MArchiveListItem.class.getSimpleName());
		row.setChildrenFileNum(count(e.archive.getArchiveID()));
		row.setPathString(path(e));
		return row;
	}

	private Entry entry(long archiveId) {
		for (Entry e : entries) {
			if (e.archive.getArchiveID() == archiveId) {
				return e;
			}
		}
		throw new ServerException("-1", "该文档不存在或已被删除");
	}

	private int count(long folderId) {
		int n = 0;
		for (Entry e : entries) {
			if (e.parentId == folderId) {
				n++;
			}
		}
		return n;
	}

	private boolean under(Entry e, long folderId) {
		for (Entry p = e; p != null; p = parent(p)) {
			if (p.parentId == folderId) {
				return true;
			}
		}
		return false;
	}

	private Entry parent(Entry e) {
		for (Entry p : entries) {
			if (p.archive.getArchiveID() == e.parentId) {
				return p;
			}
		}
		return null;
	}

	/** 路径: the folder titles from the library down, "/" between them */
	private String path(Entry e) {
		StringBuilder b = new StringBuilder();
		for (Entry p = parent(e); p != null; p = parent(p)) {
			b.insert(0, "/" + p.archive.getTitle());
		}
		return b.length() == 0 ? "/" : b.toString();
	}
}
