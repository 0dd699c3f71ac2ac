/*
 * Applies one configured arithmetic operation to two numbers from the pipeline dictionary, doing
 * the arithmetic in one configured numeric type. init turns the Type and Operation configuration
 * strings into enum constants once. execute then hands both operands and the operation to the
 * chosen Type constant, whose own calculate method converts the operands and computes. The boxed
 * result is stored under Result. execute depends on init having run first, because both configured
 * fields start out null.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet calculates a new number based on two source numbers of
 * the same type and the given operation. The type of the numbers and the
 * operation on those numbers must be configured.
 *
 * @input CalculateNumber.Operand1 {Number} The first number.
 * @input CalculateNumber.Operand2 {Number} The second number.
 *
 * @config CalculateNumber.Operation {String} The mathematical operation,
 *                                            that must be performed on the
 *                                            two numbers.
 * @config CalculateNumber.Type {String} The type of the numbers. Supported
 *                                       numeric types: Byte, Short, Integer,
 *                                       Long, Float or Double.
 *
 * @output CalculateNumber.Result {Number} The resulting number. 
 */
public class CalculateNumber extends Pipelet
{
    /**
     * Each constant converts both operands with the matching Number accessor before computing, so
     * the configured type decides the arithmetic, not the runtime class of the operands. For
     * example, with LONG, Integer 5 times Double 2.7 gives 5 * 2 = 10 as a Long.
     */
    private static enum Type
    {
        BYTE("Byte")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        // Java arithmetic promotes byte and short operands to int, so BYTE and
                        // SHORT results come back boxed as Integer and do not wrap at the byte or
                        // short range: 100 + 100 yields 200. Narrowing happens only on input,
                        // where an Integer 300 becomes the byte 44.
                        return operand1.byteValue() + operand2.byteValue();
                    case SUBTRACT:
                        return operand1.byteValue() - operand2.byteValue();
                    case DIVIDE:
                        // Integral division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3,
                        // and a zero divisor throws ArithmeticException; SHORT, INTEGER and LONG
                        // behave the same.
                        return operand1.byteValue() / operand2.byteValue();
                    case MULTIPLY:
                        return operand1.byteValue() * operand2.byteValue();
                    // Reached only by an Operation constant not listed in this switch; each of the
                    // four present constants has its own case.
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },

        SHORT("Short")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        return operand1.shortValue() + operand2.shortValue();
                    case SUBTRACT:
                        return operand1.shortValue() - operand2.shortValue();
                    case DIVIDE:
                        return operand1.shortValue() / operand2.shortValue();
                    case MULTIPLY:
                        return operand1.shortValue() * operand2.shortValue();
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },

        INTEGER("Integer")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        // int sums and products wrap on overflow: Integer.MAX_VALUE + 1 yields
                        // Integer.MIN_VALUE.
                        return operand1.intValue() + operand2.intValue();
                    case SUBTRACT:
                        return operand1.intValue() - operand2.intValue();
                    case DIVIDE:
                        return operand1.intValue() / operand2.intValue();
                    case MULTIPLY:
                        return operand1.intValue() * operand2.intValue();
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },

        LONG("Long")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        // Operands are widened or truncated to long, so fractional inputs lose
                        // their decimal part before the operation.
                        return operand1.longValue() + operand2.longValue();
                    case SUBTRACT:
                        return operand1.longValue() - operand2.longValue();
                    case DIVIDE:
                        return operand1.longValue() / operand2.longValue();
                    case MULTIPLY:
                        return operand1.longValue() * operand2.longValue();
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },

        DOUBLE("Double")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        return operand1.doubleValue() + operand2.doubleValue();
                    case SUBTRACT:
                        return operand1.doubleValue() - operand2.doubleValue();
                    case DIVIDE:
                        // Floating-point division does not throw on a zero divisor: 1.0 / 0 yields
                        // Infinity and 0.0 / 0 yields NaN. FLOAT behaves the same way.
                        return operand1.doubleValue() / operand2.doubleValue();
                    case MULTIPLY:
                        return operand1.doubleValue() * operand2.doubleValue();
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },

        FLOAT("Float")
        {
            Number calculate(Number operand1, Number operand2, Operation operation)
            {
                switch (operation)
                {
                    case ADD:
                        // Results are boxed as Float, so a Double operand is rounded to float
                        // precision before the operation.
                        return operand1.floatValue() + operand2.floatValue();
                    case SUBTRACT:
                        return operand1.floatValue() - operand2.floatValue();
                    case DIVIDE:
                        return operand1.floatValue() / operand2.floatValue();
                    case MULTIPLY:
                        return operand1.floatValue() * operand2.floatValue();
                    default:
                        throw new UnsupportedOperationException("Operation " + operation + " not supported!");
                }
            }
        },
        ;

        /**
         * Configuration spelling of the type, which fromString matches exactly.
         */
        private final String typeName;

        Type(String typeName)
        {
            this.typeName = typeName;
        }

        /**
         * Every constant above overrides this method. The switch in each override throws
         * NullPointerException if operation is null.
         */
        abstract Number calculate(Number operand1, Number operand2, Operation operation);

        /**
         * Searches the six constants one by one, comparing case-sensitively with equals. "Integer"
         * matches INTEGER, while "integer" or "int" falls through to the exception. A null
         * argument also ends in the exception, because equals on a non-null typeName returns
         * false.
         */
        static Type fromString(String typeName)
        {
            for (Type aValue : Type.values())
            {
                if (aValue.typeName.equals(typeName))
                {
                    return aValue;
                }
            }
            throw new IllegalArgumentException("Unsupported type: " + typeName);
        }
    }

    /**
     * Maps the four arithmetic symbols from the Operation configuration to constants. fromString
     * matches only the exact one-character string, so " + " with spaces is rejected.
     */
    private static enum Operation
    {
        ADD("+"),
        SUBTRACT("-"),
        MULTIPLY("*"),
        DIVIDE("/"),
        ;

        private final String operationName;

        Operation(String operationName)
        {
            this.operationName = operationName;
        }

        static Operation fromString(String operationName)
        {
            for (Operation aValue : Operation.values())
            {
                if (aValue.operationName.equals(operationName))
                {
                    return aValue;
                }
            }
            throw new IllegalArgumentException("Unsupported operation: " + operationName);
        }
    }

    /**  dictionary name of operand 1 object */
    public static final String DN_OPERAND_1 = "Operand1";

    /**  dictionary name of operand 2 object */
    public static final String DN_OPERAND_2 = "Operand2";

    /** name of the configuration parameter containing the operation, that must be performed */
    public static final String CN_OPERATION = "Operation";

    /** name of the configuration parameter containing the number type */
    public static final String CN_TYPE = "Type";

    /**
     * Set by init and read on each execute; both are null until init succeeds.
     */
    private Operation cfgOperation;
    private Type cfgType;

    /** dictionary name of the result */
    public static final String DN_RESULT = "Result";

    /**
     * Calculates number with configured operation on configured number type.
     */
    public int execute(PipelineDictionary dict)
    {
        // The casts throw ClassCastException if a dictionary value is not a Number. The two
        // operands need not share a class, because Type converts both.
        Number operand1 = (Number) dict.getRequired(DN_OPERAND_1);

        Number operand2 = (Number) dict.getRequired(DN_OPERAND_2);

        // Calculation is delegated to the configured Type constant. Any ArithmeticException or
        // UnsupportedOperationException it throws propagates out of execute.
        Number result = cfgType.calculate(operand1, operand2, cfgOperation);

        dict.put(DN_RESULT, result);

        return PIPELET_NEXT;
    }

    /**
     * Initializes the pipelet: checks configuration, converts
     * configuration parameters
     */
    public void init() throws PipelineInitializationException
    {
        // Type is checked and resolved before Operation, so when both are missing only the Type
        // error is reported.
        String cfg_type = (String)getConfiguration().get(CN_TYPE);

        if (null == cfg_type)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_TYPE + "' not found in pipelet configuration.");
        }

        // A value that is present but not recognised throws IllegalArgumentException from
        // fromString rather than PipelineInitializationException.
        cfgType = Type.fromString(cfg_type);

        String cfg_operation = (String)getConfiguration().get(CN_OPERATION);

        if (null == cfg_operation)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_OPERATION + "' not found in pipelet configuration.");
        }

        cfgOperation = Operation.fromString(cfg_operation);
    }
}
