package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * Moves a product position to end or to the start of a category.
 * <br />
 * <p>
 * The <code>InputMoveTo</code> parameter may be useful to override the pipelet configuration.
 * <br />
 * Pipelet dictionary parameters for moving an assigned product to an category:<br />
 *
 * <table border="1" cellpadding="2" cellspacing="0">
 *    <tr> <td><em>Pipelet dictionary name</em></td> <td><em>Type</em></td> <td><em>Comment</em></td></tr>
 *    <!-- ***************************** PIPELET INPUT ***************************** -->
 *    <tr> <td>Category</td>                          <td>CatalogCategory</td> <td></td></tr>
 *    <tr> <td>Product</td>                           <td>Product</td>         <td></td></tr>
 *    <tr> <td>InputMoveTo</td>                       <td>String</td>          <td></td></tr>
 *    <tr> <td>Domain</td>                            <td>Domain</td>          <td>optional</td></tr>
 * </table>
 *
 * <br />
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet
 */
public class MoveProductCategoryAssignmentPosition extends Pipelet
{
    /** the move to value (Start|End)*/
    private boolean moveToEnd = true;

    public static final String DN_DOMAIN = "Domain";

	/**
     * Called from the framework when the pipelet is initialized.
     * According to the configuration the pipelet behavior will be determined.
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // A missing MoveTo, or any value other than exactly "Start" (case-sensitive), means move
        // to end.
        String moveToString = (String) getConfiguration().get("MoveTo");
        moveToEnd = !"Start".equals(moveToString);
    }


	public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
	{
		Domain domain = (Domain) pd.getOptional(DN_DOMAIN);
		Product product = (Product) pd.get("Product");
		if (product == null)
		{
			throw new PipeletExecutionException("No Product was found in dictionary.");
		}
		CatalogCategory cc = (CatalogCategory) pd.get("Category");
		if (cc == null)
		{
			throw new PipeletExecutionException("No CatalogCategory was found in dictionary.");
		}


		// InputMoveTo overrides the configuration for this call and follows the same rule: "Start"
		// or else end.
		String inputMoveTo = (String)pd.get("InputMoveTo");
		boolean doMoveToEnd;
		if (inputMoveTo != null)
		{
			doMoveToEnd = !"Start".equals(inputMoveTo);
		}
		else
		{
			doMoveToEnd = moveToEnd;
		}

		double newPosition = 1.0;
		// Without a Domain the product gets 1.0 in both directions, because min and max are only
		// looked up per domain.
		if (domain != null)
		{
			if (doMoveToEnd)
			{
				// One past the current maximum, e.g. max 7.0 gives 8.0.
				newPosition = cc.getProductsMaxPosition(domain) + 1.0;
			}
			else
			{
				double currentMin = cc.getProductsMinPosition(domain);
				// Halving the minimum places the product before all others without moving them,
				// e.g. min 3.0 gives 1.5; a minimum of 0 or below leaves 1.0.
				if (currentMin > 0.0)
				{
					newPosition = currentMin / 2.0;
				}
			}
		}

		cc.setProductPosition(product, newPosition);


		return 1;
	}
}
