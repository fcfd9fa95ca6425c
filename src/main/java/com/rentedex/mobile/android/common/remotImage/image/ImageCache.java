/*
 * Stores bitmaps by string id through soft references, so the garbage collector can reclaim them
 * under memory pressure. The constructor registers the cache as a low-memory listener, and a
 * low-memory notice clears the whole map. All access to the HashMap goes through the write lock,
 * so it can be shared across threads.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.common.remotImage.util.GDUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 图片的缓存读取
 */
public class ImageCache implements RentedexApplication.OnLowMemoryListener{
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();

    /**
     * Entries can outlive their bitmaps, because a soft reference may be cleared while its key
     * stays in the map.
     */
    private final HashMap<String, SoftReference<Bitmap>> mSoftCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Returns the instance held by GDUtils rather than making a new one.
     */
    public static ImageCache from(final Context context) {
        return GDUtils.getImageCache(context);
    }

    public ImageCache( final Context ctx) {
        GDUtils.getGDApplication(ctx).registerOnLowMemoryListener(this);
    }

    /**
     * Takes the write lock rather than the read lock, because a cleared reference is removed from
     * the map. Returns null both when the id is unknown and when its bitmap has been reclaimed.
     */
    public Bitmap get(final String id) {
        Bitmap bitmap = null;
        writeLock.lock();
        try {
            final SoftReference<Bitmap> softRef = mSoftCache.get(id);
            if (softRef != null) {
                bitmap = softRef.get();
                if (bitmap == null) {
                    mSoftCache.remove(id);
                }
            }
        } finally {
            writeLock.unlock();
        }
        return bitmap;
    }

    /**
     * Replaces any earlier entry for the same id.
     */
    public void put(final String id, final Bitmap bitmap) {
        writeLock.lock();
        try {
            final SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);
            mSoftCache.put(id, softRef);
        } finally {
            writeLock.unlock();
        }
    }

    public void flush() {
        writeLock.lock();
        try {
            mSoftCache.clear();
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void onLowMemoryReceived() {
        this.flush();
    }


}
