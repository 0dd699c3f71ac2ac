package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * Defines a key on a data base table as a set of columns.
 */
public class ColumnSet
{
    /*
     * table defined by this column set
     */
    private DBTable table;
    
    /*
     * the extensible object table of this column set, if any
     */
    private DBTableExtensibleObject extensibleObjectTable;

    /*
     * a bit set for faster access of the column set's key
     */
    private BitSet key;

    /*
     * array containing the indexes of all columns in this column set
     */
    private int[] indexes;

    /*
     * the number of columns in this column set
     */
    private int numIndexes;

    /**
     * Creates a new instance of <code>ColumnSet</code> for the specified table.
     * 
     * @param table the table for this column set.
     */
    public ColumnSet(DBTable table)
    {
        this.table = table;
        this.key = new BitSet();
        // The capacity is fixed at the table's column count. Adding more columns than that throws
        // ArrayIndexOutOfBoundsException.
        this.indexes = new int[table.getNumColumns()];
        this.numIndexes = 0;
    }
    
    /**
     * Creates the column set for the specified extensible object table.
     * 
     * @param table the extensible object table for this column set.
     */
    public ColumnSet(DBTableExtensibleObject table)
    {
    	// The cast selects the DBTable constructor. Without it, the call would resolve to this
    	// same constructor.
    	this((DBTable)table);
        this.extensibleObjectTable = table;
    }

    /**
     * Adds the specified column to this column set.
     * 
     * @param columnName the name of the column.
     * 
     * @throws IllegalArgumentException if the column name is invalid.
     */
    public void addColumn(String columnName) throws IllegalArgumentException
    {
        int columnIndex = table.getColumnIndex(columnName);

        // The bit set records membership only, so getKey ignores column order and duplicates.
        key.set(columnIndex);
        // Adding a column twice stores its index twice. getColumns then lists that column twice
        // and one slot of capacity is used up.
        indexes[numIndexes++] = columnIndex;
    }

    /**
     * Adds the specified column to this column set if the object is not <code>null</code>.
     * 
     * @param object the object whose value will be written into the column can be <code>null</code>
     * @param columnName the name of the column.
     * 
     * @throws IllegalArgumentException if the column name is invalid.
     */
    public void addColumn(String columnName, Object object)
    {
        if(object != null)
        {
            addColumn(columnName);
        }
    }
    
	/**
	 * Add all direct custom attribute columns of table.
	 * 
     * @throws IllegalStateException if this <code>ColumnSet</code> does not belong to an extensible object table.
	 */
	public void addDirectCustomAttributeColumns() throws IllegalStateException
	{
        checkExtensibleObjectTable();
        
		if (extensibleObjectTable.hasDirectCustomAttributes())
        {
			// Each list entry must be a DBTableColumn.
			List dcaColumns = extensibleObjectTable.getDirectCustomAttributeColumns();
			for (int i = 0, l = dcaColumns.size(); i < l; i++)
            {
                DBTableColumn column = (DBTableColumn)dcaColumns.get(i);
				addColumn(column.getName());
			}
		}
	}
    
    /**
     * Adds all direct custom attribute columns specified in customAttributes 
     * to this column set.
     * 
     * @param customAttributes the XML custom attributes for which to build
     * the column set out of the database table.
     * @param locale the locale
     * 
     * @throws IllegalStateException if this <code>ColumnSet</code> does not
     * belong to an extensible object table.
     */
    public void addDirectCustomAttributeColumns(Map customAttributes, String locale) throws IllegalStateException
    {
        checkExtensibleObjectTable();
        
        // iterate direct custom attributes
        if (extensibleObjectTable.hasDirectCustomAttributes())
        {    
            Map<String, DBTableColumn> dcas = extensibleObjectTable.getDirectCustomAttributes();
            for(Map.Entry<String, DBTableColumn> mapping : dcas.entrySet()) {
                DBTableColumn column = mapping.getValue();
                
                XMLLocalizedElement attributes = (XMLLocalizedElement)customAttributes.get(mapping.getKey());
                
                if(attributes != null) {
                    XMLElement attribute = attributes.get(locale);
                    
                    if(attribute != null) {
                        addColumn(column.getName());
                    }
                }
            }
        }
    }
    
    /**
     * Checks whether this <code>ColumnSet</code> belongs to an extensible object table.
     * 
     * @throws IllegalStateException if this instance does not belong to a extensible object table.
     */ 
    private void checkExtensibleObjectTable() throws IllegalStateException
    {
        if(extensibleObjectTable == null)
        {
        	throw new IllegalStateException("Column set not created for an extensible object table.");
        }
    }

    /**
    * Gets the key of this column set.
    * 
    * @return the key of this column set.
    */
    public int getKey()
    {
        // This is the bit set's hash, so equal column sets give equal keys. An equal key does not
        // prove that the column sets are equal.
        return key.hashCode();
    }

    /**
    * Gets the table of this column set.
    * 
    * @return the table of this column set.
    */
    public DBTable getTable()
    {
        return table;
    }

    /**
    * Gets the columns of this column set.
    * 
    * @return a list of <code>DBTableColumn</code> object.
    */
    public List getColumns()
    {
        // A new list is built on each call, in the order the columns were added. An empty set
        // gives an empty list, never null.
        if (numIndexes > 0)
        {
            List tableColumns = table.getColumns();
            List setColumns = new ArrayList(numIndexes);
            
            for(int i = 0; i < numIndexes; i++)
            {
                setColumns.add(tableColumns.get(indexes[i]));
            }
            
            return setColumns;
        }
        
        return new ArrayList(0);
    }
    
    /**
     * Clear all collected col info
     */
    public void clear()
    {
    	// XOR with itself clears every bit. The table and the index array capacity are kept, and
    	// stale entries beyond numIndexes are ignored.
    	key.xor(key);
    	numIndexes = 0;
    }
}
