/*
 * Records which third-party attachments each user has downloaded in an SQLite table and reads them
 * back as AttEntity objects. open must run before any other method, since it creates the
 * DatabaseHelper once and fetches the writable database that every query uses; close closes that
 * helper. Each row holds the attachment id, its modify date, the user id in expanding1, the
 * attachment as JSON, the local file path and the download time. Reads keep only rows whose file
 * still exists on disk, and deletes remove both the file and the matching rows.
 */
package com.rentedex.mobile.android.model.common.attachment.third.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 已下载第三方文件的数据表
 */
public class AttThridDB {
    private static final String DB_NAME = "thrid.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "thridatt";//已下载过的第三方文件的数据表名

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ATTID = "attid";
    public static final String COLUMN_Date = "modify";
    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";
	/*
    expanding1是用户id；expanding2是下载到手机的附件信息的json串形式的表示
	expanding3是存在手机的文件路径；expanding4是本地的下载时间（用于排序）
	*/

    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_ATTID + " varchar," +
                    COLUMN_Date +" varchar," +
                    Expanding1 +" varchar," +//用户id
                    Expanding2 +" varchar," +//附件信息的json串
                    Expanding3 +" varchar," +//文件地址
                    Expanding4 +" varchar);";//下载到手机的时间
    private Context mContext = null;
    private SQLiteDatabase mSQLiteDatabase = null;
    private DatabaseHelper dh = null;

    public AttThridDB(Context context) {
        mContext = context;
    }

    /**
     * Repeated calls reuse the helper but fetch mSQLiteDatabase from getWritableDatabase again
     * each time.
     */
    public void open() {
        if (dh == null) {
            dh = new DatabaseHelper(mContext, DB_NAME,
                    null, DB_VERSION, CREATE_TABLE , TABLE_NAME);
        }
        mSQLiteDatabase = dh.getWritableDatabase();
    }

    /**
     * Must follow open, because dh is only created there.
     */
    public void close() {
        dh.close();
    }


    /**
     * 描述：往附件数据表中插入一条数据
     */
    public void insert(AttEntity att , String expanding , String fileUrl) {
        // Create a new row of values to insert.
        ContentValues newValues = new ContentValues();
        // Assign values for each row.
        newValues.put(COLUMN_ATTID,att.getId());
        newValues.put(COLUMN_Date, att.getModifyDate());
        newValues.put(Expanding1,expanding);
        // If serialization fails, no row is written.
        String attInfoString = "";
        try {
            attInfoString =JSONUtil.writeEntityToJSONString(att);
        } catch (M1Exception e) {
            e.printStackTrace();
            return;
        }
        newValues.put(Expanding2,attInfoString);
        newValues.put(Expanding3,fileUrl);
        newValues.put(Expanding4,att.getDownloadDate() );
        // A new row is written on every call, even when the same attid is already stored for this
        // user; update changes rows in place instead.
        mSQLiteDatabase.insert(TABLE_NAME, null, newValues);
    }


    /**
     * Matches rows by attid and user id together, so one user's rows never change another's; attid
     * and user id themselves are not rewritten. A serialization failure returns before anything is
     * written.
     */
    public void update(AttEntity att , String expanding , String fileUrl) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(COLUMN_Date, att.getModifyDate());//更新修改时间
        String attInfoString = "";
        try {
            attInfoString =JSONUtil.writeEntityToJSONString(att);
        } catch (M1Exception e) {
            e.printStackTrace();
            return;
        }
        updateValues.put(Expanding2,attInfoString);//更新附件信息
        updateValues.put(Expanding3,fileUrl);//更新本地存储路径
        updateValues.put(Expanding4,att.getDownloadDate() );//更新下载到本地的时间
        mSQLiteDatabase.update(TABLE_NAME, updateValues, COLUMN_ATTID+" = ? and "+Expanding1+" = ?",
                new String[]{att.getId() + "",expanding});
    }

    /**
     * 描述：根据用户id 从数据库中查询出已下载过的文件数据
     */
    public List<AttEntity> getAttInfo(String expanding) {
        // Only the JSON, path and time columns are fetched, so index 0 is the JSON and index 1 the
        // path; rows are sorted by the expanding4 text in descending order.
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, new String[]
                        {Expanding2,Expanding3,Expanding4}
                        ,Expanding1+" = ?"
                        ,
                new String[]{expanding}, null, null, Expanding4+" desc");//按下载时间倒序
        List<AttEntity> attlist = new ArrayList<AttEntity>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AttEntity att = null;
            String filePathInDB = cursor.getString(1);//根据查询的columns数据的index得到数据
            String filePathRel = FileUtils.getSaveFilePath("" + expanding, "");
            // A row is kept only if its file exists and its path contains the user's save
            // directory as FileUtils builds it with an empty file name; rows failing this stay in
            // the table and are just skipped.
            if (new File(filePathInDB).exists()
                    && filePathInDB.contains(filePathRel)) {//文件存在并且是本用户的文件
                String attString = cursor.getString(0);//att Json
                try {
                    att = JSONUtil.parseJSONString(attString, AttEntity.class);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
                // JSON that fails to parse leaves att null, so that row is skipped too.
                if (att != null) {
                    attlist.add(att);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return attlist;
    }

    /**
     * Each path is rebuilt from the user id and the attachment name, so a row is deleted only if
     * its stored path equals that rebuilt path. The sum counts table rows removed: two attachments
     * with one row each give 2, and every duplicate row for a path also counts.
     */
    public int deleteAttList(List<AttEntity> atts , String expanding){
        int result = 0;
        for (AttEntity att : atts){
            String filePath = FileUtils.getSaveFilePath(expanding,
                    att.getName());
            result += delete(filePath);
        }
        return result;
    }

    private int delete(String fileURL){
        File file = new File(fileURL);
        // The row delete below runs even when the file is already gone.
        if(file.exists()){
            // 删除这个文件
            file.delete();
        }
        int result = 0;
        // A database error is printed and counts as 0 rows deleted.
        try{
            result = mSQLiteDatabase.delete(TABLE_NAME,
                    Expanding3+" = ?", new String[]{fileURL});
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 描述：根据id从数据库中查询出一条数据
     */
    public Cursor select(long id, String expanding) {
        // Returns every column for the attid and user pair; the caller must close the cursor.
        return mSQLiteDatabase.query(TABLE_NAME,
                null,//array null 查出全部
                COLUMN_ATTID + " = ? and " + Expanding1 + " = ?",
        new String[]{id+"",expanding},
        null, null, null);
    }

    /**
     * 描述：根据用户id 和 搜索内容，从数据库中查询出搜索后的文件数据然后通过Adapter，传递给adpter进行匹配
     */
    public List<AttEntity> getSearchList(String expanding , String str) {
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, new String[]
                        {Expanding2,Expanding3}
                , Expanding1+" = ?"
                ,
                new String[]{expanding}, null, null, Expanding4+" desc");//按下载时间倒序
        List<AttEntity> attlist = new ArrayList<AttEntity>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AttEntity att = null;
            String filePathInDB = cursor.getString(1);//根据查询的columns数据的index得到数据
            // Unlike getAttInfo, only file existence is checked here, not the user's save
            // directory.
            if (new File(filePathInDB).exists()) {
                String attString = cursor.getString(0);//att Json
                try {
                    att = JSONUtil.parseJSONString(attString, AttEntity.class);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
                // The name match is a case-sensitive substring test, so an empty str keeps every
                // row whose file exists.
                if(att != null && att.getName().contains(str)){
                    attlist.add(att);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return attlist;
    }
}
