package com.cyrinor.beehive.core.internal.jdbc;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import javax.inject.Inject;

/**
 * DBScriptReader allows to read the content of database scripts.
 */
public class DBScriptReader
{
    /**
     * Current datasource manager.
     */
    @Inject
    protected JDBCDataSourceMgr dataSrcMgr;

    /**
     * Retrieve the content of the script with the provided name.
     *
     * @param parentDir the parent directory
     * @param fileName a filename
     * @return the content of the script with the provided name
     * @throws IOException on error
     */
    public String getScriptContent(File parentDir, String fileName) throws IOException
    {
        // Any dot counts, also in a directory part: "init" becomes "init.sql", but "v1.2/init"
        // stays unchanged.
        if ( -1 == fileName.indexOf('.'))
        {
        	fileName += ".sql";
        }

        //first, try to load from class-path
        URL fileResource = this.getClass().getClassLoader().getResource(fileName);
        if(null != fileResource)
        {
            return Resources.asByteSource(fileResource).asCharSource(Charsets.UTF_8).read();
        }

        // allow generic scripts within subdirectories
        String sqlDialect = getSQLDialectPathPart();
        // E.g. "dbinit/create.sql" with dialect "oracle" gives "dbinit/oracle/create.sql".
        String[] path = fileName.split("/");
        StringBuilder dialectFileName = new StringBuilder();
        for(int i = 0; i < path.length - 1; i++)
        {
            dialectFileName.append(path[i]);
            dialectFileName.append('/');
        }
        // append dialect directory
        dialectFileName.append(sqlDialect + '/');
        // append file name itself
        dialectFileName.append(path[path.length - 1]);

        //finally, try to load from class-path with subdirectory path
        fileResource = this.getClass().getClassLoader().getResource(dialectFileName.toString());
        if(null != fileResource)
        {
            return Resources.asByteSource(fileResource).asCharSource(Charsets.UTF_8).read();
        }

        File f = null;
        // Search order: parentDir/fileName, then its parent directory, then
        // parentDir/dialect/fileName.
        if (null != parentDir)
        {
        	   f =  new File(parentDir, fileName);
            if (!f.isFile())
            {
                if (null != parentDir.getParentFile())
                {
                	f = new File(parentDir.getParentFile(),fileName);
                }
            }
            if (!f.isFile())
            {
                f =   new File(new File(parentDir, getSQLDialectPathPart()), fileName);
            }
        }
        // check the plain file name, then the dialect directory
        else
        {
            // With parentDir null, the name resolves against the working directory.
            f = new File(parentDir, fileName);
            if (!f.isFile())
            {
            	 f = new File (getSQLDialectPathPart() + '/' + fileName);
            }
        }
        // read the file if one was found
        if ( null != f && f.isFile())
        {
        	// Read as UTF-8, the same charset as the class-path lookups.
        	return new String(Files.readAllBytes(f.toPath()), Charsets.UTF_8);
        }
        // we are still lost
        throw new IOException("Cannot find " + fileName);
    }

    protected String getSQLDialectPathPart()
    {
        // The dialect is lower-cased to form the directory name; dataSrcMgr must have been
        // injected.
        return dataSrcMgr.getSqlDialect().toLowerCase();
    }
}
