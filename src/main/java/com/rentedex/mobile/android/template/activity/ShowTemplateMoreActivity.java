/*
 * Shows a stored flow template for review and lets the user adjust its title (when the template
 * allows it), tracking flag, importance level, attachments and associated documents, reusing the
 * flow-send layout. onCreate reads the template through initData, which fills the form, the node
 * diagram and the attachment list. The confirm button writes the form back into the template via
 * setTempFlow, uploads pending files, stores the resulting attachment list and closes with result
 * code 600. Back navigation goes through showTip, which asks for confirmation only when
 * getDataHasChange detects an edit.
 */
package com.rentedex.mobile.android.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.common.view.TwoDScrollView;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA6;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA8;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;

import java.util.ArrayList;
import java.util.List;

public class ShowTemplateMoreActivity extends SABaseActivity {

	
	/**
	 * Child 0 holds the form and child 1 the node diagram; the click handler and onKeyDown flip
	 * between them.
	 */
	private ViewFlipper vfContent;//用于切换不同的页面
	
	/**
	 * Template read under the key "template"; setTempFlow and the upload callbacks write the
	 * edited values back into this object.
	 */
	private RentedexTemplate tempFlow;
	
	/**
	 * True only when the template's flowNameType is 1; it gates both the empty-title check in
	 * setTempFlow and the title comparison in getDataHasChange.
	 */
	private boolean canEditerTitle=false;
	
	/**
	 * Passed to setResult after the confirm flow has uploaded files and stored the attachment
	 * list, so the caller can tell a confirmed template from a plain close.
	 */
	public static final int C_iShowTemplateMoreActivity_ResultCode = 600;   //返回新建成功 的一个星状态码
	
	/**
	 * Importance level chosen in the spinner, 1 to 3; it starts at 1 and is written to the
	 * template by setTempFlow.
	 */
	private int temLevel=1;
	
	private boolean hasChange = false; //用于检测数据的变化：

	/**
	 * Helper that owns the attachment and associated-document list shown in salist_sendflow_vido;
	 * it is built with this activity at field initialisation, before onCreate runs, and handles
	 * display, picking, upload and picker results.
	 */
	UploadFileActivityUtils uploadFileDilag = new UploadFileActivityUtils(this,
	            false, 0, 100);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_send_activity);
		vfContent = (ViewFlipper) findViewById(R.id.vf_flowsend_content);
		
		// The flow-send layout is reused, so its content editor is removed and the
		// ll_flowsend_bcdf block is hidden while keeping its space.
		findViewById(R.id.edt_sendflow_content).setVisibility(View.GONE);
		findViewById(R.id.ll_flowsend_bcdf).setVisibility(View.INVISIBLE);
		
		// The node menu and the send button get template-specific labels; the send button acts as
		// the confirm button here.
		TextView tvMenuNode = (TextView) findViewById(R.id.tv_flowsent_menu_node);
		tvMenuNode.setText(getStringFromResources(R.string.template_checkFlow));
		
		Button btnSend=(Button) findViewById(R.id.btn_flowsend_send);
		btnSend.setText(getStringFromResources(R.string.common_sure));
		
		initData();
		
		// All five controls route to defaultViewOnClickEvent through the shared default listener.
		setLinearLayoutOnClick(R.id.ll_flowsend_node,
				getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_back, getDefaultViewOnClickListenter());
		
		setLinearLayoutOnClick(R.id.ll_flowsend_att, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_send, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_node_back, getDefaultViewOnClickListenter());
		
		
		
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// When nothing is stored under "template", the method does nothing and the form keeps its
		// layout defaults.
		tempFlow=(RentedexTemplate) getKeyValue("template");
		if(tempFlow!=null){
			int flowNameType = tempFlow.getFlowNameType();
			
			String flowName = tempFlow.getFlowName();
			int impLevel = tempFlow.getImportantLevel();
			
			int traceType = tempFlow.getTraceType();
			
			List<RentedexFlowNodeItem> nodes=tempFlow.getNodes();
			
			//初始化标题
			EditText edtTile=(EditText) findViewById(R.id.edt_sendflow_title);
			edtTile.setText(flowName);
			// flowNameType 1 means the title may be edited; any other value disables the field and
			// leaves canEditerTitle false.
			if(flowNameType!=1){//不可编辑
				edtTile.setEnabled(false);
				edtTile.setFocusable(false);
			}else{//可编辑
				edtTile.setEnabled(true);
				edtTile.setFocusable(true);
				canEditerTitle=true;
			}
			edtTile.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					hasChange=true;
				}
			});			
			
			//初始化跟踪
			CheckBox cbTrack=(CheckBox) findViewById(R.id.chb_flow_hasTrace);
			// traceType 2 ticks the box and 1 clears it; any other value leaves the box as laid
			// out.
			if(traceType==2){//设置为 true;
			   cbTrack.setChecked(true);	
			}else if(traceType==1){
			  cbTrack.setChecked(false);	
			}	
			//初始化重要级别
			initSpinner( impLevel);
			
			// The diagram views take a RentedexFlowNode, so the template's node list is wrapped in
			// one. "-1" is passed as the current node id.
			RentedexFlowNode flowNode=new RentedexFlowNode();
			flowNode.setNodes(nodes);
			
			//初始化流程图
			showFlowNodes(flowNode, "-1");
			
			
			//初始化附件、关联文档
			uploadFileDilag.showAssDoc(R.id.salist_sendflow_vido,  tempFlow.getAssociateDocuments(),  tempFlow.getAttachments(), true);
			
			
			
	
			
		}
		
	}
	
	/**
	 * Fills the spinner from the flow_send_level array, whose first three entries stand for levels
	 * 1, 2 and 3, then selects the entry for impLevel; a value outside 1 to 3 selects nothing
	 * explicitly.
	 */
	private void initSpinner(int impLevel) {
		String[] level = getResources().getStringArray(R.array.flow_send_level);
		final Spinner spinner = (Spinner) findViewById(R.id.sp_flow_level);
		List<String> searchType = new ArrayList<String>();
		
		
		for (String leve : level) {
			searchType.add(leve);
		}
		final ArrayAdapter<String> adpaterImp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchType);
		adpaterImp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpaterImp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The chosen text is matched against the array entries rather than by position, so
                // level[0], level[1] and level[2] map to 1, 2 and 3; picking the second entry sets
                // temLevel to 2, and any other entry leaves temLevel unchanged.
                if (adpaterImp.getItem(arg2).equals(level[0])){  //普通
                	temLevel=1;
				}else if(adpaterImp.getItem(arg2).equals(level[1])){  //重要
					temLevel=2;
				}else if(adpaterImp.getItem(arg2).equals(level[2])){  //非常重要
					temLevel=3;
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		// setSelection also fires onItemSelected, so, for example, impLevel 2 selects position 1
		// and temLevel becomes 2.
		if (impLevel==1){
			spinner.setSelection(0);
		}
		if (impLevel==2){
			spinner.setSelection(1);
		}
		
		if (impLevel==3){
			spinner.setSelection(2);
		}
		
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		switch (id) {
		case R.id.ll_template_back:  //返回
			finish();
			break;
		case R.id.btn_flowsend_back:
			showTip();
			break;
		case R.id.btn_flowsend_send:
			// setTempFlow returns false only when an editable title is empty; then nothing is
			// uploaded and the screen stays open.
			boolean isSucess = setTempFlow();
			if (isSucess) {
				uploadFileDilag.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {
					
					@Override
					public void returnAttID(List<UpLoadItemEntity> listEntity) {
						List<RentedexAttachment> attList = new ArrayList<RentedexAttachment>();
						if (listEntity != null) {
							for (UpLoadItemEntity entity : listEntity) {
								// Entries with id 0 are left out, so only items that carry a
								// nonzero id become attachments.
								if (entity.getId() != 0) {
									RentedexAttachment attItem = new RentedexAttachment();
									attItem.setTitle(entity.getName());
									attItem.setId(entity.getId());
									attItem.setSize(entity.getSize());
									attItem.setSuffix(entity.getSuffix());
									attList.add(attItem);
								}
							}
							// The list replaces the template's attachments only when the helper
							// returned one; with null the old attachments stay.
							tempFlow.setAttachments(attList);
						}
						// An empty intent is returned; the result code alone signals the
						// confirmation.
						Intent intent = new Intent();
						
						ShowTemplateMoreActivity.this.setResult(C_iShowTemplateMoreActivity_ResultCode,  intent);
						ShowTemplateMoreActivity.this.finish();
						

					}
					
					@Override
					public void returnAssList(List<RentedexAssociateDocument> listEntity) {
						// Associated documents reported by the helper replace the template's list
						// as given.
						tempFlow.setAssociateDocuments(listEntity);
						
					}
				});
			}
			break;
		case R.id.ll_flowsend_node:
			vfContent.setDisplayedChild(1);
			break;
		case R.id.btn_flowsend_node_back:
			vfContent.setDisplayedChild(0);
			break;
		case R.id.ll_flowsend_att:
			// Opens the helper's upload dialog, seeded with the template's current associated
			// documents.
			uploadFileDilag.showUpLoadDilag(4,
					tempFlow.getAssociateDocuments(), 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from pickers started by the upload helper are handed back to it so it can update
		// the list in salist_sendflow_vido; both callbacks here do nothing.
		uploadFileDilag.onActivityResult(
				R.id.salist_sendflow_vido, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {
					
					@Override
					public void returnAttID(UpLoadItemEntity att) {
						
					}
					
					@Override
					public void returnAssID(List<RentedexAssociateDocument> list) {
						
					}
				});

	}
	
	/**
	 * 重新包装模板的数据
	 */
	private boolean setTempFlow() {
		// The title is read and checked only when editable; "".endsWith(tempTitle) is true only
		// for an empty string, so a title made of spaces passes.
		if(canEditerTitle){
			EditText edtTitle=(EditText) findViewById(R.id.edt_sendflow_title);
			String tempTitle=edtTitle.getText().toString();
			if(tempTitle==null||"".endsWith(tempTitle)){
				Toast.makeText(ShowTemplateMoreActivity.this, "表单模板标题为空！", Toast.LENGTH_SHORT).show();
				return false;
			}
			tempFlow.setFlowName(edtTitle.getText().toString());
		}		
		// The checkbox maps back to traceType 2 for checked and 1 for unchecked, the same codes
		// initData reads.
		if(isTrace()){
			tempFlow.setTraceType(2);
		}else{
			tempFlow.setTraceType(1);
		}
		
		
	
		
		
		tempFlow.setImportantLevel(temLevel);
		
		return true;
	}
	/**
	 * 检测数据是否发生了变化；用于给出相应的提示
	 *@return  true 发生变化，false 没有变化
	 */
	private boolean getDataHasChange(){
		// A change is reported when an editable title differs from the template's name, the chosen
		// level differs, or the count of associated documents plus attachments differs from the
		// helper's count; a template with 2 attachments and 1 document counts as unchanged only
		// while the helper reports 3.
		if(canEditerTitle){//可以编辑的标题
			EditText edtTitle=(EditText) findViewById(R.id.edt_sendflow_title);
			if(!tempFlow.getFlowName().equals(edtTitle.getText().toString())){
				return true;
			}
		}
		if(temLevel!=tempFlow.getImportantLevel()){
			return true;
		}
		
		if(uploadFileDilag!=null){
			int attcount=0;
			if(tempFlow.getAssociateDocuments()!=null){
				attcount+=tempFlow.getAssociateDocuments().size();
			}
			if(tempFlow.getAttachments()!=null){
				attcount+=tempFlow.getAttachments().size();
			}
			if(attcount!=uploadFileDilag.getAttCount()){
				return true;
			}
			
		}
			
		
		return false;
	}
	
	private boolean isTrace() {
		CheckBox chbIsTrace = (CheckBox) findViewById(R.id.chb_flow_hasTrace);
		return chbIsTrace.isChecked();
	}
	private void showFlowNodes(RentedexFlowNode data,String currentNodeID
			) {
		// The diagram is at least as wide as the screen and widens to the node view's width when
		// that is larger; temp is 100 dip converted to pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.off_linear_flwNodes);
		int screenWidth = dm.widthPixels;
		int temp = PxToDipUtile.dip2px(ShowTemplateMoreActivity.this, 100);
		// Only server types "A6" and "A8" draw a diagram; any other type leaves the container
		// empty.
		if ("A6".equals(getServerType())) {
			DocumentNodeShowForA6 nodeViewA6 = new DocumentNodeShowForA6(1,
					ShowTemplateMoreActivity.this, data, currentNodeID, null);
			if (nodeViewA6.getCurrentViewWeith() > screenWidth) {
				screenWidth = nodeViewA6.getCurrentViewWeith();
			}
			// For A6 both the view and its container get temp of extra height; the A8 branch uses
			// the node height alone.
			nodeViewA6.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
					nodeViewA6.getCurrentViewHight() + temp));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = nodeViewA6
					.getCurrentViewHight()
					+ temp;
			llContent.getLayoutParams().width = screenWidth;
			llContent.addView(nodeViewA6);
			// Scrolls right by half of temp and vertically so the middle of the padded height sits
			// mid-view; a diagram 600 px high with temp 200 in a 400 px view scrolls to y = (600 +
			// 200) / 2 - 200 = 200.
			twoS
					.smoothScrollTo(temp / 2, (nodeViewA6.getCurrentViewHight()
							+ temp)
							/ 2 - twoS.getHeight() / 2);
		}
		if ("A8".equals(getServerType())) {
			DocumentNodeShowForA8 nodeViewA8 = new DocumentNodeShowForA8(1,
					ShowTemplateMoreActivity.this, data, currentNodeID, null);
			if (nodeViewA8.getCurrentViewWeith() > screenWidth) {
				screenWidth = nodeViewA8.getCurrentViewWeith();
			}
			nodeViewA8.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
					nodeViewA8.getCurrentViewHight()));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = nodeViewA8
					.getCurrentViewHight();
			llContent.getLayoutParams().width = screenWidth;
			llContent.addView(nodeViewA8);
			twoS
					.smoothScrollTo(temp / 2, (nodeViewA8.getCurrentViewHight()
							+ temp)
							/ 2 - twoS.getHeight() / 2);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on the diagram page returns to the form instead of leaving; on the form it goes
		// through showTip. Back is always consumed, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (vfContent.getDisplayedChild() == 1) {
				vfContent.setDisplayedChild(0);
			} else {
				showTip();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	
	private void showTip() {
		// With no detected change the screen closes at once; otherwise a confirm dialog warns that
		// the content is unsaved.
		if(getDataHasChange()){
			ShowDifferentTypeDialog.createDialogByType(
					ShowTemplateMoreActivity.this, ShowDifferentTypeDialog.C_iDialogType_Confirm,
					getStringFromResources(R.string.common_tip),
					getStringFromResources(R.string.template_contentNotSave),
					new ShowDifferentTypeDialog.DialogCallBack() {
						// The callback finishes without looking at which, so any choice that
						// reaches it discards the edits.
						@Override
						public void dialogToDo(int which) {
							// 取消编辑
							finish();
						}
					});
		}else{
			finish();
		}
	}

}
