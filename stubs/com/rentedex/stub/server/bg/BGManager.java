/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.bg;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

/**
 * mBGManager: the business generator's first-level menus (业务应用), from the data section
 * "bgMenus" (MBGMenu records, each with its childMenuList of MBGChildMenu that the business web
 * app lists, see BusinessPages).
 */
public class BGManager {

	/** 业务应用菜单，分页 */
	public MPageData<MBGMenu> getMenuList(CallContext ctx, int startIndex, int size) {
		ctx.requireSession();
		List<MBGMenu> all = ctx.getData().list("bgMenus", MBGMenu.class);
		int from = Math.max(0, Math.min(startIndex, all.size()));
		int to = Math.min(all.size(), from + Math.max(size, 0));
		MPageData<MBGMenu> page = new MPageData<MBGMenu>();
		page.setDataList(new ArrayList<MBGMenu>(all.subList(from, to)));
		page.setTotal(all.size());
		return page;
	}

	/**
	 * The flow templates a BG list "by template" takes: the template itself, or, for a business
	 * menu's id (6.0以前的服务器 the business entry passes its menu), the templates of its flow
	 * menus (sourceType 1).
	 */
	public static Set<Long> flowTemplates(OfficeData data, long templateID) {
		Set<Long> templates = new HashSet<Long>();
		templates.add(templateID);
		JsonNode menu = menu(data, templateID);
		if (menu != null) {
			for (JsonNode child : menu.path("childMenuList")) {
				if (child.path("sourceType").asInt() == 1) {
					templates.add(child.path("sourceID").asLong());
				}
			}
		}
		return templates;
	}

	/** The menu of that id as raw data (with its childMenuList), or null. */
	static JsonNode menu(OfficeData data, long menuID) {
		for (JsonNode n : data.nodes("bgMenus")) {
			if (n.path("menuID").asLong() == menuID) {
				return n;
			}
		}
		return null;
	}
}
