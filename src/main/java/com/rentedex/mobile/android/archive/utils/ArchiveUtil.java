/*
 * Static helpers for archive screens: they encode a list's identifying values into one key string,
 * choose each row's icon and type label by content type, and open an attachment in a viewer chosen
 * by its uppercase file suffix. The two ondrowListItem overloads do the same work for the holders
 * of two different adapters, and both use setFileImage for plain file entries. displayAtt sends
 * images to a picture viewer and audio and video to VideoUtile. Every other suffix goes through
 * get_attContent, which starts an activity by action string with the attachment's id, title,
 * creation time and display flags.
 */
package com.rentedex.mobile.android.archive.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.archive.adapter.ArchiveListContentAdatper;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.video.VideoUtile;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;

public class ArchiveUtil {
	/**
	 * Intent action used by get_attContent to open the attachment content screen.
	 */
	private final static String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";
	/**
	 * Intent action for the picture viewer, used by displayAtt for GIF, JPG and PNG suffixes.
	 */
	private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";
	/**
	 * Joins the five values in a fixed order with distinct separators: arcId 5, folderLevel 2,
	 * folderRoot 0, ortherPersonId 7 and isShareAndBorrowRoot 1 give "5@2$0!7^1". Any code that
	 * splits the key must use the same order and separators.
	 */
	public static String getArchiveListType(long arcId,int folderLevel,int folderRoot,long ortherPersonId,int isShareAndBorrowRoot){
		return new StringBuilder(String.valueOf(arcId)).append("@").append(folderLevel).append("$").append(folderRoot).append("!").append(ortherPersonId).append("^").append(isShareAndBorrowRoot).toString();
	}
	
	/**
	 * 填充归档里的目录列表和详细内容的ListView
	 * 
	 * @param activity
	 * @param context
	 * @param archiveItem
	 * @param viewHolder
	 * @param position
	 */
	public static void ondrowListItem(SABaseActivity activity,Context context,
			final RentedexArchiveListItem archiveItem,
			ArchiveListContentAdatper.ViewNameHolder viewHolder, int position) {
		// Sets the row icon as the image view's background and sets the type label from the item's
		// type code. Every branch writes both views, so a recycled row never keeps the previous
		// item's icon or label. File entries take their icon from the title's extension, and all
		// other types use a fixed drawable. The context and position parameters are not read.
		ImageView img = viewHolder.ivContentImage;
		TextView archive_other_att = viewHolder.tvOtherAtt;
		int contentType = archiveItem.getType();
		switch (contentType) {
		case RentedexArchiveListItem.C_iArchiveType_Folder: // 目录
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.publicinfo_type_file));
			archive_other_att.setText(R.string.archivie_folder);
			break;
		case RentedexArchiveListItem.C_iArchiveType_File: // 附件
			// Only file entries read the title, and setFileImage needs it to be non-null.
			setFileImage(activity, archiveItem, img);
			archive_other_att.setText(R.string.archivie_file);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Flow: // 流程
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.flow_content));
			archive_other_att.setText(R.string.archivie_flow);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Document: // 公文
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.document_content));
			archive_other_att.setText(R.string.archivie_document);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Plan: // 计划
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_plan);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Conference: // 会议
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_conference);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Discussion: // 讨论
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_discussion);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Survey: // 调查
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_survey);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Bulletin: // 公告
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bulletin_content));
			archive_other_att.setText(R.string.archivie_bulletin);
			break;
		case RentedexArchiveListItem.C_iArchiveType_News: // 新闻
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.news_content));
			archive_other_att.setText(R.string.archivie_news);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Link: // URL链接
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_link);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Html: // HTML
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_htm));
			archive_other_att.setText(R.string.archivie_html);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Word: // WORD文档
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_doc));
			archive_other_att.setText(R.string.archivie_word);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Excel: // EXCEL
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_xlsx));
			archive_other_att.setText(R.string.archivie_excel);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Wps: //wps
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_wps));
			archive_other_att.setText(R.string.archivie_wps);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Et://et
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_et));
			archive_other_att.setText(R.string.archivie_et);
			break;
		case RentedexArchiveListItem.C_iArchiveType_SystemTemplate: // 系统生成附件
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_system);
			break;
		// An unlisted type gets the generic icon and an empty label, so a recycled row does not
		// keep the label text it had before.
		default:
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText("");
			break;
		}
	}
	
	/**
	 * ‘相关文档’里填充目录和附件内容的ListView
	 * 
	 * @param activity
	 * @param context
	 * @param archiveItem
	 * @param viewHolder
	 * @param position
	 */
	public static void ondrowListItem(SABaseActivity activity,Context context,
			final RentedexArchiveListItem archiveItem,
			com.rentedex.mobile.android.common.relatedDocument.adapter.ArchiveListContentAdatper.ViewNameHolder viewHolder, int position) {
		// Same mapping as the overload above, but for the holder of the related-documents adapter
		// class. A change to one mapping has to be made in both, or the two lists will show
		// different icons or labels for the same type.
		ImageView img = viewHolder.ivContentImage;
		TextView archive_other_att = viewHolder.tvOtherAtt;
		int contentType = archiveItem.getType();
		switch (contentType) {
		case RentedexArchiveListItem.C_iArchiveType_Folder: // 目录
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.publicinfo_type_file));
			archive_other_att.setText(R.string.archivie_folder);
			break;
		case RentedexArchiveListItem.C_iArchiveType_File: // 附件
			setFileImage(activity, archiveItem, img);
			archive_other_att.setText(R.string.archivie_file);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Flow: // 流程
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.flow_content));
			archive_other_att.setText(R.string.archivie_flow);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Document: // 公文
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.document_content));
			archive_other_att.setText(R.string.archivie_document);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Plan: // 计划
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_plan);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Conference: // 会议
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_conference);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Discussion: // 讨论
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_discussion);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Survey: // 调查
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_survey);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Bulletin: // 公告
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.bulletin_content));
			archive_other_att.setText(R.string.archivie_bulletin);
			break;
		case RentedexArchiveListItem.C_iArchiveType_News: // 新闻
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.news_content));
			archive_other_att.setText(R.string.archivie_news);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Link: // URL链接
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_link);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Html: // HTML
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_htm));
			archive_other_att.setText(R.string.archivie_html);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Word: // WORD文档
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_doc));
			archive_other_att.setText(R.string.archivie_word);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Excel: // EXCEL
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_xlsx));
			archive_other_att.setText(R.string.archivie_excel);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Wps: //wps
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_wps));
			archive_other_att.setText(R.string.archivie_wps);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Et://et
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_et));
			archive_other_att.setText(R.string.archivie_et);
			break;
		case RentedexArchiveListItem.C_iArchiveType_SystemTemplate: // 系统生成附件
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText(R.string.archivie_system);
			break;
		default:
			img.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.common_contenttype_unkonwn));
			archive_other_att.setText("");
			break;
		}
		
	}

	/**
	 * Takes the text after the last dot of the title and uppercases it, so "report.docx" yields
	 * "DOCX". A title with no dot gives lastIndexOf -1, so the whole title becomes the suffix:
	 * "readme" yields "README". AttachmentUtils.getAttImageID maps that suffix to the drawable id.
	 * The title must not be null.
	 */
	private static void setFileImage(SABaseActivity activity,RentedexArchiveListItem archiveItem, ImageView img) {
		String title = archiveItem.getTitle();
		String suffix = title.substring(title.lastIndexOf(".") + 1);
		suffix = suffix.toUpperCase();
		img.setBackgroundDrawable(activity.getResources().getDrawable(
				AttachmentUtils.getAttImageID(suffix)));
	}

	/**
	 * The caller must pass the suffix in uppercase, because the comparisons below are
	 * case-sensitive: a lowercase "jpg" would skip the picture branch and reach the generic
	 * viewer. A suffix rejected by checkIsAllowShowAtt only produces a warning toast, and nothing
	 * is opened.
	 */
	public static void displayAtt(RentedexArchiveListItem listItem, String title,
			String suffix, long id, final SABaseActivity activity) {
		boolean isHtmlFile, isTxTFile;
		// A new AttachmentUtils is built with the activity on each call, only to check whether the
		// suffix may be shown.
		AttachmentUtils attUtils = new AttachmentUtils(activity);
		if (attUtils.checkIsAllowShowAtt(suffix)) {
			// The attachments warning is only a toast; it does not stop the content from opening.
			if (listItem.isHasAttachments()) {// 附件和正文同时查看
				Toast.makeText(activity,
						activity.getString(R.string.archivie_noattWarn),
						Toast.LENGTH_LONG).show();
			}
			if (suffix.equals("GIF") || suffix.equals("JPG")
					|| suffix.equals("PNG")) {
				// Images go to the picture viewer action with the id, the creation time and
				// PictureView's C_iDisPictureType_Net type.
				Intent intent = new Intent(C_sFlowSend_pictureView);
				intent.putExtra("type", PictureView.C_iDisPictureType_Net);
				intent.putExtra("id", id);
				// creatData carries the item's creation time string, under the same key that
				// get_attContent uses.
				intent.putExtra("creatData", listItem.getCreateTime());
				activity.startActivity(intent);
			} else if (suffix.equals("HTML") || suffix.equals("HTM")) {
				// The two flags are passed on as extras. HTML and HTM set only isHtmlFile, TXT
				// sets only isTxTFile, and every other allowed suffix sets neither.
				isHtmlFile = true;
				isTxTFile = false;
				get_attContent(title, id, listItem.getCreateTime(), isHtmlFile, isTxTFile, listItem.getType(), suffix, activity);
			} else if (suffix.equals("TXT")) {
				isHtmlFile = false;
				isTxTFile = true;
				get_attContent(title, id, listItem.getCreateTime(), isHtmlFile, isTxTFile, listItem.getType(), suffix, activity);
			} else if (suffix.equals("MP3")||suffix.equals("MP4") || suffix.equals("AMR")) {
				// Audio and video play through VideoUtile using the item's source id parsed as a
				// long, not the id parameter. getSourceID must therefore hold a decimal number, or
				// parseLong throws NumberFormatException.
				VideoUtile videoUtil = new VideoUtile(activity);
				videoUtil.playMedia(Long.parseLong(listItem.getSourceID()),
						listItem.getCreateTime(), suffix, title);
			} else {
				isHtmlFile = false;
				isTxTFile = false;
				get_attContent(title, id, listItem.getCreateTime(), isHtmlFile, isTxTFile, listItem.getType(), suffix, activity);
			}

		} else {
			Toast.makeText(activity,
					activity.getString(R.string.archivie_styleWarn),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Builds the intent for the attachment content activity. showType is 1 unless the activity's
	 * server type equals "A8" and typeID is above 11: typeID 12 on that server gives 0, while
	 * typeID 11 gives 1. getServerType must not return null, since equals is called on it.
	 */
	private static void get_attContent(String title, Long attId,String creatData, boolean isHtmlFile, boolean isTxTFile,int typeID, String attType,SABaseActivity activity) {
		int type = 1;
		if (activity.getServerType().equals("A8")) {
			if (typeID > 11) {
				type = 0;
			}
		} else {
			type = 1;
		}
		// The extra keys, including the spellings attid and creatData, are read by name on the
		// receiving side, so renaming one here breaks that lookup.
		Intent intent = new Intent(showAttContentActivity);
		intent.putExtra("attid", attId);
		intent.putExtra("title", title);
		intent.putExtra("creatData", creatData);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("isTxTFile", isTxTFile);
		intent.putExtra("showType", type);
		intent.putExtra("attType", attType);

		// The action must resolve to an activity, or startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(intent);

	}

}
