/*
 * Keeps next-node selection data in static fields, so one screen can store values before opening
 * another and the new screen can read them. In this document, nextNodeChoose stores the context
 * JSON and the result string, and goSelectCircleNodes stores the circle-back list. The values are
 * shared by the whole process and stay until they are replaced or reset.
 */
package com.rentedex.mobile.android.model.selectnextnode.utile;

import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;

import java.util.List;

public class OrgDataUtile {
	private static MListNode mlNodes;
	private static FenZhiEntity fenzhiEntity;
	private static String contextJson;
	private static String fromResult;
	private static List<MCircleBackNode> listCircle;
	public static MListNode getMlNodes() {
		return mlNodes;
	}
	public static void setMlNodes(MListNode mlNodes) {
		OrgDataUtile.mlNodes = mlNodes;
	}
	public static FenZhiEntity getFenzhiEntity() {
		return fenzhiEntity;
	}
	public static void setFenzhiEntity(FenZhiEntity fenzhiEntity) {
		OrgDataUtile.fenzhiEntity = fenzhiEntity;
	}
	public static String getContextJson() {
		return contextJson;
	}
	public static void setContextJson(String contextJson) {
		OrgDataUtile.contextJson = contextJson;
	}
	/**
	 * @return the fromResult
	 */
	public static String getFromResult() {
		return fromResult;
	}
	/**
	 * @param fromResult the fromResult to set
	 */
	public static void setFromResult(String fromResult) {
		OrgDataUtile.fromResult = fromResult;
	}
	/**
	 * @return the listCircle
	 */
	public static List<MCircleBackNode> getListCircle() {
		return listCircle;
	}
	/**
	 * @param listCircle the listCircle to set
	 */
	public static void setListCircle(List<MCircleBackNode> listCircle) {
		OrgDataUtile.listCircle = listCircle;
	}
	
	/**
	 * Resets only the branch entity and the node list; the context JSON, result string and
	 * circle-back list keep their values.
	 */
	public static void clear(){
		fenzhiEntity=null;
		mlNodes=null;
	}
	
	/**
	 * Resets the two values that nextNodeChoose stores; no method here resets the circle-back
	 * list, which is only replaced.
	 */
	public static void clearSelectNextNodeContext(){
		contextJson=null;
		fromResult=null;
	}
	
	
	
}
