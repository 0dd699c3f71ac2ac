package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is the common superclass of all product and basket price calculation pipelets.
 *
 */
@Deprecated
public abstract class CalculationStep extends Pipelet
{
	/**
	 *  The configuration parameters
	 */
	private Hashtable configParams = null;

	/**
	 *  A money calculator for low precision.
	 */
	private MoneyCalculator lowPrecisionMoneyCalculator = MoneyCalculator.createLowPrecisionCalculator();

	/**
	 *  A money calculator for high precision.
	 */
	private MoneyCalculator highPrecisionMoneyCalculator = MoneyCalculator.createHighPrecisionCalculator();


/**
 * Executes the calculation for the line item container found at "CalculationTarget" in the
 * pipeline dictionary. If there is none, the calculation is executed for each line item
 * container of the iterator found at "CalculationTargets", stopping at the first
 * <B>PIPELET_ERROR</B>.
 *
 * If none of the entries exists in the pipeline dictionary the calculation is aborted with only a
 * system log.
 * @return the return code (<B>PIPELET_NEXT</B> or <B>PIPELET_ERROR</B>, not <B>PIPELET_RECYCLE</B>)
 * @exception SystemException If any exceptions occur.
 * @exception PipeletExecutionException If any exceptions occur.
 */
public int execute(PipelineDictionary pipeline_dict) throws SystemException, PipeletExecutionException
{
	LineItemCtnr supspec_target = (LineItemCtnr)pipeline_dict.get("CalculationTarget");
	// A single CalculationTarget takes precedence. CalculationTargets is then ignored even if
	// present.
	if(supspec_target != null)
	{
	// A single calculation target is given - use it
		return executeTarget(pipeline_dict, supspec_target);
	}

	// Check for iterators
	Iterator iterator = (Iterator) pipeline_dict.get("CalculationTargets");
	if(iterator !=null)
	{
		while(iterator.hasNext())
	{
		supspec_target = (LineItemCtnr)iterator.next();
		// 2 is PIPELET_ERROR. The first failing target stops the loop, so any remaining targets
		// are left uncalculated.
		if(executeTarget(pipeline_dict, supspec_target) == 2)
		{
					return 2;
				}
	}

		// An iterator that has no elements still returns 1.
		return 1;
	}

// There was neither a single calculation target nor a collection of it. Log an error
	Logger.error(this,"No calculation target found");
	// A missing target is only logged. The pipeline continues with PIPELET_NEXT.
	return 1;
}

/**
 * Called once per container by execute. Subclasses return 1 for PIPELET_NEXT or 2 for
 * PIPELET_ERROR.
 */
public abstract int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget)
	throws SystemException, PipeletExecutionException;

/**
 * Helper method to obtain the order process manager.
 *
 * @return the order process manager
 * @throws SystemException a manager could not be found, or the InitialContext could not be created
 */
public OrderProcessMgr getOrderProcessMgr(LineItemCtnr aLineItemCtnr) throws SystemException
{
	return OrderProcessMgrHelper.getOrderProcessMgr(aLineItemCtnr);
}

/**
 * Obtain a money calculator for low precision.
 *
 * @return A money calculator for low precision.
 */
protected MoneyCalculator getLowPrecisionMoneyCalculator()	{return lowPrecisionMoneyCalculator;}

/**
 * Obtain a money calculator for high precision.
 *
 * @return A money calculator for high precision.
 */
protected MoneyCalculator getHighPrecisionMoneyCalculator()	{return highPrecisionMoneyCalculator;}

/**
 * Returns the test configuration parameters if set, otherwise the pipelet configuration.
 */
@Override
public Hashtable getConfiguration()
{
	// Test parameters replace the pipelet configuration completely; they are not merged.
	// Subclasses read configuration in init, so the test parameters must be set before init to
	// affect those fields.
	if (configParams != null)
	return configParams;
	else
	return super.getConfiguration();
}

/**
 * Sets configuration parameters that replace the pipelet configuration, used for tests.
 */
public void _setTestConfigParams(Hashtable configParams)
{
	this.configParams = configParams;
}

}
