package com.cyrinor.beehive.orm.h2;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}): plain stand-ins for the procedures of
 * Oracle's own upkeep that the jobs and preparers call, which H2 does its own way or has no need of: the
 * statistics of the schema and its tables, the compilation of invalid objects, table monitoring, the check
 * for unusable indexes, the move of indexes to a tablespace and the enabling of a cartridge's constraints
 * (H2 enforces them as they are made). Each does nothing.
 */
public final class H2MaintenanceProcedures
{
    private H2MaintenanceProcedures()
    {
    }

    /**
     * DBMS_STATS.DELETE_SCHEMA_STATS(ownname), GATHER_TABLE_STATS(table_name), sp_table_monitoring(mode),
     * sp_indexRecreateForTablespace(tablespace), sp_enableCartridgeConstraints(cartridge).
     */
    public static void withName(String name)
    {
    }

    /** sp_compile_invalid_objects(). */
    public static void withoutArguments()
    {
    }

    /** GATHER_SCHEMA_STATS(). */
    public static void gatherSchemaStats()
    {
    }

    /** GATHER_SCHEMA_STATS(estimate_percent, block_sample, method_opt, degree, granularity, cascade, options). */
    public static void gatherSchemaStats(String estimatePercent, String blockSample, String methodOpt, String degree,
        String granularity, String cascade, String options)
    {
    }

    /** sp_check4NotUsableIndexes(drop). */
    public static void withFlags(Boolean drop)
    {
    }

    /** sp_check4NotUsableIndexes(flag, flag). */
    public static void withFlags(Boolean first, Boolean second)
    {
    }
}
