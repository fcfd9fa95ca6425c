/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.flow;

import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.stub.server.CallContext;

/**
 * mCommonPhraseManager: the common phrases (常用语) offered when writing an opinion, from the
 * data section "commonPhrases".
 */
public class CommonPhraseManager {

	public MList<MCommonPhrase> getCommonPhraseList(CallContext ctx) {
		ctx.requireSession();
		MList<MCommonPhrase> result = new MList<MCommonPhrase>();
		result.setValue(ctx.getData().list("commonPhrases", MCommonPhrase.class));
		return result;
	}
}
