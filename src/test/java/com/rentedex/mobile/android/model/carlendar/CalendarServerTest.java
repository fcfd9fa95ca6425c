package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.apps.m1.calendar.parameters.MCalEventParams;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 日程: the month shows the server's items, and a new event is saved and then shown. */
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
		List<Long> ids = monthIds(biz);
		// own events, an event shared by 李四, the meeting invited to, the task taken part in
		assertTrue(ids.containsAll(Arrays.asList(7001L, 7002L, 7003L, 6004L, 8001L)));

		MCalEventParams event = new MCalEventParams();
		event.setCalEventID(-1);
		event.setSubject("提交项目周报");
		event.setBeginDate("2025-01-27 15:00");
		event.setEndDate("2025-01-27 16:00");
		event.setStates(2);
		event.setCalCreateUserID(1001);
		MResultMessage saved = biz.transSaveCalEvent(event, session.activity);
		assertTrue(saved.isSuccess());

		assertEquals(ids.size() + 1, monthIds(biz).size());
		Map<String, Object> week = new HashMap<String, Object>();
		week.put("calEventType", Arrays.asList("event"));
		week.put("beginDate", "2025-01-27");
		week.put("endDate", "2025-02-02");
		week.put("startIndex", -1);
		week.put("size", -1);
		MPageData<MTimeCalEvent> list = biz.getCalendarPageDataByTime(week, session.activity);
		assertEquals(1, list.getDataList().size());
		MTimeCalEvent item = list.getDataList().get(0);
		assertEquals("提交项目周报", item.getSubject());

		Map<String, Object> detail = new HashMap<String, Object>();
		detail.put("eventId", item.getTimeCalEventID());
		detail.put("size", 20);
		MCalEvent shown = biz.getCalEventDetailInfo(detail, session.activity);
		assertEquals("张三", shown.getCalEventCreateUser().getMemberName());
		assertEquals(2, shown.getStates());
		assertNotNull(shown.getCalReplies());

		// an event that is not there
		detail.put("eventId", 1L);
		assertNotNull(biz.getCalEventDetailInfo(detail, session.activity).getHasDeleteAlertMsg());

		// an event must end after it begins
		event.setEndDate("2025-01-27 14:00");
		assertFalse(biz.transSaveCalEvent(event, session.activity).isSuccess());
	}

	private List<Long> monthIds(CalendarBiz biz) throws Exception {
		Map<String, Object> month = new HashMap<String, Object>();
		month.put("calEventType", Arrays.asList("collaboration", "edoc", "event", "meeting", "plan", "task"));
		month.put("beginDate", "2024-12-29");
		month.put("endDate", "2025-02-08");
		MList<MSimpleCalEvent> days = biz.getCalendarListByViewType(month, session.activity);
		List<Long> ids = new ArrayList<Long>();
		for (MSimpleCalEvent e : days.getValue()) {
			ids.add(e.getCalEventId());
		}
		return ids;
	}
}
