/*
 * Defines the string keys and values used by pending-item query pages: the column title and
 * condition keys, the fuzzy-search value and search-type keys, the accepted search types, the
 * module type key, and the paging index and size keys.
 */
package com.rentedex.apps.m1.common.parameters.pending;

/**
 * Holds no state; every member is a public static final String that callers read directly.
 */
public class MPendingParamKeyConstant {

	/**
	 * 查询页面返回的列标题key值
	 */
	public static final String pendingColumnTitle = "name";
	/**
	 * 查询页面中查询条件的key值
	 */
	public static final String pendingColumuCondition = "condition";
	/**
	 * 查询页面中查询条件中的模糊查询值
	 */
	public static final String pendingColumuSearchCondition="searchcondition";
	/**
	 * 查询页面中查询条件类型
	 */
	public static final String pendingColumuSearchType="searchtype";
	
	/**
	 * 按标题查询时searchType值
	 */
	public static final String searchTypeSubject="subject";
	/**
	 * 按发起时间查询时searchType值
	 */
	public static final String searchTypeCreateDate="createDate";
	/**
	 * 按发起人查询时searchType值
	 */
	public static final String searchTypeSender="sender";
	/**
	 * 查询页面中的模块类型
	 */
	public static final String searchTypeApplicationEnum="applicationEnum";

	
	 /**
     * 页面所在索引值的key
     */
    public static final String pageDataIndex="index";
    /**
     * 页面展示数据大小的key
     */
    public static final String pageDataSize="size";
	
}
