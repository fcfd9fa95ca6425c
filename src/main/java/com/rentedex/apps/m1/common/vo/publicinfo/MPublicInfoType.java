/*
 * Plain data holder for one public-info type entry, adding a numeric type ID, a space name, a flag
 * for that name and a children count to what MListItem holds, with getters and setters only.
 */
package com.rentedex.apps.m1.common.vo.publicinfo;

import com.rentedex.apps.m1.common.vo.MListItem;

public class MPublicInfoType extends MListItem {
	private long typeID;
	/**
	 * Starts as an empty string rather than null, so a read before any set never returns null.
	 */
	private String spaceName = "";
	private boolean spaceNameFlag = false;
	private int childrenAmount;

	public long getTypeID() {
		return this.typeID;
	}

	public void setTypeID(long typeID) {
		this.typeID = typeID;
	}

	public String getSpaceName() {
		return this.spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public boolean isSpaceNameFlag() {
		return this.spaceNameFlag;
	}

	public void setSpaceNameFlag(boolean spaceNameFlag) {
		this.spaceNameFlag = spaceNameFlag;
	}

	public int getChildrenAmount() {
		return this.childrenAmount;
	}

	public void setChildrenAmount(int childrenAmount) {
		this.childrenAmount = childrenAmount;
	}
}
