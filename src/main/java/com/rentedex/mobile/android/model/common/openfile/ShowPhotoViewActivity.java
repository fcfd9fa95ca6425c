/*
 * Shows a local image file full screen and lets the user move it into the Pictures folder. The
 * path comes from the "imageUrl" extra and the saved name from "picID". The photo is drawn only
 * when the file exists; otherwise the progress layout stays visible. Tapping the photo toggles the
 * header bar. The exit button and Back close the screen with a slide animation.
 */
package com.rentedex.mobile.android.model.common.openfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.uc.common.ScreenUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.UCImageUtil;
import com.rentedex.mobile.android.model.uc.lib.MyLinearLayout;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowPhotoViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageExit;

    private String imgUrl;

    private RelativeLayout rlHeaderView;

    private Context context;

    private Button saveButton;

    private String picID;

    public final static String DOWNLOAD_IMAGEURL_FLAG = "download_imageurl_flag";

    private MyLinearLayout showImageContainer;

    private RelativeLayout rl_progress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uc_scale);
        rlHeaderView = (RelativeLayout) findViewById(R.id.uc_rl_head);
        showImageContainer = (MyLinearLayout) findViewById(R.id.ll_show_image);
        imageExit = (ImageView) findViewById(R.id.image_exit);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setVisibility(View.VISIBLE);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        context = this;
        Intent intent = getIntent();
        // Both extras are read without checks, so the starting intent must carry a Bundle.
        imgUrl = intent.getExtras().getString("imageUrl");
        picID = intent.getExtras().getString("picID");
        File file = new File(imgUrl);
        if (file.exists()) {
            rl_progress.setVisibility(View.GONE);
            showPhotoView(imgUrl, context);
        }
        imageExit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存
                boolean flag = saveFile(imgUrl, picID + ".jpg");
                StringBuilder content = new StringBuilder();
                if (flag) {
                    content.append(getString(R.string.uc_save_success));
                } else {
                    content.append(getString(R.string.uc_save_fail));
                }
                Toast.makeText(this, content.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.image_exit:// 返回键
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    private void showPhotoView(String imagePath, Context context) {
        // The bitmap is requested at screen width and height, so large images are loaded for
        // display rather than at full size.
        Bitmap bitmap = UCImageUtil.getBitmap(imagePath, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        PhotoView photoView = new PhotoView(context);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Only toggles between VISIBLE and GONE; an INVISIBLE header is left as is.
                switch (rlHeaderView.getVisibility()) {
                    case View.VISIBLE:
                        rlHeaderView.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        rlHeaderView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        photoView.setImageBitmap(bitmap);
        showImageContainer.addView(photoView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * File.renameTo moves the file rather than copying it. After a success the source path no
     * longer exists, so pressing save again returns false. mkdir creates only the last directory
     * level under external storage. Returns false for an empty path or a missing file.
     */
    private boolean saveFile(String imgUrl, String fileName) {
        boolean flag = false;
        // 保存的目录
        File dirFile = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        if (!StringUtils.isEmpty(imgUrl)) {
            File file = new File(imgUrl);
            if (file.exists()) {
                File myCaptureFile = new File(dirFile, fileName);
                flag = file.renameTo(myCaptureFile);
            }
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event closes the screen, so a held key does not repeat finish.
        // Returning false leaves every key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }
}
