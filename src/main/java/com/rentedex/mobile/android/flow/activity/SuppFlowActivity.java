/*
 * Shows a single supplementary note, or a single flow-handling opinion, in an expandable list,
 * decoding the item from the launching Intent's extras. onCreate reads layoutOrigin, then
 * initResData picks the entity type from the "layoutType" extra and fills contentEntity,
 * contentBar and the attachment and associated-document lists. onCreate then appends sections in
 * display order: the main content (SuppAdapter or FlowOpinionsAdapter), attachments, document
 * field attachments and associated documents. Finally it fills the header from further extras,
 * with the sender photo popup enabled only for flow origin.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.document.adapter.DocumentAttAdapter;
import com.rentedex.mobile.android.flow.adapter.FlowOpinionsAdapter;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentFildValueAtt;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Intent extras "layoutType", "layoutOrigin", "title", "creatorName", "sendDate" and "creatID"
 * drive everything shown; the item itself is read through PropertyListUtils.getCallParameters.
 */
public class SuppFlowActivity extends SABaseActivity {
	/**
	 * Values of the "layoutType" extra; any other value, including the default -1, leaves
	 * contentBar and every list null, so no section is added at all.
	 */
	public static final int C_iSuppFlowLayout = 0;// 补充说明分页布局
	public static final int C_iOpinionDocLayout = 1;// 意见附言或文档节点权限分页布局
	/**
	 * Values of the "layoutOrigin" extra; only C_ifromDoc differs in behaviour, by leaving the
	 * header photo without a click handler.
	 */
	public static final int C_ifromFlow = 0;// 从流程列表点击意见或文档改变流程节点权限列表即相应事件处理和布局
	public static final int C_ifromDoc = 1;// 从文档界面点击意见或文档

	private LoadContent loadContent;
	private SaBaseExpandableListView elListview;
	private SaBaseExpandableListAdapter elAdapter;
	public static final String action = "com.rentedex.mobile.android.flow.activity.SuppFlowActivity.RunACTION";

	/* 补充说明 */
	private RentedexSupplementInformation supp;
	private List<RentedexAttachment> attachmentList;
	private List<RentedexAssociateDocument> associateDocList;
	private String contentBar;
	/**
	 * Filled by initResData for both layout types, but only SuppAdapter reads it; the opinion
	 * layout renders docOpinion directly.
	 */
	private ContentEntity contentEntity;

	private List<RentedexDocumentFildValueAtt> docFildValueAttList;

	/**
	 * Set only for C_iOpinionDocLayout, where it becomes the single row of opinionAdapter.
	 */
	private RentedexFlowHandleOpinion docOpinion;// 文档节点权限意见
	private int layoutType;// 布局类型
	// 当文档打开流程时辨别界面是文档开启还是流程开启
	private int layoutOrigin;

	/**
	 * Plain holder for the text and time shown by SuppAdapter; content may stay null if decoding
	 * fails.
	 */
	class ContentEntity {
		private String content;
		private String time;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flow_supp);
		elAdapter = new SaBaseExpandableListAdapter(this);
		loadContent = new LoadContent(this);
		elListview = (SaBaseExpandableListView) findViewById(R.id.flw_opinion_lst_subOpinion);
		// Missing extra means C_ifromFlow, so the header popup is enabled by default.
		layoutOrigin = getIntent().getIntExtra("layoutOrigin", C_ifromFlow);
		// Must run before the layoutType checks below, which read layoutType, contentBar,
		// contentEntity and the lists it sets.
		initResData();
		setLinearLayoutOnClick(R.id.ll_back,
				getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_context,
				getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_doc_opinion_att,
				getDefaultViewOnClickListenter());
		if (layoutType == C_iSuppFlowLayout) {
			SuppAdapter suppAdapter = new SuppAdapter(this);
			suppAdapter.add(contentEntity);
			elAdapter.addSection(contentBar, suppAdapter);
		} else if (layoutType == C_iOpinionDocLayout) {
			// 创建适配器
			opinionAdapter = new FlowOpinionsAdapter(this);
			// 添加数据
			opinionAdapter.add(docOpinion);
			// 设置视图效果
			opinionAdapter
					.setDrawViewEx(new FlowOpinionsAdapter.IOnDrawViewEx() {
						// Called per row to bind the opinion's fields and then colour the row by
						// its index.
						public void OnDrawViewEx(Context aContext,
								RentedexFlowHandleOpinion opinion,
								FlowOpinionsAdapter.ViewNameHolder viewHolder, int aIndex) {
							showFlowOpinionItem(opinion, viewHolder);
							setListColor(viewHolder.v, aIndex);
						}
					});
			elAdapter.addSection(contentBar, opinionAdapter);
		}
		// Sections are added in this order, and that order is the order they appear on screen;
		// empty or null lists add no section.
		if (attachmentList != null && attachmentList.size() != 0) {
			loadContent.addAttList(attachmentList, elAdapter);
		}

		if (docFildValueAttList != null && docFildValueAttList.size() != 0) {
			DocumentAttAdapter attAdapter = new DocumentAttAdapter(this);
			attAdapter.addListData(docFildValueAttList);
			// Header is the flow_attBracket string followed by the count and ")", e.g. three
			// entries give that string plus "3)".
			elAdapter.addSection(
					getStringFromResources(R.string.flow_attBracket)
							+ docFildValueAttList.size() + ")", attAdapter);
		}
		if (associateDocList != null && associateDocList.size() != 0) {
			loadContent.addAssList(associateDocList, elAdapter);
		}
		elListview.setAdapter(elAdapter);
		elListview.ExpAllGrop();
		// /补充说明标题栏赋值
		diaplayTitleBar();
	}

	/**
	 * Only ll_back is acted on, by closing the screen; the other ids registered in onCreate fall
	 * through to default with no action.
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created only in the opinion layout, so it stays null for the supplement layout.
	 */
	FlowOpinionsAdapter opinionAdapter;

	/**
	 * Header text comes straight from the extras; a missing one yields null text, and a missing
	 * "creatID" yields -1.
	 */
	private void diaplayTitleBar() {

		final PopWindowForPhoto pop = new PopWindowForPhoto(this);
		((TextView) findViewById(R.id.bulletin_title)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.bulletin_issuer_name)).setText(getIntent().getStringExtra("creatorName"));
		((TextView) findViewById(R.id.bulletin_issueDate)).setText(getIntent()
				.getStringExtra("sendDate"));
		AsyncImageView ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);

		// The long id is turned into a string by concatenation, e.g. 42 becomes "42", and that
		// string is what the image view loads by.
		ivPhonoe.setUrl(getIntent().getLongExtra("creatID", -1) + "");
		View view = findViewById(R.id.rl_node_bg);
		// Opened from a document, the header photo gets no popup; from a flow, tapping it shows
		// the creator's photo popup anchored at flw_opinion_linear_top.
		if (layoutOrigin != C_ifromDoc) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pop.setPhotoPopwindow(
							getIntent().getLongExtra("creatID", -1),
							R.id.flw_opinion_linear_top, v);
				}
			});
		}
	}

	/**
	 * 初始话数据
	 * */
	private void initResData() {
		contentEntity = new ContentEntity();
		// Default -1 falls to the switch default, leaving every field null.
		layoutType = getIntent().getIntExtra("layoutType", -1);
		// An OAInterfaceException is only printed; fields assigned before the failure keep their
		// values, so contentBar is already set and a section header still appears.
		try {
			switch (layoutType) {
			case C_iSuppFlowLayout:
				contentBar = getString(R.string.flow_supplyContent);
				supp = new RentedexSupplementInformation();
				// The entity is populated from the Intent's call parameters; a decoding failure
				// jumps to the catch before content, time and lists are copied.
				supp.loadFromPropertyList(PropertyListUtils
						.getCallParameters(getIntent()));
				// Supplement content must be RentedexPlainContent. Any other type throws
				// ClassCastException, which this catch does not handle.
				contentEntity.setContent(((RentedexPlainContent) supp.getContent()).getContent());
				contentEntity.setTime(supp.getTime());
				attachmentList = supp.getAttachments();
				associateDocList = supp.getAssociateDocuments();
				break;
			case C_iOpinionDocLayout:
				contentBar = getString(R.string.flow_opinions_reples);
				docOpinion = new RentedexFlowHandleOpinion();
				docOpinion.loadFromPropertyList(PropertyListUtils
						.getCallParameters(getIntent()));
				// An opinion's content is a plain string, unlike a supplement's, which needs the
				// cast above.
				contentEntity.setContent(docOpinion.getContent());
				contentEntity.setTime(docOpinion.getTime());
				attachmentList = docOpinion.getAttachments();
				associateDocList = docOpinion.getAssociateDocuments();
				break;
			default:
				break;
			}
		} catch (OAInterfaceException e) {

			e.printStackTrace();
		}

	}

	/* 设置流程意见数据 */
	private void showFlowOpinionItem(RentedexFlowHandleOpinion opinion,
			FlowOpinionsAdapter.ViewNameHolder viewHolder) {
		// A lone opinion is shown without its attachment and reply indicators or the reply button,
		// since attachments are listed as their own sections.
		viewHolder.imHasAtt.setVisibility(View.INVISIBLE);
		viewHolder.imHasReplys.setVisibility(View.INVISIBLE);
		viewHolder.tvReAtuu.setText(StringUtils.getAttuoSting(
				opinion.getAttitude(), this));
		viewHolder.tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(
				this, opinion.getHandler()));
		// Newlines become <br> before Html.fromHtml so they survive parsing; fromHtml's output
		// newlines are then turned back into <br> so the second fromHtml below keeps them, e.g.
		// "a\nb" becomes "a<br>b", parses to "a\nb", then becomes "a<br>b" again.
		String content = opinion.getContent().replaceAll("\\n", "<br>");
		content = Html.fromHtml(content).toString().replaceAll("\\n", "<br>");
		// 隐藏标识
		String contentS = "";
		int hiddenType = opinion.getOpinionHiddenType();
		// Type 2 adds a red hidden label; type 1 and any other value add no prefix.
		switch (hiddenType) {
		case 1:
			contentS = "";
			break;
		case 2:
			contentS = "<font color=red>" + getStringFromResources(R.string.flow_hide) + "</font>";
			break;
		}
		// A hidden opinion shows only the prefix, so its text is dropped and the line is empty
		// unless the type is 2.
		if (opinion.isHidden()) {
			content = contentS;
		} else {
			content = contentS + content;
		}
		viewHolder.tvReplayContent.setText(Html.fromHtml(content));
		viewHolder.tvReplaytime.setText(StringUtils.setListTime(opinion
				.getTime()));
		viewHolder.btnRePlay.setVisibility(View.INVISIBLE);
		viewHolder.btnRePlay.setVisibility(View.INVISIBLE);
		// Handler id as string, e.g. 7 becomes "7", is the photo key, matching how the header
		// photo is keyed.
		viewHolder.imgPersonHeade.setUrl(opinion.getHandler().getId() + "");
	}

	/**
	 * Binds from the activity's contentEntity field, not from getItem(position), so every row it
	 * produces shows the same content and time.
	 */
	class SuppAdapter extends ArrayListAdapter<ContentEntity> {
		/**
		 * Created lazily on first getView; consulted only when a recycled row carries a tag of
		 * another type.
		 */
		Map<Integer, View> viewGrop;

		public SuppAdapter(Context context) {
			super(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (viewGrop == null) {
				viewGrop = new HashMap<Integer, View>();
			}
			View row = convertView;
			ViewNameHolders holder;

			if (row == null) {
				row = mInflater.inflate(R.layout.common_suppinfo, parent,
						false);

				holder = new ViewNameHolders();
				holder.tvContent = (TextView) row
						.findViewById(R.id.tv_suppinfo_content);
				holder.tvTime = (TextView) row
						.findViewById(R.id.tv_suppinfo_time);
				holder.att = (ImageView) row.findViewById(R.id.att_imageview);
				holder.llSupp = (LinearLayout) row.findViewById(R.id.ll_supp);
				row.setTag(holder);
			} else {
				// A recycled row tagged with another holder type came from a different layout, so
				// it is replaced by viewGrop's row for this position or by a fresh inflation.
				if (row.getTag() instanceof ViewNameHolders) {
					holder = (ViewNameHolders) row.getTag();
				} else {
					if (viewGrop.get(position) == null) {
						row = mInflater.inflate(R.layout.common_suppinfo,
								parent, false);
						holder = new ViewNameHolders();
						holder.tvContent = (TextView) row
								.findViewById(R.id.tv_suppinfo_content);
						holder.tvTime = (TextView) row
								.findViewById(R.id.tv_suppinfo_time);
						holder.att = (ImageView) row
								.findViewById(R.id.att_imageview);
						holder.llSupp = (LinearLayout) row
								.findViewById(R.id.ll_supp);
						row.setTag(holder);
					} else {
						row = viewGrop.get(position);
						// The cached row must carry a ViewNameHolders tag, or this cast throws.
						holder = (ViewNameHolders) row.getTag();
					}
				}

			}
			// Content is rendered as HTML, and null content shows as empty text instead of failing
			// in Html.fromHtml.
			holder.tvContent.setText(Html.fromHtml(contentEntity.getContent() == null ? "" : contentEntity.getContent()));
			holder.tvTime.setText(contentEntity.getTime());
			// The attachment icon is always hidden, since attachments get their own sections.
			holder.att.setVisibility(View.INVISIBLE);
			return row;

		}
	}

	/**
	 * ListItem 里所有的VIEW集合
	 */
	public static class ViewNameHolders {
		public TextView tvContent;
		public TextView tvTime;
		public ImageView att;
		public LinearLayout llSupp;
	}

}
