/*
 * Static helpers that parse a JSON NodeTransport string and reshape its node list for workflow
 * calls. assembledFromHandlerNode groups nodes by level into operate parameters, each with an
 * operate type and form permission, then flags parent links through setNodeListHasChild.
 * isNeedChoosePersonForA8 later inspects that grouped list. The other public methods flatten the
 * nodes, join their names, or build a node-id map for the view. Parse errors are caught and not
 * rethrown, so bad input gives an empty or null result rather than an exception.
 */
package com.rentedex.mobile.android.model.handernode.util;

import android.util.SparseArray;

import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateParameter;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;
import com.rentedex.mobile.android.model.handernode.entity.NodeItemTransport;
import com.rentedex.mobile.android.model.handernode.entity.NodeTransport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:封装节点数据
 */

public class AssembledNodeData
{
	/**
	 * Example: items at levels 2, 1, 2 form two groups, visited in ascending key order, giving
	 * parameters with orderNO 1 and 2; unparseable input returns an empty list.
	 */
	public static List<MFlowNodeOperateParameter> assembledFromHandlerNode(String tSNode)
	{

		NodeTransport flowNode = null;

		try
		{
			flowNode = JSONUtil.parseJSONString(tSNode, NodeTransport.class);
		} catch (M1Exception e)
		{
			
			e.toString();
		}

		List<MFlowNodeOperateParameter> operateParameter = new ArrayList<MFlowNodeOperateParameter>();

		if (flowNode != null)
		{
			// 将返回的信息转换为协同操作的结构
			SparseArray<List<NodeItemTransport>> sparyList = new SparseArray<List<NodeItemTransport>>();
			for (NodeItemTransport item : flowNode.getNodeInfoList())
			{
				// Groups the items by level in a SparseArray, adding each item to an existing
				// group or starting a new one.
				List<NodeItemTransport> listItem = sparyList.get(item
						.getHanderNodeLevel());
				if (listItem != null)
				{
					listItem.add(item);
					continue;
				} else
				{
					List<NodeItemTransport> listItem_1 = new ArrayList<NodeItemTransport>();
					listItem_1.add(item);
					sparyList.put(item.getHanderNodeLevel(), listItem_1);
				}
			}

			// 分离出来后，封装数据操作的位置
			for (int i = 0; i < sparyList.size(); i++)
			{
				int key = sparyList.keyAt(i);
				// 新建操作的一种流程
				MFlowNodeOperateParameter operateItem = new MFlowNodeOperateParameter();
				operateItem.setOrderNO(key);

				List<MFlowNodeOperateItemParameter> nodeList = new ArrayList<MFlowNodeOperateItemParameter>();
				/*
				 * operateTtpe 1 单选， 2 多选， 3 展示
				 */
				int OperateType =1;

				// Both values start at 1 in every group; each handled type overwrites them, so the
				// last such item decides. Example: types 5 then 3 end with type 1 and the
				// permission of the type-3 item.
				int fromPermiss = 1;
				
				for (NodeItemTransport item : sparyList.get(key))
				{
					int handerNodeType = item.getHanderNodeType();
					
					// Items of types 7, 8 and 9 are left out of the group and do not affect its
					// operate type.
					if (handerNodeType==7||handerNodeType==8||handerNodeType==9)
					{
						continue;
					}else
					{
						MFlowNodeOperateItemParameter nodeItem = new MFlowNodeOperateItemParameter();
						nodeItem.setEntityID(item.item.getEntityID());
						nodeItem.setEntityName(item.item.getEntityName());
						nodeItem.setNodeID(item.item.getNodeID());
						nodeItem.setFlowNodeType(item.item.getFlowNodeType());
						nodeItem.setParentIDList(item.item.getParentIDList());
						nodeItem.setPermissionDesc(item.item.getNodePermission()
								.getDescription());
						nodeItem.setPermissionName(item.item.getNodePermission()
								.getName());
						// Account id and short name are set only when the node has a company.
						if (item.item.getBelongCompany() != null)
						{
							nodeItem.setAccountID(item.item.getBelongCompany()
									.getOrgID());
							nodeItem.setAccountShortname(item.item.getBelongCompany()
									.getOrgName());
						}
						
						switch (handerNodeType)
						{
						case 3:
							OperateType = 1;
							fromPermiss = item.getFromPermiss();
							break;
						case 5:
							OperateType = 2;
							break;
						case 6:
							OperateType = 1;
							break;
						case 4:
							OperateType = 3;
							break;
						case 21:
							OperateType = 4;
							fromPermiss = item.getFromPermiss();
							break;
						// Any other type keeps the values set by earlier items in the group.
						default:
							break;
						}
						
						nodeList.add(nodeItem);
					}

				}
				// A group whose items were all skipped still produces an entry, with an empty node
				// list and type 1.
				operateItem.setOperateType(OperateType);
				operateItem.setNodeList(nodeList);
				operateItem.setFormOperatePermission(fromPermiss);
				operateParameter.add(operateItem);
				// Each pass re-flags every parameter built so far; hasChild is reset first, so
				// earlier groups end with the same flags.
				for (MFlowNodeOperateParameter parItem : operateParameter)
				{
					setNodeListHasChild(parItem.getNodeList());
				}
			}

		}
		
		return operateParameter;
	}
	
	
	/**
	 * @Description:转化节点，所有的选择到的 item
	 */
	public static String changeSelectToString(String tSNode)
	{
		// Null when the input is null or cannot be parsed; otherwise each kept name is followed by
		// a comma, e.g. "A,B,", or the result is "" when none is kept.
		String s = null;
		if (tSNode!=null)
		{
			NodeTransport flowNode = null;
			try
			{
				flowNode = JSONUtil.parseJSONString(tSNode, NodeTransport.class);
			} catch (M1Exception e)
			{
				e.toString();
			}
			if (flowNode!=null)
			{
				s="";
				for (NodeItemTransport item : flowNode.getNodeInfoList())
				{
					String name = item.item.getEntityName();
					
					if (name!=null)
					{
						// Nodes matching the fixed permission name, or one of the listed entity
						// names, are left out of the joined string.
						if ("发起".equals(item.item.getNodePermission().getName())){
						}else if ("发起者".equals(name))
						{
						}else if ("end".equals(name))
						{
						}else if ("join".equals(name))
						{
						}else if ("split".equals(name))
						{
						}else
						{
							s+=name+",";
						}
					}
				}
			}
		}
		return s;
	}

	/**
	 * @Description: 产生创建节点的操作选人
	 */
	public static List<MFlowNodeOperateItemParameter> assembledFromCreateNode(String tSNode)
	{

		// Returns null for null or unparseable input; otherwise one flat item per node, with no
		// grouping and no skipped types.
		List<MFlowNodeOperateItemParameter> nodeList = null;

		if (tSNode != null)
		{
			NodeTransport flowNode = null;
			try
			{
				flowNode = JSONUtil.parseJSONString(tSNode, NodeTransport.class);
			} catch (M1Exception e)
			{
				e.toString();
			}
			if (flowNode != null)
			{
				nodeList = new ArrayList<MFlowNodeOperateItemParameter>();
				for (NodeItemTransport item : flowNode.getNodeInfoList())
				{
					MFlowNodeOperateItemParameter itemNode = new MFlowNodeOperateItemParameter();

					itemNode.setEntityID(item.item.getEntityID());
					itemNode.setEntityName(item.item.getEntityName());
					itemNode.setNodeID(item.item.getNodeID());
					itemNode.setFlowNodeType(item.item.getFlowNodeType());

					itemNode.setParentIDList(item.item.getParentIDList());
					itemNode.setPermissionDesc(item.item.getNodePermission()
							.getDescription());
					itemNode.setPermissionName(item.item.getNodePermission()
							.getName());
					if (item.item.getBelongCompany() != null)
					{
						itemNode.setAccountID(item.item.getBelongCompany()
								.getOrgID());
						itemNode.setAccountShortname(item.item.getBelongCompany()
								.getOrgName());
					}
					nodeList.add(itemNode);
				}
			}

		}
		return nodeList;
	}

	/**
	 * @Description:标记有子节点的项；父节点不在列表中时清空其父节点列表
	 */
	private static void setNodeListHasChild(
			List<MFlowNodeOperateItemParameter> listItem)
	{
		if (listItem != null)
		{
			// Maps node id to item for parent lookups; with duplicate ids the last item wins.
			Map<String, MFlowNodeOperateItemParameter> mapTemp = new HashMap<String, MFlowNodeOperateItemParameter>();

			for (MFlowNodeOperateItemParameter item : listItem)
			{
				item.setHasChild(false);
				mapTemp.put(item.getNodeID(), item);
			}

			for (MFlowNodeOperateItemParameter item : listItem)
			{
				if (item.getParentIDList() != null)
				{

					// Loops over a copy because clearing the original list while iterating it
					// would throw ConcurrentModificationException.
					List<String> tempList = new ArrayList<String>();

					for (String pItem : item.getParentIDList())
					{
						tempList.add(pItem);
					}

					for (String pItem : tempList)
					{
						// A single parent id outside this list clears the node's whole parent
						// list. Parents found earlier stay flagged: with parents [A, X] where only
						// A is present, A gets hasChild true and the list is then cleared.
						if (!mapTemp.containsKey(pItem))
						{
							item.getParentIDList().clear();
						} else
						{
							mapTemp.get(pItem).setHasChild(true);
						}
					}
				}

			}
		}
	}

	/**
	 * @Description：判断是否需要选择人
	 * @return true 需要， false 不需要
	 */
	public static boolean isNeedChoosePersonForA8(List<MFlowNodeOperateParameter> nodeList)
	{
		// Returns true for a null or empty list. It returns false on reaching a type-3 group, or a
		// type 1 or 4 group holding a node that is not skipped by permission or entity name.
		// Otherwise it returns true.
		boolean reb = false;
		if (nodeList == null || nodeList.size() == 0)
		{
			reb =  true;
		} else
		{
			for (MFlowNodeOperateParameter item : nodeList)
			{
				if (item.getOperateType() == 3){
					return reb;
				}
				if (item.getOperateType() == 1 || item.getOperateType() == 4)
				{
					List<MFlowNodeOperateItemParameter> listNodes = item
							.getNodeList();
					if (listNodes != null)
					{
						for (MFlowNodeOperateItemParameter nodeItem : listNodes)
						{
							if ("zhihui".equals(nodeItem.getPermissionName())
									|| "inform".equals(nodeItem.getPermissionName())){
								continue;
							}
							if ("join".equals(nodeItem.getEntityName())
									|| "split".equals(nodeItem.getEntityName())){
								continue;
							}
							return reb;
						}
					}
				}
			}
			
			reb = true;
		}

		return reb;
	}
	
	/**
	 * @Description:封装 data  通知a8 在view 层面怎么显示
	 */
	public static String buildCheck4View(String tSNode)
	{
		// Stays empty if serializing the map fails.
		String  returndata = "";

		NodeTransport flowNode = null;

		try
		{
			flowNode = JSONUtil.parseJSONString(tSNode, NodeTransport.class);
		} catch (M1Exception e)
		{
			
			e.toString();
		}
		
		
		// Keyed by node id, so a later node with the same id replaces an earlier one; when parsing
		// failed, the empty map is serialized.
		Map<String, NodeItemInformation> nodeItemMap = new HashMap<String, NodeItemInformation>();
		
		if (flowNode != null)
		{
			for (NodeItemTransport item : flowNode.getNodeInfoList())
			{
				
				NodeItemInformation nodeInfo = new NodeItemInformation();
				nodeInfo.item = item.item;
				nodeInfo.setHanderNodeType(item.getHanderNodeType());
				nodeInfo.setHanderNodeLevel(item.getHanderNodeLevel());
				nodeInfo.formOperatePermission = item.getFromPermiss();
				nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
			}
		}
		
		try
		{
			returndata = JSONUtil.writeEntityToJSONString(nodeItemMap);
		} catch (M1Exception e)
		{
			e.printStackTrace();
		}
		
		return returndata;
	}
}
