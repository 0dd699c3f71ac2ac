/*
 * Passes an iterator of products from the pipeline dictionary to a product change event handler
 * component. init() must run before execute(), because execute() calls the component manager that
 * init() sets. The handler is looked up by name on each call and skipped when absent.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductChangeEventHandler;

import java.util.Iterator;

/**
 * This pipelet notifies the handler for product change events about the given products.<br>
 * <br>
 * <b><u>Dictionary In-Parameters</u></b><br>
 * <b>Products</b> <br>
 * Iterator over Products
 *
 */
public class HandleProductChangeEvents extends Pipelet
{
    /** Dictionary parameter name for input products */
    public static final String DN_PRODUCTS = "Products";

    /**
     * Null until init() runs; the same manager is then used by every execution of this instance.
     */
    ComponentMgr componentMgr = null;
    /**
     * Constructor
     */
    public HandleProductChangeEvents()
    {
        super();
    }

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Iterator<Product> products = (Iterator<Product>)dict.get(DN_PRODUCTS);

        if ( null == products )
        {
            // A missing input fails the pipelet with an exception, while a missing handler below
            // is tolerated.
            throw new PipeletExecutionException("Mandatory input parameter '" +
                    DN_PRODUCTS + "' not available in pipeline dictionary.");
        }

        // A null result means no handler is registered, so notification is skipped and NEXT is
        // still returned.
        ProductChangeEventHandler handler = (ProductChangeEventHandler)componentMgr.getComponent("productChangeEventHandler");

        if(handler != null)
        {
            try
            {
                handler.handleProductChangeEvents(products);
            }
            catch(Exception ex)
            {
                // Any exception from the handler becomes PIPELET_ERROR instead of propagating, so
                // the pipeline takes its error connector; the exception is not rethrown.
                return PIPELET_ERROR;
            }
        }

        return PIPELET_NEXT;
    }

    public void init() throws PipelineInitializationException
    {
        componentMgr = NamingMgr.getManager(ComponentMgr.class);
    }
}
