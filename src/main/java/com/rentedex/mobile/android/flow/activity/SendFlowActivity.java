/*
 * Builds and submits a new workflow form: the user enters a title, body, importance level and
 * tracking flag, defines the node route in a separate activity, attaches files, and then either
 * sends or saves the flow. Node permissions are fetched asynchronously when the screen is created,
 * and the node editor cannot be opened until they arrive. The route comes back from the node
 * editor as serialized bytes in bb, and sendFlow turns those bytes into handle items. Uploads
 * finish first; the server create call is made only from the upload callback. Every exit goes
 * through finish, which clears the temp directory.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.entity.NodePermission;
import com.rentedex.mobile.android.common.entity.SARentedexFlowNode;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow_Wap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendFlowActivity extends SABaseActivity{
	/**
	 * Importance level sent with the flow; it starts at 1 and the level spinner sets it to 1, 2 or
	 * 3.
	 */
	private int intLevel=1;
	private EditText editText=null;
	private TextView tvAddNodeText=null;
	/**
	 * Set once the node editor or an upload returns a result, so leaving the screen asks for
	 * confirmation even when title and content are empty.
	 */
	private boolean flagback=false;
	SAFlowService flowService=null;
	NodePermission nodePermission=new NodePermission();
	UploadFileActivityUtils uploadFileDilag=new UploadFileActivityUtils(this, false, 0, 100);
    private int nodeItemSize;
    /**
     * Held in a field rather than a local so the upload callbacks can set attachments and
     * associated documents on the same object before it is submitted.
     */
    RentedexFlow_Wap flow =null;
    /**
     * Serialized property list of the route returned by the node editor; it is null until the
     * editor first returns data, and it is passed back to the editor so editing resumes from the
     * current route.
     */
    byte[] bb = null;
                     
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_send_activity);
		flowService=SAFlowService.getInstance();
		String creataOA=getStringFromResources(R.string.flow_createOA);
		setTitle(creataOA);
		
        //初始化重要程度下拉框
        initSpinner();
        //初始节点权限下拉框
        initPermissionSpinner();
		tvAddNodeText = (TextView) findViewById(R.id.tv_flowsent_menu_node);
		editText = (EditText) findViewById(R.id.edt_sendflow_content);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// These five views share the default listener; their ids are dispatched in
		// defaultViewOnClickEvent.
		setButtonOnClick(R.id.btn_flowsend_send, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_flowsend_node, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_flowsend_att, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_flowsend_bcdf, getDefaultViewOnClickListenter());

	}

	/**
	 * Send calls sendFlow(true) and save-pending calls sendFlow(false), so both paths use the same
	 * validation and upload sequence and differ only in the directSend flag.
	 */
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener listener) {
		switch (id) {
		case R.id.btn_flowsend_back:
			showdialog();
			break;
		case R.id.btn_flowsend_send:
			sendFlow(true);
			break;
		case R.id.ll_flowsend_node:
			if(nodePermission!=null&&nodePermission.getList()!=null){
				Intent in=new Intent("com.rentedex.mobile.android.flow.HandlerNodeActivity.RunACTION");
				in.putExtra("data", bb);
				// If the permissions cannot be serialized, the break skips startActivityForResult,
				// so the editor is not opened.
				try {
					in.putExtra("permission", PropertyListUtils.propertyListToByte(nodePermission.saveToPropertyList()));
				} catch (OAInterfaceException e) {
					Log.i("error", "entity   change to  propertyList error"+e.toString());
					break;
				}
				// Request code 20001 is the one onActivityResult checks to read the returned route
				// bytes and node count.
				in.putExtra("requestmode", 1001);
				startActivityForResult(in,20001);
			}else{
				ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_tip), getStringFromResources(R.string.flow_handleAuthFail),null);
			}
			break;
		case R.id.ll_flowsend_bcdf:
			//保存待发按钮
			sendFlow(false);
			break;
		case R.id.ll_flowsend_att:
			// The call has no break, so control falls into default, which does nothing more.
			uploadFileDilag.showUpLoadDilag(4, null,0);
		default:
		break;
		}
	}
	/********************************************************************
	 * 功能：加载重要程度的选择框
	 * 实现：对重要程度的选择框进行设置
	 * 输入：无
	 * 输出：无 
	 * 返回值：无
	 ********************************************************************/
	private void initSpinner() {
		final String[] level=getResources().getStringArray(R.array.flow_send_level);
		Spinner spinner=(Spinner) findViewById(R.id.sp_flow_level);
		List<String> searchType=new ArrayList<String>();
		for(String item:level){
			searchType.add(item);
		}
		final ArrayAdapter<String> adpaterImp= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchType);
		adpaterImp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpaterImp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are mapped by comparing the item text with the resource array, so only
				// the first three entries set a level; any other entry leaves intLevel unchanged.
				if(adpaterImp.getItem(position).equals(level[0])){
					intLevel=1;
				}else if(adpaterImp.getItem(position).equals(level[1])){
					intLevel=2;
				}else if(adpaterImp.getItem(position).equals(level[2])){
					intLevel=3;
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**********************************
	 *功能：初始化节点权限
	 *实现：向服务器查询权限
	 *输入：无
	 *输出：无
	 *返回值：无
	 **********************************/
	private void initPermissionSpinner() {
		// The waiting dialog is shown before the request is made; the handler's onPreExecute is
		// empty.
		showWaitingDialog(getStringFromResources(R.string.flow_waiting), "", 1);
		flowService.getNodePermissions(getToken(), new AbsSADataProccessHandler<Void, Void, List<RentedexNodePermission>>(this, getBizURL(), getSessionHandler()){

			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onSuccess(List<RentedexNodePermission> data) {
				nodePermission.setList(data);
			}
		});

	}
	/************************************************
	 * 功能：发送流程
	 * 实现：获取流程，执行保存或者发送操作
	 * 输入：是否直接发送
	 * 输出：无
	 * 返回值：无
	 ************************************************/
	private void sendFlow(final boolean directSend){
		// createrFlow has already shown a toast when it returns null, so that case gets no further
		// message here.
		flow = createrFlow();
		final List<RentedexFlowNodeItemForHandle> nodes = creatFlowNode();
		if(flow!=null){
			// creatFlowNode drops nodes named "end", so more than one remaining node is required.
			// If the route is missing or too short, the else branch shows a toast and reopens the
			// node editor.
			if(nodes!=null&&nodes.size()>1){
			flow.setDirectSend(directSend);
			uploadFileDilag.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {
				
				@Override
				public void returnAttID(final List<UpLoadItemEntity> listEntity) {
						//判断id是否为0，其中数组长度也要减去为0的数量。先排除数值为0的id，循环完成之后转化为long型
						if( listEntity != null){
							List<Long> attIDs=new ArrayList<Long>();
							for(UpLoadItemEntity itemEntity:listEntity){
								if(itemEntity.getId()!=0){
									attIDs.add(itemEntity.getId());
								}
							}
							long[] attIDss=new long[attIDs.size()];
							int i=0;
							for(Long iid:attIDs){
								attIDss[i++]=iid;
							}
							flow.setAttIDs(attIDss);
						}
						// The create request is issued only after uploads report back, so the
						// attachment ids are already set on flow.
						flowService.createFlow(getToken(), flow,nodes, new AbsSADataProccessHandler<Void, Void, Long>(SendFlowActivity.this, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(Long data) {
								// A returned id of 0 counts as failure; the activity stays open so
								// the user can retry, and only a non-zero id finishes it.
								if (data!=0) {
									String message=getStringFromResources(R.string.flow_sendSuccess);
									if (!directSend) {
										// Saving without sending replaces the success text with a
										// fixed message of its own; the failure branch below
										// switches its message the same way.
										message="\u4fdd\u5b58\u6210\u529f";
									}
								Toast.makeText(getApplicationContext(), message , Toast.LENGTH_SHORT).show();
								finish();
								} else {
									String message="\u53d1\u9001\u5931\u8d25";
									if (!directSend) {
										message="\u4fdd\u5b58\u5931\u8d25";
									}
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								}
							}
						
						
					});
					
				}
				
				@Override
				public void returnAssList(List<RentedexAssociateDocument> listEntity) {
					flow.setAssociateDocuments(listEntity);
				}
			});
		}else {
			Toast.makeText(getApplicationContext(), "\u6d41\u7a0b\u6570\u636e\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u53d1\u9001", Toast.LENGTH_SHORT).show();
			// Opens the node editor the same way as the node button, so the user can define the
			// route that was missing.
			if(nodePermission!=null&&nodePermission.getList()!=null){
			Intent in=new Intent("com.rentedex.mobile.android.flow.HandlerNodeActivity.RunACTION");
			in.putExtra("data", bb);
			try {
				in.putExtra("permission", PropertyListUtils.propertyListToByte(nodePermission.saveToPropertyList()));
			} catch (OAInterfaceException e) {
				Log.i("error", "entity   change to  propertyList error"+e.toString());
				return;
			}
			in.putExtra("requestmode", 1001);
			startActivityForResult(in,20001);
		}else{
			ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_tip), getStringFromResources(R.string.flow_handleAuthFail),null);
		}
		}
	}
	}

	/***************************************
	 * 功能：建立流程，并且返回流程
	 * 实现：对建立的流程进行赋值，判断流程是否为空。
	 * 输入：无
	 * 输出：无
	 * 返回值：flow流程
	 ***************************************/
	private RentedexFlow_Wap createrFlow() {
		RentedexFlow_Wap flow=new RentedexFlow_Wap();
		String title=getEditTextString(R.id.edt_sendflow_title);
		// getEditTextString returns null for blank text, so a title of only spaces is rejected
		// here too.
		if(title==null||title.trim().equals("")){
			Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_emptyTitle), Toast.LENGTH_SHORT).show();
			setFocue(R.id.edt_sendflow_title);
			flow=null;
		}else if(title.length()>25){
			Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_titleLength), Toast.LENGTH_SHORT).show();
			setFocue(R.id.edt_sendflow_title);
			flow=null;
		}else{
		flow.setTitle(title);
		String content=getEditTextString(R.id.edt_sendflow_content);
		if(content==null){
			content="";
		}
		// Example: body "a\nb" becomes "a<br>b" after conversion, and then the right-aligned
		// footer paragraph is appended, so the content is never empty even when the body field is.
		content=StringUtils.Java2XMLStr(content).replaceAll("\\n", "<br>");
		content+="<br><p align=\'right\'>"+ getStringFromResources(R.string.flow_fromAndroid) +"</p>";
		RentedexPlainContent plainCotent = new RentedexPlainContent();
		plainCotent.setContent(content);
		flow.setContent(plainCotent);
		flow.setTrace(isTrace());
		flow.setImportantLevel(intLevel);
		}
		return flow;
	}
	/*************************************
	 * 功能：新建流程之前选择和输入的id
	 * 实现：对流程节点进行id赋值，是否为空判断
	 * 输入：无
	 * 输出：无
	 * 返回值：nodes 流程节点
	 ************************************/
	private List<RentedexFlowNodeItemForHandle>creatFlowNode(){
		List<RentedexFlowNodeItemForHandle> nodes=null;
		// A null route means the node editor has not returned yet; a toast is shown and null is
		// returned.
		if(bb==null){
			Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_dataNull) , Toast.LENGTH_SHORT).show();
		}else{
		SARentedexFlowNode flowNode = new SARentedexFlowNode();
	    try {
	    	flowNode.loadFromPropertyList(PropertyListUtils.byteToPropertyList(bb));
	    } catch (OAInterfaceException e) {
	    	Log.i("error", "proptyList to  entity error"+e.toString());
	    	Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_dataConvertError), Toast.LENGTH_SHORT).show();
	    	// On a conversion failure nodes is still null, so sendFlow treats it the same as a
	    	// missing route.
	    	return nodes;
	    }
		nodes = new ArrayList<RentedexFlowNodeItemForHandle>();
		RentedexFlowNodeItemForHandle nodeForHandleItem = null;
		for(SaRentedexNodeItem nodeItem : flowNode.getNodes()) {
			if(!"end".equals(nodeItem.getEntityName())){
				nodeForHandleItem = new RentedexFlowNodeItemForHandle();
				nodeForHandleItem.setEntityID(nodeItem.getEntityID());
				nodeForHandleItem.setFlowNodeType(nodeItem.getFlowNodeType());
				nodeForHandleItem.setId(nodeItem.getId());
				nodeForHandleItem.setParentID(nodeItem.getParentID());
				// Each kept node is copied field by field; the permission is reduced to its id,
				// which assumes every node carries a permission object.
				nodeForHandleItem.setPermissionID(nodeItem.getNodePermission().getId());
				nodes.add(nodeForHandleItem);
			}
		}
		
		
		}
		
		
		return nodes;
	}
	/*************************************
	 * 功能：判断是否需要跟踪
	 * 实现：取checkbox对象，判断选择的内容
	 * 输入：无
	 * 输出：无
	 * 返回值：是否跟踪
	 ************************************/
	private boolean isTrace() {
		CheckBox chbIsTrace=(CheckBox) findViewById(R.id.chb_flow_hasTrace);
		return chbIsTrace.isChecked();
	}
	/*****************************************************
	 * 功能：获取输入框的值
	 * 实现：根据id找到对应输入框的值，为空时返回null
	 * 输入：id
	 * 输出：无
	 * 返回值：值
	 *****************************************************/
	private String getEditTextString(int id) {
		TextView textView=(TextView) findViewById(id);
		// Non-blank text is returned as typed, untrimmed; empty or whitespace-only text becomes
		// null.
		String text=textView.getText().toString();
		if(text==null||text.trim().equals("")){
			text=null;
		}
		return text;
	}
	/*****************************************************
	 * 功能：设置界面焦点
	 * 实现：根据id找到对应控件并请求焦点
	 * 输入：id
	 * 输出：无
	 * 返回值：无
	 *****************************************************/
	private void setFocue(int id) {
		View view=findViewById(id);
		view.requestFocus();
	} 

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 20001 is the node editor's result. Every other request code is passed to
		// the upload helper.
		if (requestCode == 20001) {
			if (data != null) {
				flagback=true;
				bb = data.getByteArrayExtra("data");
				nodeItemSize = data.getIntExtra("size", 0);
	        	// The threshold depends on server type. Example: a count of 2 keeps the new-flow
	        	// label on "A8" but shows the edit label on any other server.
	        	if ("A8".equals(getServerType())) {
	        		if (nodeItemSize > 2) {
	        			tvAddNodeText.setText("\u7f16\u8f91\u6d41\u7a0b");
	        		}else {
						tvAddNodeText.setText("\u65b0\u5efa\u6d41\u7a0b");
					}
				}else {
					if (nodeItemSize > 1) {
	        			tvAddNodeText.setText("\u7f16\u8f91\u6d41\u7a0b");
					}else {
						tvAddNodeText.setText("\u65b0\u5efa\u6d41\u7a0b");
					}
				}
			}
		} else {
			uploadFileDilag.onActivityResult(R.id.salist_sendflow_vido, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {
				
				@Override
				public void returnAttID(UpLoadItemEntity att) {
					
				}
				
				@Override
				public void returnAssID(List<RentedexAssociateDocument> list) {
					
				}
			});
			// This is set for every non-node result, whatever the result code, so the back button
			// then always asks for confirmation.
			flagback=true;
		}
	}
    /**
     * The path and name are concatenated directly, so path must end with a separator. The bitmap
     * is written as JPEG at quality 50.
     */
    private void saveBitmapToFlie(Bitmap mBitmap, String name , String path) throws IOException {
      	File file = new File(path + name);
		file.createNewFile();
      	FileOutputStream fOut;
      	fOut = new FileOutputStream(file);
      	mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
      	fOut.flush();
      	fOut.close();
    }
    private Bitmap loadFileToBitmap(String path , String name) {
    	if (path != null && path.length() >= 1) {
    	    File file = new File(path + name);
    	    BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize is chosen by file size. Example: a 100000-byte file falls between 51200
			// and 307200 and gets 4, so it is decoded at a quarter of the width and height.
			// BitmapFactory applies values that are not powers of two, such as 6 and 10, as a
			// power of two.
			if (file.length() < 20480) 			//0-20k
				opts.inSampleSize = 1;			
			else if (file.length() < 51200)		//20-50k
				opts.inSampleSize = 2;
			else if (file.length() < 307200)	//50-300k
				opts.inSampleSize = 4;
			else if (file.length() < 819200) 	//300-800k
				opts.inSampleSize = 6;
			else if (file.length() < 1048576)   //800k-1m
				opts.inSampleSize = 8;
			else
				opts.inSampleSize = 10;
	        return BitmapFactory.decodeFile(file.getPath(),opts);
    	}
    	// Returns null when path is null or empty.
    	return null;
    }
	private void showdialog() {
		TextView tvtitle=(TextView) findViewById(R.id.edt_sendflow_title);
		TextView tvcontent=(TextView) findViewById(R.id.edt_sendflow_content);
			// The screen closes without a prompt only when nothing has come back from the node
			// editor or uploads and both fields are exactly empty.
			if(flagback!=true&&tvtitle.getText().toString().equals("")
					&&tvcontent.getText().toString().equals("")){
						finish();
			}else{
				String tip=getStringFromResources(R.string.common_tip);
				String confirm=getStringFromResources(R.string.flow_noSaved);
				ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, tip, confirm,new ShowDifferentTypeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						// The callback finishes the activity whatever whichButton is.
						SendFlowActivity.this.finish();
					}
				});
				}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showdialog();
			// Returning true consumes the back key, so the confirmation logic in showdialog
			// replaces the default close.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void finish() {
		// Every exit, including successful submission and the back dialog, passes through here, so
		// the temp directory is deleted before the activity closes.
		File dirpath = new File(FileUtile.getPath("temp"));
		SaveFileToSDCard.deleteFile(dirpath);
		super.finish();
	}
}
