/*
 * Stores template list entries in a local SQLite table, one row per entry, each tagged with a
 * service mark and a user id so entries for different services and users can share one database.
 * Every public data method opens a connection through the helper into the shared db field, runs
 * one statement or query, and closes the connection again before returning, so no connection is
 * held between calls. Reads filter on the service mark and user id pair, and the full list read
 * returns at most the 20 most recently modified rows.
 */
package com.rentedex.mobile.android.template.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

import java.util.ArrayList;
import java.util.List;

public class TemplateDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper; the file is created on first access to
     * getReadableDatabase or getWritableDatabase.
     */
    private final static String C_sDataBaseName_Template    = "template.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which drops and
     * recreates the table.
     */
    private static final int    C_iDataBaseVersion          = 2;
    private static final String C_sDataBaseTable_Name       = "tb_template";

    /**
     * Column names shared by the CREATE statement, the inserts and the queries. templateUserId
     * maps to the column userId, not to a column named templateUserId.
     */
    public class TemplateField {

        public static final String belongFolderID       = "belongFolderID";
        public static final String childFolderNum       = "childFolderNum";
        public static final String childTemplateNum     = "childTemplateNum";
        public static final String contentSize          = "contentSize";
        public static final String contentType          = "contentType";
        public static final String formID               = "formID";
        public static final String formName             = "formName";
        public static final String id                   = "id";
        public static final String itemType             = "itemType";
        public static final String lastModifyTime       = "lastModifyTime";
        public static final String name                 = "name";
        public static final String parentFolderID       = "parentFolderID";
        public static final String templateFlowType     = "templateFlowType";
        public static final String templateTag          = "templateTag";
        public static final String templateType         = "templateType";
        public static final String serviceMarkValue     = "serviceMarkValue";
        public static final String templateUserId       = "userId";
    }
    
    /**
     * The connection opened by the most recent data method. Each method overwrites it and closes
     * it before returning; close() closes it again only if it is still open.
     */
    private SQLiteDatabase db = null;

    public TemplateDatabaseHelper(Context context) {
        super(context, C_sDataBaseName_Template, null, C_iDataBaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
        String sql = "CREATE TABLE " + C_sDataBaseTable_Name + " ("
                + "_id integer primary key autoincrement," + TemplateField.belongFolderID + " TEXT,"
                + TemplateField.childFolderNum + " INTEGER NOT NULL," + TemplateField.childTemplateNum + " INTEGER NOT NULL,"
                + TemplateField.contentSize + " LONG NOT NULL," + TemplateField.contentType + " INTEGER  NOT NULL,"
                + TemplateField.formID + " TEXT," + TemplateField.formName + " TEXT,"
                + TemplateField.id + " TEXT NOT NULL," + TemplateField.itemType + " INTEGER NOT NULL,"
                + TemplateField.lastModifyTime + " TEXT NOT NULL," + TemplateField.name + " TEXT NOT NULL,"
                + TemplateField.parentFolderID + " TEXT," + TemplateField.templateFlowType + " INTEGER NOT NULL , "
                + TemplateField.templateTag + " INTEGER NOT NULL, " + TemplateField.templateType + " INTEGER NOT NULL," + 
                TemplateField.serviceMarkValue +" TEXT NOT NULL," + TemplateField.templateUserId + " TEXT NOT NULL)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
        String sql = "CREATE TABLE " + C_sDataBaseTable_Name + " ("
                + "_id integer primary key autoincrement," + TemplateField.belongFolderID + " TEXT,"
                + TemplateField.childFolderNum + " INTEGER NOT NULL," + TemplateField.childTemplateNum + " INTEGER NOT NULL,"
                + TemplateField.contentSize + " LONG NOT NULL," + TemplateField.contentType + " INTEGER  NOT NULL,"
                + TemplateField.formID + " TEXT," + TemplateField.formName + " TEXT,"
                + TemplateField.id + " TEXT NOT NULL," + TemplateField.itemType + " INTEGER NOT NULL,"
                + TemplateField.lastModifyTime + " TEXT NOT NULL," + TemplateField.name + " TEXT NOT NULL,"
                + TemplateField.parentFolderID + " TEXT," + TemplateField.templateFlowType + " INTEGER NOT NULL , "
                + TemplateField.templateTag + " INTEGER NOT NULL, " + TemplateField.templateType + " INTEGER NOT NULL," + 
                TemplateField.serviceMarkValue +" TEXT NOT NULL," + TemplateField.templateUserId + " TEXT NOT NULL)";
        db.execSQL(sql);
    }
    
    @Override
    public synchronized void close() {
    	super.close();
    	closeDb();
    }
    
    private void closeDb(){
    	if (db != null && db.isOpen()){
    		db.close();
    	}
    }

    /***
     * 保存一个template
     ***/
    public long insert(RentedexTemplateListItem item, String serviceValue, String userid) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example when id,
        // lastModifyTime or name is null while the column is NOT NULL. The connection is closed
        // before returning.
        db = getWritableDatabase();
        // 创建一个要插入的条目
        ContentValues values = new ContentValues();
        // Text columns; of these, only belongFolderID, formID, formName and parentFolderID may be
        // null.
        values.put(TemplateField.belongFolderID, item.getBelongFolderID());
        values.put(TemplateField.formID, item.getFormID());
        values.put(TemplateField.formName, item.getFormName());
        values.put(TemplateField.id, item.getId());
        values.put(TemplateField.lastModifyTime, item.getLastModifyTime());
        values.put(TemplateField.name, item.getName());
        values.put(TemplateField.parentFolderID, item.getParentFolderID());

        values.put(TemplateField.childFolderNum, item.getChildFolderNum());
        values.put(TemplateField.childTemplateNum, item.getChildTemplateNum());
        values.put(TemplateField.contentSize, item.getContentSize());
        values.put(TemplateField.contentType, item.getContentType());
        values.put(TemplateField.itemType, item.getItemType());
        values.put(TemplateField.templateFlowType, item.getTemplateFlowType());
        values.put(TemplateField.templateTag, item.getTemplateTag());
        values.put(TemplateField.templateType, item.getTemplateType());
        // serviceValue and userid are stored on every row, and the count, select and list queries
        // later filter on them. Both columns are NOT NULL.
        values.put(TemplateField.serviceMarkValue, serviceValue);
        values.put(TemplateField.templateUserId, userid);
        // 在数据库中插入一个新条目
        long result = db.insert(C_sDataBaseTable_Name, null, values);
        db.close();
        return result;
    }
    
    /**
     * Inserts the one item and returns its row id. The compound assignment narrows the long id to
     * int before it is widened back on return, and a failed insert still yields -1.
     */
    public long insertArrayTemplate(RentedexTemplateListItem item, String serviceValue, String userid){
        int result = 0;
        
        result += insert(item, serviceValue, userid);
        
        return result;
    }

    /**
     * ids must hold exactly two values in this order, the template id and then the service mark,
     * bound to the two placeholders. Rows match whatever their user id is. Returns the number of
     * rows deleted, which is 0 when none match.
     */
    public long deleteTempalteByIds(String[] ids) {
        db = getWritableDatabase();
        long result = 0;
        result = db.delete(C_sDataBaseTable_Name, TemplateField.id + " =? and " +TemplateField.serviceMarkValue +"= ?", ids);
        db.close();
        return result;
    }
    
    //统计指定服务标识和用户下的模板数量
    public int getTemplateCount(String[] index){
        // index must be {serviceMark, userId}. Only _id is fetched because only the row count is
        // used.
        db = getReadableDatabase();
        Cursor c = db.query(C_sDataBaseTable_Name,new String[]{"_id"}, 
                TemplateField.serviceMarkValue + "= ? and " + TemplateField.templateUserId + "= ?", index, null, null, null);
        int result = c.getCount();
        c.close();
        db.close();
        return result;
    }
    
    /**
     * Passing a null where clause removes every row for all services and users, and the return
     * value is the number of rows removed.
     */
    public long deleteAllTemplate(){
        db = getWritableDatabase();
        long result = db.delete(C_sDataBaseTable_Name, null, null);
        db.close();
        return result;
    }

    /**
     * ids must be {templateId, serviceMark, userId}. Returns how many rows match, 0 when none do;
     * the two selected columns are not read.
     */
    public int selectTemplateByIDS(String[] ids) {
        db = getReadableDatabase();
        Cursor c = db.query(C_sDataBaseTable_Name, new String[] { TemplateField.id, TemplateField.lastModifyTime }, TemplateField.id + "=? and " +TemplateField.serviceMarkValue +"= ? and " + TemplateField.templateUserId + "= ?", ids,
                null, null, null);
        int count = c.getCount();
        db.close();
        c.close();
        return count;
    }

    /**
     * index must be {serviceMark, userId}. Rows are sorted by lastModifyTime as text in descending
     * order and limited to 20, so the order is chronological only when the stored times sort
     * correctly as strings.
     */
    public List<RentedexTemplateListItem> selectAllTemplateByServiceMark(String[] index) {
    	
        db = getReadableDatabase();
        
        Cursor c = db.query(C_sDataBaseTable_Name, new String[] {
                TemplateField.belongFolderID, TemplateField.childFolderNum, TemplateField.childTemplateNum,
                TemplateField.contentSize, TemplateField.contentType, TemplateField.formID,
                TemplateField.formName, TemplateField.id, TemplateField.itemType,
                TemplateField.lastModifyTime, TemplateField.name, TemplateField.parentFolderID,
                TemplateField.templateFlowType, TemplateField.templateTag, TemplateField.templateType },
                TemplateField.serviceMarkValue + "= ? and " +TemplateField.templateUserId + "= ?", index, null, null, TemplateField.lastModifyTime + " desc","20");
        
        // This is the column count of the 15-column projection, not the row count. With no
        // matching rows, isAfterLast is true at once and an empty list is returned.
        int cCount = c.getColumnCount();
        if (cCount >= 1) {
            List<RentedexTemplateListItem> result = new ArrayList<RentedexTemplateListItem>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	RentedexTemplateListItem item = new RentedexTemplateListItem();
                // Column indices follow the projection order above; for example, index 3 is
                // contentSize read as a long and index 14 is templateType. Reordering the
                // projection needs the same change here.
                item.setBelongFolderID(c.getString(0));
                item.setChildFolderNum(c.getInt(1));
                item.setChildTemplateNum(c.getInt(2));
                item.setContentSize(c.getLong(3));
                item.setContentType(c.getInt(4));
                item.setFormID(c.getString(5));
                item.setFormName(c.getString(6));
                item.setId(c.getString(7));
                item.setItemType(c.getInt(8));
                item.setLastModifyTime(c.getString(9));
                item.setName(c.getString(10));
                item.setParentFolderID(c.getString(11));
                item.setTemplateFlowType(c.getInt(12));
                item.setTemplateTag(c.getInt(13));
                item.setTemplateType(c.getInt(14));
                result.add(item);
                c.moveToNext();
            }
            c.close();
            db.close();
            return result;

        } else
            return null;
    }
    
    /**
     * Sets lastModifyTime and name on the rows matching id and user id, in any service.
     * String.valueOf turns a null argument into the text "null", so SQL NULL never reaches these
     * NOT NULL columns.
     */
    public void updateTemplate(String lastModifyTime, String name, String id, String userid){
    	db = getReadableDatabase();
    	String sql = "update " + C_sDataBaseTable_Name + " set " + TemplateField.lastModifyTime + " = ?, "
    	               + TemplateField.name + " = ? where " + TemplateField.id + " = ? and " +
    	                TemplateField.templateUserId+" = ?";
    	db.execSQL(sql, new Object[] { String.valueOf(lastModifyTime), String.valueOf(name), String.valueOf(id),
    	        String.valueOf(userid) });
    	db.close();
    }
}
