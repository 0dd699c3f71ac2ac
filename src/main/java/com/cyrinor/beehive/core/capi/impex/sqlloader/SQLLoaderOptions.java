package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.DBTable;

/**
 * This class represents the options configuration for a SQLLoader table target.
 */
@Deprecated
public class SQLLoaderOptions
{
    // Whether the direct load mode is used; false by default.
    private boolean directLoad = false;

    // The bind size in megabytes; values below 1 are raised to 1.
    private int bindSize = SQLLDRConstants.BIND_SIZE;

    /**
     * Default constructor: Initializes the loader options to the default settings.
     */
    public SQLLoaderOptions()
    {
    }

    /**
     * Constructor: Initializes the loader options to the given settings.
     *
     * @param loadDirect
     *            if <code>true</code> indicates the direct load mode
     */
    public SQLLoaderOptions(boolean loadDirect)
    {
        this.directLoad = loadDirect;
    }

    /**
     * Constructor: Initializes the loader options to the given settings.
     *
     * @param loadDirect
     *            if <code>true</code> indicates the direct load mode
     * @param bindSize
     *            the bind size value
     */
    public SQLLoaderOptions(boolean loadDirect, int bindSize)
    {
        this.directLoad = loadDirect;
        if(bindSize < 1)
        {
            // Bind sizes below 1 MB are raised to 1 MB, so getBindSize returns at least 1048576.
            bindSize = 1;
        }
        this.bindSize = bindSize;
    }

    /**
     * This method returns the selected BindSize in byte.
     *
     * @return the actual bindSize in bytes to be used.
     */
    public int getBindSize()
    {
        // Converts megabytes to bytes, so the default of 9 gives 9437184. The product fits an int
        // only for values up to 2047.
        return (bindSize * 1024 * 1024);
    }

    /**
     * This method returns the use of direct load mode.
     *
     * @return <code>true</code> if direct load mode is used
     */
    public boolean loadDirect()
    {
        return this.directLoad;
    }

    /**
     * Returns a string which represents the options for a data preservation operation. This string is built from a
     * barebone string, which is adjusted according to the currently chosen direct load mode.
     *
     * @param table the table whose column count determines the number of rows
     * @return String represents the options
     */

    public String toLoaderOptions(DBTable table)
    {
        StringBuffer options = new StringBuffer(100);
        if(directLoad)
        {
            // Inside this branch directLoad is true, so the result is always OPTIONS(direct=true).
            options.append("OPTIONS(").append(SQLLDRConstants.OPTION_DIRECTMODE).append(directLoad
                            ? "true"
                            : "false").append(")");
        }
        else
        {
            // Example: 9437184 bytes over 10 columns gives 9437184 / 2570 = 3672 rows. A table
            // with zero columns throws ArithmeticException.
            int rows = getBindSize() / (table.getNumColumns() * 257);
            // With those numbers the result is
            // OPTIONS(rows=3672,readsize=9437184,bindsize=9437184,direct=false).
            options.append("OPTIONS(rows=").append(rows).append(",readsize=").append(getBindSize()).append(",bindsize=")
                            .append(getBindSize()).append(",").append(SQLLDRConstants.OPTION_DIRECTMODE).append(
                                            directLoad ? "true" : "false").append(")");
        }
        return options.toString();
    }
}
