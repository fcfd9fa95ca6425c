/*
 * Stores server connection settings as rows of one SQLite table in "servicsetting.db", one row per
 * RentedexServerConfiguration. Each public method opens a database through the helper, keeps it in
 * the db field, runs one insert, update or query, then closes it before returning. Rows are
 * located by _id, by serviceMarkValue alone, by serviceMarkValue with connectType, or by hasStart.
 * The query methods map columns back into configurations by their position in the projection.
 */
package com.rentedex.mobile.android.setting.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SettingDbAdapter extends SQLiteOpenHelper
{

	/**
	 * Database file name passed to SQLiteOpenHelper together with version 1.
	 */
	private final static String C_sDataBaseName_Notification = "servicsetting.db";

	/**
	 * Table name used by every statement in this class.
	 */
	public static String C_sDataBaseTable_Name = "t_servicesetting";

	/**
	 * onUpgrade has an empty body, so raising this number runs no schema change.
	 */
	private final static int C_iDataBaseVersion = 1;
	/**
	 * Handle opened by the most recent method call; close() closes it if it is still open.
	 */
	private SQLiteDatabase db;

	public SettingDbAdapter(Context context)
	{
		super(context, C_sDataBaseName_Notification, null, C_iDataBaseVersion);
	}

	/**
	 * proFileType names the column "expandFild1", and expandFild is only a prefix for the
	 * "expandFild2" and "expandFild3" columns built in onCreate.
	 */
	class serviceSettingEntity
	{

		public final static String Id = "_id";
		public final static String Url = "url";
		public final static String Port ="port"; 
		public final static String serviceType ="serviceType";
		public final static String serviceMarkValue="serviceMarkValue";
		public final static String connectType ="connectType";
		public final static String connectState ="connectState"; 
		public final static String hasStart ="hasStart";
		public final static String proFileType="expandFild1";

		public final static String expandFild = "expandFild"; // 预留字段
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Dropping first ensures the create statement never meets an existing table of the same
		// name.
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
		// serviceMarkValue, url, port, connectType, connectState and hasStart are NOT NULL, so
		// SQLite rejects any insert that leaves one of them null.
		String table_SQL = "create table " + C_sDataBaseTable_Name + " ("
				+ serviceSettingEntity.Id + " integer primary key autoincrement,"
				+ serviceSettingEntity.serviceMarkValue		+ " text not null,"
				+ serviceSettingEntity.Url+ " text not null,"
				+ serviceSettingEntity.Port + " integer not null,"
				+ serviceSettingEntity.serviceType+" text,"
				+ serviceSettingEntity.connectType + " integer not null, "
				+ serviceSettingEntity.connectState + " integer not null,"
				+ serviceSettingEntity.hasStart + " integer not null,"
				+ serviceSettingEntity.proFileType + " text,"
				+ serviceSettingEntity.expandFild + "2 text,"
				+ serviceSettingEntity.expandFild + "3 text"
				+ ");";
		db.execSQL(table_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Closes the helper's own database, then the handle stored by the last method if it is still
	 * open.
	 */
	@Override
	public synchronized void close()
	{
		super.close();
		if (db != null && db.isOpen())
		{
			db.close();
		}
	}

	/**
	 * Inserts one row; the row id returned by db.insert is discarded, and expandFild2/expandFild3
	 * are left null.
	 */
	public void insert(RentedexServerConfiguration config)
	{
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(serviceSettingEntity.Url,config.getUrl());
		contentValues.put(serviceSettingEntity.Port,config.getPort());
		contentValues.put(serviceSettingEntity.serviceType,config.getServerType());
		contentValues.put(serviceSettingEntity.serviceMarkValue,config.getServiceMark());
		contentValues.put(serviceSettingEntity.connectType,config.getConnectType());//X接入类型
		contentValues.put(serviceSettingEntity.connectState,config.getConnectType());
		contentValues.put(serviceSettingEntity.hasStart,config.getState());
		contentValues.put(serviceSettingEntity.proFileType,config.getProFileType());
		db.insert(C_sDataBaseTable_Name, null, contentValues);
		db.close();

	}

	/*
	 * 将所有数据状态更新为 未使用
	 */
	public void  updataAllStataToUnenble(){

		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The null where-clause applies this update to every row in the table.
		contentValues.put(serviceSettingEntity.hasStart,1);// 1 为未启用
		db.update(C_sDataBaseTable_Name, contentValues, null, null);
		db.close();

	 
	}
	
	/*
	 * 将 对应数据库 状态更新为 未使用
	 */
	public void  updataAllStataToUnenble_now(String []markVlaue){

		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(serviceSettingEntity.connectState,1);// 1 为未启用
		// The single "?" takes markVlaue[0], so the array must hold exactly one value.
		db.update(C_sDataBaseTable_Name, contentValues, serviceSettingEntity.serviceMarkValue+"=?", markVlaue);
		db.close();

	 
	}
	
	/**
	 * ids[0] is matched against _id. serviceMarkValue and serviceType are not in the values, so
	 * they keep their stored contents.
	 */
	public void updataById(String []ids ,RentedexServerConfiguration config)
	{
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(serviceSettingEntity.Url,config.getUrl());
		contentValues.put(serviceSettingEntity.Port,config.getPort());
		contentValues.put(serviceSettingEntity.hasStart,config.getState());
		contentValues.put(serviceSettingEntity.proFileType,config.getProFileType());
		contentValues.put(serviceSettingEntity.connectType,config.getConnectType());//X接入类型
		contentValues.put(serviceSettingEntity.connectState,config.getConnectType());
		contentValues.put(serviceSettingEntity.hasStart,config.getState());
		db.update(C_sDataBaseTable_Name, contentValues, serviceSettingEntity.Id +"= ?", ids);
		db.close();	 
	}

	/**
	 * 按服务标识和接入类型查询记录 id，无记录返回 -1
	 */
	public int selectItemByMark_Client(String []ids)
	{
		db = this.getReadableDatabase();
		// ids must hold two values in placeholder order: the service mark, then the connect type
		// as text.
		Cursor cursor = db.query(
				C_sDataBaseTable_Name,
				new String[] {
						serviceSettingEntity.Id,					
				},
				 serviceSettingEntity.serviceMarkValue
				+ "=? and "+serviceSettingEntity.connectType+"=?", ids, null, null, null);
		
		int id =-1;
		if(cursor!=null && cursor.getCount()>0){
			
			// When several rows match, the id of the first row the cursor returns is used.
			cursor.moveToFirst();
			id =cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
	}

	
	/**
	 * @return List<RentedexServerConfiguration>
	 */
	public List<RentedexServerConfiguration> selectItemByMark(String []ids)
	{
		// ids[0] is compared with serviceMarkValue. Projection positions 0 to 6 are the indexes
		// read in the loop below.
		db = this.getReadableDatabase();
		Cursor cursor = db.query(
				C_sDataBaseTable_Name,
				new String[] {
						serviceSettingEntity.Id,
						serviceSettingEntity.Url,
						serviceSettingEntity.Port,
						serviceSettingEntity.serviceType,
						serviceSettingEntity.serviceMarkValue,
						serviceSettingEntity.connectType,						
						serviceSettingEntity.proFileType,
				},
				serviceSettingEntity.serviceMarkValue + "=?", ids, null, null, null);
		cursor.moveToFirst();
		List<RentedexServerConfiguration> list = new ArrayList<RentedexServerConfiguration>();
		RentedexServerConfiguration sc;
		// No match yields an empty list, never null.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				sc = new RentedexServerConfiguration();

				// Position 0 (_id) is not read, and hasStart and connectState are not queried, so
				// the returned configurations carry no state.
				sc.setUrl(cursor.getString(1));
				sc.setPort(cursor.getInt(2));
				sc.setConnectType(cursor.getInt(5));
				sc.setServerType(cursor.getString(3));
				sc.setServiceMark(cursor.getString(4));
				// Empty or non-numeric profile text leaves the profile type unset; the parse error
				// is swallowed.
				if(cursor.getString(6)!=null &&!"".equals(cursor.getString(6))){
					try
                    {
					    sc.setProFileType(Integer.parseInt(cursor.getString(6)));
                    }
                    catch (Exception e)
                    {
                    }
					
				}
				
				cursor.moveToNext();
				list.add(sc);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Rows are matched on hasStart = ids[0]. The loop overwrites sc each time, so the last
	 * matching row wins, and null is returned when none match.
	 */
	public RentedexServerConfiguration selectItemByState(String ids[])
	{
		db = this.getReadableDatabase();
		Cursor cursor = db.query(
				C_sDataBaseTable_Name,
				new String[] {
				        serviceSettingEntity.Id,
						serviceSettingEntity.Url,
						serviceSettingEntity.Port,
						serviceSettingEntity.serviceType,
						serviceSettingEntity.serviceMarkValue,
						serviceSettingEntity.connectType,						
						serviceSettingEntity.proFileType,
				},
				serviceSettingEntity.hasStart + "=?", ids, null, null, null);
		cursor.moveToFirst();
		RentedexServerConfiguration sc = null ;
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				sc = new RentedexServerConfiguration();

				sc.setUrl(cursor.getString(1));
				sc.setPort(cursor.getInt(2));
				sc.setConnectType(cursor.getInt(5));
				sc.setServerType(cursor.getString(3));
				sc.setServiceMark(cursor.getString(4));
				if(cursor.getString(6)!=null &&!"".equals(cursor.getString(6))){
					// Unlike in selectItemByMark, a non-numeric value here throws
					// NumberFormatException to the caller before the cursor is closed.
					sc.setProFileType(Integer.parseInt(cursor.getString(6)));
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		db.close();
		return sc;
	}
}
