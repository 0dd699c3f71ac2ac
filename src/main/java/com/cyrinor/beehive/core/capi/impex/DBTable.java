package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;

import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Template for a data base table as used by the <CODE>ExportImportMgr</CODE>.
 * Creates new database tables from the corresponding factory descriptions, i.e., the 
 * information in the factory description files.   
 * <BR>
 * Can be extended to represent tables that need some additional properties or columns.
 * <BR>
 * If a new table is initialized, the <CODE>DBTable</CODE> class will search all 
 * superclasses for attributes with columns and will initialize columns for all of 
 * those attributes. To avoid creating columns for the attributes of a superclass,
 * an <CODE>isDirectAttribute()</CODE> condition can be added to the loop in
 * <CODE>addColumns</CODE>.
 * 
 * @see ExportImportMgr
 */
public class DBTable
{
    /**
     * set this flag to true if the table could be used in the fast direct load mode.
     */
    private boolean isDirectLoadAvailable = true;
    /**
     * Next index to hand out, and therefore the column count. It grows on every addColumn call,
     * even for a name already present.
     */
    private int columnIndex = 0;

    protected String name;
    /**
     * When full mapping info is read, it is possible to have
     * hashtables with all the columns, then.
     * These are initialized from the class's attribute descriptions.
     */
    private Hashtable columnsByColumnName;  // stores DBTableColumns   
    /**
     * Zero-based positions in creation order, e.g. the third column added maps to 2.
     */
    private Hashtable columnIndexesByColumnName; // stores Integers:  
    // column names mapped to column indexes 
    private List columnsInCreationOrder; // DBTableColumns in order 
    // of creation

    private List keyColumns; // DBTableKeyColumns in order 
                                                  // of creation   

    /*
     * maps the type names used in the dictionary to jdbc type ids
     */
    final static Map<String, Integer> sqlTypes = new HashMap<String, Integer>();
    /**
     * A type name missing from this map makes addColumns and getControlFileOptions throw
     * NullPointerException when the lookup result is unboxed.
     */
    static
    {
        sqlTypes.put("ARRAY", 2003 ); 
        sqlTypes.put("BIGINT", -5  );
        sqlTypes.put("BINARY", -2  );
        sqlTypes.put("BIT", -7  );
        sqlTypes.put("BLOB", Types.BLOB  );
        sqlTypes.put("BOOLEAN", 4 ); // booleans are stored as 1 or 0 in INTEGER columns
        sqlTypes.put("CHAR", 1   );
        sqlTypes.put("CLOB", Types.CLOB  );
        sqlTypes.put("DATALINK", 70   );
        sqlTypes.put("DATE", 91   );
        sqlTypes.put("DECIMAL", 3   );
        sqlTypes.put("DISTINCT", 2001  );
        sqlTypes.put("DOUBLE", 8   );
        sqlTypes.put("FLOAT", 6   );
        sqlTypes.put("INTEGER", 4   );
        sqlTypes.put("JAVA_OBJECT", 2000 );
        sqlTypes.put("LONGVARBINARY", -4  );
        sqlTypes.put("LONGVARCHAR", -1  );
        sqlTypes.put("NULL", 0   );
        sqlTypes.put("NUMERIC", 2   );
        sqlTypes.put("OTHER", 1111 );
        sqlTypes.put("REAL", 7   );
        sqlTypes.put("REF", 2006 );
        sqlTypes.put("SMALLINT", 5  );
        sqlTypes.put("STRUCT", 2002 );
        sqlTypes.put("TIME", 92   );
        sqlTypes.put("TIMESTAMP", 93   );
        sqlTypes.put("TINYINT", -6  );
        sqlTypes.put("VARBINARY", -3  );
        sqlTypes.put("VARCHAR", 12  );
    }


    /**
     * Creates an instance of this class for the 
     * database table
     * with the specified name.
     * @param name the name of the table
     */
    public DBTable(String name)
    {
        this.name = name;
        // Hashtable rejects null keys, so every column added needs a non-null name.
        columnsByColumnName = new Hashtable();
        columnIndexesByColumnName = new Hashtable();
        columnsInCreationOrder = new Vector();
        keyColumns = new Vector(10);
    }


    /**
     * Creates an instance of this class for the 
     * database table corresponding to the
     * factory passed. The list of table columns is generated
     * from the attribute descriptions of the factory's class or one of its superclasses.
     * @param factory the factory object for which this class
     *                is initialized
     */
    public DBTable(Factory factory)
    {
        this(factory.getClassDescription().getTableName());
        // Runs after this(...), so the maps and lists already exist.
        addColumns(factory.getClassDescription());
    }

    void addColumns(ClassDescription cd)
    {
        // Walks from the class up through its superclasses. The class's own attributes get the
        // lowest indexes and inherited ones follow.
        for (; cd != null; cd = cd.getSuperclassDescription())
        {
            for (AttributeDescription ad : cd.getAttributeDescriptions())
            {
                ColumnType ct = ad.getColumnType();
                
                if (ad.isPrimaryKey())
                {
                    // Column names are lower-cased here. getColumn and getColumnIndex compare
                    // names exactly, so lookups must use the lower-case form.
                    addColumn(new DBTableKeyColumn(
                        ad.getColumnName().toLowerCase(), 
                        sqlTypes.get(ct.getTypeName()).intValue(), 
                        getControlFileOptions(ct)));
                }
                else {
                    // Nullability is the inverse of the required flag: a required attribute gives
                    // a non-nullable column.
                    addColumn(new DBTableColumn(
                        ad.getColumnName().toLowerCase(),
                   sqlTypes.get(ct.getTypeName()).intValue(), 
                        !(ad.isRequired()), 
                        getControlFileOptions(ct)));
                }
            }
        }
    }
    
    /**
     * Only CHAR and VARCHAR get options, built from the column length, e.g. length 256 gives
     * "CHAR(256)". Every other type yields null.
     */
    static String getControlFileOptions(ColumnType ct)
    {
        Integer i = sqlTypes.get(ct.getTypeName());
        if (i.intValue() == Types.CHAR || i.intValue() == Types.VARCHAR)
        {
            return "CHAR" + "(" + ct.getLength() + ")";

        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the name of this table.
     * @return the name of this table
     */
    public String getName()
    {
        return name;
    }


    /**
     * Adds a column to this table that is not part of the key
     * @param column the column to add
     */
    public void addColumn(DBTableColumn column)
    {
        // Captures the index before the increment below, so the first column gets 0 and
        // getNumColumns then returns 1.
        Integer columnIndex = this.columnIndex;
        // A repeated name replaces the earlier entry in both maps. The creation-order list still
        // keeps both columns, and the count still grows.
        columnsByColumnName.put(column.getName(), column);
        columnIndexesByColumnName.put(column.getName(), columnIndex);
        columnsInCreationOrder.add(column);
        this.columnIndex++;
    }

    /**
     * Adds a column to this table that is part of the key
     * @param keyColumn the column to add
     */
    public void addColumn(DBTableKeyColumn keyColumn)
    {
        // Goes through the plain addColumn first, so key columns also appear in getColumns, the
        // index map and the column count.
        addColumn((DBTableColumn)keyColumn);
        keyColumns.add(keyColumn);    
    }


    /**
     * Returns the index of the column with the specified name.
     * @param columnName the name of the column for which the 
     *                   index is returned
     * @return the index of the requested column
     * @throws IllegalArgumentException if the column is not found
     */
    public Integer getColumnIndex(String columnName)
      throws IllegalArgumentException 
    {
        Integer index = (Integer)columnIndexesByColumnName.get(columnName); 
        if (index == null)
        {
            throw new IllegalArgumentException("Illegal column name: "+columnName);
        }
        else
        {
            return index;
        }
    }


    /**
     * Returns the number of columns of this table.
     * @return the number of columns of this table
     */
    public int getNumColumns()
    {
        return columnIndex;
    }


    /**
     * Returns the column with the specified name.
     * @param columnName the name of the column for which the 
     *                   column is returned
     * @return the requested column
     * @throws IllegalArgumentException if the specified column
     *         is not defined as part of the table
     */
    public DBTableColumn getColumn(String columnName)
      throws IllegalArgumentException 
    {
        DBTableColumn column = (DBTableColumn)columnsByColumnName.get(columnName);
        if (column == null)
        {
            throw new IllegalArgumentException("Illegal column name: " + columnName);
        }
        else
        {
            return column;
        }
    }

    /**
     * Returns the internal list, not a copy; getKeyColumns does the same.
     */
    public List getColumns()
    {
        return columnsInCreationOrder;
    }

    public List getKeyColumns()
    {
        return keyColumns;
    }
    
    /**
     * Returns an iterator over the columns of this table in 
     * order of creation.
     * @return an iterator over the columns of this table
     */
    public Iterator createColumnsIterator()
    {
        return columnsInCreationOrder.iterator();
    }

    
    /**
     * Returns an iterator over the key columns of this table in 
     * order of creation.
     * @return an iterator over the key columns of this table
     */
    public Iterator createKeyColumnsIterator()
    {
        return keyColumns.iterator();
    }



    /**
     * Sets the flag 'direct load available' which indicates whether a
     * table can be imported in the 'direct load'-mode.
     *
     * @param isDirectLoadAvailable the value of the flag
     */
    public void setDirectLoadAvailable(boolean isDirectLoadAvailable)
    {
        this.isDirectLoadAvailable = isDirectLoadAvailable;
    }

    /**
     * Returns the flag to indicate the ability of importing data dirctly.<BR>
     *
     * @return a boolean object that inidicates if a table can be imported with the
     *         'direct load'-mode.
     */
    public boolean isDirectLoadAvailable()
    {
        return isDirectLoadAvailable;
    }
}
