package com.rentedex.mobile.android;

import static com.rentedex.stub.server.OfficeSession.downloadOfflineContacts;
import static com.rentedex.stub.server.OfficeSession.idle;
import static com.rentedex.stub.server.OfficeSession.nextScreen;
import static com.rentedex.stub.server.OfficeSession.open;
import static com.rentedex.stub.server.OfficeSession.returnTo;
import static com.rentedex.stub.server.OfficeSession.tap;
import static com.rentedex.stub.server.OfficeSession.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.login.LoadActivity;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.mobile.android.model.login.NewFunctionActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeServer;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program (not a test: the normal test run skips it). The office server replacement
 * runs on a free port; the program runs from LoadActivity under Robolectric as a user would: the
 * server set on the settings screen, login as zhangsan, then the main screen and its tabs. Each
 * screen reached is printed with the texts it shows.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		OfficeServer server = OfficeServer.start(0);
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		System.out.println("office server: http://127.0.0.1:" + server.getPort());
		try {
			LoadActivity load = show(Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
			Intent started = nextScreen(load);
			LoginMainActivity login = show(open(started));

			// no server yet: the login screen opens the server settings
			Activity settings = show(open(nextScreen(login)));
			EditText address = (EditText) settings.findViewById(R.id.et_setting_safa_add);
			tap(address);
			address.setText("127.0.0.1");
			EditText port = (EditText) settings.findViewById(R.id.et_setting_safa_port);
			tap(port);
			port.setText(String.valueOf(server.getPort()));
			tap(settings.findViewById(R.id.btn_setting_server_url_save));
			idle(10000, settings);
			System.out.println("server kept: " + M1ApplicationContext.getInstance().getBaseUrl());

			((EditText) login.findViewById(R.id.et_login_loginName)).setText("zhangsan");
			((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
			tap(login.findViewById(R.id.btn_login_login));
			idle(10000, login);
			returnTo(load, started, login);

			// the screens the launcher opens after login, up to the main screen
			for (Intent next = nextScreen(load); next != null; next = nextScreen(load)) {
				Activity screen = show(open(next));
				if (screen instanceof MainActivity2) {
					showTabs((MainActivity2) screen);
					break;
				} else if (screen instanceof NewFunctionActivity) {
					tap(screen.findViewById(R.id.tv_welpage_skip));
				} else {
					screen.onBackPressed(); // the gesture password offer, not taken
				}
				returnTo(load, next, screen);
			}
		} finally {
			server.stop();
		}
	}

	private static void showTabs(MainActivity2 main) throws Exception {
		downloadOfflineContacts();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getTag() instanceof Entity) {
				tabs.getChildAt(i).performClick();
				System.out.println("  tab " + ((Entity) tabs.getChildAt(i).getTag()).getName() + ": " + settled(main));
			}
		}
	}

	private static <T extends Activity> T show(T screen) throws Exception {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + settled(screen));
		return screen;
	}

	/** The screen's texts once its data has come: unchanged for 3 s (30 s at most). */
	private static List<String> settled(Activity screen) throws Exception {
		List<String> before = null;
		List<String> now = texts(screen);
		for (int i = 0; i < 10 && !now.equals(before); i++) {
			idle(3000, screen);
			before = now;
			now = texts(screen);
		}
		return now;
	}
}
