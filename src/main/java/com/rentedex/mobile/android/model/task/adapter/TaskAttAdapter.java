/*
 * Binds a list of attachments to rows that show a type icon, the attachment name and its formatted
 * size. getView reuses rows through a holder kept in the view's tag. On each bind it attaches two
 * click listeners that look up a handler for the row's attachment with AttDocManager and ask it to
 * show the content in the owning activity. The two listeners differ only in the second argument
 * given to showContent: a fixed "100" for the save label, and the attachment id as text for the
 * front area.
 */
package com.rentedex.mobile.android.model.task.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;

import java.util.ArrayList;
import java.util.List;

public class TaskAttAdapter extends ArrayListAdapter<MAttachment> {
    /**
     * Host activity kept for the click handlers, which pass it to showContent.
     */
    private BaseActivity context;
    private List<LocalAttachment> longClickList;

    public TaskAttAdapter(BaseActivity baseActivity) {
        super(baseActivity);
        this.context = baseActivity;
        longClickList = new ArrayList<LocalAttachment>();
    }

    /**
     * Builds or reuses the row for the attachment at position. The DefaultLocale lint suppression
     * covers the locale-sensitive toLowerCase call on the suffix below.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertViewLocal = convertView;
        ViewNameHolder viewNameHolder;
        if (convertViewLocal == null) {
            convertViewLocal = mInflater.inflate(R.layout.view_calendar_att_item, parent, false);
            viewNameHolder = new ViewNameHolder();
            viewNameHolder.ivIcon = (ImageView) convertViewLocal.findViewById(R.id.iv_calendar_attlist_icon);
            viewNameHolder.tvName = (TextView) convertViewLocal.findViewById(R.id.tv_calendar_attlist_title);
            viewNameHolder.tvSize = (TextView) convertViewLocal.findViewById(R.id.tv_calendar_attlist_size);
            viewNameHolder.tvSave = (TextView) convertViewLocal.findViewById(R.id.tv_calendar_attlist_save);
            viewNameHolder.frontView = (LinearLayout) convertViewLocal.findViewById(R.id.ll_calendar_attlist_front);
            convertViewLocal.setTag(viewNameHolder);
        } else {
            viewNameHolder = (ViewNameHolder) convertViewLocal.getTag();
            // A reused view with no holder in its tag is returned as it is, with none of this
            // position's data bound.
            if (viewNameHolder == null) {
                return convertViewLocal;
            }
        }
        final MAttachment att = getItem(position);
        // The suffix is lower-cased before the icon lookup, so "PDF" and "pdf" pick the same icon;
        // a null suffix would throw here.
        viewNameHolder.ivIcon.setImageResource(ArchiveUtils.matchAttIcon(att.getSuffix().toLowerCase()));
        viewNameHolder.tvName.setText(att.getName());
        viewNameHolder.tvSize.setText(AssDocumentUtils.handleAttSize(att.getSize()));

        // Listeners are set again on every bind rather than once at inflation, so a reused row
        // acts on the attachment captured for its current position.
        viewNameHolder.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttDocInterface attDocInterface = AttDocManager.getManager(att);
                attDocInterface.showContent(context, "100", att);
            }
        });


        viewNameHolder.frontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttDocInterface attDocInterface = AttDocManager.getManager(att);
                attDocInterface.showContent(context, att.getAttID() + "", att);
            }
        });
        return convertViewLocal;
    }

    /**
     * Cached child views of one row, stored as the row's tag when the row is inflated.
     */
    private class ViewNameHolder {
        public LinearLayout frontView;

        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvSize;
        public TextView tvSave;
    }
}
