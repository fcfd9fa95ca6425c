/*
 * Parses UC chat packets with DOM after turning each Smack packet back into XML through toXML().
 * Incoming messages and history replies go through readMessage, which derives the chat type,
 * speaker, message kind, direction code and timestamp into a ChatMessage. The other public methods
 * read single elements from IQ replies into Filetrans, Microtalk, UserMember, GroupInfo and
 * RecentContacts objects. Lookups take the first matching descendant anywhere under a node, and a
 * missing element yields null instead of an error, so callers must expect null fields.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.util.Pair;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.Filetrans;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.GroupInfoListData;
import com.rentedex.mobile.android.model.uc.bean.Microtalk;
import com.rentedex.mobile.android.model.uc.bean.RecentContacts;
import com.rentedex.mobile.android.model.uc.bean.UserMember;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 用DOM解析UC报文：收到的消息、历史消息，以及 SendPacket 各请求的应答
 */
public class DomXMLReader {

	private static final String TAG = "DomXMLReader";

	/** 按视频处理的文件扩展名，其余文件按普通文件处理 */
	private static final String[] VIDEO_SUFFIX = { "mp4", "3gp", "avi", "mov", "rmvb", "wmv", "mkv", "flv", "m4v" };

	/**
	 * Returns the root element, or null for null input or any parse failure, which is logged along
	 * with the XML; callers pass the result to first, readMessage or a null check, which all
	 * accept null.
	 */
	private static Element parse(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace-unaware, so getElementsByTagName and node names match the literal tag
			// text; entity references are left unexpanded.
			factory.setNamespaceAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			return document.getDocumentElement();
		} catch (Exception e) {
			CMPLog.e(TAG, "parse error:" + e.getMessage() + ",xml=" + xml);
			return null;
		}
	}

	/**
	 * 第一个名为 tag 的子孙元素
	 */
	private static Element first(Element parent, String tag) {
		if (parent == null) {
			return null;
		}
		// getElementsByTagName searches all descendants in document order, so a tag nested at any
		// depth matches, e.g. a name inside the extension element.
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/**
	 * 第一个名为 tag 的子孙元素的文字，没有时为null
	 */
	private static String text(Element parent, String tag) {
		Element element = first(parent, tag);
		if (element == null) {
			return null;
		}
		String value = element.getTextContent();
		// Trimmed text of the whole subtree; null only when the element is missing, while an empty
		// element gives an empty string.
		return value == null ? null : value.trim();
	}

	/**
	 * 直接子元素中名为 tag 的
	 */
	private static List<Element> children(Element parent, String tag) {
		// Unlike first, only direct children count, so deeper elements with the same tag are
		// skipped; a null parent gives an empty list.
		List<Element> result = new ArrayList<Element>();
		if (parent == null) {
			return result;
		}
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static String bare(String jid) {
		return ChatMessage.bareJid(jid);
	}

	/**
	 * Own JID from the app's memory cache, or the static AppContext.JID when the cache is empty,
	 * reduced to the bare form for comparison with senders.
	 */
	private static String myBareJid() {
		String jid = null;
		if (AppContext.getInstance() instanceof AppContext) {
			jid = ((AppContext) AppContext.getInstance()).getMemCache("jid");
		}
		if (StringUtils.isEmpty(jid)) {
			jid = AppContext.JID;
		}
		return bare(jid);
	}

	private static boolean isVideo(String fileName) {
		if (fileName == null || fileName.lastIndexOf(".") < 0) {
			return false;
		}
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US);
		for (String video : VIDEO_SUFFIX) {
			if (video.equals(suffix)) {
				return true;
			}
		}
		return false;
	}

	// ---------------- 消息 ----------------

	/**
	 * 解析收到的一条消息
	 */
	public static ChatMessage readNewOneMessage(Message packet) {
		if (packet == null) {
			return null;
		}
		ChatMessage message = readMessage(parse(packet.toXML()));
		// Other stanza types keep the kind derived by readMessage; only types starting with
		// no_tip_ overwrite it.
		if (message != null && packet.getType() != null) {
			String type = packet.getType().name();
			// 不提示的群通知以消息类型区分
			if (type.startsWith("no_tip_")) {
				message.setType(type);
			}
		}
		return message;
	}

	/**
	 * 解析历史消息应答中的全部消息，按时间先后排列
	 */
	public static ArrayList<ChatMessage> readNewMessage(IQ iq) {
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		// Message elements are collected at any depth under the reply, and anything that does not
		// parse as a message is skipped.
		Element root = parse(iq.toXML());
		if (root == null) {
			return messages;
		}
		NodeList list = root.getElementsByTagName("message");
		for (int i = 0; i < list.getLength(); i++) {
			ChatMessage message = readMessage((Element) list.item(i));
			if (message != null) {
				messages.add(message);
			}
		}
		// Sorted by ascending getLongTime; Collections.sort is stable, so messages with equal
		// times keep their packet order.
		Collections.sort(messages, new Comparator<ChatMessage>() {
			@Override
			public int compare(ChatMessage lhs, ChatMessage rhs) {
				return lhs.getLongTime() < rhs.getLongTime() ? -1 : (lhs.getLongTime() == rhs.getLongTime() ? 0 : 1);
			}
		});
		// Each message records the time of the message before it, 0 for the first, e.g. times 100,
		// 250, 300 give 0, 100, 250.
		long last = 0;
		for (ChatMessage message : messages) {
			message.setLastChattime(last);
			last = message.getLongTime();
		}
		return messages;
	}

	private static ChatMessage readMessage(Element element) {
		// Anything that is not a message element yields null, so callers can skip it.
		if (element == null || !"message".equals(element.getNodeName())) {
			return null;
		}
		String from = element.getAttribute("from");
		String to = element.getAttribute("to");
		String stanzaType = element.getAttribute("type");
		String myJid = myBareJid();

		ChatMessage message = new ChatMessage();
		message.setFrom(from);
		message.setTo(to);
		message.setMyJid(myJid);
		// Group chat if the stanza type says so or either address contains @group.
		boolean group = "groupchat".equals(stanzaType) || (from != null && from.contains("@group"))
				|| (to != null && to.contains("@group"));
		message.setChatType(group ? "groupchat" : "chat");
		// 群消息的发言人是资源部分的JID
		String jid = bare(from);
		if (from != null && from.contains("@group") && from.indexOf("/") > 0) {
			jid = bare(from.substring(from.indexOf("/") + 1));
		}
		message.setJid(jid);
		message.setBody(text(element, "body"));

		int direction = 0;
		String type = message.getChatType();
		Element ext;
		// Only the first kind found is used, checked in this order; with none of them the plain
		// ucmessage element supplies the names.
		if ((ext = first(element, "image")) != null) {
			direction = 2;
			type = "image";
			message.setPicId(text(ext, "id"));
			String thumbId = text(ext, "thumbid");
			// Without a thumbnail ID the picture ID plus _1 is used, e.g. abc gives abc_1.
			message.setPicThumbid(StringUtils.isEmpty(thumbId) ? message.getPicId() + "_1" : thumbId);
			message.setFileName(text(ext, "filename"));
		} else if ((ext = first(element, "filetrans")) != null) {
			String fileName = text(ext, "filename");
			direction = isVideo(fileName) ? 6 : 4;
			type = isVideo(fileName) ? "video" : "file";
			message.setFileId(text(ext, "id"));
			message.setFileName(fileName);
			String size = text(ext, "size");
			// Numeric sizes are formatted by FileUtil; a missing size makes parseInt throw too, so
			// missing or non-numeric sizes are stored as the raw text.
			try {
				message.setFileSize(FileUtil.FormetFileSize(Integer.parseInt(size)));
			} catch (NumberFormatException e) {
				message.setFileSize(size);
			}
		} else if ((ext = first(element, "microtalk")) != null) {
			direction = 8;
			type = "microtalk";
			message.setTalkid(text(ext, "id"));
			// 语音下载到语音目录的 <id>.mp3（UploadUtil.downloadVoiceFile），聊天列表按此路径看是否已下载
			message.setFilePath(UploadUtil.getDownloadFileDirByType("voice") + message.getTalkid() + ".mp3");
			String time = text(ext, "time");
			// A missing duration defaults to 1.
			message.setSize(StringUtils.isEmpty(time) ? "1" : time);
		} else if ((ext = first(element, "vcard")) != null) {
			direction = 10;
			type = "vcard";
			message.setVcardInfo(text(ext, "info"));
		} else if ((ext = first(element, "groupnotice")) != null) {
			type = text(ext, "type");
			message.setGroupMember(text(ext, "member"));
		} else {
			ext = first(element, "ucmessage");
		}
		// A stanza typed vcard is treated as a card even without a vcard element.
		if ("vcard".equals(stanzaType)) {
			direction = 10;
			type = "vcard";
		}
		if (ext != null) {
			message.setName(text(ext, "name"));
			message.setToName(text(ext, "toname"));
			String groupName = text(ext, "groupname");
			// In group chat without a groupname, toname is used as the group name.
			message.setGroupname(StringUtils.isEmpty(groupName) && group ? text(ext, "toname") : groupName);
		}
		// Both values are bare JIDs, so my own messages compare equal and end up with odd
		// direction codes.
		if (myJid != null && myJid.equals(jid)) {
			direction++;
		}
		message.setDirection(direction);
		message.setType(type);

		// 离线消息带延时戳
		String stamp = null;
		// The delay stamp comes from a delay element, or otherwise from the first x element, and
		// only if it has a stamp attribute; isHaveTime marks such messages.
		Element delay = first(element, "delay");
		if (delay == null) {
			delay = first(element, "x");
		}
		if (delay != null && delay.hasAttribute("stamp")) {
			stamp = delay.getAttribute("stamp");
			message.isHaveTime = true;
		}
		// Time priority: senddate in the extension, then the delay stamp, then a senddate anywhere
		// in the message, and finally the current UTC time, so the timestamp is never empty.
		String sendDate = ext == null ? null : text(ext, "senddate");
		if (StringUtils.isEmpty(sendDate)) {
			sendDate = StringUtils.isEmpty(stamp) ? text(element, "senddate") : stamp;
		}
		if (StringUtils.isEmpty(sendDate)) {
			sendDate = DateUtil.getUTCDate();
		}
		message.setTimestamp(sendDate);
		return message;
	}

	// ---------------- 文件、语音 ----------------

	public static Filetrans getNewFiletrans(IQ iq) {
		// Returns an unfilled Filetrans instead of null when parsing fails or the reply has no
		// filetrans element.
		Filetrans file = new Filetrans();
		Element root = first(parse(iq.toXML()), "filetrans");
		if (root != null) {
			file.setId(text(root, "id"));
			file.setUploadUrl(text(root, "uploadurl"));
			file.setDownloadUrl(text(root, "downloadurl"));
			file.setThumbnailID(text(root, "thumbnailid"));
			file.setThumbnailUploadUrl(text(root, "thumbnailuploadurl"));
		}
		return file;
	}

	public static Microtalk getNewMicrotalk(IQ iq) {
		Microtalk talk = new Microtalk();
		Element root = first(parse(iq.toXML()), "microtalk");
		if (root != null) {
			talk.setId(text(root, "id"));
			talk.setUploadUrl(text(root, "uploadurl"));
			talk.setDownloadUrl(text(root, "downloadurl"));
		}
		return talk;
	}

	// ---------------- 人员 ----------------

	/**
	 * @return {JID, 人员ID}
	 */
	public static String[] getNewMemberid(IQ iq) {
		// Both entries are null when no member element is found; the array itself is never null.
		Element root = first(parse(iq.toXML()), "member");
		return new String[] { text(root, "jid"), text(root, "memberid") };
	}

	public static String getNewJid(IQ iq) {
		return text(first(parse(iq.toXML()), "member"), "jid");
	}

	public static UserMember getNewOneMemberid(IQ iq) {
		Element root = first(parse(iq.toXML()), "member");
		UserMember member = new UserMember();
		member.setJidh(text(root, "imageurl"));
		member.setJidi(text(root, "memberid"));
		member.setJidj(text(root, "jid"));
		return member;
	}

	public static String getMood(IQ iq) {
		return text(first(parse(iq.toXML()), "member"), "mood");
	}

	// ---------------- 群 ----------------

	private static GroupInfo readGroupInfo(Element item) {
		GroupInfo info = new GroupInfo();
		info.setGroupJid(text(item, "jid"));
		info.setGroupName(text(item, "name"));
		info.setGroupType(text(item, "type"));
		info.setGroupMasterJid(text(item, "master"));
		return info;
	}

	/**
	 * 群列表应答；total 和 current 放在附加信息中
	 */
	public static GroupInfoListData getAllGroupList(String xml) {
		// Takes raw XML instead of an IQ and, unlike the other readers, returns null when no group
		// element exists.
		Element root = first(parse(xml), "group");
		if (root == null) {
			return null;
		}
		GroupInfoListData data = new GroupInfoListData();
		ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
		// Only direct item children of the group element become groups.
		for (Element item : children(root, "item")) {
			list.add(readGroupInfo(item));
		}
		data.setResultList(list);
		String total = text(root, "total");
		String current = text(root, "current");
		if (total != null || current != null) {
			Map<String, String> extendMap = new HashMap<String, String>();
			extendMap.put("total", total);
			extendMap.put("current", current);
			data.setExtendMap(extendMap);
		}
		return data;
	}

	public static GroupInfo getSingleGroupInfo(IQ iq) {
		// first accepts null, so a missing group element just leads to a null result.
		Element item = first(first(parse(iq.toXML()), "group"), "item");
		return item == null ? null : readGroupInfo(item);
	}

	/**
	 * 群成员的JID，逗号分隔
	 */
	public static String readNewGroupMember(IQ iq) {
		// Raw comma-separated JID text; getJidList splits it into a list.
		return text(first(parse(iq.toXML()), "group"), "jids");
	}

	/**
	 * 群成员的人员信息
	 */
	public static ArrayList<RecentContacts> readNewGroupMembers(IQ iq) {
		ArrayList<RecentContacts> contacts = new ArrayList<RecentContacts>();
		Element root = first(parse(iq.toXML()), "group");
		// A missing group element gives an empty list, since children accepts null.
		for (Element member : children(root, "member")) {
			RecentContacts contact = new RecentContacts();
			contact.setBare(bare(text(member, "jid")));
			contact.setName(text(member, "name"));
			contact.setMemberid(text(member, "memberid"));
			contact.setJidm(text(member, "post"));
			contact.filePath = text(member, "imageurl");
			contact.setType("chat");
			// Side effect: each member with both values is also recorded in the shared
			// AppContext.memberidMap, mapping bare JID to member ID.
			if (contact.getBare() != null && contact.getMemberid() != null) {
				AppContext.memberidMap.put(contact.getBare(), contact.getMemberid());
			}
			contacts.add(contact);
		}
		return contacts;
	}

	public static ArrayList<RecentContacts> getGroupMembers(IQ iq) {
		return readNewGroupMembers(iq);
	}

	public static ArrayList<String> getJidList(IQ iq) {
		ArrayList<String> jids = new ArrayList<String>();
		String value = readNewGroupMember(iq);
		if (!StringUtils.isEmpty(value)) {
			// Blank entries are dropped and the rest trimmed, e.g. "a@h, ,b@h" gives [a@h, b@h].
			for (String jid : value.split(",")) {
				if (jid.trim().length() > 0) {
					jids.add(jid.trim());
				}
			}
		}
		return jids;
	}

	/**
	 * 创建讨论组的应答：是否成功和新群的信息
	 */
	public static Pair<Boolean, GroupInfo> isSuccessCreateGroup(IQ iq) {
		// An error-typed IQ fails without being parsed.
		if (iq.getType() == IQ.Type.ERROR) {
			return new Pair<Boolean, GroupInfo>(false, null);
		}
		Element root = first(parse(iq.toXML()), "group");
		// Success requires the result text to be exactly true; the group info is returned whenever
		// an item exists, even when result is not true.
		boolean success = "true".equals(text(root, "result"));
		Element item = first(root, "item");
		return new Pair<Boolean, GroupInfo>(success, item == null ? null : readGroupInfo(item));
	}

}
