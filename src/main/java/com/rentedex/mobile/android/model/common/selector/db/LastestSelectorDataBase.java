/*
 * Keeps the recently selected people of the selector in one table of selector.db, newest first.
 * open() must be called before any query, because it creates the helper and the writable handle
 * that every other method uses, and close() releases them. insert removes any old row for the same
 * user and adds a new one, so a re-selected person moves to the front. select reads rows by
 * descending _id, returns at most 20 and deletes the rest, so the table is trimmed each time it is
 * read.
 */
package com.rentedex.mobile.android.model.common.selector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.mobile.android.model.common.database.DatabaseHelper;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;

import java.util.ArrayList;
import java.util.List;

public class LastestSelectorDataBase {
    private Context mContext = null;
    /**
     * 版本号
     */
    private static final int DB_VERSION = 1;
    /**
     * 数据库名称
     */
    private static final String DB_NAME = "selector.db";
    // 选人中最近联系人
    private static final String TABLE_NAME = "selector";
    /**
     * Autoincrement key; a larger _id means a later insert, and select uses this for its
     * newest-first order.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * Stored as varchar although the values are longs; reads parse them back with Long.valueOf.
     */
    public static final String COLUMN_USERID = "userid";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ACCID = "accountid";
    public static final String COLUMN_ACCNAME = "accountname";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_POSTName = "postname";
    /**
     * The four expanding columns are part of the schema but are never written or read in this
     * class.
     */
    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";
    /**
     * Plain CREATE TABLE with no IF NOT EXISTS; it is passed to DatabaseHelper together with the
     * table name.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_USERID + " varchar," + COLUMN_TYPE + " varchar,"
            + COLUMN_NAME + " varchar," + COLUMN_ACCID + " varchar,"
            + COLUMN_ACCNAME + " varchar," + COLUMN_AMOUNT + " varchar,"
            + COLUMN_POSTName + " varchar," + Expanding1 + " varchar,"
            + Expanding2 + " varchar," + Expanding3 + " varchar," + Expanding4
            + " varchar);";
    private DatabaseHelper dh = null;
    private SQLiteDatabase mSQLiteDatabase = null;
    /**
     * Multiplied by 20 in select to give the 20-row cap.
     */
    public static final int C_iDBFirstHint = 1;
    public static final int C_iDBSecondHint = 2;

    public LastestSelectorDataBase(Context context) {
        mContext = context;
    }

    /**
     * The writable handle is kept in mSQLiteDatabase; until this runs, every query method finds it
     * null.
     */
    public void open() {
        dh = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION,
                CREATE_TABLE, TABLE_NAME);
        mSQLiteDatabase = dh.getWritableDatabase();
    }

    public void close() {
        dh.close();
    }

    // 是否有联系人
    public boolean isHasLastest() {
        String sql = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Each insert gets a new, higher _id, so the last node in the list ends up first in select. An
     * exception stops the loop, and nodes after the failing one are not stored.
     */
    public void insert(List<NodeEntity> list) {
        try {
            for (NodeEntity node : list) {
                // Deleting first keeps at most one row per user id.
                delete(node.getId());
                ContentValues vValues = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
                vValues.put(COLUMN_USERID, node.getId());
                vValues.put(COLUMN_TYPE, node.getType());
                vValues.put(COLUMN_NAME, node.getName());
                vValues.put(COLUMN_ACCID, node.getAccountID());
                vValues.put(COLUMN_ACCNAME, node.getAccountName());
                vValues.put(COLUMN_AMOUNT, node.getAmount());
                vValues.put(COLUMN_POSTName, node.getPostName());
                mSQLiteDatabase.insert(TABLE_NAME, null, vValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The row is chosen by userid in the same way as delete.
     */
    public void update(String date, long userID) {
        try {
            ContentValues values = new ContentValues();
            mSQLiteDatabase
                    .update(TABLE_NAME, values, COLUMN_USERID + "=" + userID, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void delete(long userID) {
        try {
            // The long is put into the SQL as a number; SQLite turns it into text to compare it
            // with the varchar userid column, so 42 matches '42'. Every row with that id is
            // removed.
            mSQLiteDatabase.delete(TABLE_NAME, COLUMN_USERID + "=" + userID,
                    null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a blank NodeEntity when no row matches. If parsing fails, for example when type,
     * accountid or amount is null, the exception is caught and the partly filled entity is
     * returned.
     */
    public NodeEntity selectByUserID(long userID) {
        NodeEntity entity = new NodeEntity();
        try {
            String sql = "SELECT * FROM " + TABLE_NAME
                    + " where userid=" + userID;
            Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                entity.setId(Long.valueOf(cursor.getString(cursor
                        .getColumnIndex(COLUMN_USERID))));
                entity.setType(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex(COLUMN_TYPE))));
                entity.setName(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME)));
                entity.setAccountID(Long.valueOf(cursor.getString(cursor
                        .getColumnIndex(COLUMN_ACCID))));
                entity.setAccountName(cursor.getString(cursor
                        .getColumnIndex(COLUMN_ACCNAME)));
                entity.setAmount(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex(COLUMN_AMOUNT))));
                entity.setPostName(cursor.getString(cursor
                        .getColumnIndex(COLUMN_POSTName)));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns rows newest first. When there are more than 20 rows it also deletes the older ones,
     * so calling it has side effects.
     */
    public List<NodeEntity> select() {
        List<NodeEntity> list = new ArrayList<NodeEntity>();
        try {
            String sql = "SELECT * FROM " + TABLE_NAME + " order by "
                    + COLUMN_ID + " desc";
            Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
            int amount = cursor.getCount();
            // For example, with 23 rows the first 20 are returned and the 3 at positions 20 to 22
            // are deleted.
            if (amount > C_iDBFirstHint * 20) {
                // 只保留最近的20条，其余的删除
                while (cursor.moveToNext() && cursor.getPosition() < C_iDBFirstHint * 20) {
                    NodeEntity entity = new NodeEntity();
                    entity.setId(Long.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_USERID))));
                    entity.setType(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_TYPE))));
                    entity.setName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME)));
                    entity.setAccountID(Long.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_ACCID))));
                    entity.setAccountName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_ACCNAME)));
                    entity.setAmount(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_AMOUNT))));
                    entity.setPostName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_POSTName)));
                    list.add(entity);
                }
                // The cursor's row count was fixed when the query ran, so moving through the
                // trimmed positions still works while their rows are deleted.
                for (int i = C_iDBFirstHint * 20; i < amount; i++) {
                    cursor.moveToPosition(i);
                    long delUserID = Long.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_USERID)));
                    delete(delUserID);
                }
            } else {
                // With 20 rows or fewer, nothing is deleted and all rows are returned.
                while (cursor.moveToNext()) {
                    NodeEntity entity = new NodeEntity();
                    entity.setId(Long.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_USERID))));
                    entity.setType(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_TYPE))));
                    entity.setName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME)));
                    entity.setAccountID(Long.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_ACCID))));
                    entity.setAccountName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_ACCNAME)));
                    entity.setAmount(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex(COLUMN_AMOUNT))));
                    entity.setPostName(cursor.getString(cursor
                            .getColumnIndex(COLUMN_POSTName)));
                    list.add(entity);
                }
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }
}
