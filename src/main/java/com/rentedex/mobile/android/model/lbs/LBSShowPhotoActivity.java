/*
 * Shows full-screen, zoomable photos from either a local file path or a JSON list of attachments
 * passed in the intent. A non-empty path gives a single static page. Otherwise a ViewPager gets
 * one PhotoView per attachment. Each page's image is fetched through the shared FitAllDownloadAtt
 * downloader when that page is selected, then downsampled, re-compressed and set into the
 * PhotoView. The selected page index is shared by the page listener, the delayed handler and the
 * save button. A broadcast receiver registered for the notification action shows each received
 * message as a toast until onDestroy unregisters it.
 */
package com.rentedex.mobile.android.model.lbs;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.attachment.third.AttDownLoad;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.lbs.view.HackyViewPager;
import com.rentedex.mobile.android.model.lbs.view.indicator.CirclePageIndicator;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

import uk.co.senab.photoview.PhotoView;

/*******************************************************************************
 * Class ：com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity
 * 
 * Description : 显示大图
 *******************************************************************************/

public class LBSShowPhotoActivity extends BaseActivity implements
        NotifacationBroadReciever.NotifacationBroadLisener {

    /**
     * Intent extra holding the attachments as a JSON array.
     */
    public static final String C_sLBS_showPhotoKEY = "showphotoKEY";
    /**
     * Intent extra holding a local image path; when non-empty it takes precedence over the
     * attachment list.
     */
    public static final String C_sLBS_showPhotoPathKEY = "showphotopathKEY";

    /**
     * Null when the extra is absent or parsing fails, and the save button is then hidden.
     */
    private List<MAttachment> attList;
    private String fileURL;
    private String DIRECTORY_DCIM="DCIM";
    private String DIRECTORY_CAMERA="Camera";
    private NotifacationBroadReciever notifacationBroadReciever;
    private ViewPageAdapter pagerAdapter;
    private List<PhotoView> viewList;
    /**
     * Currently selected page, updated in onPageSelected and used by the save button.
     */
    private int index;
    SamplePagerAdapter simAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_lbs_photopagerview);
        // Registered here and unregistered in onDestroy, so toasts show only while this activity
        // exists.
        notifacationBroadReciever = new NotifacationBroadReciever(this);
        IntentFilter intentFilter = new IntentFilter(
                "com.rentedex.mobile.notifacation");
        this.registerReceiver(notifacationBroadReciever, intentFilter);
        try {
            attList = JSONUtil.parseJSONString(
                    getIntent().getStringExtra(C_sLBS_showPhotoKEY),
                    new TypeReference<List<MAttachment>>() {
                    });
        } catch (M1Exception e) {
            e.printStackTrace();
        }
        if(attList==null){
            findViewById(R.id.tv_head_save).setVisibility(View.GONE);
        }
        fileURL = getIntent().getStringExtra(C_sLBS_showPhotoPathKEY);
        // Picks the single-file layout when a path is given; otherwise the pager layout, which
        // reads attList.size().
        if (fileURL != null && !"".equals(fileURL)) {
            initLayout1();
        } else {
            intiLayout();
        }
        findViewById(R.id.iv_return_pic).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.tv_head_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the attachment of the selected page to the downloader with mode "100";
                // does nothing when there is no list.
                FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt
                        .getInstance();
                if (attList != null)
                    down.showContent(LBSShowPhotoActivity.this, "100",
                            attList.get(index));
            }
        });

    }
    /**
     *  saveFile()方法
     * @param imgUrl 指定要复制的图片路径
     * @param fileName 要保存的文件名
     * @return 1 保存成功，2 目标文件已存在或源文件不存在，-1 失败
     */
    private int saveFile(String imgUrl,String fileName)
    {
        // Stays -1 when there is no SD card or imgUrl is empty; mkdir creates only the last
        // directory level.
        int flag=-1;//默认失败
        //如果不存在SD卡，则返回
        if(FileUtil.checkSDCard())
        {
            //保存图片的文件夹
            File dirFile = new File(Environment.getExternalStorageDirectory(), DIRECTORY_DCIM+"/"+DIRECTORY_CAMERA);
            //如果文件夹不存在，新创建一个文件夹
            if(!dirFile.exists())
                dirFile.mkdir();
            //图片的路径不为空，且存在
            if(!StringUtils.isEmpty(imgUrl))
            {
                File file=new File(imgUrl);
                if(file.exists())
                {
                    File myCaptureFile = new File( dirFile, fileName );
                    //如果目标文件不存在，则拷贝
                    if(!myCaptureFile.exists())
                    {
                        // After copying, a media-scanner broadcast makes the gallery list the new
                        // file.
                        FileUtil.copyfile(file.getAbsolutePath(), myCaptureFile.getAbsolutePath(), true);
                        //更新图库
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(myCaptureFile);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        flag=1;
                    }
                    else//如果目标文件已存在，则返回
                    {
                        flag=2;
                    }
                }
                else//如果文件不存在
                {
                    flag=2;
                }
            }
        }
        return flag;
    }



    @Override
    protected void onDestroy() {
        if (notifacationBroadReciever != null) {
            this.unregisterReceiver(notifacationBroadReciever);
        }
        super.onDestroy();
    }

    @Override
    public void recievedBroad(String content, int type, String tag) {
        // Only the content is shown to the user; type and tag are logged.
        CMPLog.i("lbsphoto", content + type + tag + "haha" + this);
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    private void intiLayout() {
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.hp_lbs_showphoto_pic);
        viewPager.setOnClicEvent(new HackyViewPager.OnClickEvent() {

            @Override
            public void onclick() {
                finish();
            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.ci_lbs_showphoto_indicator);
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(6 * density);
        indicator.setStrokeWidth(2 * density);
        // A single photo needs no page dots.
        if (attList.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
        // Page count is fixed at the list size; PhotoViews are created lazily by the adapter as
        // pages are built.
        simAdapter = new SamplePagerAdapter(attList.size());
        viewPager.setAdapter(simAdapter);
        indicator.setViewPager(viewPager);
        // The first page gets no onPageSelected call, so its download starts when the adapter
        // builds page 0.
        simAdapter.setOnFirstView(new SamplePagerAdapter.onFirstView() {
            @Override
            public void onFirst(PhotoView photo) {
                downLoadPhoto(0, photo, pagerAdapter);
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // Instead of downloading directly, posts what=11 with the page index to the
                // handler, which runs it 50 ms later.
                Message mes = new Message();
                mes.what = 11;
                Bundle b = new Bundle();
                b.putInt("index", arg0);
                mes.setData(b);
                handler.sendMessageDelayed(mes, 50);
                index = arg0;
            }
        });
    }

    /**
     * Handles only what=11, looking up the PhotoView at the posted index and starting its
     * download.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 11) {
                // Fetched once; it is the adapter's own list, so views the adapter creates later
                // are still seen here.
                if (viewList == null) {
                    viewList = simAdapter.getLPhotoViews();
                }
                int index = msg.getData().getInt("index");
                downLoadPhoto(index, viewList.get(index), pagerAdapter);
            }
        }
    };
    /**
     * Single local file: no indicator and no download, and the image is decoded from the path at
     * full size.
     */
    private void initLayout1() {
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.hp_lbs_showphoto_pic);

        viewPager.setOnClicEvent(new HackyViewPager.OnClickEvent() {

            @Override
            public void onclick() {
                finish();
            }
        });

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.ci_lbs_showphoto_indicator);
        indicator.setVisibility(View.GONE);
        List<View> viewList = new ArrayList<View>();
        PhotoView photoView = new PhotoView(this);
        viewList.add(photoView);
        photoView.setImageDrawable(BitmapDrawable.createFromPath(fileURL));
        ViewPageAdapter pagerAdapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Registers a listener on the shared downloader instance and asks it to show the attachment
     * with mode "-1". The callback decodes the downloaded path and sets the bitmap into the given
     * view, leaving the view unchanged when decoding yields null.
     */
    private void downLoadPhoto(final int index,final PhotoView photoView,ViewPageAdapter pagerAdapter) {
        FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
        down.setOndownLoadListener(new AttDownLoad.OndownLoadListener() {
            @Override
            public void onDownLoad(String path) {
                    Bitmap bitamp=getimage(path);
                    if(bitamp!=null){
                        photoView.setImageBitmap(bitamp);
                    }
                // The progress bar hides only when the last attachment's download returns; with 3
                // attachments, only index 2 hides it.
                if (index == attList.size() - 1) {
                    findViewById(R.id.pb_lbs_showphoto).setVisibility(View.GONE);
                }
            }
        });
        down.showContent(this, "-1", attList.get(index));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        super.finish();
        // Applies the closing animation to every exit, including the back icon and a tap on the
        // pager.
        overridePendingTransition(0, R.anim.default_anim_in);
    }

    /**
     * Decodes the file downsampled to roughly fit 480x800. Example: a 1920x1080 image gives be =
     * (int)(1920/480 + 1) = 5. Square images (w == h) are scaled by width. The decoder may round
     * inSampleSize down to a power of two, so 5 can act as 4.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设为true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

        // Reset so that the second decode returns pixels rather than only the bounds.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww + 1);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh + 1);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap1);
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 80 into memory and decodes it again. The input
     * bitmap is recycled, so callers must not reuse it; a null input gives null.
     */
    private Bitmap compressImage(Bitmap image) {
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        if (image != null) {
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (!image.isRecycled()) {
                image.recycle();
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(
                    baos.toByteArray());

            bitmap = BitmapFactory.decodeStream(isBm, null, null);
            try {
                isBm.close();
                baos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }

        }
        return bitmap;
    }

    /**
     * Creates a fresh PhotoView for each page it builds and records it by position, so the handler
     * can load an image into the view shown for a page.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        private List<PhotoView> listView = new ArrayList<PhotoView>();
        private int size;
        /**
         * Ensures the first-view callback is tried only on the very first instantiateItem, and
         * fires only if that call is for position 0 and a listener is set.
         */
        private boolean isflag;
        private onFirstView l;

        public SamplePagerAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            return size;
        }

        public List<PhotoView> getLPhotoViews() {
            return listView;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            if (!isflag) {
                isflag = true;
                if (l != null && position == 0) {
                    l.onFirst(photoView);
                }
            }
            // Stores the view at its page position, replacing any earlier view for that page.
            while (listView.size() <= position) {
                listView.add(null);
            }
            listView.set(position, photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager, but listView keeps its entry until a new view for
            // that position replaces it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so identity comparison is enough.
            return view == object;
        }

        /**
         * Callback that receives the PhotoView created for page 0, used to start the first
         * download.
         */
        public interface onFirstView {
            void onFirst(PhotoView photo);
        }

        public void setOnFirstView(onFirstView l) {
            this.l = l;
        }
    }
}
