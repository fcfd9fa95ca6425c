package com.rentedex.mobile.android.model.offline.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Offline documents: an attachment saved for offline reading (the attachment menu's 保存, type
 * "100") is listed by OfflineListFragment (module 16).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineListJobTest {

	@Test
	public void savedAttachmentIsListedForOfflineReading() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			MAttachment attachment = new MAttachment();
			attachment.setAttID(7001);
			attachment.setName("年度预算表.txt");
			attachment.setSuffix("txt");
			attachment.setCreateDate(new Date());
			AttDocManager.getManager(attachment).showContent(session.activity, "100", attachment, 0);
			OfficeSession.idle(3000, null);

			CommonActivity offline = Robolectric.buildActivity(CommonActivity.class,
					new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":16}"))
					.setup().get();
			OfficeSession.idle(1000, offline);
			assertEquals("年度预算表.txt", ((TextView) offline.findViewById(R.id.tv_offline_listitem_title)).getText().toString());
		} finally {
			session.close();
		}
	}
}
