package com.rentedex.mobile.android.model.common.selector.dao;

import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.mobile.android.model.common.selector.Entity.ContactLogEntity;

import java.util.List;

/**
 * 本地保存的手机通讯录（来电识别用）
 */
public interface MMobileContactDao {

	/** 全量保存 */
	public boolean saveContacts(List<MMobileContact> objCons);

	/** 增量更新 */
	public boolean updateContacts(List<MMobileContact> objCons);

	/** 按电话号码查人 */
	public MMobileContact queryContactByPhoneNumber(String phoneNumber);

	/** 上次同步的记录，没有时为null */
	public ContactLogEntity getContactLogEntity();

	/** 记录同步时间、条数和是否完成 */
	public void updateTempTime(String tempTime, int count, int success);

	/** 已保存的条数 */
	public int queryContactSize();

	/** 私人联系人的更新 */
	public boolean updatePrivateContacts(String ids);
}
