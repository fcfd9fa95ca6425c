/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.privilege;

import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The privilege resources (menus) of the data section "privileges" (MPrivilegeResource records,
 * children included). Every member has them all, except the types listed in the member's
 * "deniedResources": those come back without permission.
 */
public class PrivilegeStore {

	private final OfficeData data;
	private final List<MPrivilegeResource> resources;

	public PrivilegeStore(OfficeData data) {
		this.data = data;
		this.resources = data.list("privileges", MPrivilegeResource.class);
	}

	/** The resources as the member has them (fresh copies, safe to change). */
	public synchronized List<MPrivilegeResource> resourcesOf(OrgStore.MemberRecord member) {
		List<Integer> denied = member == null ? new ArrayList<Integer>() : member.deniedResources;
		return copy(resources, denied, true);
	}

	private List<MPrivilegeResource> copy(List<MPrivilegeResource> list, List<Integer> denied, boolean parentAllowed) {
		List<MPrivilegeResource> result = new ArrayList<MPrivilegeResource>();
		if (list == null) {
			return result;
		}
		for (MPrivilegeResource r : list) {
			MPrivilegeResource c = new MPrivilegeResource();
			c.setResourceType(r.getResourceType());
			c.setResourceName(r.getResourceName());
			boolean allowed = parentAllowed && r.isHasPermissions() && !denied.contains(r.getResourceType());
			c.setHasPermissions(allowed);
			if (!allowed) {
				String message = r.getNoPermissionsMessage();
				c.setNoPermissionsMessage(message != null && message.length() > 0 ? message
						: data.server("noPermissionsMessage", "您没有该应用的权限"));
			}
			c.getChildMPrivilegeResource().addAll(copy(r.getChildMPrivilegeResource(), denied, allowed));
			result.add(c);
		}
		return result;
	}
}
