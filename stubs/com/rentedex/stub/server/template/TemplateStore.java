/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.template;

import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.stub.server.OfficeData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * The collaboration templates (协同模板) and their folders, from the data section
 * "flowTemplates": folders (itemType 1, parentFolderID, -1 at the top) and templates (itemType
 * 2, belongFolderID) with the title, body, importance and the members their workflow sends to.
 */
public class TemplateStore {

	/** One template or folder. */
	public static class Template {
		public MTemplateListItem item;
		public String content = "";
		public int importLevel = 1;
		/** The members the template's workflow sends to, in order. */
		public List<Long> members = new ArrayList<Long>();
	}

	private final Map<Long, Template> templates = new LinkedHashMap<Long, Template>();

	public TemplateStore(OfficeData data) {
		for (JsonNode n : data.nodes("flowTemplates")) {
			Template t = new Template();
			t.item = data.convert(n, MTemplateListItem.class);
			t.item.setTitle(t.item.getTemplateName());
			t.item.setModuleType(1);
			t.content = n.path("content").asText();
			t.importLevel = n.path("importLevel").asInt(1);
			for (JsonNode m : n.path("members")) {
				t.members.add(m.asLong());
			}
			templates.put(t.item.getTemplateID(), t);
		}
		// 文件夹下的模板数和子文件夹数
		for (Template folder : templates.values()) {
			if (folder.item.getItemType() != MTemplateListItem.C_iTemplateItemType_Folder) {
				continue;
			}
			int childTemplates = 0;
			int childFolders = 0;
			for (Template t : templates.values()) {
				if (t.item.getItemType() == MTemplateListItem.C_iTemplateItemType_Folder
						&& t.item.getParentFolderID() == folder.item.getTemplateID()) {
					childFolders++;
				} else if (t.item.getItemType() == MTemplateListItem.C_iTemplateItemType_Template
						&& t.item.getBelongFolderID() == folder.item.getTemplateID()) {
					childTemplates++;
				}
			}
			folder.item.setChildFolderNum(childFolders);
			folder.item.setChildTemplateNum(childTemplates);
		}
	}

	public synchronized Template template(long id) {
		Template t = templates.get(id);
		return t != null && t.item.getItemType() == MTemplateListItem.C_iTemplateItemType_Template ? t : null;
	}

	/** The folders and then the templates in a folder (categoryID &lt;= 0: the top). */
	public synchronized List<MTemplateListItem> inFolder(long categoryId) {
		long folder = categoryId <= 0 ? -1 : categoryId;
		List<MTemplateListItem> folders = new ArrayList<MTemplateListItem>();
		List<MTemplateListItem> items = new ArrayList<MTemplateListItem>();
		for (Template t : templates.values()) {
			if (t.item.getItemType() == MTemplateListItem.C_iTemplateItemType_Folder) {
				if (t.item.getParentFolderID() == folder || (folder == -1 && t.item.getParentFolderID() <= 0)) {
					folders.add(t.item);
				}
			} else if (t.item.getBelongFolderID() == folder || (folder == -1 && t.item.getBelongFolderID() <= 0)) {
				items.add(t.item);
			}
		}
		folders.addAll(items);
		return folders;
	}

	/** Templates whose name holds the text. */
	public synchronized List<MTemplateListItem> search(String text) {
		List<MTemplateListItem> list = new ArrayList<MTemplateListItem>();
		for (Template t : templates.values()) {
			if (t.item.getItemType() == MTemplateListItem.C_iTemplateItemType_Template
					&& (text == null || t.item.getTemplateName().contains(text.trim()))) {
				list.add(t.item);
			}
		}
		return list;
	}
}
