/*
 * Loads the current profile through a profile manager built over an HTTP request executor tied to
 * the activity's application, passing any M1Exception straight on.
 */
package com.rentedex.mobile.android.biz.profile;

import com.rentedex.apps.m1.profile.vo.MProfile;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.profile.MProfileManager;
import com.rentedex.mobile.android.provider.profile.impl.MProfileManagerImpl;

public class ProfileBiz {

	public MProfile getProfile(BaseActivity activity) throws M1Exception {

			// The cast throws ClassCastException if the activity's application is not an
			// M1ApplicationContext.
			M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();

	        MProfileManager Provider = new MProfileManagerImpl(
					CreateRequestExecutorFactory.createHttpRequestExecutor(app));
            return Provider.getProfile();
	}

}
