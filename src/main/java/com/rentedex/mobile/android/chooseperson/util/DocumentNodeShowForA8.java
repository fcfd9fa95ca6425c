/*
 * A FrameLayout that lays out and draws a workflow graph of SaRentedexNodeItem nodes. It links the
 * nodes into parents and children from their parent id arrays and pairs each split node with its
 * join. It then gives every node a column (level_H) and a vertical span in rows (level_V), and
 * turns these into pixel x/y coordinates. Finally it inflates one child view per ordinary node,
 * which onLayout places at those coordinates, while onDraw draws the connector lines. The
 * constructor runs the whole pipeline once through layout, in a fixed order, because each pass
 * reads node fields written by the earlier passes; clicks on node views go to an optional
 * listener.
 */
package com.rentedex.mobile.android.chooseperson.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentNodeShowForA8 extends FrameLayout {

    private Context context;

    private String currentNodeID;

    /**
     * Set by initData when nodes carry more than one distinct non-zero company id; addItems then
     * appends the bracketed company name to node labels.
     */
    private boolean isShowComplayName = false;

    /**
     * All nodes keyed by id, as passed to the constructor; initData changes these node objects in
     * place, adding their link lists and split, join and end flags.
     */
    private Map<String, SaRentedexNodeItem> flowNodeMap = new HashMap<String, SaRentedexNodeItem>();
    /**
     * Filled by initData, keyed by id, with nodes whose entity name is "split"; the next map holds
     * the "join" nodes in the same way.
     */
    private Map<String, SaRentedexNodeItem> flowNodeSplit = new HashMap<String, SaRentedexNodeItem>();
    private Map<String, SaRentedexNodeItem> flowNodeJoin = new HashMap<String, SaRentedexNodeItem>();

    /**
     * Id of a node with no parent ids, or whose first parent id is "Root"; if several qualify, the
     * one met last in map iteration wins.
     */
    String startNodeId;

    /**
     * Values in dp here; layout overwrites all five with pixels for the current density.
     * x_distance is the normal column step and x_distance_S the shorter step used next to splits,
     * joins and leaves. y_distance is the height of one row unit, and h_half/w_half are offsets
     * added to a node's top-left corner when drawing lines.
     */
    int x_distance = 110;
    int x_distance_S = 80;
    int y_distance = 100;

    int h_half = 45;
    int w_half = 75;

    /**
     * Cache for getBranchLevelV, keyed by node id and recreated at the start of each layout.
     */
    Map<String, Integer> branchLevelVMap;
    int currentScrollX;
    int currentScrollY;

    /**
     * Receives clicks from the node views built in addItems.
     */
    private INodeViewOnClickLinsenler viewOnClickLinsenler;

    public INodeViewOnClickLinsenler getViewOnClickLinsenler() {
        return viewOnClickLinsenler;
    }

    public void setViewOnClickLinsenler(INodeViewOnClickLinsenler viewOnClickLinsenler) {
        this.viewOnClickLinsenler = viewOnClickLinsenler;
    }

    /**
     * Stores the graph and the id of the node to highlight, then lays out at once, so the map must
     * be complete when the view is constructed. setWillNotDraw(false) is needed because a
     * FrameLayout otherwise skips onDraw, and no connector lines would appear.
     */
    public DocumentNodeShowForA8(Context context, Map<String, SaRentedexNodeItem> flowNodeMap, String currentNodeID) {
        super(context);
        this.setWillNotDraw(false);
        this.context = context;
        this.currentNodeID = currentNodeID;
        this.flowNodeMap = flowNodeMap;
        layout("false");
    }

    /**
     * Derives links and flags from the raw data. Each node is linked both ways to every parent id
     * found in the map; ids not in the map, such as "Root", create no link. Split, join and end
     * nodes are flagged by entity name, and the start node is picked. A node none of whose parents
     * are in the map gets no links and cannot be reached from the start node.
     */
    private void initData() {

        // Holds the first non-zero company id seen; any later, different non-zero id turns on
        // company names. Nodes with a null company or company id 0 are ignored.
        long tempId = 0;
        for (SaRentedexNodeItem item : flowNodeMap.values()) {

            if (item.getCompany() != null && item.getCompany().getId() != 0) {
                if (tempId == 0) {
                    tempId = item.getCompany().getId();
                } else if (tempId != item.getCompany().getId()) {
                    this.isShowComplayName = true;
                }
            }
            String id = item.getId();

            // Short-circuit order matters: an empty array stops the test before element 0 is read.
            if (item.getParentID() == null || (item.getParentID() != null && item.getParentID().length == 0)
                    || "Root".equals(item.getParentID()[0])) {
                startNodeId = item.getId();
            }


            if ("split".equals(item.getEntityName())) {
                item.isSplit = true;
                flowNodeSplit.put(id, item);
            }
            else if ("join".equals(item.getEntityName())) {
                item.isJoin = true;
                flowNodeJoin.put(id, item);
            }
            else if ("end".equals(item.getEntityName())) {
                item.isEnd = true;
            }

            String[] parentID = item.getParentID();

            List<String> ps = new ArrayList<String>();
            if (parentID != null) {
                for (String pId : parentID) {
                    SaRentedexNodeItem pNode = flowNodeMap.get(pId);
                    if (pNode != null) {
                        item.preantNode.add(pNode);
                        pNode.childNode.add(item);
                        ps.add(pId);
                    }
                    else {
                        if ("Root".equals(pId)) {
                            ps.add(pId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after initData, because it reads startNodeId.
     */
    void AutoLayout() {
        process = new Process();
        process.startNode = flowNodeMap.get(startNodeId);

    }

    Process process;



    /**
     * Runs the full layout pipeline in a required order. initData builds the links every later
     * pass walks, and the split/join pairs are seeded before spans are counted. countLevelH and
     * countLevelV must finish before countDistance reads maxLevel_H and maxLevel_V, and before
     * countPosition reads the levels of each node. addItems comes last, so views are created only
     * once positions exist. isNew is only passed through to countPosition.
     */
    public void layout(String isNew) {
        // Fresh caches for this run; findJoin, findSplit and getBranchLevelV fill them lazily.
        splitJoinMap = new HashMap<String, SaRentedexNodeItem>();
        joinSplitMap = new HashMap<String, SaRentedexNodeItem>();
        branchLevelVMap = new HashMap<String, Integer>();

        // Converts the dp spacing to pixels so the layout scales with screen density.
        x_distance = PxToDipUtile.dip2px(context, 110);
        x_distance_S = PxToDipUtile.dip2px(context, 80);
        y_distance = PxToDipUtile.dip2px(context, 100);
        h_half = PxToDipUtile.dip2px(context, 45);
        w_half = PxToDipUtile.dip2px(context, 75);

        // Start values for the pairing walk: no split ids seen yet and an empty stack of open
        // splits.
        String temp = "";
        ArrayList<SaRentedexNodeItem> splitArr = new ArrayList<SaRentedexNodeItem>();

        initData();
        AutoLayout();
        doInitSplitAndJoinMap(process.startNode, splitArr, temp);
        countLevelH(process.startNode, 0);
        countLevelV(process.startNode, 0);
        countDistance();
        countPosition(process.startNode, isNew);


        addItems();

        // mc_width is the value from countDistance, unless countPosition replaced it while placing
        // a leaf node.
        currentViewHight = mc_height;
        currentViewWeith = mc_width;
    }

    /**
     * Computes level_V, the number of row units a node's subtree needs vertically, walking
     * depth-first from the start node. A value above zero marks a node as done, so shared nodes
     * such as joins are counted once per pass. A leaf gets 1, and any other node first gets the
     * sum of its children's spans. A split then replaces that sum: for each child it takes the
     * largest span among that child and the splits between it and the matching join (at least 1).
     * The total is never less than the child count and is copied to the join. A join, or a node
     * whose first child is a join, is reset to 1.
     */
    public void countLevelV(SaRentedexNodeItem node, int index) {

        if (node.level_V > 0) {
            return;
        }
        List<SaRentedexNodeItem> preantNode = node.preantNode;
        List<SaRentedexNodeItem> children = node.childNode;
        // index is the node's position in the child list of the parent that reached it first;
        // countPosition uses it to stack siblings. It is set before the leaf check so leaves get
        // it too.
        node.index = index;
        if (children.size() == 0) {
            node.level_V = 1;
            return;
        }

        int result = 0;
        int i = 0;
        for (SaRentedexNodeItem item : children) {

            SaRentedexNodeItem child = item;
            countLevelV(child, i);
            
            result += child.level_V;
            i++;

        }
        node.level_V = result;

        if (node.level_V > maxLevel_V) {
            maxLevel_V = node.level_V;
        }

        // Example: a split with three children, each leading straight to the same join. Each child
        // gets 1 (its first child is a join) and findAllSplit finds no inner splits, so resultt =
        // 1+1+1 = 3 and the join's level_V is raised from 1 to 3.
        if (node.isSplit) {

            SaRentedexNodeItem join = findJoin(node);

            int resultt = 0;

            for (SaRentedexNodeItem n : children) {

                SaRentedexNodeItem child = n;
                
                List<SaRentedexNodeItem> splits = findAllSplit(child, join);
                
                int max = 1;
                
                if (child.isSplit) {
                    splits.add(child);
                }
                
                for (SaRentedexNodeItem j : splits) {
                    
                    
                    // Usually returns at once, because j was already counted during the child
                    // recursion above; it covers a split not reached that way.
                    countLevelV(j, j.index);
                    
                    if (max < j.level_V) {
                        max = j.level_V;
                    }
                }
                
                resultt = resultt + max;
                
            }

            // Keeps at least one row per branch.
            if (resultt < children.size()) {
                resultt = children.size();
            }
            node.level_V = resultt;

            if (resultt > maxLevel_V) {
                maxLevel_V = resultt;
            }

            // findJoin returns null when no node is reachable from every branch; then only the
            // split is updated.
            if (join != null) {
                join.level_V = resultt;
            }
        }
        else if (node.isJoin || children.get(0).isJoin) {
            node.level_V = 1;
        }
        else {
            SaRentedexNodeItem split = children.get(0);
            while (true) {
                if (split.isSplit || split.childNode.size() == 0 || split.isJoin) {
                    break;
                }
                else {
                    split = split.childNode.get(0);
                }
            }
        }
    }

    /**
     * Assigns level_H, the 1-based column of each node: one more than the largest column among its
     * parents, walking depth-first through all children. A non-join node is recomputed, and its
     * subtree walked again, each time it is reached. A join is reached once per parent and stops
     * at the early return unless its column grows. Example: start(1) → split(2) → A(3) and B(3), B
     * → C(4), and A and C → join. Via A, C still holds its initial value, taken as 0, so the join
     * gets max(3,0)+1 = 4. Via C it gets max(3,4)+1 = 5, and its subtree is walked again with 5.
     */
    public void countLevelH(SaRentedexNodeItem node, int index) {
        List<SaRentedexNodeItem> parent = node.preantNode;
        List<SaRentedexNodeItem> children = node.childNode;
        node.index = index;
        if (parent.size() != 0) {
            if (node.isJoin) {
                int l = 0;
                for (SaRentedexNodeItem i : parent) {
                    SaRentedexNodeItem parent1 = i;
                    if (parent1.level_H > l) {
                        l = parent1.level_H;
                    }
                }
                l = l + 1;
                if (node.level_H >= l) {
                    return;
                }
                node.level_H = l;
                if (node.level_H > maxLevel_H) {
                    maxLevel_H = node.level_H;
                }
            }
            else {
                int l = 0;
                for (SaRentedexNodeItem i : parent) {
                    // Each parent's column plus one; l keeps the largest.
                    node.level_H = i.level_H + 1;
                    if (node.level_H > l) {
                        l = node.level_H;
                    }
                }
                node.level_H = l;
                if (node.level_H > maxLevel_H) {
                    maxLevel_H = node.level_H;
                }
            }
        }
        else {
            // A node with no linked parents is a root and sits in column 1.
            node.level_H = 1;
        }
        for (int i = 0; i < children.size(); i++) {
            SaRentedexNodeItem child = children.get(i);
            countLevelH(child, i);
        }
    }

    /**
     * Returns the tallest level_V met along the branch starting at node, cached per id in
     * branchLevelVMap. For a split, the branch continues past its matching join, so the join's
     * branch span counts too. For other nodes, each child's level_V and branch span count,
     * stopping at the first child that is a join. countPosition uses this to reserve rows for
     * earlier siblings.
     */
    private int getBranchLevelV(SaRentedexNodeItem node) {

        String key = node.getId();
        int max = 0;
        if (branchLevelVMap.containsKey(key)) {
            max = branchLevelVMap.get(key);
        }
        else {
            max = node.level_V;
            if (node.isSplit) {
                SaRentedexNodeItem join = findJoin(node);
                int l = getBranchLevelV(join);
                if (max < l) {
                    max = l;
                }
            }
            else {
                List<SaRentedexNodeItem> children = node.childNode;

                for (SaRentedexNodeItem i : children) {
                    SaRentedexNodeItem child = i;
                    if (child.isJoin) {
                        break;
                    }
                    else {
                        if (child.level_V > max) {
                            max = child.level_V;
                        }

                        int l = getBranchLevelV(child);
                        if (max < l) {
                            max = l;
                        }
                    }
                }
            }

            branchLevelVMap.put(key, max);
        }

        return max;
    }

    /**
     * Assigns pixel coordinates (node.x, node.y, used as the top-left of the node's view)
     * depth-first from the start node. Each node reads its parents' finished positions, so parents
     * must be placed before their children. Columns advance by x_distance, or by the shorter
     * x_distance_S next to splits, joins and leaves, and rows are carved from the parent's
     * vertical band in units of y_distance. A join is placed again on each visit from a parent, so
     * its final position comes from the last visit.
     */
    public void countPosition(SaRentedexNodeItem node, String isNew) {
        List<SaRentedexNodeItem> parent = node.preantNode;
        List<SaRentedexNodeItem> children = node.childNode;
        if (parent.size() == 0) {
            // The root is centred vertically on the whole graph: with maxLevel_V = 3 and
            // y_distance = 300 px, y = 10 + 450 - 50 = 410.
            node.x = 10;
            node.y = 10 + (maxLevel_V * y_distance) / 2 - 50;
        }
        else {
            if (node.isJoin) {
                int x = 0;
                boolean isCountX = false;
                int y = 0;

                x = parent.get(0).x + x_distance;

                if (parent.size() == 1) {
                    if (parent.get(0).isSplit) {
                        // A join directly after a split takes the short step; a join directly
                        // after the root moves 20 px left.
                        x = parent.get(0).x + x_distance_S;
                    }
                    else if (parent.get(0).preantNode.size() == 0) {
                        x = x - 20;
                    }
                }
                else if (parent.size() > 1) {
                    isCountX = true;
                }
                for (SaRentedexNodeItem i : parent) {
                    SaRentedexNodeItem p = i;
                    y += p.y;

                    // node.x still holds the value from an earlier visit (0 on the first). On a
                    // revisit, x is redone from a parent at or beyond that old x, but only from a
                    // parent exactly one column before the join.
                    int smallX = node.x;

                    if ((smallX != 0 && p.x >= smallX) || isCountX) {
                        if (node.level_H == (p.level_H + 1)) {
                            x = p.x + x_distance_S;
                            isCountX = false;
                        }
                    }
                }
                node.x = x;
                // The join's row is the average of its parents' rows. When it has fewer parents
                // than its level_V, it takes the row of its matching split instead.
                node.y = y / (parent.size());
                if (node.preantNode.size() < node.level_V) {
                    SaRentedexNodeItem split = findSplit(node);
                    node.y = split.y;

                }
            }
            else {
                int x = 0;
                boolean isCountX = false;
                int y = 0;
                x = (parent.get(0).x) + x_distance;

                if (parent.size() == 1) {
                    // A split with several branches, or any node directly after a split or join,
                    // takes the short step.
                    if (node.isSplit && children.size() > 1) {
                        x = parent.get(0).x + x_distance_S;
                    }
                    else if (parent.get(0).isSplit || parent.get(0).isJoin) {
                        x = parent.get(0).x + x_distance_S;
                    }
                    else if (children.size() == 0) {
                        // A leaf takes the short step plus 10 px and stretches mc_width to 60 px
                        // past its x, so the canvas width follows the last leaf placed.
                        x = parent.get(0).x + x_distance_S + 10;
                        mc_width = x + 60;
                    }
                }
                else if (parent.size() > 1) {
                    isCountX = true;
                }

                // With several parents, x comes from the first parent exactly one column before
                // this node; if none matches, the first parent's x plus x_distance stays.
                if (isCountX) {
                    for (SaRentedexNodeItem i : parent) {
                        SaRentedexNodeItem p = i;
                        if (isCountX) {

                            if (node.level_H == (p.level_H + 1)) {
                                x = p.x + x_distance_S;
                                break;
                            }
                        }

                    }

                }

                node.x = x;
                // A node directly after a join stays on the join's row.
                if (parent.size() == 1 && parent.get(0).isJoin) {
                    y = parent.get(0).y;
                }
                else {

                    // Starts at the top of the first parent's band, half its span above its row.
                    // It then skips the full branch span of every earlier sibling and moves to the
                    // middle of this node's own slot. Example with y_distance = 100: a split at y
                    // = 300 with level_V 3 and three one-row branches gives a top of 150, so
                    // indexes 0, 1 and 2 land on rows 200, 300 and 400.
                    int disp = parent.get(0).level_V;
                    y = parent.get(0).y - ((y_distance * disp) / 2);

                    for (int i = 0; i < node.index; i++) {

                        // Siblings are counted along the first parent's child list, so index must
                        // match that list's order.
                        SaRentedexNodeItem sibling = parent.get(0).childNode.get(i);
                        int i_levelV = getBranchLevelV(sibling);
                        y += y_distance * i_levelV;

                    }

                    if (parent.get(0).isSplit) {
                        if (parent.get(0).childNode.size() > 1) {
                            int m_levelV = getBranchLevelV(node);
                            y += y_distance * m_levelV / 2;
                        }
                        else {
                            // A split with a single branch keeps its parent's row.
                            y = parent.get(0).y;
                        }
                    }
                    else {
                        // Under a parent that is not a split, the node is centred on its own
                        // level_V rather than on its branch span.
                        y = y + ((node.level_V * y_distance) / 2);
                    }
                }
                node.y = y;
            }
        }

        // A zero coordinate stops the descent, leaving this node's children unplaced on this
        // visit.
        if (node.x == 0 || node.y == 0) {
            return;
        }
        for (SaRentedexNodeItem i : children) {

            SaRentedexNodeItem child = i;
            countPosition(child, isNew);
        }

    }

    /**
     * Pairs each split id with its join and each join id with its split. doInitSplitAndJoinMap
     * fills both maps, and findJoin and findSplit add to them lazily.
     */
    Map<String, SaRentedexNodeItem> splitJoinMap;
    Map<String, SaRentedexNodeItem> joinSplitMap;

    /**
     * Seeds the split/join pairs with one depth-first walk from the start node. Each split met is
     * pushed on splitArr, which the whole walk shares, and each join met pops the most recently
     * pushed split and is paired with it, so nested splits close inner-first. temp is a
     * comma-separated list of split ids already pushed. Reassigning it is local to each call, so
     * it grows along a path and across later siblings in the same loop, but not back up to the
     * caller. End nodes are not expanded.
     */
    private void doInitSplitAndJoinMap(SaRentedexNodeItem node, ArrayList<SaRentedexNodeItem> splitArr, String temp) {

        if (!node.getEntityName().equals("end")) {
            List<SaRentedexNodeItem> children = node.childNode;
            for (SaRentedexNodeItem nodeItem : children) {
                SaRentedexNodeItem child = nodeItem;
                if (child.isSplit) {

                    // The added commas make this a whole-id match: with temp "s12," the search for
                    // ",s1," finds nothing, so s1 is not mistaken for s12. A split already pushed
                    // is skipped along with its subtree.
                    if (("," + temp).indexOf("," + child.getId() + ",") != -1) {

                        continue;
                    }
                    splitArr.add(child);
                    temp = temp + child.getId() + ",";
                }
                else if (child.isJoin) {

                    // A join already paired was reached from an earlier parent; skipping it also
                    // keeps its subtree from being walked again.
                    if (joinSplitMap.containsKey(child.getId())) {
                        continue;
                    }

                    // A join with no open split is left unpaired, for findJoin and findSplit to
                    // resolve later.
                    if (splitArr.size() == 0) {
                        continue;
                    }

                    SaRentedexNodeItem sNode = splitArr.remove(splitArr.size() - 1);

                    splitJoinMap.put(sNode.getId(), child);
                    joinSplitMap.put(child.getId(), sNode);
                }

                doInitSplitAndJoinMap(child, splitArr, temp);
            }
        }
    }

    /**
     * True when node2 can be reached from node1 by following child links, matched by id; node1
     * itself is not compared. The depth-first search has no visited set, so shared subtrees may be
     * searched more than once.
     */
    private boolean passThrough(SaRentedexNodeItem node1, SaRentedexNodeItem node2) {

        boolean result = false;
        List<SaRentedexNodeItem> children = node1.childNode;

        for (SaRentedexNodeItem i : children) {

            SaRentedexNodeItem child = i;
            if (child.getId().equals(node2.getId())) {
                result = true;
                break;
            }
            else {
                if (passThrough(child, node2)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the node that closes a split. It gathers all multi-parent nodes below the split and
     * keeps those reachable from every branch. When several remain, the pick moves to any
     * candidate that leads into the current pick, so among candidates on one path the one nearest
     * the split wins. Only that multi-candidate result is cached, in both maps. A single candidate
     * is returned without caching, and null (no common node) is not cached either.
     */
    private SaRentedexNodeItem findJoin(SaRentedexNodeItem split) {

        String key = split.getId();
        SaRentedexNodeItem result;
        if (!splitJoinMap.containsKey(key)) {
            List<SaRentedexNodeItem> joins = findAllJoin(split);

            List<SaRentedexNodeItem> children = split.childNode;
            List<SaRentedexNodeItem> arr = new ArrayList<SaRentedexNodeItem>();

            for (SaRentedexNodeItem j : joins) {
                SaRentedexNodeItem join = j;
                boolean allPass = true;
                for (SaRentedexNodeItem i : children) {
                    SaRentedexNodeItem child = i;
                    if (!passThrough(child, join)) {
                        allPass = false;
                        break;
                    }
                }
                if (allPass) {
                    arr.add(join);
                }
            }

            if (arr == null || arr.size() < 1) {
                return null;
            }
            if (arr.size() == 1) {
                result = arr.get(0);
                return result;
            }
            else {

                result = arr.get(0);
                for (SaRentedexNodeItem i : arr) {
                    SaRentedexNodeItem j = i;
                    if (result.getId().equals(j.getId())) {
                        continue;
                    }
                    if (passThrough(j, result)) {
                        result = j;
                    }
                }
            }
            splitJoinMap.put(key, result);
            joinSplitMap.put(result.getId(), split);
        }
        else {
            result = splitJoinMap.get(key);
        }
        return result;
    }

    /**
     * Collects every descendant of node that has more than one linked parent, whether or not it is
     * flagged as a join. The same node can be reached along several paths, so unique removes the
     * repeats.
     */
    private List<SaRentedexNodeItem> findAllJoin(SaRentedexNodeItem node) {

        List<SaRentedexNodeItem> result = new ArrayList<SaRentedexNodeItem>();

        List<SaRentedexNodeItem> children = node.childNode;
        for (SaRentedexNodeItem i : children) {
            SaRentedexNodeItem child = i;
            if (child.preantNode.size() > 1) {
                result.add(child);
            }
            List<SaRentedexNodeItem> arr = findAllJoin(child);
            for (SaRentedexNodeItem j : arr) {
                result.add(j);
            }
        }

        return unique(result);
    }

    /**
     * Removes repeated ids in place and returns the same list; the new order follows HashMap key
     * iteration, not the input order.
     */
    List<SaRentedexNodeItem> unique(List<SaRentedexNodeItem> array) {
        Map<String, SaRentedexNodeItem> map = new HashMap<String, SaRentedexNodeItem>();
        for (SaRentedexNodeItem i : array) {
            map.put(i.getId(), i);
        }
        array.clear();

        for (String s : map.keySet()) {
            array.add(map.get(s));
        }
        return array;
    }

    /**
     * Collects every split below node, stopping at end without entering it. node itself is not
     * included, and a null argument or node equal to end gives an empty list. A path that never
     * reaches end is followed to its leaves.
     */
    private List<SaRentedexNodeItem> findAllSplit(SaRentedexNodeItem node, SaRentedexNodeItem end) {

        List<SaRentedexNodeItem> result = new ArrayList<SaRentedexNodeItem>();

        if ((node == null) || (end == null) || (node.getId().equals(end.getId()))) {
            return result;
        }

        List<SaRentedexNodeItem> children = node.childNode;

            for (SaRentedexNodeItem i : children) {
            SaRentedexNodeItem child = i;
            if (child.isSplit) {
                    result.add(child);
            }
            List<SaRentedexNodeItem> arr = findAllSplit(child, end);
            for (SaRentedexNodeItem j : arr) {
                result.add(j);
            }
        }

        result = unique(result);
        return result;
    }

    /**
     * Finds the split whose join is the given node, using the joinSplitMap entry if present.
     * Otherwise it tests, with findJoin, every split reachable from the start node before this
     * join, and caches the first match. Returns null when none matches.
     */
    private SaRentedexNodeItem findSplit(SaRentedexNodeItem join) {

        String key = join.getId() + "";
        SaRentedexNodeItem result;

        if (!joinSplitMap.containsKey(key)) {

            List<SaRentedexNodeItem> splits = findAllSplit(process.startNode, join);
            for (SaRentedexNodeItem i : splits) {
                SaRentedexNodeItem j = i;
                SaRentedexNodeItem join1 = findJoin(j);

                if (join1 != null && join1.getId().equals(join.getId())) {
                    result = j;
                    joinSplitMap.put(key, result);

                    return result;
                }
            }
        }

        else {
            result = joinSplitMap.get(key);
            return result;
        }

        return null;
    }

    /**
     * Static, so shared by every instance; the most recent layout sets the canvas size for all of
     * them.
     */
    public static int mc_width;

    public static int mc_height;
    int maxLevel_H = 0;
    int maxLevel_V = 0;
    /**
     * Copied from mc_height and mc_width at the end of layout; 2000 and 0 hold only until then.
     */
    public int currentViewHight = 2000;
    public int currentViewWeith = 0;

    int nodeWidth;

    int nodeHight;

    int nodeHSpace;

    int nodeVSpace;

    int siteX;

    int siteY;

    /**
     * Sizes the canvas at one column step per column and one row unit per row of the tallest span;
     * for example, maxLevel_H = 5 with x_distance = 330 px gives mc_width = 1650.
     */
    public void countDistance() {

        mc_width = Double.valueOf(x_distance * maxLevel_H).intValue();
        mc_height = Double.valueOf(y_distance * maxLevel_V).intValue();

    }

    /**
     * Draws blue connector lines from node coordinates; node views placed by onLayout sit on top.
     * Split and join nodes have no view, so their lines are all that shows them: a vertical bar
     * across their branch rows plus horizontal links.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.BLUE);

        Iarea2:
        for (String s : flowNodeMap.keySet()) {

            SaRentedexNodeItem node = flowNodeMap.get(s);

            if (node.isJoin) {
                List<SaRentedexNodeItem> ps = node.preantNode;
                // min starts high and max at 0, so the first parent sets both; the bar spans from
                // the highest to the lowest parent row.
                int max = 0, min = 100000;
                for (SaRentedexNodeItem n : ps) {
                    if (n.y > max) {
                        max = n.y;
                    }
                    if (n.y < min) {
                        min = n.y;
                    }
                }

                if (node.childNode != null && node.childNode.size() >= 1) {
                    SaRentedexNodeItem n = node.childNode.get(0);
                    // Horizontal link on the join's own row, out to the first child's offset x.
                    canvas.drawLine(node.x + w_half, node.y + h_half, n.x + w_half, node.y + h_half, paint);
                }

                canvas.drawLine(node.x + w_half, h_half + min, node.x + w_half, h_half + max, paint);
                continue Iarea2;
            }

            if (node.isSplit) {

                List<SaRentedexNodeItem> ns = node.childNode;
                int max = 0, min = 100000;
                for (SaRentedexNodeItem n : ns) {
                    if (n.y > max) {
                        max = n.y;
                    }
                    if (n.y < min) {
                        min = n.y;
                    }
                    // One horizontal link per branch, on the child's row, back to the split's
                    // vertical bar.
                    canvas.drawLine(n.x + w_half, n.y + h_half, node.x + w_half, n.y + h_half, paint);
                }
                canvas.drawLine(node.x + w_half, h_half + min, node.x + w_half, h_half + max, paint);
                continue Iarea2;
            }
            if (node.getEntityName().equals("end")) {
                // An end node gets only a short stub on its own row.
                canvas.drawLine(node.x + h_half, node.y + h_half, node.x + w_half + 10, node.y + h_half, paint);

                continue Iarea2;
            }
            if (node.childNode != null && node.childNode.size() >= 1) {
                SaRentedexNodeItem n = node.childNode.get(0);
                // Ordinary nodes draw one horizontal line on their own row, toward their first
                // child only.
                canvas.drawLine(node.x + h_half, node.y + h_half, n.x + w_half, node.y + h_half, paint);
            }

        }

    }


    /**
     * Inflates document_node_item for every node that is not a split or join, and adds it tagged
     * with the node id, which onLayout uses to find the node's position. Styling is applied in
     * order: node type, then front/rear handler type, then start, end or permission text, then the
     * current-node highlight, so later steps override earlier ones.
     */
    private void addItems() {
        for (String s : flowNodeMap.keySet()) {

            SaRentedexNodeItem node = flowNodeMap.get(s);

            if (node.isSplit || node.isJoin) {
                continue;
            }

            LayoutInflater layoutFactory = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutFactory.inflate(R.layout.document_node_item, null);
            view.setTag(node.getId());

            ImageView c = (ImageView) view.findViewById(R.id.img_nodeFZ);
            c.setTag(true);
            // Company name in brackets, or empty when the node has no company or its name is
            // blank.
            String nodeConplayName = "";
            if (node.getCompany() != null) {
                nodeConplayName = node.getCompany().getName();
                if (nodeConplayName != null && !"".equals(nodeConplayName)) {
                    nodeConplayName = "[" + nodeConplayName + "]";
                }
                else {
                    nodeConplayName = "";
                }
            }

            TextView tv = (TextView) view.findViewById(R.id.tv_nodeName);
            // The company suffix shows only when several companies appear and the node is not
            // itself a company node.
            if (isShowComplayName && node.getFlowNodeType() != RentedexFlowNodeItem_Base.C_iFlowNodeType_Company) {
                tv.setText(node.getEntityName() + nodeConplayName);
            }
            else {
                tv.setText(node.getEntityName());
            }
            TextView tvPermisee = (TextView) view.findViewById(R.id.tv_permissName);
            AsyncImageView img = (AsyncImageView) view.findViewById(R.id.img_node);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_node_bg);

            if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Person) {
                // Person nodes keep the image view and load it from the entity id as a string;
                // every other type hides it and uses a type background.
                img.setUrl(node.getEntityID() + "");
            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_SubGrouping) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_z);
                rl.setBackgroundResource(R.drawable.flownode_typ_z);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Company) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_gs);
                rl.setBackgroundResource(R.drawable.flownode_typ_gs);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Department) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_type_bm);
                rl.setBackgroundResource(R.drawable.flownode_type_bm);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Occupation) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_gw);
                rl.setBackgroundResource(R.drawable.flownode_typ_gw);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Otype) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_zwjb);
                rl.setBackgroundResource(R.drawable.flownode_typ_zwjb);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_RelativeRole) {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_xdjs);
                rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);

            }
            else if (node.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Null) {
                img.setVisibility(View.GONE);
                tvPermisee.setVisibility(View.INVISIBLE);
                img.setImageResource(R.drawable.flownode_type_null);
                rl.setBackgroundResource(R.drawable.flownode_type_null);

            }
            else {
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_z);
                rl.setBackgroundResource(R.drawable.flownode_typ_z);
            }

            // Front and rear handler nodes override the type styling and hide the permission text.
            if (node.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_FrontNode) {
                tvPermisee.setVisibility(View.INVISIBLE);
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_xdjs);
                rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
            }
            else if (node.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_RearNode) {
                tvPermisee.setVisibility(View.INVISIBLE);
                img.setVisibility(View.GONE);
                img.setImageResource(R.drawable.flownode_typ_xdjs);
                rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
            }
            // Start and end nodes show no permission text; end nodes also hide the name and show
            // the end image with no background.
            if (node.getId().equals(startNodeId)) {
                tvPermisee.setVisibility(View.INVISIBLE);
            }
            else if (node.isEnd) {
                tvPermisee.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.flownode_end);
                view.findViewById(R.id.rl_node_bg).setBackgroundDrawable(null);
            }
            else {
                // Every other node is expected to carry a node permission, whose name is shown in
                // brackets.
                String permissName = node.getNodePermission().getName();
                tvPermisee.setText("[" + permissName + "]");
            }
            // The current node is highlighted last, so its background wins over all the styling
            // above.
            if (currentNodeID != null && currentNodeID.equals(node.getId())) {
                rl.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                rl.setBackgroundResource(R.drawable.flownode_current_bg);
            }
            addView(view);

            // The listener field is read at click time, so a listener set after layout still gets
            // clicks; nothing happens while it is null.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewOnClickLinsenler != null) {
                        viewOnClickLinsenler.handerNode(v, node);
                    }

                }
            });

        }
    }

    /**
     * Makes every child visible and measures it, then places it at its node's x/y by matching the
     * child's tag to a node id, searching the map once per child. Untagged children go at this
     * view's top-left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            child.setVisibility(View.VISIBLE);
            child.measure(r - l, b - t);

            if (child.getTag() != null) {
                for (String s : flowNodeMap.keySet()) {
                    SaRentedexNodeItem node = flowNodeMap.get(s);
                    if (node.getId().equals(child.getTag().toString())) {
                        child.layout(node.x, node.y, node.x + child.getMeasuredWidth(), node.y
                                + child.getMeasuredHeight());
                    }
                }
            }
            else {
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            }

        }
    }

    /**
     * Adds a 100 px margin to the width from the last layout.
     */
    public int getCurrentViewWeith() {

        return currentViewWeith + 100;
    }

    /**
     * Adds one row unit below the height from the last layout.
     */
    public int getCurrentViewHight() {
        return currentViewHight + y_distance;
    }

    public Map<String, SaRentedexNodeItem> getFlowNodeMap() {
        return flowNodeMap;
    }

    /**
     * Holds the start node that the layout passes walk from.
     */
    class Process {
        SaRentedexNodeItem startNode;
    }

}
