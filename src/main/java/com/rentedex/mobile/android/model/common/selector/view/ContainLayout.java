/*
 * Lays out NodeView children side by side in a horizontal strip of square slots and lets the user
 * long-press a node, then release it over another slot to move it there or outside the strip's
 * vertical band to remove it. dispatchTouchEvent records the slot under the finger on down.
 * onLongClick sets the long-press flag and hides that node. On up, the recorded indices drive
 * swapNodeView or deleteNodeView. Both update nodeList first and then slide the displaced
 * neighbours one slot width, using a Scroller stepped by a Handler-posted ScrollerRunnable.
 * Registered listeners hear about additions, removals and long presses.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Description 动态添加view，动态计算view的位置
 * 
 */
public class ContainLayout extends LinearLayout implements View.OnLongClickListener {
    /**
     * nodeList：保存所有的节点信息 nodeHeight：节点的高度
     */
    private List<NodeView> nodeList = new ArrayList<NodeView>();
    /**
     * Serves as both width and height of every slot; it stays 40 until onLayout recomputes it from
     * the strip's height.
     */
    private int nodeHeight = 40;

    /**
     * widthMeasureSpec:父类的测量值 heightMeasureSpec:父类的测量值
     */
    private int widthMeasureSpec, heightMeasureSpec;

    private Context context;
    /**
     * 长按标记：是否长按 移动标记：手指是否移出移动
     */
    private boolean isLongPressFlag, moveFlag;
    /**
     * downStartIndex is the slot under the finger at ACTION_DOWN, or -1 when outside the band;
     * upEndIndex is read again by ScrollerRunnable when a swap animation ends.
     */
    private int downStartIndex, upEndIndex;

    /**
     * 滑动时间控制相关的变量
     */
    private Scroller scroller;
    /**
     * Created on the constructing thread; every animation frame is posted through it.
     */
    private Handler handler = new Handler();
    private ScrollerRunnable mScrollerRunnable;

    private BaseActivity activity;

    public ContainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public ContainLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept so addNodeView can measure a new child outside a normal measure pass.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        CMPLog.i("ContainLayout");
        // Slots are an eighth wider and taller than the strip: a 40 px tall strip gives nodeHeight
        // 45, so node i spans x from i*45 to (i+1)*45.
        nodeHeight = (int) (((b - t) * 1.125));
        for (int i = 0; i < nodeList.size(); i++) {
            nodeList.get(i).layout(i * nodeHeight, 0, (i + 1) * nodeHeight, nodeHeight);
        }
    }

    public int getNodeHeight() {
        return nodeHeight;
    }

    /**
     * 事件的处理：长按|点击|弹起 控制nodeview的添加删除操作
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        CMPLog.i("action="+ev.getAction());
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Android fires the long click after the down event, so this index is the node that
            // onLongClick hides and that the up branch treats as the source.
            downStartIndex = getNodeLocation(x, y);
            break;

        case MotionEvent.ACTION_UP:
            if (isLongPressFlag) {
                upEndIndex = this.getNodeLocation(x, y);
                // A release inside the band moves the source to that slot; a release outside it
                // (-1) removes the source, and deleteNodeView does nothing if the source is also
                // -1.
                if (upEndIndex != -1) {
                    swapNodeView(downStartIndex, upEndIndex);
                } else {
                    deleteNodeView(downStartIndex, upEndIndex);
                }
                isLongPressFlag = false;
            }
            // Cleared on every up so the hint in the move branch can fire again in the next
            // gesture.
            moveFlag = false;
            break;

        case MotionEvent.ACTION_MOVE:
            if (!moveFlag) {
                // Only the first move outside the band during a long press can send the hint;
                // moveFlag then blocks repeats until the finger lifts.
                if (isLongPressFlag && getNodeLocation(x, y) == -1) {
                    if (CUtils.isFirstThird(getContext())) {
                       activity.sendNotifacationBroad(context.getString(R.string.Org_Loosely));
                    }
                    moveFlag = true;
                }
            }
            break;

        default:
            break;
        }
        // The event is always passed on, so the children still receive their click and long-click
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加nodeview
     * 
     * @param node
     */
    public void addNodeView(NodeView node) {
        node.setOnLongClickListener(this);
        nodeList.add(node);
        this.addView(node, new LayoutParams(nodeHeight, nodeHeight));
        if (onDeleteNodeListener != null) {
            // onAdd fires before the node has been measured or positioned.
            onDeleteNodeListener.onAdd(node.getNodeContent());
        }
        int currentIndex = nodeList.size() - 1;
        measureChild(node, widthMeasureSpec, heightMeasureSpec);
        // The new node is placed in the last slot at once; for example, the third node with
        // nodeHeight 45 spans x 90 to 135.
        node.layout(currentIndex * nodeHeight, 0, (currentIndex + 1) * nodeHeight, nodeHeight);
        invalidate();
    }

    /**
     * 删除nodeview 动态重排一次 otherNode=-1时不删除
     */

    public void deleteNodeView(int otherNode, int labState) {
        if (otherNode != -1) {
            // The nodes to the right are collected before removal, because removing from nodeList
            // shifts their indices down by one.
            List<NodeView> needList = getNeedMoveNodeList(otherNode + 1, nodeList.size() - 1);
            this.removeView(nodeList.get(otherNode));

            NodeEntity deletedNode= nodeList.get(otherNode).getNodeContent();
            nodeList.remove(otherNode);
            if (onDeleteNodeListener != null) {
                onDeleteNodeListener.onDelete(deletedNode);
            }
            // The collected nodes slide one slot left over 400 ms; isDelete true stops the
            // runnable from touching upEndIndex when it finishes.
            nodesStandardMove(needList, -nodeHeight, true);
        }
    }

    /**
     * 排序nodeview对应的nodeview List和布局上的node位置
     * 
     * @param orignIndex
     * @param endIndex
     */
    public void swapNodeView(int orignIndex, int endIndex) {
        CMPLog.i("交换");
        NodeView moveNodeView = nodeList.get(orignIndex);
        // Moving left, for example from 3 to 1: the nodes at 1 and 2 slide one slot right, and the
        // moved node ends up at index 1.
        if (orignIndex > endIndex) {
            List<NodeView> needList = getNeedMoveNodeList(endIndex, orignIndex - 1);
            nodeList.remove(moveNodeView);
            nodeList.add(endIndex, moveNodeView);
            nodesStandardMove(needList, nodeHeight, false);
        } else if (orignIndex < endIndex) {
            // Moving right, for example from 1 to 3: the nodes at 2 and 3 slide one slot left, and
            // the moved node ends up at index 3.
            List<NodeView> needList = getNeedMoveNodeList(orignIndex + 1, endIndex);
            nodeList.remove(moveNodeView);
            nodeList.add(endIndex, moveNodeView);
            nodesStandardMove(needList, -nodeHeight, false);
        } else {
            // Dropped on its own slot, the hidden node is just shown again, with no animation.
            nodeList.get(orignIndex).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 基于Handler实现Scroller的滑动
     */
    class ScrollerRunnable implements Runnable {
        /**
         * needNodeList：需要一起控制位移的nodelist列表 isDelete: 是否删除 其他参数都是scroller的相关属性
         */
        private List<NodeView> needNodeList;
        private boolean isDeleted;
        /**
         * Holds the last scroller x already applied, so each frame moves the views only by the
         * difference.
         */
        private int offset;
        private Scroller mmscroller;

        public ScrollerRunnable(int offset, Scroller mscroller) {
            this.offset = offset;
            this.mmscroller = mscroller;
        }

        public void setNeedList(List<NodeView> list, boolean isDeleted) {
            this.needNodeList = list;
            this.isDeleted = isDeleted;
        }

        @Override
        public void run() {
            Scroller mscroller = this.mmscroller;
            // The runnable reposts itself every 16 ms until the scroller ends. After a swap,
            // nodeList already holds the moved node at upEndIndex, so that node is snapped into
            // its slot and made visible.
            if (!mscroller.isFinished()) {
                mscroller.computeScrollOffset();
                slipViewForShrikRUN(needNodeList, mscroller.getCurrX());
                handler.postDelayed(this, 16);
            } else {
                if (!isDeleted) {
                    nodeList.get(upEndIndex).layout(upEndIndex * nodeHeight, 0, (upEndIndex + 1) * nodeHeight, nodeHeight);
                    nodeList.get(upEndIndex).setVisibility(View.VISIBLE);
                }
            }
        }

        private void slipViewForShrikRUN(List<NodeView> needNodeList, int dictanceX) {
            // For example, a previous x of 10 and a current x of 25 move every view 15 px.
            int xOffSet = dictanceX - offset;
            for (NodeView node : needNodeList) {
                node.offsetLeftAndRight(xOffSet);
            }
            invalidate();
            offset = dictanceX;
        }
    }

    /**
     * 获取需要移动的区间内的nodeview列表
     * 
     * @param start
     * @param end
     * @return
     */
    private List<NodeView> getNeedMoveNodeList(int start, int end) {
        List<NodeView> tmplist = new ArrayList<NodeView>();
        // The range is inclusive; start greater than end gives an empty list, as when the last
        // node is deleted.
        for (int i = start; i <= end; i++) {
            tmplist.add(nodeList.get(i));
        }
        return tmplist;
    }

    /**
     * 将需要移动的nodelist导入ScrollRunable中，基于Scroller实现了view 的位移 view的位移层面上的控制
     * 
     * @param needNodeList
     *            真正需要移动的view
     * @param lableX
     *            view的位移
     * @param isDelete
     *            是否删除的的标记
     */
    private void nodesStandardMove(List<NodeView> needNodeList, int lableX, boolean isDelete) {
        // Each move gets a new Scroller and runnable; a runnable already posted keeps reposting
        // itself with its own scroller until that scroller finishes.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Scrolls from 0 to lableX over 400 ms and slows toward the end.
        scroller.startScroll(0, 0, lableX, 0, 400);
        mScrollerRunnable = new ScrollerRunnable(0, scroller);
        mScrollerRunnable.setNeedList(needNodeList, isDelete);
        handler.post(mScrollerRunnable);
    }

    /**
     * 长按执行方法
     */
    @Override
    public boolean onLongClick(View v) {// 这里只做了视图层面上的长按，数据这里并没有做任何处理
        CMPLog.i("长按");
        // For types 8 and 9 the node is neither flagged nor hidden. Returning false leaves the
        // long click unconsumed, and this branch also requires the context to be an
        // ActionBarBaseActivity.
        if(CUtils.getType(getContext()) == 9
                || CUtils.getType(getContext()) == 8){
                ((ActionBarBaseActivity) getContext()).sendNotifacationBroad(
                        getResources().getString(R.string.AddressBook_Select_cantForUC));
                return false;
            }
        // The listener is told only when the down event landed on a slot.
        if (onContainLongPressListener != null&&downStartIndex!=-1) {
            onContainLongPressListener.longpress(nodeList.get(downStartIndex));
        }
        isLongPressFlag = true;
        if (downStartIndex != -1) {
        nodeList.get(downStartIndex).setVisibility(View.INVISIBLE);
        }
        if (CUtils.isFirstTwo(getContext())) {
            activity.sendNotifacationBroad(context.getString(R.string.Org_LeftAndRight_Up));
        }
        setQuake();
        return true;
    }

    /**
     * 计算出被点中的Nodeview对应的标记(这里已经做了修正，x值大于最后一个node的区间则取最大标记)
     * 
     * @param x
     *            点击的x坐标
     * @param y
     *            点击的y坐标
     * @return 标记
     */
    private int getNodeLocation(int x, int y) {
        CMPLog.i("y="+y+"x="+x);
        // Accepts y from -nodeHeight/10 to nodeHeight*1.25 using integer division; with nodeHeight
        // 45 that is -4 to 56.
        if (!(y >= -nodeHeight / 10 && y <= (nodeHeight + nodeHeight / 4))) {
            return -1;
        }
        // An x past the last slot clamps to the last index: with 3 nodes, nodeHeight 45 and x 200,
        // 200/45 is 4, so 2 is returned. With no nodes, -1 is returned.
        return x / nodeHeight > nodeList.size() - 1 ? nodeList.size() - 1 : x / nodeHeight;
    }

    private void setQuake() {
        Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 5 ms, then vibrates for 100 ms; repeat index -1 plays the pattern once.
        long[] pattern = { 5, 100, 0, 0 };
        vib.vibrate(pattern, -1);
    }

    private OnContainLongPressListener onContainLongPressListener;
    private OnDeleteNodeListener onDeleteNodeListener;

    public interface OnContainLongPressListener {
        public void longpress(NodeView nodeView);
    }
    /**
     * onAdd is called from addNodeView and onDelete after a node leaves nodeList.
     */
    public interface OnDeleteNodeListener{
    	void onAdd(NodeEntity addNode);
    	void onDelete(NodeEntity deletedNode);
    }

    public void setOnContainLongPressListener(OnContainLongPressListener l) {
        onContainLongPressListener = l;
    }
    public void setOnDeleteNodeListener(OnDeleteNodeListener l){
    	onDeleteNodeListener=l;
    }
    
    /**
     * Returns the live list that this layout mutates.
     */
    public List<NodeView> getNodeList() {
        return nodeList;
    }
}
