/*
 * Renders flow-handling opinions and the bottom area of a document detail screen. doOnDrawView
 * fills one opinion row with attitude text, handler name, time, an attachment marker and the
 * handler's photo. setContentHint decides whether a hidden opinion's text or a placeholder is
 * shown to the logged-in user. intiBottom picks which bottom bars are visible and what the operate
 * button shows, based on document state, version and server type. setNoContentHint switches
 * between a no-content hint and a caller-given view, depending on whether attachments or
 * associated documents exist.
 */
package com.rentedex.mobile.android.document.utils;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;

public class DocumentUtil {

	/**
	 * Fills one opinion row; the background alpha of 70 out of 255 leaves it mostly transparent,
	 * and only the handler's id drives the photo.
	 */
	public static void doOnDrawView(SABaseActivity activity,
	        RentedexFlowHandleOpinion aData, View view) {
		// set Backgroud--------------------------------------
		view.getBackground().setAlpha(70);

		setContent_Attitude(activity, aData, view);
		TextView tvName = (TextView) view.findViewById(R.id.name);
		tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(activity,
		        aData.getHandler()));
		((TextView) view.findViewById(R.id.tv_common_reply_time))
		        .setText(aData.getTime());
		Log.i("tag", "opinion=" + aData.getContent());
		// All three markers are reset to INVISIBLE so a view that showed them before is cleared;
		// only the attachment marker is shown again, when attachments or associated documents
		// exist.
		view.findViewById(R.id.iv_common_replys).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.iv_common_att).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.rl_opinion_replay).setVisibility(View.INVISIBLE);
		if (aData.isHasAttachments() || aData.isHasAssociateDocuments()) {
			view.findViewById(R.id.iv_common_att).setVisibility(View.VISIBLE);
		}
		AsyncImageView img = (AsyncImageView) view
		        .findViewById(R.id.img_person);
		// A fresh person holding only the handler id is enough, since showPersonImage reads
		// nothing but the id.
		RentedexPerson person = new RentedexPerson();
		person.setId(aData.getHandler().getId());
		showPersonImage(activity, img, person);
	}

	private static void showPersonImage(SABaseActivity activity,
	        AsyncImageView photo, RentedexPerson person) {
		photo.setUrl(person.getId() + "");
	}

	/**
	 * @param activity
	 * @param aData
	 * @param view
	 * @param id
	 * @param userID
	 *            登录人的Id
	 * @param creatID
	 *            发起人的Id
	 */
	public static void setContentHint(SABaseActivity activity,
	        RentedexFlowHandleOpinion aData, View view, int id, long userID,
	        long creatID) {
		TextView tvop = (TextView) view.findViewById(id);
		// Newlines become <br> before HTML parsing, which would otherwise fold them into spaces,
		// and toString drops any styling from the result.
		String content = Html
		        .fromHtml(aData.getContent().replaceAll("\\n", "<br>"))
		        .toString();
		// A hidden opinion is shown only when the logged-in user is its handler or is the
		// initiator; for example, handler 5, user 7, creator 7 shows the text, while handler 5,
		// user 7, creator 9 shows the placeholder.
		if (!aData.isHidden()) {
			tvop.setText(content);
		} else {
			// 判断人员
			if (aData.getHandler().getId() == userID || userID == creatID) {
				tvop.setText(content);
			} else {
				tvop.setText(activity.getString(R.string.document_opinionhint));
			}
		}

	}

	private static void setContent_Attitude(final SABaseActivity activity,
	        RentedexFlowHandleOpinion aData, View view) {
		TextView tv = (TextView) view.findViewById(R.id.con_conatittude);
		tv.setText(StringUtils.getAttuoSting(aData.getAttitude(), activity));
	}

	/**
	 * Only makes views visible or invisible and sets the operate icon and label; views that a
	 * branch does not touch keep their current state.
	 */
	public static void intiBottom(final SABaseActivity activity,
	        int docState, int nodeState, String isSupportHandle,
	        int notSupportedType, String sourceType, int form) {
		LinearLayout llSee = (LinearLayout) activity
		        .findViewById(R.id.ll_off_see);
		LinearLayout llOperate = (LinearLayout) activity
		        .findViewById(R.id.ll_off_operate);
		ImageView ivOp = (ImageView) activity.findViewById(R.id.im_operate);
		TextView tvOp = (TextView) activity.findViewById(R.id.tv_show_hander);
		switch (docState) {
		case 1:
			llOperate.setVisibility(View.VISIBLE);
			ivOp.setImageResource(R.drawable.menu_content);
			tvOp.setText(R.string.document_check);

			break;
		case 2:// 已经办
			llSee.setVisibility(View.VISIBLE);
			// Handled documents get the operate button only when isVersionGreater is true;
			// otherwise it stays invisible.
			if (activity.isVersionGreater()) {
				llOperate.setVisibility(View.VISIBLE);
				ivOp.setImageResource(R.drawable.content_blackl);
				tvOp.setText(activity
				        .getStringFromResources(R.string.document_handleMore));
			} else {
				llOperate.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:// 待发
			// When handling is not supported, the operate button falls back to the check label and
			// the handler hint is shown, while the see bar is left as it is.
			if (isSupportHandle.equals("true")) {
				llSee.setVisibility(View.VISIBLE);
				llOperate.setVisibility(View.VISIBLE);
			} else {
				llOperate.setVisibility(View.VISIBLE);
				ivOp.setImageResource(R.drawable.menu_content);
				tvOp.setText(R.string.document_check);
				TextView tvhandleHinit = (TextView) activity
				        .findViewById(R.id.tv_off_handlerhiti);
				tvhandleHinit.setVisibility(View.VISIBLE);
			}
			break;
		case 4:// 已发
			llSee.setVisibility(View.VISIBLE);
			// Sent documents get the flow_getback button only with isVersionGreater and a form of
			// at most 1004 or exactly 4000, so form 1005 hides it; server types other than A8 and
			// A6 leave the label unchanged.
			if (activity.isVersionGreater() && (form <= 1004 || form == 4000)) {
				llOperate.setVisibility(View.VISIBLE);
				ivOp.setImageResource(R.drawable.flow_getback);
				if(activity.getServerType().equals("A8")){
					tvOp.setText(activity
					        .getStringFromResources(R.string.document_comeback));
				}else if(activity.getServerType().equals("A6")){
						tvOp.setText(activity
						        .getStringFromResources(R.string.document_recycle));
				}
			} else {
				llOperate.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Other states show both bars only when handling is supported and the source is a
			// notification; otherwise only the operate bar with the check label is shown.
			if (isSupportHandle.equals("true")
			        && "notification".equals(sourceType)) {
				llSee.setVisibility(View.VISIBLE);
				llOperate.setVisibility(View.VISIBLE);
			} else {
				llOperate.setVisibility(View.VISIBLE);
				ivOp.setImageResource(R.drawable.menu_content);
				tvOp.setText(R.string.document_check);
			}
			break;
		}
	}

	public static void setNoContentHint(SABaseActivity activity,
	        PropertyList data, String hintContext, int id) {
		TextView contentHint = (TextView) activity
		        .findViewById(R.id.tv_nocontent_hint);
		// Either an attachments array or a present associateDocuments array counts as content: the
		// hint block is hidden and the given view is shown, though the hint text is still set to
		// common_noContent.
		if (data.getArray("attachments") != null
		        || (data.hasProperty("associateDocuments") && (data
		                .getArray("associateDocuments") != null))) {
			activity.findViewById(R.id.ll_nocontent_hint).setVisibility(
			        View.GONE);
			activity.findViewById(id).setVisibility(View.VISIBLE);
			contentHint.setText(R.string.common_noContent);
		} else {
			// With neither array present, the caller's hint text is shown and the given view is
			// hidden.
			contentHint.setText(hintContext);
			activity.findViewById(R.id.ll_nocontent_hint).setVisibility(
			        View.VISIBLE);
			activity.findViewById(id).setVisibility(View.GONE);
		}
	}

}
