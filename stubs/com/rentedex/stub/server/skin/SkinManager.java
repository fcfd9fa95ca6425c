/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.skin;

import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.stub.server.CallContext;

/**
 * mSkinManager: the client skin (background and logo zip) of a company. No company here has a
 * skin, so the answer carries no download path and the app keeps its own art.
 */
public class SkinManager {

	/** 客户端皮肤下载信息 of a company (clientType 3 is the phone client) */
	public MSkinDownloadInfo getCilentImgDownloadInfo(CallContext ctx, long companyID, int clientType) {
		ctx.requireSession();
		return new MSkinDownloadInfo();
	}
}
