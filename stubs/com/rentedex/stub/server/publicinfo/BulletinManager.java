/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.publicinfo;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;

/**
 * mBulletinManager: the bulletins of a space ({@link PublicInfoStore}), pinned ones first.
 */
public class BulletinManager {

	/** from, bulletinID */
	public static class BulletinParams {
		public int from;
		public long bulletinID;
	}

	/** 某空间某类别的公告 (typeID 0: all types) */
	public MPageData<MBulletinListItem> getBulletinList(CallContext ctx, int spaceType, long typeID, int startIndex,
			int size) {
		return searchBulList(ctx, spaceType, typeID, 0, null, null, startIndex, size);
	}

	public MBulletin getBulletinStandard(CallContext ctx, BulletinParams params) {
		return ctx.store(PublicInfoStore.class).bulletin(ctx.requireSession().getMemberId(), params.bulletinID);
	}

	/** 搜索公告: searchMethod 1 发布人, 2 发布时间 (condition1 至 condition2), 3 标题 */
	public MPageData<MBulletinListItem> searchBulList(CallContext ctx, int spaceType, long typeID, int searchMethod,
			String condition1, String condition2, int startIndex, int size) {
		long memberId = ctx.requireSession().getMemberId();
		return Records.page(ctx.store(PublicInfoStore.class).bulletinList(MBulletinListItem.class, memberId, spaceType,
				typeID, searchMethod, condition1, condition2), startIndex, size);
	}
}
