/*
 * Builds and edits a process-flow graph held as a map from node ID to SaRentedexNodeItem, where
 * each node stores its edges only as an array of parent IDs. Factory methods make start, current,
 * split, join, end, front and rear nodes with IDs from one shared temporary-ID generator, and the
 * two init methods seed an empty map with a starting chain. The insert and delete methods rewrite
 * parent arrays. Under A6 they hang parallel nodes directly off a parent; under A8 they wrap them
 * in explicit split and join nodes. initData rebuilds the child and parent object lists and the
 * split, join and end flags from the parent IDs and entity names, and most editing methods run it
 * first. getFlowNodeHandle turns an edited graph into countersign and add-node handle objects,
 * while the remaining methods inspect a node list to answer questions about it.
 */
package com.rentedex.mobile.android.chooseperson.util;

import com.rentedex.mobile.android.common.entity.SARentedexFlowNode;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompanyForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartmentForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObjForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleAddNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleCountersignature;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreatNewNodeUtil {
    /**
     * All temporary node IDs in this class come from this one static instance, so every factory
     * and insert method draws on the same generator.
     */
    private static RentedexTemporaryNodeIDGenerator generator = PojoCreater_Entity.createGenerator();
    /**
     * 创建 发起者节点
     * @param entityID
     * @return
     */
    public static SaRentedexNodeItem creatStartNode(long entityID){
        SaRentedexNodeItem node = new SaRentedexNodeItem();
        node.setEntityID(entityID);
        node.setEntityName("发起者");
        // Whichever branch runs, the node ends up with ID NEW1, yet the generator is still called
        // once here. Code that links to the start node, such as the end node in
        // creatCreatFlowIntiNode, reads it back through getId and so sees NEW1.
        String id = generator.getTempFlowNodeID();
        if(!"NEW1".equals(id)){
            node.setId("NEW1");
        }else{
            node.setId(id);
        }
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("发起");
        node.setNodePermission(permission);
        node.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Person);
        node.setHasChild(false);
        node.setHandleFlag(0);
        node.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_StartNode); //发起者
        // Root is not a key in any node map, so initData finds no node for it and the start node
        // gets no parent links, leaving it at the top of the graph.
        node.setParentID(new String[]{"Root"});
        return node;
    }
    /**
     * 创建 当前登陆者的节点
     * @param person
     * @param currNodeID
     * @param permission
     * @return
     */
    public static SaRentedexNodeItem creatCrurrNode(RentedexPerson person,String currNodeID,RentedexNodePermission permission){
        SaRentedexNodeItem node = null;
        // A null ID yields null rather than a node. person is read only after this check, so it
        // must be non-null whenever an ID is given.
        if(currNodeID == null){
            return node;
        }
        node = new SaRentedexNodeItem();
        node.setEntityID(person.getId());
        node.setEntityName(person.getName());
        node.setId(currNodeID);
        node.setNodePermission(permission);
        node.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Person);
        node.setHasChild(false);
        node.setHandleFlag(0);
        // The current node carries the start-node handler type, which is what lets the lookup
        // branch of creatHanderIntiNode return it later. No parent is set here;
        // creatHanderIntiNode sets it to the front node.
        node.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_StartNode); //本节点
        return node;
    }
    /**
     * 创建 分支节点
     * @return
     */
    public static SaRentedexNodeItem creatSplitNode(String...prent){
        SaRentedexNodeItem snode = new SaRentedexNodeItem();
        snode.setEntityID(-1L);
        // initData recognises split nodes only by this exact entity name, so a node under any
        // other name is not treated as a split.
        snode.setEntityName("split");
        snode.setId(generator.getTempFlowNodeID());
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("split");
        snode.setNodePermission(permission);
        snode.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Split);
        snode.setHasChild(false);
        snode.setHandleFlag(0);
        // The varargs array becomes the parent list as given. With no arguments it is an empty
        // array and the split has no parents.
        snode.setParentID(prent);
        return snode;
    }
    /**
     * 创建 交汇节点
     * @return
     */
    public static SaRentedexNodeItem creatJoinNode(String...prent){
        SaRentedexNodeItem snode = new SaRentedexNodeItem();
        snode.setEntityID(-2L);
        // As with split, the name join is what makes initData set isJoin. The entity ID -2 differs
        // from the -1 used by the other structural nodes.
        snode.setEntityName("join");
        snode.setId(generator.getTempFlowNodeID());
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("join");
        snode.setNodePermission(permission);
        snode.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Jion);
        snode.setHasChild(false);
        snode.setHandleFlag(0);
        // creatModleNode passes the IDs of all parallel items here, so the join has one parent per
        // branch.
        snode.setParentID(prent);
        return snode;
    }
    /**
     * 创建 结束节点
     * @param prent
     * @return
     */
    public static SaRentedexNodeItem creatEndNode(String...prent){
        SaRentedexNodeItem snode = new SaRentedexNodeItem();
        snode.setEntityID(-1L);
        // end is the third name initData checks, and it sets isEnd.
        snode.setEntityName("end");
        snode.setId(generator.getTempFlowNodeID());
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("end");
        snode.setNodePermission(permission);
        snode.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_End);//-4
        snode.setHasChild(false);
        snode.setHandleFlag(0);
        snode.setParentID(prent);
        snode.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_EndNode);//-1
        return snode;
    }
    /**
     * 创建 前置节点
     * @param prent
     * @return
     */
    public static SaRentedexNodeItem creatFontNode(String...prent){
        SaRentedexNodeItem snode = new SaRentedexNodeItem();
        snode.setEntityID(-1L);
        // The front node shares the end flow-node type, but its entity name is not end, so
        // initData does not flag it isEnd. It is told apart by its handler type instead.
        snode.setEntityName("前置节点");
        snode.setId(generator.getTempFlowNodeID());
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("front");
        snode.setNodePermission(permission);
        snode.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_End);///-4
        snode.setHasChild(false);
        snode.setHandleFlag(0);
        snode.setParentID(prent);
        snode.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_FrontNode);
        return snode;
    }
    /**
     * 创建 后置节点
     * @param prent
     * @return
     */
    public static SaRentedexNodeItem creatRearNode(String...prent){
        SaRentedexNodeItem snode = new SaRentedexNodeItem();
        snode.setEntityID(-1L);
        snode.setEntityName("后置节点");
        snode.setId(generator.getTempFlowNodeID());
        RentedexNodePermission permission = new RentedexNodePermission();
        permission.setName("Rear");
        snode.setNodePermission(permission);
        snode.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_End);//-4
        snode.setHasChild(false);
        snode.setHandleFlag(0);
        snode.setParentID(prent);
        // Later code finds the rear node only by this handler type: getFlowNodeHandle,
        // IsNeedChoosePersonForA6 and the skip in the add-node list.
        snode.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_RearNode);
        return snode;
    }
    /**
     * 创建 新建流程初始化节点（发起者和结束）
     * @param nodeItemMap（空的Map）
     */
    public static SaRentedexNodeItem creatCreatFlowIntiNode(Map<String,SaRentedexNodeItem> nodeItemMap,Long entityID,String servierType){
        // Only an empty map is seeded. A map that already holds nodes is searched instead, so a
        // second start node is not added.
        if(nodeItemMap == null || nodeItemMap.size() == 0){
            SaRentedexNodeItem node = creatStartNode(entityID);
            nodeItemMap.put(node.getId(),node);
            // Only the A8 type gets an explicit end node, parented to the start node. A fresh A8
            // graph is therefore start→end, while other types begin with the start node alone.
            if("A8".equals(servierType)){
                SaRentedexNodeItem nodeEnd = creatEndNode(node.getId());
                nodeItemMap.put(nodeEnd.getId(), nodeEnd);
            }
            return node;
        }else{//nodeItemMap 中 可能存在 一个发起者 如果有获取发起者
            SaRentedexNodeItem nodeStart = null;
            // With several start-type nodes, the one returned depends on the map's iteration
            // order. null means no node carries that handler type; nodes from creatCrurrNode also
            // match here.
            Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
            while (iter.hasNext()) {
                nodeStart = iter.next();
                if(nodeStart.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_StartNode){
                    return nodeStart;
                }
            }
            return null;
        }
    }
    /**
     * 创建 回退 交的初始节点 （本节点，前置、后置节点）
     * @param nodeItemMap
     * @param currNode（传入时已经拼接好）
     * @return 
     */
    public static SaRentedexNodeItem creatHanderIntiNode(Map<String,SaRentedexNodeItem> nodeItemMap,SaRentedexNodeItem currNode){
        // Seeds an empty map with three linked nodes: front (under Root), then the given current
        // node, then rear. The front node must be created first, because its generated ID becomes
        // currNode's only parent, replacing whatever parents currNode had.
        if(nodeItemMap == null || nodeItemMap.size() == 0){
            SaRentedexNodeItem fNode = CreatNewNodeUtil.creatFontNode("Root");
            currNode.setParentID(new String[]{fNode.getId()+""});
            // The rear node is parented to currNode's ID, so the resulting chain is
            // front→current→rear.
            SaRentedexNodeItem rNode =  CreatNewNodeUtil.creatRearNode(currNode.getId());
            nodeItemMap.put(currNode.getId(), currNode);
            nodeItemMap.put(fNode.getId(), fNode);
            nodeItemMap.put(rNode.getId(), rNode);
            return currNode;
        }else{
            SaRentedexNodeItem nodeTemp = null;
            // A currNode built by creatCrurrNode carries the start-node handler type, so on later
            // calls this loop returns it instead of building a second chain.
            Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
            while (iter.hasNext()) {
                nodeTemp = iter.next();
                if(nodeTemp.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_StartNode){
                    return nodeTemp;
                }
            }
            return null;
        }
    }
    /**
     * 若存在子节点为交汇节点的节点（处理类型4），返回该交汇节点ID，否则返回传入的节点ID
     * @param nodeItemMap
     * @param cruuNodeID 当前节点ID
     * @return
     */
    private static String getcruuNode(Map<String,SaRentedexNodeItem> nodeItemMap, String cruuNodeID){
        // Reads childNode, which only initData fills, so callers must run initData first. Every
        // countersign (HQ) node whose first child is a join redirects the result to that join, and
        // if several qualify, the last one visited wins. Example: HQ node H sits beside current C
        // with first child join J, so the result is J and new nodes go after the whole block.
        Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
        while (iter.hasNext()) {
            SaRentedexNodeItem nodeCurr = iter.next();
            if(nodeCurr.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_HQNode){
                if(nodeCurr.childNode != null && nodeCurr.childNode.size() > 0){
                    if(nodeCurr.childNode.get(0).isJoin ){
                        cruuNodeID = nodeCurr.childNode.get(0).getId();
                    }
                }
            }
        }
        return cruuNodeID;
    }
    /**
     *
     * @param nodeItemMap
     * @param cruuNodeID 当前节点ID
     * @param listTemp
     * @param nodeType
     * @param permission
     * @param serviceType
     */
    public static void creatModleNode(Map<String,SaRentedexNodeItem> nodeItemMap,String cruuNodeID,List<SaRentedexNodeItem> listTemp,int nodeType,RentedexNodePermission permission,String serviceType){
        // A null or empty list leaves the graph untouched, without even rebuilding links.
        if(listTemp == null || listTemp.size() == 0) return;
        // Rebuilds childNode and the flags from the parent IDs, so the current node's children and
        // the join check in getcruuNode reflect the map as it is now.
        initData(nodeItemMap);
        cruuNodeID = getcruuNode(nodeItemMap,cruuNodeID);
        // cruuNode.childNode holds the children found by initData above. The nodes inserted below
        // are not in it, so the rewiring loops only touch children that existed before.
        SaRentedexNodeItem cruuNode = nodeItemMap.get(cruuNodeID);
        SaRentedexNodeItem temp = cruuNode;
        // The chain branch runs for nodeType 1, and also under A8 whenever only one item is given,
        // whatever nodeType says.
        if(nodeType == 1 || (listTemp.size() == 1 && "A8".equals(serviceType) ) ){//顺序
            for(SaRentedexNodeItem item:listTemp){
                // Each item gets a fresh ID and is parented to the previous item, the first one to
                // the current node. Example: current A with child B and items X, Y gives X parent
                // A, Y parent X, and temp ends at Y.
                item.setId(generator.getTempFlowNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleFlag(0);
                String[] a = {temp.getId()};
                item.setParentID(a);
                temp = item;
                nodeItemMap.put(item.getId(), item);
            }
            // Each old child drops the current node from its parents and gains the last chain
            // item, keeping any other parents. In the example B's parents go from [A] to [Y],
            // giving A→X→Y→B.
            if(cruuNode.childNode != null){
                for(SaRentedexNodeItem citem:cruuNode.childNode){
                    List<String> listP = new ArrayList<String>();
                    for(String cs:citem.getParentID()){
                        if(!cs.equals(cruuNode.getId())){
                            listP.add(cs);
                        }
                    }
                    listP.add(temp.getId());
                    citem.setParentID(listP.toArray(new String[listP.size()]));
                }
            } 
        }else if(nodeType == 2){//分支、交汇
            // Under A6 the items are simply added as further children of the current node, each
            // parented to it alone. Existing children keep their parents, so the new items run
            // parallel to them.
            if("A6".equals(serviceType)){
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    String[] a = {cruuNode.getId()};
                    item.setParentID(a);
                    nodeItemMap.put(item.getId(), item);
                }
            }else if("A8".equals(serviceType)){
                // Under A8 the items are wrapped in a split parented to the current node and a
                // join whose parents are all the items. Example: A→B with items X, Y becomes
                // A→split→{X,Y}→join→B once B is rewired below.
                SaRentedexNodeItem snode = creatSplitNode(cruuNodeID);
                nodeItemMap.put(snode.getId(), snode);
                int i=0;
                // joinP has one slot per item and i tracks the next slot, so it ends up filled in
                // list order.
                String[] joinP = new String[listTemp.size()];
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    joinP[i] = item.getId();
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    String[] a = {snode.getId()};
                    item.setParentID(a);
                    nodeItemMap.put(item.getId(), item);
                    i++;
                }
                SaRentedexNodeItem jNode =  creatJoinNode(joinP);
                nodeItemMap.put(jNode.getId(), jNode);
                // The old children swap the current node for the join, keeping their other
                // parents. The join ID is appended at the end of their list.
                if(cruuNode.childNode != null){
                    for(SaRentedexNodeItem citem:cruuNode.childNode){
                        List<String> listP = new ArrayList<String>();
                        for(String cs:citem.getParentID()){
                            if(!cs.equals(cruuNode.getId())){
                                listP.add(cs);
                            }
                        }
                        listP.add(jNode.getId());
                        citem.setParentID(listP.toArray(new String[listP.size()]));
                    }
                } 
            }
        }
    }
    /**
     * Same insertion as creatModleNode, with two differences. The current ID is used as given,
     * with no redirect to a following join, and a single item always takes the sequence branch,
     * whatever the service type.
     */
    public static void creatModleNodeToNextC(Map<String,SaRentedexNodeItem> nodeItemMap,String cruuNodeID,List<SaRentedexNodeItem> listTemp,int nodeType,RentedexNodePermission permission,String serviceType){
        if(listTemp == null || listTemp.size() == 0) return;
        initData(nodeItemMap);
        SaRentedexNodeItem cruuNode = nodeItemMap.get(cruuNodeID);
        SaRentedexNodeItem temp = cruuNode;
        // Example: with A6 and nodeType 2, a single item is chained after the current node here,
        // where creatModleNode would add it as a parallel child.
        if(nodeType == 1 || listTemp.size() == 1 ){//顺序
            for(SaRentedexNodeItem item:listTemp){
                item.setId(generator.getTempFlowNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleFlag(0);
                String[] a = {temp.getId()};
                item.setParentID(a);
                temp = item;
                nodeItemMap.put(item.getId(), item);
            }
            if(cruuNode.childNode != null){
                for(SaRentedexNodeItem citem:cruuNode.childNode){
                    List<String> listP = new ArrayList<String>();
                    for(String cs:citem.getParentID()){
                        if(!cs.equals(cruuNode.getId())){
                            listP.add(cs);
                        }
                    }
                    listP.add(temp.getId());
                    citem.setParentID(listP.toArray(new String[listP.size()]));
                }
            }
        }else if(nodeType == 2){//分支、交汇
            if("A6".equals(serviceType)){
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    String[] a = {cruuNode.getId()};
                    item.setParentID(a);
                    nodeItemMap.put(item.getId(), item);
                }
            }else if("A8".equals(serviceType)){
                // The split takes cruuNodeID exactly as passed, since this variant does no
                // getcruuNode lookup.
                SaRentedexNodeItem snode = creatSplitNode(cruuNodeID);
                nodeItemMap.put(snode.getId(), snode);
                int i=0;
                String[] joinP = new String[listTemp.size()];
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    joinP[i] = item.getId();
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    String[] a = {snode.getId()};
                    item.setParentID(a);
                    nodeItemMap.put(item.getId(), item);
                    i++;
                }
                SaRentedexNodeItem jNode =  creatJoinNode(joinP);
                nodeItemMap.put(jNode.getId(), jNode);
                if(cruuNode.childNode != null){
                    for(SaRentedexNodeItem citem:cruuNode.childNode){
                        List<String> listP = new ArrayList<String>();
                        for(String cs:citem.getParentID()){
                            if(!cs.equals(cruuNode.getId())){
                                listP.add(cs);
                            }
                        }
                        listP.add(jNode.getId());
                        citem.setParentID(listP.toArray(new String[listP.size()]));
                    }
                }
            }
        }
    }
    /**
     * Adds the items as countersign (HQ) nodes running in parallel with the current node, rather
     * than after it.
     */
    public static void creatModleNodeToCurrNodeC(Map<String,SaRentedexNodeItem> nodeItemMap,String cruuNodeID,List<SaRentedexNodeItem> listTemp,RentedexNodePermission permission,String serviceType){
        if(listTemp == null || listTemp.size() == 0) return;
        initData(nodeItemMap);
        SaRentedexNodeItem cruuNode = nodeItemMap.get(cruuNodeID);
        // Requires the current node to have at least one parent and one child after initData. Only
        // the first of each is used, and get(0) on an empty list throws.
        SaRentedexNodeItem prentNode = cruuNode.preantNode.get(0);
        SaRentedexNodeItem childNode = cruuNode.childNode.get(0);
        // A6 has no split or join nodes: each item is parented to the current node's first parent,
        // making it a sibling of the current node, and no children are rewired.
        if("A6".equals(serviceType)){
            for(SaRentedexNodeItem item:listTemp){
                item.setId(generator.getTempFlowNodeID());
                item.setNodePermission(permission);
                item.setHasChild(true);
                item.setHandleFlag(0);
                String[] a = {prentNode.getId()};
                item.setParentID(a);
                item.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_HQNode);
                nodeItemMap.put(item.getId(), item);
            }
        }else if("A8".equals(serviceType)){
            // When the current node already sits directly between a split and a join, the items
            // join that block. They hang from the existing split, and their IDs are put in front
            // of the join's old parents. Example: split S→{C,X}→join J, adding Y gives J parents
            // [Y] followed by J's old parents.
            if(prentNode.isSplit && childNode.isJoin){
                List<String> listP = new ArrayList<String>();
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    listP.add(item.getId());
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    item.setParentID(new String[]{prentNode.getId()});
                    item.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_HQNode);
                    nodeItemMap.put(item.getId(), item);
                }
                for(String cs:childNode.getParentID()){
                    listP.add(cs);
                }
                childNode.setParentID(listP.toArray(new String[listP.size()]));
            }else{
                // Otherwise a new block is built: a split under the current node's first parent,
                // with the current node moved under it. The current node's parent list becomes the
                // split alone, so any other parents it had are dropped.
                SaRentedexNodeItem snode = creatSplitNode(prentNode.getId());
                nodeItemMap.put(snode.getId(), snode);
                cruuNode.setParentID(new String[]{snode.getId()});
                int i=0;
                // One extra slot holds the current node itself, filled after the loop, so the join
                // has every new item and the current node as parents.
                String[] joinP = new String[listTemp.size()+1];
                for(SaRentedexNodeItem item:listTemp){
                    item.setId(generator.getTempFlowNodeID());
                    joinP[i] = item.getId();
                    item.setNodePermission(permission);
                    item.setHasChild(true);
                    item.setHandleFlag(0);
                    String[] a = {snode.getId()};
                    item.setParentID(a);
                    item.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_HQNode);
                    nodeItemMap.put(item.getId(), item);
                    i++;
                }
                joinP[i] = cruuNodeID; //添加 当前节点
                SaRentedexNodeItem jNode =  creatJoinNode(joinP);
                nodeItemMap.put(jNode.getId(), jNode);
                if(cruuNode.childNode != null){
                    for(SaRentedexNodeItem citem:cruuNode.childNode){
                        List<String> listP = new ArrayList<String>();
                        // Unlike creatModleNode, each occurrence of the current node's ID in a
                        // child's parents is replaced in place by the join, so the order of
                        // parents is kept. Example: P→C→N with item X becomes
                        // P→split→{X,C}→join→N.
                        for(String cs:citem.getParentID()){
                            if(!cs.equals(cruuNode.getId())){
                                listP.add(cs);
                            }else{
                                listP.add(jNode.getId());
                            }
                        }
                        citem.setParentID(listP.toArray(new String[listP.size()]));
                    }
                }
            }
        }
    }

    /**
     * 设置节点权限
     * @param permisson
     * @return
     */
    public static boolean ModifyNodePermiss(String nodeItemID,RentedexNodePermission permisson,Map<String,SaRentedexNodeItem> nodeItemMap){
        // A null ID or permission returns false with no change. The ID must be a key in the map,
        // since the node is used without a null check.
        if(nodeItemID == null || permisson == null) return false;
        SaRentedexNodeItem node = nodeItemMap.get(nodeItemID);
        node.setNodePermission(permisson);
        return true;
    }
    /**
     * 设置所有节点权限
     * @param permisson
     * @return
     */
    public static boolean ModifyNodePermiss(RentedexNodePermission permisson,Map<String,SaRentedexNodeItem> nodeItemMap){
        if(permisson == null) {
            return false;
        }else{
            // Assigns the one given permission to every node in the map, including structural
            // nodes such as split, join, front and rear.
            Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
            while (iter.hasNext()) {
                SaRentedexNodeItem nodeCurr = iter.next(); 
                nodeCurr.setNodePermission(permisson);
            }
            return true;
        }
    }
    /**
     * 删除节点
     * @param nodeTemp
     * @return
     */
    public static boolean deleteNode(Map<String,SaRentedexNodeItem> nodeItemMap,String serviceType,SaRentedexNodeItem nodeTemp){
        // Returns false only for a null node or, under A8, for a two-branch block whose other
        // branch can't be found. Other service types change nothing and still return true.
        if(nodeTemp == null) return false;
        SaRentedexNodeItem itemc;
        if("A6".equals(serviceType)){
            // A6 rebuilds links first. Every child of the deleted node then gets the deleted
            // node's whole parent list in place of its own, moving the children up one level.
            // Example: P→X→{N1,N2}, deleting X leaves N1 and N2 each with parents [P].
            initData(nodeItemMap);
            for(Iterator<SaRentedexNodeItem> itC = nodeTemp.childNode.iterator(); itC.hasNext();){
                itemc = itC.next();
                itemc.setParentID(nodeTemp.getParentID());
            }
            nodeItemMap.remove(nodeTemp.getId());
        }else if("A8".equals(serviceType)){
            // The A8 path does not call initData. It reads childNode and preantNode as last built,
            // so they must match the current map. It requires at least one child and one parent
            // and uses only the first of each.
            SaRentedexNodeItem itemC = nodeTemp.childNode.get(0);
            SaRentedexNodeItem itemP = nodeTemp.preantNode.get(0);
            if(itemP.isSplit && itemC.isJoin){
                // A split with exactly two children collapses entirely when one is deleted: the
                // remaining branch is put back in line and the split and join are removed.
                if(itemP.childNode.size() == 2){//并且只有一个节点时
                    SaRentedexNodeItem itemAth = null;
                    SaRentedexNodeItem sC ;
                    // The loop keeps the child whose ID is not nodeTemp's; with two children that
                    // is the remaining branch.
                    for(Iterator<SaRentedexNodeItem> sCs= itemP.childNode.iterator();sCs.hasNext();){
                        sC  = sCs.next();
                        if(sC.getId() != nodeTemp.getId()){
                            itemAth = sC;
                        }
                    }
                    if(itemAth == null){//没有兄弟下节点 （只有一个节点时 则不能通过无顺序删除）
                        return false;
                    }
                    // The remaining branch takes the split's parents, so it now follows whatever
                    // preceded the split.
                    String[] ps = itemP.getParentID();
                    itemAth.setParentID(ps);//设置兄弟节点的上节点，
                    nodeItemMap.remove(itemP.getId());//删除分支Node
                    // The join's first child gets the join's other parents (all but nodeTemp, so
                    // the remaining branch), followed by its own parents other than the join.
                    // Example: P→S→{X,Y}→J→N, deleting X leaves P→Y→N with N's parents [Y].
                    SaRentedexNodeItem ccNode = itemC.childNode.get(0);
                    List<String> listP = new ArrayList<String>();
                    for(String cs:itemC.getParentID()){
                        if(!cs.equals(nodeTemp.getId())){
                            listP.add(cs);
                        }
                    }
                    for(String cs:ccNode.getParentID()){
                        if(!cs.equals(itemC.getId())){
                            listP.add(cs);
                        }
                    }
                    ccNode.setParentID(listP.toArray(new String[listP.size()]));
                    nodeItemMap.remove(itemC.getId());
                    nodeItemMap.remove(nodeTemp.getId());
                }else{//分支下有多个节点时
                    // With three or more branches only nodeTemp is dropped from the join's
                    // parents. The array is one shorter, so nodeTemp's ID must appear exactly once
                    // there. The split keeps its other children through their own parent IDs.
                    String[] cP = new String[itemC.getParentID().length-1];
                    int i=0;
                    for(String s:itemC.getParentID()){
                        if(!s.equals(nodeTemp.getId())){
                            cP[i] = s;
                            i++;
                        }
                    }
                    itemC.setParentID(cP);
                    nodeItemMap.remove(nodeTemp.getId());
                }
            }else{//兄弟节点(非分支点)删除
                // Outside a split/join block, each occurrence of nodeTemp in its first child's
                // parents is replaced by nodeTemp's first parent, keeping the order. Example:
                // P→X→N with N's parents [X, Q] becomes [P, Q]. Other children of nodeTemp are not
                // rewired.
                String[] cP = new String[itemC.getParentID().length];
                int i=0;
                for(String s:itemC.getParentID()){
                    if(s.equals(nodeTemp.getId())){
                        cP[i] = itemP.getId();
                        i++;
                    }else{
                        cP[i] = s;
                        i++;
                    }
                }
                itemC.setParentID(cP);
                nodeItemMap.remove(nodeTemp.getId());
            }
        }
        return true;
    }
    /**
     * 修改设置节点
     * @param nodeItemID
     * @param replaceNode
     * @return
     */
    public static boolean ReplaceNode(String nodeItemID,SaRentedexNodeItem replaceNode,Map<String,SaRentedexNodeItem> nodeItemMap){
        // Only entity ID, name and flow-node type are copied; the node keeps its ID, parents,
        // permission and handler type. initData reads split, join and end from the entity name, so
        // copying a name onto a node changes how it is classified. The ID must be a key in the
        // map.
        if(nodeItemID == null || replaceNode == null) return false;
        SaRentedexNodeItem node = nodeItemMap.get(nodeItemID);
        node.setEntityID(replaceNode.getEntityID());
        node.setEntityName(replaceNode.getEntityName());
        node.setFlowNodeType(replaceNode.getFlowNodeType());
        return true;
    }
    /**
     * 从节点Node中获取 节点数组的 实体对象
     * @param rentedexNode
     * @param currNodeID
     * @param serverType
     * @return
     */
    public static List<IRentedexFlowNodeHandle> getFlowNodeHandle(SARentedexFlowNode rentedexNode,String currNodeID,String serverType){
        // Returns null, not an empty list, when there is no flow or no node list.
        if(rentedexNode == null || rentedexNode.getNodes() == null ) return null;
        Map<String,SaRentedexNodeItem> nodeItemMap = new HashMap<String, SaRentedexNodeItem>();
        SaRentedexNodeItem rearNode = null;
        // If several nodes carry the rear handler type, the last one in list order is kept.
        for(SaRentedexNodeItem item:rentedexNode.getNodes()){//初始化Map 
            nodeItemMap.put(item.getId(), item);
            if(item.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_RearNode){ //后置节点
                rearNode = item;
            }
        }
        SaRentedexNodeItem itemC;
        // initData fills the child and parent lists used below. The current node must exist and
        // have at least one child and one parent.
        initData(nodeItemMap);
        List<IRentedexFlowNodeHandle> nodeHandle = new ArrayList<IRentedexFlowNodeHandle>();
        SaRentedexNodeItem currNode = nodeItemMap.get(currNodeID);
        SaRentedexNodeItem currChileNode = currNode.childNode.get(0);
        SaRentedexNodeItem currPrentNode = currNode.preantNode.get(0);
        // The current node is taken out first, so it never ends up in the add-node list built at
        // the end.
        nodeItemMap.remove(currNode.getId());
        if("A8".equals(serverType)){  //判断当前节点是否在交汇分支中
            // Under A8 the countersign handle is built only when the current node sits between a
            // split and a join. The split's branches other than the current node become
            // organization objects, and the branches, split and join all leave the map.
            if(currChileNode.isJoin && currPrentNode.isSplit ) {
                RentedexFlowNodeHandleCountersignature  counters = new RentedexFlowNodeHandleCountersignature();
                List<RentedexOrganizationObjForHandle> nodes = new ArrayList<RentedexOrganizationObjForHandle>();
                for(Iterator<SaRentedexNodeItem> it = currPrentNode.childNode.iterator();it.hasNext();){
                    itemC = it.next();
                    nodeItemMap.remove(itemC.getId());
                    if(itemC.getId() != currNode.getId()){
                        putOrganizationObj(itemC,nodes);
                    }
                }
                nodeItemMap.remove(currChileNode.getId());
                nodeItemMap.remove(currPrentNode.getId());
                counters.setNodes(nodes);
                nodeHandle.add(counters);
                // With the block gone, the node after the join is re-parented straight to the
                // current node. Only the join's first child is changed.
                SaRentedexNodeItem jqFristNode = currChileNode.childNode.get(0);
                jqFristNode.setParentID(new String[]{currNode.getId()});
            }
        }else{
            // For other service types, the countersign case is any first parent with more than one
            // child. The siblings become organization objects and leave the map, together with the
            // shared parent itself. A parent with a single child adds no countersign handle.
            List<SaRentedexNodeItem>childNodeList = currPrentNode.childNode;
            if(childNodeList != null && childNodeList.size()>1){
                RentedexFlowNodeHandleCountersignature  counters = new RentedexFlowNodeHandleCountersignature();
                List<RentedexOrganizationObjForHandle> nodes = new ArrayList<RentedexOrganizationObjForHandle>();
                for(Iterator<SaRentedexNodeItem> it = currPrentNode.childNode.iterator();it.hasNext();){
                    itemC = it.next();
                    nodeItemMap.remove(itemC.getId());
                    if(itemC.getId() != currNode.getId()){
                        nodeItemMap.remove(itemC.getId());
                        putOrganizationObj(itemC,nodes);
                    }
                }
                nodeItemMap.remove(currPrentNode.getId());
                counters.setNodes(nodes);
                nodeHandle.add(counters);
            }
        }
        // When nothing else is left, only the countersign handle, if there is one, is returned.
        if(nodeItemMap == null || nodeItemMap.size() == 0) return nodeHandle;
        RentedexFlowNodeHandleAddNode addNode = new RentedexFlowNodeHandleAddNode();
        List<RentedexFlowNodeItemForHandle> nodes = new ArrayList<RentedexFlowNodeItemForHandle>();
        Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
        while (iter.hasNext()) {
            SaRentedexNodeItem nodeCurr = iter.next();
            // Front and rear nodes are skipped. Every other remaining node, structural ones
            // included, becomes an add-node entry.
            if(nodeCurr.getHanderNodeType() ==SaRentedexNodeItem.C_iHanderNodeType_FrontNode || nodeCurr.getHanderNodeType() ==SaRentedexNodeItem.C_iHanderNodeType_RearNode)continue;
            RentedexFlowNodeItemForHandle nodeForHandleItem = new RentedexFlowNodeItemForHandle();
            nodeForHandleItem.setEntityID(nodeCurr.getEntityID());
            nodeForHandleItem.setFlowNodeType(nodeCurr.getFlowNodeType());
            // Form permission is set only for add-type handler nodes; for any other node it is not
            // set here.
            if(nodeCurr.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_AddNode){//节点类型是否 为知会 知会 对应 表单权限为只读
                if(nodeCurr.getNodePermission() != null && "知会".equals(nodeCurr.getNodePermission().getName()) ){
                    nodeForHandleItem.setFormPermission(RentedexFlowNodeItemForHandle.C_iFormPermission_ReadOnly);
                }else{
                    nodeForHandleItem.setFormPermission(RentedexFlowNodeItemForHandle.C_iFormPermission_Same);
                }
            }
            nodeForHandleItem.setId(nodeCurr.getId());
            nodeForHandleItem.setParentID(nodeCurr.getParentID());
            // Every remaining node needs a non-null permission, since its ID is read here without
            // a check.
            nodeForHandleItem.setPermissionID(nodeCurr.getNodePermission().getId());
            nodes.add(nodeForHandleItem);
        }
        addNode.setNodes(nodes);
        boolean isSet = true;
        // A rear node is required at this point. If the current node is already one of its
        // parents, the latter-node parents stay unset; otherwise the rear node's parent IDs are
        // passed on. Example: rear parents [C] with current C leaves them unset, while [Y] sets
        // [Y].
        String[] parentID = rearNode.getParentID();
        if(parentID != null){
            for (String id : parentID) {
                if(currNodeID.equals(id)){
                    isSet = false;
                }
            }
        }
        if(isSet){
            //设置后置节点
            addNode.setLatterNodeParentNodes(rearNode.getParentID());
        }
        // The add-node handle is added only when it has entries, after any countersign handle, so
        // the list holds zero, one or two handles in that order.
        if(nodes.size()>0){
            nodeHandle.add(addNode);
        }
        return nodeHandle;
    }
    /**
     * true 需要选人，false不需要选人
     * @param rentedexNode
     * @param ZHPermissID
     * @return
     */
    public static boolean IsNeedChoosePersonForA8(SARentedexFlowNode rentedexNode,long ZHPermissID){
        // A missing flow counts as needing a choice. The loop returns false at the first
        // countersign (HQ) node, or at the first add or CY node whose permission ID is neither 1
        // nor ZHPermissID. Those add and CY nodes need a non-null permission; all other nodes
        // leave the answer true.
        if(rentedexNode == null || rentedexNode.getNodes() == null ) return true;
        SaRentedexNodeItem node;
        for(Iterator<SaRentedexNodeItem> it = rentedexNode.getNodes().iterator();it.hasNext();){
            node = it.next();
            if(node.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_HQNode
                    || ((node.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_AddNode || node.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_CYNode ) && !(node.getNodePermission().getId() == 1 || node.getNodePermission().getId() == ZHPermissID))){
                return false;
            }
        }
        return true;
    }
    /**
     * true 需要选人， false 不需要选人
     * @param rentedexNode
     * @return
     */
    public static boolean IsNeedChoosePersonForA6(SARentedexFlowNode rentedexNode,String currNodeId){
        // Only the first rear-type node in the list decides, and the result is whether currNodeId
        // is among its parents. With no rear node at all, the answer is true. Example: rear
        // parents [C, X] and currNodeId C gives true.
        if(rentedexNode == null || rentedexNode.getNodes() == null ) return true;
        SaRentedexNodeItem node;
        boolean isContainParent = false;
        for(Iterator<SaRentedexNodeItem> it = rentedexNode.getNodes().iterator();it.hasNext();){
            node = it.next();
            if(node.getHanderNodeType() != SaRentedexNodeItem.C_iHanderNodeType_RearNode) continue;
            for(String itemP:node.getParentID()){
                if(currNodeId.equals(itemP)){ //下一步节点包含当前节点 当前节点不为骑墙节点
                    isContainParent = true;
                    break;
                }
            }
            return isContainParent;
        }
        return true;
    }
    /**
     * 获取骑墙节点
     * @param node
     * @return
     */
    public static ArrayList<SaRentedexNodeItem> getJQNode(SARentedexFlowNode node){
        // Never returns null: a missing flow or node list gives an empty list. Add, ZH and CY
        // handler types are collected in list order.
        ArrayList<SaRentedexNodeItem> handlesJQ = new ArrayList<SaRentedexNodeItem>();
        if(node == null || node.getNodes() == null ) return handlesJQ;
        SaRentedexNodeItem item;
        for(Iterator<SaRentedexNodeItem> it = node.getNodes().iterator();it.hasNext();){
            item = it.next();
            if(item.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_AddNode || item.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_ZHNode || item.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_CYNode  ) {
                handlesJQ.add(item);
            }
        }
        return handlesJQ;
    }
    /**
     * 将 节点类型转为实体对象 加入到相应的 会签实体节点 
     * @param item
     * @param aList
     */
    private static void putOrganizationObj(SaRentedexNodeItem item ,List<RentedexOrganizationObjForHandle> aList){
        // Only person, department and company nodes are added, each as the matching handle type
        // with the entity ID and a fixed placeholder name. Any other flow-node type, such as split
        // or join, is skipped without notice.
        int aType = item.getFlowNodeType();
        if(aType== RentedexFlowNodeItem_Base.C_iFlowNodeType_Person ){ //人员
            RentedexOrganizationObjForHandle obj = new RentedexPersonForHandle(); 
            obj.setId(item.getEntityID());
            obj.setName("可以为空");
            aList.add(obj);
        }else if(aType== RentedexFlowNodeItem_Base.C_iFlowNodeType_Department ){ //部门
            RentedexOrganizationObjForHandle obj = new RentedexDepartmentForHandle();
            obj.setId(item.getEntityID());
            obj.setName("可以为空");
            aList.add(obj);
        }else if(aType== RentedexFlowNodeItem_Base.C_iFlowNodeType_Company ){ // 单位
            RentedexOrganizationObjForHandle obj = new RentedexCompanyForHandle();
            obj.setId(item.getEntityID());
            obj.setName("可以为空");
            aList.add(obj);
        }
        return;
    }
    private static void initData(Map<String,SaRentedexNodeItem> nodeItemMap){
        // 初始化连接线 与上下级关系
        Iterator<SaRentedexNodeItem> iter = nodeItemMap.values().iterator();
        while (iter.hasNext()) {
            SaRentedexNodeItem nodeCurr = iter.next();
            nodeCurr.childNode.clear();
            nodeCurr.preantNode.clear();
            nodeCurr.childSite_x.clear();
            nodeCurr.childSite_y.clear();
            nodeCurr.x = 0;
            nodeCurr.y = 0;
            nodeCurr.isSplit = false;
            nodeCurr.isJoin = false;
            nodeCurr.isEnd = false;
            nodeCurr.level_V = 0;
            nodeCurr.level_H = 0;
            nodeCurr.index = 0;
        }
        iter = nodeItemMap.values().iterator();
        while (iter.hasNext()) {
            SaRentedexNodeItem nodeCurr = iter.next();
            String[] parentID = nodeCurr.getParentID();
            List<String> ps = new ArrayList<String>();
            // Links run both ways: the node lists each parent that resolves, and each parent lists
            // the node as a child. IDs with no node in the map, Root included, add no link. Child
            // order follows the map's iteration order, which childNode.get(0) elsewhere depends
            // on, and a repeated parent ID adds the link twice.
            if(parentID != null ){
                for(String pId:parentID){
                    SaRentedexNodeItem pNode = nodeItemMap.get(pId);
                    if(pNode != null){
                        nodeCurr.preantNode.add(pNode);
                        pNode.childNode.add(nodeCurr);
                        ps.add(pId);
                    }else{
                        if("Root".equals(pId)){
                            ps.add(pId);
                        }
                    }
                }
            }
            // Flags come from the entity name alone, not the flow-node type, so front and rear
            // nodes, though typed as end, are not flagged. Nodes with other names keep the false
            // values set in the first pass.
            if("split".equals(nodeCurr.getEntityName())){
                nodeCurr.isSplit = true;
                nodeCurr.isJoin = false;
                nodeCurr.isEnd = false;
            }else if("join".equals(nodeCurr.getEntityName())){
                nodeCurr.isJoin = true;
                nodeCurr.isSplit = false;
                nodeCurr.isEnd = false;
            }else if("end".equals(nodeCurr.getEntityName())){
                nodeCurr.isEnd = true;
                nodeCurr.isSplit = false;
                nodeCurr.isJoin = false;
            }
        }
    }
}
