/*
 * Collects a feedback message, which is limited to 500 characters, along with a module chosen from
 * a spinner, an optional email and phone number, and image attachments, and posts it all as a form
 * to a feedback server. Each image picked from the gallery is re-encoded into a temp directory,
 * shown in an attachment list and uploaded straight away. The server id returned for each image is
 * kept under a timestamp key and appended to the form post. When there is no network, or the post
 * fails with an I/O error, the text fields are written to an offline directory and restored on the
 * next onCreate; a successful post deletes that directory.
 */
package com.rentedex.mobile.android.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.updownload.AddFileAdapter;
import com.rentedex.mobile.android.common.updownload.SAListView;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.FilePart;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.MultipartEntity;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.Part;
import com.rentedex.mobile.android.service.SAContactService;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 魅力e行， 用户意见反馈
 *
 */
public class UserFeedbackActivity extends SABaseActivity {

	static final String feedURL = "feedback.example:80";		//反馈服务器地址

	private Spinner mSpinner;
	private EditText content;
	private EditText email;
	private EditText tele;
	private ArrayAdapter mAdapter;
	/**
	 * Sent as the m1Module form field; it is set only by the spinner listener, so it stays null
	 * until a selection callback fires.
	 */
	private String spinnerResult;
	private TextView contentNo;		//剩余字数
	private ConnectivityManager connManager;
	/**
	 * Refreshed from connManager in checkNetwork and prepareInfoAndSubmit rather than cached.
	 */
	private NetworkInfo networkInfo;
	
	/**
	 * Passed to startActivityForResult in selectImage2Upload and matched again in
	 * onActivityResult.
	 */
	private int C_iRequestCode_LOCAL_PIC = 101;			//图片请求码
	
	private SAListView saListView;						//ListView，用于展现附件
	private AddFileAdapter fileAdapter;					//列表适配器，管理附件
	
	/**
	 * Keys are the System.currentTimeMillis value assigned as the item id in refreshSAListView, so
	 * the same key links a list item, this map and attIDMap.
	 */
	private Map<Long, UpLoadItemEntity> attMap;		//Map，键值为 图片时间 ，存储待上传的图片
	/**
	 * Filled only when an upload task returns a usable id, and cleared after a successful submit;
	 * its values become the imageIDList form field.
	 */
	private Map<Long, String> attIDMap;                //键值为 图片时间，存储返回的图片标识
	
	private boolean isGreater500 = false;			//是否超过500个字符
	private String occupation = "";				 //工作岗位
	private String oType = "";		 				 //职务级别
	
	/**
	 * File paths are built by appending file names directly to this value, so it is expected to
	 * end with a separator.
	 */
	private String offlineDir =  FileUtile.getPath("feedback");	 //离线信息存储路径
	
	String imagePath = "";						//选中图片的路径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback);
		
		// The contact lookup is asynchronous, so occupation and oType keep their empty defaults
		// until onSuccess runs.
		getUserInfo();		
		// Views must be bound before the adapter and listeners below are attached to them.
		initWidget();		
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	
		mAdapter = ArrayAdapter.createFromResource(this, R.array.feedback_array, android.R.layout.simple_spinner_item);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){	
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				spinnerResult = mAdapter.getItem(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				spinnerResult = parent.getItemAtPosition(0).toString();
			}		
		 });
		// 设置返回监听
		setLinearLayoutOnClick(R.id.ll_feedback_back, this.getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_feedback_submit, getDefaultViewOnClickListenter());
		setTextViewOnClick(R.id.iv_insert_image, getDefaultViewOnClickListenter());
	
		content.addTextChangedListener(new TextWatcher(){	
			@Override
			public void afterTextChanged(Editable editable) {					
				if(editable != null) {
					// Worked example: 480 characters shows the input prefix, then 20, then the
					// words suffix; once the count reaches 500 the input filter is switched to
					// block further typing.
					int count = editable.toString().length();
				    String input = getStringFromResources(R.string.flow_input);
				    String words = getStringFromResources(R.string.flow_wordsNo);
					contentNo.setText(input + (500-count) + words);
					if(count >= 500) {
						isGreater500 = true;				//设置是否超过500个字符
						stopInput(isGreater500);
					} else {
						isGreater500 = false;
						stopInput(isGreater500);
					}
					isGreater500 = false;
				}		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});		 
		
		//恢复离线保存的输入内容
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Each call fills the matching field only if its file exists, so a draft saved offline
		// reappears when the screen is reopened.
		isOfflineExist("content.txt");
		isOfflineExist("email.txt");
		isOfflineExist("tele.txt");
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v,	View.OnClickListener listener) {
		// Single click handler for the three views registered in onCreate, dispatched by view id.
		switch (id) {
		case R.id.ll_feedback_back:
			UserFeedbackActivity.this.finish();
			break;
		case R.id.iv_insert_image:
			selectImage2Upload();
			break;
		case R.id.btn_feedback_submit:
			submitFeedback();
			break;
		}
	}
	
	private void initWidget() {
		mSpinner = (Spinner) findViewById(R.id.spinner_user_function);
		content = (EditText) findViewById(R.id.et_feedback_content);
		email = (EditText) findViewById(R.id.et_feedback_email);
		tele = (EditText) findViewById(R.id.et_feedback_tele);
		contentNo = (TextView) findViewById(R.id.tv_feedback_words);
		saListView=(SAListView)findViewById(R.id.salist_feedback);
		// The adapter is attached to saListView only after the first image is added in
		// refreshSAListView.
		fileAdapter = new AddFileAdapter(this);
	}	
	
	
	/**
     * 功能说明: 刷到列表
     *
     * @param aBodyFile    图片路径
     * @param aLocalFile   文件名
     */
	private UpLoadItemEntity refreshSAListView(String aBodyFile, String aLocalFile){
	    // Re-encodes the picked image into the temp directory, registers it in the list and in
	    // attMap, and returns the new entity, or null when saveBitmap2File reports a size of 0.
	    UpLoadItemEntity attData  = null;
	    String C_sDir = FileUtile.getPath("temp");
	    // The arguments map to saveBitmap2File's source path, output file name and output
	    // directory, so the copy is written as C_sDir plus the original file name.
	    long ret = saveBitmap2File(aBodyFile, aLocalFile, C_sDir);
	    if(0==ret){
	        String imgError = getStringFromResources(R.string.flow_failedConvertImage);
            ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt,
                            getStringFromResources(R.string.common_tip), imgError, null);
	        return null;
	    }
	    attData = new UpLoadItemEntity();           //此处是封装的UpLoadItemEntity
        attData.setName(aLocalFile);
        attData.setState(500);
        attData.setSize(ret);
        attData.setPath(C_sDir);
        //添加图片格式
        attData.setSuffix("JPG");
        // The millisecond timestamp becomes the item id and the key in both attMap and attIDMap.
        long currTime = System.currentTimeMillis();
        attData.setId(currTime);
        fileAdapter.add(attData);
        
        if (attMap == null) {
            this.attMap = new HashMap<Long, UpLoadItemEntity>();
        }
        attMap.put(currTime, attData);
        
        // The draw callback is installed again on every add, but each call draws from its own
        // attItem, so every row shows its own size and name.
        fileAdapter.setDrawViewEx(new AddFileAdapter.IOnDrawViewEx() {
            @Override
            public void OnDrawViewEx(Context aContext, final UpLoadItemEntity attItem,
                            AddFileAdapter.ViewNameHolder viewHolder, int aIndex) {
                viewHolder.imgAttType.setVisibility(View.VISIBLE);
                viewHolder.imgAttType.setImageResource(AttachmentUtils.getAttImageID("JPG"));
                viewHolder.tvSuppType.setVisibility(View.VISIBLE);
                
                String ssize = "";
                // Sizes of 1024 bytes or more are shown in whole kilobytes, so 2048 shows as 2k
                // and 3000 shows as 2k; anything smaller is shown in bytes, so 800 shows as 800B.
                if ((attItem.getSize() / 1024) >= 1) {//小于1k特殊显示
                    ssize = getStringFromResources(R.string.common_size) + ((int) attItem.getSize() / 1024) + "k";
                } else {
                    ssize = getStringFromResources(R.string.common_size) + attItem.getSize() + "B";
                }
                viewHolder.tvSuppType.setText(ssize);
                viewHolder.imgDelelt.setVisibility(View.VISIBLE);
                viewHolder.imgDelelt.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        // Removing the id from both maps keeps a deleted image out of the
                        // imageIDList sent with the feedback.
                        fileAdapter.removeListItem(attItem);
                        if (UserFeedbackActivity.this.attIDMap != null
                                        && UserFeedbackActivity.this.attIDMap.containsKey(attItem.getId())) {
                            UserFeedbackActivity.this.attIDMap.remove(attItem.getId());
                        }
                        if (UserFeedbackActivity.this.attMap != null
                                        && UserFeedbackActivity.this.attMap.containsKey(attItem.getId())) {
                            UserFeedbackActivity.this.attMap.remove(attItem.getId());
                        }

                    }

                });
                viewHolder.tvSuppTitle.setText(attItem.getName());
            }
        });
        saListView.setFileAdapter(fileAdapter);
	    return attData;
	}
	
	/**
	 * input is greater than 500
	 * @param greater: if >= 500, then can't input words
	 */
	private void stopInput(boolean greater) {
		// With the limit reached, any non-empty inserted text is replaced by an empty string, so
		// typing has no effect; otherwise a filter that returns null accepts every edit unchanged.
		if(greater) {
			content.setFilters(new InputFilter[] {new InputFilter(){
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {		
					if(source.length() < 1) {
						return dest.subSequence(dstart + 1, dend);
					}
					return "";
				}}});	
		} else {
			//Replace the filter so that input is no longer restricted
			content.setFilters(new InputFilter[] {new InputFilter(){
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					return null;
				}}});	
		}
	}

	/**
	 * 提交反馈，内容信息是必须的；无网络时保存为离线文件
	 */
	private void submitFeedback() {
		// An empty or whitespace-only message marks the box and shows a prompt, and neither branch
		// below runs.
		boolean isContentEmpty = isEditTextEmpty(content);
		if(isContentEmpty) {
			content.setBackgroundDrawable(getResources().getDrawable(R.drawable.editbox_background_normal_press));
			showAlertDialog(getStringFromResources(R.string.feedback_input));
		} 
		// Offline, the draft is only saved to files; online, the form is built and posted. The
		// network is checked separately in each branch.
		if((!isContentEmpty) && (!checkNetwork())) {
			Toast.makeText(this, getStringFromResources(R.string.feedback_network_exception), Toast.LENGTH_SHORT).show();
			saveAllFiles();
		} else if ((!isContentEmpty) && (checkNetwork())) {
			prepareInfoAndSubmit();
		} 	
	}
	
	
	/**
	 * Written by the background task and returned as its result; it stays empty when the server
	 * answers with neither SUCCESS nor FAIL.
	 */
	private String popTitle = "";				//提示信息	
	/**
     * 发送Post请求，发送反馈信息到服务器
     */
	private void feedback2M1Server(String reqUrl, final Map<String, String> paramsMap) {
		final ProgressDialog diloatProgress = getProgressDialog();
		diloatProgress.show();
		// The copy lets the background thread iterate the ids while the UI thread can still remove
		// entries through the delete buttons.
		final Map<Long, String> idMapSnapshot = attIDMap == null ? null : new HashMap<Long, String>(attIDMap);
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				diloatProgress.dismiss();
				// Ids are cleared only after a success message, so after a failure the uploaded
				// image ids remain available for another attempt.
				if (getStringFromResources(R.string.feedback_submit_success).equals(result) && attIDMap != null) {
					attIDMap.clear();
				}
				showDialog(getStringFromResources(R.string.common_tip), result);
				
			}
			@Override
			protected String doInBackground(Void... voids) {				
				popTitle = "";			
		  		HttpURLConnection url_con = null;		   
				try {    
					// Builds key=value pairs joined by "&"; only values are URL-encoded in UTF-8,
					// and keys are used as given.
					StringBuffer params = new StringBuffer();
					for (Iterator<?> iter = paramsMap.entrySet().iterator(); iter.hasNext();) {    
						Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();    
						params.append(element.getKey().toString());    
						params.append("=");    
						params.append(URLEncoder.encode(element.getValue().toString(), "utf-8"));    
						params.append("&");    
					}
					// Drops the trailing "&" left by the loop; for example "a=1&b=2&" becomes
					// "a=1&b=2".
					if (params.length() > 0) {    
						params = params.deleteCharAt(params.length() - 1);    
					}      					
					StringBuffer appendID = new StringBuffer();	
					if(idMapSnapshot == null || idMapSnapshot.size() == 0) {
						appendID.append("&imageIDList=");
					} else {
						// Each id is followed by "|"; two ids "11" and "12" give
						// "&imageIDList=11|12|", in HashMap iteration order.
						appendID.append("&imageIDList=");
						for(Iterator<Long> itr = idMapSnapshot.keySet().iterator(); itr.hasNext(); ) {
							Long attTime = itr.next();
							appendID.append(idMapSnapshot.get(attTime) + "|");
						}
					}
					params.append(appendID);
					URL url = new URL(reqUrl);
					url_con = (HttpURLConnection) url.openConnection();
					url_con.setRequestMethod("POST");
					url_con.setDoOutput(true);
					byte[] b = params.toString().getBytes();
					url_con.getOutputStream().write(b, 0, b.length);
					url_con.getOutputStream().flush();
					url_con.getOutputStream().close();
					InputStream in = url_con.getInputStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(in,"utf-8"));
					String tempLine = rd.readLine();
					StringBuffer tempStr = new StringBuffer();
					String crlf = System.getProperty("line.separator");
					// Every line gets the platform line separator appended, so a one-line body of
					// SUCCESS becomes "SUCCESS\n" when that separator is "\n", which the
					// comparisons below expect.
					while (tempLine != null) {
						tempStr.append(tempLine);
						tempStr.append(crlf);
						tempLine = rd.readLine();
					}
					String resultFromServer = tempStr.toString();
					if(resultFromServer.equals("SUCCESS\n")) {					
						popTitle = getStringFromResources(R.string.feedback_submit_success);
					} else if (resultFromServer.equals("FAIL\n")) {
						popTitle = getStringFromResources(R.string.feedback_submit_fail);
					}
					rd.close();
					in.close();
					//提交后删除离线目录，防止离线文件下次进来的时候显示在屏幕上
					String dirPath = offlineDir.substring(0, offlineDir.length()-1);
					File dir = new File(dirPath);
					if(resultFromServer.equals("SUCCESS\n") && dir.exists()){
						File[] files = dir.listFiles();
						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}			
					   dir.delete();
					}				
				} catch (IOException e) {
					// Any I/O failure, including a timeout or a non-2xx response raised by
					// getInputStream, reports the overtime message and saves the draft for later.
					popTitle = getStringFromResources(R.string.feedback_overtime);	
					saveAllFiles(); //保存离线文件
					e.printStackTrace();
				} finally {
					if (url_con != null) {
					url_con.disconnect();
					}
				}
				
				return popTitle;
			}
			
		};
		task.execute();	
	}
	
	
	/**
	 * Save the entered content, email and phone as offline files on the sdcard.
	 */
	private void saveAllFiles() {
		saveOfflineFile(content.getText().toString(), "content.txt");
		String strEmail = email.getText().toString();
		if(!"".equals(strEmail)) {
			saveOfflineFile(strEmail, "email.txt");
		}
		String strTele = tele.getText().toString();
		if(!"".equals(strTele)) {
			saveOfflineFile(strTele, "tele.txt");
		}
	}
	
	
	/**
	 * Writes only when external storage is mounted, overwriting any existing file; the text is
	 * encoded with the platform default charset, the same charset loadOfflineFile decodes with.
	 */
	private void saveOfflineFile(String content, String fileName) {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(offlineDir, fileName);
			FileOutputStream outStream;
			try {
				outStream = new FileOutputStream(file);
				try {
					outStream.write(content.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeStream(outStream);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the whole file in 1 KB chunks and returns its text, or an empty string when the file
	 * is missing or cannot be read.
	 */
	private String loadOfflineFile(String fileName) {
		ByteArrayOutputStream byteArray_content = new ByteArrayOutputStream();
		byte[] bytes_content = new byte[1024];
		String byte2Str = "";
		
		FileInputStream inputStream_content;
		try {
			inputStream_content = new FileInputStream(offlineDir + fileName);
			try {
				while(true) {
					int length_content = inputStream_content.read(bytes_content);
					if (length_content == -1) break;
					byteArray_content.write(bytes_content, 0, length_content);	
				}
				byte2Str = new String(byteArray_content.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeStream(inputStream_content);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}			
		return byte2Str;
	}
		
	// file exist? if so, restore its content into the matching input box
	private void isOfflineExist(String fileName) {
		File file = new File(offlineDir + fileName);
		if(file.exists()) {
			if(fileName.equals("content.txt")) {
				content.setText(loadOfflineFile(fileName));
			} else if(fileName.equals("email.txt")) {
				email.setText(loadOfflineFile(fileName));
			} else if(fileName.equals("tele.txt")) {
				tele.setText(loadOfflineFile(fileName));
			}
		}
	}
	/**
	 * 输入框为空
	 * @param editText
	 * @return
	 */
	private boolean isEditTextEmpty(EditText editText) {
		String text = editText.getText().toString();
		// Whitespace-only text counts as empty, so "   " is rejected just like "".
		if(text == null || text.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 网络是否可用
	 * @return
	 */
	private boolean checkNetwork() {
		// True only when there is an active network and it reports itself as available.
		boolean isPossible = false;
		networkInfo = connManager.getActiveNetworkInfo();
		if(networkInfo != null) {		 
			isPossible = networkInfo.isAvailable();	
		}
		if(isPossible) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 显示提示Dialog
	 * @param message
	 */
	private void showAlertDialog(String message) {
	    ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_tip), message, null);
	}
	
	/**
	 * 准备反馈所需要的基本信息、子方法提交数据
	 */
	private void prepareInfoAndSubmit() {
		// Gathers the session, device, network and app details into the form map and hands it to
		// feedback2M1Server.
		String requestUrl = null;
		Map<String, String> map = new HashMap<String, String>();
		// contentType 1 and clientType 5 below are sent as fixed values.
		map.put("name", getSession().getTrueName());					// 用户姓名
		map.put("m1Module", spinnerResult);								// 选择的模块
		map.put("content", content.getText().toString());				// 主要内容
		map.put("contentType", String.valueOf(1));
		map.put("clientType", String.valueOf(5));
		if(email.getText().toString().equals("")) {
			map.put("email", "");
		} else {
			map.put("email", email.getText().toString()); 				// email
		}
		String contactInfo = tele.getText().toString();
		if(contactInfo.equals("")) {
			map.put("tel", "");
		} else {
			map.put("tel", contactInfo);		 			// tele
		}
		map.put("deviceModel", Build.MODEL);							// device Model
		map.put("osVersion", Build.VERSION.RELEASE);					// OS version
		networkInfo = connManager.getActiveNetworkInfo(); 
		String network = "";
		if(networkInfo != null){
			network = networkInfo.getTypeName();
		}
		map.put("network", network);									// network type
		// Both version lookups fall back to an empty string, so these fields are never null.
		map.put("m1Version", getVersionName());		 					// 软件版本号
		String companyName = getSession().getCompanyName();
		if(companyName == null) {
			map.put("userCompany", "");
		} else {
			map.put("userCompany", companyName);						// 企业名称
		}	
		map.put("occupation", occupation);								// 岗位信息
		map.put("jobLevel", oType);										// 职务级别
		// occupation and jobLevel are still empty here if the contact lookup started in onCreate
		// has not yet succeeded.
		map.put("ip", getLocalIpAddress());								// ip address
		map.put("oaVersion", getOAVersion());							// OA version
		requestUrl = "http://" + feedURL + "/feedback/feedbackManager.xhtml";
		feedback2M1Server(requestUrl, map);
	}		
	
	/**
	 * get APP version name
	 * @return
	 */
	private String getVersionName() {
		
		String ret = "";
		PackageManager manager = this.getPackageManager(); 
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			ret = info.versionName;
			if(ret == null || ret.equals("")) {
				ret = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return ret;
    }
	
	/**
	 * get the first non-loopback ip address
	 * @return ip address
	 */
	public String getLocalIpAddress() { 
		try { 

			ArrayList<NetworkInterface> mylist = Collections.list(NetworkInterface.getNetworkInterfaces());   
			for (NetworkInterface ni : mylist) { 
			ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
			for (InetAddress address : ialist){  
			if (!address.isLoopbackAddress()) { 
				String ipv4 = address.getHostAddress(); 
				if(!InetAddressUtils.isIPv4Address(ipv4)) { 
					ipv4 = address.getHostAddress().toString(); 
				} 
			return ipv4; 
			} 
			   } 
			  } 
		  } catch (SocketException ex) { 
				return ""; 
			} 
			return ""; 
	} 
	
	/**
	 * get OA version
	 */
	private String getOAVersion() {
		// Returns the value kept by the application object as is.
		RentedexApplication application = (RentedexApplication) getApplication();
		String sversion = application.getServerVison();
		if("".equals(sversion)) {
			sversion = "";
		}
		return sversion ;
	}
	
	/**
	 * upload the file to the server
	 * 提交图片附件。返回图片的标识
	 * @param actionUrl4Image, path
	 */
	private void uploadImage2Server(final String actionUrl4Image, final long attIDTemp, final String path) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);	
				String imageId = null;
				if(result != null) {
					// A null result means no entity or an exception; an empty string or "-1" means
					// no usable id, so nothing is stored.
					if(!"".equals(result) && !"-1".equals(result)) {	//if返回标识非空且提交成功，put进去
						imageId = result;
						if(attIDMap == null) {
							attIDMap = new HashMap<Long, String>();
						}
						attIDMap.put(attIDTemp, imageId);	
					} 
					Log.v("imageId", String.valueOf(result));
				} else {
					Log.v("imageId", "null");
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(actionUrl4Image);
				Part[] partArray = new Part[1];
				File f = new File(path);		
				String result = null;
				try {						
					FilePart fp = new FilePart(f.getName(), f, null, "UTF-8");				
					partArray[0] = fp;
					MultipartEntity reqEntity = new MultipartEntity(partArray);
					httpPost.setEntity(reqEntity);			
					HttpResponse response = httpClient.execute(httpPost);
					HttpEntity resEntity = response.getEntity();
					if (resEntity != null) {
						InputStream in = resEntity.getContent();
						InputStreamReader isr = new InputStreamReader(in, "utf-8");
						BufferedReader br = new BufferedReader(isr, 8192);//8k			
						StringBuffer stb = new StringBuffer(10);
						// Lines are concatenated without separators before trimming, so a body
						// that spans several lines becomes one string.
						for(;;)
						{
							String tmp = br.readLine();
							if (tmp == null) { break; }
							stb.append(tmp);
						}
						result = stb.toString().trim();	
						if("".equals(result)) {
							Log.v("tag", result);
						}
					}																																				
				} catch (FileNotFoundException e) {										
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
				// Runs after both success and caught exceptions, so the client's connections are
				// released in either case.
				httpClient.getConnectionManager().shutdown();					
				return result;
			}		
		};
		task.execute();
	}	
	
	/**
	 * select the bit map
	 */
	private void selectImage2Upload() {
		// Without an SD card, only a prompt is shown; with one, the chooser opens after the user
		// confirms the dialog.
		if(FileUtile.judgeIsExistSdCard())
		{
			String tip = getStringFromResources(R.string.common_tip);
			String uploadImage = getStringFromResources(R.string.flow_uploadImage);
		    ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, tip, uploadImage,	new ShowDifferentTypeDialog.DialogCallBack(){
	            @Override
	            public void dialogToDo(int aWhichButton) {
	                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	                    // Any image MIME type is offered; the chosen item is handled in
	                    // onActivityResult.
	                    intent.setType("image/*");	
	                    startActivityForResult(Intent.createChooser(intent, ""), C_iRequestCode_LOCAL_PIC);
	                    
	            }
	            
		    });
		} else {
            ShowDifferentTypeDialog.createDialogByType(this,
                            ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_tip), getStringFromResources(R.string.flow_noSD), null);
		}
	}
	
	
	/**
	 * Decodes aFileName with a sample size that grows with file size, writes it as JPEG at quality
	 * 100 to aPath plus aBody, and returns the size of the new file, or 0 on any failure.
	 */
	private long saveBitmap2File(String aFileName, String aBody, String aPath){
	    long size = 0;
	    Bitmap resizeBmp = null;
	    java.io.File file = new java.io.File(aFileName);
	    // 创建Bitmap图片       
	    BitmapFactory.Options opts = new BitmapFactory.Options();        
	        // Worked example: a 400 KB source, 409600 bytes, falls under 819200, so inSampleSize
	        // is 3; files under 50 KB are decoded at full size.
	        if (file.length() < 20480){	    //文件小于20k         
	                //缩放比,表示不缩放         
	                opts.inSampleSize = 1;        
	        }else if (file.length() < 51200){	//文件小于50k        
	                //缩放比,表示不缩放         
	                opts.inSampleSize = 1;        
	        }else if (file.length() < 307200){		//文件小于300k      
	                //缩放比,表示分辨率压缩为原来的1/2         
	                opts.inSampleSize = 2;        
	        }else if (file.length() < 819200){	//文件小于800k        
	              //缩放比为3          
	                opts.inSampleSize = 3;        
	        }else if (file.length() < 1048576){	//文件小于1M        
	              //缩放比为5        
	                opts.inSampleSize = 5;        
	        }else {       
	              //缩放比为7          
	                opts.inSampleSize = 7;        
	        }
	    resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts); 
	    
	    FileOutputStream fOut = null;
	    file = new java.io.File(aPath + aBody);
		try {
			file.createNewFile();
			fOut = new FileOutputStream(file);
			// If decoding returned null, this call throws, and the catch below turns that into a
			// return of 0.
			if (!resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
				return 0;
			}
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
		    IOUtils.closeStream(fOut);

		    // Recycling in finally frees the bitmap memory whether or not the write succeeded; any
		    // exception from a null bitmap is ignored here.
		    try{
	            resizeBmp.recycle();
	        }catch(Exception e){}
		}
		size = file.length();
		return size;
	}
	

	
	/**
     * 选择本地图片并添加到界面
     */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // Any result carrying data for the image request code is processed; the MediaStore DATA
	    // column is queried for a file path.
	    if (requestCode == C_iRequestCode_LOCAL_PIC && intent != null) {
	        Uri uri = intent.getData();

	        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
	        if (cursor == null) {
	            Toast.makeText(this, "选择图片出错！！", Toast.LENGTH_SHORT).show();	
	            return;
	        }  
	        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        // A missing column or an empty cursor yields a null path, which is reported with a
	        // toast.
	        imagePath = (dataIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(dataIndex) : null;
	        cursor.close();
	        if (imagePath == null) {
	            Toast.makeText(this, "选择图片出错！！", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        File filetemp = new File(imagePath);
	        String imageName = filetemp.getName();
	        UpLoadItemEntity item = refreshSAListView(imagePath, imageName);
	        if(item == null){
	            Toast.makeText(this, "读取图片出错！！", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        // The same path that saveBitmap2File wrote, directory plus original file name.
	        File file = new File(item.getPath()+item.getName());
	        if(!file.exists()){
               Toast.makeText(this, "读取图片出错！！", Toast.LENGTH_SHORT).show();
               return;
           }
	        // The limit of 2097152 bytes, that is 2 MB, applies to the re-encoded copy; a larger
	        // copy is removed from the list and from attMap, and it is not uploaded.
	        if(file.length() > 2097152L ){
	            fileAdapter.removeListItem(item);
	            attMap.remove(item.getId());
                ShowDifferentTypeDialog.createDialogByType(UserFeedbackActivity.this,
                                ShowDifferentTypeDialog.C_iDialogType_Prompt,
                                getStringFromResources(R.string.common_tip),
                                getStringFromResources(R.string.feedback_upload_more),
                                null);
                return;
	        }
	        
          //将图片提交到服务器
            uploadImage2Server("http://" + feedURL + "/feedback/feedUploadManager.do", item.getId(), item.getPath()+item.getName());
	            
	    }
	}
	
	   /**
     * 查询人员信息 取出岗位和职务级别
     */
    private void getUserInfo() {
        SAContactService service = SAContactService.getInstance();
        service.viewFullContact(getToken(), getSession().getUserID(), new AbsSADataProccessHandler<Void, Void, RentedexContactDetail_All>(ctx, getBizURL(), 
                getSessionHandler()) {
            @Override
            public void onSuccess(RentedexContactDetail_All data) {                
                occupation = data.getOccupation().getName();
                oType = data.getOtype().getName();
            }
        });
    }
    
    /**
     * Shows the submission result; pressing the button closes the dialog and finishes the
     * activity, so the screen closes after every outcome.
     */
    private void showDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
               .setMessage(message);
        builder.setPositiveButton(getStringFromResources(R.string.common_sure), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                UserFeedbackActivity.this.finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
