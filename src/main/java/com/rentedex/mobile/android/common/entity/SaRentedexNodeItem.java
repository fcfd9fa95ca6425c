/*
 * Extends the flow node item with a handler node type that is written to a property list and read
 * back from it, next to the base item's own data. The same public layout fields as
 * NodeItemInformation also sit here: position, parent and child lists, split, join and end flags,
 * branch levels, line bounds and child coordinates. Neither persistence method touches them, so
 * they are not carried through a save and load.
 */
package com.rentedex.mobile.android.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;

import java.util.ArrayList;
import java.util.List;

public class SaRentedexNodeItem extends RentedexFlowNodeItem {

	
	/**升级协同节点类型--开始节点 **/
	public static final int C_iHanderNodeType_StartNode=9;
	/**升级协同后续加入节点类型-后续操作**/
	/**加签**/
	public static final int C_iHanderNodeType_AddNode=3;
	/**
	 * Types 4 to 6 fill the gap between the add type 3 and the forward type 7. Across all these
	 * constants, each of -1 and 1 to 9 appears exactly once.
	 */
	public static final int C_iHanderNodeType_HQNode=4;
	public static final int C_iHanderNodeType_ZHNode=5;
	public static final int C_iHanderNodeType_CYNode=6;
	/**前进操作节点**/
	public static final int C_iHanderNodeType_FrontNode=7;
	/**后退操作节点**/
	public static final int C_iHanderNodeType_RearNode=8;
	/**创建协同节点节点类型**/
	public static final int C_iHanderNodeType_CreatNode=2;
	/**显示（未做处理  转发文，告知，上班时间）节点类型**/
	public static final int C_iHanderNodeType_ShowNode=1;	
	/**结束节点类型**/
	public static final int C_iHanderNodeType_EndNode=-1;	
	
	
	

	/**节点类型**/
	private int handerNodeType = 1;
	public int getHanderNodeType() {
		return handerNodeType;
	}
	public void setHanderNodeType(int handerNodeType) {
		this.handerNodeType = handerNodeType;
	}
	
	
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
	public List<SaRentedexNodeItem> childNode=new ArrayList<SaRentedexNodeItem>();
	/**父节点**/
	public List<SaRentedexNodeItem> preantNode=new ArrayList<SaRentedexNodeItem>();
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
	
	
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList aPropertyList) throws OAInterfaceException {
		// The base item loads first, so this override only adds its one extra key.
		super.loadFromPropertyList_currentVersion(aPropertyList);
		// Data saved without the key reads as the show type 1, the same value a new item starts
		// with.
		if (aPropertyList.hasProperty("handerNodeType")) {
			this.handerNodeType = aPropertyList.getInt("handerNodeType");
		} else {
			this.handerNodeType = C_iHanderNodeType_ShowNode;
		}
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList)
			throws OAInterfaceException {
		// The key is always written, so a saved item reloads with exactly the type it had.
		super.saveToPropertyList_currentVersion(aPropertyList);
		aPropertyList.setInt("handerNodeType", this.handerNodeType);
	}

}
