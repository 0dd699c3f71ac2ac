package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * This class implements the predefined functions of the OPExpression language.
 */
public class DefaultOPFunctionComputer implements OPFunctionComputer
{
    // predefined function names
    public static final String FUNCTION_FALSE = "false";
    public static final String FUNCTION_TRUE = "true";
    public static final String FUNCTION_NULL = "null";
    public static final String FUNCTION_IF = "if";
    
    /**
     * Implementation of the only method in this interface.
     */
    public void apply(Consumer<Object> result, final String name, final Object ...arguments)
    {
        // Matching ignores case, so "TRUE" and "If" are handled too.
        String funcName = name.toLowerCase();
        
        switch (funcName)
        {
            case FUNCTION_NULL:
                result.accept(null);
                break;
                
            case FUNCTION_TRUE: 
                result.accept(Boolean.TRUE);
                break;
    
            case FUNCTION_FALSE:
                result.accept(Boolean.FALSE);
                break;
                
            case FUNCTION_IF:
                // The arity check comes before the condition is read, so a wrong count throws even
                // when the condition would decide the result.
                if (2 == arguments.length || 3 == arguments.length)
                {
                    // The condition is converted to a string and parsed. Boolean.TRUE or a "true"
                    // string in any case selects the second argument. Anything else, including
                    // null, counts as false.
                    if (Boolean.valueOf(String.valueOf(arguments[0])))
                    {
                        // if the first argument of the if function is true,
                        // this method sets the second argument
                        result.accept(arguments[1]);
                    }
                    else if (3 == arguments.length)
                    {
                        // if the first argument of the if function is false,
                        // this methods set the third argument
                        result.accept(arguments[2]);
                    }
                    else
                    {
                        // in case of if with two parameter and the first parameter
                        // has the value false, this methods set the value to null
                        result.accept(null);
                    }
                }
                else
                {
                    throw new IllegalArgumentException("if expects 2 or 3 parameters. Cannot handle " +
                                    Arrays.toString(arguments));
                }
                break;
                
            // For any other name the consumer is never called, so the result is left untouched.
            default:
                break;
        }
    }
}
