/*
 * Names the single mapping table and its columns, and creates that table when the database file is
 * first opened. The text column is an autoincrementing integer primary key, and the remaining
 * columns are untyped varchar, so IDs are stored in them as text. DataBase never writes expanding2
 * to expanding4. Because onUpgrade only logs, raising VERSION leaves the existing table unchanged.
 */
package com.rentedex.mobile.android.schedule.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 服务器ID，同步日程ID
 * @ClassName: mysqliteopenhelper
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

        public final static String DATABASE_NAME = "AndyDemo.db";
       
        public final static String TABLE_NAME = "andy";
        
        public final static int VERSION = 1;
        
        public final static String TEXT = "text";
        
        public final static String ID = "id";
        
        public final static String MODIFYDATE = "modifydate";
        
        public static final String Expanding1 = "expanding1";

        public static final String Expanding2 = "expanding2";

        public static final String Expanding3 = "expanding3";

        public static final String Expanding4 = "expanding4";
        
        public MySQLiteOpenHelper(Context context) {
                // 第一个参数是上下文，第二个是数据库名字，第三个是游标工厂，这里为空，第四个参数为版本号
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
                String strSQL = "CREATE TABLE " + TABLE_NAME + "(" + TEXT + " INTEGER PRIMARY KEY AUTOINCREMENT," + MODIFYDATE + " varchar," + ID + " varchar," + Expanding1 + " varchar," + Expanding2 + " varchar," + Expanding3 + " varchar," + Expanding4 + " varchar" +");";
                db.execSQL(strSQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.e("AndyDemo", "onUpgrade");
        }

}
