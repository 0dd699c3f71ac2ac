package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The class <code>PreparedStatement</code> wraps the java.sql.PreparedStatement to allow a more
 * convenient handling of prepared statements for JDBC batches
 */
public abstract class PreparedStatement {

    private java.sql.PreparedStatement preparedStatement;

    private String statement;

    /**
     * Number of rows added since the last executeBatch that actually ran. The finally block there
     * resets it to 0.
     */
    private int batchSize;

    private int maxBatchSize;

    private boolean recordStatements = false;

    private StatementLogFormat statementLogFormat = null;

    /**
     * Holds one slot per '?' in the statement. JDBC index i lands in slot i-1, and "?" marks a
     * parameter not set since the last addBatch or execute.
     */
    private String[] logParameters;

    private StringBuffer statementLogBuffer = null;

    private static final int LOGBUFFERSIZE = 8192;

    private ImpexLogger logger;

    /**
     * Constructor
     * 
     * @param maxBatchSize The batch size for the statement that are generated on the bases of this
     *        prepared statement.
     */
    public PreparedStatement(int maxBatchSize) {
        batchSize = 0;
        this.maxBatchSize = maxBatchSize;
    }

    /**
     * Subclass constructors must call this before any setter or recordSQLStatements. Both depend
     * on the JDBC statement and the SQL text stored here.
     */
    protected void prepareStatement(Connection con, String statement) throws SQLException {
        preparedStatement = con.prepareStatement(statement);
        this.statement = statement;
    }

    /**
     * Returns the prepared statement (java.sql.prepared statement)
     * 
     * @return java.sql.PreparedStatement
     */
    protected java.sql.PreparedStatement getPreparedStatement() {
        return preparedStatement;
    }

    /**
     * Stores the string parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setString(int index, String parameter) throws SQLException {
        // A null is skipped rather than bound. JDBC keeps parameter values between rows, so the
        // value from the previous row stays in place; setNull is the way to bind SQL NULL.
        if (parameter != null) {
            try {
                preparedStatement.setString(index, parameter);
            } catch (SQLException e) {
                logParameterError("String", index);
                throw e;
            }
            // Strings appear in single quotes only in the recorded log. The bound value is the raw
            // string.
            if (recordStatements)
                setLogParameter(index, new StringBuffer(parameter.length() + 2).append('\'').append(parameter).append('\'').toString());
        }
    }

    /**
     * Stores the BigDecimal parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setBigDecimal(int index, BigDecimal parameter) throws SQLException {
        if (parameter != null) {
            try {
                preparedStatement.setBigDecimal(index, parameter);
            } catch (SQLException e) {
                logParameterError("BigDecimal", index);
                throw e;
            }
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the timestamp parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setTimestamp(int index, Timestamp parameter) throws SQLException {
        if (parameter != null) {
            try {
                preparedStatement.setTimestamp(index, parameter);
            } catch (SQLException e) {
                logParameterError("Timestamp", index);
                throw e;
            }
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the timestamp parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setTimestamp(int index, Timestamp parameter, Calendar calendar) throws SQLException {
        if (parameter != null) {
            try {
                preparedStatement.setTimestamp(index, parameter, calendar);
            } catch (SQLException e) {
                logParameterError("Timestamp", index);
                throw e;
            }
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the date parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setDate(int index, Date parameter) throws SQLException {
        if (parameter != null) {
            try {
                preparedStatement.setDate(index, parameter);
            } catch (SQLException e) {
                logParameterError("Date", index);
                throw e;
            }
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the integer parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setInt(int index, int parameter) throws SQLException {
        try {
            preparedStatement.setInt(index, parameter);
        } catch (SQLException e) {
            logParameterError("int", index);
            throw e;
        }
        if (recordStatements)
            setLogParameter(index, String.valueOf(parameter));
    }

    /**
     * Stores the integer parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setInt(int index, Integer parameter) throws SQLException {
        if (parameter != null) {
            // The primitive overload already records the value, and the second recording writes
            // the same text.
            setInt(index, parameter.intValue());
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the double parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setDouble(int index, double parameter) throws SQLException {
        try {
            preparedStatement.setDouble(index, parameter);
        } catch (SQLException e) {
            logParameterError("double", index);
            throw e;
        }
        if (recordStatements)
            setLogParameter(index, String.valueOf(parameter));
    }

    /**
     * Stores the double parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setDouble(int index, Double parameter) throws SQLException {
        if (parameter != null) {
            setDouble(index, parameter.doubleValue());
            if (recordStatements)
                setLogParameter(index, parameter.toString());
        }
    }

    /**
     * Stores the boolean parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setBoolean(int index, boolean parameter) throws SQLException {
        // Booleans are stored as integers, 1 for true and 0 for false, in both the database and
        // the log.
        setInt(index, parameter == true ? 1 : 0);
        if (recordStatements)
            setLogParameter(index, parameter == true ? "1" : "0");
    }

    /**
     * Stores the boolean parameter on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setBoolean(int index, Boolean parameter) throws SQLException {
        if (parameter != null) {
            setInt(index, parameter.booleanValue() == true ? 1 : 0);
            if (recordStatements)
                setLogParameter(index, parameter.booleanValue() == true ? "1" : "0");
        }
    }

    /**
     * Sets a NULL value on the position specified by index.
     * 
     * @param index The position of the parameter.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setNull(int index, int type) throws SQLException {
        try {
            preparedStatement.setNull(index, type);
        } catch (SQLException e) {
            // The logger is optional here. A failure is rethrown whether or not it was logged.
            if (logger != null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SettingParameterNullError", String.valueOf(index), statement); //$NON-NLS-1$
            }
            throw e;
        }
        if (recordStatements)
            setLogParameter(index, "null"); //$NON-NLS-1$
    }

    /**
     * This method adds the prepared statement to the batch statement.
     * 
     * @throws SQLException If an error occurs during adding the statement to the currently used
     *         batch.
     */
    public void addBatch() throws SQLException {
        // The row is written to the log before the JDBC add, so a failing row is still in the
        // dump. The slots are then reset so the next row starts with all "?".
        if (recordStatements) {
            appendStatementToLog();
            clearLogParameters();
        }
        try {
            preparedStatement.addBatch();
            batchSize++;
        } catch (SQLException e) {
            if (recordStatements && logger != null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.AddingBatchError", e.getMessage()); //$NON-NLS-1$
                // Passing true hands over the buffer and starts an empty one, so each dump holds
                // only statements not dumped before.
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.DumpingStatements", getRecordedSQLStatements(true)); //$NON-NLS-1$
            }
            throw e;
        }
    }

    /**
     * This method executes the batch statement if the max. batch size is reached.
     * 
     * @throws SQLException If an error occurs during execution of the statement.
     */
    public void executeBatch() throws SQLException {
        executeBatch(false /* execute only when the max. batchsize is reached */
        );
    }

    /**
     * This method executes a single statement immediately.
     * 
     * @throws SQLException If an error occurs during execution of the statement.
     */
    public void execute() throws SQLException {
        // This does not touch batchSize, so rows already added to a batch stay pending.
        if (recordStatements) {
            appendStatementToLog();
            clearLogParameters();
        }
        try {
            preparedStatement.execute();
        } catch (SQLException e) {
            if (recordStatements && logger != null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ExecutingSingleStatementError", e.getMessage()); //$NON-NLS-1$
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.DumpingStatements", getRecordedSQLStatements(true)); //$NON-NLS-1$
            }
            throw e;
        }
    }

    /**
     * This method executes the batch statement if the |forced| flag is set or the max. batch size
     * is reached.
     * 
     * @throws SQLException If an error occurs during execution of the statement.
     */
    public void executeBatch(boolean forced) throws SQLException {
        // Runs only if rows are pending and either the limit is reached or the call is forced.
        // With maxBatchSize 100, rows 1 to 99 wait and the 100th add triggers execution. With 1 or
        // less, every call runs. A final partial batch needs executeBatch(true).
        if (batchSize > 0 && (batchSize >= maxBatchSize || forced == true)) {

            try {
                preparedStatement.executeBatch();
            } catch (SQLException e) {
                if (recordStatements && logger != null) {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ExecutingBatchError", e.getMessage()); //$NON-NLS-1$
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.DumpingStatements", getRecordedSQLStatements(true)); //$NON-NLS-1$
                }
                throw e;
            } finally {
                // The batch and its counter are cleared even when execution fails. Failed rows are
                // dropped and never resent with the next batch.
                preparedStatement.clearBatch();
                batchSize = 0;
            }
        }
    }

    /**
     * Clears the current parameter values of the statement.
     * 
     * @throws SQLException If an error occurs during clearing the parameters.
     */
    public void clearParameters() throws SQLException {
        // Only the JDBC parameters are cleared here. Recorded log slots keep their values until
        // the next addBatch or execute.
        preparedStatement.clearParameters();
    }

    /**
     * Closes the statement and free resources.
     * 
     * @throws SQLException If an error occurs during closing the statement.
     */
    public void close() throws SQLException {
        preparedStatement.close();
    }

    /**
     * Must be called after prepareStatement, because enabling parses the stored SQL to size the
     * log slots. Disabling discards everything recorded so far.
     */
    public void recordSQLStatements(boolean recordStatements, ImpexLogger logger) {
        this.recordStatements = recordStatements;
        this.logger = logger;
        if (recordStatements == true)
            createLogObjects();
        else
            destroyLogObjects();
    }

    private void createLogObjects() {
        statementLogFormat = new StatementLogFormat(statement);
        logParameters = new String[statementLogFormat.getNumParameters()];
        statementLogBuffer = new StringBuffer(LOGBUFFERSIZE);
        clearLogParameters();
        if (logger != null)
            logger.logMessage(ImpexLogger.LOG_VERBOSE, "core.impex.StatementRecordPropertyDebug", //$NON-NLS-1$
                            statementLogFormat.toString(), statement, String.valueOf(statementLogFormat.getNumParameters()));
    }

    private void destroyLogObjects() {
        statementLogFormat = null;
        logParameters = null;
        statementLogBuffer = null;
    }

    private void clearLogParameters() {
        if (logParameters != null) {
            int l = logParameters.length;
            for (int i = 0; i < l; i++)
                logParameters[i] = "?"; //$NON-NLS-1$
        }
    }

    /**
     * If nothing was ever recorded, an empty buffer is created, kept and returned. With
     * truncateBuffer the returned buffer is detached, and recording continues in a new one of the
     * same capacity.
     */
    public StringBuffer getRecordedSQLStatements(boolean truncateBuffer) {
        if (statementLogBuffer != null) {
            StringBuffer res = statementLogBuffer;
            if (truncateBuffer)
                statementLogBuffer = new StringBuffer(res.length());
            return res;
        } else {
            statementLogBuffer = new StringBuffer();
            return statementLogBuffer;
        }
    }

    private void appendStatementToLog() {
        if (recordStatements) {
            statementLogFormat.format(logParameters, statementLogBuffer);
            statementLogBuffer.append(Constants.LINESEPARATOR);
        }
    }

    private void logParameterError(String paramTypeName, int index) {
        if (logger != null)
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SettingParameterError", paramTypeName, statement, String.valueOf(index)); //$NON-NLS-1$
    }

    /**
     * An index beyond the number of '?' markers is only logged. The JDBC parameter has already
     * been set at this point.
     */
    private void setLogParameter(int index, String object) {
        try {
            logParameters[index - 1] = object;
        } catch (ArrayIndexOutOfBoundsException e) {
            if (logger != null)
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalParameterIndexError", String.valueOf(index), statement); //$NON-NLS-1$
        }
    }

    /**
     * debug routine
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return statement;
    }

    /**
     * Helper class for fast formatting of recorded statments
     */
    private static class StatementLogFormat {

        private List tokens;

        private int numParameters;

        private String statement;

        /**
         * Creates a new StatementLogFormat
         * 
         * @param statement
         */
        StatementLogFormat(String statement) {
            this.statement = statement;
            tokens = new ArrayList(50);
            numParameters = 0;
            int statementLength = statement.length();
            // Each '?' ends a token. Text after the last '?', if there is any, becomes one more
            // token. The token count is therefore numParameters or numParameters + 1.
            for (int position = 0; position < statementLength;) {
                int idx = statement.indexOf('?', position);
                if (idx != -1) {
                    tokens.add(statement.substring(position, idx));
                    position = idx + 1;
                    numParameters++;
                } else {
                    tokens.add(statement.substring(position));
                    position = statementLength;
                }
            }
        }

        public void format(String[] arguments, StringBuffer buffer) {
            int numArgs = arguments.length;
            // If the argument count does not match, the unformatted SQL is appended rather than
            // risking a wrong index.
            if (numArgs != numParameters) {
                buffer.append(statement);
            } else {
                int l = tokens.size();
                for (int i = 0; i < l; i++) {
                    buffer.append(tokens.get(i));
                    // The guard skips an argument after the trailing token. For "a=? and b=?" plus
                    // "p0", "p1" the output is "a=p0 and b=p1".
                    if (i < numParameters)
                        buffer.append(arguments[i]);
                }
            }
        }

        public int getNumParameters() {
            return numParameters;
        }

        public String toString() {
            // Placeholders p0, p1 and so on show where each argument would go. This is used for
            // the debug message when recording is switched on.
            String[] args = new String[numParameters];
            for (int i = 0; i < numParameters; i++)
                args[i] = "p" + i; //$NON-NLS-1$
            StringBuffer buffer = new StringBuffer(256);
            format(args, buffer);
            return buffer.toString();
        }
    }

}
