package com.rentedex.mobile.android.model.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeSession;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Scan: the QR card a member's contact page draws (EncodingHandler.createQRCode), scanned from the
 * address book, opens the vCard detail screen with the member's name and phone; 确定 keeps the card
 * in the personal address book (个人通讯录), which the contacts tab then lists in its group 未分组.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardScanDetailActivityTest {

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
	public void scannedContactCardOpensItsDetailAndIsSaved() throws Exception {
		Intent card = new Intent(session.app, ShowContactActivity.class).putExtra("isContact", true).putExtra("member",
				JSONUtil.writeEntityToJSONString(new ChoosePersonBiz().getMembersById(1002, 1, session.activity).getPersonInfo()));
		ShowContactActivity contact = Robolectric.buildActivity(ShowContactActivity.class, card).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) contact.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

		// the scan screen's answer, as the address book receives it
		SelectorActivity contacts = Robolectric.buildActivity(SelectorActivity.class,
				new Intent(session.app, SelectorActivity.class)).setup().get();
		contacts.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("result", scanned));
		Intent detail = shadowOf(contacts).getNextStartedActivity();
		assertEquals(VCardScanDetailActivity.class.getName(), detail.getComponent().getClassName());
		VCardScanDetailActivity shown = Robolectric.buildActivity(VCardScanDetailActivity.class, detail).setup().get();
		List<String> texts = OfficeSession.texts(shown);
		assertTrue(texts.toString(), texts.contains("李四") && texts.contains("13800000002"));
		// the bar's 确定 leaves its return arrow free: a tap on the arrow leaves without saving
		OfficeSession.tap(shown.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu));
		assertTrue(shown.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shown).getResultCode());
		shown = Robolectric.buildActivity(VCardScanDetailActivity.class, detail).setup().get();
		OfficeSession.tap(shown, shown.getString(R.string.common_sure));
		assertTrue(OfficeSession.waitFor(shown::isFinishing));
		// the contacts tab: its unit bar offers 个人通讯录, which lists the saved card
		MainActivity2 main = OfficeSession.mainScreen(7);
		OfficeSession.tap(main.findViewById(R.id.rl_bar_center));
		Intent units = OfficeSession.nextScreen(main);
		Activity unitScreen = OfficeSession.open(units);
		OfficeSession.tap(unitScreen, unitScreen.getString(R.string.AddressBook_Private));
		OfficeSession.returnTo(main, units, unitScreen);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(main, "未分组") != null && OfficeSession.shown(main, "李四") != null));
		main.findViewById(R.id.pvp_selector_contact).computeScroll(); // the pager's smooth scroll to the book, run by drawing on a device
		// the group tapped in the left list lists its members from the first again, and a member opens the card
		OfficeSession.tap(((ViewGroup) main.findViewById(R.id.lv_selector_onedepart)).getChildAt(0).findViewById(R.id.tv_onedep_item));
		OfficeSession.idle(500, null);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(main, "李四") != null));
		OfficeSession.tap(OfficeSession.shown(main, "李四"));
		assertEquals(ShowContactActivity.class.getName(), OfficeSession.nextScreen(main).getComponent().getClassName());
	}
}
