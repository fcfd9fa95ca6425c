/*
 * Loads member avatar bitmaps on a shared background executor and reports start, failure or the
 * finished bitmap back through a Handler bound to the calling thread. loadImage wraps each request
 * in an ImageFetcher, whose run checks the per-instance bad-URL set, then the shared memory cache,
 * then loadImageSorce, which reads a saved file under the personImage directory or downloads,
 * thumbnails and saves the icon before rounding it. The cache, scheduler, executor and default
 * decode options are static, created by the first constructor and shared by every instance.
 * badImageSet belongs to one instance and is guarded by lockObj.
 */
package com.rentedex.mobile.android.model.common.remotImage.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.biz.attachment.AttDownLoadHandItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.imageutile.ImageUtile;
import com.rentedex.mobile.android.model.common.remotImage.thread.MutipleFileDownloadScheduler;
import com.rentedex.mobile.android.model.common.remotImage.util.GDUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ImageLoader {

    private static final String LOG_TAG = ImageLoader.class.getSimpleName();

    /**
     * Message codes that ImageFetcher sends and ImageHandler switches on through msg.what.
     */
    private static final int ON_START = 256;

    private static final int ON_FAIL = 257;

    private static final int ON_END = 258;

    /**
     * These statics are set only when still null, so the first constructor call decides them for
     * all later instances.
     */
    private static ImageCache sImageCache;
    private static MutipleFileDownloadScheduler scheduler;
    private static ExecutorService sExecutor;

    /**
     * Built once in the constructor to scale from the default density to the screen's densityDpi.
     */
    private static BitmapFactory.Options sDefaultOptions;

    private Context ctx;
    /**
     * URLs whose load ended with no bitmap on this instance, so later requests fail without
     * another download; pool threads touch it only inside lockObj blocks.
     */
    private Set<String> badImageSet = new HashSet<String>();

    private final Object lockObj = new Object();

    /**
     * 加载图片回调接口.
     *
     */
    public interface ImageLoaderCallback {

        /**
         * 加载开始，该方法在创建加载任务的线程中回调.
         *
         * @param loader
         *            图片加载实例
         */
        void onImageLoadingStarted(ImageLoader loader);

        /**
         * 加载结束，该方法在创建加载任务的线程中回调.
         *
         * @param loader
         *            图片加载实例
         * @param bitmap
         *            图片位图
         */
        void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap);

        /**
         * 加载失败，该方法在创建加载任务的线程中回调.
         *
         * @param loader
         *            图片加载实例
         * @param throwable
         *            加载失败异常
         */
        void onImageLoadingFailed(ImageLoader loader, Throwable throwable);
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so callbacks run
     * on the thread that called loadImage, and that thread must have a Looper.
     */
    private class ImageHandler extends Handler {

        private String mUrl;
        private ImageLoaderCallback mCallback;

        private ImageHandler(String url, ImageLoaderCallback callback) {
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the Throwable for ON_FAIL and the Bitmap for ON_END; with a null
            // callback each event is simply dropped.
            switch (msg.what) {
                case ON_START:
                    if (mCallback != null) {
                        mCallback.onImageLoadingStarted(ImageLoader.this);
                    }
                    break;
                case ON_FAIL:
                    if (mCallback != null) {
                        mCallback.onImageLoadingFailed(ImageLoader.this,
                                (Throwable) msg.obj);
                    }
                    break;
                case ON_END:
                    Bitmap bitmap = (Bitmap) msg.obj;

                    if (mCallback != null) {
                        mCallback.onImageLoadingEnded(ImageLoader.this, bitmap);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * <p>
     * 图片下载线程类
     * </p>
     * 由线程池并行执行，下载图片.
     *
     */
    private class ImageFetcher implements Runnable {

        private String mUrl;
        private ImageHandler mHandler;
        private BitmapFactory.Options mOptions;
        private ImageProcessor mBitmapProcessor;

        private MMemberIcon mIcon;

        /**
         * 创建一个图片下载线程. <b>需要注意的是当前下载顺序是不定的</b>
         */
        public ImageFetcher(String url, MMemberIcon icon,
                            ImageLoaderCallback callback,
                            ImageProcessor bitmapProcessor,
                            BitmapFactory.Options options) {
            mUrl = url;
            // Created here on the caller's thread rather than in run, so the handler binds to the
            // caller's Looper and not to a pool thread.
            mHandler = new ImageHandler(url, callback);
            mBitmapProcessor = bitmapProcessor;
            mOptions = options;
            mIcon = icon;
        }

        /**
         * ON_START is always sent first. After that exactly one of ON_FAIL or ON_END follows.
         */
        @Override
        public void run() {
            // Lowers this pool thread below the UI thread while it decodes and downloads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            ImageHandler h = mHandler;

            h.sendMessage(Message.obtain(h, ON_START));

            Bitmap bitmap = null;
            Throwable throwable = null;

            try {
                // An empty URL throws before scheduler.start, and the catch block skips
                // scheduler.end for it, so each start is paired with one end.
                if (TextUtils.isEmpty(mUrl)) {
                    throw new Exception("The given URL cannot be null or empty");
                }
                scheduler.start(mUrl);
                synchronized (lockObj) {
                    // A URL that failed before on this instance is skipped. The callback then
                    // receives onImageLoadingFailed.
                    if (badImageSet.contains(mUrl)) {
                        scheduler.end(mUrl);
                        h.sendMessage(Message.obtain(h, ON_FAIL, new Exception("Skia image decoding failed")));
                        // Returning here skips the final send below, so this failure is the only
                        // message after ON_START.
                        return;
                    }
                }
                // The cache is keyed by URL but the image is built from mIcon, so a second request
                // with the same URL and a different icon gets the first bitmap.
                bitmap = sImageCache.get(mUrl);
                if (bitmap == null) {
                    // Returns null for a null icon or an icon type other than 1 or 2.
                    bitmap= loadImageSorce(mIcon);
                    if (mBitmapProcessor != null) {
                        if(bitmap!=null){
                            // A null result from the processor keeps the unprocessed bitmap
                            // instead of losing it.
                            Bitmap processedBitmap = mBitmapProcessor.processImage(bitmap);
                            if (processedBitmap != null) {
                                bitmap = processedBitmap;
                            }
                        }
                    }
                    // Ok, now it's loaded so store it in the in-memory cache
                    sImageCache.put(mUrl, bitmap);
                }
                synchronized (lockObj) {
                    // A null here, from either the cache or the load, marks the URL bad for this
                    // instance.
                    if (bitmap == null) {
                        badImageSet.add(mUrl);
                    }
                }
                scheduler.end(mUrl);
            } catch (Exception e) {
                throwable = e;
                if (!TextUtils.isEmpty(mUrl)) {
                    scheduler.end(mUrl);
                }
            }

            // A load that threw nothing but produced no bitmap, such as an icon of type 0, is
            // reported as a decoding failure.
            if (bitmap == null) {
                if (throwable == null) {
                    throwable = new Exception("Skia image decoding failed");
                }
                h.sendMessage(Message.obtain(h, ON_FAIL, throwable));
            } else {
                h.sendMessage(Message.obtain(h, ON_END, bitmap));
            }
        }

    }

    /**
     * ctx is kept for downloads, where it is cast to BaseActivity, so it must be one whenever a
     * download happens.
     */
    public ImageLoader(Context ctx) {
        if (sImageCache == null) {
            sImageCache = GDUtils.getImageCache(ctx);
        }
        if (scheduler == null) {
            scheduler = new MutipleFileDownloadScheduler();
        }
        if (sExecutor == null) {
            sExecutor = GDUtils.getExecutor();
        }
        if (sDefaultOptions == null) {
            sDefaultOptions = new BitmapFactory.Options();
            sDefaultOptions.inDither = true;
            sDefaultOptions.inScaled = true;
            sDefaultOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            sDefaultOptions.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        }
        this.ctx = ctx;
    }

    /**
     * 该方法调用 {@link ImageLoader#loadImage(String, MMemberIcon, ImageLoaderCallback, ImageProcessor)}，
     * 不使用位图处理器.
     *
     * @param url  图片信息
     * @param icon 头像信息
     * @param callback 加载回调接口
     * @return 加载任务的 Future
     */
    public Future<?> loadImage(String url,MMemberIcon icon, ImageLoaderCallback callback) {
        return loadImage(url, icon, callback, null);
    }

    /**
     * 该方法调用 {@link ImageLoader#loadImage(String, MMemberIcon, ImageLoaderCallback, ImageProcessor, BitmapFactory.Options)}，
     * 不指定解码参数.
     *
     * @param url  图片信息
     * @param icon 头像信息
     * @param callback 加载回调接口
     * @param bitmapProcessor 位图处理器
     * @return 加载任务的 Future
     */
    public Future<?> loadImage(String url, MMemberIcon icon,
                               ImageLoaderCallback callback,
                               ImageProcessor bitmapProcessor) {
        return loadImage(url, icon, callback, bitmapProcessor, null);
    }

    /**
     * 在线程池中下载图片，并通过回调接口 <i>callback</i> 通知加载开始、结束或失败.
     *
     * @param url  图片信息
     * @param icon 头像信息
     * @param callback 加载回调接口
     * @param bitmapProcessor 位图处理器
     * @param options 解码参数
     * @return 加载任务的 Future
     */
    public Future<?> loadImage(String url, MMemberIcon icon,
                               ImageLoaderCallback callback,
                               ImageProcessor bitmapProcessor,
                               BitmapFactory.Options options) {
        ImageFetcher fetcher = new ImageFetcher(url, icon, callback,
                bitmapProcessor, options);
        return sExecutor.submit(fetcher);
    }

    private Bitmap loadImageSorce(MMemberIcon icon) {
        // Only icon types 1 and 2 are loaded; any other type yields null, which run turns into a
        // failure and a bad-URL entry.
        if (icon != null&&(icon.getIconType() == 1||icon.getIconType() == 2)) {
            //首先判断本地缓存文件是否存在
            File file = getFile(icon);

            // A saved file is tried first; if it is missing or will not decode, the code falls
            // through to a download.
            if (file!=null&&file.exists()) {
                //存在
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if(bitmap!=null){
                    // The decoded file is rounded with radius 360 and the icon's frame colour each
                    // time it is read.
                    return  ImageUtile.getRoundedCornerBitmap(bitmap, 360,icon.getRahmenColor());
                }
            }
            // The download saves the bitmap before this rounding, so the saved file holds the
            // unrounded image and is rounded again on every later read.
            Bitmap bitmap=  loadImageFromHttpClient(icon);
            return  ImageUtile.getRoundedCornerBitmap( bitmap ,360,icon.getRahmenColor());
        }
        return null;
    }


    public Bitmap loadImageFromHttpClient(MMemberIcon icon) {
        try {
            // Type 1 icons are requested with download code 3, and type 2 icons with code 2.
            int type=2;
            if(icon.getIconType()==1){
                type =3;
            }
            AttDownLoadHandItem  downLoadHandItem=new AttDownLoadHandItem(type,icon.getIconPath(),icon.getLastModifyDate(),(BaseActivity)ctx);
            InputStream in= downLoadHandItem.startDownLoadHandl();
            CMPLog.i("下载头像"+icon.getIconPath());
            if(in==null){
                return null;
            }
            // Edge length of the square thumbnail: icon size when between 1 and 999, otherwise
            // 100; size 48 gives 48 by 48, while 0 or 1200 give 100 by 100.
            int size=100;
            if(icon.getSize()>0&&icon.getSize()<1000l){
                size=(int)icon.getSize();
            }
            Bitmap bitmap = ImageUtile.createImageThumbnail(getBytes(in), size, size);
            // The thumbnail is then resized to exactly size by size.
            bitmap=ImageUtile.resizeImage(bitmap,size,size);
            if(bitmap!=null){
                //保存到本地缓存
                try {
                    // Saved with the same directory and name that getFile builds, so the next load
                    // finds it locally; a failed save is only logged and the bitmap is still
                    // returned.
                    ImageUtile.saveBitmapToFlieBitmapNotClose(bitmap, getFileName(icon), FilePathUtils.getPath("personImage"));
                } catch (IOException e) {
                    CMPLog.i("error", "save  handerImage  error.");
                }
            }
            // An M1Exception from the download is swallowed and yields null, which run reports as
            // a decoding failure.
            return bitmap;
        } catch (M1Exception e) {
        }

        return null;
    }

    /**
     * Type 1 uses the last segment of the icon path, other types use the whole path, and a
     * positive size is appended; type 1, path a/b/x.png and size 48 give x.png48.
     */
    private String getFileName(MMemberIcon icon){
        String fileName=null;
        if(icon!=null&&icon.getIconType()==1){
             fileName=	getDefName(icon.getIconPath());
        }else{
            fileName	=icon.getIconPath();
        }
        if(icon.getSize()>0){
            fileName+=icon.getSize();
        }
        return fileName;
    }
    private File getFile(MMemberIcon icon) {
        // Same personImage directory that the download saves into.
        String directoryName =FilePathUtils.getPath("personImage");
        String fileName=getFileName(icon);
        return new File(directoryName , fileName);
    }

    private static String getDefName(String pic) {
        String fileName = "def";
        try {
            if (pic != null && !"".equals(pic)) {
                // lastIndexOf gives -1 when there is no slash, so adding 1 starts at 0 and keeps
                // the whole string; a null or empty path keeps def.
                fileName = pic.substring(pic.lastIndexOf("/")+1);
            }
        } catch (Exception e) {
        }
        return fileName;
    }
    /**
     * Reads the whole stream into memory; on a read failure the stream is closed here and null is
     * returned.
     */
    private static byte[] getBytes(InputStream in) {
        byte[] data = null;
        try {
            data = IOUtility.toByteArray(in);
        } catch (Exception e) {
            CMPLog.i("error","getHander error!!");
            try {
                in.close();
            } catch (IOException e1) {
            }
        }
        return data;
    }

}
