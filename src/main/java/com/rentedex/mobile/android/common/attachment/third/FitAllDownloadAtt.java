/*
 * Turns one of several attachment-like entities into an AttEntity and passes it to
 * ShowAttByThirdPartySoftware for display. transform picks a branch with isInstance checks and
 * copies the suffix, dates, id, name and a type code into the entity. Each branch also sets the
 * open mode: content mode for RentedexContent and attachment-list mode for the rest. Content
 * objects go through the static getAttContent, which fills the entity only for the two attachment
 * content types. The result is what ShowAtt returns, or false if reading the fields throws.
 */
package com.rentedex.mobile.android.common.attachment.third;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentAttachmentContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentFildValueAtt;

/**
 * 封装成AttEntity实体
 */
public class FitAllDownloadAtt {

	public FitAllDownloadAtt(){
	}
	/**
	 * If object matches no branch, openType stays 0 and ShowAtt still runs with an entity holding
	 * only what the AttEntity constructor sets. The first matching isInstance check wins.
	 */
	public boolean transform(SABaseActivity activity,Object object){
		ShowAttByThirdPartySoftware thrid = new ShowAttByThirdPartySoftware();
		AttEntity att = new AttEntity();
		int openType = 0;
		boolean result = false;
		try {
			if(RentedexAttachment.class.isInstance(object)){
				openType = ShowAttByThirdPartySoftware.C_iOpenForAttList;
				RentedexAttachment attachment = (RentedexAttachment) object;
				// Plain attachments get the fixed type code 2, one of the codes ShowAtt accepts.
				att.setType(2);
				att.setAttType(attachment.getSuffix());
				att.setCreatDate(attachment.getCreateDate());
				att.setId(attachment.getId());
				att.setModifyDate(attachment.getModifyTime());
				att.setName(attachment.getTitle());
			}else if(RentedexAssociateDocument.class.isInstance(object)){
				openType = ShowAttByThirdPartySoftware.C_iOpenForAttList;
				RentedexAssociateDocument associateDocument = (RentedexAssociateDocument) object;
				att.setType(associateDocument.getState());
				// The suffix comes from the name, e.g. "report.v2.pdf" gives "PDF".
				att.setAttType(getSuffix(associateDocument.getName()));
				att.setCreatDate(associateDocument.getCreateTime());  
				//关联文档附件，使用关联文档ID下载附件。
				att.setId(associateDocument.getSourceDetailID());
				att.setModifyDate(associateDocument.getModifyTime());
				att.setName(associateDocument.getName());
			}else if(RentedexDocumentFildValueAtt.class.isInstance(object)){
				openType = ShowAttByThirdPartySoftware.C_iOpenForAttList;
				RentedexDocumentFildValueAtt documentFildValueAtt = (RentedexDocumentFildValueAtt) object;
				att.setType(documentFildValueAtt.getAssociateType());
				att.setAttType(getSuffix(documentFildValueAtt.getName()));
				att.setCreatDate(documentFildValueAtt.getCreateDate());
				att.setId(documentFildValueAtt.getId());
				att.setModifyDate(documentFildValueAtt.getModifyTime());
				att.setName(documentFildValueAtt.getName());
			}else if(RentedexContent.class.isInstance(object)){
				openType = ShowAttByThirdPartySoftware.C_iOpenForAttContent;
				// getAttContent builds a new entity, which replaces the one created above.
				att = getAttContent((RentedexContent)object);
			}else if(RentedexArchiveListItem.class.isInstance(object)){
				openType = ShowAttByThirdPartySoftware.C_iOpenForAttList;
				RentedexArchiveListItem archiveListItem = (RentedexArchiveListItem)object;
				att.setType(archiveListItem.getType());
				att.setAttType(getSuffix(archiveListItem.getTitle()));
				att.setCreatDate(archiveListItem.getCreateTime());
				// Any exception while converting the source id lands in the catch below, and
				// transform then returns false.
				att.setId(Long.valueOf(archiveListItem.getSourceID()));
				att.setModifyDate(archiveListItem.getModifyTime());
				att.setName(archiveListItem.getTitle());
			}
		} catch (Exception e) {
			return result;
		}
		result = thrid.ShowAtt(activity, openType, att);
		return result;
	}
	
	/**
	 * content To AttEntity
	 * @param obj
	 * @return
	 */
	public static AttEntity getAttContent(RentedexContent obj){
		AttEntity att = new AttEntity();
		if(obj.getType() == RentedexContent.C_iContentType_Attachment){
			RentedexAttachmentContent attContent = (RentedexAttachmentContent) obj;
			att.setAttType(attContent.getSuffix());
			att.setCreatDate(attContent.getCreateDate());
			att.setId(attContent.getId());
			att.setModifyDate(attContent.getModifyTime());
			att.setName(attContent.getTitle());
			att.setType(attContent.getType());
			att.setContentType(1);
		}else if(obj.getType() == RentedexContent.C_iContentType_Document_Att){
			RentedexDocumentAttachmentContent attContent = (RentedexDocumentAttachmentContent) obj;
			att.setAttType(attContent.getSuffix());
			att.setCreatDate(attContent.getCreateDate());
			att.setId(attContent.getId());
			att.setModifyDate(attContent.getModifyTime());
			att.setName(attContent.getTitle());
			att.setType(attContent.getType());
			att.setContentType(1);
		}
		return att;
	}
	public boolean isAttCotent(int type){
		// True only for the two codes 200 and 401, which are also in ShowAtt's accepted list.
		return type == 200 || type == 401;
	}
	/**得到附件后缀名*/
	private String getSuffix(String name){
		// Keeps everything after the last dot, upper-cased. A name with no dot gives index -1, so
		// the whole name is returned, e.g. "readme" becomes "README". A null name throws, which
		// transform catches.
		int index = name.lastIndexOf(".");
		return name.substring(index + 1).toUpperCase();
	}
}
