/*
 * Defines the offrelationship table as a table name, column-name constants and a CREATE TABLE IF
 * NOT EXISTS statement. Each row stores integer ids under levelid, postid, departid and memberid,
 * together with an integer type and sortid.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;

/**
 * Table: 离线缓存的关系表
 *
 **/
public class OffRelationShipTable {

    /***************************************************************************************************
     * 参数配置
     ***************************************************************************************************/
    public static final String TABLE_NAME = "offrelationship";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_SortID = "sortid";

    public static final String COLUMN_LevelID = "levelid";

    public static final String COLUMN_AccountID = "accountid";

    public static final String COLUMN_PostID = "postid";

    public static final String COLUMN_DepartID = "departid";

    public static final String COLUMN_MemberID = "memberid";

    public static final String COLUMN_Type = "type";

    public static final String Expanding1 = "expanding1";

    public static final String Expanding2 = "expanding2";

    /**
     * All id columns are plain INTEGER with no foreign key or index, so nothing in this schema
     * checks that an id matches a row in another table or keeps rows from repeating. Unlike the
     * other tables, this one has no name column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS offrelationship (_id INTEGER PRIMARY KEY,"
            + "levelid INTEGER,sortid INTEGER,accountid INTEGER,postid INTEGER,departid INTEGER,memberid INTEGER,"
            + "type INTEGER,expanding1 varchar,expanding2 varchar);";

    MOfflineOrgList orgList;

    private void clear() {

    }
}
