package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Moves an arbitrary number of product position to end or to the start of a category.
 * The products' order to reposition is determined by the order of product uuid list.
 * <br/>
 * <p>
 * The <code>InputMoveTo</code> dictionary parameter may be useful to override the pipelet configuration.
 * <br/>
 * List of all pipelet dictionary parameters for moving an arbitrary number of assigned products to a category:<br/>
 *
 * <table border="1" cellpadding="2" cellspacing="0">
 *    <tr> <td><em>Pipelet dictionary name</em></td> <td><em>Type</em></td> <td><em>mandatory/optional</em></td> <td><em>Comment</em></td></tr>
 *    <!-- ***************************** PIPELET INPUT ***************************** -->
 *    <tr> <td>ProductUUIDs</td>                                <td>Iterator of String</td>    <td>mandatory</td> <td>The UUIDs of the products to reposition.</td></tr>
 *    <tr> <td>Category</td>                                     <td>CatalogCategory</td>      <td>mandatory</td> <td></td></tr>
 *    <tr> <td>InputMoveTo</td>                                 <td>String</td>               <td>optional </td> <td></td></tr>
 *    <tr> <td>CategoryAssignmentDomain</td>                    <td>Domain</td>               <td>mandatory</td> <td></td></tr>
 * </table>
 *
 * <br />
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet
 */
public class MoveProductCategoryAssignmentsToPosition extends Pipelet
{
    /** the product management service*/
    private ProductMgr productMgr = null;

    /** the move to value (Start|End)*/
    private boolean moveToEnd = true;

    /* pipeline dictionary parameter names */

    /** an iterator of the uuids of the products to move to requested position <br/> type: Iterator of Stings <br/> mandatory: yes*/
    public static final String DN_PRODUCT_UUIDS = "ProductUUIDs";

    /** the category assignment domain description <br/> type: Domain <br/> mandatory: yes*/
    public static final String DN_CATEGORY_ASSIGNMENT_DOMAIN = "CategoryAssignmentDomain";

	/**
     * Called from the framework when the pipelet is initialized.
     * According to the configuration the pipelet behavior will be determined.
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        String moveToString = (String) getConfiguration().get("MoveTo");
        moveToEnd = !"Start".equals(moveToString);

        // setProductPosition resolves every UUID through this manager.
        productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
    }

    /**
     * Moves an arbitrary number of product position to end or to the start of a category.
     *
     * @param dict the dictionary
     * @return 1 <br/>
     * @throws SystemException in case of failure
     * @throws PipeletExecutionException in case of failure
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        /* get mandatory input parameters */

        Domain categoryAssignmentDomain = (Domain) dict.get(DN_CATEGORY_ASSIGNMENT_DOMAIN);
        if (null == categoryAssignmentDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_CATEGORY_ASSIGNMENT_DOMAIN + "' not available in pipeline dictionary.");
        }
        Iterator<String> productUUIDs = (Iterator) dict.get(DN_PRODUCT_UUIDS);
        if (null == productUUIDs)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_PRODUCT_UUIDS + "' not available in pipeline dictionary.");
        }

        CatalogCategory cc = (CatalogCategory) dict.get("Category");
        if (cc == null)
        {
            throw new PipeletExecutionException("No CatalogCategory was found in dictionary.");
        }

        // convert productUUIDs iterator to list
        List<String> unsortedProducts = new ArrayList<>();
        // The UUIDs are drained into a list first because the iterator can be walked only once.
        // The list keeps the order for numbering and supplies the count n used by the shift in the
        // start branch.
        while (productUUIDs.hasNext())
		{
			unsortedProducts.add(productUUIDs.next());
		}

        String inputMoveTo = (String)dict.get("InputMoveTo");
        boolean doMoveToEnd;
        if (inputMoveTo != null)
        {
            doMoveToEnd = !"Start".equals(inputMoveTo);
        }
        else //retrieve move to from pipelet configuration
        {
            doMoveToEnd = moveToEnd;
        }

        double newPosition = 1.0;
        if (doMoveToEnd)
        {
            // Move to end numbers products max+1, max+2, and so on in list order, e.g. max 7.0
            // with three UUIDs gives 8.0, 9.0, 10.0.
            newPosition = cc.getProductsMaxPosition(categoryAssignmentDomain) + 1.0;
            for (String uuid : unsortedProducts) 
            {
            	setProductPosition(cc, categoryAssignmentDomain, uuid, newPosition++);
			}
        }
        //move to start
        else
        {
            // Move to start always gives the moved products 1.0, 2.0 … n in list order, whatever
            // the current minimum is.
            double currentMin = cc.getProductsMinPosition(categoryAssignmentDomain);
            double offsetCount = unsortedProducts.size();
            Product currentSortedProduct = null;
            // shift the existing positions to make room for the moved products
            if (currentMin <= offsetCount)
            {
                // The shift runs only when the lowest position is at most n, because only then can
                // it clash with 1..n. For example, min 1.0 with three UUIDs turns 1.0, 2.0, 5.0
                // into 4.0, 5.0, 8.0, while min 4.0 needs no shift.
                Iterator<?> sorterProducts = cc.createSortedProductsIterator(categoryAssignmentDomain);
                while (sorterProducts.hasNext() )
                {
                    currentSortedProduct = (Product)sorterProducts.next();
                    // Products without a stored position are skipped and still have none
                    // afterwards.
                    if (! cc.getProductPositionNull(currentSortedProduct))
                    {
                        double sortedProductPosition = cc.getProductPosition(currentSortedProduct);
						double updatedPosition = sortedProductPosition + offsetCount;
						cc.setProductPosition(currentSortedProduct, updatedPosition );
                    }
                }
            }
            // These positions are set after the shift, so moved products that were already
            // positioned in the category, and were shifted as well, end up on 1..n.
            for (String uuid : unsortedProducts) 
            {
            	setProductPosition(cc, categoryAssignmentDomain, uuid, newPosition++);
			}
        }

        return 1;
    }

	private void setProductPosition(CatalogCategory cc, Domain categoryAssignmentDomain, String uuid, double newPosition) 
	{
		// Each UUID is resolved in the category assignment domain, not in the category's own
		// domain.
		Product product = productMgr.resolveProductFromID(uuid, categoryAssignmentDomain);
		cc.setProductPosition(product, newPosition);
	}
}
