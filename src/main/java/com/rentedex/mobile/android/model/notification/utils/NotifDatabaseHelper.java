/*
 * Stores notification message items in one local SQLite table and rebuilds them as
 * MMessageListItem objects. Each public data method closes any handle left in the shared db field,
 * opens a fresh readable or writable database through the helper, does one insert, query or
 * delete, and closes it again before returning. Rows are scoped by expand8, which insert fills
 * with the current user's server id and which every query and delete binds as its last
 * placeholder, so callers must pass argument arrays in placeholder order. Scalar fields go into
 * typed columns, while the extras map and the attachment list are written as JSON text through
 * JSONUtil and parsed back by the select methods.
 */
package com.rentedex.mobile.android.model.notification.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opening helper for the notification database; besides the schema callbacks it owns every read
 * and write on the table, with the column names taken from NotificationField.
 */
public class NotifDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade
     * with the old and new numbers on the next open.
     */
    private static final int C_iDataBaseVersion = 2;
    /**
     * Handle opened by the most recent data method; each method overwrites it after closing the
     * previous one, and close() releases it.
     */
    private SQLiteDatabase db = null;

    private static final String C_sDataBaseName_Notification = "notif_v5.db";
    private static final String C_sDataBaseTable_Name = "tb_notifaication";
    /**
     * Binds the helper to the fixed database file name and version; no database is opened until a
     * get*Database call.
     */
    public NotifDatabaseHelper(final Context context) {
        super(context, C_sDataBaseName_Notification, null, C_iDataBaseVersion);
    }

    /**
     * Runs only when the database file has no schema yet. Dropping the table first keeps the
     * create from failing if a table of that name already exists. The create builds the version 2
     * layout: typed message columns, receiverID and receiverName as TEXT NOT NULL, and expand1 to
     * expand13 as TEXT. The last four are written literally because NotificationField stops at
     * expand9.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

        db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
        String sql = "create table " + C_sDataBaseTable_Name + "(" + BaseColumns._ID + " integer primary key autoincrement," + NotificationField.attachments
                + " TEXT," + NotificationField.impLevel + " INTEGER," + NotificationField.content + " TEXT NOT NULL," + NotificationField.msgID
                + " TEXT NOT NULL," + NotificationField.msgLinkType + " INTEGER," + NotificationField.msgModule + " INTEGER," + NotificationField.msgType + " INTEGER,"
                + NotificationField.receiverAction + " INTEGER," + NotificationField.reference + " INTEGER NOT NULL," + NotificationField.sendDate + " TEXT,"
                + NotificationField.senderID + " INTEGER NOT NULL," + NotificationField.imageDate + " TEXT," + NotificationField.imagePath + " TEXT,"
                + NotificationField.imageSize + " INTEGER," + NotificationField.senderName + " TEXT," + NotificationField.receiverID + " TEXT NOT NULL,"
                + NotificationField.receiverName + " TEXT NOT NULL,"
                + NotificationField.expand1 + " TEXT," + NotificationField.expand2 + " TEXT," + NotificationField.expand3 + " TEXT," + NotificationField.expand4
                + " TEXT," + NotificationField.expand5 + " TEXT," + NotificationField.expand6 + " TEXT," + NotificationField.expand7 + " TEXT," + NotificationField.expand8
                + " TEXT," + NotificationField.expand9 + " TEXT,expand10 TEXT,expand11 TEXT,expand12"
                + " TEXT,expand13 TEXT)";
        db.execSQL(sql);
    }

    /**
     * Moves a version 1 database to version 2 by adding columns; other version pairs leave the
     * table unchanged.
     */
    @Override
    /**
     * 在数据库版本发生变化时 跟新数据库
     */
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        if (oldVersion == 1) {
            if (newVersion == 2) {
                final String columnName = "expand";
                // The loop runs for i = 5 through 13, adding expand5 … expand13 as TEXT, nine
                // columns in all, which together with the existing expand1–expand4 matches the
                // onCreate layout.
                for (int i = 5; i < 14; i++) {
                    db.execSQL("alter table " + C_sDataBaseTable_Name + " add column " + columnName + i + " TEXT");
                }
            }

        }

    }

    /**
     * Column-name constants shared by the create statement, the ContentValues keys and every
     * projection and where clause, so a rename here changes them all at once.
     */
    public class NotificationField {
        public static final String attachments = "attachments";
        public static final String impLevel = "impLevel";
        public static final String content = "content";
        public static final String msgID = "msgID";
        public static final String msgLinkType = "msgLinkType";
        public static final String msgModule = "msgModule";
        public static final String msgType = "msgType";
        public static final String receiverAction = "receiverAction";
        public static final String reference = "reference";
        public static final String sendDate = "sendDate";
        public static final String senderID = "senderID";
        public static final String imageDate = "imageDate";
        public static final String imagePath = "imagePath";
        public static final String imageSize = "imageSize";
        public static final String senderName = "senderName";
        public static final String receiverID = "receiverID";
        public static final String receiverName = "receiverName";
        public static final String expand1 = "expand1";
        public static final String expand2 = "expand2";
        public static final String expand3 = "expand3";
        public static final String expand4 = "expand4";
        public static final String expand5 = "expand5";
        public static final String expand6 = "expand6";
        public static final String expand7 = "expand7";
        public static final String expand8 = "expand8";
        public static final String expand9 = "expand9";
    }

    /**
     * Lets the framework close its cached database first, then closes the handle held in db if one
     * is still open.
     */
    @Override
    public synchronized void close() {
        super.close();
        closeCursor();
        closeDb();
    }

    private void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void closeCursor() {
    }

    /**
     * Writes one item as one row and returns the row id from SQLiteDatabase.insert, or -1 if the
     * insert fails, for example when a NOT NULL column such as content is missing. Expects
     * entity.getIcon() to be non-null, because its size, path, date and type are all read.
     * currUserServerId goes into expand8, which all later queries and deletes filter on.
     */
    public long insert(MMessageListItem entity, String currUserServerId) {
        closeCursor();
        closeDb();
        db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotificationField.content, entity.getMessageContent());
        contentValues.put(NotificationField.senderName, entity.getSenderName());
        contentValues.put(NotificationField.impLevel, entity.getImportantLeve());
        // msgID and receiverID are stored as text, so readers turn them back into longs with
        // Long.valueOf.
        contentValues.put(NotificationField.msgID, String.valueOf(entity.getMessageID()));
        contentValues.put(NotificationField.msgLinkType, entity.getMessageLinkType());
        contentValues.put(NotificationField.msgModule, entity.getMessageModule());
        contentValues.put(NotificationField.msgType, entity.getMessageType());
        contentValues.put(NotificationField.receiverAction, entity.getReceiverAction());
        contentValues.put(NotificationField.senderID, entity.getSenderID());
        contentValues.put(NotificationField.reference, entity.getReference());
        contentValues.put(NotificationField.sendDate, entity.getSendDate());
        contentValues.put(NotificationField.imageSize, entity.getIcon().getSize());
        contentValues.put(NotificationField.imagePath, entity.getIcon().getIconPath());
        contentValues.put(NotificationField.imageDate, entity.getIcon().getLastModifyDate());
        // The three well-known extras are copied into expand4–expand6, and the whole map is kept
        // as JSON in expand9. String concatenation turns a missing key into the text "null", so a
        // map without rightId stores "null" in expand6.
        Map<String, Object> map = entity.getExtrasAttrs();
        if (map != null) {
            String moduleId = map.get("moduleId") + "";
            String moduleType = map.get("moduleType") + "";
            String rightId = map.get("rightId") + "";
            contentValues.put(NotificationField.expand4, moduleId);
            contentValues.put(NotificationField.expand5, moduleType);
            contentValues.put(NotificationField.expand6, rightId);
            // If the map cannot be serialized, expand9 stays unset, and selectNotifListByID then
            // rebuilds the extras from the three copied columns alone.
            try {
                String sEx = JSONUtil.writeEntityToJSONString(map);
                contentValues.put(NotificationField.expand9, sEx);
            } catch (M1Exception e) {

            }
        }
        // Attachments are stored only for a non-empty list. A serialization failure stores a
        // marker string instead, which later fails to parse, so the readers set the attachment to
        // null.
        if (entity.getAttachment() != null && entity.getAttachment().size() > 0) {
            try {
                String atts = JSONUtil.writeEntityToJSONString(entity.getAttachment());
                contentValues.put(NotificationField.attachments, atts);
            } catch (M1Exception e) {
                e.printStackTrace();
                contentValues.put(NotificationField.attachments, "atts exception");
            }
        }

        contentValues.put(NotificationField.receiverID, String.valueOf(entity.getReceiverID()));
        String receiContent = entity.getReceiverName();
        // receiverName is NOT NULL in the schema, so a null name is replaced with an empty string
        // to keep the row insertable.
        if (receiContent == null) {
            contentValues.put(NotificationField.receiverName, "");
        } else {
            contentValues.put(NotificationField.receiverName, receiContent);
        }

        // expand1 keeps the icon type as text, and the readers convert it back with
        // Integer.parseInt.
        contentValues.put(NotificationField.expand1, entity.getIcon().getIconType());
        contentValues.put(NotificationField.expand2, entity.getArchiveID());

        // Boolean values in ContentValues are stored as 1 or 0, which is why the readers test the
        // fetched string against "1" for expand3 and expand7.
        contentValues.put(NotificationField.expand3, entity.isHasSystemTrigger());

        contentValues.put(NotificationField.expand7, entity.isOnlyShowEdocContent());
        contentValues.put(NotificationField.expand8, currUserServerId);
        long result = db.insert(C_sDataBaseTable_Name, null, contentValues);
        closeDb();
        return result;
    }

    /**
     * 插入列表
     * 
     * @param entitys
     * @return
     */
    public long insertNotifList(List<MMessageListItem> entitys, String currUserServerId) {
        int result = 0;
        if (entitys == null || entitys.size() == 0) {
            return 0;
        } else {
            for (MMessageListItem entity : entitys) {
                result = (int) insert(entity, currUserServerId);
            }
        }
        return result;
    }

    /**
     * 获取通知中心未读消息数量
     * @param user
     * @return
     */
    public int getNotificationCount(String[] user) {
        closeCursor();
        closeDb();
        db = getReadableDatabase();
        Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { BaseColumns._ID, NotificationField.expand8 }, NotificationField.receiverID + "= ? and "
                + NotificationField.expand8 + "= ?", user, null, null, null);
        int result = cursor.getCount();
        cursor.close();
        closeDb();
        return result;
    }

    /**
     * 通过消息id删除通知
     * 
     * @param msgID
     * @return
     */
    public long deleteNotifByMsgID(String[] msgID) {
        closeDb();
        db = getWritableDatabase();
        int result = db.delete(C_sDataBaseTable_Name, NotificationField.msgID + "= ? and " + NotificationField.expand8 + "= ?", msgID);
        closeDb();
        return result;
    }

    /**
     * 通过用户id和消息类型删除消息
     * 
     * @param params
     *            params[0]:当前用户id
     *            params[1]:消息类型
     * @return
     */
    public long deleteNotifByUserIdModule(String[] params) {
        closeDb();
        db = getWritableDatabase();
        long result = db.delete(C_sDataBaseTable_Name, NotificationField.receiverID + "= ? and " + NotificationField.msgModule + "= ? and " + NotificationField.expand8
                + "= ?", params);
        closeDb();
        return result;
    }

    /**
     * 通过用户id删除对应的所有消息
     * 
     * @param userID
     * @return
     */
    public long deleteAllNotificationByUserID(String[] userID) {
        closeDb();
        db = getWritableDatabase();
        int result = db.delete(C_sDataBaseTable_Name, NotificationField.receiverID + "= ? and " + NotificationField.expand8 + "= ?", userID);
        closeDb();
        return result;
    }

    /**
     * 查询列表
     * 注:按从新到旧时间顺序获取
     * @return
     */
    public List<MMessageListItem> selectNotifListByID(String[] userId) {
        closeDb();
        db = getReadableDatabase();
        Cursor tempCursor = db.query(C_sDataBaseTable_Name, new String[] { BaseColumns._ID, NotificationField.attachments, NotificationField.msgID,
                NotificationField.content,
                NotificationField.senderName, NotificationField.sendDate, NotificationField.reference, NotificationField.receiverID,
                NotificationField.receiverName, NotificationField.receiverAction, NotificationField.msgModule, NotificationField.msgLinkType,
                NotificationField.imageDate, NotificationField.imagePath, NotificationField.imageSize, NotificationField.expand1, // expand1中存储的是图片的类型
                NotificationField.expand2, NotificationField.senderID, NotificationField.expand3, NotificationField.expand4, NotificationField.expand5,
                NotificationField.expand6, NotificationField.expand7, NotificationField.expand8, NotificationField.expand9 }, NotificationField.receiverID + "= ? and "
                + NotificationField.expand8 + "= ?", userId, null, null, NotificationField.sendDate + " desc");
        List<MMessageListItem> list = new ArrayList<MMessageListItem>();
        if (tempCursor.getColumnCount() < 1 || tempCursor.getCount() < 1) {
            tempCursor.close();
            closeDb();
            return list;
        }
        tempCursor.moveToFirst();
        // Logs each projected column name once before the rows are read.
        for (String string : tempCursor.getColumnNames()) {
            CMPLog.i(string);
        }
        while (!tempCursor.isAfterLast()) {
            MMessageListItem entity = new MMessageListItem();

            String att = tempCursor.getString(1);
            // 判断是否有附件
            if (att == null || "".equals(att) || "[]".equals(att)) {
                entity.setAttachment(null);
            } else {
                List<MAttachment> attachments = new ArrayList<MAttachment>();
                try {
                    attachments = JSONUtil.parseJSONString(att, new TypeReference<List<MAttachment>>() {});
                    entity.setAttachment(attachments);
                } catch (M1Exception e) {
                    entity.setAttachment(null);
                    e.printStackTrace();
                }
            }
            entity.setMessageID(Long.valueOf(tempCursor.getString(2)));
            entity.setMessageContent(tempCursor.getString(3));
            entity.setSenderName(tempCursor.getString(4));
            entity.setSendDate(tempCursor.getString(5));
            entity.setReference(tempCursor.getLong(6));
            entity.setReceiverID(Long.valueOf(tempCursor.getString(7)));
            entity.setReceiverName(tempCursor.getString(8));
            entity.setReceiverAction(tempCursor.getInt(9));
            entity.setMessageModule(tempCursor.getInt(10));
            entity.setMessageLinkType(tempCursor.getInt(11));
            MMemberIcon icon = new MMemberIcon();
            icon.setLastModifyDate(tempCursor.getString(12));
            icon.setIconPath(tempCursor.getString(13));
            icon.setSize(tempCursor.getLong(14));
            // expand1 was written from the icon type, so a row whose value is not a number would
            // throw here and stop the whole load.
            icon.setIconType(Integer.parseInt(tempCursor.getString(15)));
            entity.setIcon(icon);
            entity.setArchiveID(tempCursor.getString(16));
            entity.setSenderID(tempCursor.getLong(17));
            // expand3 is always written by insert, so it is compared without a null check; "1"
            // means true and anything else false.
            if (tempCursor.getString(18).equals("1")) {
                entity.setHasSystemTrigger(true);
            } else {
                entity.setHasSystemTrigger(false);
            }
            // 存储消息的扩展属性
            Map<String, Object> map = new HashMap<String, Object>();
            // The extras start from the three columns copied at insert time. Keys parsed from the
            // expand9 JSON are then added, replacing those three when the JSON holds the same
            // keys, so the stored map comes back whole.
            map.put("moduleId", tempCursor.getString(19));
            map.put("moduleType", tempCursor.getString(20));
            map.put("rightId", tempCursor.getString(21));
            // expand9 is located by name rather than by position, although it is the last column
            // in the projection.
            String sExt = tempCursor.getString(tempCursor.getColumnIndex(NotificationField.expand9));
            if (sExt != null) {
                try {
                    Map<String, String> map1 = JSONUtil.parseJSONString(sExt, Map.class);
                    if (map1 != null) {
                        Set<String> keys = map1.keySet();
                        for (String key : keys) {
                            map.put(key, map1.get(key));
                        }
                    }
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            }
            entity.setExtrasAttrs(map);
            // expand7 may be null on rows that predate the column, so it is null-checked before
            // comparing with "1".
            if (tempCursor.getString(22) != null && tempCursor.getString(22).equals("1")) {
                entity.setOnlyShowEdocContent(true);
            } else {
                entity.setOnlyShowEdocContent(false);
            }
            list.add(entity);
            tempCursor.moveToNext();
        }
        tempCursor.close();
        closeDb();
        return list;
    }

    /**
     * 根据接收人id和消息类型
     * 
     * @param params
     *            特别提示，若type为"-1",则查询除模块1、3、4、6、7、8以外的消息
     * @return
     */
    public List<MMessageListItem> selectNotifListByModule(String[] params) {
        closeDb();
        db = getReadableDatabase();
        Cursor tempCursor = null;
        String whereClause = "";
        // In the "-1" case the array is rebuilt to fit the clause: {params[0], params[2], "1",
        // "4", "3", "7", "8", "6"} fills receiverID, expand8 and the six NOT IN slots. For input
        // {"42", "-1", "s1"} this becomes {"42", "s1", "1", "4", "3", "7", "8", "6"}.
        if (params[1].equals("-1")) {
            whereClause = NotificationField.receiverID + " = ? and " + NotificationField.expand8 + "= ? and " + NotificationField.msgModule + " not in (?,?,?,?,?,?)";
            params = new String[] { params[0], params[2], "1", "4", "3", "7", "8", "6" };
        } else {
            whereClause = NotificationField.receiverID + " = ? and " + NotificationField.msgModule + " = ? and " + NotificationField.expand8 + "= ?";
        }
        tempCursor = db.query(C_sDataBaseTable_Name, new String[] { BaseColumns._ID, NotificationField.attachments, NotificationField.msgID,
                NotificationField.content, NotificationField.senderName, NotificationField.sendDate, NotificationField.reference, NotificationField.receiverID,
                NotificationField.receiverName, NotificationField.receiverAction, NotificationField.msgModule, NotificationField.msgLinkType,
                NotificationField.imageDate, NotificationField.imagePath, NotificationField.imageSize, NotificationField.expand1, // expand1中存储的是图片的类型
                NotificationField.expand2, NotificationField.senderID, NotificationField.expand3, NotificationField.expand4, NotificationField.expand5,
                NotificationField.expand6, NotificationField.expand7, NotificationField.expand8 }, whereClause, params, null, null, NotificationField.sendDate + " desc");

        List<MMessageListItem> list = new ArrayList<MMessageListItem>();
        // No matching rows gives an empty list, and the cursor and database are closed before
        // returning.
        if (tempCursor.getColumnCount() < 1 || tempCursor.getCount() < 1) {
            tempCursor.close();
            closeDb();
            return list;
        }
        tempCursor.moveToFirst();
        while (!tempCursor.isAfterLast()) {
            MMessageListItem entity = new MMessageListItem();

            String att = tempCursor.getString(1);
            // The stored text is parsed without an emptiness check. A null column, or the marker
            // written after a failed serialization, ends in the catch and leaves the attachment
            // null.
            List<MAttachment> attachments = new ArrayList<MAttachment>();
            try {
                attachments = JSONUtil.parseJSONString(att, new TypeReference<List<MAttachment>>() {});
                entity.setAttachment(attachments);
            } catch (M1Exception e) {
                entity.setAttachment(null);
                e.printStackTrace();
            }
            entity.setMessageID(Long.valueOf(tempCursor.getString(2)));
            entity.setMessageContent(tempCursor.getString(3));
            entity.setSenderName(tempCursor.getString(4));
            entity.setSendDate(tempCursor.getString(5));
            entity.setReference(tempCursor.getLong(6));
            entity.setReceiverID(Long.valueOf(tempCursor.getString(7)));
            entity.setReceiverName(tempCursor.getString(8));
            entity.setReceiverAction(tempCursor.getInt(9));
            entity.setMessageModule(tempCursor.getInt(10));
            entity.setMessageLinkType(tempCursor.getInt(11));
            MMemberIcon icon = new MMemberIcon();
            icon.setLastModifyDate(tempCursor.getString(12));
            icon.setIconPath(tempCursor.getString(13));
            icon.setSize(tempCursor.getLong(14));
            icon.setIconType(Integer.parseInt(tempCursor.getString(15)));
            entity.setIcon(icon);
            entity.setArchiveID(tempCursor.getString(16));
            entity.setSenderID(tempCursor.getLong(17));
            if (tempCursor.getString(18).equals("1")) {
                entity.setHasSystemTrigger(true);
            } else {
                entity.setHasSystemTrigger(false);
            }
            // 存储消息的扩展属性
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("moduleId", tempCursor.getString(19));
            map.put("moduleType", tempCursor.getString(20));
            map.put("rightId", tempCursor.getString(21));
            // Unlike selectNotifListByID, only the three copied keys are restored here.
            entity.setExtrasAttrs(map);
            if (tempCursor.getString(22) != null && tempCursor.getString(22).equals("1")) {
                entity.setOnlyShowEdocContent(true);
            } else {
                entity.setOnlyShowEdocContent(false);
            }
            list.add(entity);
            tempCursor.moveToNext();
        }
        tempCursor.close();
        closeDb();
        return list;
    }

    /**
     * 通过id获取notification对象
     * 
     * @param idAndUser
     * @return
     */
    public MMessageListItem getNotificationByID(String[] idAndUser) {
        closeCursor();
        closeDb();
        db = getReadableDatabase();
        Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { NotificationField.attachments, NotificationField.content, NotificationField.imageDate,
                NotificationField.imagePath, NotificationField.imageSize, NotificationField.impLevel, NotificationField.msgID, NotificationField.msgLinkType,
                NotificationField.msgModule, NotificationField.msgType, NotificationField.receiverAction, NotificationField.reference, NotificationField.sendDate,
                NotificationField.senderID, NotificationField.senderName, NotificationField.receiverID, NotificationField.receiverName, NotificationField.expand1,
                NotificationField.expand2, NotificationField.expand3, NotificationField.expand4, NotificationField.expand5, NotificationField.expand6,
                NotificationField.expand7, NotificationField.expand8, // expand8:当前登录用户的serverId
                }, NotificationField.msgID + "= ? and " + NotificationField.expand8 + "= ?", idAndUser, null, null, null);
        MMessageListItem t = null;
        if (cursor.getColumnCount() < 1 || cursor.getCount() < 1) {
            cursor.close();
            closeDb();
            return t;
        }
        t = new MMessageListItem();
        cursor.moveToFirst();
        String att = cursor.getString(0);
        List<MAttachment> attachments = new ArrayList<MAttachment>();
        try {
            attachments = JSONUtil.parseJSONString(att, new TypeReference<List<MAttachment>>() {});
            t.setAttachment(attachments);
        } catch (M1Exception e) {
            t.setAttachment(null);
            e.printStackTrace();
        }
        t.setMessageContent(cursor.getString(1));
        MMemberIcon m = new MMemberIcon();
        m.setIconPath(cursor.getString(3));
        m.setLastModifyDate(cursor.getString(2));
        m.setSize(cursor.getInt(4));
        m.setIconType(Integer.parseInt(cursor.getString(17)));
        t.setIcon(m);
        t.setImportantLeve(cursor.getInt(5));
        // msgID and receiverID are TEXT columns, but getLong lets SQLite convert the stored digit
        // strings to numbers.
        t.setMessageID(Long.valueOf(cursor.getLong(6)));
        t.setMessageLinkType(cursor.getInt(7));
        t.setMessageModule(cursor.getInt(8));
        t.setMessageType(cursor.getInt(9));
        t.setReceiverAction(cursor.getInt(10));
        t.setReference(cursor.getLong(11));
        t.setSendDate(cursor.getString(12));
        t.setSenderID(cursor.getLong(13));
        t.setSenderName(cursor.getString(14));
        t.setReceiverID(Long.valueOf(cursor.getLong(15)));
        t.setReceiverName(cursor.getString(16));
        t.setArchiveID(cursor.getString(18));
        if (cursor.getString(19).equals("1")) {
            t.setHasSystemTrigger(true);
        } else {
            t.setHasSystemTrigger(false);
        }
        // 存储消息的扩展属性
        Map<String, Object> map = new HashMap<String, Object>();
        // The extras are rebuilt only from the copied columns expand4–expand6; expand9 is not
        // projected here.
        map.put("moduleId", cursor.getString(20));
        map.put("moduleType", cursor.getString(21));
        map.put("rightId", cursor.getString(22));
        t.setExtrasAttrs(map);
        // expand7 is at index 23 in this projection and is null-checked because older rows may
        // lack it.
        if (cursor.getString(23) != null && cursor.getString(23).equals("1")) {
            t.setOnlyShowEdocContent(true);
        } else {
            t.setOnlyShowEdocContent(false);
        }
        // The cursor is closed before the handle so nothing is left holding the database when it
        // closes.
        cursor.close();
        closeDb();
        return t;
    }

}
