/*
 * Holds one chat message together with the state used to show it. The sending constructor derives
 * the message type from the row style, and the speaker's bare JID from the user's own JID or from
 * the sender. setTimestamp and setLastChattime both recompute dateString, so the time label
 * matches whichever values are current. writeToParcel and the private Parcel constructor handle
 * the same fields in the same order, with the three booleans stored as ints. CREATOR rebuilds
 * messages through that constructor.
 */
package com.rentedex.mobile.android.model.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentedex.mobile.android.model.uc.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息：收到的消息由 DomXMLReader 从报文解析，发出的消息由聊天页面构造；在页面间以 Parcelable 传递
 */
public class ChatMessage implements Parcelable {

	/** 与上一条消息相隔超过此时长（毫秒）才显示时间 */
	private static final long C_lShowTimeSpan = 5 * 60 * 1000;

	/** chat 单聊 或 groupchat 群聊 */
	private String chatType;
	/** 行的样式：偶数为收到、奇数为发出；0/1 文字，2/3 图片，4/5 文件，6/7 视频，8/9 语音，10/11 名片 */
	private int direction;
	/** 消息类型：chat、groupchat、image、file、video、microtalk、vcard 或群通知类型 */
	private String type;
	/** 文字内容（发出的图片为本地缩略图路径） */
	private String body;
	/** 语音时长（秒） */
	private String size;
	/** 发送时间（UTC字符串） */
	private String timestamp;
	/** 发送时间的毫秒数 */
	private long longTime;
	/** 需要显示的时间（与上一条相隔超过五分钟时才有），yyyy-MM-dd HH:mm */
	private String dateString;
	/** 上一条消息的时间 */
	private long lastChattime;
	/** 我的JID */
	private String myJid;
	/** 我的名称 */
	private String myName;
	/** 群名称 */
	private String groupname;
	/** 对方名称 */
	private String toName;
	/** 发送方JID */
	private String from;
	/** 接收方JID */
	private String to;
	/** 发言人的JID（不带资源） */
	private String jid;
	/** 发言人名称 */
	private String name;
	/** 原图ID */
	private String picId;
	/** 缩略图ID */
	private String picThumbid;
	/** 文件（视频）ID */
	private String fileId;
	/** 文件名 */
	private String fileName;
	/** 文件大小（已格式化） */
	private String fileSize;
	/** 本地文件路径 */
	private String filePath;
	/** 语音ID */
	private String talkid;
	/** 名片（JSON） */
	private String vcardInfo;
	/** 群通知涉及的成员JID */
	private String groupMember;
	/** 是否正在上传 */
	private boolean upload;
	/** 离线消息（带延时戳），收到时只计入未读数 */
	public boolean isHaveTime;
	/** 已作为该会话的最新消息记录 */
	public boolean flag;

	/**
	 * Used when fields are filled through setters; longTime stays 0 and dateString stays null
	 * until setTimestamp is called.
	 */
	public ChatMessage() {
	}

	/**
	 * 构造一条发出的消息
	 * 
	 * @param chatType chat 或 groupchat
	 * @param direction 行的样式（见 direction）
	 * @param body 文字内容或本地路径
	 * @param size 语音时长
	 * @param sendDate 发送时间（UTC字符串）
	 * @param lastChattime 上一条消息的时间
	 */
	public ChatMessage(String chatType, int direction, String body, String size, String sendDate, long lastChattime,
			String myJid, String myName, String groupname, String toName, String from, String to) {
		this.chatType = chatType;
		this.direction = direction;
		// The type follows the row style: direction 2 or 3 gives image, while 0 or 1 fall back to
		// the chat type.
		this.type = typeOfDirection(direction, chatType);
		this.body = body;
		this.size = size;
		this.myJid = myJid;
		this.myName = myName;
		// For a sent message the speaker is the user, so the speaker name repeats myName.
		this.name = myName;
		this.groupname = groupname;
		this.toName = toName;
		this.from = from;
		this.to = to;
		// Falls back to from when myJid is null, and the resource part is cut off either way.
		this.jid = bareJid(myJid != null ? myJid : from);
		// Both setters recompute dateString, and the second call sees both values, so the final
		// label is the same in either order.
		setTimestamp(sendDate);
		setLastChattime(lastChattime);
	}

	/**
	 * 行样式对应的消息类型
	 */
	public static String typeOfDirection(int direction, String chatType) {
		// Integer halving pairs the received and sent styles: 4 and 5 both give 2, which is file.
		// Any direction outside 2 to 11 returns the chat type.
		switch (direction / 2) {
		case 1:
			return "image";
		case 2:
			return "file";
		case 3:
			return "video";
		case 4:
			return "microtalk";
		case 5:
			return "vcard";
		default:
			return chatType;
		}
	}

	/**
	 * 去掉JID的资源部分
	 */
	public static String bareJid(String jid) {
		if (jid == null) {
			return null;
		}
		// For example, user@host/mobile gives user@host, and a JID without a slash is returned as
		// it is.
		int index = jid.indexOf("/");
		return index < 0 ? jid : jid.substring(0, index);
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		// The string is converted to milliseconds through DateUtil, and the label is then
		// recomputed.
		this.longTime = DateUtil.getLongTime(timestamp);
		updateDateString();
	}

	public void setLastChattime(long lastChattime) {
		this.lastChattime = lastChattime;
		updateDateString();
	}

	private void updateDateString() {
		// A label is shown when the time is known and there is either no earlier message or a gap
		// over 300000 ms. So 10:00 then 10:06 shows a label (360000 ms), but 10:00 then 10:04 does
		// not (240000 ms).
		if (longTime > 0 && (lastChattime <= 0 || longTime - lastChattime > C_lShowTimeSpan)) {
			// Formatted in the device's default locale and time zone.
			dateString = new SimpleDateFormat(DateUtil.SHOW_PATTERN, Locale.getDefault()).format(new Date(longTime));
		} else {
			// Clearing the label stops a value left from an earlier timestamp from being shown.
			dateString = null;
		}
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Unlike the constructor, this does not change type.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public long getLongTime() {
		return longTime;
	}

	public String getDateString() {
		return dateString;
	}

	public long getLastChattime() {
		return lastChattime;
	}

	public String getMyJid() {
		return myJid;
	}

	public void setMyJid(String myJid) {
		this.myJid = myJid;
	}

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getJid() {
		return jid;
	}

	/**
	 * Stored as given; bareJid is not applied here.
	 */
	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getPicThumbid() {
		return picThumbid;
	}

	public void setPicThumbid(String picThumbid) {
		this.picThumbid = picThumbid;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTalkid() {
		return talkid;
	}

	public void setTalkid(String talkid) {
		this.talkid = talkid;
	}

	public String getVcardInfo() {
		return vcardInfo;
	}

	public void setVcardInfo(String vcardInfo) {
		this.vcardInfo = vcardInfo;
	}

	public String getGroupMember() {
		return groupMember;
	}

	public void setGroupMember(String groupMember) {
		this.groupMember = groupMember;
	}

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly; changing one without the
		// other shifts every later read.
		dest.writeString(chatType);
		dest.writeInt(direction);
		dest.writeString(type);
		dest.writeString(body);
		dest.writeString(size);
		dest.writeString(timestamp);
		// longTime and dateString are written as they are, so a restored message keeps its label
		// without recomputing it.
		dest.writeLong(longTime);
		dest.writeString(dateString);
		dest.writeLong(lastChattime);
		dest.writeString(myJid);
		dest.writeString(myName);
		dest.writeString(groupname);
		dest.writeString(toName);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(jid);
		dest.writeString(name);
		dest.writeString(picId);
		dest.writeString(picThumbid);
		dest.writeString(fileId);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(filePath);
		dest.writeString(talkid);
		dest.writeString(vcardInfo);
		dest.writeString(groupMember);
		// Booleans are written as ints, 1 for true and 0 for false.
		dest.writeInt(upload ? 1 : 0);
		dest.writeInt(isHaveTime ? 1 : 0);
		dest.writeInt(flag ? 1 : 0);
	}

	/**
	 * Reads in the write order and assigns fields directly, skipping setTimestamp, so the
	 * dateString that was written is kept.
	 */
	private ChatMessage(Parcel in) {
		chatType = in.readString();
		direction = in.readInt();
		type = in.readString();
		body = in.readString();
		size = in.readString();
		timestamp = in.readString();
		longTime = in.readLong();
		dateString = in.readString();
		lastChattime = in.readLong();
		myJid = in.readString();
		myName = in.readString();
		groupname = in.readString();
		toName = in.readString();
		from = in.readString();
		to = in.readString();
		jid = in.readString();
		name = in.readString();
		picId = in.readString();
		picThumbid = in.readString();
		fileId = in.readString();
		fileName = in.readString();
		fileSize = in.readString();
		filePath = in.readString();
		talkid = in.readString();
		vcardInfo = in.readString();
		groupMember = in.readString();
		// Only 1 reads back as true.
		upload = in.readInt() == 1;
		isHaveTime = in.readInt() == 1;
		flag = in.readInt() == 1;
	}

	public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
		public ChatMessage createFromParcel(Parcel in) {
			return new ChatMessage(in);
		}

		// Returns an array of the given size with every entry null, as Parcelable arrays require.
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};
}
