/*
 * Fills one row of a document list from a list item: attachment icon, send date, shortened title,
 * creator name and photo, urgency icon and document number. setDocImportant and setDocSecret map
 * numeric levels to a marker image and a secrecy label. drowListItem hides the urgency marker
 * before calling setDocImportant, so the marker appears only for the levels that helper handles.
 */
package com.rentedex.mobile.android.document.utils;

import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.document.adapter.DocumentTypesAndListAdapter;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;

public class DocumentListUtil {
    
    public static void drowListItem(SABaseActivity activity,RentedexDocumentListItem documentItem ,DocumentTypesAndListAdapter.ViewNameHolder viewHolder){
    documentItem.getContentType();
    boolean hasAtt = documentItem.isHasAttachments();
    if (!hasAtt) {
            viewHolder.imgHasAtt.setVisibility(View.INVISIBLE);
    } else {
            viewHolder.imgHasAtt.setVisibility(View.VISIBLE);
    }
    viewHolder.tvTime.setText(documentItem.getSendDate());
    
    // Titles are cut to 19 characters, or to 17 at levels 2 and 3, which are the levels for which
    // setDocImportant shows the urgency icon.
    int textLength = 19;
    int level = documentItem.getImportantLevel();
    
    if(level==2||level==3){
        textLength=17;
    }
    viewHolder.tvTitle.setText(StringUtils.getSubString(documentItem.getTitle(), textLength, true));
    
    String commplay = CommonMethodActivity.getCompanyNameForDifferent(activity,documentItem.getCreator());
    viewHolder.tvName.setText(commplay);
    viewHolder.ivPhoto.setVisibility(View.VISIBLE);
    // The photo's tag carries the document id, while its URL is the creator id as a decimal
    // string; for example, creator 42 loads "42".
    viewHolder.ivPhoto.setTag(documentItem.getId());
    long creatID = documentItem.getCreator().getId();
    viewHolder.ivPhoto.setUrl(creatID + "");
    // 设置重要缓急
    viewHolder.ivImport.setVisibility(View.GONE);
    setDocImportant(level, viewHolder.ivImport);
    // Documents of type 2 show their internal number, and every other type shows the regular
    // number.
    if(documentItem.getDocType()==2){
        viewHolder.tvDocNumber.setText(documentItem.getDocInternalNumber());
    }else{
        viewHolder.tvDocNumber.setText(documentItem.getDocNumber());
    }
    
 } 
    
    /**
     * Only levels 2 and 3 change the view; any other level leaves it as it was, so callers hide it
     * first, as drowListItem does.
     */
    public static void setDocImportant(int level, View v) {
        switch (level) {
        case 2:
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.common_impor_urg);
            break;
        case 3:
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.common_impor_mosturg);
            break;
        default:
            break;
        }
    }
    //设置密级
    public static void setDocSecret(int secretLevel, TextView tvSecret) {
        // Hidden first so that levels other than 2, 3 and 4 end with no label; each label text
        // carries a trailing space.
        tvSecret.setVisibility(View.GONE);
        switch (secretLevel) {
        case 2:
            tvSecret.setText("秘密 ");
            tvSecret.setVisibility(View.VISIBLE);
            break;
        case 3:
            tvSecret.setText("机密 ");
            tvSecret.setVisibility(View.VISIBLE);
            break;
        case 4:
            tvSecret.setText("绝密 ");
            tvSecret.setVisibility(View.VISIBLE);
            break;
        default:

            break;
        }

    }

}
