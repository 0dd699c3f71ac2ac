package com.cyrinor.beehive.xcs.common;

import com.cyrinor.beehive.core.common.DObjectRef;

import java.io.Serializable;

/**
 * This class is used to reference a product within the beehive system over the
 * borders of one domain (means references in the context of one domain are
 * always referencing a product within the same domain). Therefore this class
 * contains the api for the products itself as well as the name of the domain
 * for which this product is valid within. As one product within one domain must
 * have an unambiguous sku, this class enables the reference of a product
 * even in different domains in a unambiguous manner.
 */

/*
 * This class implements a value object design pattern (or a JavaBean under other
 * circumstances), which means, that instances of this class CANNOT be changed
 * by any means.
 */

public class ProductRef extends DObjectRef implements Serializable
{
    /**
     * generated Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the SKU of the product that is referenced by this ProductRef
     */
    private String productSKU;

    /**
     * Holds the name of the domain within which this product ref is valid
     */
    private String domainName;

    /**
     * String used to represent an undefined productSKU or domainName
     */
    private static final String NA_STRING = "N/A";

    /**
     * Object used to represent an invalid/undefined product reference. It cannot
     * be distinguished from an usual product ref with the "N/A" values, the
     * method isAvailable() of the corresponding object returns false in this
     * case.
     */
    public static final ProductRef NOT_AVAILABLE = new ProductRef(NA_STRING,
            NA_STRING);

    /**
     * This constructor sets the value of every field to the given parameters.
     * 
     * @param productSKU SKU of the referenced product
     * @param domainName name of the domain within which this product reference
     *            is valid
     */
    public ProductRef(String productSKU, String domainName)
    {
        // Nothing is validated: null or "N/A" values are accepted and only make isAvailable()
        // return false and equals() never match.
        this.productSKU = productSKU;
        this.domainName = domainName;
    }

    /**
     * This API method reads the productSKU out of this product-ref and returns
     * it.
     * 
     * @return the productSKU of this product-ref
     */
    public String getProductSKU()
    {
        return this.productSKU;
    }

    /**
     * This method reads the domain name this product-ref is valid within.
     * 
     * @return returns the domain Name the product ref is valid within.
     */
    public String getDomainName()
    {
        return this.domainName;
    }

    /**
     * This method creates a new ProductRef instance from the given string
     * representation of a ProductRef ("sku@domainName").
     * 
     * @param productRefFormatString string representation of the ProductRef
     *            used to create the ProductRef
     * 
     * @return product ref parsed from string representation
     * 
     * @exception IllegalProductRefFormatException
     */
    public static ProductRef fromString(String productRefFormatString)
            throws IllegalProductRefFormatException
    {
        if (productRefFormatString != null)
        {
            // Splits at the first '@', so "a@b@c" gives SKU "a" and domain name "b@c".
            int idx = productRefFormatString.indexOf('@');

            // idx > 0 rejects both a missing '@' (-1) and an empty SKU such as "@dom" (0).
            if (idx > 0)
            {
                String sku = productRefFormatString.substring(0, idx);
                String domainName = productRefFormatString.substring(idx + 1);

                // The SKU is non-empty after idx > 0; this mainly rejects a trailing '@' such as
                // "sku@", whose domain part is empty.
                if ((sku.length() > 0) && (domainName.length() > 0))
                {
                    return new ProductRef(sku, domainName);
                }
            }
        }

        // Reached for null input, no '@', or an empty SKU or domain name; the input is carried as
        // given, possibly null.
        throw new IllegalProductRefFormatException(
                "Illegal product ref format string.", productRefFormatString);
    }

    /**
     * this method returns a string representation of the product ref.
     * 
     * @return string representation of product ref
     */
    @Override
    public String toString()
    {
        // With either field null the result is "", which fromString rejects; NOT_AVAILABLE still
        // prints "N/A@N/A".
        if (this.productSKU != null && this.domainName != null)
        {
            return new StringBuffer(productSKU.length() + domainName.length())
                    .append(productSKU).append('@').append(domainName)
                    .toString();
        }

        return "";
    }

    /**
     * This method returns an hash code for this ProductRef.
     * 
     * @return hash code for this ProductRef
     */
    @Override
    public int hashCode()
    {
        if (productSKU != null && domainName != null)
        {
            // The sum is symmetric, so ("a","b") and ("b","a") hash alike; overflow simply wraps
            // around in int arithmetic.
            return productSKU.hashCode() + domainName.hashCode();
        }
        else
        {
            // Only reached when a field is null; such refs are never equal to anything, so any
            // hash keeps the equals contract.
            return super.hashCode();
        }
    }

    /**
     * this method determines if the given object is equal to this
     * instance. Two object of class ProductRef are defined to be
     * equal iff
     * 
     * (1) both productRefs are available i.e. isAvailable() returns true
     * (so that unavailable productRefs are always not equal to any
     * other product ref). (2) both ProductRefs reference the same product - i.e.
     * the productSku of both object is equal AND (3) both ProductRefs reference
     * the same domain, i.e. the domain name of both objects is equal.
     * 
     * @return true, if the given object is a product ref and has the same
     *         product sku and the same domain name as this instance, false
     *         otherwise.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
            return false;

        try
        {
            // A non-ProductRef argument throws ClassCastException here, which the catch below
            // turns into false.
            ProductRef that = (ProductRef)object;

            // Unavailable refs compare unequal to every ref, including themselves, so
            // NOT_AVAILABLE.equals(NOT_AVAILABLE) is false.
            if (this.isAvailable() && that.isAvailable())
            {
                // Both fields are non-null here because isAvailable() returned true for both refs.
                return this.domainName.equals(that.domainName)
                        && this.productSKU.equals(that.productSKU);
            }
            else
            {
                return false;
            }
        }
        catch (ClassCastException e)
        {
            return false;
        }
    }

    /**
     * Method used to determine if this product ref is after creating available
     * or not. If this product ref is productRef.NOT_AVAILABLE (or was created
     * some other way where one of the fields of this product ref is not
     * specified, i.e. any field is null or has a value of 'N/A'), the method will return
     * false, otherwise it will return true.
     * 
     * @return true, if the product ref has a usual domain name and productSKU, false otherwise.
     */
    public boolean isAvailable()
    {
        // The "N/A" test is by value, so a ref whose real SKU or domain name is "N/A" also counts
        // as unavailable.
        if (productSKU == null || productSKU.equals(NA_STRING)
                || domainName == null || domainName.equals(NA_STRING))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

}
