/*
 * Follows a member's avatar from choice to download against the stub office server. The settings
 * screen is driven only as far as starting the picture picker. The test then writes a 400×400 JPEG
 * itself, starts the crop screen with its path, waits for the picture to load, confirms the crop
 * and idles while the upload runs. Finally it reads the member's icon id from the org store, finds
 * the uploaded file, and fetches the avatar address that UcBiz gives, using the session cookie, to
 * compare bytes. A try/finally closes the session even when an assertion fails.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.uc.UcBiz;
import com.rentedex.mobile.android.model.setting.SettingActivity;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.file.FileStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 头像: a picture chosen from the settings screen's avatar (本地), cropped (as the picture screen
 * starts the crop screen), uploaded and made the member's icon, which the chat's avatar address
 * (mUcManager) then gives; a member without one gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	@Test
	public void croppedPictureBecomesTheMembersIcon() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
			OfficeSession.idle(1000, settings);
			OfficeSession.tap(settings.findViewById(R.id.iv_flowlist_hander));
			OfficeSession.tap(OfficeSession.latestPopup().findViewById(R.id.btn_local_picture));
			// Only the started Intent's class is checked; the picker screen itself is never
			// opened.
			assertEquals(HeaderImageSelectActivity.class.getName(), OfficeSession.nextScreen(settings).getComponent().getClassName());
			File photo = new File(session.app.getFilesDir(), "photo.jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
					new Intent(session.app, CropImageActivity.class).putExtra("path", photo.getPath())).setup().get();
			// the picture is loaded once the hidden view holds it instead of the placeholder
			ImageView loaded = (ImageView) crop.findViewById(R.id.iv_gone);
			assertTrue(OfficeSession.waitFor(() -> loaded.getDrawable() != null
					&& shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.pic_thumb));
			crop.findViewById(R.id.btn_ok).performClick();
			// Allows up to 10 seconds of idling for the upload to finish before the result code is
			// read.
			OfficeSession.idle(10000, crop);

			assertEquals(106, shadowOf(crop).getResultCode());
			// The icon path holds the stored file's id as a decimal string, hence the
			// Long.parseLong call below.
			String icon = session.server.store(OrgStore.class).record(session.app.getCurrMember().getOrgID()).member.getIcon().getIconPath();
			FileStore.StoredFile stored = session.server.store(FileStore.class).get(Long.parseLong(icon));
			assertNotNull(stored);

			String avatar = new UcBiz().getMemberImageUrl(session.app.getCurrMember().getOrgID(), crop);
			HttpURLConnection image = (HttpURLConnection) new URL(session.app.getBaseUrl() + avatar).openConnection();
			// The avatar request carries the app's session id as a cookie, the same session the
			// upload used.
			image.setRequestProperty("Cookie", "JSESSIONID=" + session.app.getHttpSessionHandler().getSessionID());
			assertTrue(Arrays.equals(stored.content, OfficeServer.readAll(image.getInputStream())));
			// Member 1002 has no icon, so the address comes back as an empty string.
			assertEquals("", new UcBiz().getMemberImageUrl(1002, crop));
		} finally {
			session.close();
		}
	}
}
