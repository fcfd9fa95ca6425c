/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.product;

import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.apps.m1.product.vo.MUpdateServerInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.NoSession;
import com.rentedex.stub.server.OfficeData;

/**
 * mMOneProfileManager: what the server is (version, identifier, connect type), asked before
 * login to check the server settings and to learn the server version.
 */
public class MOneProfileManager {

	/** 产品信息, from the data section "server" */
	@NoSession
	public MMOneProfile getOAProfile(CallContext ctx) {
		OfficeData data = ctx.getData();
		MMOneProfile profile = new MMOneProfile();
		profile.setProFileType(data.serverInt("proFileType", 3));
		profile.setCompanyName(data.server("companyName", ""));
		profile.setProductTags(data.server("productTags", ""));
		profile.setProductVersion(data.server("productVersion", ""));
		profile.setConcurrentNumber(data.serverInt("concurrentNumber", 100));
		profile.setHasVerifyCode(false);
		profile.setServerIdentifier(data.server("serverIdentifier", ""));
		profile.setServerVersion(data.server("serverVersion", ""));
		profile.setConnectType(data.serverInt("connectType", 0));
		return profile;
	}

	/** 更新服务器信息: the update check is served by this server too (see UpdateCheck). */
	@NoSession
	public MUpdateServerInfo getUpdateServerInfo(CallContext ctx) {
		OfficeData data = ctx.getData();
		MUpdateServerInfo info = new MUpdateServerInfo();
		info.setEncryptKey(data.server("encryptKey", ""));
		info.setServerVersion(data.server("serverVersion", ""));
		info.setConnectType(data.serverInt("connectType", 0));
		info.setUpdateUrl(UpdateCheck.encryptedUpdateUrl(ctx));
		return info;
	}
}
