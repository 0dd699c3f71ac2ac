package com.cyrinor.beehive.orm.h2;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}): plain stand-ins for the Oracle Text
 * (context index) procedures that the program calls, which H2 cannot run. H2 has no context index, so they
 * let the program's code run and do nothing:
 * <ul>
 * <li>sp_createContextIndexPrefs(tablespace, recreate, localeID): the context index preferences of a locale
 * (XMLCustomAttributeMgrImpl, when a locale is added);</li>
 * <li>sp_createContextIndex(table, column, localeID, parallel degree, memory, recreate, mode): the context
 * index of a column of XML custom attributes (the queries database/XMLAttributeContextIndex and
 * LocalizedXMLAttributeContextIndex of the core cartridge, which ContextIndexesPreparer runs);</li>
 * <li>sp_createStoragePreference4CTX([tablespace]): the storage preference of the context indexes
 * (PrepareStoragePrefs);</li>
 * <li>CORE.SYNC_ALL_CTX_INDEXES([memory, parallel degree]): the synchronisation of all context indexes
 * (OracleJDBCMetaDataMgrImpl.synchronizeAllTextIndexes, OracleSynchContextIndexPreparer);</li>
 * <li>CTX_DDL.SYNC_INDEX(index name): the synchronisation of one context index (PerformRebuildContextIndex,
 * RebuildContextIndexes).</li>
 * </ul>
 */
public final class H2OracleTextProcedures
{
    private H2OracleTextProcedures()
    {
    }

    /** sp_createContextIndexPrefs(tablespace, recreate, localeID): H2 keeps no context index preferences. */
    public static void createContextIndexPrefs(String tablespace, Boolean recreate, String localeID)
    {
    }

    /** sp_createContextIndex(table, column, localeID, parallel degree, memory, recreate, mode): H2 has no context index. */
    public static void createContextIndex(String table, String column, String localeID, Integer parallelDegree,
        String memory, Integer recreate, String mode)
    {
    }

    /** sp_createStoragePreference4CTX(): H2 keeps no storage preference. */
    public static void createStoragePreference()
    {
    }

    /** sp_createStoragePreference4CTX(tablespace): H2 keeps no storage preference. */
    public static void createStoragePreference(String tablespace)
    {
    }

    /** CORE.SYNC_ALL_CTX_INDEXES(): H2 has no context index to synchronise. */
    public static void syncAllIndexes()
    {
    }

    /** CORE.SYNC_ALL_CTX_INDEXES(memory, parallel degree): as without arguments. */
    public static void syncAllIndexes(String memory, Integer parallelDegree)
    {
    }

    /** CTX_DDL.SYNC_INDEX(index name): H2 has no context index to synchronise. */
    public static void syncIndex(String indexName)
    {
    }
}
