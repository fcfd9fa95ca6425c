/*
 * Builds and sends IQ requests to the UC service. Each public method picks a packet ID, either
 * fixed or supplied by the caller, plus an IQ type and a child element built by element(). send()
 * wraps that element in a FeedIQ addressed to "uc." plus the connection's service name. Because
 * IDs are fixed per request kind, a second request of the same kind carries the same ID as the
 * first. filetrans() adds a file name and size taken from a local path; check and download
 * requests pass null for it.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.content.Context;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.uc.bean.FeedIQ;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 向UC服务（聊天服务器的组件 uc.&lt;域名&gt;）发送的IQ请求。每种请求有固定的报文ID，应答由各页面按ID在 update() 中处理，内容由 DomXMLReader 解析。
 * 请求的子元素：
 * 文件 &lt;filetrans xmlns="rentedex:uc:filetrans"&gt;（action 为 check/upload/download，kind 为 image/thumb/video/file/attachment），
 * 语音 &lt;microtalk xmlns="rentedex:uc:microtalk"&gt;，人员 &lt;member xmlns="rentedex:uc:member"&gt;，群 &lt;group xmlns="rentedex:uc:group"&gt;
 */
public class SendPacket {

	private static final String TAG = "SendPacket";

	/**
	 * UCXmppManager registers its reply provider under these same namespace strings, so changing
	 * one also changes which replies get parsed.
	 */
	public static final String NS_FILETRANS = "rentedex:uc:filetrans";
	public static final String NS_MICROTALK = "rentedex:uc:microtalk";
	public static final String NS_MEMBER = "rentedex:uc:member";
	public static final String NS_GROUP = "rentedex:uc:group";
	/**
	 * No request in this class uses NS_HISTORY; it appears here for provider registration.
	 */
	public static final String NS_HISTORY = "history:msg:query";

	/**
	 * 拼一个子元素：&lt;element xmlns="ns"&gt;&lt;k&gt;v&lt;/k&gt;...&lt;/element&gt;，keyValues 为键值交替
	 */
	static String element(String element, String namespace, String... keyValues) {
		// Only values are XML-escaped; the element name, namespace and keys are appended as given.
		StringBuilder xml = new StringBuilder();
		xml.append("<").append(element).append(" xmlns=\"").append(namespace).append("\">");
		// Arguments are read as key/value pairs, and a trailing key with no value is dropped, so
		// ("a","1","b") yields only <a>1</a>.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			xml.append("<").append(keyValues[i]).append(">");
			// A null value still writes the tag, empty, for example <id></id>.
			if (keyValues[i + 1] != null) {
				xml.append(StringUtils.escapeForXML(keyValues[i + 1]));
			}
			xml.append("</").append(keyValues[i]).append(">");
		}
		xml.append("</").append(element).append(">");
		return xml.toString();
	}

	/**
	 * Sends without waiting; the reply arrives later through the connection's packet listener,
	 * matched by packetId.
	 */
	private static void send(XMPPConnection conn, String packetId, IQ.Type type, String childXml) {
		FeedIQ iq = new FeedIQ(childXml);
		iq.setPacketID(packetId);
		iq.setType(type);
		// The from address is whatever conn.getUser() returns at send time.
		iq.setFrom(conn.getUser());
		// UC服务是聊天服务器的组件 uc.<域名>
		iq.setTo("uc." + conn.getServiceName());
		// Logs the full request XML, values included, at info level.
		CMPLog.i(TAG, iq.toXML());
		conn.sendPacket(iq);
	}

	private static String fileName(String path) {
		// A null path gives an empty name and size "0"; File.length() also returns 0 for a file
		// that does not exist.
		return path == null ? "" : new File(path).getName();
	}

	private static String fileSize(String path) {
		return path == null ? "0" : String.valueOf(new File(path).length());
	}

	private static void filetrans(XMPPConnection conn, String packetId, String action, String kind, String to,
			String id, String path) {
		// Every filetrans request is sent as GET, uploads included, and always carries all six
		// fields, so a check request has an empty id and filename and a size of "0".
		send(conn, packetId, IQ.Type.GET, element("filetrans", NS_FILETRANS, "action", action, "kind", kind, "to", to,
				"id", id, "filename", fileName(path), "size", fileSize(path)));
	}

	// ---------------- 语音 ----------------

	/** 是否可以发送语音（microtalk_1） */
	public static void checkVoiceUplaod(XMPPConnection conn, String to) {
		// Voice requests use the fixed IDs microtalk_1, microtalk_2 and microtalk_3 for check,
		// upload and download.
		send(conn, "microtalk_1", IQ.Type.GET, element("microtalk", NS_MICROTALK, "action", "check", "to", to));
	}

	/** 取语音上传地址（microtalk_2） */
	public static void getVoiceUplaodUrl(XMPPConnection conn, String to) {
		send(conn, "microtalk_2", IQ.Type.GET, element("microtalk", NS_MICROTALK, "action", "upload", "to", to));
	}

	/** 取语音下载地址（microtalk_3） */
	public static void getVoiceDownloadUrl(XMPPConnection conn, String from, String id) {
		send(conn, "microtalk_3", IQ.Type.GET, element("microtalk", NS_MICROTALK, "action", "download", "from", from,
				"id", id));
	}

	// ---------------- 图片 ----------------

	/** 是否可以发送图片（filetrans_1） */
	public static void checkImageUplaod(XMPPConnection conn, String to) {
		filetrans(conn, "filetrans_1", "check", "image", to, null, null);
	}

	/** 取图片（缩略图和原图）上传地址（filetrans_2） */
	public static void getSmallImageUplaodUrl(XMPPConnection conn, String to, String path) {
		filetrans(conn, "filetrans_2", "upload", "thumb", to, null, path);
	}

	/** 取原图上传地址（filetrans_3） */
	public static void getImageUplaodUrl(XMPPConnection conn, String to, String path) {
		filetrans(conn, "filetrans_3", "upload", "image", to, null, path);
	}

	/** 取缩略图下载地址（filetrans_4） */
	public static void getThumbImageDownloadUrl(XMPPConnection conn, String from, String thumbId) {
		filetrans(conn, "filetrans_4", "download", "thumb", from, thumbId, null);
	}

	/** 取原图下载地址，报文ID由调用方指定 */
	public static void getImageFileDownloadUrl(XMPPConnection conn, String from, String picId, String packetId) {
		// A caller-chosen ID lets several image downloads be pending at once and each reply be
		// told apart.
		filetrans(conn, packetId, "download", "image", from, picId, null);
	}

	// ---------------- 视频 ----------------

	/** 是否可以发送视频（filetrans_5） */
	public static void checkVideoUplaod(XMPPConnection conn, String to) {
		filetrans(conn, "filetrans_5", "check", "video", to, null, null);
	}

	/** 取视频上传地址（filetrans_6） */
	public static void getVideoUplaodUrl(XMPPConnection conn, String to, String path) {
		filetrans(conn, "filetrans_6", "upload", "video", to, null, path);
	}

	/** 取视频下载地址（filetrans_7） */
	public static void getVideoDownloadUrl(XMPPConnection conn, String from, String fileId) {
		filetrans(conn, "filetrans_7", "download", "video", from, fileId, null);
	}

	// ---------------- 文件 ----------------

	/** 是否可以发送文件（filetrans_8） */
	public static void checkFileUplaod(XMPPConnection conn, String to) {
		filetrans(conn, "filetrans_8", "check", "file", to, null, null);
	}

	/** 取文件上传地址（filetrans_9） */
	public static void getFileUplaodUrl(XMPPConnection conn, String to, String path) {
		filetrans(conn, "filetrans_9", "upload", "file", to, null, path);
	}

	/** 取文件下载地址（filetrans_77），下载后打开 */
	public static void getFileDownloadUrl(XMPPConnection conn, String from, String fileId) {
		// Three file downloads share the same request shape and differ only in kind and ID (77,
		// 78, 79), which is how replies are routed.
		filetrans(conn, "filetrans_77", "download", "file", from, fileId, null);
	}

	/** 取文件下载地址（filetrans_78），下载后保存到本地文档 */
	public static void getAttachmentDownloadUrl(XMPPConnection conn, String from, String fileId) {
		filetrans(conn, "filetrans_78", "download", "attachment", from, fileId, null);
	}

	/** 取视频下载地址（filetrans_79），下载后保存到本地文档 */
	public static void getAttachmentVideoDownloadUrl(XMPPConnection conn, String from, String fileId) {
		filetrans(conn, "filetrans_79", "download", "attachmentvideo", from, fileId, null);
	}

	// ---------------- 人员 ----------------

	/** 按人员ID取JID（jid） */
	public static void getJidByMemberid(XMPPConnection conn, String memberId) {
		// The reply comes back under packet ID "jid".
		send(conn, "jid", IQ.Type.GET, element("member", NS_MEMBER, "action", "jid", "memberid", memberId));
	}

	/** 按JID取人员ID，报文ID由调用方指定 */
	public static void getMemberDetailInfoByJid(XMPPConnection conn, String jid, String packetId) {
		// The caller chooses the ID here, so replies for different people can be matched.
		send(conn, packetId, IQ.Type.GET, element("member", NS_MEMBER, "action", "detail", "jid", jid));
	}

	/** 取人员头像地址，报文ID由调用方指定 */
	public static void getMemberImageUrl(XMPPConnection conn, Context context, String jid, String packetId) {
		send(conn, packetId, IQ.Type.GET, element("member", NS_MEMBER, "action", "image", "jid", jid));
	}

	/** 取人员签名（get_mood_flag） */
	public static void getMood(XMPPConnection conn, String jid) {
		send(conn, "get_mood_flag", IQ.Type.GET, element("member", NS_MEMBER, "action", "mood", "jid", jid));
	}

	// ---------------- 群 ----------------

	/** 取我所在的全部群（all_chat_group） */
	public static void queryAllGroupList(XMPPConnection conn, String myJid) {
		send(conn, "all_chat_group", IQ.Type.GET, element("group", NS_GROUP, "action", "all", "jid", myJid));
	}

	/** 取一个群的信息（single_group_info） */
	public static void querySingleGroupInfo(XMPPConnection conn, String myJid, String groupJid) {
		send(conn, "single_group_info", IQ.Type.GET, element("group", NS_GROUP, "action", "single", "jid", myJid,
				"groupjid", groupJid));
	}

	/** 取群成员的JID（group_jids） */
	public static void getGroupContactList(XMPPConnection conn, String groupJid) {
		send(conn, "group_jids", IQ.Type.GET, element("group", NS_GROUP, "action", "members", "groupjid", groupJid));
	}

	/** 按JID（逗号分隔）取成员的人员信息（group_memberIds） */
	public static void getMemberidsByJid(XMPPConnection conn, String jids) {
		// jids is sent as a single escaped value; the server is expected to split it on commas.
		send(conn, "group_memberIds", IQ.Type.GET, element("group", NS_GROUP, "action", "memberids", "jids", jids));
	}

	/** 创建讨论组（create_group_flag） */
	public static void createGroupInfo(XMPPConnection conn, String myJid, List<String> jidList, String groupName) {
		// Joins the list with commas, so ["a@x","b@x"] becomes "a@x,b@x"; a null or empty list
		// sends an empty jids element.
		StringBuilder jids = new StringBuilder();
		if (jidList != null) {
			for (String jid : jidList) {
				if (jids.length() > 0) {
					jids.append(",");
				}
				jids.append(jid);
			}
		}
		// Group creation is the only request here sent as SET; all the others are queries sent as
		// GET.
		send(conn, "create_group_flag", IQ.Type.SET, element("group", NS_GROUP, "action", "create", "jid", myJid,
				"groupname", groupName, "jids", jids.toString()));
	}
}
