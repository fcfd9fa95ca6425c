/*
 * Gathers per-application push settings into one MBaseVO. Each field holds a separate push config
 * object, and its own getter and setter store or return that reference unchanged. Every field
 * starts null, and nothing here fills or cross-checks them, so a reader must check each one before
 * use. Accessor names keep each field's leading m, as in getmHrPushConfig, and callers must use
 * those exact names.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 各个应用的推送信息类
 */
public class MUserMessagePushConfig extends MBaseVO {
	
	/**
	 * Null until setmHrPushConfig is called; like every field in this class, it gets no default
	 * object.
	 */
	private MHrPushConfig   mHrPushConfig;
	
	/**
	 * Returns the stored reference, or null if it was never set.
	 */
	public MHrPushConfig getmHrPushConfig() {
		return mHrPushConfig;
	}

	public void setmHrPushConfig(MHrPushConfig mHrPushConfig) {
		this.mHrPushConfig = mHrPushConfig;
	}
	

	/**
	 * 调查信息推送
	 */
	private MInquiryPushConfig mInquiryPushConfig;
	
	public MInquiryPushConfig getmInquiryPushConfig() {
    	return mInquiryPushConfig;
    }


	public void setmInquiryPushConfig(MInquiryPushConfig mInquiryPushConfig) {
    	this.mInquiryPushConfig = mInquiryPushConfig;
    }


	/**
	 * These fields are declared together, but their accessors appear below in a different order.
	 * Each pair reads or writes only its own field, so adding a setting means a new field plus its
	 * own pair.
	 */
	private MMeetingPushConfig mMeetingPushConfig;
	private MCollaborationPushConfig mCollaborationPushConfig;
	private MBulletinPushConfig mBulletinPushConfig;
	private MNewsPushConfig mNewsPushConfig;
	private MOnlineMessagePushConfig mOnlineMessagePushConfig;
	private MCalendarPushConfig mCalendarPushConfig;
	private MEdocPushConfig mEdocPushConfig;
	private MFormPushConfig mFormPushConfig;
	private MArchivePushConfig mArchivePushConfig;
	/**
	 * The field and its accessors use the spelling mShowPudhConfig, so any code reaching it by
	 * name must match that spelling.
	 */
	private MShowPushConfig mShowPudhConfig;
	private MBehavioranalysisPushCofig mBehavioranalysisPushCofig;
	
	
	
	/**
	 * Returns the stored show config, or null when none has been set.
	 */
	public MShowPushConfig getmShowPudhConfig() {
        return mShowPudhConfig;
    }


    public void setmShowPudhConfig(MShowPushConfig mShowPudhConfig) {
        this.mShowPudhConfig = mShowPudhConfig;
    }


    public MBehavioranalysisPushCofig getmBehavioranalysisPushCofig() {
        return mBehavioranalysisPushCofig;
    }


    public void setmBehavioranalysisPushCofig(
            MBehavioranalysisPushCofig mBehavioranalysisPushCofig) {
        this.mBehavioranalysisPushCofig = mBehavioranalysisPushCofig;
    }


    /**
     * Returns the archive config reference as stored, with no copy or default.
     */
    public MArchivePushConfig getmArchivePushConfig() {
		return mArchivePushConfig;
	}

	public void setmArchivePushConfig(MArchivePushConfig mArchivePushConfig) {
		this.mArchivePushConfig = mArchivePushConfig;
	}

	public MCollaborationPushConfig getmCollaborationPushConfig() {
		return mCollaborationPushConfig;
	}

	public void setmCollaborationPushConfig(
			MCollaborationPushConfig mCollaborationPushConfig) {
		this.mCollaborationPushConfig = mCollaborationPushConfig;
	}

	public MEdocPushConfig getmEdocPushConfig() {
		return mEdocPushConfig;
	}

	public void setmEdocPushConfig(MEdocPushConfig mEdocPushConfig) {
		this.mEdocPushConfig = mEdocPushConfig;
	}

	public MFormPushConfig getmFormPushConfig() {
		return mFormPushConfig;
	}

	public void setmFormPushConfig(MFormPushConfig mFormPushConfig) {
		this.mFormPushConfig = mFormPushConfig;
	}

	public MOnlineMessagePushConfig getmOnlineMessagePushConfig() {
		return mOnlineMessagePushConfig;
	}

	public void setmOnlineMessagePushConfig(
			MOnlineMessagePushConfig mOnlineMessagePushConfig) {
		this.mOnlineMessagePushConfig = mOnlineMessagePushConfig;
	}

	public MNewsPushConfig getmNewsPushConfig() {
		return mNewsPushConfig;
	}

	public void setmNewsPushConfig(MNewsPushConfig mNewsPushConfig) {
		this.mNewsPushConfig = mNewsPushConfig;
	}

	public MBulletinPushConfig getmBulletinPushConfig() {
		return mBulletinPushConfig;
	}

	public void setmBulletinPushConfig(MBulletinPushConfig mBulletinPushConfig) {
		this.mBulletinPushConfig = mBulletinPushConfig;
	}

	public MCalendarPushConfig getmCalendarPushConfig() {
		return mCalendarPushConfig;
	}

	public void setmCalendarPushConfig(MCalendarPushConfig mCalendarPushConfig) {
		this.mCalendarPushConfig = mCalendarPushConfig;
	}

	public MMeetingPushConfig getmMeetingPushConfig() {
		return mMeetingPushConfig;
	}

	public void setmMeetingPushConfig(MMeetingPushConfig mMeetingPushConfig) {
		this.mMeetingPushConfig = mMeetingPushConfig;
	}

	
}
