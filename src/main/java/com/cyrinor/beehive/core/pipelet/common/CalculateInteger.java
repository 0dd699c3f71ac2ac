package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet calculates an integer number based on a specified
 * number. The second operand can be a configured constant number or a further 
 * integer number.
 * The operation can be +, -, * or /.
 */
public class CalculateInteger extends Pipelet
{
    /** configuration parameter Operation, that stands for arithmetic */
    public static final String CN_OPERATION = "Operation";

    /** configuration parameter operand2 */
    public static final String CN_OPERAND_2 = "Operand2";

    /** dictionary name of operand 1 object (mandatory) */
    public static final String DN_OPERAND_1 = "Operand1";
    /** dictionary name of operand 2 object (optional) */
    public static final String DN_OPERAND_2 = "Operand2";

    /** dictionary name of the result object */
    public static final String DN_RESULT = "Result";

    private String cfg_operation;
    private Integer cfg_operand2;

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Integer operand1 = (Integer) dict.get(DN_OPERAND_1);
        
        if (null == operand1)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_OPERAND_1 + "' not available in pipeline dictionary." );
        }

        Integer operand2 = (Integer) dict.get(DN_OPERAND_2);

        Integer result = calculate(operand1, operand2);

        dict.put(DN_RESULT, result);

        return PIPELET_NEXT;
    }

    public void init() throws PipelineInitializationException
    {    
        // check if we habe an operation configured
        cfg_operation = (String)getConfiguration().get(CN_OPERATION);
        
        if (null == cfg_operation)
        {
            throw new PipelineInitializationException("Mandatory configuration parameter '" + CN_OPERATION + "' not available in pipeline dictionary." );
        }

        // check if we habe a second operand configured
        String operand2 = (String)getConfiguration().get(CN_OPERAND_2);

        if (operand2 != null && !"".equals(operand2))
        {
            try
            {
                cfg_operand2 = Integer.valueOf(operand2);
            }
            catch (NumberFormatException e)
            {
                // ignore invalid number - no configured second operand is used
                Logger.warn(this,e.getMessage(),e);
            }
        }
    }

    private Integer calculate(Integer operand1, Integer operand2)
    {
        int opd1, opd2 = 0;
        opd1 = operand1.intValue();
        int result = opd1;
        if (operand2 == null)
        {
            operand2 = cfg_operand2;
        }
        if (operand2 != null) {
            opd2 = operand2.intValue();
            if(cfg_operation.equals("+"))
            {
                result = opd1 + opd2;
            }
            else if(cfg_operation.equals("-"))
            {
                result = opd1 - opd2;
            }
            else if(cfg_operation.equals("*"))
            {
                result = opd1 * opd2;
            }
            else if(cfg_operation.equals("/"))
            {
                result = opd1 / opd2;
            }
        }
        return new Integer(result);
    }
}
