/*
 * Binds meeting list items to reusable row views, showing the title, a time range, the owner name,
 * attachment and summary icons, and unread or attendance markers. getView inflates a row once,
 * caches its child views in a holder stored as the view's tag, and reuses that holder when the row
 * is recycled. The unread marker and the attendance marker share one slot. Each one becomes GONE
 * or INVISIBLE depending on the other's current visibility, so the slot keeps its space. Tapping a
 * row opens the meeting detail screen and then clears the unread marker in place.
 */
package com.rentedex.mobile.android.model.meeting.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.meeting.MeetingShowActivity;

public class MeetingListAdapter extends ArrayListAdapter<MMeetingListItem> {
    /**
     * Serves as the context for date formatting and as the activity that starts the detail screen.
     */
    private ActionBarBaseActivity baseActivity;


    public MeetingListAdapter(ActionBarBaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewNameHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.view_meeting_listitem, parent, false);
            holder = new ViewNameHolder();
            holder.view = v;
            holder.isRead = (ImageView) v.findViewById(R.id.iv_meeting_list_isread);
            holder.isAttend = (ImageView) v.findViewById(R.id.iv_meeting_list_isattend);
            holder.title = (TextView) v.findViewById(R.id.tv_meeting_list_title);
            holder.time = (TextView) v.findViewById(R.id.tv_meeting_list_time);
            holder.name = (TextView) v.findViewById(R.id.tv_meeting_list_username);
            holder.att = (ImageView) v.findViewById(R.id.iv_meeting_list_att);
            holder.summary = (ImageView) v.findViewById(R.id.iv_meeting_list_summary);
            v.setTag(holder);
        } else {
            holder = (ViewNameHolder) v.getTag();
            // A recycled view whose tag is not a fully built holder is returned as it is, and this
            // position's data is not bound to it.
            if (holder == null || holder.title == null) {
                return v;
            }
        }

        final MMeetingListItem listItem = getItem(position);
        holder.title.setText(listItem.getTitle());
        // Joins two formatted values with " - ": the begin date, formatted with the end date also
        // passed in, and the end date formatted on its own.
        holder.time.setText(TransitionDate.getDaysBeforeNow(listItem.getBeginDate(),
                listItem.getEndDate(), baseActivity) + " - " + TransitionDate.getDaysBeforeNow(listItem.getEndDate(), baseActivity));
        holder.name.setText(listItem.getBelongUserName());
        if (listItem.isHasAttsFlag()) {
            holder.att.setVisibility(View.VISIBLE);
        } else {
            holder.att.setVisibility(View.GONE);
        }
        if (listItem.isHasSummaryFlag()) {
            holder.summary.setVisibility(View.VISIBLE);
        } else {
            holder.summary.setVisibility(View.GONE);
        }
        // Unread items show the unread marker and hide attendance, though the receipt-state block
        // below can still override this. For read items, the check uses the attendance visibility
        // left from this row's previous bind, because the receipt state has not been applied yet.
        if (!listItem.isReadFlag()) {
            holder.isRead.setVisibility(View.VISIBLE);
            holder.isAttend.setVisibility(View.GONE);
        } else {
            int visiblility = holder.isAttend.getVisibility();
            if (visiblility == View.VISIBLE || visiblility == View.INVISIBLE) {
                holder.isRead.setVisibility(View.GONE);
            } else {
                holder.isRead.setVisibility(View.INVISIBLE);
            }
        }

        int receiptSate = listItem.getReceiptState();
        // Receipt states 1 and 0 both show the attendance icon with different images and hide the
        // unread marker. Any other value hides attendance as GONE if the unread marker holds the
        // slot, otherwise as INVISIBLE.
        if (receiptSate == 1) {
            holder.isAttend.setVisibility(View.VISIBLE);
            holder.isRead.setVisibility(View.GONE);
            holder.isAttend.setImageResource(R.drawable.ic_join_metting);
        } else if (receiptSate == 0) {
            holder.isAttend.setVisibility(View.VISIBLE);
            holder.isRead.setVisibility(View.GONE);
            holder.isAttend.setImageResource(R.drawable.ic_unjoin_metting);
        } else {
            int visiblility = holder.isRead.getVisibility();
            if (visiblility == View.VISIBLE || visiblility == View.INVISIBLE) {
                holder.isAttend.setVisibility(View.GONE);
            } else {
                holder.isAttend.setVisibility(View.INVISIBLE);
            }
        }
        // Gives the anonymous click listener a final reference to this row's holder.
        final ViewNameHolder holder1 = holder;
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, MeetingShowActivity.class);
                // The detail screen receives the meeting id, the proxy id and a "from" value of 1.
                intent.putExtra("meetingId", listItem.getMeetingId());
                intent.putExtra("proxyId", listItem.getProxyId());
                intent.putExtra("from", 1);
                baseActivity.startActivity(intent);
                // Changes only the row's views and leaves listItem's read flag unchanged, so a
                // later rebind of this position uses the item's flag again.
                setReadFlag(holder1);
            }
        });
        return v;
    }

    /**
     * Keeps the slot rule: the unread marker becomes GONE when attendance already occupies the
     * slot, and INVISIBLE otherwise so the space stays.
     */
    private void setReadFlag(ViewNameHolder holder1) {
        if (holder1.isAttend.getVisibility() == View.VISIBLE
                || holder1.isAttend.getVisibility() == View.INVISIBLE) {
            holder1.isRead.setVisibility(View.GONE);
        } else {
            holder1.isRead.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Per-row cache of child views, so recycled rows skip the findViewById lookups.
     */
    public class ViewNameHolder {
        public View view;

        public ImageView isRead;
        public ImageView isAttend;
        public TextView title;
        public TextView time;
        public TextView name;
        public ImageView att;
        public ImageView summary;
    }
}
