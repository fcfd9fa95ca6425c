/*
 * Binds attachments to calendar list rows, showing an icon chosen by file suffix, the name and a
 * formatted size. The save view calls the delete callback with the row position when a callback
 * has been set. The front area opens the attachment at tap time: if its name matches any entry in
 * ShowCalendarAttFragment's static fromLocalList, it is handed to a third-party app through
 * OfflineUtils. Otherwise it goes through AttDocManager, after its MIME type may be re-derived
 * from the file name.
 */
package com.rentedex.mobile.android.model.carlendar.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarAttFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.offline.OfflineUtils;

/**
 * 附件和协同自定义适配器
 */
public class CalendarAttAdapter extends ArrayListAdapter<LocalAttachment> {
    private BaseActivity context;
    /**
     * Stays null until setDelete is called; delete taps are ignored until then.
     */
    private CalendarAttAssDelete longClick;

    public CalendarAttAdapter(BaseActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * 点击删除按钮接口
     */
    public interface CalendarAttAssDelete {
        public void delete(int position);
    }

    /**
     * 点击删除按钮接口
     */
    public void setDelete(CalendarAttAssDelete longClick){
        this.longClick = longClick;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewNameHolder vholder;
        View v = convertView;
        if (null == v) {
            v = mInflater.inflate(R.layout.view_calendar_att_item, parent, false);
            vholder = new ViewNameHolder();
            vholder.ivIcon = (ImageView) v.findViewById(R.id.iv_calendar_attlist_icon);
            vholder.tvName = (TextView) v.findViewById(R.id.tv_calendar_attlist_title);
            vholder.tvSize = (TextView) v.findViewById(R.id.tv_calendar_attlist_size);
            vholder.tvSave = (TextView) v.findViewById(R.id.tv_calendar_attlist_save);
            vholder.frontView = (LinearLayout) v.findViewById(R.id.ll_calendar_attlist_front);
            v.setTag(vholder);
        } else {
            vholder = (CalendarAttAdapter.ViewNameHolder) v.getTag();
            if (null == vholder) {
                return v;
            }
        }
        final LocalAttachment att = getItem(position);

        // The suffix is lowercased before the icon lookup, so "PDF" and "pdf" resolve the same
        // way.
        vholder.ivIcon.setImageResource(ArchiveUtils.matchAttIcon(
                att.getSuffix().toLowerCase()));
        vholder.tvName.setText(att.getName());
        // AssDocumentUtils.handleAttSize turns the raw size into the display text.
        vholder.tvSize.setText(AssDocumentUtils.handleAttSize(att.getSize()));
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
                // Checked at tap time, so the shared list's contents at the moment of the tap
                // decide the path.
                boolean isLocal = isFromLocal(att);
                if(!isLocal) {
                    AttDocInterface in = AttDocManager.getManager(att);
                    // When the stored MIME type contains "." plus the suffix, for example ".pdf"
                    // for suffix "pdf", it is replaced by the type FilePathUtils derives from the
                    // file name.
                    if(att.getMimeType().contains(("."+att.getSuffix()))) {
                        att.setMimeType(FilePathUtils.getMimeTypeForName(att.getName()));
                    }
                    // The attachment id is passed as a string, for example 17 becomes "17".
                    in.showContent(context, att.getAttID() + "", att);
                } else {
                    // This path passes the suffix in upper case, unlike the lowercase icon lookup
                    // above.
                    OfflineUtils.displayByThirdPartySoftware(context,
                            att.getSuffix().toUpperCase(), att.getMimeType());
                }
            }
        });
        return v;
    }

    /**
     * 判断附件是否是从本地手机上传的
     */
    private boolean isFromLocal(LocalAttachment localAtt){
        boolean result = false;
        for (int i = 0; i < ShowCalendarAttFragment.fromLocalList.size(); i++) {
            if (localAtt.getName().equals(ShowCalendarAttFragment.fromLocalList.get(i).getName())){
                result = true;
                break;
            }
        }
        return result;
    }
    private class ViewNameHolder {
        public ImageView ivIcon;
        public TextView tvSize;
        public TextView tvName;
        public TextView tvSave;
        public LinearLayout frontView;
    }
}
