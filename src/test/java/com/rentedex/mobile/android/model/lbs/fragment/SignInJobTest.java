package com.rentedex.mobile.android.model.lbs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.lbs.LBSSingnInActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.stub.server.OfficeSession;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Location sign-in: signing in at the current place (LBSSignInFragment, as LBSSignInLocActivity
 * opens it), finding it under 我的签到 of the sign-in tabs (SignInMainFragment, module 15) and
 * opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

	@Test
	public void signInAtTheCurrentPlaceIsListedUnderMySignIns() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			signInHere(session, "北京市东城区", "到达客户处");

			final CommonActivity tabs = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":15}"))
					.setup().get();
			OfficeSession.idle(2000, tabs);
			ListAdapter list = ((LBSRefreshListLayout) tabs.findViewById(R.id.lv_my_sign_in)).getListView().getAdapter();
			MAttendanceListItem item = null;
			for (int i = 0; i < list.getCount(); i++) {
				item = list.getItem(i) instanceof MAttendanceListItem ? (MAttendanceListItem) list.getItem(i) : item;
			}
			assertEquals("到达客户处", item.getLbsComment());
			assertEquals("北京市东城区", item.getLbsAddr());

			// one made on another device shows once the refresh button is tapped
			Map<String, Object> elsewhere = new HashMap<String, Object>();
			elsewhere.put("category", 36);
			elsewhere.put("lbsAddr", "北京市丰台区");
			new LbsBiz().transSaveAttendanceInfo(elsewhere, session.activity);
			OfficeSession.tap(tabs.findViewById(R.id.iv_refresh));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(tabs, "北京市丰台区") != null));

			// tapping its address opens its detail (SignInDetailActivity)
			OfficeSession.tap(tabs, "北京市东城区");
			SignInDetailActivity detail = OfficeSession.open(OfficeSession.nextScreen(tabs));
			assertTrue(OfficeSession.texts(detail).containsAll(Arrays.asList("张三", "北京市东城区", "到达客户处")));
		} finally {
			session.close();
		}
	}

	/**
	 * Signs the member in at the address with the remark, naming (@) the members given
	 * (LBSSingnInActivity as LBSSignInLocActivity opens it, with the place it located: AMap's
	 * location service does not run here).
	 */
	public static void signInHere(OfficeSession session, String address, String remark, NodeEntity... at) throws Exception {
		AMapLocationInfo here = new AMapLocationInfo();
		here.setLatitudeME6(39.9);
		here.setLongitudeME6(116.4);
		here.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Intent intent = new Intent(session.app, LBSSingnInActivity.class)
				.putExtra("jsonString", JSONUtil.writeEntityToJSONString(here))
				.putExtra(LBSSignInFragment.C_sLBS_SinginAddressKEY, address).putExtra("building", "东城大厦");
		LBSSingnInActivity signIn = Robolectric.buildActivity(LBSSingnInActivity.class, intent).setup().get();
		((M1EditText) signIn.findViewById(R.id.et_lbs_sign_remark)).setEtText(remark);
		if (at.length > 0) {
			// @: the member selector hands back the chosen members (result 11, "personlist")
			OfficeSession.tap(signIn.findViewById(R.id.ll_at_sign));
			Intent selector = OfficeSession.nextScreen(signIn);
			MListNode chosen = new MListNode();
			chosen.setNodeList(Arrays.asList(at));
			shadowOf(signIn).receiveResult(selector, 11,
					new Intent().putExtra("personlist", JSONUtil.writeEntityToJSONString(chosen)));
		}
		OfficeSession.tap(signIn.findViewById(R.id.btn_bar_btnitem));
		OfficeSession.idle(5000, signIn);
		assertTrue("signed in", signIn.isFinishing());
	}
}
