package com.rentedex.mobile.android.model.main;

import static com.rentedex.stub.server.OfficeSession.nextScreen;
import static com.rentedex.stub.server.OfficeSession.open;
import static com.rentedex.stub.server.OfficeSession.shown;
import static com.rentedex.stub.server.OfficeSession.tap;
import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 待办搜索: the to-do tab's search button, the member's pending items searched by title, each row with its own module label, a found one opened. */
@RunWith(RobolectricTestRunner.class)
public class TodoSearchJobTest {

	@Test
	public void pendingItemsSearchedByTitleAndOneOpened() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			MainActivity2 main = OfficeSession.mainScreen(10001);
			// the rows' titles come after their module's name
			String purchase = "[" + main.getString(R.string.Menu_Collaboration) + "]办公用品采购申请";
			assertTrue(waitFor(() -> shown(main, purchase) != null));
			tap(main.findViewById(R.id.iv_menu_search));
			RentedexTodoSearchActivity search = open(nextScreen(main));
			// searched by title: the date range's buttons don't show
			assertFalse(search.findViewById(R.id.btn_todo_search_starttime).isShown() || search.findViewById(R.id.btn_todo_search_endtime).isShown());
			// a 公文 row first, whose view the 协同 row found next is drawn in
			((EditText) search.findViewById(R.id.et_todo_search_title)).setText("通知");
			tap(search.findViewById(R.id.imbtn_todo_search_search));
			assertTrue(waitFor(() -> shown(search, "[" + main.getString(R.string.Menu_EDoc) + "]") != null));
			((EditText) search.findViewById(R.id.et_todo_search_title)).setText("申请");
			tap(search.findViewById(R.id.imbtn_todo_search_search));
			assertTrue(waitFor(() -> shown(search, purchase) != null));
			assertFalse(String.join("|", texts(search)).contains("关于年度预算编制的请示"));
			// each row's module label is its own
			assertTrue(texts(search).contains("[" + main.getString(R.string.Menu_Collaboration) + "]"));
			assertFalse(texts(search).contains("[" + main.getString(R.string.Menu_EDoc) + "]"));

			tap(search, purchase);
			FlowShowActivity show = open(nextScreen(search));
			assertTrue(waitFor(() -> String.join("|", texts(show)).contains("办公用品采购申请")));
		} finally {
			session.close();
		}
	}
}
