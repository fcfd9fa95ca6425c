/*
 * Stores the contact list of the current organisation member in SQLite, in two tables whose names
 * end with that member's organisation ID, so each organisation gets its own pair. SQLiteOpenHelper
 * calls onCreate when the file is first made and onUpgrade on a version bump. Both build the
 * update-time table and then the contact table, using the Context kept by the constructor. The
 * time table is seeded with one default row whenever it is empty.
 */
package com.rentedex.mobile.android.model.common.selector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;

/**
 * M1的联系人表
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Log tag for the onCreate and onUpgrade messages; the seeding step in createTimeTable logs
     * under the literal "TAG" instead.
     */
    private static final String TAG = DBHelper.class.getSimpleName();
    /**
     * Prefix only; the organisation ID is appended to it at runtime, for example orgId 42 gives
     * m1_contact42.
     */
    private String mobileContact = "m1_contact";
    private String tempUpdateTime = "m1_temp_time";

    private static final int DB_VERSION = 1;
    /**
     * Kept because onCreate and createTimeTable receive only the database and need a Context to
     * work out the table names.
     */
    private Context context;

    public static final String CONTACT_PRIVATE = "1";
    public static final String CONTACT_PUBLIC = "0";

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    public DBHelper(Context context, String name) {
        this(context, name, null, DB_VERSION);
        this.context = context;
    }

    public DBHelper(Context context, int version, String name) {
        this(context, name, null, version);
        this.context = context;
    }

    /**
     * The name changes with the member logged in at call time, so callers must ask again after the
     * member changes rather than cache it.
     */
    public String getContactTableName(Context context) {
        return mobileContact + this.getMemberId(context);
    }

    public String getContactUpdateTimeTableName(Context context) {
        return tempUpdateTime + this.getMemberId(context);
    }

    /**
     * Falls back to 0 when there is no application, no current member or no org ID, so all three
     * cases share the tables ending in 0. The cast needs the application object to be an
     * M1ApplicationContext, or a ClassCastException is thrown.
     */
    private Long getMemberId(Context context) {
        M1ApplicationContext application = (M1ApplicationContext) context.getApplicationContext();
        Long tempId = 0l;
        if (application != null) {
            MOrgMember currOrgMember = application.getCurrMember();
            if (currOrgMember != null) {
                Long orgId = currOrgMember.getOrgID();
                if (orgId != null) {
                    // Taking the absolute value keeps a minus sign out of the table name, for
                    // example -42 gives m1_contact42.
                    tempId = Math.abs(orgId);
                }
            }
        }
        return tempId;
    }

    public static final String COLUMN_NAME_ID = "contact_id";
    public static final String COLUMN_NAME_CONTACTNAME = "contact_name";
    public static final String COLUMN_NAME_PHONENUMBER = "phone_number";
    public static final String COLUMN_NAME_EMAILADDRESS = "email_address";
    public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";
    public static final String COLUMN_NAME_ACCOUNTSHORTNAME = "account_short_name";
    public static final String COLUMN_NAME_POSTNAME = "post_name";
    public static final String COLUMN_NAME_EXPANDFIELD1 = "expand_field1";
    public static final String COLUMN_NAME_EXPANDFIELD2 = "expand_field2";
    public static final String COLUMN_NAME_EXPANDFIELD3 = "expand_field3";

    public static final String T_COLUMN_NAME_ID = "_id";
    public static final String T_COLUMN_NAME_TIME = "update_time";
    public static final String T_COLUMN_NAME_COUNT = "update_count";
    public static final String T_COLUMN_NAME_SUCCESS = "is_success";

    // 创建同步时间表和联系人表
    public void onCreate(SQLiteDatabase db) {

        // Names are worked out for the member current when the database file is first created.
        String contactTab = this.getContactTableName(context);
        String contactUpdateTime = this.getContactUpdateTimeTableName(context);
        CMPLog.i(TAG, "onCreate, contactTab=" + contactTab + ",contactUpdateTime=" + contactUpdateTime);
        //保存联系人数据表
        createTimeTable(db);
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets onUpgrade call this again without failing on tables that already
        // exist and without touching their rows.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(contactTab).append("(")
                .append(COLUMN_NAME_ID).append(" varchar(30) primary key,")//联系人id
                .append(COLUMN_NAME_CONTACTNAME).append(" varchar(20),")//联系人姓名
                .append(COLUMN_NAME_PHONENUMBER).append(" varchar(20),")//联系人电话号码
                .append(COLUMN_NAME_EMAILADDRESS).append(" varchar(30),")//联系人邮件地址
                .append(COLUMN_NAME_ACCOUNTNAME).append(" varchar(30),")//联系人所在的单位全名
                .append(COLUMN_NAME_ACCOUNTSHORTNAME).append(" varchar(20),")//联系人所在的单位简称
                .append(COLUMN_NAME_POSTNAME).append(" varchar(20),")//联系人岗位
                .append(COLUMN_NAME_EXPANDFIELD1).append(" text,")//预留字段1
                .append(COLUMN_NAME_EXPANDFIELD2).append(" text,")//预留字段2
                .append(COLUMN_NAME_EXPANDFIELD3).append(" text ")//预留字段3
                .append(")");

        db.execSQL(sb.toString());
    }

    /**
     * Creates the sync-time table and makes sure it holds at least one row: a first row with an
     * empty time, count 0 and success flag 0.
     */
    private void createTimeTable(SQLiteDatabase db) {
        StringBuilder sb2 = new StringBuilder();
        String tableName = this.getContactUpdateTimeTableName(context);
        sb2.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append(T_COLUMN_NAME_ID).append(" INTEGER primary key autoincrement,")
                .append(T_COLUMN_NAME_TIME).append(" varchar(30),")
                .append(T_COLUMN_NAME_COUNT).append(" INTEGER,")
                .append(T_COLUMN_NAME_SUCCESS).append(" INTEGER")
                .append(")");
        // 创建完立即初始化数据
        db.execSQL(sb2.toString());
        String[] columns = new String[]{T_COLUMN_NAME_TIME};
        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);
        // An existing row is left alone, so repeated onCreate calls insert no more seed rows.
        if (cursor.moveToFirst()) {
            CMPLog.i("TAG", "temp_update_time hava data");
            cursor.close();
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(T_COLUMN_NAME_TIME, "");
            values.put(T_COLUMN_NAME_COUNT, 0);
            values.put(T_COLUMN_NAME_SUCCESS, 0);
            db.insert(tableName, null, values);
            CMPLog.i("TAG", "insert temp_update_time one row");
        }
    }

    /**
     * No migration is done: existing tables keep their old schema and data, and only tables
     * missing for the current org ID are added.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CMPLog.i(TAG, "onUpgrade");
        onCreate(db);
    }
}
