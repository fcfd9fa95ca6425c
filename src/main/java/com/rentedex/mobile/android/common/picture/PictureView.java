/*
 * Shows one picture full screen. The picture is either a local file, named by the launching
 * intent's path and name extras, or a network attachment identified by its id. For the network
 * case, onCreate queues a message whose handler calls showNetPicture. That method reuses a cached
 * copy on external storage when one exists, and otherwise downloads the picture to the cache path
 * before decoding it. The back row only finishes the activity.
 */
package com.rentedex.mobile.android.common.picture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;
import com.rentedex.mobile.android.service.SADownloadService;

public class PictureView extends SABaseActivity {

    private ImageView imgView;

    public static int C_iDisPictureType_Local=1;
    public static int C_iDisPictureType_Net=2;
    
    
    long id;//Net attachmentId
	String creatData;

    
    /**
     * Runs on the thread that created the activity. Message 0 is the only one handled, and it
     * reads the id field set in onCreate.
     */
    final Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			showNetPicture(id);
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_picture_view);
        
        imgView=(ImageView)findViewById(R.id.iv_photo);
       
        imgView.setVisibility(View.VISIBLE);
           
        Intent intent=this.getIntent();
        
        // A missing type extra falls back to the local case.
        int type=intent.getIntExtra("type",C_iDisPictureType_Local);
        
        if(type==C_iDisPictureType_Local)
        {
            String path=intent.getStringExtra("path");
            String name=intent.getStringExtra("name");
            loadFileToBitmap(path,name);
        }
        else
        {
        	// Defaults to -1 when the caller gives no id, and that value is still used to build
        	// the cache file name.
        	id=intent.getLongExtra("id", -1);
        	creatData = intent.getStringExtra("creatData");
        	// Posting instead of calling directly makes the load run after onCreate has returned.
        	Message mes = new Message();
        	mes.what = 0;
        	handler.sendMessage(mes);
        }
        
        setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
    }
    
    @Override
    public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
    	switch(id) {
    		case R.id.ll_back:
    			finish();
    	    	break;
    	}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private void loadFileToBitmap(String path,String name)
    {
        // The two parts are joined with no separator, so path must already end with one.
        // decodeFile yields null for a missing or unreadable file, which leaves the view empty.
        Bitmap bmp = BitmapFactory.decodeFile(path + name);
        imgView.setImageBitmap(bmp);
    }
    
    
   
    private void showNetPicture(long id) {
		if (!FileUtile.judgeIsExistSdCard()) {
			Toast.makeText(this, "没sd卡不能查看图片", Toast.LENGTH_SHORT).show();
		} else {
			// The cache name is the attachment id plus .jpg, e.g. id 42 gives the file 42.jpg in
			// the file directory.
			String tpath = FileUtile.getPath("file") + id + ".jpg";
			if (SaveFileToSDCard.checkFileExists(tpath)) {
				imgView.setImageBitmap(BitmapFactory.decodeFile(tpath));
			} else {
				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.show();
				SADownloadService sevis = SADownloadService.getInstance();
				sevis.downlaodAtt(getApplicationContext(), id, creatData,
						tpath, 0, new DownloadHandler(getApplicationContext()) {
					public void getPath(String path) {
						
						dialog.dismiss();
						// Decodes the cache path computed above rather than the path handed to the
						// callback.
						imgView.setImageBitmap(BitmapFactory.decodeFile(tpath));
					}
				});
			}
		}

	}
    
}
