/*
 * Defines the table name, column names and CREATE TABLE statement for the offlevel table. The
 * statement uses IF NOT EXISTS, so running it on a database that already has the table leaves the
 * table and its rows unchanged.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

/**
 * Table: 离线缓存的职务级别表
 *
 **/
public class OffLevelTable {

    /***************************************************************************************************
     * 参数配置
     ***************************************************************************************************/
    public static final String TABLE_NAME = "offlevel";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_Name = "name";

    public static final String COLUMN_SortID = "sortid";

    public static final String COLUMN_AccountID = "accountid";

    public static final String COLUMN_LevelNum = "levelnum";

    public static final String COLUMN_GroupLevelID = "grouplevelid";

    public static final String Expanding1 = "expanding1";

    public static final String Expanding2 = "expanding2";

    /**
     * Each column name in this statement must stay equal to its COLUMN_ or Expanding constant,
     * because code that uses a constant finds the column by that text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS offlevel (_id INTEGER PRIMARY KEY,"
            + "name varchar,sortid INTEGER,accountid INTEGER,levelnum INTEGER,grouplevelid INTEGER,expanding1 varchar,expanding2 varchar);";
}
