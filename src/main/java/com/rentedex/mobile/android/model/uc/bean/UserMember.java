/*
 * Person-detail reply filled by DomXMLReader.getNewOneMemberid: jidh from imageurl, jidi from
 * memberid and jidj from jid; each is null when that element is missing.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 人员详情应答：jidh 头像地址，jidi 人员ID，jidj 人员JID
 */
public class UserMember {

	private String jidh;
	private String jidi;
	private String jidj;

	public String getJidh() {
		return jidh;
	}

	public void setJidh(String jidh) {
		this.jidh = jidh;
	}

	public String getJidi() {
		return jidi;
	}

	public void setJidi(String jidi) {
		this.jidi = jidi;
	}

	public String getJidj() {
		return jidj;
	}

	public void setJidj(String jidj) {
		this.jidj = jidj;
	}
}
