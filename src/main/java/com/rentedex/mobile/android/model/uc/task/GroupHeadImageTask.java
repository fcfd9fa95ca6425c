/*
 * Builds a group avatar on a background thread and hands it to a callback. It downloads member
 * head images and tiles four of them into a two-by-two grid sized like the default head drawable.
 * It then rounds the corners and caches the result under the group's jid. execute must get two
 * lists: image URLs first, then jids; only the first jid is used, as the cache file name. The
 * callback's beforeImageLoad and afterImageLoad run on the UI thread around the background work,
 * and afterImageLoad receives the final bitmap or null.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.imageutile.ImageUtile;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 群聊图片加载
 */
public class GroupHeadImageTask extends AsyncTask<List<String>, Void, Bitmap> {
    private static final int SHOW_PIC_COUNT = 4;
    private LoadImageCallBack mLoadImageCallBack;
    private BaseActivity context;

    public interface LoadImageCallBack {
        void beforeImageLoad();

        void afterImageLoad(Bitmap bitmap);
    }

    public GroupHeadImageTask(BaseActivity activity, LoadImageCallBack loadImageCallBack) {
        this.context = activity;
        this.mLoadImageCallBack = loadImageCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mLoadImageCallBack.beforeImageLoad();
    }

    @Override
    protected Bitmap doInBackground(List<String>... strings) {
        // Varargs order matters: index 0 is the URL list and index 1 the jid list, and passing
        // fewer than two lists fails here.
        List<String> imageUrlList = strings[0];
        List<String> jidList = strings[1];
        List<Bitmap> bitmapList = new ArrayList<Bitmap>();

        // Failed downloads return null and are skipped, so bitmapList may be shorter than
        // imageUrlList.
        for (String imageUrl : imageUrlList) {
            Bitmap bitmap = UCJumpUtils.getInstance().getDownloadImage(imageUrl, context);
            if (bitmap != null) {
                bitmapList.add(bitmap);
            }
        }
        for (String imageUrl : imageUrlList) {
            CMPLog.i("group", "imageUrl=" + imageUrl);
        }
        Bitmap bitmap;
        // When no image downloaded, the plain group drawable is returned and nothing is cached.
        if (bitmapList.isEmpty()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group);
        } else {
            // Pads the list to four. For example, one downloaded image gives count 3, so three
            // default heads are added. With four or more images nothing is added and only the
            // first four are drawn.
            int count = SHOW_PIC_COUNT - bitmapList.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    bitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_head_img));
                }
            }
            Bitmap map_a = bitmapList.get(0);
            Bitmap map_b = bitmapList.get(1);
            Bitmap map_c = bitmapList.get(2);
            Bitmap map_d = bitmapList.get(3);
            bitmap = add2Bitmap(map_a, map_b, map_c, map_d);
            // The cache file sits in the personImage directory, named after the first jid. If
            // saving throws, the file is deleted so no partial image remains.
            File file = new File(FilePathUtils.getPath("personImage"), jidList.get(0));
            if (bitmap == null) {
                return bitmap;
            }
            try {
                ImageUtile.saveBitmapToFlieBitmapNotClose(bitmap, jidList.get(0), FilePathUtils.getPath("personImage"));
            } catch (IOException e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 图片合成处理
     *
     * @param bitmap_a
     * @param bitmap_b
     * @param bitmap_c
     * @param bitmap_d
     * @return bitmap
     */
    private Bitmap add2Bitmap(Bitmap bitmap_a, Bitmap bitmap_b, Bitmap bitmap_c, Bitmap bitmap_d) {
        // The default head drawable only supplies the output size and is recycled as soon as its
        // width and height are read.
        Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_head_img);
        int width = tempBitmap.getWidth();
        int height = tempBitmap.getHeight();
        tempBitmap.recycle();

        Bitmap bmpTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpTemp);

        // Each source is scaled to a quarter tile and drawn in its quadrant: a top-left, b
        // top-right, c bottom-left, d bottom-right; a 100x100 base gives 50x50 tiles. Sources are
        // recycled after drawing.
        if (bitmap_a != null) {
            canvas.drawBitmap(zoomOutImage(bitmap_a, width / 2, height / 2), 0, 0, null);
            bitmap_a.recycle();
        }
        if (bitmap_b != null) {
            canvas.drawBitmap(zoomOutImage(bitmap_b, width / 2, height / 2), width / 2, 0, null);
            bitmap_b.recycle();
        }
        if (bitmap_c != null) {
            canvas.drawBitmap(zoomOutImage(bitmap_c, width / 2, height / 2), 0, height / 2, null);
            bitmap_c.recycle();
        }
        if (bitmap_d != null) {
            canvas.drawBitmap(zoomOutImage(bitmap_d, width / 2, height / 2), width / 2, height / 2, null);
            bitmap_d.recycle();
        }
        bmpTemp = ImageUtile.getRoundedCornerBitmap(bmpTemp, 10.0F);
        return bmpTemp;
    }

    /**
     * 缩放图片处理
     *
     * @param periodBitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    private Bitmap zoomOutImage(Bitmap periodBitmap, int newWidth, int newHeight) {
        float scaleWidth, scaleHeight;
        Matrix matrix = new Matrix();
        Bitmap resizedBitmap;
        int width = periodBitmap.getWidth();
        int height = periodBitmap.getHeight();
        // Separate x and y factors stretch to exactly newWidth by newHeight without keeping the
        // aspect ratio; for example, 200x100 into 50x50 scales by 0.25 and 0.5.
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        resizedBitmap = Bitmap.createBitmap(periodBitmap, 0, 0,
                width, height, matrix, true);
        return resizedBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        mLoadImageCallBack.afterImageLoad(bitmap);
    }
}
