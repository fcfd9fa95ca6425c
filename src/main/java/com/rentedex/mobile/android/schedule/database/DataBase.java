/*
 * Keeps one writable SQLite connection to the mapping table, in which each row links a source ID
 * (the text key) to a calendar event ID (id), a reminder ID (expanding1) and a modify date. The
 * constructor opens the connection, so every method needs it open until close(). The three lookups
 * share the cursor field. Each one closes the previous cursor before it queries, and each reads
 * only the first matching row.
 */
package com.rentedex.mobile.android.schedule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库处理类
 * @ClassName: DataBase
 */
public class DataBase {
	/**
	 * Callers must not use any method after close(), because close() sets this to null and the
	 * methods do not check it.
	 */
	private SQLiteDatabase sqlitedb;
	private MySQLiteOpenHelper myOpenHelper = null;	
	/**
	 * Holds the last lookup's cursor. The next lookup or close() closes and replaces it.
	 */
	private Cursor cur = null;
	private Context co;
	public DataBase(Context co){
		this.co = co;
		this.open();
	}

	/**
	 * Creates the helper and the database only when each is still null. The table itself is
	 * created by the helper's onCreate on first open.
	 */
	private void open(){
		if(myOpenHelper == null){
			myOpenHelper = new MySQLiteOpenHelper(this.co);
		}
		if(sqlitedb == null){
			sqlitedb = myOpenHelper.getWritableDatabase();
		}
	}
	
	/**
	 * 向数据库中插入数据
	 * @Title: insert 
	 * @param calendar_id
	 * @param id
	 * @param modifyDate
	 * @param remaindID
	 */
	public void insert(long calendar_id,long id,String modifyDate,long remaindID){
		// calendar_id goes into the varchar id column and id into the text column, which is the
		// primary key. A second insert with the same id therefore cannot add a row.
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.ID, String.valueOf(calendar_id));
		cv.put(MySQLiteOpenHelper.TEXT, String.valueOf(id));
		cv.put(MySQLiteOpenHelper.MODIFYDATE, modifyDate);
		cv.put(MySQLiteOpenHelper.Expanding1, remaindID);
		sqlitedb.insert(MySQLiteOpenHelper.TABLE_NAME, null, cv);
	}
	
	public void delete(Long _id){
		// _id is concatenated into the clause, so a null _id produces "text= null", which matches
		// no row.
		final String whereClause = MySQLiteOpenHelper.TEXT + "= " + _id;
		sqlitedb.delete(MySQLiteOpenHelper.TABLE_NAME, whereClause, null);
	}
	
	public Long findCalendarId(int calendar_id){
		Long l = null;
		if(cur!=null){ cur.close(); }
		// Looks up by event ID and returns that row's key. It returns null when no row matches.
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME + " where " + MySQLiteOpenHelper.ID + "=" + calendar_id, null);
        if (cur != null) {  	
            if (cur.moveToNext()) {
            	 String temp = cur.getString(cur.getColumnIndex(MySQLiteOpenHelper.TEXT));
            	
					l = Long.parseLong(temp);
            }  
        } 
        return l;
	}
	
	public Long[] findId(long id){
		// The result is {event ID, reminder ID}, and either element is null when its column is
		// null. The whole array is null when no row has this key. For example, a row with id "15"
		// and expanding1 "-10028" gives {15, -10028}.
		Long[] id_int = new Long[2];
		if(cur!=null){ cur.close(); }
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME + " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
        if (cur != null && cur.moveToNext()) {  	
            	String temp = cur.getString(cur.getColumnIndex(MySQLiteOpenHelper.ID));
            	String remaind = cur.getString(cur.getColumnIndex(MySQLiteOpenHelper.Expanding1));
            	if(temp!=null){
					id_int[0] = Long.valueOf(temp);
				}
            	if(remaind!=null){
            		id_int[1] = Long.valueOf(remaind);
            	}
        }else{
        	id_int=null;
        }
        return id_int;
	}
	
	/**
	 * Returns null both when no row matches and when expanding1 is null.
	 */
	public Long findRemiandId(long id){
		Long l = null;
		if(cur!=null){ cur.close(); }
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME + " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
        if (cur != null && cur.moveToNext()) {  	
        	String temp = cur.getString(cur.getColumnIndex(MySQLiteOpenHelper.Expanding1));
			if(temp!=null){
				l = Long.valueOf(temp);
			}
        }
        return l;
	}
	
	/**
	 * 查询修改日期
	 * @Title: findModifyDateByID 
	 * @param id
	 * @return 修改日期
	 */
	public String findModifyDateByID(long id){
		if(cur!=null){ cur.close(); }
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME + " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
        if (cur != null && cur.moveToNext()) {  	
        	String temp = cur.getString(cur.getColumnIndex(MySQLiteOpenHelper.MODIFYDATE));
			if(temp!=null){
				return temp;
			}
        }
        return null;
	}
	
	/**
	 * 更新修改日期
	 * @Title: upDateMOdifyDate 
	 * @param id
	 * @param modifyDate
	 */
	public void upDateMOdifyDate(long id,String modifyDate){
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.MODIFYDATE, modifyDate);
		// Sets modifydate to modifyDate on the row whose key equals id.
		String whereClause = MySQLiteOpenHelper.TEXT + "=?";
		sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, whereClause, new String[]{String.valueOf(id)});
	}
	
	public void upDateRemaidID(long id,long remindID){
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.Expanding1, remindID);
		// Sets expanding1 to remindID on the row whose key equals id.
		String whereClause = MySQLiteOpenHelper.TEXT + "=?";
		sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, whereClause, new String[]{String.valueOf(id)});
	}
	/**
	 * 更新日志ID 与 SyID
	 * @param sID RentedexID
	 * @param canID 本地日志ID
	 * @param remianID 本地提醒ID
	 */
	public void upDateCandlerID(long sID,long canID,long remianID){
		// Sets the key to sID first on rows whose id equals canID, then on rows whose expanding1
		// equals remianID. sID must not already key another row, because text is the primary key.
		String s1 = MySQLiteOpenHelper.TEXT;
		ContentValues cv = new ContentValues();
		cv.put(s1, sID);
		
        sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, MySQLiteOpenHelper.ID+"=?", new String[]{canID+""});
        sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, MySQLiteOpenHelper.Expanding1+"=?", new String[]{remianID+""});  
	}

	/**
	 * Closes the cursor, then the database, then the helper, and nulls each one, so a second call
	 * does nothing.
	 */
	public void close(){
		if(cur!=null){
			cur.close();
			cur = null;
		}
		
		if(sqlitedb!=null){	
			sqlitedb.close();
			sqlitedb = null;
		}
		
		if(myOpenHelper!=null){
			myOpenHelper.close();
			myOpenHelper = null;
		}
	}
}
