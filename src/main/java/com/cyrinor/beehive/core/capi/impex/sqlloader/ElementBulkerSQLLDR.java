package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.impex.BulkerUtils;
import com.cyrinor.beehive.core.internal.impex.sqlloader.SQLLDRBulkerThread;
import com.cyrinor.beehive.core.internal.impex.sqlloader.SQLLDRScript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *      Provides the basic functionality for SQL*Loader based {@link com.cyrinor.beehive.core.capi.impex.ElementBulker}s.
 */
@Deprecated
abstract public class ElementBulkerSQLLDR extends ElementBulker
{
    
    private String drainID;
    
    protected String importDate;
    
    private String importBaseDirectory;
    
    private String datFileBase;
    
    private String logFileBase;
    
    private String ctlFileBase;
    
    private List<SQLLDRScript.Entry> scriptEntries; 
    
    private PrintWriter disableConstraintsScript;
    
    private Set databaseTables;
    
    private ElementBulkerSQLLDR parentBulker;
    
    private Map buffersByThread;

    /**
     * Prepares this ElementBulkerSQLLDR for writing records to the 
     * accompanying SQL*Loader control and script files.
     * 
     * The ElementBulkerSQLLDR is prepared with the controller of the
     * given parentBulker and hands its tables and script entries over
     * to the parentBulker when finished.
     *  
     * @return <code>true<code> if no errors occured. Error messages are 
     * logged before this method returns <code>false</code>
     */
    public boolean prepare(ElementBulkerSQLLDR parentBulker) {
        this.parentBulker = parentBulker;
        return prepare (parentBulker.controller);
    }
    
    /**
     * Prepares this ElementBulkerSQLLDR for writing records to the 
     * accompanying SQL*Loader control and script files.
     * The given directory is ignored; the location of the bulker files
     * is retrieved from the controller object.
     *
     * @return <code>true<code> if no errors occured. Error messages are 
     * logged before this method returns <code>false</code>
     * @deprecated replaced by {@link #prepare(Controller controller)}
     */
    @Deprecated
    public boolean prepare(Controller controller, String importBaseDirectory) {
    	return prepare(controller);
    }
    
    /**
     * Prepares this ElementBulkerSQLLDR for writing records to the 
     * accompanying SQL*Loader control and script files.
     * The location of the bulker files is retrieved from the controller
     * object.
     *
     * @return <code>true<code> if no errors occured. Error messages are 
     * logged before this method returns <code>false</code>
     */
    @Override
    public boolean prepare(Controller controller) {
		if (!super.prepare(controller)) {
			logger.logMessage(ImpexLogger.LOG_ERROR,
					"core.impex.ElementBulkerSQLLDR_E_PREPARE");
			return false;
		}
		this.importBaseDirectory = controller.getImpexFilesBaseDirectory();
		if (this.importBaseDirectory == null) {
			logger.logMessage(ImpexLogger.LOG_ERROR,
					"core.impex.ElementBulkerSQLLDR_E_BASEDIR_NG");
			return false;
		}

    String drainIDName = controller.retrieveConfigurationStringValue("DrainID", controller.getPipeletID());
    if(drainIDName == null || drainIDName.length() == 0) {
			logger.logMessage(ImpexLogger.LOG_ERROR,
					"core.impex.ElementBulker_E_DRAIN_NS");
			return false;
    }
    drainID = controller.retrieveConfigurationStringValue(drainIDName, controller.getPipeletID());
    if(drainID == null || drainID.length() == 0) {
			logger.logMessage(ImpexLogger.LOG_ERROR,
					"core.impex.ElementBulker_E_DRAIN_NG", drainIDName);
			return false;
    }
    setDirectories( importBaseDirectory );
    try {
      importDate = controller.getImportDate().getImportDateAsString();
	  } catch (IllegalStateException e) {
		  logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.GetImportDateError", e.getMessage());
		  return false;
	  }
    buffersByThread = new HashMap();
    if (parentBulker == null) {
        disableConstraintsScript = getSQLScriptPrintWriter("DisableConstraints");
    }
    databaseTables = new HashSet();
    scriptEntries = new ArrayList();
    return true;
  }
    
    private void setDirectories(String importBaseDirectory) {
        this.importBaseDirectory = importBaseDirectory;
        datFileBase =   importBaseDirectory +
                        File.separator +
                        SQLLDRConstants.DATFILE_RELBASE +
                        File.separator +
                        drainID;
		logFileBase =   importBaseDirectory +
		                File.separator + 
		                SQLLDRConstants.LOGFILE_RELBASE +
		                File.separator +
		                drainID;
		ctlFileBase =   importBaseDirectory +
		                File.separator + 
		                SQLLDRConstants.CTLFILE_RELBASE +
		                File.separator +
		                drainID;   
    }

    /**
     * This method should be used to retrieve a {@link java.lang.StringBuffer},
     * and not a direct invocation of the {@link java.lang.StringBuffer}
     * constructor. This method tries to reuse the correct StringBuffer
     * for the <i>current</> {@link com.cyrinor.beehive.core.internal.impex.sqlloader.SQLLDRBulkerThread}.
     */
    synchronized protected StringBuffer getBulkBuffer() {        
        StringBuffer result;
        Thread thread = Thread.currentThread();
        result = (StringBuffer)buffersByThread.get(thread);
        if (result != null) {
            return result;
        }
        try {
            result = ((SQLLDRBulkerThread)thread).getBulkBuffer();
        } catch (ClassCastException e) {
            result = new StringBuffer(10 * 1024);
        }   
        buffersByThread.put(thread, result);
        return result;
    }

    
    /**
     * Closes the SQL script and parameter file. 
     */
    @Override
    public boolean finish() {
        if (parentBulker != null) {
            parentBulker.databaseTables.addAll(databaseTables);
            parentBulker.scriptEntries.addAll(scriptEntries);
            return true;
        }
        //write the correct script for disabling all constraints
        Iterator tables = databaseTables.iterator();
        while (tables.hasNext()) {
            String table = tables.next().toString();
            disableConstraintsScript.println(
                                "exec ddl.disable_constraints(ddl.get_constraints(staging.get_live_table_name('" 
                                + table 
                                + "'),'R'));");
            disableConstraintsScript.println(
                                "exec ddl.disable_constraints(ddl.get_references(staging.get_live_table_name('"  
                                + table
                                + "')));");

        }
        finishSQLScriptWriter(disableConstraintsScript);
        disableConstraintsScript.close();
        PrintWriter enableConstraintsScript = getSQLScriptPrintWriter("EnableConstraints");
        tables = databaseTables.iterator();
        while (tables.hasNext()) {
            String table = tables.next().toString();
            enableConstraintsScript.println(
                                "exec ddl.enable_constraints(ddl.get_constraints(staging.get_live_table_name('" 
                                + table 
                                + "')));");
            enableConstraintsScript.println(
                                "exec ddl.enable_constraints(ddl.get_references(staging.get_live_table_name('"  
                                + table
                                + "')));");
        }
        finishSQLScriptWriter(enableConstraintsScript);
        enableConstraintsScript.close();
        
        String scriptFile = importBaseDirectory + 
					File.separator + 
					SQLLDRConstants.SCRIPTFILE_RELBASE + 
					File.separator + 
					drainID + Constants.SCRIPTFILE_EXTENSION;
		FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(scriptFile);			
            SQLLDRScript sqlldrScript = new SQLLDRScript(controller, drainID, scriptEntries);
            sqlldrScript.write(fos);
        } catch (Exception ex) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.Exception", ex);
            return false;
        } finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Logger.debug(this,e.getMessage(), e);
				}
			}
		}
		return true;
    }


    /**
     * Creates a SQL*Loader data file for the given DBTable and fileName.
     */
    protected SQLLoaderDataFile createLoaderDataFile(DBTable table, String fileName) throws IOException {
        addTable(table.getName());
	    ControlFile controlFile = createControlFile(table);
	    SQLLoaderDataFile datafile = createLoaderDataFile(table, controlFile, fileName);        
        datafile.setRecordTerminator("_end_of_record_\n");
	    return datafile;
    }

    /**
     * Creates a SQL*Loader data file for the given DBTableAttributeValue and fileName.
     */
    protected SQLLoaderDataFile createLoaderDataFile(DBTableAttributeValue table, String fileName) throws IOException {
        addTable(table.getName());
        ControlFile controlFile = createControlFile(table);
        SQLLoaderDataFile datafile = createLoaderDataFile(table, controlFile, fileName);
        datafile.setRecordTerminator("_end_of_record_\n");
        return datafile;
    }

    /**
     * Creates a SQL*Loader data file for the given DBTable, 
     * ControlFile and fileName and registers it in the script entries.
     *
     * @param table the database table to be created or updated
     * @param controlFile control file belonging to the database table
     * @param fileName additional identifier for the database table, e.g. table aliases
     */
    private SQLLoaderDataFile createLoaderDataFile(DBTable table, ControlFile controlFile, String fileName) throws IOException {
        addTable(table.getName());
		String bulkFileName =  datFileBase + "-" + fileName + ".dat"; 
		SQLLoaderDataFile dataFile = new SQLLoaderDataFile(bulkFileName, controlFile);
        scriptEntries.add( new SQLLDRScript.Entry(table.getName(), fileName) );
		return dataFile;
    }
    	
    private ControlFile createControlFile(DBTable table) throws IOException {
		ControlFile controlFile = new ControlFile(table, getLoaderOptions(table)); 		
		controlFile.write(ctlFileBase + "-" + table.getName() + ".ctl");
        return controlFile;
    }
  
	
    private ControlFile createControlFile(DBTableAttributeValue table) throws IOException {
        ControlFile controlFile = new ControlFile(table, getLoaderOptions(table));
        controlFile.write(ctlFileBase + "-" + table.getName() + ".ctl");
        return controlFile;
    }

    /**
     *  Gets an {@link com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderOptions} object from the DBTable and configuration.
     */
    protected SQLLoaderOptions getLoaderOptions(DBTable table) {
	    SQLLoaderOptions loaderOptions = null;		
        String tableName = table.getName().toUpperCase();
        String localDirect = controller.retrieveConfigurationStringValue(
								"Bulker.DirectMode." + tableName,
            					controller.getPipeletID());         				
        String globalDirect = controller.retrieveConfigurationStringValue(
                                    "Bulker.DirectMode",
                                    controller.getPipeletID());
                                    	
        int localBindSize = controller.retrieveConfigurationIntValue(
								"Bulker.BindSize." + tableName,
				    			controller.getPipeletID(),
				    			-1);
		int globalBindSize = controller.retrieveConfigurationIntValue(
									"Bulker.BindSize",
					    			controller.getPipeletID(),
					    			-1);

		loaderOptions = getLocalLoaderOptions(
                            table,
                            localDirect,
                            globalDirect,
                            localBindSize,
                            globalBindSize);
		// fall back to the global settings if no table specific options apply
		if (loaderOptions == null) {
			if (globalDirect == null) {
			    globalDirect = "false";
			}		
			if (globalDirect.equalsIgnoreCase("false")) {
			    loaderOptions = new SQLLoaderOptions(false, 
													 getBindSize(globalBindSize, table));
			} else if (globalDirect.equalsIgnoreCase("true")) {
				if (table.isDirectLoadAvailable()) {
					loaderOptions = new SQLLoaderOptions(true);
			    } else {
					loaderOptions = new SQLLoaderOptions(false, 
														 getBindSize(globalBindSize, table));
					logger.logMessage(ImpexLogger.LOG_INFO,
									  "core.impex.IgnoreDirectLoadForTable",
	      								table.getName());
			    }
			} else if (globalDirect.equalsIgnoreCase("force")) {			
				loaderOptions = new SQLLoaderOptions(true);			
			} else {	        
				logger.logMessage(ImpexLogger.LOG_WARN, 
								  "core.impex.IllegalLoadDirectOption",
								  globalDirect,
								  "false" );
				loaderOptions = new SQLLoaderOptions(false,
													 getBindSize(globalBindSize, table));
			}
		}
    	if (logger.logs(ImpexLogger.LOG_DEBUG)) {				  
		    logger.logMessage(ImpexLogger.LOG_DEBUG,
							  "core.impex.LoaderOptions",
							  table.getName(),
							  loaderOptions.toLoaderOptions(table));
		}				  		
		
		int bindSize = loaderOptions.getBindSize();		
		if (!loaderOptions.loadDirect() && bindSize > 10000000) {		    		    
		    logger.logMessage(ImpexLogger.LOG_WARN, 
							  "core.impex.BindSizePossibleToLarge",
							  String.valueOf(bindSize));
		}						  
		return loaderOptions;
	}
    
    private SQLLoaderOptions getLocalLoaderOptions(
                                            DBTable table,                                            
    		            					String localDirect,
    		            					String globalDirect,
    		            					int localBindSize,
    		            					int globalBindSize) {
        if (localDirect == null) {
            if (localBindSize >= 1) {                            
				if (globalDirect == null) {	    		        		    
		            return new SQLLoaderOptions(false, localBindSize);
				} else if (globalDirect.equalsIgnoreCase("false")) { 
					return new SQLLoaderOptions(false,	localBindSize);
				} else {	        	
					
					logger.logMessage(ImpexLogger.LOG_INFO, 
								  "core.impex.IgnoreLocalBindSize",
									  table.getName());
				}
			}
			return null;    		            
		} 
		if (localDirect.equalsIgnoreCase("false")) {
		    if (localBindSize == -1) {	    			    	
			    if (globalBindSize >= 1) {    			    
					return new SQLLoaderOptions(false, globalBindSize);
			    } 
				return new SQLLoaderOptions(false, 9);
			} else if (localBindSize < 1) {
				logger.logMessage(ImpexLogger.LOG_WARN, 
								"core.impex.IllegalLocalBindSizeOption",
								String.valueOf(localBindSize), 
								table.getName(), 
								String.valueOf(9));				
		    	return new	
					SQLLoaderOptions(false, 9);	
			}
			return new SQLLoaderOptions(false, localBindSize);
		} else if (localDirect.equalsIgnoreCase("true")) {
			if (table.isDirectLoadAvailable()) {
				return new SQLLoaderOptions(true);
			}
			logger.logMessage(ImpexLogger.LOG_WARN, 
								 "core.impex.IgnoreDirectLoadForTable",
								 table.getName());			
		} else if (localDirect.equalsIgnoreCase("force")) {			
			return new SQLLoaderOptions(true);			
		} else {	    	    				    	    		        		    
			logger.logMessage(ImpexLogger.LOG_WARN, 
							  "core.impex.IllegalLoadDirectOptionForTable",
							  localDirect,
							  table.getName());						    
		}
        return null;
    }
    
    private int getBindSize(int bindSize, DBTable table) {
    	if (bindSize == -1) {
    	    logger.logMessage(ImpexLogger.LOG_DEBUG, 
					  "core.impex.NotDefinedBindSize",
					  String.valueOf(9),
					  table.getName());
			return 9;
		}
		if (bindSize < 1 ) {		    
			logger.logMessage(ImpexLogger.LOG_WARN, 
							  "core.impex.IllegalBindSize",
							  String.valueOf(bindSize), 
							  String.valueOf(9), 
							  table.getName());
			return 9;	
		}
		return bindSize;
	}

    /**
     * Creates and initializes the named SQL script resp. parameter file. 
     * Initializing the script file includes spooling to a log file and 
     * switching to different error handling mode depending on the configuration.
     * 
     * @param scriptName the name of the file. It should identify the SQL script contents,
     *      e.g. it could be the name of the table to be filled by the SQL script.
     */
    protected PrintWriter getSQLScriptPrintWriter(String scriptName) {
        
        String sqlFile = datFileBase + "-" + scriptName + ".sql";         
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            fileOutputStream = new FileOutputStream(sqlFile);            
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");             
        } catch (UnsupportedEncodingException usex) {       	            
            logger.logMessage(ImpexLogger.LOG_WARN,
                              "core.impex.ElementBulkerSQLLDR_W_UNSUPPORTEDENCODING",
                              "UTF-8",
                              sqlFile);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
        } catch (IOException e) {
            logger.logMessage(ImpexLogger.LOG_ERROR, 
						  "core.impex.CreatingFileError",
						  sqlFile, 
						  e.getMessage());
      		return null;
		}
		PrintWriter headWriter = new PrintWriter(outputStreamWriter);
		//read chunk size for the SQL script print writer from configuration
        PrintWriter printWriter = null;
		int chunkSize =
            controller.retrieveConfigurationIntValue("Bulker.SQLChunkSize",
                                                     controller.getPipeletID(),
                                                     0 );
		if (chunkSize > 0) {
		    printWriter  = new CommittingSQLScriptPrintWriter( outputStreamWriter );
		    ((CommittingSQLScriptPrintWriter)printWriter).setChunkSize(chunkSize);
		} else {
		    printWriter = new PrintWriter( outputStreamWriter );
		} 

    headWriter.println("--" + drainID + "-" + scriptName + ".sql" +
                  ":" + " " +
                  "Generated by Impex - DO NOT EDIT!");
		
        boolean exitOnFailure = controller.retrieveConfigurationBoolValue(
                                    "Bulker.ExitOnSQLError", 
                                    controller.getPipeletID(),
                                    false);      			    			
						    			
		if (!exitOnFailure) {
		  headWriter.println("WHENEVER SQLERROR CONTINUE;");
		} else {
		  headWriter.println("whenever sqlerror exit SQL.SQLCODE rollback");
		}	  
		headWriter.println("SPOOL " + logFileBase + "-" + scriptName + ".log");
        headWriter.flush();
		if (!scriptName.equals("DisableConstraints") && !scriptName.equals("EnableConstraints")) {
		    scriptEntries.add( new SQLLDRScript.Entry(scriptName) );
		}
        return printWriter;
    }
  
    /**
     * Finishes the given SQL script writer after the 
     * bulking process is over.
     */
    protected void finishSQLScriptWriter(PrintWriter printWriter) {
        printWriter.println("COMMIT;");
		printWriter.println("EXIT;");
    }

    /**
     * Bulks the custom attributes of a StorageElement. You should use this if, and
     * only if you do not have a DBTableExtensibleObject corresponding to the custom
     * attributes' management object.
     *
     * @param attributeValueDataFile the data file for the CA attributes' table
     * @param ownerid the ownerId of the management objects's records
     * @param customAttributes the CA attributes; must not be <code>null</code>
     */
    protected void bulkCustomAttributes(
            SQLLoaderDataFile attributeValueDataFile,
            String ownerid,
            Map customAttributes) {
        if (customAttributes.size() > 0) { 
            bulkCustomAttributes(attributeValueDataFile, null, ownerid, customAttributes, (List) null);
        }
    }

    /**
     * Bulks the custom attributes of a StorageElement taking into account the direct attributes. You should use this if, and
     * only if you do have a DBTableExtensibleObject, in particular its direct custom attributes, corresponding to the
     * custom attributes' management object.
     *
     * @param attributeValueDataFile the attribute data file for the given table
     * @param extensibleObjectRecord the extensible object's record
     * @param ownerid the ownerId of the management objects's records
     * @param customAttributes the CA attributes; must not be <code>null</code>
     * @param table the DBTableExtensibleObject object set into context of this bulking operation
     */
    protected void bulkCustomAttributes(SQLLoaderDataFile attributeValueDataFile,
                                        DBTableRecord extensibleObjectRecord,
                                        String ownerid,
                                        Map customAttributes,
                                        DBTableExtensibleObject table) {
        if (customAttributes.size() > 0) {
            bulkCustomAttributes(
                                    attributeValueDataFile,
                                    extensibleObjectRecord,
                                    ownerid,
                                    customAttributes,
                                    table.getDirectCustomAttributeColumns());
        }
    }
    /**
     * Bulks the custom attributes of a StorageElement. You can use this if you have a
     * DBTableExtensibleObject, possibly without any direct custom attributes or
     * without no DBTableExtensibleObject at all corresponding to the custom
     * attributes' management object. Take care that the management object is a
     * DBTableRecord and has a column for the direct custom attributes.
     *
     * @param attributeValueDataFile the DataFile for the CA attributes' table
     * @param extensibleObjectRecord the extensible object's record
     * @param ownerid the ownerId of the management objects's records
     * @param customAttributes the CA attributes; must not be <code>null</code>
     */
    private void bulkCustomAttributes(SQLLoaderDataFile attributeValueDataFile,
                                      DBTableRecord extensibleObjectRecord,
                                      String ownerid,
                                      Map customAttributes,
                                      List directCustomAttributeColumns) {
        if ( (extensibleObjectRecord != null) &&
                (directCustomAttributeColumns != null) &&
                (directCustomAttributeColumns.size() > 0)) {
            BulkerUtils.markDirectCustomAttributes(directCustomAttributeColumns, customAttributes, getSessionLocaleID());
        }
        Iterator localizedAttributes = customAttributes.values().iterator();
        if (localizedAttributes.hasNext()) {
            DBTableRecord attributeValueRecord = attributeValueDataFile.getRecord();
            do {
                XMLLocalizedElement localizedAttribute =
                    (XMLLocalizedElement) localizedAttributes.next();
                Iterator attributes = localizedAttribute.getElements().values().
                    iterator();
                while (attributes.hasNext()) {
                    XMLElement attribute = (XMLElement) attributes.next();
                    if (attribute.isDirectCustomAttribute()) {
                        extensibleObjectRecord.setString(attribute.getDirectCustomAttributeColumnName(),
                                                         attribute.getValue());
                    } else {
                        bulkCustomAttribute(ownerid, attribute, attributeValueRecord);
                    }
                }
            } while (localizedAttributes.hasNext());
            attributeValueDataFile.flush(attributeValueRecord);
        }
    }
    
    private void bulkCustomAttribute(String ownerid, 
                                     XMLElement attribute,
                                     DBTableRecord record) {
        record.setString("ownerid", ownerid);
        record.setString("name", attribute.getName());
        record.setString("localeid", attribute.getLanguage());
        record.setBoolean("localizedflag", attribute.isLocalized());
        record.setInt("oca", 0);
        int type = attribute.getType();        
        record.setInt("type", type);        
        // store the value in the column matching the attribute type
        switch (type) {
            case 1:
                record.setString("intvalue", attribute.getValue());
                break;
            case 2:
                record.setString("doublevalue", attribute.getValue());
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
            case 16:
            case 17:
            case 18:
                record.setString("stringvalue", attribute.getValue());
                break;    
            case 8:
                record.setString("decimalvalue", attribute.getValue());
                break;
            case 9:
                // take over from format from xml, except for boolean as 0 resp. 1
                record.setBoolean("intvalue", attribute.getBooleanValue());
                break;
            case 10:                 
                record.setTimestamp("datevalue", attribute.getDateValue());
                break;
            case 11:
                record.setString("decimalvalue", attribute.getValue());
                break;
            case 12:
                // split into two values
                record.setString("decimalvalue", attribute.getMoneyValue().getValue().toPlainString());
                record.setString("stringvalue", attribute.getMoneyValue().getCurrencyMnemonic());
                break;
            case 13:
                // split into two values
                record.setString("decimalvalue", attribute.getQuantityValue().getValue().toPlainString());
                record.setString("stringvalue", attribute.getQuantityValue().getUnit());
                break;
            case 14:                
                record.setString("textvalue", attribute.getValue());
                break;
            default:
                break;
        }
        record.setTimestamp("lastmodified", importDate);
        if (record.hasColumnInformation("domainid")) {             
            record.setString("domainid", controller.getPartitionID());
        }              
        record.flush();
    }
    
    protected StringBuffer createAttributeDeleteSQL(StringBuffer buffer, String targetTable, String ownerid) {
        buffer.append("DELETE FROM ");
        buffer.append(targetTable);
        buffer.append(" WHERE ownerid = '");
        buffer.append(quoteLiteral(ownerid));
        buffer.append("';\n");
        return buffer;
    }
    
    protected StringBuffer createDeleteStatement(StringBuffer buffer, String tableName, String keyColumnName, String key) {
        buffer.append("DELETE FROM ");
        buffer.append(tableName);
        buffer.append(" WHERE ");
        buffer.append(keyColumnName);
        buffer.append("='");
        buffer.append(quoteLiteral(key));
        buffer.append("';\n");
        return buffer;
    }
    
    /**
     * Creates a <i>DELETE</i> statement for the passed table with the passed
     * <code>where</code> clause for two columns.
     */
    protected StringBuffer createDeleteStatement(StringBuffer buffer,
                                                 String tableName,
                                                 String column1,
                                                 String key1,
                                                 String column2,
                                                 String key2) {
        buffer.append("DELETE FROM ");
        buffer.append(tableName);
        buffer.append(" WHERE ");
        buffer.append(column1);
        buffer.append("='");
        buffer.append(quoteLiteral(key1));
        buffer.append("' AND ");
        buffer.append(column2);
        buffer.append("='");
        buffer.append(quoteLiteral(key2));
        buffer.append("';\n");
    	return buffer;
    }

    /**
     * Creates a <i>DELETE</i> statement for the passed table with the passed
     * <code>where</code> clause for three columns.
     */
    protected StringBuffer createDeleteStatement(StringBuffer buffer, String tableName, String column1, String key1, String column2,
                                    String key2, String column3, String key3) {
        buffer.append("DELETE FROM ");
        buffer.append(tableName);
        buffer.append(" WHERE ");
        buffer.append(column1);
        buffer.append("='");
        buffer.append(quoteLiteral(key1));
        buffer.append("' AND ");
        buffer.append(column2);
        buffer.append("='");
        buffer.append(quoteLiteral(key2));
        buffer.append("' AND ");
        buffer.append(column3);
        buffer.append("='");
        buffer.append(quoteLiteral(key3));
        buffer.append("';\n");

        return buffer;
    }

    /**
     * Creates a delete statement for pairs of columns and values.
     * 
     * @param buffer a <code>StringBuffer</code> that contains the statement when
     *            the method returns.
     * @param tableName name of the table to delete from.
     * @param columnNames if n column names are passed, a <code>where</code>
     *            clause with <code>n</code> conditions will be created.
     * @param values must correspond to the column names.
     * @throws IllegalArgumentException thrown when the number of column names
     *             differs from the number of values.
     */
    protected StringBuffer createDeleteStatement(StringBuffer buffer,
                                                  String tableName,
                                                  String[] columnNames,
                                                  String[] values)
    throws IllegalArgumentException {
       if (columnNames.length != values.length) {
          throw new IllegalArgumentException();
       }

       buffer.append("delete from ");
       buffer.append(tableName);
       buffer.append(" where ");

       for (int i = 0; i < columnNames.length; i++) {
          if (i > 0) {
             buffer.append(" and ");
          }
          buffer.append(columnNames[i]).append(" = '").append(quoteLiteral(values[i])).append("'");
       }

       return buffer.append(';').append(Constants.LINESEPARATOR);
    }

    private void addTable(String tableName) {
        databaseTables.add(tableName);
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    static class CommittingSQLScriptPrintWriter extends PrintWriter {
        
        static final int START_LINECOUNT                = 1;
        
        int chunkSize;
        int lineCount;
        
        CommittingSQLScriptPrintWriter(Writer writer) {
            super(writer);
        }
        
        protected void setChunkSize(int chunkSize) {
            if (chunkSize < 0) {
                this.chunkSize = chunkSize * -1;
            } else {
                this.chunkSize = chunkSize;
            }
            this.chunkSize = this.chunkSize+1;
            lineCount = START_LINECOUNT;
        }
        
        protected void commit() {
            if (chunkSize <= 0) {
                return;                
            }
            lineCount++;
            if (lineCount == chunkSize) {
                lineCount = START_LINECOUNT;
                super.println("COMMIT;");
            }
        }

        @Override
        public void close() {
            commit();
            super.close();
        }

        @Override
        public void println(char v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(char[] v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(double v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(float v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(int v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(long v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(Object v) {
            super.println(v);
            commit();
        }
    
        @Override
        public void println(String v) {
            super.println(v);
            commit();
        }

        
    }
    
}
