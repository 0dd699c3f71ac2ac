package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.search.sql.SQLUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Supports the execution of stored procedures. 
 */
public class ExecuteStoredProcedure extends Pipelet
{
    /** Configuration key of the stored procedure name */
    private static final String STORED_PROCEDURE = "StoredProcedure";

    /** Configuration key of the parameter string */
    private static final String STORED_PROCEDURE_PARAMETERS = "Parameters";

    /** Configuration key of the parameter definition */
    private static final String STORED_PROCEDURE_PARAMETER_DEFINITION = "ParameterDefinition";

    /** Configuration key of the null parameter handling */
    private static final String STORED_PROCEDURE_PARAMETER_NULL_HANDLING = "AllowNullParameter";

    private static final String STRING_PARAMETER = "string";
    private static final String NUMBER_PARAMETER = "number";
    private static final String DATE_PARAMETER = "date";

    private static final int STRING_TYPE = 0;
    private static final int NUMBER_TYPE = 1;
    private static final int DATE_TYPE = 2;

    /**
     * The definition format is "name=type;name=type", for example
     * "SiteID=string;Count=number;Start=date".
     */
    private static final String PARAMETER_DEFINITION_DELIMITER = ";";
    private static final char PARAMETER_TYPE_DELIMITER = '=';

    private String procedure = null;
    private String configuredParameterString = null;
    /**
     * Any configured value other than "true", ignoring case, sets this to false. An absent key
     * keeps true.
     */
    private boolean allowNullParameter = true;
    private List parameterDefinitions;

    /**
     * Initialize the stored procedure.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws PipelineInitializationException in case of pipelet initialization errors.
     * @throws SystemException in case of internal system errors.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // The name is validated first, so a missing procedure name fails before the definition is
        // parsed.
        initStoredProcedureName();
        initParameterDefinition();
        initParameterString();
        initAllowNullParameter();

    }

    /**
     * Configuration parameter <em>StoredProcedure</em>: Name of the stored 
     * procedure to be invoked.
     * @throws PipelineInitializationException if the parameter is illegal.
     */
    protected void initStoredProcedureName() throws PipelineInitializationException
    {
        procedure = (String) getConfiguration().get(STORED_PROCEDURE);
        if (procedure != null)
        {
            // Trimmed before the check, so a whitespace-only name is rejected as well.
            procedure = procedure.trim();
        }
        if (procedure == null || procedure.length() == 0)
        {
            throw new PipelineInitializationException("Illegal stored procedure name.");
        }
    }

    protected String getStoredProcedureName()
    {
        return procedure;
    }

    protected void initParameterDefinition() throws PipelineInitializationException
    {
        String parameterDefinition = (String)getConfiguration().get(STORED_PROCEDURE_PARAMETER_DEFINITION);

        if (parameterDefinition != null)
        {
            // Without a definition the field stays null, and execute() falls back to the literal
            // parameter string.
            this.parameterDefinitions = getParameterDefinitionFromString(parameterDefinition);
        }
    }

    protected List getParameterDefinitions()
    {
        return parameterDefinitions;
    }

    protected void initParameterString()
    {
        configuredParameterString = (String) getConfiguration().get(STORED_PROCEDURE_PARAMETERS);
        if (configuredParameterString == null)
        {
            // An unset parameter string becomes empty, so the no-bind call renders as "proc()".
            configuredParameterString = "";
        }
    }

    protected String getParameterString()
    {
        return configuredParameterString;
    }

    protected void initAllowNullParameter()
    {
        String allowNull = (String) getConfiguration().get(STORED_PROCEDURE_PARAMETER_NULL_HANDLING);

        if (allowNull != null)
        {
            allowNullParameter = Boolean.valueOf(allowNull).booleanValue();
        }
    }

    protected boolean allowNullParameter()
    {
        return allowNullParameter;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        String procedureCall = null;
        Object[] bindValues = null;

        try
        {
            // With definitions, values come from the dictionary as bind values. Otherwise the
            // configured string is placed verbatim into the call text.
            if (existsParameterDefinition())
            {
                bindValues = createParameterObjectArrayFromDictionary(pipelineDictionary);
                // null means a required dictionary value was missing. The procedure is then not
                // called and 2 is returned.
                if (bindValues == null || bindValues.length == 0)
                {
                    return 2;
                }
                procedureCall = createProcedureCallForBinds();
            }
            else
            {
                procedureCall = createProcedureCallNoBinds(configuredParameterString);
            }

            executeStoredProcedure(procedureCall, bindValues);

            return 1;
        }
        catch (SQLException e)
        {
            // Only SQLException is mapped to 2. Conversion errors from convert2BindValue, such as
            // ClassCastException or NumberFormatException, propagate.
            Logger.error(this, "Executing stored procedure failed, procedure: " + procedureCall + " binds: " + Arrays.toString(bindValues), e);
            return 2;
        }
    }

    /**
     * Executes a stored procedure.
     * @deprecated use {@link #executeStoredProcedure(String, Object[])}
     * @param command command to be invoked.
     * @throws StoredProcedureExecutionException thrown by all database exceptions 
     */
    @Deprecated
    protected void executeStoredProcedure(String command) throws StoredProcedureExecutionException
    {
        try
        {
            executeStoredProcedure(command, null);
        }
        catch (SQLException ex)
        {
            throw new StoredProcedureExecutionException(ex);
        }
    }

    /**
     * Executes a stored procedure.
     * @param procedureCall command to be invoked.
     * @param bindValues the bindValues to use
     * @throws SQLException thrown by all database exceptions 
     */
    protected void executeStoredProcedure(String procedureCall, Object[] bindValues) throws SQLException
    {
        // try-with-resources closes the connection on every path, including when the failure
        // reason is thrown.
        try (Connection con = JDBCUtils.getCartridgeConnection("core"))
        {
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, procedureCall, bindValues);
            
            // log results or exceptions
            if (!result.isSuccess())
            {
                // Throwing here skips the commit below, so nothing from a failed call is committed
                // on this connection.
                throw result.getReason();
            }
            
            result.log(LogScope.DEBUG, "jdbc", "core.StdInfo1");
       
            // The commit happens only after a successful call and the debug logging of the DBMS
            // output.
            con.commit();
        }
    }

    /**
     * Creates the executable procedure by joining the procedure name
     * with the parameter string.
     * @deprecated
     * @param commandBuffer the string buffer to use for storing the created command
     * @param parameterString the concatenated parameter values
     */
    @Deprecated
    protected void createSQLStatement(
            StringBuffer commandBuffer,
            String parameterString)
    {
        commandBuffer.append(getStoredProcedureName()).
        append('(').
        append(parameterString).
        append(')');
    }

    /**
     * Creates the executable procedure by joining the procedure name
     * with the parameter string.
     * @param parameterString the concatenated parameter values
     * @return the procedure call
     */
    private String createProcedureCallNoBinds(String parameterString)
    {
        return getStoredProcedureName() + '(' + parameterString + ')';
    }

    protected String createProcedureCallForBinds()
    {
        String comma = "";
        StringBuffer procedureCallBuffer = new StringBuffer(getStoredProcedureName());

        procedureCallBuffer.append('(');

        // Build the parameter string.
        int l = parameterDefinitions.size();
        // Example: three definitions give "proc(?,?,?)". Placeholder count and order must match
        // the bind array.
        for (int i = 0; i < l; i++)
        {
            procedureCallBuffer.append(comma);
            procedureCallBuffer.append('?');

            // no comma before first element
            comma = ",";
        }

        procedureCallBuffer.append(')');

        return procedureCallBuffer.toString();
    }
    
    /**
     * will read the parameter values from the incoming pipeline dictionary according to the
     * list of expected parameters, will return null if a value could not be read  
     * 
     * @param dictionary
     *            the incoming pipeline dictionary
     * @return an array with the parameter values for later binding to the procedure
     */
    private Object[] createParameterObjectArrayFromDictionary(PipelineDictionary dictionary)
    {
        // Array index i corresponds to definition i, which is the i-th placeholder built by
        // createProcedureCallForBinds.
        Object[] parameterObjectArray = new Object[parameterDefinitions.size()];

        // Build the parameter string.
        int l = parameterDefinitions.size();
        for (int i = 0; i < l; i++)
        {
            SPParameter spp = getParameterDefinition(i);

            // Get the actual parameter value from the dictionary.
            Object parameter = dictionary.get(spp.name);

            // Check for NULL parameter.
            if (parameter == null)
            {
                // When nulls are allowed, a missing key binds SQL null at that position rather
                // than aborting.
                if (!allowNullParameter())
                {
                    // Return an error and log the exception.
                    Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Parameter '"
                                    + spp.name + "' not found in dictionary.");
                    return null;
                }
                else
                {
                    parameterObjectArray[i] = null;
                }
            }
            else
            {
                parameterObjectArray[i] = convert2BindValue(parameter, spp);
            }
        }

        return parameterObjectArray;
    }

    /**
     * Checks whether parameter definitions are configured.
     * 
     * @return true if there are parameter definitions, false otherwise
     */
    private boolean existsParameterDefinition()
    {
        return (parameterDefinitions != null && parameterDefinitions.size() > 0);
    }

    /**
     * Converts the parameter to a passable SQL parameter by considering
     * the appropriate type.
     * @deprecated use {@link #convert2BindValue(Object, com.cyrinor.beehive.core.pipelet.database.ExecuteStoredProcedure.SPParameter)}
     * @param parameter the actual parameter
     * @param parameterDefinition the parameter definition
     * @return the converted parameter
     */
    @Deprecated
    protected String convertToStoredProcedureParameter(Object parameter, SPParameter parameterDefinition)
    {
        // The legacy text path: string values are quoted through SQLUtil.convString. A permitted
        // null becomes the literal text "null".
        String parameterString = null;
        if (parameter == null)
        {
            if (!allowNullParameter())
            {
                return null;
            } else
            {
                return "null";
            }
        }

        if (parameterDefinition.type == STRING_TYPE)
        {
            parameterString = SQLUtil.convString(parameter.toString(),true,false).toString();
        } else
        {
            parameterString = parameter.toString();
        }

        return parameterString;
    }
    
    /**
     * Converts the parameter to a passable SQL bind value by considering  
     * the appropriate type.
     * 
     * @param parameter the actual parameter
     * @param parameterDefinition the parameter definition
     * @return the converted parameter
     */
    protected Object convert2BindValue(Object parameter, SPParameter parameterDefinition)
    {
        Object parametersObject = new Object();

        // Any type that is neither string nor date is treated as a number.
        if (parameterDefinition.type == STRING_TYPE)
        {
            parametersObject = parameter.toString();
        }
        else if (parameterDefinition.type == DATE_TYPE)
        {
            // The value must be a java.util.Date, otherwise the cast throws ClassCastException.
            parametersObject = new Timestamp(((Date)parameter).getTime());
        }
        else
        {
            // Parsed as int, so "12.5" or a value outside the int range throws
            // NumberFormatException.
            parametersObject = new Integer(parameter.toString());
        }

        return parametersObject;
    }

    protected SPParameter getParameterDefinition(int idx)
    {
        return (SPParameter)parameterDefinitions.get(idx);
    }

    private List getParameterDefinitionFromString(String parameterDefinition)
    throws PipelineInitializationException
    {
        List parameterList = new ArrayList(10);

        if (parameterDefinition == null)
        {
            return parameterList;
        }

        parameterDefinition = parameterDefinition.trim();

        // StringTokenizer skips empty tokens, so "a=string;;b=number;" yields exactly two
        // parameters.
        StringTokenizer parameters = new StringTokenizer(parameterDefinition,
        PARAMETER_DEFINITION_DELIMITER);

        while (parameters.hasMoreTokens())
        {
            String parameter = parameters.nextToken();
            int delimiterPos = parameter.indexOf(PARAMETER_TYPE_DELIMITER);

            // Rejects a missing '=' (-1), an empty name (0) and a trailing '='. An unknown type is
            // thrown later as IllegalArgumentException, not PipelineInitializationException.
            if (delimiterPos < 1 || delimiterPos == parameter.length() - 1)
            {
                throw new PipelineInitializationException("Illegal parameter: " + parameter);
            }

            String name = parameter.substring(0, delimiterPos).trim();
            String type = parameter.substring(delimiterPos + 1).trim();

            SPParameter spp = new SPParameter();
            spp.type = getParameterTypeFromString(type);
            spp.name = name;
            parameterList.add(spp);
        }

        return parameterList;
    }

    private int getParameterTypeFromString(String typeString)
    throws IllegalArgumentException
    {
        if (typeString == null)
        {
            throw new IllegalArgumentException("Parameter type is null.");
        }

        // Type names are matched ignoring case, so "String" and "NUMBER" are accepted.
        if (STRING_PARAMETER.equalsIgnoreCase(typeString))
        {
            return STRING_TYPE;
        }

        if (NUMBER_PARAMETER.equalsIgnoreCase(typeString))
        {
            return NUMBER_TYPE;
        }

        if (DATE_PARAMETER.equalsIgnoreCase(typeString))
        {
            return DATE_TYPE;
        }

        throw new IllegalArgumentException("Illegal parameter type: " + typeString);
    }

    /**
     * name is the pipeline dictionary key to read. type is one of STRING_TYPE, NUMBER_TYPE or
     * DATE_TYPE.
     */
    protected static class SPParameter
    {
        public String name;
        public int type;
    }

    /**
     * @deprecated use {@link SQLException}
     */
    @Deprecated
    protected static class StoredProcedureExecutionException extends Exception
    {
        /**
         * Create a new StoredProcedureException with a given error message.
         * 
         * @param msg String explaining the error.
         */
        public StoredProcedureExecutionException(String msg)
        {
            super(msg);
        }

        /**
         * Create a new StoredProcedureException with a Throwable as reason.
         * 
         * @param ex Throwable describing the error.
         */
        public StoredProcedureExecutionException(Throwable ex)
        {
            super(ex);
        }

        /**
         * Returns the original reason for this StoredProcedureException.
         * 
         * @return the reason.
         */
        public Throwable getReason()
        {
            // Returns null for instances built with the message-only constructor.
            return getCause();
        }
    }
}
