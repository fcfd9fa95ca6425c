package com.rentedex.mobile.android.common.view.pag;

/**
 * Paging passes itself so the loader can report totals back.
 */
public interface PageInterface {
	/**
	 * 
	 * @param page
	 * @param start开始条数
	 * @param span每页记录数
	 */
	void UpdentUpPage(Paging page,int start ,int span);
	
	/**
	 * 
	 * @param page
	 * @param start开始条数
	 * @param span每页记录数
	 */
	void UpdentDownPage(Paging page,int start ,int span);
}
