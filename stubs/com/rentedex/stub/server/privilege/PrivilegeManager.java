/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.privilege;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

/**
 * mPrivilegeManager: the privilege resources (menus) of a member.
 */
public class PrivilegeManager {

	public MList<MPrivilegeResource> getMemberResourcesById(CallContext ctx, Long memberID, Long accountID) {
		long memberId = memberID != null ? memberID : ctx.requireSession().getMemberId();
		OrgStore.MemberRecord member = ctx.store(OrgStore.class).record(memberId);
		if (member == null) {
			throw new ServerException("-2001", "人员不存在");
		}
		if (accountID != null && accountID != member.accountId && ctx.store(OrgStore.class).account(accountID) == null) {
			throw new ServerException("-2002", "单位不存在");
		}
		MList<MPrivilegeResource> result = new MList<MPrivilegeResource>();
		result.setValue(ctx.store(PrivilegeStore.class).resourcesOf(member));
		return result;
	}
}
