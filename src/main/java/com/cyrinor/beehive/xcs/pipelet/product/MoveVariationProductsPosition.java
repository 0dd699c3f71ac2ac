package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This pipelet moves the selected static products of a product master to higher or lower position.<br>
 * If the position of a variation product is not set, then the product is assigned the "next" number of the positions.<br>
 * <br>
 * <b><u>Dictionary In-Parameters</u></b><br>
 * <b>Product</b> <br>
 * A <code>Product</code> object of type <b>ProductMaster</b>.
 * <br>
 *
 * <b>ProductUUIDsIterator</b> <br>
 * Iterator over String objects with UUIDs of the selected products to be moved up or down.
 * <br>
 *
 * <b><u>Pipelet Configuration Parameters</u></b><br>
 * <b>MoveDirection</b> <br>
 * Moving Direction of the product. Allowed values are <b>MOVEUP</b> and <b>MOVEDOWN</b>
 * <br>
 *
 * <b><u>Returns</u></b><br>
 * Returns 1 in any case.
 *
 *
 */
public class MoveVariationProductsPosition extends Pipelet
{
    /** Configuration parameter name for MoveDirection*/
    public static final String CN_MOVE_DIRECTION = "MoveDirection";

    /**
     * Required by init(). Any value other than "MOVEUP", compared case-insensitively, moves the
     * products down.
     */
    private String cfg_moveDirection;

    /** Dictionary parameter name for product UUIDs to be moved */
    public static final String DN_PRODUCT_UUIDS_ITERATOR = "ProductUUIDsIterator";

    /** Dictionary parameter name for product which static variation products are moved */
    public static final String DN_PRODUCT = "Product";


    /**
     * Constructor
     */
    public MoveVariationProductsPosition()
    {
        super();
    }

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Product product = (Product)dict.get(DN_PRODUCT);

        if ( null == product )
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                    DN_PRODUCT + "' not available in pipeline dictionary.");
        }

        Iterator<String> productUUIDsIterator = (Iterator<String>)dict.get(DN_PRODUCT_UUIDS_ITERATOR);

        if ( null == productUUIDsIterator )
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                    DN_PRODUCT_UUIDS_ITERATOR + "' not available in pipeline dictionary.");
        }

        // The map serves as a set of the selected UUIDs, so duplicates collapse; an empty iterator
        // moves nothing.
        HashMap<String,String> map = new HashMap<String, String>();

        while ( productUUIDsIterator.hasNext() )
        {
            String id = productUUIDsIterator.next();
            map.put(id,"");
        }


        // Get the max. product position
        double maxPosition = getMaxVariationProductPosition(product);

        // products without a position get consecutive positions after the current maximum
        double newPosition = maxPosition+1;

        // Before any swap, each product without a position is given the next free value after the
        // maximum: max + 1, then max + 2, and so on in sorted order.
        for (Product variationProduct : sortVariationProductsByPosition(product))
        {
            if ( variationProduct.getProductVariationPositionNull() )
            {
                variationProduct.setProductVariationPosition((float)newPosition);
                newPosition = newPosition + 1;
            }
        }

        if ( cfg_moveDirection.equalsIgnoreCase("MOVEUP") )
        {
            // The products are taken from the begin to the end of list
            Product currentVariationProduct = null;
            // In the up direction, each selected product trades positions with the product
            // directly before it in the sorted list.
            Product lastVariationProduct = null;

            Iterator<Product> productVariations = sortVariationProductsByPosition(product).iterator();
            while ( productVariations.hasNext() )
            {
                lastVariationProduct = currentVariationProduct;

                currentVariationProduct = productVariations.next();

                if( map.containsKey(currentVariationProduct.getUUID()) )
                {
                    // There is a belief for the current Product that it has to be moved one position up
                    if(lastVariationProduct==null)
                    {
                        // we are on the beginning of the list. That means we can not move the product up
                    }
                    else
                    {
                        // we have a product in the last entry -> real swap of product
                        SwapVariationProductPositions(product, lastVariationProduct, currentVariationProduct);
                        // The product that was swapped down becomes the predecessor for the next
                        // selected product. With A=1, B=2, C=3 and B and C selected, the result is
                        // B=1, C=2, A=3.
                        currentVariationProduct = lastVariationProduct;
                    }
                }
            }
        }
        else
        {
            // The products are taken from the begin to the end of list; a selected product is swapped with its successor
            Product currentVariationProduct = null;
            Product lastVariationProduct = null;
            // In the down direction, a selected product is marked here and swapped with the
            // product that follows it on the next iteration.
            boolean swap = false;

            Iterator<Product> productVariations = sortVariationProductsByPosition(product).iterator();
            while ( productVariations.hasNext() )
            {
                lastVariationProduct = currentVariationProduct;

                currentVariationProduct = productVariations.next();

                 // With A=1, B=2, C=3 and only A selected, this gives B=1, A=2, C=3. A selected
                 // last product has no successor and stays in place.
                 if(swap)
                 {
                    // we have a product in the last entry -> real swap of product
                    SwapVariationProductPositions(product, currentVariationProduct, lastVariationProduct);
                    swap = false;
                 }

                 if( map.containsKey(currentVariationProduct.getUUID()) )
                 {
                    // There is a belief for the current Product that it has to be moved one position down
                    swap = true;
                 }

            }
        }

        return PIPELET_NEXT;
    }

    /**
     * This method swaps the variation positions of two variation products of a given product.
     * @param p Product
     * @param bp1 Product
     * @param bp2 Product
     * @throws SystemException if an error occures
     */
    private void SwapVariationProductPositions(Product p, Product bp1, Product bp2)
    throws SystemException
    {
        // Both values are read before anything is written, so neither side sees the other's new
        // value. execute() has given every product a position before any swap, so none is unset.
        double position1 = bp1.getProductVariationPosition();

        double position2 = bp2.getProductVariationPosition();

        bp2.setProductVariationPosition(position1);
        bp1.setProductVariationPosition(position2);
    }

    /**
     * This method returns the greatest position value of the variation products of a given master product.
     * No exceptions are expected.
     * @param masterProduct Product
     * @return position
     */
    private double getMaxVariationProductPosition(Product masterProduct)
    {
        Product p;
        // Starting at -1 means a master without variations gives -1, so the first assigned
        // position is 0.
        double maxPositionValue = -1;
        Iterator<Product> variationProducts = masterProduct.createMasteredProductsIterator();
        while(variationProducts.hasNext())
        {
            p = variationProducts.next();
            if (p.getProductVariationPosition() > maxPositionValue)
            {
                maxPositionValue = p.getProductVariationPosition();
            }
        }

        return maxPositionValue;
    }


    /**
     * Retrieves the <code>MOVEDIRECTION</code> configuration parameter
     * and puts in to the <code>cfg_moveDirection</code> variable
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws PipelineInitializationException if the configuration parameter
     *        for <code>MOVEDIRECTION</code>>cannot be found
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Missing configuration fails initialization, so execute() can use cfg_moveDirection
        // without a null check.
        cfg_moveDirection = (String)getConfiguration().get(CN_MOVE_DIRECTION);

        if (cfg_moveDirection == null)
        {
            throw new PipelineInitializationException("Mandatory attribute '" +
                    CN_MOVE_DIRECTION + "' not found in pipelet configuration.");
        }
    }


    /**
     * Sorts the variation products of the given master product by the
     * position value in the product variation
     *
     * @param masterProduct
     * @return list with the sorted Products
     */
    private List<Product> sortVariationProductsByPosition(Product masterProduct)
    {
        Iterator<Product> productVariations = masterProduct.createMasteredProductsIterator();
        List<Product> list  = new ArrayList<Product>();

        VariationProductsComparator comparator = new VariationProductsComparator();

        while (productVariations.hasNext())
        {
            list.add(productVariations.next());
        }
        // Sorts ascending by position; Collections.sort is stable, so equal positions keep the
        // iterator's order.
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Local class for sorting the variation products by position
     */
    private class VariationProductsComparator implements Comparator<Object>
    {
        /**
         * Compares o1 with o2
         * @param o1 first object
         * @param o2 second object
         * @return 0 if o1 == o2, -1 if o1 < o2 and 1 if o1 > o2
         */
        public int compare(Object o1, Object o2)
        {
            Product p1 = (Product) o1;
            Product p2 = (Product) o2;

            // Returns -1, 0 or 1 from a direct comparison of the two positions.
            return (p1.getProductVariationPosition() == p2.getProductVariationPosition() ?
                    0 : (p1.getProductVariationPosition() < p2.getProductVariationPosition() ?
                    -1 : 1));
        }
    }
}
