package com.cyrinor.beehive.bts.capi.tax;

/**
 * Defines the features of the Tax class, where the 'Tax class' means the category of goods which can differ by their tax
 * rates. A tax class can be seen as part of the tax matrix, which allows the assigning of the tax rates based on the tax
 * classes and provided locations.
 * 
 */
public interface TaxClass
{
    /**
     * Returns the TaxCode associated with that TaxClass.
     * 
     * @return tax code as tax class ID
     */
    String getTaxCode();

    /**
     * Returns the default name, which should be used in case of possible language absence in the user information.
     * 
     * @return name of tax class as default name
     */
    String getName();

    /**
     * Returns the textual description of the tax class.
     * 
     * @return the description of tax class
     */
    String getDescription();
}
