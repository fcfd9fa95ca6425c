/*
 * Loads bitmaps by id in the background. Each loadImage submits an ImageFetcher to a shared
 * executor. The fetcher checks the memory cache, then a local file under "personImage", then
 * downloads the image with the id parsed as a long. It may transform the result, caches it, and
 * reports start, end or failure to the callback through an ImageHandler. The cache, executor,
 * scheduler and decode options are static and set up by the first constructor. badImageSet belongs
 * to each instance and makes later loads skip ids that gave no bitmap.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.base.connection.HttpRequestExecutor;
import com.rentedex.mobile.android.base.connection.IAttachmentCallback;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.base.thread.MutipleFileDownloadScheduler;
import com.rentedex.mobile.android.common.remotImage.util.GDUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.imageutils.ImageUtile;
import com.rentedex.mobile.android.connection.SessionHandler;
import com.rentedex.mobile.android.provider.ISAAttachmentManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 图片的下载
 *
 */
public class ImageLoader {
    private static final String LOG_TAG = ImageLoader.class.getSimpleName();

    /**
     * Message codes sent from the worker thread to ImageHandler.
     */
    private static final int ON_START = 0x100;
    private static final int ON_FAIL = 0x101;
    private static final int ON_END = 0x102;

    private static BitmapFactory.Options sDefaultOptions;

    private static AssetManager sAssetManager;

    private static ImageCache sImageCache;

    private static ExecutorService sExecutor;

    private static MutipleFileDownloadScheduler scheduler;

    private Context ctx;

    public ImageLoader(final Context ctx) {
        if (sImageCache == null) {
            sImageCache = GDUtils.getImageCache(ctx);
        }

        if (scheduler == null) {
            scheduler = new MutipleFileDownloadScheduler();
        }

        if (sExecutor == null) {
            sExecutor = GDUtils.getExecutor(ctx);
        }

        // Decode options set to MDPI as the source density and the device's densityDpi as the
        // target. For example, a 320 dpi screen scales images by 2x.
        if (sDefaultOptions == null) {
            sDefaultOptions = new BitmapFactory.Options();
            sDefaultOptions.inDither = true;
            sDefaultOptions.inScaled = true;
            // Set default density to MDPI density
            sDefaultOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            // Get target density from system configuration
            sDefaultOptions.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        }

        this.ctx = ctx;
        // Overwritten by every new instance with the assets of the latest context.
        sAssetManager = ctx.getAssets();
    }

    /**
     * Guarded by lockObj, because fetchers for the same loader run on executor threads at the same
     * time.
     */
    private Set<String> badImageSet = new HashSet<String>();
    private final Object lockObj = new Object();

    public Future<?> loadImage(final String url, final ImageLoaderCallback callback) {
        return loadImage(url, callback, null);
    }

    public Future<?> loadImage(final String url, final ImageLoaderCallback callback, final ImageProcessor imageProcessor) {
        return loadImage(url, callback, imageProcessor, null);
    }

    /**
     * Returns the executor's Future, which callers can use to cancel the fetch.
     */
    public Future<?> loadImage(final String url, final ImageLoaderCallback callback, final ImageProcessor imageProcessor, final BitmapFactory.Options options) {
        return sExecutor.submit(new ImageFetcher(url, callback, imageProcessor, options));
    }

    public static interface ImageLoaderCallback {
        void onImageLoadingStarted(ImageLoader loader);

        void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap);

        void onImageLoadingFailed(ImageLoader loader, Throwable throwable);
    }

    /**
     * Delivers the worker's messages to the callback on the thread whose Looper the handler is
     * bound to. A null callback is allowed, and messages are then ignored.
     */
    private class ImageHandler extends Handler {

        private String mUrl;
        private ImageLoaderCallback mCallback;

        private ImageHandler(final String url, final ImageLoaderCallback callback) {
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case ON_START:
                    if (mCallback != null) {
                        mCallback.onImageLoadingStarted(ImageLoader.this);
                    }
                    break;
                case ON_END:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (mCallback != null) {
                        mCallback.onImageLoadingEnded(ImageLoader.this, bitmap);
                    }
                    break;
                case ON_FAIL:
                    if (mCallback != null) {
                        mCallback.onImageLoadingFailed(ImageLoader.this, (Throwable) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    private class ImageFetcher implements Runnable {

        private String mUrl;
        private ImageHandler mHandler;
        private ImageProcessor mBitmapProcessor;
        private BitmapFactory.Options mOptions;

        public ImageFetcher(
                final String url, final ImageLoaderCallback callback,
                final ImageProcessor imageProc, final BitmapFactory.Options options)
        {
            mUrl = url;
            // The Handler is created here, on the thread that calls loadImage, so that thread must
            // have a Looper, and callbacks run on it.
            mHandler = new ImageHandler(url, callback);
            mBitmapProcessor = imageProc;
            mOptions = options;

        }

        @Override
        public void run() {
            // Lowers the worker's priority so decoding does not compete with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            Handler handler = mHandler;
            Throwable exception = null;
            Bitmap bitmap = null;

            // Start is posted before the URL is checked, so even an empty URL shows a start before
            // its failure.
            handler.sendMessage(Message.obtain(handler, ON_START));
            // The single-pass do/while lets break jump straight to the result reporting below.
            do {
                try {
                    if (TextUtils.isEmpty(mUrl)) {
                        exception = new Exception("The given URL cannot be null or empty");
                        break;
                    }

                    scheduler.start(mUrl);

                    // 先过滤掉一些无效的URL，不再通知回调
                    synchronized (lockObj) {
                        // A URL already marked bad returns here, before any end or failure message
                        // is posted.
                        if (badImageSet.contains(mUrl)) {
                            scheduler.end(mUrl);
                            return;
                        }
                    }

                    bitmap = sImageCache.get(mUrl);
                    // On a cache hit the processor is skipped, because the cached bitmap is
                    // already the processed one. The cache is keyed by URL only, so a later call
                    // with a different processor gets the first processor's result.
                    if (bitmap == null) {
                        bitmap = loadImageSorce(mUrl);
                        // A null result from the processor keeps the unprocessed bitmap. A null
                        // bitmap is cached as well, and the next get drops that empty entry.
                        if (mBitmapProcessor != null && bitmap != null) {
                            Bitmap newBitmap = mBitmapProcessor.processImage(bitmap);
                            if (newBitmap != null) {
                                bitmap = newBitmap;
                            }
                        }

                        // 放入缓存
                        sImageCache.put(mUrl, bitmap);
                    }

                    // Records a URL that gave no bitmap, so later loads on this loader skip it.
                    synchronized (lockObj) {
                        if (bitmap == null) {
                            badImageSet.add(mUrl);
                        }
                    }
                    scheduler.end(mUrl);
                    break;
                } catch (InterruptedException e) {
                    exception = e;
                } catch (Exception e) {
                    // A failed download is not marked bad, but the URL must be released so later
                    // loads of it do not wait forever.
                    scheduler.end(mUrl);
                    exception = e;
                }
            } while (false);

            // No bitmap without an exception means the decode or download gave nothing, and this
            // is reported as a generic decode failure.
            if (bitmap == null) {
                if (exception == null) {
                    exception = new Exception("Skia image decoding failed");
                }
                handler.sendMessage(Message.obtain(handler, ON_FAIL, exception));
            } else {
                handler.sendMessage(Message.obtain(handler, ON_END, bitmap));
            }
        }
    }

    /**
     * Uses the local copy first and falls back to the network when the file is missing or cannot
     * be decoded.
     */
    private Bitmap loadImageSorce(String url) {

        String fName = FileUtile.getPath("personImage");
        String fileName = url;
        File fs = new File(fName, String.valueOf(fileName));
        Bitmap bt = null;
        if (fs.exists()) {
            // 获取的为本地资源
            bt = BitmapFactory.decodeFile(fName + url);
            if (bt != null) {
                return bt;
            }
        }
        bt = loadImageFromHttpClient(url);
        return bt;
    }

    /**
     * The id is parsed as a long. A non-numeric id is logged and gives null, while any other error
     * is rethrown as a RuntimeException, which ImageFetcher catches and reports as a failure.
     */
    public Bitmap loadImageFromHttpClient(String url) {
        Bitmap mBitmap = null;
        RentedexApplication application = (RentedexApplication) ctx.getApplicationContext();
        String tmpToken = application.getToken();
        String netPath = application.getAttURL();
        final String mUrl = url;
        IDataRequestExecutor httpExecutor = new HttpRequestExecutor(netPath, SessionHandler.getSessionHandlerInstance(ctx));
        ISAAttachmentManager<Bitmap> manager = SAProviderFactory.getAttachmentManager(httpExecutor);
        try {
            mBitmap = manager.download(tmpToken, "getUserAvatar", Long.valueOf(mUrl), -1, null, 0, new IAttachmentCallback<Bitmap>() {

                @Override
                public Bitmap handle(InputStream is) throws OAInterfaceException {
                    // The stream is decoded with downsampling, and a successful result is saved
                    // under personImage named by the id, so the next load finds it on disk.
                    byte[] bytes = getBytes(is);
                    // 根据 获取到的bytes,进行保存获取Bitmap.
                    Bitmap bt2 = decodeFile(bytes);
                    if (bt2 != null) {
                        try {
                            ImageUtile.saveBitmapToFlieBitmapNotClose(bt2, String.valueOf(mUrl), FileUtile.getPath("personImage"));
                        } catch (IOException e) {
                            Log.i("error", "save  handerImage  error.");
                        }
                    }
                    return bt2;
                }
            });
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
        return mBitmap;
    }

    /**
     * A first bounds-only pass reads the size, then the sample size doubles while both halved
     * sides stay at least 50. For example, 400x300 becomes 200x150 and then 100x75, and stops at
     * scale 4 because 75/2 is below 50. Null or empty bytes, or any decode error, give null.
     */
    private static Bitmap decodeFile(byte[] bytes) {
        Bitmap mBitmap = null;
        if (bytes != null && bytes.length >= 1) {
            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);
                final int minSize = 50;
                int width_tmp = option.outWidth;
                int height_tmp = option.outHeight;
                int scale = 1;
                while (true) {
                    if (width_tmp / 2 < minSize || height_tmp / 2 < minSize) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }
                BitmapFactory.Options option2 = new BitmapFactory.Options();
                option2.inSampleSize = scale;
                mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option2);
            } catch (Exception e) {
            }
        }
        return mBitmap;
    }

    /**
     * Copies the stream to a file under personImage and closes both streams. Returns true on
     * success and false if any exception occurs.
     */
    private boolean saveFileToSDCard(InputStream is, String fileName) {
        FileOutputStream fos = null;
        boolean flag = false;
        try {
            String fName = FileUtile.getPath("personImage");
            fos = new FileOutputStream(fName + fileName);

            int byteread = 0;
            byte[] buffer = new byte[8192];
            while ((byteread = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteread);
            }

            is.close();
            fos.close();
            return true;
        } catch (Exception e) {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns null if reading fails, after closing the stream. decodeFile then returns null for
     * that null input.
     */
    private static byte[] getBytes(InputStream ins) {
        try {
            return Tools.readStreamData(ins);
        } catch (Exception e) {
            Log.d("error", "getHander error!!");
            try {
                ins.close();
            } catch (IOException e1) {
            }
        }
        return null;
    }

}
