package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to enhance migrated product data, that is bulked by a bulker.
 *
 * The typicall way of using this class is:
 * <ol>
 * <li>Call {@link setTypeCode( Product prod, int typeCode )}.
 * Set type code of a product object.
 * <li>Call {@link getTypeCode( String productid )}.
 * Get a type code to a product with given id.
 * </ol>
 */
public class BulkerProductTypeCodeMgr
{
	/**
	 * Wrapper class to type code to product ID.
	 */
	protected class ProductTypeCodeWrapper
	{
		/** type code */
		public int typeCode;

		/**
		 * Constructor setting the parameters.
		 *
		 * @param typeCode type code for a new object
		 */
		public ProductTypeCodeWrapper(int typeCode)
		{
			this.typeCode = typeCode;
		}
	}

    private Map typeCodesByProductID;

    /**
     * Constructor.
     */
    public BulkerProductTypeCodeMgr()
    {
		// Presized for a large number of products, so the map rarely has to grow during a bulk
		// run.
		typeCodesByProductID = new HashMap(1000000);
    }

    /**
     * Add type code to set of type codes.
     *
     * @param product the product instance to use
     * @param typeCode the type code to add
     */
    public synchronized void setTypeCode(Product product, int typeCode) throws SystemException
    {
        String productID = product.getUUID();
        ProductTypeCodeWrapper tcw =
        	(ProductTypeCodeWrapper) typeCodesByProductID.get(productID);
        if (tcw == null)
        {
        	// The first call for a product seeds the code from its stored type code, or 0 if that
        	// is null. Later calls only OR into the cached value, so the product is not read
        	// again.
        	int newTypeCode = 0;

			// start with the current type code of the product, if set
            if (!product.getTypeCodeNull())
            {
            	newTypeCode = product.getTypeCode();
            }

        	// For example, a stored code of 1 with typeCode 8 gives 9.
        	tcw = new ProductTypeCodeWrapper(newTypeCode | typeCode);
			typeCodesByProductID.put(productID, tcw);
        }
        else
        {
        	tcw.typeCode = tcw.typeCode | typeCode;
        }

		// type codes 4 and 16 clear type code bit 2
		switch (typeCode)
		{
			case 4:
				//fall through
			case 16:
				// Applied after the OR, so bit 2 ends up clear even if it was set before. For
				// example, 6 with typeCode 4 gives 4. A later call with typeCode 2 sets it again.
				tcw.typeCode = tcw.typeCode & ~2;

			default:	// no op
		}
    }

    /**
     * Get new type code w.r.t. the product id given.
     *
     * @param productid the product id to use
     *
     * @return the type code corrseponding to the product id, or -1 if not found
     */
    public synchronized int getTypeCode(String productid)
    {
    	ProductTypeCodeWrapper tcw =
			(ProductTypeCodeWrapper) typeCodesByProductID.get(productid);
    	if (tcw != null)
    	{
			return tcw.typeCode;
    	}
    	else
    	{
    		// -1 means the product is unknown, which is distinct from a type code of 0.
    		return -1;
    	}
    }

	/**
	 * Return all the type codes.
	 *
	 * @return the type codes
	 */
	public Map getTypeCodes()
	{
		// Returns the live map, not a copy. Its values are ProductTypeCodeWrapper objects keyed by
		// product UUID.
		return typeCodesByProductID;
	}
}
