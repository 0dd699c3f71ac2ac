/*
 * Runs the index DDL scripts of a cartridge through the inherited script handling, rewriting each
 * line as it is copied. Two placeholders are replaced: "&index_tablespace" with the property
 * cyrinor.jdbc.tablespaces.index, or an empty string if it is unset, and "&recreate_indexes" with
 * "1" or "0" from recreateIndexes. prepareORMClasses() looks for one ".dbindex.<dialect>.ddl"
 * script per ORM class and processes only those found on the classpath.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * <p>
 * Database Indexes Preparer.
 * <p>
 *
 */
public class DatabaseIndexesPreparer extends SQLScriptPreparer {

    /**
     * Global flag that determines whether the indexes should be recreated or not.
     */
    protected boolean recreateIndexes = true;

    @Override
    public boolean prepare() {
        // Set before delegating, so the inherited script run sees the flag.
        enableLogging = true;
        return super.prepare();
    }

    @Override
    protected void copySQLFileContent(BufferedInputStream in, BufferedOutputStream out) throws IOException {
        BufferedReader sqlIn = new BufferedReader(new InputStreamReader(in));
        PrintWriter sqlOut = new PrintWriter(out);
        // The property is read once per copied file, so every line of the file gets the same
        // tablespace.
        String idxTableSpace = PropertyMgr.getInstance().getProperty("cyrinor.jdbc.tablespaces.index", "");
        String line = null;
        while ((line = sqlIn.readLine()) != null) {
            // replaceAll treats its second argument as a regex replacement, so a '$' or backslash
            // in the property value has special meaning.
            line = line.replaceAll("&index_tablespace", idxTableSpace);
            // With recreateIndexes true, a line containing "&recreate_indexes" gets "1" in its
            // place.
            line = line.replaceAll("&recreate_indexes", recreateIndexes ? "1" : "0");
            sqlOut.println(line);
        }
        // Pushes the buffered text into out without closing it; the streams remain open for their
        // owner.
        sqlOut.flush();
    }

    @Override
    public boolean isDDL() {
        return true;
    }

    /**
     * Processes the index scripts of all ORM classes of the cartridge that have one.
     * @return true by success, otherwise false
     */
    public boolean prepareORMClasses() {
        // A missing script is skipped without error, but a script that fails makes the whole
        // result false while the remaining classes are still processed.
        boolean result = true;
        for (String ormClassName : getCartridge().getORMClasses()) {

            String resolvedFileName = resolveFileName(getIndexFileName(ormClassName));

            // check first if resolved file exists
            if (null == getClass().getClassLoader().getResource(resolvedFileName)) {
                continue;
            }

            if (!process(getIndexFileName(ormClassName))) {
                result = false;
            }
        }
        return result;
    }

    protected String getIndexFileName(String ormClassName) {
        // Example: "com.x.Foo" with dialect "oracle" becomes "com/x/Foo.dbindex.oracle.ddl".
        return ormClassName.replace('.', '/') + ".dbindex." + getSQLDialectPathPart() + ".ddl";
    }
    
    @Override
    protected boolean isScriptFileRequired() {
    	return false;
    }
}
