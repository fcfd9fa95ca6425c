/*
 * Renders workflow operation elements as menu rows, each showing the element's description. The
 * loadViewType given at construction picks the layout for every row. An optional IOnDrawViewEx
 * hook runs after the text is set, so a caller can add per-operation effects to a row.
 */
package com.rentedex.mobile.android.model.flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;

/**
 * 流程处理页面操作类型滑出菜单项的的适配器
 */
public class ProcessOperationElementAdapter extends ArrayListAdapter<MHandleOperationElement>
{

    /**
     * 显示文字类型 
     */
    public static final int C_iOperationElement_LOADVIEW_Text = 1;
    /**
     *  显示的是弹窗
     */
    public static final int C_iOperationElement_LOADVIEW_Modle = 2;

    /**
     * Views cached in the row tag; tvName is the only view bound here, and v is handed to the hook
     * so it can change the whole row.
     */
    public static class ViewNameHolder
    {

        public View v;
        public TextView tvName;

    }
    
    /**
     * 绘制V新增接口
     * 
     * 有些动作会需要添加其他的处理效果
     */
    public interface IOnDrawViewEx
    {
        /**
         * Called for every bound row after its description is set, so changes made here override
         * the default text.
         */
        void OnDrawViewEx(Context context,MHandleOperationElement operation,ViewNameHolder holder,int position);
    }

    private IOnDrawViewEx drawViewEx;

    /**
     * Only C_iOperationElement_LOADVIEW_Modle selects the pop-up item layout; any other value,
     * including the text constant, uses the second layout.
     */
    private int loadViewType = C_iOperationElement_LOADVIEW_Text;
    
    private Context context;
    
    public ProcessOperationElementAdapter(Context context, int loadViewType)
    {
        super(context);
        this.context = context;
        this.loadViewType = loadViewType;

    }

    public void setDrawViewEx(IOnDrawViewEx drawViewEx)
    {
        this.drawViewEx = drawViewEx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewNameHolder holder = null;
        View view = convertView;
        if (view == null)
        {
            holder = new ViewNameHolder();

            // Both layouts must contain tv_flow_process_more_item, since the holder looks up that
            // same ID in either case.
            switch (loadViewType)
            {
                case C_iOperationElement_LOADVIEW_Modle:
                    view = mInflater.inflate(R.layout.view_flow_process_more_item, parent, false);
                    holder.v = view;
                    holder.tvName = (TextView) view.findViewById(R.id.tv_flow_process_more_item);
                    break;
                default:
                    view = mInflater.inflate(R.layout.view_flow_process_more_item2, parent, false);
                    holder.v = view;
                    holder.tvName = (TextView) view.findViewById(R.id.tv_flow_process_more_item);
                    break;
            }
            view.setTag(holder);
        }
        else
        {
            holder = (ViewNameHolder) view.getTag();
            // A recycled view without a usable holder is returned as it is, not bound to this
            // position's element.
            if (holder == null || holder.tvName == null)
            {
                return view;
            }
        }
        
        final MHandleOperationElement listItem = getItem(position);

        holder.tvName.setText(listItem.getDescription());
        
        if(drawViewEx != null)
        {
            drawViewEx.OnDrawViewEx(context,listItem, holder, position);
        }
        
        return view;
    }

}
