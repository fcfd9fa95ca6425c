/*
 * Builds and edits a workflow graph held in a caller-owned map from node ID to
 * NodeItemInformation, where each node stores only its parents' IDs in its item's parent list.
 * Factory methods make start, end, split, join, front, rear and member nodes, and every temporary
 * ID they assign comes from one shared generator. The insert and delete methods rewire those
 * parent lists and add or remove map entries. initData rebuilds each node's childNode and
 * preantNode lists and its split, join and end flags from the parent IDs, so the editing methods
 * that read those lists call it first. creatCreatFlowIntiNode stores the Activity that
 * creatStartNode reads, so it has to run before any direct creatStartNode call.
 */
package com.rentedex.mobile.android.model.handernode.util;

import android.app.Activity;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreatNewNodeUtil {

    /**
     * Set only by creatCreatFlowIntiNode and read by creatStartNode to reach the application
     * context. Being static, it holds the last Activity passed in and is shared by all callers.
     */
    private static Activity activity;

    /**
     * One shared source for the temporary node IDs that every split, join, end, front, rear and
     * inserted node receives.
     */
    private static RentedexTemporaryNodeIDGenerator generator = new RentedexTemporaryNodeIDGenerator();

    /**
     * Copies the varargs into a new mutable list. A null array or no arguments gives an empty
     * list, so creatFontNode() yields a node with no parents.
     */
    private static List<String> stringToList(String... strings) {
        List<String> list = new ArrayList<String>();
        if (strings != null && strings.length != 0) {
            for (String s : strings) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Copies entity ID, company and name from currNode and uses the fixed node ID "Root", which
     * creatCreatFlowIntiNode then gives the end node as its parent. The node holds one member
     * carrying the logged-in user's icon. Hander type 9 is the value the two init methods search
     * for.
     */
    public static NodeItemInformation creatStartNode(NodeItemInformation currNode) {
        NodeItemInformation nodeInfo = new NodeItemInformation();

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(currNode.item.getEntityID());
        item.setBelongCompany(currNode.item.getBelongCompany());
        item.setEntityName(currNode.item.getEntityName());
        item.setNodeID("Root");

        MNodePermission nodePermission = new MNodePermission();
        nodePermission.setName("发起");
        item.setNodePermission(nodePermission);

        item.setFlowNodeType(0);

        item.setHasChild(false);

        item.setHandleState(-1);

        List<MNodeMember> memberList = new ArrayList<MNodeMember>();
        MNodeMember member = new MNodeMember();
        // Reads the static activity, so creatCreatFlowIntiNode must have set it first, or this
        // fails with a NullPointerException. The Application must be an M1ApplicationContext with
        // a login result.
        member.setIcon(((M1ApplicationContext) activity.getApplication()).getLoginResult()
                .getCurrentUser().getIcon());
        memberList.add(member);
        item.setNodeMembers(memberList);

        nodeInfo.setHanderNodeType(9);

        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * Wraps an organisation member as a node with the given ID and permission. The org ID becomes
     * the entity ID, the org name the entity name, and the account the company. Returns null when
     * currNodeId is null. Hander type 9 matches the start node's, so the init methods' search can
     * also return a node made here.
     */
    public static NodeItemInformation creatCrurrNode(MOrgMember orgMember, String currNodeId,
                                                     MNodePermission permission) {
        NodeItemInformation nodeInfo = null;

        if (currNodeId == null) {
            nodeInfo = null;
        } else {
            nodeInfo = new NodeItemInformation();

            MFlowNodeItem item = new MFlowNodeItem();

            item.setEntityID(orgMember.getOrgID());
            item.setEntityName(orgMember.getOrgName());
            item.setBelongCompany(orgMember.getAccount());
            item.setNodeID(currNodeId);

            item.setNodePermission(permission);

            item.setFlowNodeType(0);

            item.setHasChild(false);

            item.setHandleState(-1);

            nodeInfo.setHanderNodeType(9);

            nodeInfo.item = item;
        }

        return nodeInfo;
    }

    /**
     * Opens a parallel group. The entity name "split" is what initData uses to set isSplit, and
     * flow type -2 is what getPersonListByLevel skips. The level is stored on the wrapper, and
     * prent are the parent IDs.
     */
    public static NodeItemInformation creatSplitNode(int currentLevel, String... prent) {
        NodeItemInformation nodeInfo = new NodeItemInformation();
        nodeInfo.setHanderNodeLevel(currentLevel);

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(-1L);
        item.setEntityName("split");
        item.setNodeID(generator.getTempFlowNodeID());

        MNodePermission nodePermission = new MNodePermission();
        nodePermission.setName("split");
        item.setNodePermission(nodePermission);

        item.setFlowNodeType(-2);

        item.setHasChild(false);

        item.setHandleState(-1);

        item.setParentIDList(stringToList(prent));
        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * Closes a parallel group. The name "join" makes initData set isJoin, and the flow type is -3.
     * Its parents are the branch IDs, so three branches give a three-entry parent list.
     */
    public static NodeItemInformation creatJoinNode(int currentLevel, String... prent) {
        NodeItemInformation nodeInfo = new NodeItemInformation();
        nodeInfo.setHanderNodeLevel(currentLevel);

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(-2L);

        item.setEntityName("join");
        item.setNodeID(generator.getTempFlowNodeID());

        MNodePermission nodePermission = new MNodePermission();
        nodePermission.setName("join");
        item.setNodePermission(nodePermission);

        item.setFlowNodeType(-3);

        item.setHasChild(false);

        item.setHandleState(-1);

        item.setParentIDList(stringToList(prent));

        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * End node with name "end", which initData flags isEnd. It has flow type -4 and hander type
     * -1.
     */
    public static NodeItemInformation creatEndNode(String... prent) {
        NodeItemInformation nodeInfo = new NodeItemInformation();

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(-1L);
        item.setEntityName("end");
        item.setNodeID(generator.getTempFlowNodeID());

        MNodePermission nodePermission = new MNodePermission();
        nodePermission.setName("end");
        item.setNodePermission(nodePermission);

        item.setFlowNodeType(-4);

        item.setHasChild(false);

        item.setHandleState(-1);

        item.setParentIDList(stringToList(prent));
        nodeInfo.setHanderNodeType(-1);

        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * Shares flow type -4 with the end node, but its entity name is not "end", so initData never
     * flags it isEnd. Hander type 7 tells it apart.
     */
    public static NodeItemInformation creatFontNode(String... prent) {
        NodeItemInformation nodeInfo = new NodeItemInformation();

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(-1L);
        item.setEntityName("前置节点");
        item.setNodeID(generator.getTempFlowNodeID());

        MNodePermission nodePermission = new MNodePermission();
        nodePermission.setName("front");
        item.setNodePermission(nodePermission);

        item.setFlowNodeType(-4);

        item.setHasChild(false);

        item.setHandleState(-1);

        item.setParentIDList(stringToList(prent));
        nodeInfo.setHanderNodeType(7);

        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * Rear node with hander type 8. Unlike the other factories, it sets no permission on its item.
     */
    public static NodeItemInformation creatRearNode(String... prent) {
        NodeItemInformation nodeInfo = new NodeItemInformation();

        MFlowNodeItem item = new MFlowNodeItem();

        item.setEntityID(-1L);
        item.setEntityName("后置节点");
        item.setNodeID(generator.getTempFlowNodeID());

        item.setFlowNodeType(-4);

        item.setHasChild(false);

        item.setHandleState(-1);

        item.setParentIDList(stringToList(prent));

        nodeInfo.setHanderNodeType(8);

        nodeInfo.item = item;

        return nodeInfo;
    }

    /**
     * With an empty map, adds a start node and an end node whose only parent is the start node's
     * ID, then returns the start node. Otherwise it returns the first hander-type-9 node met while
     * iterating the map values, or null if there is none; which one counts as first follows the
     * map's iteration order.
     */
    public static NodeItemInformation creatCreatFlowIntiNode(
            Map<String, NodeItemInformation> nodeItemMap, NodeItemInformation currNode,
            Activity activity) {
        // Stored before anything else because creatStartNode below reads it.
        CreatNewNodeUtil.activity = activity;
        if (nodeItemMap == null || nodeItemMap.size() == 0) {
            NodeItemInformation nodeInfo = creatStartNode(currNode);
            nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);

            // A fresh flow is therefore just start → end, ready for inserts between them.
            NodeItemInformation itemEnd = creatEndNode(nodeInfo.getNodeID());
            nodeItemMap.put(itemEnd.getNodeID(), itemEnd);

            return nodeInfo;
        } else {
            for (NodeItemInformation temp : nodeItemMap.values()) {
                if (temp.getHanderNodeType() == 9) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * With an empty map, links front → currNode → rear and returns currNode. currNode's existing
     * parent list is replaced by the front node's ID, and the rear node takes currNode's ID, which
     * must already be set. Otherwise it returns the first hander-type-9 node found, or null.
     */
    public static NodeItemInformation creatHanderIntiNode(
            Map<String, NodeItemInformation> nodeItemMap, NodeItemInformation currNode) {
        NodeItemInformation nodeInfo = null;
        if (nodeItemMap == null || nodeItemMap.size() == 0) {
            NodeItemInformation nodeInfoFront = creatFontNode();
            currNode.item.setParentIDList(stringToList(nodeInfoFront.getNodeID()));

            NodeItemInformation rearNode = creatRearNode(currNode.getNodeID());

            nodeItemMap.put(currNode.getNodeID(), currNode);
            nodeItemMap.put(nodeInfoFront.getNodeID(), nodeInfoFront);
            nodeItemMap.put(rearNode.getNodeID(), rearNode);

            nodeInfo = currNode;
        } else {
            for (NodeItemInformation temp : nodeItemMap.values()) {
                if (temp.getHanderNodeType() == 9) {
                    return temp;
                }
            }
        }
        return nodeInfo;
    }

    /**
     * Looks at every node of hander type 4 and, where that node's first child is a join, takes the
     * join's ID. If several qualify, the last in iteration order wins; with none, the given ID
     * comes back unchanged. It reads childNode, so the links must be fresh from initData.
     */
    private static String getcruuNode(Map<String, NodeItemInformation> nodeItemMap, String cruuNodeID) {
        for (NodeItemInformation item : nodeItemMap.values()) {
            if (item.getHanderNodeType() == 4) {
                if (item.childNode != null) {
                    if (item.childNode.size() > 0) {
                        if (item.childNode.get(0).isJoin) {
                            cruuNodeID = item.childNode.get(0).getNodeID();
                        }
                    }
                }

            }
        }
        return cruuNodeID;
    }

    /**
     * 增加节点
     *
     * @param nodeItemMap
     * @param cruuNodeID
     * @param listTemp
     * @param nodeType    ：1单人，2多人（会签）
     * @param permission  ：节点权限
     */
    public static void creatModleNode(Map<String, NodeItemInformation> nodeItemMap,
                                      String cruuNodeID, List<NodeItemInformation> listTemp, int nodeType,
                                      MNodePermission permission, int currentLevel) {
        // A null or empty list returns before any rebuild, leaving the map untouched.
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        // Rebuilds links so cruuNode.childNode matches the current parent lists. Nodes put into
        // the map below are not in these lists, so only the original children get rewired.
        initData(nodeItemMap);

        NodeItemInformation cruuNode = nodeItemMap.get(cruuNodeID);
        NodeItemInformation temp = cruuNode;
        // The chain path also serves any single node. For example, inserting A, B after C with
        // child D gives A←C, B←A, and then D swaps parent C for B. Any nodeType other than 1 or 2
        // with more than one node inserts nothing.
        if (nodeType == 1 || listTemp.size() == 1) {
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                // temp starts as cruuNode, so the first new node hangs off it and each later one
                // hangs off its predecessor.
                item.setParentIDList(stringToList(temp.getNodeID()));
                temp = nodeInfo;
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
            }

            if (cruuNode.childNode != null) {
                for (NodeItemInformation nodeInfo : cruuNode.childNode) {
                    MFlowNodeItem item = nodeInfo.item;

                    List<String> listP = new ArrayList<String>();
                    // Drops cruuNode from the child's parents and appends the chain's last node at
                    // the end. Any other parents, such as other branches entering a join, are
                    // kept.
                    for (String cs : item.getParentIDList()) {
                        if (cs.equals(cruuNode.getNodeID())) {
                            // 取代关系
                        } else {
                            listP.add(cs);
                        }
                    }
                    // 关系last
                    listP.add(temp.getNodeID());
                    item.setParentIDList(listP);
                }
            }
        } else if (nodeType == 2) {
            // Builds split (parent cruuNode) → every listed node → join, then cruuNode's old
            // children take the join in place of cruuNode. For example, X, Y after C with child D
            // give S←C, X←S, Y←S, J←[X,Y], D←J.
            NodeItemInformation split = creatSplitNode(currentLevel, cruuNodeID);
            nodeItemMap.put(split.getNodeID(), split);

            int i = 0;
            // One slot per listed node, filled in list order with their new IDs; these become the
            // join's parents.
            String[] joinP = new String[listTemp.size()];
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                joinP[i] = item.getNodeID();

                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                item.setParentIDList(stringToList(split.getNodeID()));
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
                i++;
            }
            NodeItemInformation join = creatJoinNode(currentLevel, joinP);
            nodeItemMap.put(join.getNodeID(), join);
            if (cruuNode.childNode != null) {
                for (NodeItemInformation nodeInfo : cruuNode.childNode) {
                    MFlowNodeItem item = nodeInfo.item;

                    List<String> listP = new ArrayList<String>();
                    // Same rewiring as the chain path, except that the join is appended instead of
                    // the last chain node.
                    for (String cs : item.getParentIDList()) {
                        if (cs.equals(cruuNode.getNodeID())) {
                            // 取代关系
                        } else {
                            listP.add(cs);
                        }
                    }

                    listP.add(join.getNodeID());
                    item.setParentIDList(listP);
                }
            }
        }
    }

    /**
     * The first call places the usher node U between C (cruuNodeID) and its children. The second
     * call's rebuild then sees U as C's only child, so the group lands between them: C → split →
     * listed nodes → join → U → old children. With one listed node, the second call takes the
     * chain path instead, giving C → L → U.
     */
    public static void creatModleNodeTODJHQ(MOrgMember cruuUsher,
                                            Map<String, NodeItemInformation> nodeItemMap, String cruuNodeID,
                                            List<NodeItemInformation> listTemp,
                                            MNodePermission permission,
                                            MNodePermission currPermission, int currentLevel) {

        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        NodeItemInformation cruuUsherNode = new NodeItemInformation();
        MFlowNodeItem itemCurr = new MFlowNodeItem();
        cruuUsherNode.item = itemCurr;
        itemCurr.setEntityID(cruuUsher.getOrgID());
        itemCurr.setEntityName(cruuUsher.getOrgName());
        itemCurr.setFlowNodeType(0);
        itemCurr.setBelongCompany(cruuUsher.getAccount());

        // Hander type 22 is what deleteDJHQNode looks for among a node's children.
        cruuUsherNode.setHanderNodeType(22);
        cruuUsherNode.setHanderNodeLevel(currentLevel);
        List<NodeItemInformation> listTempc = new ArrayList<NodeItemInformation>();
        listTempc.add(cruuUsherNode);

        // currPermission goes to the usher node, and permission goes to the listed nodes in the
        // second call.
        creatModleNode(nodeItemMap, cruuNodeID, listTempc, 1,
                currPermission, currentLevel);
        creatModleNode(nodeItemMap, cruuNodeID, listTemp, 2,
                permission, currentLevel);
    }

    /**
     * Takes the same steps as creatModleNode. nodeType 1 or a single node inserts a chain after
     * cruuNodeID; nodeType 2 inserts a split, the nodes in parallel, and a join. In both cases
     * cruuNode's former children are re-parented to the last inserted node.
     */
    public static void creatModleNodeToNextC(
            Map<String, NodeItemInformation> nodeItemMap, String cruuNodeID,
            List<NodeItemInformation> listTemp, int nodeType, MNodePermission permission,
            int currentLevel) {
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        initData(nodeItemMap);
        NodeItemInformation cruuNode = nodeItemMap.get(cruuNodeID);
        NodeItemInformation temp = cruuNode;
        if (nodeType == 1 || listTemp.size() == 1) {
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                item.setParentIDList(stringToList(temp.getNodeID()));
                temp = nodeInfo;
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
            }

            if (cruuNode.childNode != null) {
                for (NodeItemInformation nodeInfo : cruuNode.childNode) {
                    MFlowNodeItem item = nodeInfo.item;

                    List<String> listP = new ArrayList<String>();
                    for (String cs : item.getParentIDList()) {
                        if (cs.equals(cruuNode.getNodeID())) {
                            // 取代关系
                        } else {
                            listP.add(cs);
                        }
                    }
                    // 关系last
                    listP.add(temp.getNodeID());
                    item.setParentIDList(listP);
                }
            }
        } else if (nodeType == 2) {
            NodeItemInformation split = creatSplitNode(currentLevel, cruuNodeID);
            nodeItemMap.put(split.getNodeID(), split);

            int i = 0;
            String[] joinP = new String[listTemp.size()];
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                joinP[i] = item.getNodeID();

                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                item.setParentIDList(stringToList(split.getNodeID()));
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
                i++;
            }
            NodeItemInformation join = creatJoinNode(currentLevel, joinP);
            nodeItemMap.put(join.getNodeID(), join);
            if (cruuNode.childNode != null) {
                for (NodeItemInformation nodeInfo : cruuNode.childNode) {
                    MFlowNodeItem item = nodeInfo.item;

                    List<String> listP = new ArrayList<String>();
                    for (String cs : item.getParentIDList()) {
                        if (cs.equals(cruuNode.getNodeID())) {
                            // 取代关系
                        } else {
                            listP.add(cs);
                        }
                    }

                    // The join replaces cruuNode among each former child's parents and is placed
                    // last.
                    listP.add(join.getNodeID());
                    item.setParentIDList(listP);
                }
            }
        }
    }

    /**
     * Puts listTemp in parallel with cruuNode, marking each new node with hander type 4. cruuNode
     * needs at least one parent and one child present in the map, because the first of each is
     * taken from the rebuilt links and get(0) fails on an empty list.
     */
    public static void creatModleNodeToCurrNodeC(
            Map<String, NodeItemInformation> nodeItemMap, String cruuNodeID,
            List<NodeItemInformation> listTemp,
            MNodePermission permission, int currentLevel) {
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        initData(nodeItemMap);

        NodeItemInformation cruuNode = nodeItemMap.get(cruuNodeID);
        NodeItemInformation prentNode = cruuNode.preantNode.get(0);
        NodeItemInformation childNode = cruuNode.childNode.get(0);
        //split and join
        if (prentNode.isSplit && childNode.isJoin) {
            // cruuNode already sits between a split and a join, so the new nodes become further
            // branches of that split. Their IDs go ahead of the join's existing parents, e.g.
            // parents [C, Z] plus new N give [N, C, Z].
            List<String> listP = new ArrayList<String>();
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                listP.add(item.getNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                item.setParentIDList(stringToList(prentNode.getNodeID()));
                nodeInfo.setHanderNodeType(4);
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
            }

            for (String cs : childNode.item.getParentIDList()) {
                listP.add(cs);
            }

            childNode.item.setParentIDList(listP);

        } else {
            // Otherwise a new group is built around cruuNode. The split takes cruuNode's first
            // parent, and cruuNode keeps only the split as parent, losing any others. The new
            // nodes hang off the split, and the join takes the new nodes plus cruuNode.
            NodeItemInformation split = creatSplitNode(currentLevel, prentNode.getNodeID());
            nodeItemMap.put(split.getNodeID(), split);

            List<String> listP = new ArrayList<String>();
            listP.add(split.getNodeID());
            cruuNode.item.setParentIDList(listP);
            int i = 0;
            // One extra slot, filled after the loop with cruuNodeID so that cruuNode is the join's
            // last parent.
            String[] joinP = new String[listTemp.size() + 1];
            for (NodeItemInformation nodeInfo : listTemp) {
                MFlowNodeItem item = nodeInfo.item;
                item.setNodeID(generator.getTempFlowNodeID());
                joinP[i] = item.getNodeID();

                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleState(-1);
                item.setParentIDList(stringToList(split.getNodeID()));
                nodeInfo.setHanderNodeType(4);
                nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
                i++;
            }
            joinP[i] = cruuNodeID;
            NodeItemInformation join = creatJoinNode(currentLevel, joinP);
            nodeItemMap.put(join.getNodeID(), join);
            if (cruuNode.childNode != null) {
                for (NodeItemInformation nodeInfo : cruuNode.childNode) {
                    MFlowNodeItem item = nodeInfo.item;

                    List<String> listPP = new ArrayList<String>();
                    // Unlike creatModleNode, the join takes cruuNode's place at the same position
                    // in each former child's parent list instead of being appended.
                    for (String cs : item.getParentIDList()) {
                        if (cs.equals(cruuNode.getNodeID())) {
                            // 取代关系
                            listPP.add(join.getNodeID());
                        } else {
                            listPP.add(cs);
                        }
                    }

                    item.setParentIDList(listPP);
                }
            }
        }
    }

    /**
     * With isReplaceAll, gives permisson to every node of hander type 2 or 3, whatever nodeItemID
     * names. Otherwise it sets it on that one node, which must be in the map. Returns false and
     * changes nothing when nodeItemID or permisson is null, even in replace-all mode.
     */
    public static boolean ModifyNodePermiss(String nodeItemID,
                                            MNodePermission permisson,
                                            Map<String, NodeItemInformation> nodeItemMap, boolean isReplaceAll) {
        if (nodeItemID != null && permisson != null) {
            if (isReplaceAll) {
                for (NodeItemInformation nodeItem : nodeItemMap.values()) {
                    if (nodeItem.getHanderNodeType() == 2
                            || nodeItem.getHanderNodeType() == 3) {
                        nodeItem.item.setNodePermission(permisson);
                    }

                }
            } else {
                NodeItemInformation node = nodeItemMap.get(nodeItemID);
                node.item.setNodePermission(permisson);
            }

            return true;
        }
        return false;
    }

    /**
     * Sets formOperatePermission on every hander-type-3 node in the map, at every level, and
     * returns true in all cases.
     */
    public static boolean modifyFromNodePermiss(String nodeItemID, Map<String, NodeItemInformation> nodeItemMap, int formOperatePermission, boolean isReplaceAll) {
        NodeItemInformation node = nodeItemMap.get(nodeItemID);
        for (NodeItemInformation nodeItem : nodeItemMap.values()) {
            if (nodeItem.getHanderNodeType() == 3) {
                nodeItem.formOperatePermission = formOperatePermission;
            }

        }

        return true;
    }

    /**
     * Sets formOperatePermission only on hander-type-3 nodes whose level equals that of
     * nodeItemID's node, which must be in the map. With that node at level 2, type-3 nodes at
     * levels 1 and 3 keep their value. Always returns true.
     */
    public static boolean modifyFromNodePermiss(String nodeItemID, Map<String, NodeItemInformation> nodeItemMap, int formOperatePermission) {
        NodeItemInformation node = nodeItemMap.get(nodeItemID);
        for (NodeItemInformation nodeItem : nodeItemMap.values()) {
            if (nodeItem.getHanderNodeType() == 3 && node.getHanderNodeLevel() == nodeItem.getHanderNodeLevel()) {
                nodeItem.formOperatePermission = formOperatePermission;
            }
        }

        return true;
    }

    /**
     * Collects entity names of hander-type-3 nodes at nodeItemID's level, skipping split (-2) and
     * join (-3) flow types. The given node itself counts when it qualifies, and the order follows
     * map iteration. The list is empty when nothing matches.
     */
    public static ArrayList<String> getPersonListByLevel(String nodeItemID, Map<String, NodeItemInformation> nodeItemMap) {
        NodeItemInformation node = nodeItemMap.get(nodeItemID);
        ArrayList<String> list = new ArrayList<>();
        for (NodeItemInformation nodeItem : nodeItemMap.values()) {
            if (node.getHanderNodeLevel() == nodeItem.getHanderNodeLevel()) {
                if (nodeItem.item.getFlowNodeType() != -3 && nodeItem.item.getFlowNodeType() != -2) {
                    if (nodeItem.getHanderNodeType() == 3) {
                        list.add(nodeItem.item.getEntityName());
                    }
                }
            }

        }
        return list;
    }

    /**
     * Sets permisson on every node in the map, including start, end, split and join nodes. Returns
     * false only for a null permisson.
     */
    public static boolean ModifyNodePermiss(MNodePermission permisson,
                                            Map<String, NodeItemInformation> nodeItemMap) {
        if (permisson == null) {
            return false;
        } else {
            for (NodeItemInformation nodeItem : nodeItemMap.values()) {
                nodeItem.item.setNodePermission(permisson);
            }

            return true;
        }
    }

    /**
     * Removes nodeTemp together with each of its direct children of hander type 22. Returns false
     * only for a null nodeTemp.
     */
    public static boolean deleteDJHQNode(
            Map<String, NodeItemInformation> nodeItemMap, NodeItemInformation nodeTemp) {
        if (nodeTemp == null) {
            return false;
        }
        // Links are rebuilt first because nodeTemp.childNode, and deleteNode's first-parent and
        // first-child lookups, come from initData.
        initData(nodeItemMap);
        List<NodeItemInformation> childNodeList = nodeTemp.childNode;
        if (childNodeList != null && childNodeList.size() > 0) {
            for (NodeItemInformation item : childNodeList) {
                if (item.getHanderNodeType() == 22) {
                    deleteNode(nodeItemMap, item);
                }
            }
        }

        // The deletions above changed parent lists and removed map entries, so links are rebuilt
        // before nodeTemp's own first child and parent are read.
        initData(nodeItemMap);
        deleteNode(nodeItemMap, nodeTemp);
        return true;
    }

    /**
     * Unlinks nodeTemp using its first child and first parent from the last initData run, so both
     * must exist. There are three cases: one of exactly two branches of a split/join group, one
     * branch among three or more, or a plain node in sequence.
     */
    public static boolean deleteNode(Map<String, NodeItemInformation> nodeItemMap,
                                     NodeItemInformation nodeTemp) {
        if (nodeTemp != null) {
            NodeItemInformation itemC = nodeTemp.childNode.get(0);
            NodeItemInformation itemP = nodeTemp.preantNode.get(0);
            // 兄弟节点
            if (itemP.isSplit && itemC.isJoin) {
                // With two branches the group dissolves. The other branch inherits the split's
                // parents, and the join's first child inherits the join's parents minus nodeTemp.
                // For example, P → S → {X, Y} → J → Q, deleting X, leaves P → Y → Q with S, J and
                // X removed from the map.
                if (itemP.childNode.size() == 2) {
                    NodeItemInformation itemAth = null;
                    for (NodeItemInformation sC : itemP.childNode) {
                        if (sC.getNodeID() != nodeTemp.getNodeID()) {
                            itemAth = sC;
                        }
                    }
                    if (itemAth == null) {
                        return false;
                    }
                    List<String> ps = itemP.item.getParentIDList();

                    itemAth.item.setParentIDList(ps);
                    nodeItemMap.remove(itemP.getNodeID());

                    // 取join节点的子节点
                    NodeItemInformation ccNode = itemC.childNode.get(0);
                    List<String> listP = new ArrayList<String>();
                    // 处理ccNode子节点包含join的情况
                    for (String cs : ccNode.item.getParentIDList()) {
                        if (cs.equals(itemC.getNodeID())) {
                            // 取代关系
                        } else {
                            listP.add(cs);
                        }
                    }

                    // 将join节点的父节点赋给ccNode的父节点
                    for (String cs : itemC.item.getParentIDList()) {
                        if (cs.equals(nodeTemp.getNodeID())) {
                            // 去除自己
                        } else {
                            listP.add(cs);
                        }
                    }
                    ccNode.item.setParentIDList(listP);

                    nodeItemMap.remove(itemC.getNodeID());
                    nodeItemMap.remove(nodeTemp.getNodeID());

                } else {
                    // With three or more branches, only nodeTemp's link into the join and its map
                    // entry go; the split and join stay.
                    itemC.item.getParentIDList().remove(nodeTemp.getNodeID());
                    nodeItemMap.remove(nodeTemp.getNodeID());
                }
            } else {
                // In a sequence, the first child drops nodeTemp and gains all of nodeTemp's
                // parents at the end of its list. For example, A → N → B, deleting N, leaves B
                // with parents [A].
                itemC.item.getParentIDList().remove(nodeTemp.getNodeID());
                for (String s : nodeTemp.item.getParentIDList()) {
                    itemC.item.getParentIDList().add(s);
                }
                nodeItemMap.remove(nodeTemp.getNodeID());

            }

            return true;
        }
        return false;
    }

    /**
     * Copies replaceNode's entity ID, name, flow type, members and company into the node stored
     * under nodeItemID, which must be in the map. That node keeps its ID, parents and permission,
     * so the graph links are unaffected. Returns false when either argument is null.
     */
    public static boolean ReplaceNode(String nodeItemID,
                                      NodeItemInformation replaceNode,
                                      Map<String, NodeItemInformation> nodeItemMap) {

        if (nodeItemID != null && replaceNode != null) {
            NodeItemInformation node = nodeItemMap.get(nodeItemID);
            node.item.setEntityID(replaceNode.item.getEntityID());
            node.item.setEntityName(replaceNode.item.getEntityName());
            node.item.setFlowNodeType(replaceNode.item.getFlowNodeType());
            node.item.setNodeMembers(replaceNode.item.getNodeMembers());
            node.item.setBelongCompany(replaceNode.item.getBelongCompany());
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the derived graph state from the parent ID lists. Every node's child and parent
     * lists, layout fields and flags are reset, then each parent ID found in the map links the two
     * nodes both ways. Parent IDs with no map entry get no preantNode entry.
     */
    private static void initData(Map<String, NodeItemInformation> nodeItemMap) {

        // All nodes are reset in a pass of their own before any linking, because linking appends
        // to other nodes' childNode lists. Clearing inside the same loop would wipe children
        // already added to nodes visited earlier.
        for (NodeItemInformation nodeInfo : nodeItemMap.values()) {
            nodeInfo.childNode.clear();
            nodeInfo.preantNode.clear();
            nodeInfo.x = 0;
            nodeInfo.y = 0;

            nodeInfo.isSplit = false;
            nodeInfo.isJoin = false;
            nodeInfo.isEnd = false;
            nodeInfo.level_V = 0;
            nodeInfo.level_H = 0;

            nodeInfo.index = 0;
        }
        for (NodeItemInformation nodeInfo : nodeItemMap.values()) {
            MFlowNodeItem item = nodeInfo.item;

            List<String> parentID = item.getParentIDList();
            List<String> ps = new ArrayList<String>();
            if (parentID != null) {
                for (String pId : parentID) {
                    NodeItemInformation pNode = nodeItemMap.get(pId);
                    if (pNode != null) {
                        nodeInfo.preantNode.add(pNode);
                        pNode.childNode.add(nodeInfo);
                        ps.add(pId);
                    } else if ("Root".equals(pId)) {
                        ps.add(pId);
                    }

                }
            }
            // Flags depend only on the entity name set by the split, join and end factories. Front
            // and rear nodes get no flag despite flow type -4.
            if ("split".equals(item.getEntityName())) {
                nodeInfo.isSplit = true;
                nodeInfo.isJoin = false;
                nodeInfo.isEnd = false;
            } else if ("join".equals(item.getEntityName())) {
                nodeInfo.isJoin = true;
                nodeInfo.isSplit = false;
                nodeInfo.isEnd = false;
            } else if ("end".equals(item.getEntityName())) {
                nodeInfo.isEnd = true;
                nodeInfo.isSplit = false;
                nodeInfo.isJoin = false;
            }

        }
    }
}
