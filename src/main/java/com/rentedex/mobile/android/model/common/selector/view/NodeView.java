/*
 * A square tile that inflates a name label and an image, then fills them from a NodeEntity,
 * picking the image according to the entity's type.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;

/**
 * Class Description:just shows name and icon
 * 
 * 
 */
public class NodeView extends RelativeLayout {

	private View v;

	private NodeEntity org;

	public NodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated without a parent and added as a square sized from the
		// nodeview_height dimension.
		v = LayoutInflater.from(context).inflate(R.layout.view_select_node, null);
		int w = (int)getResources().getDimension(R.dimen.nodeview_height);
		addView(v, w, w);
	}

	public NodeView(Context context) {
		this(context, null);
	}

	/**
	 * Replaces the shown entity. The name is kept to one line and cut with an ellipsis at the end.
	 */
	public void setNodeContent(NodeEntity org) {
		this.org = org;
		TextView tvName = (TextView) v.findViewById(R.id.tv_selectorbar_name);
		AsyncImageView iv=(AsyncImageView) v.findViewById(R.id.iv_selectorbar_pic);
		String name = org.getName();
		tvName.setSingleLine();
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setText(name);
		// set name and display img
		int type = org.getType();  //人员要设置id
		// Types 1, 2, 3, 4 and 7 each get a fixed drawable. Type 5 loads a remote image keyed by
		// the id and icon, showing ic_head_img until it arrives. Any other type gets ic_head_img.
		if (type == 2 || type == 3 || type == 1) {
			if (type == 2) {
				iv.setImageResource(R.drawable.ic_group2);
			} else if (type == 3) {
				iv.setImageResource(R.drawable.ic_bloc);
			} else {
				iv.setImageResource(R.drawable.ic_unit_png);
			}
		
		}else if (type == 5) {
			iv.setDefaultImageResource(R.drawable.ic_head_img);
			iv.setHandlerInfo(org.getId()+"", org.getIcon());
		}
		else if(type==4){
			iv.setImageResource(R.drawable.ic_job_level);
		} else if (type==7){
			iv.setImageResource(R.drawable.ic_post);
		}else{
			iv.setImageResource(R.drawable.ic_head_img);
		}
		invalidate();
	}

	/**
	 * Returns null until setNodeContent is called.
	 */
	public NodeEntity getNodeContent() {
		return org;
	}

}
