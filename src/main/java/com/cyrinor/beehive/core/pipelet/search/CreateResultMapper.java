package com.cyrinor.beehive.core.pipelet.search;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.search.sql.JDBCBeanMapper;
import com.cyrinor.beehive.core.internal.search.sql.SQLMappingException;

import java.util.Hashtable;

/**
 * This pipelet creates a <b>ResultMapper</b> implementation and 
 * stores it into the pipeline dictionary.
 */
public class CreateResultMapper extends Pipelet
{
	
    /**
     * configuration key for the SQL column name of the mapped column no.1
     */
    public static final String CN_COLUMN_NAME__1 = "ColumnName_1";
    /**
     * The "" defaults do not last: init overwrites every field with the configured value, and keys
     * that are not set become null.
     */
    private String cfg_columnName_1 = "";
    
    /**
     * Dictionary key for the <code>ResultMapper</code> created by this pipelet.
     */
    public static final String DN_RESULT_MAPPER = "ResultMapper";
    
    /**
     * configuration key for the SQL column name of the mapped column no.4
     */
    public static final String CN_COLUMN_NAME__4 = "ColumnName_4";
    private String cfg_columnName_4 = "";
    
    /**
     * configuration key for the attribute to which the column no.5 is mapped
     */
    public static final String CN_ATTRIBUTE_NAME__5 = "AttributeName_5";
    private String cfg_attributeName_5 = "";
    
    /**
     * configuration key for the attribute to which the column no.3 is mapped
     */
    public static final String CN_ATTRIBUTE_NAME__3 = "AttributeName_3";
    private String cfg_attributeName_3 = "";
    
    /**
     * configuration key for the attribute to which the column no.1 is mapped
     */
    public static final String CN_ATTRIBUTE_NAME__1 = "AttributeName_1";
    private String cfg_attributeName_1 = "";
    
    /**
     * configuration key for the SQL column name of the mapped column no.2
     */
    public static final String CN_COLUMN_NAME__2 = "ColumnName_2";
    private String cfg_columnName_2 = "";
    
    /**
     * configuration key for the attribute to which the column no.4 is mapped
     */
    public static final String CN_ATTRIBUTE_NAME__4 = "AttributeName_4";
    private String cfg_attributeName_4 = "";
    
    /**
     * configuration key for the JNDI/Factory name of the PersistentObject<br/>
     * This is a mandatory parameter. The factory is passed to the 
     * <code>com.cyrinor.beehive.core.internal.search.sql.JDBCBeanMapper</code> search result mapper. <br/>
     */
    public static final String CN_POHOME_NAME = "FactoryName";
    private String cfg_eJBHomeName = "";
    
    /**
     * configuration key for the SQL column name of the mapped column no.3
     */
    public static final String CN_COLUMN_NAME__3 = "ColumnName_3";
    private String cfg_columnName_3 = "";
    
    /**
     * configuration key for the SQL column name of the mapped column no.5
     */
    public static final String CN_COLUMN_NAME__5 = "ColumnName_5";
    private String cfg_columnName_5 = "";
    
    /**
     * configuration key for the attribute to which the column no.2 is mapped
     */
    public static final String CN_ATTRIBUTE_NAME__2 = "AttributeName_2";
    private String cfg_attributeName_2 = "";
    
    /**
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     * @param dict
     * @return int Status codes: <br>
     * <p>1 (next)</p>
     * @throws SystemException
     *         An error occurred while trying to access the configured <code>JNDI/Factory</code>.
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws SystemException
    {
        // The factory is resolved by name on every run. Only the presence of the name is checked
        // in init.
        Factory ejbHome = NamingMgr.getInstance().lookupFactory(this.cfg_eJBHomeName);
        Hashtable columnMappings = new Hashtable();
        
        // the first column must always be mapped
        columnMappings.put(this.cfg_columnName_1, this.cfg_attributeName_1);
        // Hashtable rejects null keys and values. A pair is therefore added only when both its
        // column and its attribute are configured, and a half-configured pair is skipped silently.
        if (this.cfg_columnName_2 != null && this.cfg_attributeName_2 != null)
        {
            columnMappings.put(this.cfg_columnName_2, this.cfg_attributeName_2);
        }
        if (this.cfg_columnName_3 != null && this.cfg_attributeName_3 != null)
        {
            columnMappings.put(this.cfg_columnName_3, this.cfg_attributeName_3);
        }
        if (this.cfg_columnName_4 != null && this.cfg_attributeName_4 != null)
        {
            columnMappings.put(this.cfg_columnName_4, this.cfg_attributeName_4);
        }
        if (this.cfg_columnName_5 != null && this.cfg_attributeName_5 != null)
        {
            // If a column name repeats, the later put replaces the earlier attribute, so the
            // higher-numbered mapping wins for that column.
            columnMappings.put(this.cfg_columnName_5, this.cfg_attributeName_5);
        }
        
        ResultMapper mapper = null;
        try
        {
            mapper = new JDBCBeanMapper(ejbHome, columnMappings);
        }
        catch (SQLMappingException ex)
        {
            // A mapping failure does not abort the run. The warning is logged and mapper stays
            // null.
            Logger.warn(this, "Couldn't create generic JDBC/PO mapper. Reason: " + ex.getMessage(), ex);
        }
        
        // The put below then receives null, and the exit is still 1.
        dict.put(CreateResultMapper.DN_RESULT_MAPPER, mapper);
        return 1;
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws PipelineInitializationException
     *         An mandatory configuration parameter could not be read from configuration.
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        // Keys are read in no particular order. Only FactoryName, AttributeName_1 and ColumnName_1
        // are mandatory, and each throws as soon as it is found missing.
        this.cfg_attributeName_2 = (String) getConfiguration().get(CN_ATTRIBUTE_NAME__2);
        this.cfg_columnName_5 = (String) getConfiguration().get(CN_COLUMN_NAME__5);
        this.cfg_columnName_3 = (String) getConfiguration().get(CN_COLUMN_NAME__3);
        this.cfg_eJBHomeName = (String) getConfiguration().get(CN_POHOME_NAME);
        if (null == this.cfg_eJBHomeName)
        {
            String msg = "Mandatory attribute '" + CN_POHOME_NAME
                    + "' not found in pipelet configuration.";
            throw new PipelineInitializationException(msg);
        }

        this.cfg_attributeName_4 = (String) getConfiguration().get(CN_ATTRIBUTE_NAME__4);
        this.cfg_columnName_2 = (String) getConfiguration().get(CN_COLUMN_NAME__2);
        this.cfg_attributeName_1 = (String) getConfiguration().get(CN_ATTRIBUTE_NAME__1);
        if (null == this.cfg_attributeName_1)
        {
            String msg = "Mandatory attribute '" + CN_ATTRIBUTE_NAME__1
                    + "' not found in pipelet configuration.";
            throw new PipelineInitializationException(msg);
        }

        this.cfg_attributeName_3 = (String) getConfiguration().get(CN_ATTRIBUTE_NAME__3);
        this.cfg_attributeName_5 = (String) getConfiguration().get(CN_ATTRIBUTE_NAME__5);
        this.cfg_columnName_4 = (String) getConfiguration().get(CN_COLUMN_NAME__4);
        this.cfg_columnName_1 = (String) getConfiguration().get(CN_COLUMN_NAME__1);
        if (null == this.cfg_columnName_1)
        {
            String msg = "Mandatory attribute '" + CN_COLUMN_NAME__1
                    + "' not found in pipelet configuration.";
            throw new PipelineInitializationException(msg);
        }
    }
}
