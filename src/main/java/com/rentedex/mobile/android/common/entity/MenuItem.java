/*
 * Holds one menu entry: an image id, a menu id and a text label, set by the constructor and
 * reachable both through the public fields and through the getters and setters.
 */
package com.rentedex.mobile.android.common.entity;

public class MenuItem {
	
	public int imageId;
	public int  menuID;
	public String menuS;
	
	public MenuItem(int aimageId,int amenuID,String amenuS){
		imageId=aimageId;
		menuID=amenuID;
		menuS=amenuS;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getMenuID() {
		return menuID;
	}

	public void setMenuID(int menuID) {
		this.menuID = menuID;
	}

	public String getMenuS() {
		return menuS;
	}

	public void setMenuS(String menuS) {
		this.menuS = menuS;
	}
}
