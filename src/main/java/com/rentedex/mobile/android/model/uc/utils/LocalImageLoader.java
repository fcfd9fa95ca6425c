/*
 * Serves downsampled local images from a process-wide memory cache, decoding misses on a
 * two-thread pool and delivering each result on the main thread. loadImage returns a cached bitmap
 * at once, or null after queuing the decode. Callers show the returned bitmap or wait for
 * onImageLoader, which receives null when decoding fails.
 */
package com.rentedex.mobile.android.model.uc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片的缩略图加载：按显示尺寸缩小后缓存在内存中，未缓存时在后台读取，读完回调
 */
public class LocalImageLoader {

	private static LocalImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache;
	private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 读取完成的回调（主线程）
	 */
	public interface ImageCallBack {
		public void onImageLoader(Bitmap bitmap, String path);
	}

	private LocalImageLoader() {
		// The budget is an eighth of the heap limit in bytes, e.g. 8 MB with a 64 MB heap, matched
		// by sizeOf counting bytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized LocalImageLoader getInstance() {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	/**
	 * 取图片：已缓存时直接返回，否则返回null并在后台读取
	 * 
	 * @param point 显示尺寸，为空或为0时按100像素读取
	 */
	public Bitmap loadImage(final String path, final Point point, final ImageCallBack callBack) {
		// Keyed by path only, so the first decoded size is reused for every later request of that
		// path, whatever its point.
		Bitmap bitmap = memoryCache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				int width = point == null || point.x <= 0 ? 100 : point.x;
				int height = point == null || point.y <= 0 ? 100 : point.y;
				final Bitmap result = decodeThumbnail(path, width, height);
				if (result != null) {
					memoryCache.put(path, result);
				}
				// Posted even when decoding fails, so the caller still hears that this path
				// finished.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onImageLoader(result, path);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap decodeThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while one more halving still leaves both sides at or above the
		// target, e.g. a 1000x800 image for 100x100 gets 8 and decodes to about 125x100.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
