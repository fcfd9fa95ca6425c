/*
 * Binds associated documents to calendar list rows, showing a type icon, the creation time as
 * relative text and the name, with the size field hidden. Tapping a row's save view calls the
 * delete callback set through setDelete with the row position; with no callback set the tap does
 * nothing. Tapping the front area opens the document through the manager chosen by AttDocManager,
 * passing the task id as a string.
 */
package com.rentedex.mobile.android.model.carlendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

/**
 * 附件和协同自定义适配器
 */
public class CalendarAssoAdapter extends ArrayListAdapter <MAssociateDocument>{
    private BaseActivity context;
    /**
     * Uses the callback interface declared in CalendarAttAdapter; it stays null until setDelete is
     * called.
     */
    private CalendarAttAdapter.CalendarAttAssDelete longClick;    
    /**
     * The constructor always overwrites the initial -1 with the caller's task id.
     */
    private long taskId = -1;
    public CalendarAssoAdapter(BaseActivity context,long taskId) {
        super(context);
        this.context = context;
        this.taskId = taskId;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewNameHolder vholder;
        View v = convertView;
        // Visibility is set only when a row is inflated; recycled rows keep the state set here.
        if (null == v) {
            v = mInflater.inflate(R.layout.view_calendar_att_item, parent, false);
                vholder = new ViewNameHolder();
                vholder.icon = (ImageView) v.findViewById(R.id.iv_calendar_attlist_icon);
                vholder.startTime = (TextView) v.findViewById(R.id.tv_calendar_attlist_starttime);
                vholder.startTime.setVisibility(View.VISIBLE);
                vholder.name = (TextView) v.findViewById(R.id.tv_calendar_attlist_title);
                vholder.size = (TextView) v.findViewById(R.id.tv_calendar_attlist_size);
                vholder.size.setVisibility(View.GONE);
                vholder.tvSave = (TextView) v.findViewById(R.id.tv_calendar_attlist_save);
                vholder.frontView = (LinearLayout) v.findViewById(R.id.ll_calendar_attlist_front);
                v.setTag(vholder);
        } else {
             vholder = (CalendarAssoAdapter.ViewNameHolder) v.getTag();
            // A recycled view without a holder is returned unchanged and not bound to the current
            // item.
            if (null == vholder) {
                return v;
            } 
        }
        final MAssociateDocument asso = getItem(position);
        // An MString is passed to matchAssoIcon along with the document to choose the icon
        // resource.
        MString mass = new MString();
        vholder.icon.setImageResource(AssDocumentUtils.matchAssoIcon(asso, context, mass));
        // TransitionDate.getDaysBeforeNow turns the creation date into text relative to the
        // current time.
        vholder.startTime.setText(TransitionDate.getDaysBeforeNow(asso.getCreateDate(),context));
        vholder.name.setText(asso.getName());

        //删除附件
        vholder.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != longClick) {
                    longClick.delete(position);
                }
            }
        });
        vholder.frontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AttDocInterface att = AttDocManager.getManager(asso);
                // taskId + "" turns the numeric id into a string, for example 42 becomes "42".
                att.showContent(context, taskId + "", asso);
            }
        });
        return v;
    }
    
    /**
     * The same callback type as in CalendarAttAdapter, so one handler can serve both lists.
     */
    public void setDelete(CalendarAttAdapter.CalendarAttAssDelete longClick){
        this.longClick = longClick;
    }
    
    /**
     * Cached child views stored in the row's tag so a recycled row skips findViewById.
     */
    private class ViewNameHolder {
        public ImageView icon;
        public TextView size;
        public TextView name;
        public TextView tvSave;
        public LinearLayout frontView;
        public TextView startTime;
    }
}
