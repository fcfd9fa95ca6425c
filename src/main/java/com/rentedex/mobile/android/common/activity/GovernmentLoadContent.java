/*
 * Builds the sections of an expandable detail list for attachments, associated documents and
 * supplements, and turns row taps into implicit Intents that open other screens. Each add method
 * creates an adapter for one section and registers it with the caller's list adapter under a title
 * holding the item count. It then installs a draw callback that fills each row and attaches a
 * click listener as the row is drawn. Taps end in displayAtt, displayFlow, showDocument,
 * showBulletin, showNews or the two content-viewer helpers, each of which packs extras into an
 * Intent named by an action string and starts it from the stored activity. The assId field,
 * written by addAssList, and the videoUtile field, written by the attachment and
 * associated-document methods, are shared state read later at tap time.
 */
package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.adapter.SchedulListAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.AssAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.AttAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.SuppAdapter;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.video.VideoUtile;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;

import java.util.List;

/**
 * Each instance is bound to one host activity, which supplies strings, row coloring, the user ID
 * and server type, and starts every Intent built here.
 */
public class GovernmentLoadContent {
	/**
	 * Set once in the constructor and used by every method and listener; all Intents in this class
	 * start from this activity.
	 */
	private SABaseActivity baseActivity;
	/**
	 * Null until addAttList, addAttTArrList or addAssList runs; each of those calls replaces it
	 * with a new instance. displayAtt skips audio and video playback while it is still null.
	 */
	private VideoUtile videoUtile;
	// 附件内容显示的aciton
	private static final String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";
	// 流程显示的aciton
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
	// 公文显示的action
	private static final String C_sShowDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
	// 公告显示的action
	private static final String C_sShowBulletinAction = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	// 新闻显示的action
	private static final String C_sShowNewAction = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	// 附件图片显示的action
	private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";
	//关联文档的id
	private long assId;
	
	/**
	 * Only stores the activity; no adapter or media helper exists until one of the add methods is
	 * called.
	 */
	public GovernmentLoadContent(SABaseActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
	}

	public void addContent(SABaseActivity context,
			SaBaseExpandableListView listView, RentedexContent content) {

	}

	/**
	 * 添加正文附件附件
	 * */
	public void addAttList(List<RentedexAttachment> listAtt,
			SaBaseExpandableListAdapter baseAdapter) {
		// Each call builds and registers a new adapter, with no check for one made by an earlier
		// call.
		AttAdapter attAdapter = new AttAdapter(baseActivity);
		// Created here so that a later tap on an audio or video row finds a media helper in
		// displayAtt.
		videoUtile = new VideoUtile(baseActivity);

		// The list goes to the adapter before the null check below, which affects only the section
		// title.
		attAdapter.addListData(listAtt);
		if (listAtt == null) {
			// A null list still gets a section, titled with a count of zero.
			baseAdapter.addSection("附件(0)", attAdapter);
		} else {
			// The title carries the list size, so three attachments give the title 附件(3).
			baseAdapter.addSection("附件(" + listAtt.size() + ")", attAdapter);
		}
		// The callback runs for each row the adapter draws; aIndex is the row position that
		// setListColor uses to choose the row's color.
		attAdapter
				.setDrawViewEx(new AttAdapter.IOnDrawViewEx() {
					@Override
					public void OnDrawViewEx(Context aContext,
							final RentedexAttachment attItem,
							AttAdapter.ViewNameHolder viewHolder, int aIndex) {
						baseActivity.setListColor(viewHolder.v, aIndex);
						viewHolder.tvAttTitle.setText(attItem.getTitle());
						long size = attItem.getSize();
						// Integer division decides the unit: 900 bytes gives 900/1024 = 0, shown
						// as 900B, while 5000 bytes gives 4 and is shown as 4KB, with the
						// remainder dropped rather than rounded.
						if (size / 1024 < 1) {
							viewHolder.tvAttSize.setText(baseActivity.getStringFromResources(R.string.common_size)
									+ size + "B");
						} else {
							viewHolder.tvAttSize.setText(baseActivity.getStringFromResources(R.string.common_size)
									+ size / 1024 + "KB");
						}
						// The icon is picked by AttachmentUtils from the attachment's suffix
						// string.
						displayAttTypeImg(attItem.getSuffix(),
								viewHolder.imgAttType);
						// Both branches set a listener, so the row's click behaviour always
						// follows the current item's isExist flag.
						if (attItem.isExist()) {
							viewHolder.v.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// displayAtt chooses a viewer from the suffix and may
											// still refuse types that AttachmentUtils does not
											// allow.
											displayAtt(attItem);
										}
									});
						} else {
							viewHolder.v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A file marked as not existing only produces a short toast;
									// nothing is opened.
									Toast.makeText(
											baseActivity.getApplicationContext(),
											baseActivity.getStringFromResources(R.string.common_unexist_file), Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				});
	}

	/**
	 * Builds the same attachment section as addAttList, but for a SchedulListAdapter and on the
	 * generic TArrayListAdapter. Row views are looked up by id in a ViewGropMap instead of through
	 * a holder class.
	 */
	public void addAttTArrList(List<RentedexAttachment> listAtt,
			final SchedulListAdapter baseAdapter) {
		TArrayListAdapter<RentedexAttachment> attAdapter = new TArrayListAdapter<RentedexAttachment>(
				baseActivity);
		// The layout must hold the att_type, att_siz, att_title and content views that the draw
		// callback looks up by id and casts.
		attAdapter.setLayout(R.layout.att_list_item);
		// Recreated here as in addAttList, so playback from this section also works.
		videoUtile = new VideoUtile(baseActivity);

		attAdapter.addListData(listAtt);
		if (listAtt == null) {
			baseAdapter.addSection("附件(0)", attAdapter);
		} else {
			// Same title rule as addAttList: the size of a non-null list, or zero for a null list.
			baseAdapter.addSection("附件(" + listAtt.size() + ")", attAdapter);
		}
		attAdapter
				.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexAttachment>() {
					@Override
					public void OnDrawViewEx(Context aContext,
							final RentedexAttachment attItem, ViewGropMap view,
							int aIndex) {
						ImageView imgAttType = (ImageView) view
								.getView(R.id.att_type);
						TextView tvAttSize = (TextView) view
								.getView(R.id.att_siz);
						TextView tvAttTitle = (TextView) view
								.getView(R.id.att_title);
						// The content view gets both the row color and the click listener; the
						// image and text views get neither.
						View v = view.getView(R.id.content);
						baseActivity.setListColor(v, aIndex);
						tvAttTitle.setText(attItem.getTitle());
						long size = attItem.getSize();
						// Same unit rule as addAttList: sizes under 1024 bytes are shown in B, and
						// larger sizes in whole KB.
						if (size / 1024 < 1) {
							tvAttSize.setText(baseActivity.getStringFromResources(R.string.common_size)
									+ size + "B");
						} else {
							tvAttSize.setText(baseActivity.getStringFromResources(R.string.common_size)
									+ size / 1024 + "KB");
						}
						displayAttTypeImg(attItem.getSuffix(), imgAttType);
						// Both branches replace the listener, so a file marked missing shows a
						// toast instead of opening.
						if (attItem.isExist()) {
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									displayAtt(attItem);
								}
							});
						} else {
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(
											baseActivity.getApplicationContext(),
											baseActivity.getStringFromResources(R.string.common_unexist_file), Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				});
	}
	
	/**
	 * 添加关联文档
	 * */
	public void addAssList(List<RentedexAssociateDocument> listAtt,
			SaBaseExpandableListAdapter baseAdapter){
		// Passes -1 as assId, so displayFlow and showDocument send -1 unless a later call stores a
		// different value.
		addAssList(listAtt, -1L, baseAdapter);
	}
	public void addAssList(List<RentedexAssociateDocument> listAtt,
			long assId,
			SaBaseExpandableListAdapter baseAdapter) {
		// The field is read when a row is tapped, not when it is drawn, so each call overwrites
		// the assId that taps on every existing associated-document row will send.
		this.assId=assId;
		// A new AssAdapter per call, registered as its own section below.
		AssAdapter attAdapter = new AssAdapter(baseActivity);
		// Recreated so that uploaded-file rows, which end in displayAtt, can play audio and video.
		videoUtile = new VideoUtile(baseActivity);

		attAdapter.addListData(listAtt);
		if (listAtt == null) {
			baseAdapter.addSection("关联文档(0)", attAdapter);
		} else {
			// The section title carries the number of associated documents, or zero when the list
			// is null.
			baseAdapter.addSection("关联文档(" + listAtt.size() + ")", attAdapter);
		}
		attAdapter
				.setDrawViewEx(new AssAdapter.IOnDrawViewEx() {
					@Override
					public void OnDrawViewEx(Context aContext,
							final RentedexAssociateDocument attItem,
							AssAdapter.ViewNameHolder viewHolder, int aIndex) {
						baseActivity.setListColor(viewHolder.v, aIndex);
						viewHolder.tvSuppTitle.setText(attItem.getName());
						// showAssDoc fills in the type label and icon and sets the click target
						// from the item's state.
						showAssDoc(attItem, viewHolder);
					}
				});
	}

	// 添加补充正文
	public SuppAdapter addSuppList(List<RentedexSupplementInformation> listSupp,
			SaBaseExpandableListAdapter baseAdapter, SuppAdapter suppAdapter,
			final RentedexFlow flow) {
		// The adapter is built and registered only when the caller passes null. A non-null adapter
		// is returned unchanged, and listSupp and baseAdapter are ignored, so passing back the
		// returned adapter on later calls adds no second section.
		if (suppAdapter == null) {
			suppAdapter = new SuppAdapter(baseActivity);
			// The null check below only changes the title; the list is handed to the adapter
			// either way.
			suppAdapter.addListData(listSupp);
			if (listSupp == null) {
				baseAdapter.addSection("补充正文(0)", suppAdapter);
			} else {
				baseAdapter.addSection("补充正文(" + listSupp.size() + ")", suppAdapter);
			}
			suppAdapter
					.setDrawViewEx(new SuppAdapter.IOnDrawViewEx() {
						@Override
						public void OnDrawViewEx(Context aContext,
								final RentedexSupplementInformation suppItem,
								SuppAdapter.ViewNameHolder viewHolder, int aIndex) {
							// Coloring and the click listener both go on llSupp, the view that
							// holds the row.
							baseActivity.setListColor(viewHolder.llSupp, aIndex);
							// This assumes each supplement's content is a RentedexPlainContent. Any
							// other content type throws here while the row is drawn.
							viewHolder.tvContent.setText(((RentedexPlainContent)suppItem.getContent()).getContent());
							viewHolder.tvTime.setText(suppItem.getTime());
							List<RentedexAssociateDocument> ass = suppItem
									.getAssociateDocuments();
							List<RentedexAttachment> att = suppItem
									.getAttachments();
							// A row is clickable when either list has an item. For example, no
							// associated documents but two attachments still count, while two null
							// or empty lists do not.
							if ((ass != null && ass.size() != 0)|| (att != null && att.size() != 0)) {
								viewHolder.att
										.setVisibility(View.VISIBLE);
								viewHolder.llSupp.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															// The supplement is serialized with
															// saveToPropertyList and wrapped into an Intent for
															// the supplement flow screen. OAInterfaceException
															// is caught below and only printed, so a failing tap
															// starts nothing.
															Intent intent = PropertyListUtils
																	.makeCallIntent(
																			"com.rentedex.mobile.android.flow.activity.SuppFlowActivity.RunACTION",
																			suppItem.saveToPropertyList());
															// flow is captured by the listener and read at tap
															// time. getCreator() is dereferenced twice below,
															// for the creator's name and ID.
															intent.putExtra(
																	"title",
																	flow.getTitle());
															intent.putExtra(
																	"creatorName",
																	flow.getCreator()
																			.getName());
															intent.putExtra(
																	"sendDate",
																	flow.getSendDate());
															intent.putExtra(
																	"flowId",
																	flow.getId());
															// The current user's ID comes from the host activity
															// at tap time.
															long userID= baseActivity.getUserID();
															intent.putExtra("userID", userID);//$NON-NLS-1$
															intent.putExtra(
																	"creatID",
																	flow.getCreator()
																			.getId());
															intent.putExtra(
																	"layoutType",
																	0);
															intent.putExtra(
																	"layoutOrigin",
																	0);
															// Started only after all extras are set, so every
															// extra is read from flow and the activity when the
															// tap happens.
															baseActivity
																	.startActivity(intent);
														} catch (OAInterfaceException e) {
															e.printStackTrace();
														}
													}
												});
							} else {
								// INVISIBLE keeps the indicator's space in the row layout. Setting
								// the listener to null removes any listener this view was given
								// earlier.
								viewHolder.att
										.setVisibility(View.INVISIBLE);
								viewHolder.llSupp.setOnClickListener(null);
							}

						}
					});
		}
		// Returns either the adapter just built or the one passed in, so the caller can keep it
		// for the next call.
		return suppAdapter;
	}

	/**
	 * 为关联文档的不同类型关联不同事件
	 * */
	private void showAssDoc(final RentedexAssociateDocument attItem,
			AssAdapter.ViewNameHolder viewHolder) {
		// Each case sets the type label, usually the icon, and a click listener. The four flow
		// states all use the flow icon and call displayFlow with isFlow true and from 5000, which
		// opens the flow by its source ID.
		int state = attItem.getState();
		switch (state) {
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_flow_launched));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							displayFlow(attItem, true, 5000);
						}
					});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Done:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_flow_done));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayFlow(attItem, true, 5000);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Todo:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_flow_todo));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayFlow(attItem, true, 5000);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_witeSend:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_flow_launched));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayFlow(attItem, true, 5000);
				}
			});
			break;
		// Uploaded files get no setImageSource call; setUplodFlieShow sets the icon from the file
		// name's suffix and routes taps through displayAtt.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_file));
			setUplodFlieShow(attItem, viewHolder.v);
			break;
		// Archived flows pass isFlow false, so displayFlow sends the source detail ID as id, with
		// from 3000.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Flow:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_flow));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayFlow(attItem, false, 3000);
				}
			});
			break;
		// The archived item is wrapped in a new RentedexAttachment holding its source detail ID,
		// name and a fixed suffix. When the server type equals A6 it opens with getAttContent
		// (showType 1); otherwise it opens with getOnlineAttContent (showType 0). Only the online
		// branch marks it as HTML.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML://HTML
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML);
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_html));
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RentedexAttachment attItemt = new RentedexAttachment();
							attItemt.setId(attItem.getSourceDetailID());
							attItemt.setTitle(attItem.getName());
							attItemt.setSuffix("HTMl");
							if("A6".equals(baseActivity.getServerType())){
								getAttContent(attItemt , false , false);
							}else{
								getOnlineAttContent(attItemt , true , false);
							}
							
						}
					});
			break;
		// The Word, Excel, WPS and ET cases follow the HTML pattern with their own suffix string,
		// and both branches pass false for the HTML and text flags.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord://WORD
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord);
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_word));
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RentedexAttachment attItemt = new RentedexAttachment();
						attItemt.setId(attItem.getSourceDetailID());
						attItemt.setTitle(attItem.getName());
						attItemt.setSuffix("DOC");
						if("A6".equals(baseActivity.getServerType())){
							getAttContent(attItemt , false , false);
						}else{
							getOnlineAttContent(attItemt , false , false);
						}
				 }
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel://EXCEL
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel);
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_excel));
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RentedexAttachment attItemt = new RentedexAttachment();
						attItemt.setId(attItem.getSourceDetailID());
						attItemt.setTitle(attItem.getName());
						attItemt.setSuffix("XLS");
						if("A6".equals(baseActivity.getServerType())){
							getAttContent(attItemt , false , false);
						}else{
							getOnlineAttContent(attItemt , false , false);
						}
				 }
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS://WPS
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS);
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_wps));
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RentedexAttachment attItemt = new RentedexAttachment();
						attItemt.setId(attItem.getSourceDetailID());
						attItemt.setTitle(attItem.getName());
						attItemt.setSuffix("WPS");
						if("A6".equals(baseActivity.getServerType())){
							getAttContent(attItemt , false , false);
						}else{
							getOnlineAttContent(attItemt , false , false);
						}
				 }
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET://ET
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET);
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_et));
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RentedexAttachment attItemt = new RentedexAttachment();
						attItemt.setId(attItem.getSourceDetailID());
						attItemt.setTitle(attItem.getName());
						attItemt.setSuffix("ET");
						if("A6".equals(baseActivity.getServerType())){
							getAttContent(attItemt , false , false);
						}else{
							getOnlineAttContent(attItemt , false , false);
						}
				 }
			});
			break;
		// Archived official documents open through showDocument with the source detail ID and from
		// 3000.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Document: // 公文
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDocument(attItem, false, 3000);
				}
			});
			break;
		// Plan, conference, discussion and survey items only show a toast when tapped;
		// setImageSource has no case for their states and falls back to the unknown-type icon.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Plan: // 事件类型 计划
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_plan));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Plan);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity, baseActivity.getStringFromResources(R.string.common_uncheckPlanDoc),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Conference: // 事件类型 会议
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_news));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Conference);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity,
							baseActivity.getStringFromResources(R.string.common_uncheckMeetingDoc),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion: // 事件类型 讨论
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_discuss));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity,
							baseActivity.getStringFromResources(R.string.common_uncheckDiscussDoc),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Survey: // 事件类型 调查
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_survey));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Survey);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity,
							baseActivity.getStringFromResources(R.string.common_uncheckSurveyDoc),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		// Bulletins and news both open by the source detail ID, which showBulletin and showNews
		// send as a string.
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin: // 事件类型 公告
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_bulletin));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long sourceID = attItem.getSourceDetailID();
					showBulletin(sourceID);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_News: // 事件类型 新闻
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_news));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_News);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long sourceID = attItem.getSourceDetailID();
					showNews(sourceID);
				}
			});
			break;
		// The four document workflow states share the official-document label and icon and call
		// showDocument with from 8000.
		case RentedexAssociateDocument.C_iAssociateSate_Document_Send:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDocument(attItem, false, 8000);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_Done:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDocument(attItem, false, 8000);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_Todo:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDocument(attItem, false, 8000);
				}
			});
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_witeSend:
			viewHolder.tvSuppType.setText(baseActivity.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDocument(attItem, false, 8000);
				}
			});
			break;
		// States without a case set neither a label nor an icon here; a tap only shows a toast.
		default:
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity,
							baseActivity.getStringFromResources(R.string.common_unexist_data),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}

	}

	/**
	 * 显示附件类型 左边的icon
	 * 
	 * @param attType
	 * @param imgView
	 */
	private void displayAttTypeImg(String attType, ImageView imgView) {
		// Resolves a drawable ID for the suffix through AttachmentUtils and sets it on the given
		// view.
		imgView.setImageResource(AttachmentUtils
				.getAttImageID(attType));
	}

	/**
	 * 显示各种类型的内容
	 * 
	 * @param attItem
	 */
	public void displayAtt(final RentedexAttachment attItem) {
		// getSuffix() is dereferenced with no null check. Upper-casing makes suffixes such as jpg
		// and JPG reach the same branch.
		String suffix = attItem.getSuffix();
		suffix = suffix.toUpperCase();
		AttachmentUtils attUtils= new AttachmentUtils(baseActivity);
		// Types that are not allowed stop here with a warning toast; no branch below runs for
		// them.
		if (attUtils.checkIsAllowShowAtt(suffix)) {// 允许查看的类型
			if (suffix.equals("GIF") || suffix.equals("JPG")
					|| suffix.equals("PNG")) {
				// Images open in the picture viewer in network mode, looked up by the attachment
				// ID.
				Intent intent = new Intent(C_sFlowSend_pictureView);
				intent.putExtra("type", PictureView.C_iDisPictureType_Net);
				intent.putExtra("id", attItem.getId());
				baseActivity.startActivity(intent);
			} else if (suffix.equals("MP3") || suffix.equals("MP4") || suffix.equals("AMR")) {
				// Playback needs the media helper created by an add method; without it the tap
				// does nothing.
				if (videoUtile != null) {
					videoUtile.playMedia(attItem);
				}
			} else if (suffix.equals("HTML") || suffix.equals("HTM")) {
				// The flag pair tells the content viewer the format: HTML files send (true,
				// false), text files (false, true), and any other allowed type (false, false).
				getAttContent(attItem, true, false);
			} else if (suffix.equals("TXT")) {
				getAttContent(attItem, false, true);
			} else {
				getAttContent(attItem,false,false);
			}
		} else {
			Toast.makeText(baseActivity.getApplicationContext(),
					baseActivity.getStringFromResources(R.string.archivie_styleWarn),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 设置关联文档类型图标
	private void setImageSource(ImageView attType, int type){
		// Maps an associated-document state to a drawable. The four flow states all arrive here as
		// Flow_Send and get the flow icon. Any state without a case, such as Plan or Survey, gets
		// the unknown-type icon.
		switch (type) {
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:// 公告
			attType.setImageResource(R.drawable.bulletin_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:// 流程
			attType.setImageResource(R.drawable.flow_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:// 公文
			attType.setImageResource(R.drawable.document_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_News:// 新闻
			attType.setImageResource(R.drawable.news_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
			attType.setImageResource(R.drawable.common_contenttype_unkonwn);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:
			attType.setImageResource(R.drawable.common_contenttype_doc);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:
			attType.setImageResource(R.drawable.common_contenttype_wps);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:
			attType.setImageResource(R.drawable.common_contenttype_et);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:
			attType.setImageResource(R.drawable.common_contenttype_xlsx);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:
			attType.setImageResource(R.drawable.common_contenttype_htm);
			break;
		default:
			attType.setImageResource(R.drawable.common_contenttype_unkonwn);
		    break;
		}
	}
	
	
	/**
	 * isFlow picks which ID goes in id, while archiveID always carries the source ID. For an
	 * archived flow (isFlow false), id is the source detail ID and archiveID is still the source
	 * ID.
	 */
	private void displayFlow(RentedexAssociateDocument assItem,boolean isFlow,int from){
		Intent intent = new Intent(C_sForward_ShowFlow);
		if(isFlow){
			intent.putExtra("id", assItem.getSourceID());
		}else{
			intent.putExtra("id", assItem.getSourceDetailID());
		}
		intent.putExtra("memberID", assItem.getRelMemberID());
		// froms carries the localized related-document label; from carries the numeric code passed
		// by the caller.
		intent.putExtra("froms", baseActivity.getStringFromResources(R.string.common_relatedDoc));
		intent.putExtra("from", from);
		intent.putExtra("archiveID", assItem.getSourceID());
		// Sends whatever assId the last addAssList call stored, or -1 after the two-argument
		// overload.
		intent.putExtra("assId", assId);
		baseActivity.startActivity(intent);
	}
	 

	/**
	 * Every caller in this class passes isDoc false, so id is the source detail ID; archiveID
	 * always holds the source ID.
	 */
	public void showDocument(RentedexAssociateDocument assItem,boolean isDoc,int from) {
		Intent intent = null;
		intent = new Intent(C_sShowDocAction);
		if (isDoc) {
			intent.putExtra("id", assItem.getSourceID());
		} else {
			intent.putExtra("id", assItem.getSourceDetailID());
		}
		intent.putExtra("from", from);
		intent.putExtra("archiveID", assItem.getSourceID());
		// Like displayFlow, this reads the shared assId field at tap time, not a value captured
		// per row.
		intent.putExtra("assId", assId);
		intent.putExtra("currentMemberID", assItem.getRelMemberID());
		baseActivity.startActivity(intent);
	}

	/**
	 * The ID is sent as a string, so 42 is sent as "42".
	 */
	private void showBulletin(long sourceID) {
		Intent in = new Intent(C_sShowBulletinAction);
		in.putExtra("id", sourceID + "");
		baseActivity.startActivity(in);
	}

	/**
	 * Same string conversion of the ID as showBulletin, sent with the news action.
	 */
	private void showNews(long sourceID) {
		Intent in = new Intent(C_sShowNewAction);
		in.putExtra("id", sourceID + "");
		baseActivity.startActivity(in);
	}

	/**
	 * 显示正文附件内容
	 * **/
	private void getAttContent(RentedexAttachment attItem, boolean isHtmlFile,
			boolean isTxTFile) {
		// Sent with showType 1. This variant adds the creation date and the text flag, which the
		// online variant leaves out.
		Intent intent = new Intent(showAttContentActivity);
		intent.putExtra("attid", attItem.getId());
		intent.putExtra("creatData", attItem.getCreateDate());
		intent.putExtra("title", attItem.getTitle());
		intent.putExtra("showType", 1);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("isTxTFile", isTxTFile);
		intent.putExtra("attType", attItem.getSuffix());
		baseActivity.startActivity(intent);
	}
	
	/**
	 * 在线显示正文附件内容
	 * **/
	private void getOnlineAttContent(RentedexAttachment attItem, boolean isHtmlFile,
			boolean isTxTFile) {
		// Sent with showType 0 and without the creation date or text flag, so the receiver finds
		// no isTxTFile extra.
		Intent intent = new Intent(showAttContentActivity);
		intent.putExtra("title", attItem.getTitle());
		intent.putExtra("attid", attItem.getId());
		intent.putExtra("showType", 0);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("attType", attItem.getSuffix());
		baseActivity.startActivity(intent);
	}
	
	/**
	 * 若为上传文件，则显示为附件
	 * */
	private void setUplodFlieShow(final RentedexAssociateDocument assItem,View v){
		String name = assItem.getName();
		// Keeps the text after the last dot, upper-cased, so report.final.pdf gives PDF. A name
		// with no dot gives lastIndexOf -1, and substring(0) keeps the whole name, so README stays
		// README. getName() must be non-null.
		final String suffix = name.substring(name.lastIndexOf(".")+1).toUpperCase();
        // The icon view is found by id inside the row, so the row layout must contain att_type.
        ImageView attType = (ImageView)v.findViewById(R.id.att_type);
        attType.setImageResource(AttachmentUtils.getAttImageID(suffix));
        // The tap builds an attachment from the source detail ID, name and derived suffix and
        // passes it to displayAtt, so the allowed-type check and suffix branching apply.
        v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RentedexAttachment attItem = new RentedexAttachment();
				attItem.setId(assItem.getSourceDetailID());
				attItem.setTitle(assItem.getName());
				attItem.setSuffix(suffix);
				displayAtt(attItem);
			}
		});
	}
}
