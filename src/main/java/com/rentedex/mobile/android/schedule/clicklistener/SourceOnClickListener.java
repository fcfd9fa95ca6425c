/*
 * Handles touches on a schedule detail view in LookSchedulActivity. On every event it reads the
 * schedule list and current index from ScheduleSession. A horizontal drag of more than 30 pixels
 * steps to the next or previous schedule through the activity's down() or up(), at most once per
 * gesture. A release that moved less than 100 pixels without stepping opens the schedule's source
 * item. The IDs, type and name passed to the constructor are used only when that source is opened.
 */
package com.rentedex.mobile.android.schedule.clicklistener;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.rentedex.mobile.android.schedule.activity.DayListSchedulActivity;
import com.rentedex.mobile.android.schedule.activity.LookSchedulActivity;
import com.rentedex.mobile.android.schedule.session.ScheduleSession;
import com.rentedex.oainterface.mobile.schedule.entity.IseeyonScheduleConstant;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.List;

/**
 * 触摸事件仲裁器,传入参数
 * 
 */
public class SourceOnClickListener implements View.OnTouchListener {

	/*
	 * 传出相关地址.
	 */

	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
	private static final String C_sForward_ShowDocHandle = "com.rentedex.mobile.android.ShowDocumentHandleActivity.RunACTION";
	private static final String C_sForward_ShowBulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private static final String C_sForward_ShowConference = "com.rentedex.mobile.android.conference.ShowConferenceActivity.RunACTION";

	// 当前日程显示的ID
	private long scheduleID;
	// 源ID
	private long sourceID;
	// 相关人员ID
	private long relMemberID;
	// 源类型
	private int sourceType;
	// 源名
	private String source;

	// 本次触摸是否还可切换日程
	private boolean touchFlag = true;

	// 动作Down的值
	private int downX;

	/**
	 * Index of the shown schedule in li_item; overwritten from ScheduleSession on every touch
	 * event.
	 */
	private Integer item = -1;

	private List<RentedexScheduleListItem> li_item = null;

	/**
	 * 获取上一日程所需要的对象
	 */
	private LookSchedulActivity con = null;

	/**
	 * 构造方法.
	 * 
	 * @param con
	 *            LookSchedulActivity
	 * @param scheduleID
	 *            当前日程显示的ID
	 * @param sourceID
	 *            源ID
	 * @param relMemberID
	 *            相关人员ID
	 * @param sourceType
	 *            源类型
	 * @param source
	 *            源名
	 */
	public SourceOnClickListener(LookSchedulActivity con, long scheduleID, long sourceID,
			long relMemberID, int sourceType, String source) {
		this.con = con;

		this.scheduleID = scheduleID;
		this.sourceID = sourceID;
		this.relMemberID = relMemberID;
		this.sourceType = sourceType;
		this.source = source;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int lastX = (int) event.getX();
		// Both session values must be set before touches arrive, because the index is unboxed and
		// the list's size is read during moves.
		li_item = (List<RentedexScheduleListItem>) ScheduleSession.getVal(DayListSchedulActivity.LookSchedulList);
		item = (Integer) ScheduleSession.getVal(DayListSchedulActivity.LookSchedulListItem);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			downX = lastX;
			// Each press re-arms switching for the new gesture.
			touchFlag = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchFlag) {

				// For example, a press at x 200 moved to x 160 gives 40, which is above 30, so the
				// next schedule is shown if one follows the current index. The two checks need
				// opposite signs, so at most one of them fires.
				if (item + 1 < li_item.size() && downX - lastX > 30) {
					// 手指左滑，显示下一条日程
					con.down();
					touchFlag = false;
				}
				if (item > 0 && downX - lastX < -30) {
					// 手指右滑，显示上一条日程
					con.up();
					touchFlag = false;
				}

			}

			break;
		case MotionEvent.ACTION_UP:
			// A net horizontal movement of under 100 pixels that did not switch the schedule
			// counts as a tap and opens the schedule's source.
			if (touchFlag && Math.abs(lastX - downX) < 100) {
				backSource(scheduleID, sourceID, relMemberID, sourceType, source);
			}

			break;
		}
		// Every event is consumed, so the view's own touch and click handling does not run.
		return true;

	}

	/**
	 * 返回到源.
	 * 
	 * @param scheduleID
	 * @param sourceID
	 * @param relMemberID
	 * @param sourceType
	 * @param source
	 */
	private void backSource(long scheduleID, long sourceID, long relMemberID, int sourceType,
			String source) {
		// Picks the target screen by source type; a type that matches none of the four cases
		// starts nothing. Document and flow both pass -1 as archiveID and the schedule ID as
		// assId, but they use different keys for relMemberID. Bulletin passes only the source ID,
		// and conference passes it as conferenceID with a fixed source value.
		switch (sourceType) {
		case IseeyonScheduleConstant.C_iScheduleSourceType_Document:// 公文
			Intent in = new Intent(C_sForward_ShowDocHandle, null);
			in.putExtra("currentMemberID", relMemberID);
			in.putExtra("id", sourceID);
			in.putExtra("from", sourceType);
			in.putExtra("archiveID", -1);
			in.putExtra("assId", scheduleID);
			con.startActivity(in);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Flow:// 流程
			Intent in1 = new Intent(C_sForward_ShowFlow, null);
			// 记录ID
			in1.putExtra("id", sourceID);
			// 人员ID
			in1.putExtra("memberID", relMemberID);

			in1.putExtra("from", sourceType);
			in1.putExtra("archiveID", -1);
			in1.putExtra("assId", scheduleID);
			con.startActivity(in1);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Bulletin:// 公告
			Intent in2 = new Intent(C_sForward_ShowBulletin, null);
			// 记录ID
			in2.putExtra("id", sourceID);

			con.startActivity(in2);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Conference:// 会议
			Intent in3 = new Intent(C_sForward_ShowConference, null);
			// 记录ID
			in3.putExtra("conferenceID", sourceID);
			// 来源
			in3.putExtra("source", 10011);

			con.startActivity(in3);
			break;

		}

	}

}
