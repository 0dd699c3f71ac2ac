package com.cyrinor.beehive.core.capi.jdbc;

import java.util.List;

/**
 * Interface to access table index definition data.
 */
public interface Index
{
    /** Type normal used by Oracle */
    public static final String TYPE_NORMAL = "NORMAL";
    /** Type cluster used by Oracle */
    public static final String TYPE_CLUSTER = "CLUSTER";
    /** Type domain used by Oracle */
    public static final String TYPE_DOMAIN = "DOMAIN";
    /** Type IOT - top used by Oracle */
    public static final String TYPE_IOT = "IOT - TOP";
    /** Type LOB used by Oracle */
    public static final String TYPE_LOB = "LOB";

    /** 
     * Returns the column names
     * 
     * @return column names
     */
    public List<String> getColumnNames();

    /**
     * Returns index name
     * 
     * @return index name
     */
    public String getName();

    /**
     * Returns table name
     * 
     * @return table name
     */
    public String getTableName();

    /**
     * Returns true if index is a unique index
     * 
     * @return true if index is a unique index
     */
    public boolean isUnique();

    /**
     * Returns tablespace name
     * 
     * @return tablespace name
     */
    public String getTablespaceName();

    /**
     * Returns type of the index
     * 
     * @return type of the index
     */
    public String getType();

}
