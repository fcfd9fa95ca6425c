package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.stub.server.OfficeSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 日程: the month shows the server's items, and an event saved on the new-event screen is kept. */
@RunWith(RobolectricTestRunner.class)
public class CalendarServerTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void monthShowsTheServersEventsAndANewEventIsSaved() throws Exception {
		CalendarBiz biz = new CalendarBiz();
		// January 2025: own events, an event shared by 李四, the meeting invited to, the task taken part in
		List<Long> ids = monthIds(biz, "2024-12-29", "2025-02-08");
		assertTrue(ids.containsAll(Arrays.asList(7001L, 7002L, 7003L, 6004L, 8001L)));

		// the new-event screen (a new event starts at the next full hour)
		final ShowCalendarNewActivity screen = Robolectric.buildActivity(ShowCalendarNewActivity.class).setup().get();
		OfficeSession.idle(500, null);
		((EditText) screen.findViewById(R.id.et_calendar_new_subject)).setText("提交项目周报");
		findButton(screen.getWindow().getDecorView(), screen.getString(R.string.schedule_save)).performClick();
		assertTrue(OfficeSession.waitFor(() -> screen.isFinishing()));

		Calendar today = Calendar.getInstance();
		String from = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
		today.add(Calendar.DAY_OF_MONTH, 2);
		String to = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
		Map<String, Object> days = new HashMap<String, Object>();
		days.put("calEventType", Arrays.asList("event"));
		days.put("beginDate", from);
		days.put("endDate", to);
		days.put("startIndex", -1);
		days.put("size", -1);
		MPageData<MTimeCalEvent> list = biz.getCalendarPageDataByTime(days, session.activity);
		assertEquals(1, list.getDataList().size());
		MTimeCalEvent item = list.getDataList().get(0);
		assertEquals("提交项目周报", item.getSubject());
		assertEquals(1, monthIds(biz, from, to).size());

		Map<String, Object> detail = new HashMap<String, Object>();
		detail.put("eventId", item.getTimeCalEventID());
		detail.put("size", 20);
		MCalEvent shown = biz.getCalEventDetailInfo(detail, session.activity);
		assertEquals("张三", shown.getCalEventCreateUser().getMemberName());
		assertEquals(2, shown.getStates());

		// the edit screen shows the saved event
		Intent edit = new Intent(session.app, ShowCalendarNewActivity.class);
		edit.putExtra("eventId", item.getTimeCalEventID());
		final ShowCalendarNewActivity editScreen = Robolectric.buildActivity(ShowCalendarNewActivity.class, edit).setup().get();
		assertTrue(OfficeSession.waitFor(() -> "提交项目周报".equals(
				((EditText) editScreen.findViewById(R.id.et_calendar_new_subject)).getText().toString())));

		// an event that is not there; an event must end after it begins
		detail.put("eventId", 1L);
		assertNotNull(biz.getCalEventDetailInfo(detail, session.activity).getHasDeleteAlertMsg());
		MCalEventParams wrong = new MCalEventParams();
		wrong.setCalEventID(-1);
		wrong.setSubject("倒置的时间");
		wrong.setBeginDate("2025-01-27 15:00");
		wrong.setEndDate("2025-01-27 14:00");
		assertFalse(biz.transSaveCalEvent(wrong, session.activity).isSuccess());
	}

	private List<Long> monthIds(CalendarBiz biz, String begin, String end) throws Exception {
		Map<String, Object> month = new HashMap<String, Object>();
		month.put("calEventType", Arrays.asList("collaboration", "edoc", "event", "meeting", "plan", "task"));
		month.put("beginDate", begin);
		month.put("endDate", end);
		MList<MSimpleCalEvent> days = biz.getCalendarListByViewType(month, session.activity);
		List<Long> ids = new ArrayList<Long>();
		for (MSimpleCalEvent e : days.getValue()) {
			ids.add(e.getCalEventId());
		}
		return ids;
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
