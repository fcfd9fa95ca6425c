/*
 * Fixed set of arguments for opening a chat screen, passed as a Parcelable: the seven strings are
 * set once in the constructor and only getters are exposed.
 */
package com.rentedex.mobile.android.model.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开聊天窗口的参数（UC_CHAT）：我的JID、对方（或群）的JID、双方名称、群名称、聊天类型（chat/groupchat）和对方人员ID
 */
public class UcChatParam implements Parcelable {

	private String myJid;
	private String chatTo;
	private String myName;
	private String toName;
	private String groupName;
	private String chatType;
	private String memberId;

	/**
	 * All parameters are Strings, so the compiler cannot catch swapped arguments; each value is
	 * stored in the field at the same position, e.g. the second argument always becomes chatTo.
	 */
	public UcChatParam(String myJid, String chatTo, String myName, String toName, String groupName,
			String chatType, String memberId) {
		this.myJid = myJid;
		this.chatTo = chatTo;
		this.myName = myName;
		this.toName = toName;
		this.groupName = groupName;
		this.chatType = chatType;
		this.memberId = memberId;
	}

	/**
	 * Must read in writeToParcel's order, or for example chatTo would receive myName.
	 */
	private UcChatParam(Parcel in) {
		myJid = in.readString();
		chatTo = in.readString();
		myName = in.readString();
		toName = in.readString();
		groupName = in.readString();
		chatType = in.readString();
		memberId = in.readString();
	}

	public String getMyJid() {
		return myJid;
	}

	public String getChatTo() {
		return chatTo;
	}

	public String getMyName() {
		return myName;
	}

	public String getToName() {
		return toName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getChatType() {
		return chatType;
	}

	public String getMemberId() {
		return memberId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myJid);
		dest.writeString(chatTo);
		dest.writeString(myName);
		dest.writeString(toName);
		dest.writeString(groupName);
		dest.writeString(chatType);
		dest.writeString(memberId);
	}

	/**
	 * Creator that Android uses to rebuild the parameters and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<UcChatParam> CREATOR = new Parcelable.Creator<UcChatParam>() {
		public UcChatParam createFromParcel(Parcel in) {
			return new UcChatParam(in);
		}

		public UcChatParam[] newArray(int size) {
			return new UcChatParam[size];
		}
	};
}
