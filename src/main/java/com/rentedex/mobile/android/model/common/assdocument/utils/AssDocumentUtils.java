/*
 * Keeps the user's current picks of associated items in static maps keyed by Long. These maps are
 * shared by every caller for the life of the process. Each getter creates its map on first use and
 * then always returns that same instance, so callers add and remove entries in place. The setters
 * swap in a whole new instance. getAssDocuCount sums the sizes of two of the maps.
 */
package com.rentedex.mobile.android.model.common.assdocument.utils;

import android.app.Activity;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.model.common.form.entity.SubData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssDocumentUtils {
	private static Map<Long, MArchiveListItem> assArchiveMap;// 关联公文
	
	
	private static Map<Long, MCollaborationListItem> assFlowIistMap;// 当前流程
	
	private static Map<Long, MCollaborationListItem> assFlowSelectedIistMap;// 当前流程(表单内已关联的数据)
	
	private static Map<Long, MEdocListItem> assEdocListMap;// 选择的附属公文
	
	private static Map<Long, MAssociateDocument> assDocuMap;// 关联文档
	
	/**
	 * A LinkedHashMap keeps entries in the order they were added, so iterating over the associated
	 * forms follows selection order, unlike the HashMap fields.
	 */
	private static LinkedHashMap<Long, MNoflowFormDataItem> assNoflowMap;// 关联表单
	
	
	private static Map<Long, List<SubData>> selectContentMap;// 选择人员
	
	/**
	 *  @Function: getArchiveMap
	 *  @Description: 获取关联公文数据
	 */ 
	public static Map<Long, MArchiveListItem> getArchiveMap(Activity activity) {
		// The map is built lazily once, and the same object comes back on every later call, so
		// entries added through one caller are seen by all the others.
		if (assArchiveMap == null) {
			assArchiveMap = new HashMap<Long, MArchiveListItem>();
		}
		return assArchiveMap;
	}
	
	/**
	 *  @Function: getAssFlowIistMap
	 *  @Description: 获取当前流程关联数据
	 */ 
	public static Map<Long, MCollaborationListItem> getAssFlowIistMap(Activity activity) {
		if (assFlowIistMap == null) {
				
				assFlowIistMap = new HashMap<Long, MCollaborationListItem>();
				
		}
		return assFlowIistMap;
	}
	

	/**
	 *  @Function: getAssFlowSelectedIistMap
	 *  @Description: 获取当前流程选择的关联数据
	 */ 
	public static Map<Long, MCollaborationListItem> getAssFlowSelectedIistMap(Activity activity) {
		if (assFlowSelectedIistMap == null) {
				
				assFlowSelectedIistMap = new HashMap<Long, MCollaborationListItem>();
				
		}
		return assFlowSelectedIistMap;
	}
	
	/**
	 *  @Function: getAssEdocListMap
	 *  @Description: 获取选择的附属公文
	 */ 
	public static Map<Long, MEdocListItem> getAssEdocListMap(Activity activity) {
		if (assEdocListMap == null) {
			assEdocListMap = new HashMap<Long, MEdocListItem>();
		}
		return assEdocListMap;
	}
	
	/**
	 *  @Function: getAssDocuMap
	 *  @Description: 获取关联文档数据
	 */ 
	public static Map<Long, MAssociateDocument> getAssDocuMap() {
		if (assDocuMap == null) {
				
				assDocuMap = new HashMap<Long, MAssociateDocument>();
				
		}
		return assDocuMap;
	}
	/**
	 *  @Function: setAssDocuMap
	 *  @Description: 设置关联数据
	 */ 
	public static void setAssDocuMap(Map<Long, MAssociateDocument> assDocuMap) {
		// The caller's map becomes the shared instance itself. Passing null makes the next
		// getAssDocuMap call start again with a new empty map.
		AssDocumentUtils.assDocuMap = assDocuMap;
	}
	
	/**
	 *  @Function: getAssNoflowMap
	 *  @Description: 获取关联表单数据
	 */ 
	public static LinkedHashMap<Long, MNoflowFormDataItem> getAssNoflowMap() {
		if (assNoflowMap == null) {
				
				assNoflowMap = new LinkedHashMap<Long, MNoflowFormDataItem>();
				
		}
		return assNoflowMap;
	}
	/**
	 *  @Function: setAssNoflowMap
	 *  @Description: 设置关联数据
	 */ 
	public static void setAssNoflowMap(LinkedHashMap<Long, MNoflowFormDataItem> assFlowMap) {
		// The argument replaces assNoflowMap even though it is named assFlowMap. A plain
		// LinkedHashMap is required, so insertion order is kept.
		AssDocumentUtils.assNoflowMap = assFlowMap;
	}
	
	/**
	 *  @Function: getSelectContentMap
	 *  @Description: 获取选择人员数据
	 */ 
	public static Map<Long, List<SubData>> getSelectContentMap() {
		if (selectContentMap == null) {
				
				selectContentMap = new HashMap<Long, List<SubData>>();
				
		}
		return selectContentMap;
	}
	/**
	 *  @Function: setSelectContentMap
	 *  @Description: 设置选择人员数据
	 */ 
	public static void setSelectContentMap(Map<Long, List<SubData>> selectContentMap) {
		// After a null is stored here, getSelectContentMap hands back a new empty map on its next
		// call.
		AssDocumentUtils.selectContentMap = selectContentMap;
	}
	
	// 关联公文与当前流程的数量之和
	public static int getAssDocuCount(){
		// Both maps are created if absent so that size() is never called on null. Only the archive
		// and current-flow maps count; for example, 2 archive entries and 3 flow entries give 5.
		if (assFlowIistMap == null) {
			assFlowIistMap = new HashMap<Long, MCollaborationListItem>();
		}
		if (assArchiveMap == null) {
			assArchiveMap = new HashMap<Long, MArchiveListItem>();
		}
		return assArchiveMap.size()+assFlowIistMap.size();
	}

}
