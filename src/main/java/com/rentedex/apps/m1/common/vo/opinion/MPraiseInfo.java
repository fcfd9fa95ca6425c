/*
 * Pairs a praise count with the names of those who praised, defaulting to 0 and an empty string,
 * and nothing keeps the count equal to the number of names.
 */
package com.rentedex.apps.m1.common.vo.opinion;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MPraiseInfo extends MBaseVO{

	private int praiseNumber = 0;
	//点赞人名称列表,逗号分隔
	private String memberNames = "";
	
	
	public int getPraiseNumber() {
		return praiseNumber;
	}
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
	public String getMemberNames() {
		return memberNames;
	}
	public void setMemberNames(String memberNames) {
		this.memberNames = memberNames;
	}
	
	
}
