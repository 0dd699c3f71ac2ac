package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/** 
 *  This pipelet calculates a new double value from the input parameters <b>Operand1</b> and <b>Operand2</b>
 *  depending on the configured operation. The result is stored into <b>Result</b>.
 *  It doesn't handle any exceptions during calculation.
 *
 *	<dl><dt>Input:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="inOut">
 *	      <tr valign="top">
 *	        <td class="input">Operand1</td>
 *	        <td class="fieldtype">java.lang.Number</td>
 *	        <td class="fielddesc">First operand.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Operand2</td>
 *	        <td class="fieldtype">java.lang.Number</td>
 *	        <td class="fielddesc">(optional) Second operand. May be specified as pipelet configuration.</td>
 *	      </tr>
 *	    </table>
 *	<dl><dt>Output:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="inOut">
 *	      <tr valign="top">
 *	        <td class="output">Result</td>
 *	        <td class="fieldtype">java.lang.Double</td>
 *	        <td class="fielddesc">Result of the caculation.</td>
 *	      </tr>
 *	    </table>
 *	<dl><dt>Returnports:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="returnport">
 *	      <tr><td class="returnportname">PIPELET_NEXT</td><td></td></tr>
 *	    </table>
 *  <dl><dt>PipelineConfiguration:</dt></dl>
 *      <table cellpadding="2" cellspacing="0" border="0" class="pipeletconf">
 *        <tr>
 *          <td class="pipeletconfobligatory">Operation</td>
 *          <td class="pipeletconftype">String</td>
 *          <td class="pipeletconfdesc">Specifies the desired calculation operation to be executed.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">Operand2</td>
 *          <td class="pipeletconftype">double</td>
 *          <td class="pipeletconfdesc">Second operand. May also be written to the pipeline dictionary.</td>
 *        </tr>
 *      </table>
 */
public class CalculateDouble
	extends Pipelet
{

	/**
	 * Stays 0 when Operand2 is not configured. With that, + and - return Operand1 unchanged and *
	 * returns 0.
	 */
	private double cfg_operand2 = 0;
	public static final String CN_OPERAND_2 = "Operand2";

	private String cfg_operation = "";
	
	/** Name of an operation to be performed with two operands. */
	public static final String CN_OPERATION = "Operation";
	/** The name of the first input parameter in the dictionary. */
	public static final String DN_OPERAND_1 = "Operand1";
	/** The name of the second input parameter in the dictionary. */
	public static final String DN_OPERAND_2 = "Operand2";
	/** The name of the output parameter in the dictionary. */
	public static final String DN_RESULT	= "Result";

	/** 
	 *  Executes the pipelet. This calculates the new value using the degined operation.
	 *
	 *  @param  pdict  Pipeline dictionary to execute the pipelet on.
	 *  @return  Int Number representing the return port. 
	 *      <BLOCKQUOTE><TABLE>
	 *      <TR><TD><CODE>PIPELET_NEXT</CODE></TD>   <TD>operation successful</TD></TR>
	 *      </TABLE></BLOCKQUOTE>
	 */
	public int execute(PipelineDictionary pdict)
		throws PipeletExecutionException
	{
		// Any Number type is accepted and converted to double. Longs beyond 2^53 therefore lose
		// precision.
		Number operand1 = (Number)pdict.get(DN_OPERAND_1);

		if (null == operand1)
		{
			throw new PipeletExecutionException(
				"Mandatory "
					+ "input parameter '"
					+ DN_OPERAND_1
					+ "' not "
					+ "available in pipeline dictionary.");
		}

		Number operand2 = (Number)pdict.get(DN_OPERAND_2);

		// Select between configured and dynamic value
		//   depending on presence of the dynamic one.
		double r = operand1.doubleValue();
		// Operand2 from the dictionary takes precedence over the configured value. An operation
		// other than "+", "-", "*" or "/" leaves the result equal to Operand1.
		double o2 = (operand2 != null ? operand2.doubleValue() : cfg_operand2);

		// do the job. Addition, Subtraction, Multiplication and Division are supported
		if (cfg_operation.equals("+"))
		{
			r += o2;
		}
		else if (cfg_operation.equals("-"))
		{
			r -= o2;
		}
		else if (cfg_operation.equals("*"))
		{
			r *= o2;
		}
		else if (cfg_operation.equals("/"))
		{
			// This is double division, so dividing by zero yields Infinity, or NaN for 0/0, rather
			// than throwing.
			r /= o2;
		}

		// Store the result in the pipeline dictionary.
		pdict.put(DN_RESULT, new Double(r));
		
		return PIPELET_NEXT;
	}

	/** 
	 *  Initializes the pipelet. The configuration parameter Operation
	 *  is read in to decide the arithmetical operation to perform.
	 */
	public void init()
		throws PipelineInitializationException {
		// The operation is compared exactly against the four symbols, so surrounding spaces or
		// words like "plus" are not recognised.
		cfg_operation = (String) getConfiguration().get(CN_OPERATION);
		if (null == cfg_operation)
		{
			throw new PipelineInitializationException( "Mandatory "
						+ "attribute '" + CN_OPERATION + "' not found in " + "pipelet configuration.");
		}
		// If not configured, the second operand stays 0.
		try
		{
			String x = (String) getConfiguration().get(CN_OPERAND_2);
			if (x != null)
			{
				// Accepts values such as "2.5" or "1e3". Unparsable text fails init with the parse
				// message.
				cfg_operand2 = Double.valueOf(x).doubleValue();
			}
		}
		catch (NumberFormatException ex)
		{
			throw new PipelineInitializationException(ex.getMessage());
		}

	}
}
