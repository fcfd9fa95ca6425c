/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.uc;

import com.rentedex.apps.m1.organization.vo.MOrgPost;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OrgStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The chat groups (讨论组, type 4) that members make: a group has a JID on group.&lt;ucDomain&gt;,
 * a name, its maker (master) and its members' bare JIDs. Asked through &lt;group
 * xmlns="rentedex:uc:group"&gt; (action create, all, single, members, memberids); a message sent
 * to a group's JID by a member goes to every other member, from groupJID/senderJID, and is kept
 * for the group's history (&lt;query xmlns="history:msg:query"&gt; to the group's JID).
 */
public class UcGroups {

	/** Discussion groups made by members; system (2) and project (3) groups come from elsewhere. */
	static final String TYPE_COMMUNICATE = "4";
	/** the history's time stamps, as the client's (DateUtil.UTC_PATTERN), so that they sort as text */
	static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	static class Group {
		String jid;
		String name;
		String master;
		final Set<String> members = new LinkedHashSet<String>();
		/** its lines as relayed (from groupJID/senderJID, with the time they came as a delay stamp), oldest first */
		final List<Line> lines = new ArrayList<Line>();
	}

	/** A line of a group, kept for the history query. */
	static class Line {
		String stamp;
		String xml;
	}

	private final OfficeData data;
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();

	public UcGroups(OfficeData data) {
		this.data = data;
	}

	/** The reply to a group request of the member (bare JID). */
	synchronized String answer(OfficeServer server, String requester, Map<String, String> request) {
		String action = request.get("action");
		if ("create".equals(action)) {
			String name = request.get("groupname");
			if (name == null || name.trim().length() == 0) {
				return UcComponent.elements("result", "false");
			}
			Group group = new Group();
			group.jid = data.nextId() + "@group." + data.server("ucDomain", "localhost");
			group.name = name.trim();
			group.master = requester;
			group.members.add(requester);
			group.members.addAll(jids(request.get("jids")));
			groups.put(group.jid, group);
			return UcComponent.elements("result", "true") + item(group);
		}
		if ("all".equals(action)) {
			StringBuilder items = new StringBuilder();
			int count = 0;
			for (Group group : groups.values()) {
				if (group.members.contains(requester)) {
					items.append(item(group));
					count++;
				}
			}
			return items + UcComponent.elements("total", String.valueOf(count), "current", String.valueOf(count));
		}
		Group group = groups.get(UcComponent.bare(request.get("groupjid")));
		if (("single".equals(action) || "members".equals(action)) && (group == null || !group.members.contains(requester))) {
			return UcComponent.elements("result", "false");
		}
		if ("single".equals(action)) {
			return item(group);
		}
		if ("members".equals(action)) {
			return UcComponent.elements("jids", String.join(",", group.members));
		}
		if ("memberids".equals(action)) {
			return members(server, jids(request.get("jids")));
		}
		return UcComponent.elements("result", "false");
	}

	/** Whether the JID is a member of the group (false when it is no group's JID). */
	synchronized boolean isMember(String groupJid, String jid) {
		Group group = groups.get(groupJid);
		return group != null && group.members.contains(jid);
	}

	/** A member's message to a group: one copy to each other member, from groupJID/senderJID. */
	synchronized List<String> relay(UcComponent.Element message) {
		List<String> out = new ArrayList<String>();
		String sender = UcComponent.bare(message.attribute("from"));
		Group group = groups.get(UcComponent.bare(message.attribute("to")));
		if (group == null || !group.members.contains(sender)) {
			return out;
		}
		message.attributes.put("from", group.jid + "/" + sender);
		keep(group, message);
		// the copies go to the members' bare JIDs, where the chat server (RFC 6121) delivers no
		// "groupchat": they go as "chat"; the client knows a group's line by its sender, the group JID
		message.attributes.put("type", "chat");
		for (String member : group.members) {
			if (!member.equals(sender)) {
				message.attributes.put("to", member);
				out.add(message.toXML("jabber:component:accept"));
			}
		}
		return out;
	}

	/** Keeps a copy of the line (to the group, stamped now) for the group's history. */
	private static void keep(Group group, UcComponent.Element message) {
		Line line = new Line();
		SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		line.stamp = format.format(new Date());
		UcComponent.Element delay = new UcComponent.Element();
		delay.name = "delay";
		delay.namespace = "urn:xmpp:delay";
		delay.attributes.put("stamp", line.stamp);
		message.attributes.put("to", group.jid);
		message.children.add(delay);
		line.xml = message.toXML("jabber:component:accept");
		message.children.remove(delay);
		group.lines.add(line);
	}

	/**
	 * &lt;query xmlns="history:msg:query"&gt; sent to a group's JID by a member: the group's last
	 * "count" lines (default 20) from before "end_time" (UTC as the lines' stamps; empty: up to
	 * now), oldest first; null when the requester is not a member of the group.
	 */
	synchronized String history(String groupJid, String requester, Map<String, String> query) {
		Group group = groups.get(groupJid);
		if (group == null || !group.members.contains(requester)) {
			return null;
		}
		String end = query.get("end_time");
		int count = 20;
		try {
			count = Integer.parseInt(query.get("count"));
		} catch (NumberFormatException e) {
			// the default page
		}
		List<Line> before = new ArrayList<Line>();
		for (Line line : group.lines) {
			if (end == null || end.length() == 0 || line.stamp.compareTo(end) < 0) {
				before.add(line);
			}
		}
		StringBuilder b = new StringBuilder();
		for (Line line : before.subList(Math.max(0, before.size() - count), before.size())) {
			b.append(line.xml);
		}
		return b.toString();
	}

	/** The members (name, member id, post) of the JIDs that are members of the organisation. */
	private static String members(OfficeServer server, List<String> jids) {
		OrgStore org = server.store(OrgStore.class);
		StringBuilder b = new StringBuilder();
		for (String jid : jids) {
			String local = jid.indexOf('@') < 0 ? jid : jid.substring(0, jid.indexOf('@'));
			OrgStore.MemberRecord record = local.matches("\\d+") ? org.record(Long.parseLong(local)) : null;
			if (record == null) {
				continue;
			}
			MOrgPost post = org.post(record.postId);
			b.append("<member>").append(UcComponent.elements("jid", jid, "name", record.member.getOrgName(),
					"memberid", local, "post", post == null ? "" : post.getOrgName())).append("</member>");
		}
		return b.toString();
	}

	private static String item(Group group) {
		return "<item>" + UcComponent.elements("jid", group.jid, "name", group.name, "type", TYPE_COMMUNICATE,
				"master", group.master) + "</item>";
	}

	private static List<String> jids(String list) {
		List<String> jids = new ArrayList<String>();
		if (list != null) {
			for (String jid : list.split(",")) {
				if (jid.trim().length() > 0) {
					jids.add(UcComponent.bare(jid.trim()));
				}
			}
		}
		return jids;
	}
}
