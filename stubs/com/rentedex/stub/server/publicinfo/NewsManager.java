/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.publicinfo;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;

/**
 * mNewsManager: the published news of a space ({@link PublicInfoStore}).
 */
public class NewsManager {

	/** from, newsID */
	public static class NewsParams {
		public int from;
		public long newsID;
	}

	/** 某空间某类别的新闻 (typeID 0: all types) */
	public MPageData<MNewsListItem> getNewsList(CallContext ctx, int spaceType, long typeID, int startIndex, int size) {
		return searchNews(ctx, spaceType, typeID, null, startIndex, size);
	}

	public MNews getNewsStandard(CallContext ctx, NewsParams params) {
		return ctx.store(PublicInfoStore.class).news(ctx.requireSession().getMemberId(), params.newsID);
	}

	/** 按标题搜索新闻 */
	public MPageData<MNewsListItem> searchNews(CallContext ctx, int spaceType, long typeID, String condition,
			int startIndex, int size) {
		long memberId = ctx.requireSession().getMemberId();
		int method = condition == null ? 0 : PublicInfoStore.C_iSearch_Title;
		return Records.page(ctx.store(PublicInfoStore.class).newsList(MNewsListItem.class, memberId, spaceType, typeID,
				method, condition, null), startIndex, size);
	}

	/** 新闻的分享地址 (the news record's shareUrl; none when it has none) */
	public MString getNewsShareURL(CallContext ctx, NewsParams params) {
		MString result = new MString();
		result.setValue(getNewsStandard(ctx, params).getShareUrl());
		return result;
	}
}
