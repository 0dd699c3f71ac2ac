/*
 * Writes JDBC driver and data source details as XML fragments into the PrintWriter of an XMLFile
 * taken from the pipeline dictionary. Two inputs, Drivers and Datasources, select which sections
 * are written, and each section is enabled only when its value equals the string "true". Driver
 * entries come from DriverManager. Data source entries come from the data source held by
 * JDBCDataSourceMgr, which is unwrapped first when it is the platform's JDBCDataSource. Only
 * indented child elements are written here, so the caller has to provide the enclosing element and
 * the file around this pipelet.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;
import oracle.ucp.jdbc.PoolDataSource;

/**
 * Pipelet that writes JDBC driver and data source information to xml file
 *
 * @input xml: XMLFile The XMLFile to store the DB related information of this server.
 */
public class JDBCInformation extends Pipelet
{
    /**
     * Dictionary name for input parameter xml.
     */
    public static final String DN_XML = "xml";

    /**
     * Dictionary name for input parameter Datasources.
     */
    public static final String DN_DATASOURCES = "Datasources";

    /**
     * Dictionary name for input parameter Drivers.
     */
    public static final String DN_DRIVERS = "Drivers";

    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     * @exception PipeletExecutionException     Any pipelet execution lead to this exception
     */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // All three mandatory inputs are checked before anything is written, so a missing one
        // throws without leaving a partial section in the file.
        Object drivers = dict.get(DN_DRIVERS);
        if (null == drivers)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DRIVERS
                            + "' not available in pipeline dictionary.");
        }

        Object datasources = dict.get(DN_DATASOURCES);
        if (null == datasources)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATASOURCES
                            + "' not available in pipeline dictionary.");
        }

        XMLFile xml = (XMLFile) dict.get(DN_XML);
        if (null == xml)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML
                            + "' not available in pipeline dictionary.");
        }

        // The writer is neither flushed nor closed here, so later steps can keep appending to the
        // same file.
        PrintWriter xmlWriter = xml.getPrintWriter();

        // The flags are plain Objects compared with equals against the String "true". A Boolean
        // TRUE, for example, does not match, and any other value silently skips the section.
        if (drivers.equals("true"))
        {
            xmlWriter.println("    <JDBCDriver>");
            // DriverManager returns only the drivers visible to this class's loader. With none
            // registered, an empty JDBCDriver element is still written.
            Enumeration<Driver> jdbcDrivers = DriverManager.getDrivers();
            while (jdbcDrivers.hasMoreElements())
            {
                Driver driver = jdbcDrivers.nextElement();
                // The driver's toString is used as its name, so the text written here depends on
                // each driver class.
                xmlWriter.println("        <DriverName>" + driver + "</DriverName>");
                xmlWriter.println("        <MajorVersion>" + driver.getMajorVersion() + "</MajorVersion>");
                xmlWriter.println("        <MinorVersion>" + driver.getMinorVersion() + "</MinorVersion>");
                xmlWriter.println("        <Compliant>" + driver.jdbcCompliant() + "</Compliant>");
            }

            xmlWriter.println("    </JDBCDriver>");
        }

        if (datasources.equals("true"))
        {
            JDBCDataSourceMgr mgr = NamingMgr.getManager(JDBCDataSourceMgr.class);
            DataSource dataSource = mgr.getDataSource();
            // Anything other than the platform wrapper is reported only by its class name, without
            // connection details.
            if (!(dataSource instanceof JDBCDataSource))
            {
                xmlWriter.println("    <DataSourceInformation>");
                xmlWriter.println("        <ClassName>" + dataSource.getClass() + "</ClassName>");
                xmlWriter.println("        <Description>Custom data source</Description>");
                xmlWriter.println("    </DataSourceInformation>");
            }
            else
            {
                // The wrapper's delegate decides which details can be read. Pool data sources are
                // tested first, so a delegate that is both a PoolDataSource and an
                // OracleDataSource is reported as a pool.
                dataSource = ((JDBCDataSource)dataSource).getDelegate();
                if (dataSource instanceof PoolDataSource)
                {
                    PoolDataSource pds = (PoolDataSource)dataSource;
                    xmlWriter.println("    <DataSourceInformation>");
                    xmlWriter.println("        <ClassName>" + pds.getClass() + "</ClassName>");
                    xmlWriter.println("        <Description>" + pds.getDescription() + "</Description>");
                    xmlWriter.println("        <ServerName>" + pds.getServerName() + "</ServerName>");
                    xmlWriter.println("        <PortNumber>" + pds.getPortNumber() + "</PortNumber>");
                    xmlWriter.println("        <NetworkProtocol>" + pds.getNetworkProtocol() + "</NetworkProtocol>");
                    xmlWriter.println("        <DatabaseName>" + pds.getDatabaseName() + "</DatabaseName>");
                    xmlWriter.println("        <User>" + pds.getUser() + "</User>");
                    xmlWriter.println("    </DataSourceInformation>");
                }
                else if (dataSource instanceof OracleDataSource)
                {
                    OracleDataSource ods = (OracleDataSource)dataSource;
                    xmlWriter.println("    <DataSourceInformation>");
                    xmlWriter.println("        <ClassName>" + ods.getClass() + "</ClassName>");
                    xmlWriter.println("        <Description>" + ods.getDescription() + "</Description>");
                    xmlWriter.println("        <ServerName>" + ods.getServerName() + "</ServerName>");
                    xmlWriter.println("        <PortNumber>" + ods.getPortNumber() + "</PortNumber>");
                    xmlWriter.println("        <NetworkProtocol>" + ods.getNetworkProtocol() + "</NetworkProtocol>");
                    xmlWriter.println("        <DatabaseName>" + ods.getDatabaseName() + "</DatabaseName>");

                    // Only the Oracle branch adds the driver type and login timeout. The element
                    // is spelled DriverTyp, and readers of the file must use that exact name.
                    xmlWriter.println("        <DriverTyp>" + ods.getDriverType() + "</DriverTyp>");
                    xmlWriter.println("        <User>" + ods.getUser() + "</User>");
                    xmlWriter.println("        <LoginTimeOut>" + ods.getLoginTimeout() + "</LoginTimeOut>");
                    xmlWriter.println("    </DataSourceInformation>");
                }
                else
                {
                    xmlWriter.println("    <DataSourceInformation>");
                    xmlWriter.println("        <ClassName>" + dataSource.getClass() + "</ClassName>");
                    xmlWriter.println("        <Description>Cyrinor JDBC data source with no UCP or ICC</Description>");
                    xmlWriter.println("    </DataSourceInformation>");
                }
            }
        }

        // The pipelet returns next whenever the inputs were present, whether or not any section
        // was written.
        return PIPELET_NEXT;
    }
}
