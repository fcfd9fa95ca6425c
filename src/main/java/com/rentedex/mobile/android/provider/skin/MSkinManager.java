package com.rentedex.mobile.android.provider.skin;

import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MSkinManager接口类
 */
public interface MSkinManager {
	/**
	 * 获得客户端图片下载信息data
	 * @param skinId --皮肤id
	 * @param version --请求版本号
	 */
	public MSkinDownloadInfo getCilentImgDownloadInfo(long skinId, int version) throws M1Exception;
}
