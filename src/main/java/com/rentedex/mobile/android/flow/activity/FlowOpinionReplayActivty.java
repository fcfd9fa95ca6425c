/*
 * Lets the user write a reply to a flow handling opinion, check its length, attach files, send it
 * through SAFlowService and then add a local copy of the reply to the opinion being answered.
 * onCreate reads the flow IDs from the intent and wires a live character counter. For server type
 * "A8" it also fetches the allowed operations, which initOperates turns into attachment
 * permissions. A commit click runs perperData, then the upload helper, whose attachment callback
 * calls doReply. The opinionReply and opinion fields are shared across these steps, so perperData
 * must rebuild them before the upload callbacks write into them.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReply;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReplyForHandle;

import java.util.ArrayList;
import java.util.List;

public class FlowOpinionReplayActivty extends SABaseActivity {

	/**
	 * Intent extra keys; any extra the caller leaves out is read as -1 in onCreate.
	 */
	public final static String C_sIntentKey_FlowID = "flowId";
	public final static String C_sIntentKey_OpioionID = "opinionId";
	public final static String C_sIntentKey_FlowMemberID = "memberID";
	public final static String C_sIntentKey_FlowCurrentMemberID = "currentmemberID";
	public final static String C_sIntentKey_ReplayerID = "replayerID";

	/**
	 * Result code given to setResult after a successful reply, with true stored under
	 * C_sReturnDataKey.
	 */
	public final static int C_iReplayActivtyReturnCode = 40001;
	public final static String C_sReturnDataKey = "data";

	private long flowId;
	private long opioionID;
	private long memberID;
	private long currentmemberID;
	private long replayerID;
	/**
	 * Opinion being replied to, taken from getKeyValue rather than the intent; doReply
	 * dereferences it, so it must be stored under "opinionTemp" before this activity starts.
	 */
	private RentedexFlowHandleOpinion opinionTemp;
	/**
	 * Ensures the over-limit dialog is shown at most once per activity instance, however often the
	 * text goes past 500 again.
	 */
	private boolean isRemind = false;
	private TextView countTv = null;
	private TextView contentTv = null;
	/**
	 * Index 0 is set by operation id 9, index 1 by id 23 and index 2 by id 24; all start false.
	 */
	private boolean[] attPermiss = new boolean[3];
	/**
	 * Both types stay -1 until initOperates sets them, and they are passed unchanged to
	 * showUpLoadDilag.
	 */
	private int assFileType = -1;
	private int addFileType = -1;
	UploadFileActivityUtils uploadFileDilag = new UploadFileActivityUtils(this, false, 0, 100);

	/**
	 * opinionReply is the request sent to the server and opinion is the local display copy;
	 * perperData recreates both on every commit attempt.
	 */
	RentedexFlowOpinionReplyForHandle opinionReply = null;
	RentedexFlowOpinionReply opinion = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.flow_opinion_replay );
		opinionTemp = (RentedexFlowHandleOpinion) this.getKeyValue( "opinionTemp" );

		Intent intent = this.getIntent();
		flowId = intent.getLongExtra( C_sIntentKey_FlowID, -1 );
		opioionID = intent.getLongExtra( C_sIntentKey_OpioionID, -1 );
		memberID = intent.getLongExtra( C_sIntentKey_FlowMemberID, -1 );
		currentmemberID = intent.getLongExtra( C_sIntentKey_FlowCurrentMemberID, -1 );
		replayerID = intent.getLongExtra( C_sIntentKey_ReplayerID, -1 );

		countTv = (TextView) findViewById( R.id.tv_count );
		contentTv = (TextView) findViewById( R.id.flw_opinion_reply_content );

		contentTv.addTextChangedListener( new TextWatcher() {
			/** 内容改变的时候调用的方法,s:改变后的整个字符串，start:改变的字符的开始位置，before:改变前该位置的字符（若选中一段字符串则是整段字符串），count:当前加入的字符数 */
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {

			}

			/** s:改变前的整个字符串; start:改变的起始位置; count:将要被替换掉的字符数; after:用于替换的字符数 */
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

			}

			/** 内容改变之后调用的方法 */
			@Override
			public void afterTextChanged( Editable s ) {
				// Counter example: 120 characters shows flow_input + 380 + flow_wordsNo; 510
				// characters replaces that with flow_alreadyBeyond, a red 10 and flow_wordsNo.
				if ( s != null ) {
					int icount = s.toString().length();
					String input = getStringFromResources( R.string.flow_input );
					String words = getStringFromResources( R.string.flow_wordsNo );
					countTv.setText( input + ( 500 - icount ) + words );
					if ( icount > 500 ) {
						String alreadyBeyond = getStringFromResources( R.string.flow_alreadyBeyond );
						String wordsNo = getStringFromResources( R.string.flow_wordsNo );
						countTv.setText( Html.fromHtml( alreadyBeyond + "<font color=red>" + ( icount - 500 ) + "</font>" + wordsNo ) );
						if ( !isRemind ) {
							String more = getStringFromResources( R.string.flow_moreThan );
							String tip = getStringFromResources( R.string.common_tip );
							ShowDifferentTypeDialog.createDialogByType( FlowOpinionReplayActivty.this, ShowDifferentTypeDialog.C_iDialogType_Prompt, tip, more, null );
							isRemind = true;
						}
					}
				}
			}
		} );

		// Only this server type loads operations; otherwise attPermiss stays all false and the
		// attachment row keeps its layout visibility.
		if ( "A8".equals( this.getServerType() ) ) {
			SAFlowService flowService = SAFlowService.getInstance();
			flowService.getFlowOperates( this.getToken(), flowId, memberID, new AbsSADataProccessHandler<Void, Void, List<RentedexHandleOperationElement>>( this, getBizURL(), this.getSessionHandler() ) {

				@Override
				public void onSuccess( List<RentedexHandleOperationElement> data ) {
					// The callback arrives asynchronously, so an attachment tap before it lands
					// still passes -1 types to the upload dialog.
					initOperates( data );
				}

			} );
		}
		// All four views share one listener, which routes clicks to defaultViewOnClickEvent by
		// view id.
		this.setLinearLayoutOnClick( R.id.ll_flowReOpinion_att, getDefaultViewOnClickListenter() );
		this.setLinearLayoutOnClick( R.id.ll_back, getDefaultViewOnClickListenter() );
		this.setButtonOnClick( R.id.btn_flowReOpinion_back, this.getDefaultViewOnClickListenter() );
		this.setButtonOnClick( R.id.btn_flowReOpinion_commit, this.getDefaultViewOnClickListenter() );
	}

	@Override
	public void defaultViewOnClickEvent( int id, View v, View.OnClickListener aListener ) {
		super.defaultViewOnClickEvent( id, v, aListener );
		switch ( id ) {
		case R.id.btn_flowReOpinion_back:
			this.finish();
			break;
		case R.id.btn_flowReOpinion_commit:
			// Upload and sending start only if perperData accepted the text and filled
			// opinionReply.
			if ( perperData() ) {
				uploadFileDilag.upLoadAllFile( new UploadFileActivityUtils.CallBack_Moree() {

					@Override
					public void returnAttID( List<UpLoadItemEntity> listEntity ) {
						List<RentedexAttachment> attList = new ArrayList<RentedexAttachment>();
						if ( listEntity != null ) {
							List<Long> attIDs = new ArrayList<Long>();
							for ( UpLoadItemEntity itemEntity : listEntity ) {
								if ( itemEntity.getId() != 0 ) {
									attIDs.add( itemEntity.getId() );
									RentedexAttachment attItem = new RentedexAttachment();
									attItem.setId( itemEntity.getId() );
									attItem.setSize( itemEntity.getSize() );
									attItem.setTitle( itemEntity.getName() );
									attItem.setSuffix( itemEntity.getSuffix() );
									attItem.setExist( true );
									attList.add( attItem );
								}
							}
							long[] attIDss = new long[attIDs.size()];
							int i = 0;
							for ( Long iid : attIDs ) {
								attIDss[i] = iid;
								i++;
							}
							opinionReply.setAttIDs( attIDss );
						}
						opinion.setAttachments( attList );
						doReply();
					}

					@Override
					public void returnAssList( List<RentedexAssociateDocument> listEntity ) {
						// Associated documents are stored on both objects, so the request and the
						// local copy carry the same list.
						opinionReply.setAssociateDocuments( listEntity );
						opinion.setAssociateDocuments( listEntity );
					}

				} );
			}
			break;
		case R.id.ll_flowReOpinion_att:
			uploadFileDilag.showUpLoadDilag( addFileType, null, assFileType );
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult( final int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Passes picked-file results to the upload helper along with the list view id; both
		// callbacks are empty, so nothing here reacts to a single returned item.
		uploadFileDilag.onActivityResult( R.id.salist_flowReOpinion_vido, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {

			@Override
			public void returnAttID( UpLoadItemEntity att ) {

			}

			@Override
			public void returnAssID( List<RentedexAssociateDocument> list ) {

			}
		} );
	}

	/**
	 * Returns true only for non-blank text of at most 500 characters, filling opinionReply on the
	 * way. For example, "   " shows flow_opinionEmpty and 501 characters shows flow_most, and both
	 * return false.
	 */
	private boolean perperData() {
		opinionReply = new RentedexFlowOpinionReplyForHandle();
		opinion = new RentedexFlowOpinionReply();
		boolean z = false;
		opinionReply.setOpinionID( opioionID );
		String aString = ( (TextView) findViewById( R.id.flw_opinion_reply_content ) ).getText().toString();
		if ( ( aString == null ) || ( aString.trim().equals( "" ) ) ) {
			String emptyOpinion = getStringFromResources( R.string.flow_opinionEmpty );
			Toast.makeText( getApplicationContext(), emptyOpinion, Toast.LENGTH_SHORT ).show();
		} else if ( aString.length() > 500 ) {
			String most = getStringFromResources( R.string.flow_most );
			Toast.makeText( getApplicationContext(), most, Toast.LENGTH_SHORT ).show();
		} else {
			// The suffix is added after the length check, so a 500-character reply is still
			// accepted and sent longer than 500.
			aString += "\n\n" + getStringFromResources( R.string.flow_fromAndroid );
			opinionReply.setSendMsg( getCheckBoxIsSelect( R.id.chb_replay_send ) );
			// A checked box maps to hidden 1 and an unchecked or missing box maps to 0.
			if ( getCheckBoxIsSelect( R.id.chb_replay_isHidle ) ) {
				opinionReply.setHidden( 1 );
			} else {
				opinionReply.setHidden( 0 );
			}
			opinionReply.setContent( aString );
			opinionReply.setFlowID( flowId );
			// The reply is filed under currentmemberID, while memberID is used only for the
			// operations request.
			opinionReply.setMemberID( currentmemberID );
			z = true;
		}
		return z;
	}

	/**
	 * Sends opinionReply. On a true response it completes the display copy, adds it to
	 * opinionTemp, sets the result and finishes; on false it only shows a toast and stays open.
	 */
	private void doReply() {
		SAFlowService flowService = SAFlowService.getInstance();
		flowService.replyOpinion( this.getToken(), opinionReply, new AbsSADataProccessHandler<Void, Void, Boolean>( ctx, getBizURL(), this.getSessionHandler() ) {

			@Override
			public void onSuccess( Boolean data ) {
				if ( data ) {
					Toast.makeText( getApplicationContext(), getStringFromResources( R.string.flow_replySuccess ), Toast.LENGTH_SHORT ).show();
					// Copies the request fields into opinion before the replyer and time are
					// added.
					RentedexFlowOpinionReplyForHandleToFlowOpinionReply( opinionReply );
					RentedexPerson person = new RentedexPerson();
					person.setName( getSession().getTrueName() );
					person.setId( getUserID() );
					opinion.setReplyer( person );
					opinion.setReplyTime( StringUtils.getCurrentTime() );
					// Appends to the existing reply list, or creates a one-element list when the
					// opinion has none yet.
					if ( opinionTemp.getOpinionReplies() != null ) {
						opinionTemp.getOpinionReplies().add( opinion );
					} else {
						List<RentedexFlowOpinionReply> listReply = new ArrayList<RentedexFlowOpinionReply>();
						listReply.add( opinion );
						opinionTemp.setOpinionReplies( listReply );
					}
					Intent intent = new Intent();
					intent.putExtra( C_sReturnDataKey, true );
					FlowOpinionReplayActivty.this.setResult( C_iReplayActivtyReturnCode, intent );
					FlowOpinionReplayActivty.this.finish();
				} else {
					Toast.makeText( getApplicationContext(), getStringFromResources( R.string.flow_replyFailed ), Toast.LENGTH_SHORT ).show();
				}
			}

		} );
	}

	/**
	 * The reply hidden type is the request's hidden flag plus one, so 0 becomes 1 and 1 becomes 2,
	 * while the opinion's own hidden flag is always false.
	 */
	private void RentedexFlowOpinionReplyForHandleToFlowOpinionReply( RentedexFlowOpinionReplyForHandle handle ) {
		opinion.setAssociateDocuments( handle.getAssociateDocuments() );
		opinion.setContent( handle.getContent() );
		opinion.setFlowID( handle.getFlowID() );
		opinion.setMemberID( handle.getMemberID() );
		opinion.setOpinionID( handle.getOpinionID() );
		opinion.setReplyHiddenType( handle.getHidden() + 1 );
		opinion.setHidden( false );

	}

	/**
	 * A checkbox missing from the layout counts as unchecked instead of throwing.
	 */
	private boolean getCheckBoxIsSelect( int id ) {
		CheckBox chb = (CheckBox) findViewById( id );
		if ( chb != null && chb.isChecked() ) {
			return true;
		}
		return false;
	}

	/**
	 * Worked cases: ids 9 and 23 give assFileType 0 and addFileType 4; only 9 gives addFileType 2
	 * with assFileType still -1; only 24 gives 0 and 3.
	 */
	private void initOperates( List<RentedexHandleOperationElement> data ) {
		if ( data != null ) {
			// operation ids 9, 23 and 24 grant the attachment permissions
			for ( RentedexHandleOperationElement p : data ) {
				switch ( (int) p.getId() ) {
				case 9:
					attPermiss[0] = true;
					break;
				case 23:
					attPermiss[1] = true;
					break;
				case 24:
					attPermiss[2] = true;
					break;
				}
			}
			// Each of these three blocks assigns the same values, so either id 23 or id 24 alone
			// gives assFileType 0 and addFileType 3.
			if ( attPermiss[1] ) {
				assFileType = 0;
				addFileType = 3;
			}
			if ( attPermiss[2] ) {
				assFileType = 0;
				addFileType = 3;
			}
			if ( attPermiss[1] && attPermiss[2] ) {
				assFileType = 0;
				addFileType = 3;
			}
			// Id 9 raises addFileType from 3 to 4 when 23 or 24 is also present, and otherwise
			// sets it to 2.
			if ( attPermiss[0] ) {
				if ( addFileType == 3 ) {
					addFileType = 4;
				} else {
					addFileType = 2;
				}
			}

			// Any granted permission makes the attachment row visible; this method never hides it.
			for ( boolean isShow : attPermiss ) {
				if ( isShow ) {
					findViewById( R.id.ll_flowReOpinion_att ).setVisibility( View.VISIBLE );
				}
			}
		}
	}
}
