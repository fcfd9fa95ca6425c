/*
 * Defines the offunit table as a table name, column-name constants and a CREATE TABLE IF NOT
 * EXISTS statement, which leaves an existing table and its rows as they are. Each row has a
 * parentid integer beside its own _id, plus counts and tier values that start at zero.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

/**
 * Table: 离线缓存的单位部门信息表
 *
 **/
public class OffUnitTable {

    /***************************************************************************************************
     * 参数配置
     ***************************************************************************************************/
    public static final String TABLE_NAME = "offunit";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_Name = "name";

    public static final String COLUMN_SortID = "sortid";

    public static final String COLUMN_ParentID = "parentid";

    public static final String COLUMN_AccountID = "accountid";

    public static final String COLUMN_ShortName = "shortname";

    public static final String COLUMN_Internal = "internal";

    /**
     * The stored column text is orgtpye, so queries must use this constant and not a name typed
     * from the constant's identifier.
     */
    public static final String COLUMN_OrgType = "orgtpye";

    public static final String COLUMN_LevelScope = "levelscope";

    /**
     * Both amount columns are INTEGER DEFAULT 0, so a row inserted without them reads 0, not null.
     */
    public static final String COLUMN_Amount = "amount";

    public static final String COLUMN_AmountForSelector = "amountselector";

    public static final String COLUMN_VLevel = "vlevel";

    /**
     * tier also defaults to 0 when an insert leaves it out.
     */
    public static final String COLUMN_Tier = "tier";

    /**
     * This constant and the next map to eleveldatail and elevelpath, which differ from their
     * identifiers, so use the constants when reading or writing these columns.
     */
    public static final String COLUMN_VLevelDetail = "eleveldatail";

    public static final String COLUMN_VLevelPath = "elevelpath";

    public static final String Expanding1 = "expanding1";

    public static final String Expanding2 = "expanding2";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS offunit (_id INTEGER PRIMARY KEY,"
            + "name varchar,sortid INTEGER,parentid INTEGER,accountid INTEGER,shortname varchar,"
            + "internal varchar,orgtpye INTEGER,levelscope INTEGER,amount INTEGER DEFAULT 0,amountselector INTEGER DEFAULT 0,vlevel varchar,"
            + "tier INTEGER DEFAULT 0,eleveldatail varchar,elevelpath varchar,expanding1 varchar,expanding2 varchar);";
}
