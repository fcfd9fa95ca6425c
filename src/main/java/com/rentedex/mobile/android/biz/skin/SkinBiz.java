/*
 * Asks the skin manager for client image download information for a company and client type. The
 * manager runs over an HTTP request executor built from the activity's application.
 */
package com.rentedex.mobile.android.biz.skin;

import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.skin.MSkinManager;
import com.rentedex.mobile.android.provider.skin.impl.MSkinManagerImpl;

public class SkinBiz {

	public MSkinDownloadInfo getCilentImgDownloadInfo(long companyID,int cilentType,BaseActivity activity) throws M1Exception {

			M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
			MSkinManager skinManager = new MSkinManagerImpl(
					CreateRequestExecutorFactory.createHttpRequestExecutor(app));
			// companyID and cilentType pass through unchecked, so the manager decides which values
			// it accepts.
			return skinManager.getCilentImgDownloadInfo(companyID,cilentType);
	}

}
