/*
 * List adapter for document list rows. It handles row recycling and an alternating background, and
 * leaves filling the row content to an IOnDrawViewEx callback. getView inflates
 * officialdoc_list_item only for rows with no view to reuse and caches the child views in a
 * ViewNameHolder stored as the tag. It then passes the holder, the item and its position to the
 * callback.
 */
package com.rentedex.mobile.android.document.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;

public class DocumentTypesAndListAdapter extends ArrayListAdapter<RentedexDocumentListItem> {
	
	
	/**
	 * Callback that fills each row. When it is null, rows get only their background and keep
	 * whatever the layout or a recycled row already shows.
	 */
	private IOnDrawViewEx drawViewEx;
	
    public void setDrawViewEx(IOnDrawViewEx drawView) {
        drawViewEx = drawView;
    }

	public DocumentTypesAndListAdapter(Context context) {
		super(context);
	}

	  @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ViewNameHolder holder;
	        // Child views are looked up once, when a row is inflated, and read back from the tag
	        // afterwards. Inflating with parent and false applies the parent's layout params
	        // without attaching the row.
	        if (row == null) {
	            row = mInflater.inflate(R.layout.officialdoc_list_item, parent, false);
	            holder = new ViewNameHolder();
	            holder.ivPhoto = (AsyncImageView) row.findViewById(R.id.doc_item_hander);
	            holder.tvName = (TextView) row.findViewById(R.id.creat_name);
	            holder.tvTime = (TextView) row.findViewById(R.id.common_crteat_time);
	            holder.imgHasAtt = (ImageView) row.findViewById(R.id.att_imageview);
	            holder.tvDocNumber = (TextView) row.findViewById(R.id.tv_docNumber);
	            holder.ivImport = (ImageView) row.findViewById(R.id.iv_import);
	            holder.tvTitle = (TextView) row.findViewById(R.id.common_title);
	            row.setTag(holder);
	        } else {
	            holder = (ViewNameHolder) row.getTag();
	        }
	        // Even positions get the blue selector and odd positions the white one: position 0 is
	        // blue, 1 white, 2 blue.
	        if (position % 2 == 0) {
	            row.setBackgroundResource(R.drawable.list_bluecolor_selector);
	        } else {
	            row.setBackgroundResource(R.drawable.list_whitecolor_select);
	        }
	        // An alpha of 70 out of 255 leaves the background about 27% opaque.
	        row.getBackground().setAlpha(70);

	        if (drawViewEx != null) {
	            drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
	        }

	        return row;
	    }


	    public interface IOnDrawViewEx {
	        void OnDrawViewEx(Context context, RentedexDocumentListItem obj, ViewNameHolder holder, int position);
	    }

	    /**
	     * Fields are public so IOnDrawViewEx implementations can fill the cached views directly.
	     */
	    public static class ViewNameHolder {
	        public AsyncImageView ivPhoto; 
	        public TextView tvName; // 发起人
	        public TextView tvTime; // 收发时间
	        public ImageView imgHasAtt; // 有附件
	        public TextView tvDocNumber; 
	        public ImageView ivImport; // 重要程度
	        public TextView tvTitle; // 标题
	    }

}
