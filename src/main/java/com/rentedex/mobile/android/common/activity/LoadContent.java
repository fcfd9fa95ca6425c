/*
 * Fills sections of an expandable list with rows for attachments, associated documents and
 * supplements, and opens the matching screen when a row is tapped. Each add method builds a child
 * adapter and hands it the list. It registers the adapter as a section titled with the item count,
 * then installs a draw callback that paints each row and attaches its click handler. Attachment
 * clicks go through displayAtt. Associated-document clicks go through showAssDocclick, which first
 * offers the item to FitAllDownloadAtt and otherwise dispatches on the document's state to a
 * helper that builds an intent. The fields videoUtile and assId are shared across calls: the add
 * methods write them and the click paths read them later, so a click sees whatever the most recent
 * add call stored.
 */
package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.AssAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.AttAdapter;
import com.rentedex.mobile.android.common.attachment.adapter.SuppAdapter;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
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
 * 公共数据展示：附件、关联文档、补充正文的列表填充与点击处理。
 * 各模块使用时将SABaseActivity传进来。
 */
public class LoadContent {

	/**
	 * Activity passed in by the owning module. Every adapter, resource string, list colour, toast
	 * and started intent in this class goes through it.
	 */
	private SABaseActivity baseActivity;

	public LoadContent(SABaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void addContent(SABaseActivity context,
			SaBaseExpandableListView listView, RentedexContent content) {
	}

	/**
	 * Action strings for implicit intents. Each must match an action the target activity declares,
	 * or startActivity finds no receiver.
	 */
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
	private static final String C_sShowDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
	private static final String C_sShowBulletinAction = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private static final String C_sShowNewAction = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";

	private static final String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";

	/**
	 * Not final, unlike the other action strings. displayAtt uses it as the picture viewer action
	 * for GIF, JPG and PNG attachments.
	 */
	private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";

	/**
	 * Re-created by each add method. displayAtt plays MP3, MP4 and AMR attachments through it, and
	 * skips playback when no add method has run yet and the field is still null.
	 */
	private VideoUtile videoUtile;

	/**
	 * Written only by addAssList (the two-argument overload passes -1). displayFlow and
	 * showDocument send it as the "assId" extra, so it holds 0 until addAssList runs and then
	 * keeps the last value stored.
	 */
	private long assId;

	/**
	 * A section is always added, even for a null list, which gives the title "附件(0)". A list of
	 * three attachments gives "附件(3)".
	 */
	public void addAttList(List<RentedexAttachment> listAtt,
			SaBaseExpandableListAdapter baseAdapter) {
		AttAdapter attAdapter = new AttAdapter(baseActivity);
		videoUtile = new VideoUtile(baseActivity);
		attAdapter.addListData(listAtt);
		if (listAtt == null) {
			baseAdapter.addSection("附件(" + 0 + ")", attAdapter);
		} else {
			baseAdapter.addSection("附件(" + listAtt.size() + ")", attAdapter);
		}
		// The callback runs once per row as the list draws it. It colours the row by index, fills
		// the title, size and type icon, and then picks the click behaviour.
		attAdapter.setDrawViewEx(new AttAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final RentedexAttachment attItem,
					AttAdapter.ViewNameHolder viewHolder, int aIndex) {

				baseActivity.setListColor(viewHolder.v, aIndex);
				viewHolder.tvAttTitle.setText(attItem.getTitle());

				// Integer division picks the unit and truncates. For 900 bytes, 900/1024 is 0, so
				// the row shows "900B". For 5000 bytes, 5000/1024 is 4, so it shows "4KB".
				long size = attItem.getSize();
				if (size / 1024 < 1) {
					viewHolder.tvAttSize
							.setText(baseActivity
									.getStringFromResources(R.string.common_size)
									+ size + "B");
				} else {
					viewHolder.tvAttSize
							.setText(baseActivity
									.getStringFromResources(R.string.common_size)
									+ size / 1024 + "KB");
				}
				displayAttTypeImg(attItem.getSuffix(), viewHolder.imgAttType);

				// Both branches set a listener. A view drawn again for another item therefore
				// never keeps the handler of the item drawn before it.
				if (attItem.isExist()) {
					viewHolder.v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							displayAtt(attItem);
						}
					});

				} else {
					viewHolder.v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(
									baseActivity.getApplicationContext(),
									baseActivity
											.getStringFromResources(R.string.common_unexist_file),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Same rows as addAttList, but built on the generic TArrayListAdapter with the att_list_item
	 * layout. Unlike addAttList, a null list adds no section at all.
	 */
	public void addAttTArrList(List<RentedexAttachment> listAtt,
			SaBaseExpandableListAdapter baseAdapter) {
		TArrayListAdapter<RentedexAttachment> attAdapter = new TArrayListAdapter<RentedexAttachment>(
				baseActivity);
		attAdapter.setLayout(R.layout.att_list_item);

		videoUtile = new VideoUtile(baseActivity);
		attAdapter.addListData(listAtt);
		if (listAtt != null) {
			baseAdapter.addSection("附件(" + listAtt.size() + ")", attAdapter);
		}
		attAdapter
				.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexAttachment>() {

					@Override
					public void OnDrawViewEx(Context aContext,
							final RentedexAttachment attItem, ViewGropMap view,
							int aIndex) {
						// Views are looked up by id in the layout set above, so att_type, att_siz,
						// att_title and content must all exist in att_list_item.
						ImageView imgAttType = (ImageView) view
								.getView(R.id.att_type);
						TextView tvAttSize = (TextView) view
								.getView(R.id.att_siz);
						TextView tvAttTitle = (TextView) view
								.getView(R.id.att_title);

						// The content view is the whole row. It gets both the alternating colour
						// and the click listener.
						View v = view.getView(R.id.content);
						baseActivity.setListColor(v, aIndex);
						tvAttTitle.setText(attItem.getTitle());

						long size = attItem.getSize();
						if (size / 1024 < 1) {
							tvAttSize
									.setText(baseActivity
											.getStringFromResources(R.string.common_size)
											+ size + "B");
						} else {
							tvAttSize
									.setText(baseActivity
											.getStringFromResources(R.string.common_size)
											+ size / 1024 + "KB");
						}
						displayAttTypeImg(attItem.getSuffix(), imgAttType);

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
											baseActivity
													.getApplicationContext(),
											baseActivity
													.getStringFromResources(R.string.common_unexist_file),
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
	}

	public void addAssList(List<RentedexAssociateDocument> listAtt,
			SaBaseExpandableListAdapter baseAdapter) {
		// Passes -1 as the associated id. displayFlow and showDocument later send this value as
		// "assId".
		addAssList(listAtt, -1, baseAdapter);
	}

	public void addAssList(List<RentedexAssociateDocument> listAtt, long assId,
			SaBaseExpandableListAdapter baseAdapter) {
		// Overwrites any earlier value. The id is shared by every row of every associated-document
		// section built by this instance.
		this.assId = assId;
		AssAdapter attAdapter = new AssAdapter(baseActivity);
		videoUtile = new VideoUtile(baseActivity);
		attAdapter.addListData(listAtt);
		if (listAtt == null) {
			baseAdapter.addSection("关联文档(" + 0 + ")", attAdapter);
		} else
			baseAdapter.addSection(
					"关联文档(" + listAtt.size() + ")", attAdapter);
		// Each row shows the document name. showAssDoc then sets the state label, the icon and the
		// click handler on the row view.
		attAdapter.setDrawViewEx(new AssAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final RentedexAssociateDocument attItem,
					AssAdapter.ViewNameHolder viewHolder, int aIndex) {
				baseActivity.setListColor(viewHolder.v, aIndex);

				viewHolder.tvSuppTitle.setText(attItem.getName());

				showAssDoc(attItem, viewHolder.tvSuppType,
						viewHolder.imgAttType, viewHolder.v);
			}
		});
	}

	/**
	 * TArrayListAdapter variant using the common_assdoc_items layout. It does not touch assId, so
	 * clicks send whatever addAssList last stored. A null list adds no section.
	 */
	public void addTArrAssList(List<RentedexAssociateDocument> listAtt,
			SaBaseExpandableListAdapter baseAdapter) {
		TArrayListAdapter<RentedexAssociateDocument> attAdapter = new TArrayListAdapter<RentedexAssociateDocument>(
				baseActivity);
		attAdapter.setLayout(R.layout.common_assdoc_items);
		videoUtile = new VideoUtile(baseActivity);
		attAdapter.addListData(listAtt);
		if (listAtt != null) {
			baseAdapter.addSection("关联文档(" + listAtt.size() + ")", attAdapter);
		}
		attAdapter
				.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexAssociateDocument>() {

					@Override
					public void OnDrawViewEx(Context aContext,
							final RentedexAssociateDocument templateItem,
							ViewGropMap view, int aIndex) {
						// ll_ass serves both as the coloured row and as the view that receives the
						// click listener in showAssDoc.
						baseActivity.setListColor(
								(LinearLayout) view.getView(R.id.ll_ass),
								aIndex);
						final TextView tvSuppType = (TextView) view
								.getView(R.id.tv_Doc_Size_Type);
						((TextView) view.getView(R.id.tv_assDoc_title))
								.setText(templateItem.getName());
						final ImageView imgAttType = (ImageView) view
								.getView(R.id.att_type);
						showAssDoc(templateItem, tvSuppType, imgAttType,
								view.getView(R.id.ll_ass));
					}
				});
	}

	/**
	 * 补充正文模块添加数据，只有传入的suppAdapter为空时才新建并加入列表，
	 * 返回当前使用的adapter
	 * 
	 * @param listSupp
	 * @param baseAdapter
	 * @param suppAdapter
	 * @param flow
	 * @return
	 */
	public SuppAdapter addSuppList(List<RentedexSupplementInformation> listSupp,
			SaBaseExpandableListAdapter baseAdapter, SuppAdapter suppAdapter,
			RentedexFlow flow) {

		// Reuse rule: a non-null suppAdapter is returned untouched and listSupp is ignored.
		// Callers can pass back the previous return value so the supplement section is never added
		// twice.
		if (suppAdapter == null) {
			suppAdapter = new SuppAdapter(baseActivity);
			suppAdapter.addListData(listSupp);
			if (listSupp == null) {
				baseAdapter.addSection("补充正文(" + 0 + ")", suppAdapter);
			} else
				baseAdapter.addSection(
						"补充正文(" + listSupp.size() + ")", suppAdapter);
			suppAdapter
					.setDrawViewEx(new SuppAdapter.IOnDrawViewEx() {

						@Override
						public void OnDrawViewEx(Context aContext,
								final RentedexSupplementInformation suppItem,
								SuppAdapter.ViewNameHolder viewHolder,
								int aIndex) {

							baseActivity.setListColor(viewHolder.llSupp,
									aIndex);
							// Assumes every supplement's content is a RentedexPlainContent; any
							// other type throws ClassCastException while the row is drawn.
							viewHolder.tvContent
									.setText(((RentedexPlainContent) suppItem
											.getContent()).getContent());
							viewHolder.tvTime.setText(suppItem.getTime());

							List<RentedexAssociateDocument> ass = suppItem
									.getAssociateDocuments();
							List<RentedexAttachment> att = suppItem
									.getAttachments();

							// A null list counts as empty. The indicator is shown and the row made
							// clickable only when the supplement has at least one associated
							// document or attachment. Passing null clears a handler left from an
							// earlier draw.
							if ((ass == null || ass.size() == 0)
									&& (att == null || att.size() == 0)) {
								viewHolder.att.setVisibility(View.INVISIBLE);
								viewHolder.llSupp.setOnClickListener(null);
							} else {
								viewHolder.att.setVisibility(View.VISIBLE);
								viewHolder.llSupp.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {
													// saveToPropertyList can throw OAInterfaceException.
													// In that case the stack trace is printed and no
													// screen opens. The extras below are read from flow
													// at click time, so flow and its creator must be
													// non-null when the row is tapped.
													Intent intent = PropertyListUtils
															.makeCallIntent(
																	"com.rentedex.mobile.android.flow.activity.SuppFlowActivity.RunACTION",
																	suppItem.saveToPropertyList());
													intent.putExtra("title",
															flow.getTitle());
													intent.putExtra(
															"creatorName",
															flow.getCreator()
																	.getName());
													intent.putExtra(
															"sendDate",
															flow.getSendDate());
													intent.putExtra("flowId",
															flow.getId());
													long userID = baseActivity
															.getUserID();
													intent.putExtra("userID",
															userID);
													intent.putExtra("creatID",
															flow.getCreator()
																	.getId());
													// layoutType and layoutOrigin are always sent as 0
													// from this path.
													intent.putExtra(
															"layoutType", 0);
													intent.putExtra(
															"layoutOrigin", 0);
													baseActivity
															.startActivity(intent);
												} catch (OAInterfaceException e) {
													e.printStackTrace();
												}
											}
										});
							}

						}

					});
		}
		return suppAdapter;
	}

	/*
	 * 按关联文档状态设置类型文字和图标
	 */
	private void setTextAndImage(TextView tvSuppType, ImageView imgAttType,
			int state, String name) {
		// Maps a document state to its label and icon. All flow states use the flow icon, and the
		// waiting-to-send state reuses the launched label. The four Document_* states share the
		// official-document label and icon. Conference shows the news label. Plan, Conference,
		// Discussion and Survey fall to the default icon in setImageSource. Any state not listed
		// leaves both the text and the icon unchanged.
		switch (state) {
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_flow_launched));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Done:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_flow_done));

			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Todo:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_flow_todo));

			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Flow_witeSend:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_flow_launched));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

			break;

		case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
			// The suffix is the text after the last dot, upper-cased: "report.final.pdf" gives
			// "PDF". With no dot, lastIndexOf returns -1 and substring(0) keeps the whole name, so
			// "readme" gives "README". name must be non-null here.
			String suffix = name.substring(name.lastIndexOf(".") + 1)
					.toUpperCase();
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_file));
			imgAttType.setImageResource(AttachmentUtils
					.getAttImageID(suffix));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Flow:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_flow));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML);

			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_html));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord);

			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_word));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel);
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_excel));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS);
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_wps));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET);
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_et));
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Plan:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_plan));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Plan);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Conference:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_news));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Conference);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_discuss));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Survey:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_survey));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Survey);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_bulletin));

			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_News:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_news));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_News);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_Send:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_Done:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_Todo:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Document_witeSend:
			tvSuppType.setText(baseActivity
					.getStringFromResources(R.string.common_doc_officialDoc));
			setImageSource(imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
			break;
		default:
			break;
		}
	}

	/*
	 * 显示关联文档的类型并设置点击打开
	 */
	private void showAssDoc(final RentedexAssociateDocument attItem,
			final TextView tvSuppType, final ImageView imgAttType, View v) {
		// The label and icon are set at draw time. The click handler receives the item itself and
		// re-reads its state when tapped.
		int state = attItem.getState();
		setTextAndImage(tvSuppType, imgAttType, state, attItem.getName());
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are delegated to showAssDocclick, which opens the document or shows a
				// message according to its state.
				showAssDocclick(attItem, tvSuppType, imgAttType, tvSuppType);
			}
		});
	}

	private void showAssDocclick(final RentedexAssociateDocument attItem,
			final TextView tvSuppType, final ImageView imgAttType, View v) {
		int state = attItem.getState();
		// FitAllDownloadAtt gets the first chance at the item. When transform returns true,
		// nothing else happens. Only a false result falls through to the state switch.
		FitAllDownloadAtt fit = new FitAllDownloadAtt();
		if (fit.transform(baseActivity, attItem)) {
		} else {
			switch (state) {
			case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:
				// Flow states open the flow viewer with isFlow true, which sends sourceID as "id",
				// and "from" set to 5000. The archived-flow state below uses sourceDetailID and
				// 3000 instead.
				displayFlow(attItem, true, 5000);

				break;
			case RentedexAssociateDocument.C_iAssociateSate_Flow_Done:
				displayFlow(attItem, true, 5000);

				break;
			case RentedexAssociateDocument.C_iAssociateSate_Flow_Todo:
				displayFlow(attItem, true, 5000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Flow_witeSend:
				displayFlow(attItem, true, 5000);
				break;

			case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
				// Tapping an uploaded file only resets its label here. This switch opens nothing
				// for that state.
				tvSuppType.setText(baseActivity
						.getStringFromResources(R.string.common_doc_file));
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Flow:
				displayFlow(attItem, false, 3000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:
				// The associated document is wrapped as a RentedexAttachment whose id is the
				// sourceDetailID, so it can go through the attachment viewer.
				RentedexAttachment attItemt2 = new RentedexAttachment();
				attItemt2.setId(attItem.getSourceDetailID());
				attItemt2.setTitle(attItem.getName());
				attItemt2.setSuffix("HTMl");

				// Only the server type decides the viewer: "A6" goes to getAttContent (showType
				// 1), any other value to getOnlineAttContent (showType 0). For HTML, isHtmlFile is
				// true only on the online path.
				if ("A6".equals(baseActivity.getServerType())) {

					getAttContent(attItemt2, false, false);

				} else {
					getOnlineAttContent(attItemt2, true, false);

				}
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:
				// Word, Excel, WPS and ET follow the same pattern as HTML, each with its own
				// suffix and isHtmlFile false on both paths.
				RentedexAttachment attItemt3 = new RentedexAttachment();
				attItemt3.setId(attItem.getSourceDetailID());
				attItemt3.setTitle(attItem.getName());
				attItemt3.setSuffix("DOC");
				if ("A6".equals(baseActivity.getServerType())) {

					getAttContent(attItemt3, false, false);

				} else {
					getOnlineAttContent(attItemt3, false, false);
				}
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:
				RentedexAttachment attItemt1 = new RentedexAttachment();
				attItemt1.setId(attItem.getSourceDetailID());
				attItemt1.setTitle(attItem.getName());
				attItemt1.setSuffix("XLS");
				if ("A6".equals(baseActivity.getServerType())) {

					getAttContent(attItemt1, false, false);

				} else {
					getOnlineAttContent(attItemt1, false, false);
				}
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:
				RentedexAttachment attItemt4 = new RentedexAttachment();
				attItemt4.setId(attItem.getSourceDetailID());
				attItemt4.setTitle(attItem.getName());
				attItemt4.setSuffix("WPS");
				if ("A6".equals(baseActivity.getServerType())) {

					getAttContent(attItemt4, false, false);

				} else {
					getOnlineAttContent(attItemt4, false, false);
				}
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:
				RentedexAttachment attItemt = new RentedexAttachment();
				attItemt.setId(attItem.getSourceDetailID());
				attItemt.setTitle(attItem.getName());
				attItemt.setSuffix("ET");
				if ("A6".equals(baseActivity.getServerType())) {

					getAttContent(attItemt, false, false);

				} else {
					getOnlineAttContent(attItemt, false, false);
				}
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:
				// Archived official documents open with sourceDetailID as "id" and "from" 3000.
				// The Document_* states further down open with 8000.
				showDocument(attItem, false, 3000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Plan:
				// Plan, conference, discussion and survey documents cannot be opened here. Each
				// shows its own toast instead.
				Toast.makeText(baseActivity,
						baseActivity.getStringFromResources(R.string.common_uncheckPlanDoc),
						Toast.LENGTH_SHORT).show();
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Conference:
				Toast.makeText(baseActivity,
						baseActivity.getStringFromResources(R.string.common_uncheckMeetingDoc),
						Toast.LENGTH_SHORT).show();
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion:
				Toast.makeText(baseActivity,
						baseActivity.getStringFromResources(R.string.common_uncheckDiscussDoc),
						Toast.LENGTH_SHORT).show();
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Survey:
				Toast.makeText(baseActivity,
						baseActivity.getStringFromResources(R.string.common_uncheckSurveyDoc),
						Toast.LENGTH_SHORT).show();
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:

				// Bulletins and news are opened by sourceDetailID. The helpers send it as a String
				// extra.
				long sourceID = attItem.getSourceDetailID();
				showBulletin(sourceID);

				break;
			case RentedexAssociateDocument.C_iAssociateSate_Archive_News:

				long sourceID1 = attItem.getSourceDetailID();
				showNews(sourceID1);

				break;
			case RentedexAssociateDocument.C_iAssociateSate_Document_Send:
				showDocument(attItem, false, 8000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Document_Done:
				showDocument(attItem, false, 8000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Document_Todo:
				showDocument(attItem, false, 8000);
				break;
			case RentedexAssociateDocument.C_iAssociateSate_Document_witeSend:
				showDocument(attItem, false, 8000);
				break;

			default:
				// Any state without a case, including unknown values, only shows the missing-data
				// toast.
				Toast.makeText(baseActivity, baseActivity.getStringFromResources(R.string.common_unexist_data),
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}

	/**
	 * The icon is chosen by AttachmentUtils from the file suffix.
	 */
	private void displayAttTypeImg(String suffix, ImageView imgView) {
		imgView.setImageResource(AttachmentUtils.getAttImageID(suffix));
	}

	/**
	 * 按附件类型打开对应的查看界面，不允许查看的类型给出提示
	 * 
	 * @param attItem
	 */
	public void displayAtt(final RentedexAttachment attItem) {
		// FitAllDownloadAtt is tried first. Only when it returns false is the suffix examined, so
		// getSuffix must be non-null on that path.
		FitAllDownloadAtt fit = new FitAllDownloadAtt();
		if (fit.transform(baseActivity, attItem)) {
		} else {
			// 判断附件类型条转
			String suffix = attItem.getSuffix();
			AttachmentUtils attUtils = new AttachmentUtils(baseActivity);
			// The suffix is upper-cased before every comparison, so "jpg" and "Jpg" both match
			// "JPG".
			suffix = suffix.toUpperCase();
			// Suffixes rejected by checkIsAllowShowAtt open nothing and only show the style
			// warning toast.
			if (attUtils.checkIsAllowShowAtt(suffix)) {
				{
					// Routing by suffix: images go to the picture viewer as a network picture
					// keyed by id, and audio/video to videoUtile. HTML/HTM set isHtmlFile, TXT
					// sets isTxTFile, and anything else goes to the viewer with both flags false.
					// For example, "htm" becomes "HTM" and calls getAttContent(item, true, false).
					if (suffix.equals("GIF") || suffix.equals("JPG")
							|| suffix.equals("PNG")) {

						Intent intent = new Intent(C_sFlowSend_pictureView);
						intent.putExtra("type",
								PictureView.C_iDisPictureType_Net);
						intent.putExtra("id", attItem.getId());
						baseActivity.startActivity(intent);

					} else if (suffix.equals("MP3") || suffix.equals("MP4")
							|| suffix.equals("AMR")) {
						if (videoUtile != null) {
							videoUtile.playMedia(attItem);
						}
					} else if (suffix.equals("HTML") || suffix.equals("HTM")) {
						getAttContent(attItem, true, false);
					} else if (suffix.equals("TXT")) {
						getAttContent(attItem, false, true);
					} else {
						getAttContent(attItem, false, false);
					}
				}
			} else {
				Toast.makeText(baseActivity.getApplicationContext(), baseActivity
						.getStringFromResources(R.string.archivie_styleWarn),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the listed state constants have their own drawable, and everything else gets the
	 * unknown-type icon. Callers pass Flow_Send for every flow state, and Archive_Document for
	 * every official-document state, so those groups share an icon.
	 */
	private void setImageSource(ImageView attType, int type) {

		switch (type) {
		case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:
			attType.setImageResource(R.drawable.flow_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
			attType.setImageResource(R.drawable.common_contenttype_unkonwn);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:
			attType.setImageResource(R.drawable.common_contenttype_htm);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:
			attType.setImageResource(R.drawable.common_contenttype_doc);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:
			attType.setImageResource(R.drawable.common_contenttype_xlsx);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:
			attType.setImageResource(R.drawable.common_contenttype_wps);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:
			attType.setImageResource(R.drawable.common_contenttype_et);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:
			attType.setImageResource(R.drawable.document_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:
			attType.setImageResource(R.drawable.bulletin_content);
			break;
		case RentedexAssociateDocument.C_iAssociateSate_Archive_News:
			attType.setImageResource(R.drawable.news_content);
			break;
		default:
			attType.setImageResource(R.drawable.common_contenttype_unkonwn);
			break;
		}
	}

	/**
	 * 打开流程查看界面，isFlow为真时使用sourceID，否则使用sourceDetailID
	 * 
	 * @param assItem
	 */
	private void displayFlow(RentedexAssociateDocument assItem, boolean isFlow,
			int from) {
		// The "id" extra comes from sourceID when isFlow is true, otherwise from sourceDetailID.
		// "archiveID" is always sourceID. "from" is the code chosen by the caller (5000 or 3000).
		Intent intent = new Intent(C_sForward_ShowFlow);
		if (isFlow) {
			intent.putExtra("id", assItem.getSourceID());
		} else {
			intent.putExtra("id", assItem.getSourceDetailID());
		}
		intent.putExtra("memberID", assItem.getRelMemberID());
		intent.putExtra("froms", baseActivity
				.getStringFromResources(R.string.common_relatedDoc));
		intent.putExtra("from", from);
		intent.putExtra("archiveID", assItem.getSourceID());
		intent.putExtra("assId", assId);
		baseActivity.startActivity(intent);
	}

	/**
	 * 打开公文查看界面
	 * 
	 * @param assItem
	 * @param from
	 */
	public void showDocument(RentedexAssociateDocument assItem, boolean isDoc,
			int from) {
		// isDoc true would send sourceID as "id". Every call in this class passes false, so
		// sourceDetailID is used, and sourceID travels only as "archiveID".
		Intent intent = new Intent(C_sShowDocAction);
		if (isDoc) {
			intent.putExtra("id", assItem.getSourceID());
		} else {
			intent.putExtra("id", assItem.getSourceDetailID());
		}
		intent.putExtra("from", from);
		intent.putExtra("archiveID", assItem.getSourceID());
		intent.putExtra("assId", assId);
		intent.putExtra("currentMemberID", assItem.getRelMemberID());
		baseActivity.startActivity(intent);
	}

	private void showBulletin(long sourceId) {
		Intent in = new Intent(C_sShowBulletinAction);
		// The id is sent as a String, so 42 becomes "42". The receiving screen must read it as a
		// string extra, not a long.
		in.putExtra("id", sourceId + "");
		baseActivity.startActivity(in);
	}

	private void showNews(long sourceId) {
		Intent in = new Intent(C_sShowNewAction);
		in.putExtra("id", sourceId + "");
		baseActivity.startActivity(in);
	}

	/**
	 * 展示附件或者关联文档文件（showType为1）
	 * 
	 * @param attItem
	 */
	private void getAttContent(RentedexAttachment attItem, boolean isHtmlFile,
			boolean isTxTFile) {
		// Offline display with showType 1. Unlike getOnlineAttContent, it also sends the creation
		// date and the isTxTFile flag.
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
	 * 在线展示附件或者关联文档文件（showType为0）
	 * 
	 * @param attItem
	 */
	private void getOnlineAttContent(RentedexAttachment attItem,
			boolean isHtmlFile, boolean isTxTFile) {
		// Online display with showType 0. It sends no creation date and no isTxTFile extra.
		Intent intent = new Intent(showAttContentActivity);
		intent.putExtra("title", attItem.getTitle());
		intent.putExtra("attid", attItem.getId());
		intent.putExtra("showType", 0);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("attType", attItem.getSuffix());
		baseActivity.startActivity(intent);
	}

	/**
	 * 按文件后缀设置图标，并设置点击打开附件
	 * 
	 * @param assItem
	 * @param v
	 */
	private void setUplodFlieShow(final RentedexAssociateDocument assItem, View v) {
		// Derives the suffix from the name with the same last-dot rule as setTextAndImage and
		// looks up the icon in the att_type child of v. A click wraps the document as an
		// attachment keyed by sourceDetailID, so displayAtt's suffix routing picks the viewer.
		String name = assItem.getName();
		final String suffix = name.substring(name.lastIndexOf(".") + 1)
				.toUpperCase();
		ImageView attType = (ImageView) v.findViewById(R.id.att_type);
		attType.setImageResource(AttachmentUtils
				.getAttImageID(suffix));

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
