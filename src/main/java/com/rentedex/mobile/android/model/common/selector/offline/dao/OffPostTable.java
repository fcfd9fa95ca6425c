/*
 * Defines the offpost table as a table name, column-name constants and a CREATE TABLE IF NOT
 * EXISTS statement, which leaves an existing table unchanged.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

/**
 * Table: 离线缓存的岗位表
 *
 **/
public class OffPostTable {

    /***************************************************************************************************
     * 参数配置
     ***************************************************************************************************/
    public static final String TABLE_NAME = "offpost";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_Name = "name";

    public static final String COLUMN_SortID = "sortid";

    public static final String COLUMN_AccountID = "accountid";

    public static final String Expanding1 = "expanding1";

    public static final String Expanding2 = "expanding2";

    /**
     * The six columns declared here match the six name constants above, one for one; a column
     * added here needs its own constant.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS offpost (_id INTEGER PRIMARY KEY,"
            + "name varchar,sortid INTEGER,accountid INTEGER,expanding1 varchar,expanding2 varchar);";
}
