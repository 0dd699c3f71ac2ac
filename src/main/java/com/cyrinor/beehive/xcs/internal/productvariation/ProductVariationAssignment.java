package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;

import java.rmi.Remote;
import java.util.Date;

/**
 * The interface ProductVariationAssignment.
 */
public interface ProductVariationAssignment extends Remote
{
    
    /**
     * Returns the value of the ProductVariationValueID attribute.
     *
     * @return the ProductVariationValueID
     */
    public String getProductVariationValueID() throws SystemException;
    
    /**
     * Returns the value of the ProductVariationID attribute.
     *
     * @return the ProductVariationID
     */
    public String getProductVariationID() throws SystemException;
    
    
    /**
     * Returns the value of the Oca attribute.
     *
     * @return the Oca
     */
    public int getOca() throws SystemException;


    /**
     * Sets the value of the Oca attribute.
     *
     * @param someValue     The Oca
     */
    public void setOca(int someValue) throws SystemException;
    
    
    /**
     * Returns whether the Oca attribute is 'null'.
     *
     * @return whether the Oca attribute is 'null'
     */
    public boolean  getOcaNull() throws SystemException;
    
    
    /**
     * Sets whether the Oca attribute is 'null'.
     *
     * @param aFlag					the flag
     */
    public void setOcaNull(boolean  aFlag) throws SystemException;
    
    
    /**
     * Returns the value of the LastModified attribute.
     *
     * @return the LastModified
     */
    public Date getLastModified() throws SystemException;
    
    
    
    /**
     * Sets the value of the LastModified attribute.
     *
     * @param someValue     The LastModified
     */
    public void setLastModified(Date someValue) throws SystemException;
    
    
    /**
     * Returns whether the LastModified attribute is 'null'.
     *
     * @return whether the LastModified attribute is 'null'
     */
    public boolean getLastModifiedNull() throws SystemException;
    
    
    
    /**
     * Sets whether the LastModified attribute is 'null'.
     *
     * @param aFlag the flag
     */
    public void setLastModifiedNull(boolean aFlag) throws SystemException;
    
    
    /**
     * Returns the ProductVariationValue.
     *
     * @return the ProductVariationValue
     */
    public ProductVariationValue getProductVariationValue() throws SystemException;
    
    
    /**
     * Returns the ProductVariation.
     *
     * @return the ProductVariation
     */
    public ProductVariation getProductVariation() throws SystemException;    
    
	    
}
