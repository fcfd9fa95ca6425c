/*
 * Stores received notifications in a local SQLite table, one row per notification, looked up by
 * notification id or receiver id together with a service mark string. Each method first closes the
 * cursor and database the helper kept from its last call, then opens a fresh database and keeps
 * it, and any query cursor, in its fields, so at most one of each is held and close() releases
 * them. insert flattens a notification, its sender, receiver and extension map into columns, while
 * the select methods rebuild only some fields. judgeNotificationType turns a source type code into
 * a localized label that is stored next to the code.
 */
package com.rentedex.mobile.android.notification.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifiDatabaseHelper extends SQLiteOpenHelper
{
	// 数据库版本
	private static final int C_iDataBaseVersion = 1;
	// 数据库名称
	private static final String C_sDataBaseName_Notification = "notif.db";
	// 表名称
	private static final String C_sDataBaseTable_Name = "tb_notifaication";
	
	/**
	 * Database and cursor from the most recent call. A Cursor returned by
	 * selectAllNotificationByNotID stays usable only until a later call here runs closeCursor or
	 * close.
	 */
	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	
	//context上下文
	private Context context;

	public NotifiDatabaseHelper(Context context) 
	{
		// SQLiteOpenHelper calls onCreate the first time this file is opened; onUpgrade is only
		// called when the version passed here rises above the stored one.
		super(context, C_sDataBaseName_Notification, null, C_iDataBaseVersion);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The drop runs before the create, so the definition below is the table in effect after
		// onCreate.
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
			
			StringBuilder sql = new StringBuilder();
			// The autoincrement _id is the row key, while id holds the notification's own id
			// without a unique constraint, so one id can appear in several rows, for example under
			// different service marks. The sendDate default only applies when a value is omitted,
			// and insert always supplies one.
			sql.append("CREATE TABLE " + C_sDataBaseTable_Name + " (" + 
					"_id integer primary key autoincrement," +
					NotificationField.id + " INTEGER  NOT NULL,"+
					NotificationField.content + " TEXT ,"+
					NotificationField.notificationType + " INTEGER NOT NULL,"+
					NotificationField.readState + " INTEGER NOT NULL,"+
					NotificationField.sourceID + " INTEGER,"+
					NotificationField.senderName + " TEXT,"+
					NotificationField.senderID + " INTEGER,"+
					NotificationField.receiverName + " TEXT NOT NULL,"+
					NotificationField.receiverId + " INTEGER NOT NULL,"+
					NotificationField.notificationSourceTypeID + " INTEGER,"+
					NotificationField.notificationSourceType + " TEXT,"+					
					NotificationField.receiverAction + " INTEGER,"+
					NotificationField.sendDate + " TIMESTAMP default (datetime('now', 'localtime')), "+
					NotificationField.E_formID + "  TEXT , "+
					NotificationField.E_receiveDepartmentID + "  TEXT, "+
					NotificationField.E_replyID + "  TEXT, "+
					NotificationField.E_boardID + "  TEXT, "+
					NotificationField.E_sendOrReceive + "  TEXT, "+
					NotificationField.E_planType + "  TEXT, "+
					NotificationField.E_importantLevel + "  TEXT, "+
					NotificationField.E_memberID + "  TEXT,"+
					NotificationField.serviceMarkValue + " TEXT NOT NULL"+
					")"
			);
					
			db.execSQL(sql.toString());
			
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}

	@Override
	public synchronized void close()
	{
		// Closes the helper's own database first, then the kept cursor and database; closeCursor
		// skips a null field and closeDb also skips one that is already closed.
		super.close();
		closeCursor();
		closeDb();
	}
	
	private void closeDb()
	{
		if(db != null && db.isOpen())
		{
			db.close();
		}
	}

	
	private void closeCursor()
	{
		if(cursor != null )
		{
			cursor.close();
		}
	}
	
	/**
	 * 保存消息
	 * @param notif 需要保存的消息
	 * @param serviceMarkValue 服务标识
	 * @return
	 */
	public long insert(RentedexNotification notif,String serviceMarkValue)
	{
		// Both fields are closed before reopening, because each holds only one object and would
		// otherwise be overwritten while still open.
		closeCursor();
		closeDb();		
		db = getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		//服务标识
		contentValues.put(NotificationField.serviceMarkValue,serviceMarkValue);
		
		
		//RentedexNotification 对象
		contentValues.put(NotificationField.id, notif.getId());		
		contentValues.put(NotificationField.content, notif.getContent());
		// The source type is stored twice: as the label text from judgeNotificationType and as the
		// integer code in notif_sourceType_id. The select methods read back only the integer.
		contentValues.put(NotificationField.notificationSourceType, judgeNotificationType(notif.getNotificationSourceType()));
		contentValues.put(NotificationField.notificationSourceTypeID, notif.getNotificationSourceType());
		contentValues.put(NotificationField.notificationType, notif.getNotificationType());
		contentValues.put(NotificationField.readState, notif.getReadState());
		contentValues.put(NotificationField.receiverAction, notif.getReceiverAction());
		// getReceiver() and, below, getSender() must not return null, or these lines throw
		// NullPointerException. receiver_name is a NOT NULL column, so a null receiver name makes
		// db.insert return -1 instead of adding a row.
		contentValues.put(NotificationField.receiverId, notif.getReceiver().getId());
		contentValues.put(NotificationField.receiverName, notif.getReceiver().getName());
		// A null or empty send date is replaced with StringUtils.getCurrentTime(), so every row
		// has a sendDate for the descending sort in selectAllNotificationByIDS.
		if(notif.getSendDate() == null || notif.getSendDate().equals(""))
		{
			contentValues.put(NotificationField.sendDate, StringUtils.getCurrentTime());
		}
		else
		{
			contentValues.put(NotificationField.sendDate, notif.getSendDate());
		}
		contentValues.put(NotificationField.senderID, notif.getSender().getId());
		contentValues.put(NotificationField.senderName, notif.getSender().getName());
		contentValues.put(NotificationField.sourceID, notif.getSourceID());
		//扩展点
		Map<String, String> exMap = notif.getExtendsParameters();
		contentValues.put(NotificationField.E_boardID, exMap.get(NotificationField.E_boardID));
		contentValues.put(NotificationField.E_formID, exMap.get(NotificationField.E_formID));
		contentValues.put(NotificationField.E_importantLevel, exMap.get(NotificationField.E_importantLevel));
		contentValues.put(NotificationField.E_memberID, exMap.get(NotificationField.E_memberID));
		contentValues.put(NotificationField.E_planType, exMap.get(NotificationField.E_planType));
		contentValues.put(NotificationField.E_receiveDepartmentID, exMap.get(NotificationField.E_receiveDepartmentID));
		contentValues.put(NotificationField.E_replyID, exMap.get(NotificationField.E_replyID));
		contentValues.put(NotificationField.E_sendOrReceive, exMap.get(NotificationField.E_sendOrReceive));
		
		// SQLiteDatabase.insert returns the new _id, or -1 when the row is rejected.
		return db.insert(C_sDataBaseTable_Name, null, contentValues);
		
	}
	
	/**
	 * 批量保存消息
	 * @param notificationListlist 消息列表
	 * @param serviceMarkValue 服务标识
	 * @return
	 */
	public long insertArrayNotification(List<RentedexNotification> notificationListlist,String serviceMarkValue)
	{
		
		// A null or empty list writes nothing, plays no sound and returns 0. Otherwise the push
		// sound plays once before any row is written.
		if(notificationListlist != null && notificationListlist.size() != 0)
		{
			//播放提示音
			((RentedexApplication)context.getApplicationContext()).playSoud(R.raw.pushmsg);
			
			int i = 0;
			for(RentedexNotification noti : notificationListlist)
			{
				// Adds up what each insert returned, so the result is a sum of row ids with -1 for
				// each rejected row. For example, rows given _id 5 and 6 yield 11.
				i += insert(noti, serviceMarkValue);
			}
			return i;
		}
		return 0;
	}
	
	/**
	 * 删除消息根据消息ID
	 * @param IDsandIdentify 消息ID和服务标识
	 * @return
	 */
	public long deleteNotificationByIds(String[] IDsandIdentify)
	{
		closeDb();
		db = getWritableDatabase();
		// Matches the notification's own id, not _id. The array must hold the id first and the
		// service mark second to fill the two placeholders, and the method returns the number of
		// rows deleted.
		return db.delete(C_sDataBaseTable_Name, "id=? and serviceMarkValue= ?", IDsandIdentify);
	}
	
	/**
	 * 获取消息数 
	 * @param userIDAndmarkVlues 用户ID和服务标识
	 * @return
	 */
	public int getNotificationCount(String[] userIDAndmarkVlues)
	{
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		// Receiver id first, service mark second. Only _id is fetched, since the row count is all
		// that is used, and the cursor stays in the field until the next call or close().
		cursor = db.query(C_sDataBaseTable_Name, new String[] {"_id"}, "receiver_id=? and serviceMarkValue= ?", userIDAndmarkVlues, null, null, null);
		return cursor.getCount();
	}
	
	/**
	 * 删除表中所有消息
	 * @return
	 */
	public long deleteAllNotification()
	{
		closeDb();
		db = getWritableDatabase();
		// A null where clause makes SQLite delete every row, whatever the receiver or service
		// mark.
		return db.delete(C_sDataBaseTable_Name, null, null);
	}
	
	/**
	 * 删除指定用户和服务标识下的所有消息
	 * @param userIDAndIdentify
	 * @return
	 */
	public long deleteAllNotificationByMark(String[] userIDAndIdentify)
	{
		closeDb();
		db = getWritableDatabase();
		// Same two-placeholder order as getNotificationCount: receiver id, then service mark.
		return db.delete(C_sDataBaseTable_Name, "receiver_id=? and serviceMarkValue= ?", userIDAndIdentify);
	}
	
	
	/**
	 * 展现当前用户下所有消息技术简单
	 * @return List
	 */
	public List<RentedexNotification>  selectAllNotificationByIDS(String[] userIDAndMakrValue)
	{
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		// Fetches six columns for one receiver and service mark, with the newest sendDate first.
		cursor = db.query(C_sDataBaseTable_Name, new String[]{"_id",NotificationField.id,
				NotificationField.content,NotificationField.senderName,NotificationField.sendDate,NotificationField.notificationSourceTypeID}, 
				"receiver_id=? and serviceMarkValue= ?", userIDAndMakrValue, null, null, NotificationField.sendDate + " desc");  //desc表示降序排序；asc表示升序排序
		
		
		if(cursor.getColumnCount() < 1)
		{
			return null;
		}
		else
		{
			List<RentedexNotification> notificationList = new ArrayList<RentedexNotification>();
			// With no matching rows, isAfterLast is already true after moveToFirst, so an empty
			// list is returned.
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				RentedexNotification notification = new RentedexNotification();
				RentedexPerson person = new RentedexPerson();
				
				
				// Indexes follow the projection: 1 id, 2 content, 3 sender name, 4 sendDate, 5
				// source type code. The _id at 0 is not copied, and receiver, read state and
				// extensions stay unset.
				notification.setId(cursor.getLong(1));
				notification.setContent(cursor.getString(2));
				person.setName(cursor.getString(3));
				notification.setSender(person);
				notification.setSendDate(cursor.getString(4));
				notification.setNotificationSourceType(cursor.getInt(5));
				
				notificationList.add(notification);
				
				cursor.moveToNext();
			}
			cursor.close();
			return notificationList;
		}
		
	}
	
	
	/**
	 * 消息类别详细
	 * @param notiID
	 * @return
	 */
	public Cursor selectAllNotificationByNotID(String[] notiID)
	{
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		// A null column list returns every column in table order, starting with _id. Arguments are
		// the notification id, then the service mark.
		cursor = db.query(C_sDataBaseTable_Name, null, 
				NotificationField.id + " =? and serviceMarkValue= ?", notiID, null, null, null);
		
		return cursor;
	}
	
	/**
	 * 根据指定的ID和标识获取消息
	 * @param notiIDAndMarkValue
	 * @return
	 */
	public RentedexNotification getRentedexNotificationByNotId(String[] notiIDAndMarkValue)
	{
		RentedexNotification notif = null;
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		// The projection order fixes the indexes read below, for example 1 content, 4 sourceID, 10
		// source type code, 12 receiverAction and 13 memberID.
		cursor = db.query(C_sDataBaseTable_Name, new String[]{NotificationField.id,NotificationField.content,
				NotificationField.notificationType,NotificationField.readState,NotificationField.sourceID,
				NotificationField.senderName,NotificationField.senderID,NotificationField.receiverName,
				NotificationField.receiverId,NotificationField.sendDate,NotificationField.notificationSourceTypeID,
				NotificationField.notificationSourceType,NotificationField.receiverAction,
				NotificationField.E_memberID,NotificationField.E_boardID,NotificationField.E_formID,
				NotificationField.E_importantLevel,NotificationField.E_planType,NotificationField.E_receiveDepartmentID,
				NotificationField.E_replyID,NotificationField.E_sendOrReceive
				}, 
				NotificationField.id + "=? and serviceMarkValue= ?", notiIDAndMarkValue, null, null, null);
		
		//没有匹配的记录时返回null
		if(cursor.getColumnCount() < 1 || !cursor.moveToFirst())
		{
			return null;
		}
		else
		{
			
			// Only five values are copied. The id, sender, receiver, date and read state stay
			// unset, and the extension map holds memberID alone.
			notif = new RentedexNotification();
			
			notif.setContent(cursor.getString(1));
			notif.setSourceID(cursor.getLong(4));
			notif.setNotificationSourceType(cursor.getInt(10));
			notif.setReceiverAction(cursor.getInt(12));
			
			Map<String, String> exMap = new HashMap<String, String>();
			exMap.put(NotificationField.E_memberID, cursor.getString(13));
			notif.setExtendsParameters(exMap);
			return notif;
		}
	}
	
	/**消息列表字段
	 */
	public class NotificationField
	{
		/**
		 * These constants name the columns in the create statement, the ContentValues keys and the
		 * query projections. The where clauses above spell receiver_id and serviceMarkValue
		 * literally, so changing those two constants alone would break them.
		 */
		public static final String receiverId = "receiver_id";
		public static final String id = "id";
		public static final String content = "content";
		public static final String notificationType = "notif_Type";
		public static final String notificationSourceTypeID = "notif_sourceType_id";
		public static final String notificationSourceType = "notif_sourceType";
		public static final String receiverAction = "receiverAction";
		public static final String sourceID = "sourceID";
		public static final String sendDate = "sendDate";
		public static final String senderID = "sender_id";
		public static final String senderName = "sender_name";
		public static final String receiverName = "receiver_name";
		public static final String serviceMarkValue = "serviceMarkValue";
		public static final String readState = "readState";
		
		//扩展属性
		//formID
		public static  final String E_formID = "formID";
		//接收单位id
		public static  final String E_receiveDepartmentID = "receiveDepartmentID";
		//回复 id
		public static  final String E_replyID = "replyID";
		//公告板块id
		public static  final String E_boardID = "boardID";
		//发送或者接受
		public static  final String E_sendOrReceive = "sendOrReceive";
		//日程计划类型
		public static  final String E_planType = "planType";
		//重要等级
		public static  final String E_importantLevel = "importantLevel";
		//人员ID
		public static  final String E_memberID = "memberID";
	}
	
	
	/**
	 * @param key
	 * @return 判断消息类型
	 */
	public String judgeNotificationType(int key)
	{
		// Stays null only for the conference-room code, whose case breaks without choosing a
		// label.
		String fromString = null;
		// Related codes share one label; for example, every document sub-type maps to the document
		// label. A code not listed here falls to default and gets the same label as the none code.
		switch(key)
		{
			case RentedexNotification.C_iNotificationsourceType_None:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_None);
				break;
			//流程类
			case RentedexNotification.C_iNotificationsourceType_Flow:
			case RentedexNotification.C_iNotificationsourceType_FlowForm:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Flow);
				break;
		   //公文管理
			case RentedexNotification.C_iNotificationsourceType_KnowledgeManager:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationSourceType_Manage);
				break;
			//档案柜
			case RentedexNotification.C_iNotificationsourceType_Document:
			case RentedexNotification.C_iNotificationsourceType_DocumentSealDispatch:
			case RentedexNotification.C_iNotificationsourceType_DocumentSignIn:
			case RentedexNotification.C_iNotificationsourceType_DocumentSend:
			case RentedexNotification.C_iNotificationsourceType_DocumentReceive:
			case RentedexNotification.C_iNotificationsourceType_DocumentSignReport:
			case RentedexNotification.C_iNotificationsourceType_DocumentWaitSend:
			case RentedexNotification.C_iNotificationsourceType_DocumentWaitSignReceive:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Document);
				break;
			//日程
		    case RentedexNotification.C_iNotificationsourceType_Plan:
		    	fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Plan);
		    	break;
			//会议
			case RentedexNotification.C_iNotificationsourceType_Conference:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Conference);
				break;
			case RentedexNotification.C_iNotificationsourceType_ConferenceRoom:
				break;
			//公告
			case RentedexNotification.C_iNotificationsourceType_Bulletin:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Bulletin);
				break;
			//新闻
			case RentedexNotification.C_iNotificationsourceType_News:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_News);
				break;
			//讨论
			case RentedexNotification.C_iNotificationsourceType_Discussion:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Discussion);
				break;
			//调查
			case RentedexNotification.C_iNotificationsourceType_Survey:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Survey);
				break;
			//行事历 
			case RentedexNotification.C_iNotificationsourceType_Schedule:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Schedule);
				break;
			//邮件
			case RentedexNotification.C_iNotificationsourceType_Email:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Email);
				break;
			//其他
			case RentedexNotification.C_iNotificationsourceType_Other:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Other);
				break;
			//关联人员
			case RentedexNotification.C_iNotificationsourceType_Organization:
			case RentedexNotification.C_iNotificationsourceType_OrgAssociatePerson:
			case RentedexNotification.C_iNotificationsourceType_OrgModifyPassword:
			case RentedexNotification.C_iNotificationsourceType_OrgAgent:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_AssociatePerson);
				break;
			//项目
			case RentedexNotification.C_iNotificationsourceType_Project:
			case RentedexNotification.C_iNotificationsourceType_ProjectCreate:
			case RentedexNotification.C_iNotificationsourceType_ProjectLeaveWord:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Project);
				break;
			//人事
			case RentedexNotification.C_iNotificationsourceType_HR:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_HR);
				break;
			//个人博客
			case RentedexNotification.C_iNotificationsourceType_Blog:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_Blog);
				break;
			//总经理查询
			case RentedexNotification.C_iNotificationsourceType_GeneralOffice:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_GeneralOffice);
				break;
		    //公文档案excel导入
			case RentedexNotification.C_iNotificationsourceType_ArchiveFile:
			case RentedexNotification.C_iNotificationsourceType_ArchiveFolder:
			case RentedexNotification.C_iNotificationsourceType_ArchiveLink:
			case RentedexNotification.C_iNotificationsourceType_ArchiveHtml:
			case RentedexNotification.C_iNotificationsourceType_ArchiveWord:
			case RentedexNotification.C_iNotificationsourceType_ArchiveExcel:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_ArchiveExcel);
				break;
			case RentedexNotification.C_iNotificationsourceType_TemplateSys:
			case RentedexNotification.C_iNotificationsourceType_TemplatePersonal:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_SysTemplate);
				break;
			default:
				fromString = context.getApplicationContext().getResources().getString(R.string.notificationsourceType_None);	
				break;
		}		
		// Labels are read through the application context's resources and are stored as text by
		// insert.
		return fromString;
	}


}
