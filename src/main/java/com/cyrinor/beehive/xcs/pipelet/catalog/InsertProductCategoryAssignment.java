package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * Inserts the position of a newly assigned Product between specific Product's.
 * If no positioned Product exists, position value '1.0' will be used as default.<BR><BR>
 *
 * Dictionary parameters for calculation:<BR>
 * <UL>
 * <LI>Category:        The CatalogCategory to edit</LI>
 * <LI>PreviousProduct: The previously Product as insert reference</LI>
 * <LI>NextProduct:     The next Product as insert reference</LI>
 * <LI>NewProduct:      The new assigned Product to insert</LI>
 * </UL>
 *
 */
public class InsertProductCategoryAssignment extends Pipelet
{
	/**
	 * Runs method to sort products in a catalog category before/after a specific product relation
	 *
	 * @param pd Pipelet dictionary
	 * @return 1 if success
	 * @throws SystemException              Database or Query-Operation failed
	 * @throws PipeletExecutionException    Any parameter in dictionary not set
	 */
	public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
	{
		CatalogCategory cc = (CatalogCategory) pd.get("Category");

		Product previous = (Product) pd.get("PreviousProduct");
		Product next = (Product) pd.get("NextProduct");
		Product insert = (Product) pd.get("NewProduct");

		double position;

		// check parameter
		if (cc == null)
		{
			throw new PipeletExecutionException("No CatalogCategory was found in dictionary.");
		}

		if (insert == null)
		{
			throw new PipeletExecutionException("No assigned Product to insert was found in dictionary.");
		}

		// check parameter for first position
		boolean previousNull = true;
		boolean nextNull = true;
		if (previous != null)
		{
			// A product that is absent and a product without a stored position count alike, as a
			// missing neighbour.
			previousNull = cc.getProductPositionNull(previous);
		}
		if (next != null)
		{
			nextNull = cc.getProductPositionNull(next);
		}

		// calculate new position value
		if (previousNull && nextNull)
		{
			// Neither neighbour has a position, so the default is 1.0.
			position = 1;
		}
		else if (previousNull)
		{
			// Halving puts the product before next, e.g. next at 3.0 gives 1.5.
			position = cc.getProductPosition(next) / 2;
		}
		else if (nextNull)
		{
			// One step after previous, e.g. previous at 4.0 gives 5.0.
			position = cc.getProductPosition(previous) + 1;
		}
		else
		{
			// Midpoint, e.g. 2.0 and 3.0 give 2.5; no other product is repositioned.
			position = (cc.getProductPosition(previous) + cc.getProductPosition(next)) / 2;
		}

		// set sorting position parameter
		cc.setProductPosition(insert, position);

		return 1;
	}
}
