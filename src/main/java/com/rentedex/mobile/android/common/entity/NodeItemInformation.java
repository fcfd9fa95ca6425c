/*
 * Holds one node of a flow diagram: the RentedexFlowNodeItem it stands for, its ids and name, and
 * child and parent links kept as lists. It also carries split, join and end flags, branch levels,
 * line bounds and the coordinates of its children, all public with no logic attached.
 */
package com.rentedex.mobile.android.common.entity;

import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The line bounds top and buttom start at -1 while every other int starts at 0, and all four lists
 * start empty rather than null.
 */
public class NodeItemInformation {
	/**节点信息**/
	public  RentedexFlowNodeItem item;
	
	
	/**点的x坐标**/
	public  int x=0;
	/**点的y坐标**/
	public  int y=0;
	/**节点ID**/
	public  String id;
	/**节点名称**/
	public  String name;
	/**父节点ID**/
	public  String pId;
	/**已流程ID**/
	public  long entityId;
	/**是否有子节点**/
	public  int hasChileCount;
	
	
	/**子节点**/
	public List<NodeItemInformation> childNode=new ArrayList<NodeItemInformation>();
	/**父节点**/
	public List<NodeItemInformation> preantNode=new ArrayList<NodeItemInformation>();
	/**是否是拆分--自己非结束节点下还下有节点(如果上级为空节点))**/
	public  boolean isSplit=false;
	/**是否是合并--上级节点存在多个并且不为空**/
	public  boolean isJoin=false;
	/**自己是否是结束点**/
	public  boolean isEnd=false;
	/**此节点为第几个垂直分支**/
	public  int level_V=0;
	/**此节点为第几个水平分支**/
	public  int level_H=0;
	/**这个节点属于父级节点的第几个子节点**/
	public  int index=0;
	/**线条的起始位置(X轴)**/
	public  int top=-1;
	/**线条的结束位置(X轴)**/
	public  int buttom=-1;
	/**子节点的x坐标**/
	public  List<Integer> childSite_x=new ArrayList<Integer>();
	/**子节点的y坐标**/
	public  List<Integer> childSite_y=new ArrayList<Integer>();
}
