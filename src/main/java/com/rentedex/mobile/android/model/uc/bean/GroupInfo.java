/*
 * Group record that can be passed between Android components as a Parcelable;
 * DomXMLReader.readGroupInfo fills its four strings from the jid, name, type and master elements
 * of an item.
 */
package com.rentedex.mobile.android.model.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群（讨论组）信息：群JID、群名称、群类型（2 系统群，3 项目群，4 讨论组）、群主JID
 */
public class GroupInfo implements Parcelable {

	private String groupJid;
	private String groupName;
	private String groupType;
	private String groupMasterJid;

	public GroupInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
	 * at the same position in both methods, or values land in the wrong fields.
	 */
	private GroupInfo(Parcel in) {
		groupJid = in.readString();
		groupName = in.readString();
		groupType = in.readString();
		groupMasterJid = in.readString();
	}

	public String getGroupJid() {
		return groupJid;
	}

	public void setGroupJid(String groupJid) {
		this.groupJid = groupJid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupMasterJid() {
		return groupMasterJid;
	}

	public void setGroupMasterJid(String groupMasterJid) {
		this.groupMasterJid = groupMasterJid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupJid);
		dest.writeString(groupName);
		dest.writeString(groupType);
		dest.writeString(groupMasterJid);
	}

	/**
	 * Creator that Android uses to rebuild instances and arrays from a Parcel, for example from an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
		public GroupInfo createFromParcel(Parcel in) {
			return new GroupInfo(in);
		}

		public GroupInfo[] newArray(int size) {
			return new GroupInfo[size];
		}
	};
}
