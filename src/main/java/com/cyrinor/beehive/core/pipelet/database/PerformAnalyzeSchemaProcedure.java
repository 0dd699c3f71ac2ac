/*
 * Deletes and/or gathers Oracle optimizer statistics for the schema of the current database user,
 * running anonymous PL/SQL blocks over the current JDBC connection. init reads the options from
 * the pipelet configuration once and fills in defaults. execute first checks the global switch
 * cyrinor.database.gatherStatistics.enabled and then builds the calls from those fields. With
 * delete set, only DELETE_SCHEMA_STATS runs. Otherwise delete_before can delete first, and the
 * gather call follows. Any SQLException becomes a PipeletExecutionException that carries only its
 * text.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * Pipelet to delete and/or gather the schema statistics via DBMS_STATS procedures.
 * 
 */
public class PerformAnalyzeSchemaProcedure extends Pipelet
{

  private Boolean delete = null;

  /**
   * Consulted only when delete is false.
   */
  private Boolean delete_before = null;

  /**
   * Inserted into the call text without quotes, as are block_sample, degree and cascade, so each
   * must be a valid PL/SQL literal such as 5, TRUE or NULL. method_opt, granularity and options
   * are placed inside single quotes.
   */
  private String estimate_percent = null;

  private String block_sample = null;

  private String method_opt = null;

  private String degree = null;

  private String granularity = null;

  private String cascade = null;

  private String options = null;

  /**
   * Default constructor...
   */
  public PerformAnalyzeSchemaProcedure()
  {
  }

  /**
   * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
   */
  @Override
  public void init() throws PipelineInitializationException
  {
    Hashtable pipeletConfiguration = getConfiguration();
    // Boolean(String) is true only for "true" in any letter case, so a missing key or any other
    // text yields false.
    delete = new Boolean((String) pipeletConfiguration.get("delete")); //$NON-NLS-1$
    if (delete == null)
    {
      delete = new Boolean(false);
    }
    delete_before = new Boolean((String) pipeletConfiguration.get("delete_before")); //$NON-NLS-1$
    if (delete_before == null)
    {
      delete_before = new Boolean(false);
    }
    this.estimate_percent = (String) pipeletConfiguration.get("estimate_percent"); //$NON-NLS-1$
    if (this.estimate_percent == null)
    {
      this.estimate_percent = "5"; //$NON-NLS-1$
    }
    else
    {
      // A configured "0" becomes the SQL literal NULL, giving estimate_percent => NULL in the
      // call.
      if (this.estimate_percent.equals("0")) //$NON-NLS-1$
        this.estimate_percent = "NULL"; //$NON-NLS-1$
    }
    this.block_sample = (String) pipeletConfiguration.get("block_sample"); //$NON-NLS-1$
    if (this.block_sample == null)
    {
      this.block_sample = "FALSE"; //$NON-NLS-1$
    }
    this.method_opt = (String) pipeletConfiguration.get("method_opt"); //$NON-NLS-1$
    if (this.method_opt == null)
    {
      this.method_opt = "FOR ALL COLUMNS SIZE 1"; //$NON-NLS-1$
    }
    this.degree = (String) pipeletConfiguration.get("degree"); //$NON-NLS-1$
    if (this.degree == null)
    {
      this.degree = "NULL"; //$NON-NLS-1$
    }
    this.granularity = (String) pipeletConfiguration.get("granularity"); //$NON-NLS-1$
    if (this.granularity == null)
    {
      this.granularity = "AUTO"; //$NON-NLS-1$
    }
    this.cascade = (String) pipeletConfiguration.get("cascade"); //$NON-NLS-1$
    if (this.cascade == null)
    {
      this.cascade = "TRUE"; //$NON-NLS-1$
    }
    this.options = (String) pipeletConfiguration.get("options"); //$NON-NLS-1$
    if (this.options == null)
    {
      this.options = "GATHER"; //$NON-NLS-1$
    }
  }

  /**
   * Executes this pipelet. Deletes and/or gathers the schema statistics if
   * gathering statistics is enabled globally.
   * 
   * @return The Pipelet Node Status Code <code>PIPELET_NEXT</code>.
   * @see Pipelet#execute(PipelineDictionary)
   * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
   *           If an error occurs during pipelet execution.
   */
  @Override
  public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
  {

    // Defaults to true when the key is absent, so statistics are gathered unless the switch is set
    // to false.
    Boolean gatherStats = ConfigurationMgr.getInstance().getConfiguration().getBoolean("cyrinor.database.gatherStatistics.enabled", Boolean.valueOf(true));
    if (gatherStats)
    {
      Logger.info(this, "Gather database statistics global enabled, starting GATHER_SCHEMA_STATS procedure.");
    }
    else
    {
      Logger.info(this, "Gather database statistics global disabled, starting GATHER_SCHEMA_STATS procedure.");
      // Returns before the ORM manager or the database is touched.
      return PIPELET_NEXT;
    }

    ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
    try
    {
      // The connection is taken from the ORM engine's JDBC manager and is not closed here.
      Connection conn = mgr.getORMEngine().getJDBCManager().getCurrentConnection();
      // This user name becomes the schema owner, passed through UPPER inside the delete call.
      String user = conn.getMetaData().getUserName();

      Statement s;

      // delete takes precedence over delete_before, because when delete is true no gather call
      // runs at all.
      if (delete)
      {

        String procedure = "DBMS_STATS.DELETE_SCHEMA_STATS (ownname => UPPER('" + user + "'))"; //$NON-NLS-1$ //$NON-NLS-2$
        Logger.debug(this, "PerformAnalyzeSchemaProcedure: execute {}", procedure);
        s = conn.createStatement();
        s.execute("begin " + procedure + "; end;"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else
      {

        if (delete_before)
        {
          String procedure = "DBMS_STATS.DELETE_SCHEMA_STATS (ownname => UPPER('" + user + "'))"; //$NON-NLS-1$ //$NON-NLS-2$
          Logger.debug(this, "PerformAnalyzeSchemaProcedure: execute {}", procedure);
          s = conn.createStatement();
          s.execute("begin " + procedure + "; end;"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // With all defaults this builds GATHER_SCHEMA_STATS (estimate_percent => 5, block_sample
        // => FALSE, method_opt => 'FOR ALL COLUMNS SIZE 1', degree => NULL, granularity => 'AUTO',
        // cascade => TRUE, options => 'GATHER').
        String procedure = "GATHER_SCHEMA_STATS (" + //$NON-NLS-1$
            "estimate_percent => " + this.estimate_percent + ", " + //$NON-NLS-1$ //$NON-NLS-2$
            "block_sample => " + this.block_sample + ", " + //$NON-NLS-1$ //$NON-NLS-2$
            "method_opt => '" + this.method_opt + "', " + //$NON-NLS-1$ //$NON-NLS-2$
            "degree => " + this.degree + ", " + //$NON-NLS-1$ //$NON-NLS-2$
            "granularity => '" + this.granularity + "', " + //$NON-NLS-1$ //$NON-NLS-2$
            "cascade => " + this.cascade + ", " + //$NON-NLS-1$ //$NON-NLS-2$
            "options => '" + this.options + "'" + //$NON-NLS-1$ //$NON-NLS-2$
            ")"; //$NON-NLS-1$
        Logger.debug(this, "PerformAnalyzeSchemaProcedure: execute {}", procedure);
        s = conn.createStatement();
        // The begin ... end; wrapper lets a procedure call run as an anonymous PL/SQL block
        // through a plain Statement.
        s.execute("begin " + procedure + "; end;"); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    catch (SQLException ex)
    {
      // Only the exception text is kept, and the SQLException is not attached as the cause.
      throw new PipeletExecutionException(ex.toString());
    }

    return PIPELET_NEXT;
  }

}
