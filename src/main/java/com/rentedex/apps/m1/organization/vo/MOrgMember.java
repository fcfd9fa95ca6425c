/*
 * Member entity in the organization model. Besides the shared fields, it links to department,
 * post, level and account objects and holds a login name, birthday, office number, telephone
 * number, email, gender, work scope, icon and a list of second posts. getOrgType always returns
 * C_iOrgType_Member, which is 5. The internal flag starts true, while every object reference and
 * list starts null.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.Date;
import java.util.List;

/**
 * 人员
 * 
 */
public class MOrgMember extends AbsMOrganization {
	/**
	 * Gender codes. The gender field starts at 0, which matches none of them, so an unset gender
	 * differs from C_iGender_unKnown (-1).
	 */
	public static final int C_iGender_Male = 1;
	public static final int C_iGender_Female = 2;
	public static final int C_iGender_unKnown = -1;

	//登陆名
	private String loginName;
	//部门
	private MOrgDepartment department;
	//职务
	private MOrgPost post;
	//职务层级
	private MOrgLevel level;
	//所属单位
	private MOrgAccount account;
	//生日
	private Date birthday;
	//电话
	private String officeNum;
	//邮件
	private String email;
	//性别
	private int gender;
	//工作范围
	private int workScope;

	//内部人员
	private boolean isInternal = true;

	//副岗
	private List<MOrgPost> secondPost;
	
	private MMemberIcon icon;

	private String telNum;

	/**
	 * Because the field is named isInternal, the accessors are isInternal and setInternal, and
	 * bean tools see the property as internal.
	 */
	public boolean isInternal() {
		return isInternal;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}
	
	public int getWorkScope() {
		return workScope;
	}
	
	public void setWorkScope(int workScope) {
		this.workScope = workScope;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public MOrgDepartment getDepartment() {
		return department;
	}

	public void setDepartment(MOrgDepartment department) {
		this.department = department;
	}

	public MOrgPost getPost() {
		return post;
	}

	public void setPost(MOrgPost post) {
		this.post = post;
	}

	public MOrgLevel getLevel() {
		return level;
	}

	public void setLevel(MOrgLevel level) {
		this.level = level;
	}

	public MOrgAccount getAccount() {
		return account;
	}

	public void setAccount(MOrgAccount account) {
		this.account = account;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getOfficeNum() {
		return officeNum;
	}

	public void setOfficeNum(String officeNum) {
		this.officeNum = officeNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Null until set. The primary post is kept separately in the post field.
	 */
	public List<MOrgPost> getSecondPost() {
		return secondPost;
	}

	public void setSecondPost(List<MOrgPost> secondPost) {
		this.secondPost = secondPost;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Member;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

}
