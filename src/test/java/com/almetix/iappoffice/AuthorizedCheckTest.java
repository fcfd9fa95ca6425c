package com.almetix.iappoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 授权检查：没有授权码时不予授权。
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizedCheckTest {

	@Test
	public void noCopyrightIsRefused() {
		// The checker is only asked for through get() after init has been handed the application.
		AuthorizedCheck.init(RuntimeEnvironment.getApplication());
		AuthorizedCheck.AuthorizedResult result = AuthorizedCheck.get().checkAuthorized("");
		assertEquals(AuthorizedRegisterResult.COPYRIGHTISNULL, result.key);
		assertFalse(result.available);
	}
}
