/*
 * Carries one page of flow nodes for a flow: the flow id, the list of paginated node items and the
 * total number of node levels. Saving writes the flow id, hands the list to the PropertyListUtils
 * list writer under "nodes", and then writes the level count. Loading reads the same three keys
 * back, rebuilding each list element as a RentedexFlowNodeItemForPagination.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 流程节点分页
 */
public class RentedexFlowNodePagination extends DataPojo_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private long											flowID;		//流程id
	/**
	 * Holds only the nodes of this page, while levelCount gives the total number of levels.
	 */
	private List<RentedexFlowNodeItemForPagination>			nodes;		//流程节点集合
	/**
	 * A total over all levels, so a flow whose nodes span 5 levels reports 5 whatever this page
	 * holds.
	 */
	private int												levelCount;	//节点级数总数

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodePagination()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取流程id
	public long getFlowID()
	{
		return flowID;
	}

	//设置流程id
	public void setFlowID(long flowID)
	{
		this.flowID = flowID;
	}

	//获取流程节点分页集合
	public List<RentedexFlowNodeItemForPagination> getNodes()
	{
		return nodes;
	}

	//设置流程节点分页集合
	public void setNodes(List<RentedexFlowNodeItemForPagination> nodes)
	{
		this.nodes = nodes;
	}

	//设置节点级数总数
	public void setLevelCount(int levelCount)
	{
		this.levelCount=levelCount;
	}

	//获取节点级数总数
	public int getLevelCount()
	{
		return levelCount;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		this.flowID = propertyList.getLong("flowID");
		// The element class passed here decides what type each entry in the "nodes" list is
		// rebuilt as.
		this.nodes = PropertyListUtils.loadListFromPropertyList("nodes", RentedexFlowNodeItemForPagination.class, propertyList);
		this.levelCount = propertyList.getInt("levelCount");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		propertyList.setLong("flowID", this.flowID);
		// The list is handed over as is; the key matches the one read in load.
		PropertyListUtils.saveListToPropertyList("nodes", this.nodes, propertyList);
		propertyList.setInt("levelCount", this.levelCount);
	}
}
