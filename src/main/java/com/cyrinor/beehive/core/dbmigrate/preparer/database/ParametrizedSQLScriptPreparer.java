package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Extended ETF standard SQLScriptPreparer, which always enables logging. In the migrate method
 * breakOnError is set to "true" as well. Every occurrence of "&amp;paramN" in the script is replaced
 * with the N-th parameter following the script name.
 */
public class ParametrizedSQLScriptPreparer extends SQLScriptPreparer
{

    protected List<String> params;

    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#checkParameters()}
     */
    public boolean checkParameters()
    {
        int paramsNumber = getNumberOfParameters();
        // params.get(0) holds parameter 1, so "&param1" maps to the first argument after the
        // script name. With only a script name the list is empty and lines pass unchanged.
        params = new ArrayList<String>(paramsNumber);
        for (int i = 1; i < paramsNumber; i++)
        {
            params.add(getParameter(i));
        }

        return super.checkParameters();
    }

    /**
     * see interface documentation
     */
    public boolean prepare()
    {
        // Logging is forced on regardless of what checkParameters or the superclass set.
        enableLogging = true;

        return super.prepare();
    }

    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        // Migration always stops on the first error.
        breakOnError = true;
        enableLogging = true;

        return prepare();
    }

    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#copySQLFileContent(BufferedInputStream, BufferedOutputStream)}
     */
    @Override
    protected void copySQLFileContent(BufferedInputStream in, BufferedOutputStream out) throws IOException
    {
        BufferedReader sqlIn = new BufferedReader(new InputStreamReader(in));
        PrintWriter sqlOut = new PrintWriter(out);

        String line = null;
        while ((line = sqlIn.readLine()) != null)
        {
            // highest index first, so that "&param1" does not match inside "&param10"
            for (int i = params.size(); i > 0; i--)
            {
                // replace takes the name and the value literally, so "$" and "\" in a parameter
                // stay as they are.
                line = line.replace("&param" + i, params.get(i - 1));
            }

            // println writes the platform line separator, so line endings of the script may
            // change.
            sqlOut.println(line);
        }

        sqlOut.flush();
    }

    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#isScriptFileRequired()}
     */
    protected boolean isScriptFileRequired()
    {
        return false;
    }
}
