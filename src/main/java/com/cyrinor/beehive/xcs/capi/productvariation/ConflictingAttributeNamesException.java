package com.cyrinor.beehive.xcs.capi.productvariation;

/**
 * Checked exception that carries the product UUID and the attribute name. It passes no message
 * upward, so getMessage() returns null and the details are only available through the two getters.
 */
public class ConflictingAttributeNamesException extends ProductVariationException
{
    private String productUUID;
    private String conflictingAttributeName;

    /**
     * @param productUUID the UUID of the product that caused the exception.
     * @param conflictingAttributeName name of the product attribute from the product, that either is already defined
     * for the product variation, or that should be added to the variation type of the product variation
     */
    public ConflictingAttributeNamesException(String productUUID, String conflictingAttributeName)
    {
        // Both values are stored as given, and null is accepted.
        this.productUUID = productUUID;
        this.conflictingAttributeName = conflictingAttributeName;
    }

    /**
     * @return the UUID of the product that caused the exception
     */
    public String getProductUUID()
    {
        return productUUID;
    }
    
    /**
     * @return name of the product attribute from the product, that either is already defined
     *    for the product variation, or that should be added to the variation type of the product variation
     */
    public String getConflictingAttributeName()
    {
        return conflictingAttributeName;
    }
}
