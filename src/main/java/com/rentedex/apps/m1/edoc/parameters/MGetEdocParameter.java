/*
 * Request parameter bean carrying paging numbers, document and affair ids, an archive id, a
 * content-only switch and an id for the favourites call. Primitive fields read as zero or false
 * when a caller never sets them, while the two string ids stay null.
 */
package com.rentedex.apps.m1.edoc.parameters;

public class MGetEdocParameter {
	
	/**
	 * from and size are stored as given, with no range or sign check, so a zero or negative value
	 * passes through unchanged.
	 */
	private int from;
	
	private int size;
	
	private long edocID;
	
	private long affairID;
	
	/**
	 * Unlike edocID and affairID this id is a String, so an unset value is null rather than 0.
	 */
	private String archiveID;
	
	private boolean onlyShowContent=false;
	
	private String baseObjectID;//收藏接口

	public boolean isOnlyShowContent() {
		return onlyShowContent;
	}

	public void setOnlyShowContent(boolean onlyShowContent) {
		this.onlyShowContent = onlyShowContent;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getEdocID() {
		return edocID;
	}

	public void setEdocID(long edocID) {
		this.edocID = edocID;
	}

	public long getAffairID() {
		return affairID;
	}

	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getArchiveID() {
		return archiveID;
	}

	public void setArchiveID(String archiveID) {
		this.archiveID = archiveID;
	}

	public String getBaseObjectID() {
		return baseObjectID;
	}

	public void setBaseObjectID(String baseObjectID) {
		this.baseObjectID = baseObjectID;
	}
	
}
