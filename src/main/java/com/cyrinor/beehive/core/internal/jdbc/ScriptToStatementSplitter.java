package com.cyrinor.beehive.core.internal.jdbc;

import java.io.File;
import java.sql.SQLException;
import java.util.function.Consumer;

/**
 * This is the interface for a script file splitter. It provides methods to split
 * a non-formatted (script) file to single executable statements.
 */
public interface ScriptToStatementSplitter
{
    /**
     * This method could split a script to each single statement and pass it to
     * the consumer.
     *
     * @param scriptFile the script file
     * @param scriptContent the content of the pre-filtered script file
     * @param statementConsumer the consumer for the split statements
     * @param namespaces the namespaces to filter
     * @throws SQLException if splitting or passing on a statement fails
     */
    void split(File scriptFile, CharSequence scriptContent, Consumer<String> statementConsumer, String... namespaces) throws SQLException;
}
