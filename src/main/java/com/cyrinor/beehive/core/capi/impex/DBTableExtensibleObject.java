package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sub class of <CODE>DBTable</CODE> that is used to create exportimport tables
 * for ExtensibleObjects and sub classes of them.
 * It contains the definition of all direct persisted attributes in the database table
 * and an HashMap that stores all direct custom attributes. The <CODE>HashMap</CODE> maps
 * attribute names to DBTable columns.
 * 
 */
public class DBTableExtensibleObject extends DBTable
{
    /**
     * Maps attribute name to column. The same column objects are also registered in the table's
     * own lists and maps.
     */
    private Map<String, DBTableColumn> directCustomAttributes = null;
    
    /**
     * Initializes the new Table 'tableName' and adds columns for the
     * direct custom attributes of the given bean.
     * @param tableName the name of the table
     * @param beanName the sub class of extensibleobject to which the direct custom attributes should be added
     */
    public DBTableExtensibleObject(String tableName, String beanName)
    {
        super(tableName);
        // Looked up through NamingMgr by manager name, not injected.
        DirectCustomAttributesMgr dcaMgr = (DirectCustomAttributesMgr)
        NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");
        
        directCustomAttributes = new HashMap<String, DBTableColumn>();
        Iterator<?> dcas = dcaMgr.createDirectCustomAttributesIterator(beanName);
        
        // These columns are added before any class attribute columns, so they take the lowest
        // indexes.
        while (dcas.hasNext()) 
        {
            AttributeDescription attributeDescr = (AttributeDescription)dcas.next();
            // The column name is used as given, not lower-cased. No SQL type is passed, so the
            // type stays Types.NULL.
            DBTableColumn column = new DBTableColumn(attributeDescr.getColumnName(),
                                                     !(attributeDescr.isRequired()),
                                                     getControlFileOptions(attributeDescr.getColumnType()));
            column.setAttributeName(attributeDescr.getAttributeName());
            addColumn(column);
            // A repeated attribute name replaces the earlier map entry, while both columns remain
            // in the table.
            directCustomAttributes.put(attributeDescr.getAttributeName(), column);
        }
    }

    /**
     * Creates an instance of this class for the 
     * database table, corresponding to the
     * <CODE>Factory</CODE> passed.
     * As long as there are direct custom attributes available the class creates a column for all 
     * attributes that are not direct custom attributes. Otherwise it delegates 
     * to the super class.
     * 
     * @param factory the factory object for which this class
     *              is initialized
     */
    public DBTableExtensibleObject(Factory factory)
    {
        // The persistent class name is the key for the direct custom attribute descriptions.
        this(factory.getClassDescription().getTableName(),
             factory.getClassDescription().getPersistentClass().getName());
        // Must follow this(...): the filled directCustomAttributes map decides which branch
        // addColumns takes.
        addColumns(factory.getClassDescription());
    }
    
    @Override
    void addColumns(ClassDescription cd)
    {
        // Without direct custom attributes, the inherited loop runs and lower-cases column names.
        // This branch keeps names as described.
        if (hasDirectCustomAttributes())
        {
            DirectCustomAttributesMgr dcaMgr = (DirectCustomAttributesMgr)
            NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");
            
            for (; cd != null; cd = cd.getSuperclassDescription())
            {
                for (AttributeDescription ad : cd.getAttributeDescriptions())
                {
                    ColumnType ct = ad.getColumnType();
                    
                    // Skips attributes the manager reports as direct custom attributes of the
                    // class at this level; they already got a column in the constructor.
                    if (null ==
                        dcaMgr.getAttributeDescription(cd.getPersistentClass().getName(),
                        		                       ad.getAttributeName()))
                    {
                        if (ad.isPrimaryKey())
                        {
                            addColumn(new DBTableKeyColumn(
                                ad.getColumnName(), 
                                sqlTypes.get(ct.getTypeName()).intValue(), 
                                getControlFileOptions(ct)));
                        }
                        else
                        {
                            addColumn(new DBTableColumn(
                                ad.getColumnName(), 
                                sqlTypes.get(ct.getTypeName()).intValue(), 
                                !(ad.isRequired()), 
                                getControlFileOptions(ct)));
                        }
                    }
                }
            }
        }
        else
        {
            super.addColumns(cd);
        }
        
    }
   

    /**
     * Returns 'true' if and only if the table columns, corresponding to this factory,
     * include direct custom attribute storing columns. If this table does not represent a table that
     * includes such columns, then 'false' is returned.
     * @return true if this table includes direct custom attribute storing columns
     */
    public boolean hasDirectCustomAttributes()
    {
        return !(directCustomAttributes.isEmpty());
    }
    
    /**
     * Returns the custom attribute DB table column objects
     * @return the direct custom attribute DB table column objects
     */
    public List<DBTableColumn> getDirectCustomAttributeColumns()
    {
        if(! hasDirectCustomAttributes())
        {
            Collections.emptyList();
        }
        // A read-only copy of the values in HashMap order, which need not match column creation
        // order.
        List<DBTableColumn> l = new ArrayList<DBTableColumn>();
        l.addAll(directCustomAttributes.values());
        return Collections.unmodifiableList(l);    
    }
    
   
    /**
     * Returns the map that takes an attribute name
     * to a <CODE>DBTableColumn</CODE> for all direct custom
     * attributes of this <CODE>DBTableExtensibleObject</CODE>.
     * 
     * @return map with direct custom attribute <CODE>DBTableColumn</CODE>s
     */
    public Map<String, DBTableColumn> getDirectCustomAttributes()
    {
        if(! hasDirectCustomAttributes())
        {
            return Collections.emptyMap();
        }
        // A read-only view, so it reflects later changes to the map held by this table.
        return Collections.unmodifiableMap(directCustomAttributes);
    }
}
