/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.third;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;

/**
 * mDidicarManager: the company car service (企业用车) configuration of a member's unit, from the
 * data section "didicarConfigs" ({accountID, config}); the config goes back as JSON text.
 */
public class DidicarManager {

	/** 取该人员所在单位的用车配置 */
	public MString getdidiCarConfig(CallContext ctx, long memberId) {
		ctx.requireSession();
		OrgStore.MemberRecord member = ctx.store(OrgStore.class).record(memberId);
		if (member == null) {
			throw new ServerException("-1", "人员不存在");
		}
		for (JsonNode n : ctx.getData().nodes("didicarConfigs")) {
			if (n.path("accountID").asLong() == member.accountId) {
				MString config = new MString();
				try {
					config.setValue(ctx.getData().getMapper().writeValueAsString(n.path("config")));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				return config;
			}
		}
		throw new ServerException("-1", "所在单位未开通企业用车");
	}
}
