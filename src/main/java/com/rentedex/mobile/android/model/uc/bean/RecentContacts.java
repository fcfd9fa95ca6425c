/*
 * Contact row for group members and recent chats, passed between Android components as a
 * Parcelable. DomXMLReader.readNewGroupMembers fills the bare JID, name, member ID, post text and
 * image URL and sets the type to chat. The message fields hold the latest message shown in a list.
 */
package com.rentedex.mobile.android.model.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人（群成员或最近聊天对象）：JID、名称、人员ID、群名称、聊天类型（chat/groupchat），
 * 以及最近一条消息的类型、内容和时间
 */
public class RecentContacts implements Parcelable {

	/** 不带资源的JID */
	private String bare;
	private String name;
	private String memberid;
	private String groupname;
	/** chat 或 groupchat */
	private String type;
	/** 最近一条消息的类型 */
	private String msgType;
	/** 最近一条消息的内容 */
	private String body;
	/** 成员的职务等说明 */
	private String jidm;
	/** 最近一条消息的时间 */
	private String time;
	/** 头像地址 */
	public String filePath;
	/** 群成员列表处于删除状态 */
	public boolean flag;

	/**
	 * Empty contact; the readers fill it through setters and the two public fields.
	 */
	public RecentContacts() {
	}

	/**
	 * Reads back in writeToParcel's order; filePath and flag are public fields but still part of
	 * the parcel, so both methods must list them at the same position.
	 */
	private RecentContacts(Parcel in) {
		bare = in.readString();
		name = in.readString();
		memberid = in.readString();
		groupname = in.readString();
		type = in.readString();
		msgType = in.readString();
		body = in.readString();
		jidm = in.readString();
		time = in.readString();
		filePath = in.readString();
		// flag travels as an int because a Parcel is written here with writeInt: 1 becomes true
		// and any other value false.
		flag = in.readInt() == 1;
	}

	public String getBare() {
		return bare;
	}

	public void setBare(String bare) {
		this.bare = bare;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getJidm() {
		return jidm;
	}

	public void setJidm(String jidm) {
		this.jidm = jidm;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bare);
		dest.writeString(name);
		dest.writeString(memberid);
		dest.writeString(groupname);
		dest.writeString(type);
		dest.writeString(msgType);
		dest.writeString(body);
		dest.writeString(jidm);
		dest.writeString(time);
		dest.writeString(filePath);
		dest.writeInt(flag ? 1 : 0);
	}

	/**
	 * Creator that Android uses to rebuild contacts and contact arrays from a Parcel.
	 */
	public static final Parcelable.Creator<RecentContacts> CREATOR = new Parcelable.Creator<RecentContacts>() {
		public RecentContacts createFromParcel(Parcel in) {
			return new RecentContacts(in);
		}

		public RecentContacts[] newArray(int size) {
			return new RecentContacts[size];
		}
	};
}
