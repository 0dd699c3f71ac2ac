package com.cyrinor.beehive.core.capi.impex;

import java.sql.Types;

/**
 * Template for a data base column as used by the <CODE>ExportImportMgr</CODE>.
 * Creates new database columns from the corresponding initialization parameters.   
 * <BR>
 * Can be extended by more properties.
 * 
 * @see ExportImportMgr
 */
public class DBTableColumn 
{
    
    /**
     * name is the column name. attributeName starts equal to it and differs only after
     * setAttributeName.
     */
    private String name;
    private String attributeName;
    /**
     * Stays Types.NULL unless a constructor taking a type is used.
     */
    private int type = Types.NULL;
    /**
     * Nullable unless a constructor is given false; DBTableKeyColumn always passes false.
     */
    private boolean isNullAllowed = true;
    /**
     * Null means no options were given. DBTable.getControlFileOptions also returns null for types
     * other than CHAR and VARCHAR.
     */
    private String controlFileOptions = null; 
    

    /**
     * Creates an instance of this class for the 
     * database column with the specified name.
     * <CODE>isNullAllowed</CODE> for this column
     * is initialized to <CODE>true</CODE>.
     * 
     * @param name name of the attribute
     */
    public DBTableColumn(String name)
    {
        // Every other constructor chains here, so attributeName always starts as the column name.
        this.name = name;    
        this.attributeName = name;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name and type.
     * <CODE>isNullAllowed</CODE> for this column
     * is initialized to <CODE>true</CODE>.
     * 
     * @param name name of the attribute
     * @param type intValue type for this attribute,
     *        must be a valid java.sql.Types constant
     */
    public DBTableColumn(String name, int type)
    {
        this(name);    
        this.type = type;
    }
    
    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name and
     * null flag.
     * 
     * @param name name of the attribute
     * @param isNullAllowed boolean flag to indicate if
     *        this column is nullable
     */
    public DBTableColumn(String name, boolean isNullAllowed)
    {
        this(name);    
        this.isNullAllowed = isNullAllowed;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name, type
     * and null flag.
     * 
     * @param name name of the attribute
     * @param type intValue type for this attribute,
     *        must be a valid java.sql.Types constant
     * @param isNullAllowed boolean flag to indicate if
     *        this column is nullable
     */
    public DBTableColumn(String name, int type, boolean isNullAllowed)
    {
        // Chains through the (name, type) constructor, then overrides the default nullability.
        this(name, type);    
        this.isNullAllowed = isNullAllowed;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name and
     * control file options.
     * <CODE>isNullAllowed</CODE> for this column
     * is initialized to <CODE>true</CODE>.
     * 
     * @param name name of the attribute
     * @param controlFileOptions the control file options
     *        for this column
     */
    public DBTableColumn(String name, String controlFileOptions)
    {
        this(name);    
        this.controlFileOptions = controlFileOptions;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name, type
     * and control file options.
     * <CODE>isNullAllowed</CODE> for this column
     * is initialized to <CODE>true</CODE>.
     * 
     * @param name name of the attribute
     * @param type intValue type for this attribute,
     *        must be a valid java.sql.Types constant
     * @param controlFileOptions the control file options
     *        for this column
     */
    public DBTableColumn(String name, int type, String controlFileOptions)
    {
        this(name, type);    
        this.controlFileOptions = controlFileOptions;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name, null flag
     * and control file options.
     * 
     * @param name name of the attribute
     * @param isNullAllowed boolean flag to indicate if
     *        this column is nullable
     * @param controlFileOptions the control file options
     *        for this column
     */
    public DBTableColumn(String name, boolean isNullAllowed, String controlFileOptions)
    {
        // Type stays Types.NULL. DBTableExtensibleObject uses this form, so its direct custom
        // attribute columns have that type.
        this(name, isNullAllowed);        
        this.controlFileOptions = controlFileOptions;
    }

    
    /**
     * Creates an instance of this class for the 
     * database column with the specified name, type,
     * null flag and control file options.
     * 
     * @param name name of the attribute
     * @param type intValue type for this attribute,
     *        must be a valid java.sql.Types constant
     * @param isNullAllowed boolean flag to indicate if
     *        this column is nullable
     * @param controlFileOptions the control file options
     *        for this column
     */
    public DBTableColumn(String name, int type, boolean isNullAllowed, String controlFileOptions)
    {
        this(name, type, isNullAllowed);
        this.controlFileOptions = controlFileOptions;
    }

    
    /**
     * Set the name of the custom attribute. The attributeName must not 
     * be the same as the column name. Especially when two sub classes
     * defines the same attribute name on different columns.
     *
     * @param attributeName attribute name of the custom attribute
     */
    public void setAttributeName(String attributeName)
    {
        // Lets a column be found by an attribute name that differs from its column name.
        // DBTableExtensibleObject keys its direct custom attribute map by this name.
        this.attributeName = attributeName;
    }
    
    
    /**
     * Returns the attribute name of the column. The attribute's name could be
     * different to the column's name.
     * 
     * @return attribute name of the column
     */
    public String getAttributeName()
    {
        return attributeName;
    }
    
    
    /**
     * Returns the name of the column.
     * @return name of the column
     */
    public String getName()
    {
        return name;
    }
    
    
    /**
     * Returns the intValue type of the column as a
     * java.sql.Types constant.
     * 
     * @return intValue type of the column
     */
    public int getType()
    {
        return type;
    }


    /**
     * Returns whether this column is nullable.
     *  
     * @return <CODE>true</CODE> if this column may contain
     * <CODE>null</CODE>, <CODE>false</CODE> if it may not
     */
    public boolean isNullAllowed ()
    {
        return isNullAllowed;
    }


    /**
     * Returns the control file options for this column.
     * <BR>
     *  
     * @return control file options for this column
     */
    public String getControlFileOptions ()
    {
        return controlFileOptions;
    }

}
