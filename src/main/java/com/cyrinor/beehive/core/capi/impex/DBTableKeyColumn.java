package com.cyrinor.beehive.core.capi.impex;

/**
 *
 * A table column which is part of the key
 *
 */
public class DBTableKeyColumn extends DBTableColumn
{
    /**
     * Creates a table column with the name given and a
     * type of <code>java.sql.Types.NULL</code> which is not nullable.
     * @param columnName the name for the table column
     */
    public DBTableKeyColumn(String columnName)
    {
        // Key columns are always non-nullable; every supported constructor passes false.
        super(columnName, false);
    }

    /**
     * Creates a table column with the name given and a
     * given type which is not nullable.
     *
     * @param columnName the name for the table column
     * @param type the type of the table column
     */
    public DBTableKeyColumn(String columnName, int type)
    {
        super(columnName, type, false);
    }

    /**
     * @deprecated - all key columns are non-nullable
     * @param columnName
     * @param isNullAllowed
     */
    public DBTableKeyColumn(String columnName, boolean isNullAllowed)
      throws UnsupportedOperationException
    {
        // Java requires the super call before the throw. The constructor never completes, whatever
        // isNullAllowed holds, like every constructor here that takes a nullability flag.
        super(columnName);
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated - all key columns are non-nullable
     * @param columnName
     * @param type
     * @param isNullAllowed
     */
    public DBTableKeyColumn(String columnName, int type, boolean isNullAllowed)
      throws UnsupportedOperationException
    {
        super(columnName);
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a non-nullable table column with the name and
     * control file options given.
     *
     * @param name the name for the table column
     * @param controlFileOptions the control file options for the table column
     */
    public DBTableKeyColumn(String name, String controlFileOptions)
    {
        // No type is given, so the type stays Types.NULL.
        super(name, false, controlFileOptions);
    }

    /**
     * Creates a non-nullable table column with the name, type and
     * control file options given.
     *
     * @param name the name for the table column
     * @param type the type of the table column
     * @param controlFileOptions the control file options for the table column
     */
    public DBTableKeyColumn(String name, int type, String controlFileOptions)
    {
        super(name, type, false, controlFileOptions);
    }

    /**
     * @deprecated - all key columns are non-nullable
     * @param columnName
     * @param isNullAllowed
     * @param controlFileOptions
     */
    public DBTableKeyColumn(String columnName, boolean isNullAllowed, String controlFileOptions)
      throws UnsupportedOperationException
    {
        super(columnName);
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated - all key columns are non-nullable
     * @param name
     * @param type
     * @param isNullAllowed
     * @param controlFileOptions
     */
    public DBTableKeyColumn(String name, int type, boolean isNullAllowed, String controlFileOptions)
      throws UnsupportedOperationException
    {
        super(name);
        throw new UnsupportedOperationException();
    }
}
