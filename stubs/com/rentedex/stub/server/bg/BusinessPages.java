/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.bg;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Session;
import com.rentedex.stub.server.form.FormStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The web apps of the forms part that the app opens in its web views (WebviewActivity,
 * StatisticalListFragment), served as plain pages for the logged-in session (the JSESSIONID
 * cookie, or "jsessionid=JSESSIONID=…" in the query as the app puts it):
 * <ul>
 * <li>/rentedex/cmp/apps/business/phone/index.html?menuID=…: a business app, listing the menu's
 * child menus; a tap hands {"data":{"MBGChildMenu":…}} to the app's bridge
 * (rentedexMobile.smRequest, command 6001), which opens the native list;</li>
 * <li>/rentedex/cmp/apps/formReport/index.html, /rentedex/report/index.html,
 * /rentedex/cmp/apps/m1mobileform/phone/index.html, /rentedex/cmp/apps/statistical(_v5.6)/phone/index.html
 * (CMPCartogramFragment) and /rentedex/cmp/apps/report/phone/reportList.jsp (CMPRportFragment): the
 * statistics, the number of records of each form;</li>
 * <li>/didicar_new/index.html (CMPDdFragment, at the login's didicar.cloud.url): the company car
 * page, which asks the app's bridge (rentedexMobileDd, request 2002) for the member and the
 * unit's car config and shows them;</li>
 * <li>the H5 apps of the all-apps grid, /rentedex/rest/open/H5/apps/…: show/html/showIndex.html
 * (共享空间), the posts of the members of the caller's account (data "showPosts"), newest first;
 * hr/html/hrSalary.html (工资条), the caller's salary slips (data "salarySlips"), each summed into
 * 实发工资; footprint/html/footPrintIndex.html (足迹), the caller's sign-ins (mLbsManager).</li>
 * </ul>
 */
public class BusinessPages implements HttpHandler {

	/** 打开业务生成器菜单（WebAppInterface.COMMAND_OTHER） */
	private static final int C_iCommand_OpenChildMenu = 6001;

	private final OfficeServer server;

	private BusinessPages(OfficeServer server) {
		this.server = server;
	}

	public static void register(OfficeServer server) {
		BusinessPages pages = new BusinessPages(server);
		server.registerPath("index.html", pages);
		server.registerPath("showIndex.html", pages);
		server.registerPath("hrSalary.html", pages);
		server.registerPath("footPrintIndex.html", pages);
		server.registerPath("reportList.jsp", pages);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery());
		Session session = session(exchange, query);
		if (path.endsWith("/cmp/apps/business/phone/index.html")) {
			if (session == null) {
				reply(exchange, 403, page("业务应用", "<p>会话已失效，请重新登录</p>"));
				return;
			}
			JsonNode menu = null;
			try {
				menu = BGManager.menu(server.getData(), Long.parseLong(String.valueOf(query.get("menuID")).trim()));
			} catch (NumberFormatException e) {
				// 没有或不是数字的menuID，按不存在的菜单处理
			}
			if (menu == null) {
				reply(exchange, 404, page("业务应用", "<p>业务应用不存在</p>"));
				return;
			}
			reply(exchange, 200, businessPage(menu));
		} else if (path.endsWith("/cmp/apps/formReport/index.html") || path.endsWith("/rentedex/report/index.html")
				|| path.endsWith("/cmp/apps/m1mobileform/phone/index.html")
				|| path.endsWith("/cmp/apps/statistical/phone/index.html")
				|| path.endsWith("/cmp/apps/statistical_v5.6/phone/index.html")
				|| path.endsWith("/cmp/apps/report/phone/reportList.jsp")) {
			if (session == null) {
				reply(exchange, 403, page("统计", "<p>会话已失效，请重新登录</p>"));
				return;
			}
			reply(exchange, 200, statisticsPage());
		} else if (path.endsWith("/didicar_new/index.html")) {
			reply(exchange, 200, page("企业用车", "<p id='car'>正在取用车信息</p><script>var RentedexDD={callback:function(id,v){"
					+ "var c=JSON.parse(v);document.getElementById('car').textContent=c.userName+'（'+c.deptName+'）：'+c.ruleName;}};"
					+ "if(window.rentedexMobileDd){rentedexMobileDd.smRequest('2002','{}','login');}</script>"));
		} else if (path.endsWith("/H5/apps/show/html/showIndex.html") || path.endsWith("/H5/apps/hr/html/hrSalary.html")
				|| path.endsWith("/H5/apps/footprint/html/footPrintIndex.html")) {
			if (session == null) {
				reply(exchange, 403, page("应用", "<p>会话已失效，请重新登录</p>"));
			} else if (path.endsWith("showIndex.html")) {
				reply(exchange, 200, showPage(session));
			} else if (path.endsWith("hrSalary.html")) {
				reply(exchange, 200, salaryPage(session));
			} else {
				MAttendanceListVO signIns = (MAttendanceListVO) server.call(exchange, session, "mLbsManager",
						"getAttendanceListInfo", "[{}]");
				reply(exchange, 200, footprintPage(signIns.getLstMAttendanceListItem().getDataList()));
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	private String businessPage(JsonNode menu) throws IOException {
		StringBuilder body = new StringBuilder("<ul id='menus'>");
		for (JsonNode child : menu.path("childMenuList")) {
			ObjectNode data = server.getMapper().createObjectNode();
			data.putObject("data").put("MBGChildMenu", child);
			body.append("<li><a href='#' data-param='").append(escape(server.getMapper().writeValueAsString(data)))
					.append("' onclick='return openMenu(this)'>").append(escape(child.path("name").asText()))
					.append("</a></li>");
		}
		body.append("</ul><script>function openMenu(a){var p=encodeURIComponent(encodeURIComponent(a.getAttribute('data-param')));"
				+ "if(window.rentedexMobile){rentedexMobile.smRequest(" + C_iCommand_OpenChildMenu + ",p,'bg');}return false;}</script>");
		return page(menu.path("name").asText(), body.toString());
	}

	private String statisticsPage() {
		FormStore store = server.store(FormStore.class);
		StringBuilder body = new StringBuilder("<table id='report'><tr><th>表单</th><th>数据条数</th></tr>");
		for (FormStore.Form form : store.forms()) {
			body.append("<tr><td>").append(escape(form.name)).append("</td><td>")
					.append(store.list(form, null).size()).append("</td></tr>");
		}
		body.append("</table>");
		return page("统计", body.toString());
	}

	private String showPage(Session session) {
		OrgStore org = server.store(OrgStore.class);
		List<JsonNode> posts = new ArrayList<JsonNode>();
		for (JsonNode post : server.getData().nodes("showPosts")) {
			OrgStore.MemberRecord author = org.record(post.path("memberID").asLong());
			if (author != null && author.accountId == session.getAccountId()) {
				posts.add(post);
			}
		}
		Collections.sort(posts, new Comparator<JsonNode>() {
			public int compare(JsonNode a, JsonNode b) {
				return b.path("createDate").asText().compareTo(a.path("createDate").asText());
			}
		});
		StringBuilder body = new StringBuilder("<ul id='posts'>");
		for (JsonNode post : posts) {
			body.append("<li><b>").append(escape(org.member(post.path("memberID").asLong()).getOrgName())).append("</b> ")
					.append(escape(post.path("createDate").asText())).append("<p>")
					.append(escape(post.path("content").asText())).append("</p></li>");
		}
		body.append(posts.isEmpty() ? "</ul><p>暂无分享</p>" : "</ul>");
		return page("共享空间", body.toString());
	}

	private String salaryPage(Session session) {
		List<JsonNode> slips = new ArrayList<JsonNode>();
		for (JsonNode slip : server.getData().nodes("salarySlips")) {
			if (slip.path("memberID").asLong() == session.getMemberId()) {
				slips.add(slip);
			}
		}
		Collections.sort(slips, new Comparator<JsonNode>() {
			public int compare(JsonNode a, JsonNode b) {
				return b.path("month").asText().compareTo(a.path("month").asText());
			}
		});
		StringBuilder body = new StringBuilder();
		for (JsonNode slip : slips) {
			BigDecimal total = BigDecimal.ZERO;
			body.append("<h4>").append(escape(slip.path("month").asText())).append("</h4><table>");
			for (JsonNode item : slip.path("items")) {
				BigDecimal amount = new BigDecimal(item.path("amount").asText());
				total = total.add(amount);
				body.append("<tr><td>").append(escape(item.path("name").asText())).append("</td><td>").append(amount)
						.append("</td></tr>");
			}
			body.append("<tr><th>实发工资</th><th>").append(total).append("</th></tr></table>");
		}
		return page("工资条", slips.isEmpty() ? "<p>暂无工资条</p>" : body.toString());
	}

	private static String footprintPage(List<MAttendanceListItem> signIns) {
		StringBuilder body = new StringBuilder("<ul id='footprints'>");
		for (MAttendanceListItem item : signIns) {
			body.append("<li>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getCreateDate())).append(" ")
					.append(escape(item.getLbsAddr())).append("<p>").append(escape(item.getLbsComment())).append("</p></li>");
		}
		body.append(signIns.isEmpty() ? "</ul><p>暂无足迹</p>" : "</ul>");
		return page("足迹", body.toString());
	}

	private Session session(HttpExchange exchange, Map<String, String> query) {
		String id = OfficeServer.sessionIdOf(exchange.getRequestHeaders());
		Session session = server.getSessions().get(id);
		String param = query.get("jsessionid");
		if (session == null && param != null) {
			session = server.getSessions().get(param.startsWith("JSESSIONID=") ? param.substring("JSESSIONID=".length()) : param);
		}
		return session;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='UTF-8'/><meta name='viewport' content='width=device-width'/>"
				+ "<title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
	}

	private static void reply(HttpExchange exchange, int status, String html) throws IOException {
		byte[] bytes = html.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}
}
