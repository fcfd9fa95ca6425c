/*
 * Robolectric tests of the business web app screen, run against a stub office server session that
 * each test logs into and closes. A helper builds WebviewActivity with the extras a menu entry
 * uses. One test checks the loaded address, fetches that page over HTTP, pulls the first form's
 * parameter out of its markup, and feeds it to a WebAppInterface bridge, expecting
 * BusinessShowActivity to start with that form's IDs. The other passes a PNG data URI to the save
 * command and compares the written file's bytes with the original.
 */
package com.rentedex.mobile.android.model.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.stub.server.OfficeSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A business web app opened in WebviewActivity: the page the office server serves for the
 * session lists the app's forms, and a tap on one, through the page's bridge, opens the form's
 * native list.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	private OfficeSession session;
	private App app;

	@Before
	public void setUp() throws Exception {
		// The session supplies the App used as the context for every intent, so setUp must run
		// before businessAppPage.
		session = OfficeSession.login("zhangsan");
		app = session.app;
	}

	@After
	public void tearDown() {
		session.close();
	}

	/** The web app page of business app 7001, as its menu entry opens it. */
	private WebviewActivity businessAppPage() {
		Intent intent = new Intent(app, WebviewActivity.class);
		intent.putExtra(WebviewActivity.TYPE_KEY, WebviewActivity.LOAD_TYPE_BUSINESS);
		intent.putExtra(WebviewActivity.C_sLoadParmter_MenuID, "7001");
		// setup() drives the activity through create, start and resume, so the web view has
		// already been given its URL when this returns.
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	@Test
	public void businessAppPageListsItsFormsAndOpensOne() throws Exception {
		WebviewActivity activity = businessAppPage();
		WebView web = OfficeSession.webView(activity.getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(app.getBaseUrl() + "/rentedex/cmp/apps/business/phone/index.html?menuID=7001"));

		// what the web view gets from that address
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		String page = read(connection.getInputStream());
		assertTrue(page.contains("办公用品登记"));
		assertTrue(page.contains("客户档案"));

		// the page's tap on the first form, as its script hands it to the bridge
		Matcher m = Pattern.compile("data-param='([^']*)'").matcher(page);
		assertTrue(m.find());
		// The HTML entities are undone with &amp; last, so that an encoded &amp;quot; becomes the
		// text &quot; and is not turned into a quote as well.
		String param = m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&");
		// The parameter reaches smRequest URL-encoded twice, and the last argument is the callback
		// ID.
		new WebAppInterface(activity, web).smRequest(WebAppInterface.COMMAND_OTHER,
				URLEncoder.encode(URLEncoder.encode(param, "UTF-8"), "UTF-8"), "bg");
		// The activity start is expected to be queued on the main looper, so it has to be drained
		// before getNextStartedActivity can see the intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BusinessShowActivity.class.getName(), started.getComponent().getClassName());
		Bundle data = started.getBundleExtra("data");
		// 8001 and 8101 are the form and template IDs that the stub server puts into the first
		// form's parameter.
		assertEquals(8001L, data.getLong(BusinessNoflowList2.C_sBusinessNoflowList_FormID));
		assertEquals(8101L, data.getLong("templateID"));
	}

	@Test
	public void pageSavesAnImageDataUriAsItsImage() throws Exception {
		WebviewActivity activity = businessAppPage();
		WebView web = OfficeSession.webView(activity.getWindow().getDecorView());

		// the page hands the bridge a picture as a data URI, header and all (command 2004)
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R' };
		String param = new JSONObject().put("callbackId", "save")
				.put("data", "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)).toString();
		JSONObject result = new WebAppInterface(activity, web).smRequest(WebAppInterface.COMMAND_LOCALE_SAVE,
				URLEncoder.encode(URLEncoder.encode(param, "UTF-8"), "UTF-8"), "save");
		assertTrue(result.toString(), result.optBoolean("success"));
		// The bytes read back from filePath must match exactly, which shows the data URI header
		// was removed before the Base64 payload was decoded.
		assertArrayEquals(png, Files.readAllBytes(new File(result.getString("filePath")).toPath()));
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks, closes it, and decodes the whole buffer as
	 * UTF-8 in one step, so a multi-byte character split across two chunks is still decoded
	 * correctly.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
