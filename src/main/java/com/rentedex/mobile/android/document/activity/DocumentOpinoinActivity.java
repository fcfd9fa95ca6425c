/*
 * Shows a document's handling opinion and its attachments on two pages of a ViewFlipper. onCreate
 * builds a RentedexDocumentHandleOpinion from the Intent's property-list parameters.
 * setFullContent then fills the header from Intent extras and fills the opinion body and
 * attachment list from that entity. initLayout shows the two tab buttons only when the entity
 * reports attachments. Tapping a tab flips to page 0 for the text or page 1 for the attachments.
 */
package com.rentedex.mobile.android.document.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.RunJavaScript;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.document.adapter.DocumentAttAdapter;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentHandleOpinion;

public class DocumentOpinoinActivity extends SABaseActivity {

	/**
	 * These indexes must match the child order inside vf_opinion_main.
	 */
	private static final int C_iContent = 0;  //0为正文
	private static final int C_iAtt = 1;      //1为附件
	private PropertyList adata;
	RentedexDocumentHandleOpinion data; 
	private ViewFlipper viewFlipper;
	private SaBaseExpandableListAdapter elAdapter;
	private SaBaseExpandableListView elListview;

	LoadContent loadContent = null; 
	RunJavaScript javascript = null;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officialdoc_opinion);		
		
		adata = PropertyListUtils.getCallParameters(getIntent());
		data = new RentedexDocumentHandleOpinion();
		elListview = (SaBaseExpandableListView) findViewById(R.id.el_listview);
		this.viewFlipper = (ViewFlipper) findViewById(R.id.vf_opinion_main);
	 
		
		// On failure the exception is only printed, and the screen is still built from this entity
		// as far as it was loaded.
		try{
			this.data.loadFromPropertyList(this.adata);  
		}catch(OAInterfaceException e){
			e.printStackTrace();
		}
		
		// Must exist before setFullContent, which adds the attachment section to it.
		this.elAdapter = new SaBaseExpandableListAdapter(this);  
	
		loadContent = new LoadContent(this);
		// Runs after loadFromPropertyList because it reads the content and attachments from data.
		setFullContent(); 
         
		//界面布局初始化
		initLayout();
		//onclick 事件初始化
		setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_flow_opinion_content, this.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_doc_opinion_att, this.getDefaultViewOnClickListenter());
	}
	
	
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {		
		case R.id.ll_back:			
			this.finish();
			break;
		case R.id.ll_flow_opinion_content:
			this.viewFlipper.setDisplayedChild(C_iContent);
			break;
		case R.id.ll_doc_opinion_att:
			this.viewFlipper.setDisplayedChild(C_iAtt);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置公文所有信息
	 */
	private void setFullContent() { 
		
		Intent in = getIntent(); 
		setTextViewText(R.id.bulletin_title, in.getStringExtra("title"));
		setTextViewText(R.id.bulletin_issueDate, in.getStringExtra("time")); 
	    setTextViewText(R.id.bulletin_issuer_name, in.getStringExtra("name"));
	    
	    boolean hasAtt = in.getBooleanExtra("hasAttachments", false);
	    if(hasAtt){   
	    } 
	     // The icon follows the Intent extra hasAttachments, while initLayout shows the tabs from
	     // data.isHasAttachments(), so the two can disagree.
	     ImageView icon_att = (ImageView) findViewById(R.id.iv_att);
         icon_att.setVisibility(hasAtt ? View.VISIBLE : View.GONE);
	    
		//设置公文正文
        setTextViewText(R.id.flw_opinion_lst_subOpinion, data.getContent()); 
				                 
		//設置公文附件 
        DocumentAttAdapter attAdapter = new DocumentAttAdapter(this);
		// The document ID comes from the "id" extra and is -1 when absent.
		attAdapter.setAssId(in.getLongExtra("id", -1));
        attAdapter.addListData(data.getAttachments());
		elAdapter.addSection(getStringFromResources(R.string.document_attachment),
				attAdapter);
		
		elListview.setAdapter(elAdapter);
		// Expands every group so the attachment rows are visible without a tap.
		elListview.ExpAllGrop();	
	}
	
	
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		LinearLayout llcontent = (LinearLayout)this.findViewById(R.id.ll_flow_opinion_content);
		LinearLayout llatt = (LinearLayout)this.findViewById(R.id.ll_doc_opinion_att);		
		
		// INVISIBLE rather than GONE keeps the tabs' space in the layout when there are no
		// attachments.
		if (data.isHasAttachments()){			
			llcontent.setVisibility(View.VISIBLE);
			llatt.setVisibility(View.VISIBLE);
		}
		else{			
			llcontent.setVisibility(View.INVISIBLE); 
			llatt.setVisibility(View.INVISIBLE);;
		}
		
		// Only the server type "A8" gets the document-attachment label; any other type gets the
		// flow label.
		if(this.getServerType().equals("A8")){
			setTextViewText(R.id.tv_att, getString(R.string.document_attdoc));
		}else{
			setTextViewText(R.id.tv_att, getString(R.string.flow_attachment));
		}
		 		
	}

	public int getLevel() {
		return 6;
	}

	
}
