/*
 * Shares one writable SQLite connection to the offline contact database through a process-wide
 * singleton and a reference count. initializeInstance must run before getInstance. Each
 * openDatabase call must be paired with one closeDatabase call: the connection opens on the first
 * open and closes when the count returns to zero. The instance entry points are synchronized, so
 * the count and the connection change together.
 */
package com.rentedex.mobile.android.model.common.selector.offline.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.cmp.utils.log.CMPLog;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	/** 数据库对象 */
    private SQLiteDatabase mDatabase;
    /** 数据库链接的引用计数器 */
    private AtomicInteger mOpenCounter = new AtomicInteger();
	private static DatabaseManager instance;
	private static SQLiteOpenHelper sDatabaseHelper;

	public static synchronized void initializeInstance(Context context) {
        // 检查切换服务后是否需要修改db
        SharedPreferences sp = context.getSharedPreferences("ChangeServer", Context.MODE_PRIVATE);
        // When the ChangeServer preferences hold changeDb as true, a new helper replaces the old
        // one even if the singleton already exists, so later first opens use it.
        if (sp != null && sp.contains("changeDb") && sp.getBoolean("changeDb", false)) {
            sDatabaseHelper = new OffDatabaseHelper(context, null);
            CMPLog.i("contact", "need to change db");
        }
		if (instance == null) {
			instance = new DatabaseManager();
			sDatabaseHelper = new OffDatabaseHelper(context, null);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	/**
	 * @param tableName 仅用于日志输出
	 * @return 数据库引用
	 * @Description: 操作完本地数据库后，必须调用同一DatabaseManager实例的closeDatabase()方法。
	 */
    public synchronized SQLiteDatabase openDatabase(String tableName) {
    	CMPLog.i("wochao", "========openDatabase==========="+tableName+",counter: "+mOpenCounter.get());
        // Only the call that takes the count from 0 to 1 opens the connection; later calls return
        // the same object.
        if (mOpenCounter.incrementAndGet() == 1) {
        	mDatabase = sDatabaseHelper.getWritableDatabase();
        	CMPLog.i("wochao", "path: " + mDatabase.getPath());
        }
        return mDatabase;
    }

    /**
     * 关闭数据库链接
     */
    public synchronized void closeDatabase() {
    	CMPLog.i("wochao", "========closeDatabase==========="+mOpenCounter.get());
        // 关闭数据库链接
        if (mOpenCounter.decrementAndGet() == 0) {
        		sDatabaseHelper.close();
        		mDatabase.close();
        	CMPLog.i("wochao", "关闭数据库链接===========");
        }
    }
}
