/*
 * Creates database views from SQL files listed in a dbview.properties resource under the given
 * location. process reads that list through the system class loader line by line, skips lines
 * starting with # or ;, and passes each resolved path to createView. createView reads the file
 * from the file system and sends its whole text to the given data source as one non-select
 * statement. A failing view is only logged, so process reports success whenever the list itself
 * could be read.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 *
 * Supports creates new VIEW's
 *
 */
public class DatabaseViewPreparer extends DatabasePreparer
{
    @Override
    protected boolean process(String aDataSourceID, final String fileLocation)
    {
        boolean result = false;
        Logger.debug(this,"File: {}", fileLocation);
        Logger.debug(this,"this: {}", this);
        Logger.debug(this,"Class: {}", getClass());

        // The list name goes through resolveFileName, the same as each view file path below.
        String f = resolveFileName(fileLocation + "/dbview.properties");

        try
        {
            InputStream in = ClassLoader.getSystemResourceAsStream(f);
            // A missing list becomes an IOException, so the catch below logs it and process
            // returns false.
            if (in == null)
            {
                throw new IOException("Resource not found: " + f);
            }
            LineNumberReader reader = new LineNumberReader(new InputStreamReader(in));
            String viewFile = null;

            while ((viewFile = reader.readLine()) != null)
            {
                viewFile = viewFile.trim();
                Logger.debug(this,viewFile);

                //skip comment
                if (viewFile.startsWith("#") || viewFile.startsWith(";"))
                {
                    continue;
                }

                // Each path is built relative to fileLocation, e.g. location "db" and line
                // "v_a.sql" give "db/v_a.sql" before resolution.
                if (createView(aDataSourceID, resolveFileName(fileLocation + "/" + viewFile)))
                {
                    Logger.debug(this,"Process view file {}...done", viewFile);
                }
                else
                {
                    Logger.debug(this,"Process view file {}...error", viewFile);
                }
            }
            reader.close();
            // Reached only after every line was handled; createView failures do not change this.
            result = true;
        }
        catch (IOException ex)
        {
            Logger.error(this,"[core] Exception", ex);
        }

        return result;
    }

    protected boolean createView(String aDataSourceID, String viewFile)
    {
        boolean result = false;
        if (viewFile != null && viewFile.length() > 0)
        {
            try
            {
                File f = new File(viewFile);

                // A path that does not exist leaves result false without any error log.
                if (f.exists())
                {
                    LineNumberReader reader = new LineNumberReader(new FileReader(f));
                    StringBuffer sql = new StringBuffer();
                    String line = null;

                    while ((line = reader.readLine()) != null)
                    {
                        // Lines are rejoined with newlines and the whole file is sent in a single
                        // call.
                        sql.append(line).append("\n");
                    }
                    result = JDBCUtils.sendNonSelectSQLThroughJDBC(sql.toString(), aDataSourceID);
                    reader.close();
                }
            }
            catch (Exception ex)
            {
                // Any exception, including one from the JDBC call, is logged and yields false.
                Logger.error(this,"[core] Exception", ex);
            }
        }

        return result;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#isDDL()
     */
    @Override
    public boolean isDDL()
    {
        return true;
    }
}
