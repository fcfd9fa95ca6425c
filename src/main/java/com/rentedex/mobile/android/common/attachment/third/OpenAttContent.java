/*
 * Copies an attachment-type RentedexContent into an AttEntity and switches a pair of buttons
 * between shown and hidden. openContent must run first: it sets the activity, the entity and the
 * isOpen flag that setOpenVisiable and setPopWindowDismisson read. The openUp and opendown buttons
 * must be assigned before openContent, because it changes their visibility. While isOpen is true,
 * closing a popup makes opendown the visible button again.
 */
package com.rentedex.mobile.android.common.attachment.third;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentAttachmentContent;

public class OpenAttContent implements View.OnClickListener {

	private SABaseActivity act ;
	Button openUp;
	Button opendown;
	boolean isOpen;
	private AttEntity att;
	
	public void openContent(SABaseActivity activity,RentedexContent content){
		act = activity;
		att = new AttEntity();
		// isOpen is reset on every call, so a content that is not an attachment hides both
		// buttons.
		isOpen = false;
		if(content.getType() == RentedexContent.C_iContentType_Attachment){
			RentedexAttachmentContent attContent = (RentedexAttachmentContent) content;
			isOpen = true;
			att.setAttType(attContent.getSuffix());
			att.setCreatDate(attContent.getCreateDate());
			att.setId(attContent.getId());
			att.setModifyDate(attContent.getModifyTime());
			att.setName(attContent.getTitle());
			att.setType(attContent.getType());
		}else if(content.getType() == RentedexContent.C_iContentType_Document_Att){
			RentedexDocumentAttachmentContent attContent = (RentedexDocumentAttachmentContent) content;
			isOpen = true;
			att.setAttType(attContent.getSuffix());
			att.setCreatDate(attContent.getCreateDate());
			att.setId(attContent.getId());
			att.setModifyDate(attContent.getModifyTime());
			att.setName(attContent.getTitle());
			att.setType(attContent.getType());
		}
		if(isOpen){
			// At first only opendown shows; setOpenVisiable swaps to openUp, and the popup's
			// dismiss listener swaps back.
			openUp.setVisibility(View.GONE);
			opendown.setVisibility(View.VISIBLE);
			openUp.setOnClickListener(this);
			opendown.setOnClickListener(this);
		}else{
			openUp.setVisibility(View.GONE);
			opendown.setVisibility(View.GONE);
		}
	}
	public void setOpenVisiable(){
		if(isOpen){
			openUp.setVisibility(View.VISIBLE);
			opendown.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
	}
	public void setPopWindowDismisson(PopupWindow pop){
		if(isOpen){
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				public void onDismiss() {
					openUp.setVisibility(View.GONE);
					opendown.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
