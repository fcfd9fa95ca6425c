/*
 * Carries one block of text together with a total page count, stored under the keys "totalPages"
 * and "content". Nothing here links the two or checks the range of the count.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexTextPager extends DataPojo_Base {
	private int totalPages;
	private String content;

	public RentedexTextPager(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPage(int totalPages) {
		this.totalPages = totalPages;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// The keys read here must match those written in saveToPropertyList_currentVersion, or the
		// field is lost on a round trip.
		totalPages = pl.getInt("totalPages");
		content = pl.getString("content");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		pl.setInt("totalPages", totalPages);
		pl.setString("content", content);
	}
}
