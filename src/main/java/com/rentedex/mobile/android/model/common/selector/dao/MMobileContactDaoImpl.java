/*
 * Stores the phone contact list and its last sync record in a per-organisation SQLite database
 * opened through DBHelper. Each public method gets the database, runs its statements and closes
 * the helper before returning, so calls stand alone and no connection is held between them. Batch
 * writes run inside one transaction. saveContacts applies each contact's insert, update or delete
 * state. updateContacts replaces rows by delete-then-insert, and updatePrivateContacts prunes
 * private contacts missing from a given ID list. Reads return the first matching row or null; the
 * update-time table holds the sync time, count and success flag.
 */
package com.rentedex.mobile.android.model.common.selector.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.selector.Entity.ContactLogEntity;
import com.rentedex.mobile.android.model.common.selector.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录持久化
 *
 */
public class MMobileContactDaoImpl implements MMobileContactDao {
    private static final String TAG = MMobileContactDaoImpl.class.getSimpleName();
    /**
     * Shared by every method and closed at the end of each one, so it is reopened on the next
     * call.
     */
    public DBHelper helper;
    
    private String contactTableName;
    private String updateTableName;
    
    /**
     * 构造器
     * @param ctx
     */
    public MMobileContactDaoImpl(Context ctx) {
 		// The database file is chosen by the current member's organisation, so each organisation
 		// gets its own contact store.
 		String dbName = getMemberDBName(ctx);
        helper = new DBHelper(ctx, dbName);
        contactTableName = helper.getContactTableName(ctx);
        updateTableName = helper.getContactUpdateTimeTableName(ctx);
	}
	
	/**
	 * Same as the other constructor, but passes a schema version on to DBHelper.
	 */
	public MMobileContactDaoImpl(Context ctx,int version) {
		String dbName = getMemberDBName(ctx);
		helper = new DBHelper(ctx, version, dbName);
		 contactTableName = helper.getContactTableName(ctx);
		updateTableName = helper.getContactUpdateTimeTableName(ctx);
	}

	/**
	 * Compared with MMobileContact.getUpdateState in saveContacts; any other state value writes
	 * nothing for that contact.
	 */
	private static final int INSERT = 0;
	private static final int UPDATE = 1;
	private static final int DELETE = 2;
	
	@Override
	public boolean saveContacts(List<MMobileContact> objCons){
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean flag = true;
        try {
            // One transaction covers the whole list. If any statement throws, endTransaction runs
            // without setTransactionSuccessful, the whole batch rolls back and false is returned.
            db.beginTransaction();
            for (MMobileContact mMobileContact : objCons) {
            	int updateState = mMobileContact.getUpdateState();
                StringBuilder sql = new StringBuilder();
                switch (updateState) {
				case INSERT:
					sql.append("insert into ").append(contactTableName).append("(")
					.append("contact_id").append(",").append("contact_name").append(",")
					.append("phone_number").append(",").append("email_address").append(",")
					.append("account_name").append(",").append("account_short_name").append(",")
					.append("post_name").append(",").append("expand_field1")
					.append(") ").append("values(?,?,?,?,?,?,?,?) ");
					// expand_field1 holds the private-contact flag as "1" or "0";
					// updatePrivateContacts deletes by the "1" value.
					db.execSQL(sql.toString(),
							new String[] { mMobileContact.getContactId(),
									mMobileContact.getContactName(),
									mMobileContact.getPhoneNumber(),
									mMobileContact.getEmailAddress(),
									mMobileContact.getAccountName(),
									mMobileContact.getAccountShortName(),
									mMobileContact.getPostName(),
									mMobileContact.isPrivateContact() ? "1" : "0"});
					break;
				case UPDATE:
					sql.append("update ").append(contactTableName).append(" set ").append("contact_name").append("=?,")
					.append("phone_number").append("=?,").append("email_address").append("=?,")
					.append("account_name").append("=?,").append("account_short_name").append("=?,")
					.append("post_name").append("= ?, ").append("expand_field1").append("= ? ")
					.append(" where ").append("contact_id").append("=?");
					// Matches on contact_id only. An update for an ID that is not stored changes
					// no rows and inserts nothing.
					db.execSQL(sql.toString(),
							new String[] { mMobileContact.getContactName(),
									mMobileContact.getPhoneNumber(),
									mMobileContact.getEmailAddress(),
									mMobileContact.getAccountName(),
									mMobileContact.getAccountShortName(),
									mMobileContact.getPostName(),
									mMobileContact.isPrivateContact() ? "1" : "0",
									mMobileContact.getContactId() });
					break;
				case DELETE:
					sql.append("delete from ").append(contactTableName).append(" where ").append("contact_id").append("=?");
				  	db.execSQL(sql.toString(), new String[] { mMobileContact.getContactId() });
					break;
				}
            	
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            CMPLog.e(TAG, "批量插入"+contactTableName+"失败="+e);
        } finally {
            db.endTransaction();
            // Runs in finally, so the helper is closed even when the batch fails.
            helper.close();
        }
        return flag;
    }
	
	/**
	 * 同步所有数据
	 * @param objCons
	 * @return boolean true 成功
	 */
	@Override
	public boolean updateContacts(List<MMobileContact> objCons){
        // Acts as an upsert for every state except DELETE. Example: state 1 for a stored ID
        // replaces its row; state 0 for a new ID deletes nothing and inserts it.
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean flag = true;
        try {
            db.beginTransaction();
            for (MMobileContact mMobileContact : objCons) {
            	StringBuilder deleteSql = new StringBuilder();
                deleteSql.append("delete from ").append(contactTableName).append(" where ").append("contact_id").append("=?");
                // A failed delete is only printed, so the insert for that contact is still
                // attempted.
                try {
                	db.execSQL(deleteSql.toString(), new String[] { mMobileContact.getContactId() });
				} catch (Exception e) {
					e.printStackTrace();
				}
            	StringBuilder sql = new StringBuilder();
                sql.append("insert into ").append(contactTableName).append("(")
                .append("contact_id").append(",").append("contact_name").append(",")
                .append("phone_number").append(",").append("email_address").append(",")
                .append("account_name").append(",").append("account_short_name").append(",")
                .append("post_name").append(",").append("expand_field1")
                .append(") ").append("values(?,?,?,?,?,?,?,?) ");
                String[] bindArgs = new String[] { mMobileContact.getContactId(),
                		mMobileContact.getContactName(), mMobileContact.getPhoneNumber(),
                		mMobileContact.getEmailAddress(), mMobileContact.getAccountName(),
                		mMobileContact.getAccountShortName(), mMobileContact.getPostName(),
                		mMobileContact.isPrivateContact() ? "1" : "0"};
                int updateState = mMobileContact.getUpdateState();
                // For DELETE the row removed above is not reinserted, so the contact is removed.
                if(updateState != DELETE) {
					db.execSQL(sql.toString(), bindArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            CMPLog.e(TAG, "批量插入"+contactTableName+"失败="+e);
        } finally {
            db.endTransaction();
            helper.close();
        }
        return flag;
    }
	
	/**
	 * 通过电话号码查找联系人
	 * @param phoneNumber
	 * @return
	 */
	@Override
	public MMobileContact queryContactByPhoneNumber(String phoneNumber){
		// Only the first row with that phone number is read. contact_id and the private flag are
		// not copied into the result.
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql=new StringBuilder();
		sql.append("select * from ")
		.append(contactTableName)
		.append(" d ")
		.append(" where ")
		.append("phone_number")
		.append("=?");
		Cursor cur = null;
		try{
			cur = db.rawQuery(sql.toString(), new String[]{phoneNumber});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		MMobileContact c=null;
		if(cur!=null){
			if(cur.moveToFirst()){
				c=new MMobileContact();
				c.setPhoneNumber(cur.getString(cur.getColumnIndex("phone_number")));
				c.setEmailAddress(cur.getString(cur.getColumnIndex("email_address")));
				c.setContactName(cur.getString(cur.getColumnIndex("contact_name")));
				c.setAccountName(cur.getString(cur.getColumnIndex("account_name")));
				c.setAccountShortName(cur.getString(cur.getColumnIndex("account_short_name")));
				c.setPostName(cur.getString(cur.getColumnIndex("post_name")));
			}
			cur.close();
		}
		helper.close();
		return c;
	}

	@Override
	public ContactLogEntity getContactLogEntity() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] columns = new String[]{
				"update_time",
				"update_count",
				"is_success"
		};
		// Reads the whole table but uses only its first row; returns null when the table is empty.
		Cursor cursor = db.query(updateTableName, columns, null,null,null,null,null);
		ContactLogEntity updateContactEntity = null;
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				updateContactEntity = new ContactLogEntity();
				String tempTime = cursor.getString(cursor.getColumnIndex("update_time"));
				int count = cursor.getInt(cursor.getColumnIndex("update_count"));
				int sucecess = cursor.getInt(cursor.getColumnIndex("is_success"));
				
				updateContactEntity.setUpdateTime(tempTime);
				updateContactEntity.setUpdateCount(count);
				updateContactEntity.setSuccess(sucecess);
				CMPLog.i(TAG, "tempTime="+tempTime+",count="+count);
			}
			cursor.close();
		}
		helper.close();
		return updateContactEntity;
	}
	
	@Override
	public void updateTempTime(String tempTime, int count, int success) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// An empty or null tempTime keeps the stored update_time, while count and success are
		// always written.
		if(!TextUtils.isEmpty(tempTime))
			values.put("update_time", tempTime);
		values.put("update_count", count);
		values.put("is_success", success);
		// With no where clause every row is updated. If the table is empty nothing is inserted,
		// and getContactLogEntity keeps returning null.
		db.update(updateTableName, values, null, null);
		helper.close();
	}
	
	@Override
	public int queryContactSize() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The count is aliased as "size" so it can be read by column name.
		String sql = "select count(*) as " + "size" + " from " + contactTableName;
		Cursor cursor = db.rawQuery(sql, null);
		int size = 0;
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				size = cursor.getInt(cursor.getColumnIndex("size"));
			}
		}
		cursor.close();
		helper.close();
		return size;
	}

	@Override
	public boolean updatePrivateContacts(String ids) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = contactTableName;
		StringBuilder where = new StringBuilder();
		where.append("expand_field1").append(" = ?");
		List<String> whereArgList = new ArrayList<String>();
		whereArgList.add("1");
		// An empty or null ids string skips the filter, so every private contact is deleted.
		if(!TextUtils.isEmpty(ids)) {
			where.append(" and ").append("contact_id").append(" not in (");
			// Each ID becomes its own bound argument and placeholder. The trailing comma of the
			// placeholder list is then dropped before it is closed.
			String[] values = ids.split(",");
			for(String val : values) {
				whereArgList.add(val);
				where.append("?").append(',');
			}
			where.deleteCharAt(where.length() - 1);
			where.append(")");
		} 
		String whereClause = where.toString();
		String[] whereArgs = whereArgList.toArray(new String[whereArgList.size()]);
		
		CMPLog.i("i", "whereClause=" + whereClause);
		boolean flag = true;
        try {
            db.beginTransaction();
                	// The delete runs in a transaction; any exception rolls it back and makes the
                	// method return false.
                	db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            CMPLog.e(TAG, "批量删除私人通讯录"+contactTableName+"失败="+e);
        } finally {
            db.endTransaction();
            helper.close();
        }
        return flag;
	}
	
    /**
     * Builds "m1_contact_" plus the absolute org ID plus ".db". Example: org ID -42 gives
     * "m1_contact_42.db"; with no current member or org ID the name is "m1_contact_0.db". The
     * application context must be an M1ApplicationContext for the cast to succeed.
     */
    private String getMemberDBName(Context context) {
		M1ApplicationContext application = (M1ApplicationContext)context.getApplicationContext();
        StringBuilder DBName = new StringBuilder("m1_contact_");
        Long tempId = 0L;
        if (application != null) {
        	MOrgMember orgMember = application.getCurrMember();
			if (orgMember != null) {
				Long id = orgMember.getOrgID();
				if (id != null) {
					tempId = Math.abs(id);
				}
			}
        }
        DBName.append(tempId).append(".db");
		return DBName.toString();
	}
	
}
