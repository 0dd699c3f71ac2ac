package com.cyrinor.beehive.xcs.capi.price;

import java.util.Date;

/**
 * A simple bean representing a time interval. A product price validity period is a date 
 * interval, when this price is temporarily valid for a product.
 */
public class ProductPriceValidityPeriod
{
    /** start date of the validity period */
    private Date startDate;
    /** end date of the validity period */
    private Date endDate;

    /**
     * The default constructor for a product price validity period. 
     * @param startDate The start date of the validity period. <code>null</code> values are allowed.
     * @param endDate The end date of the validity period. <code>null</code> values are allowed.
     */
    public ProductPriceValidityPeriod(Date startDate, Date endDate)
    {
        // Dates are kept as given, so later changes to the caller's Date objects show through
        // here.
        this.startDate = startDate;
        this.endDate = endDate;
    }
    
    /**
     * Returns the product price validity start date. 
     * @return the start date, may be <code>null</code>
     */
    public Date getStartDate()
    {
        return startDate;
    }
    
    /**
     * Sets the validity start date for a product price. If a price has no validity the start date is null. 
     * @param startDate The product price validity start date. <code>null</code> values are allowed.
     */
    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }
    
    /**
     * Returns the product price validity end date. End date defines the validity end for a defined price. 
     * @return the end date, may be <code>null</code>
     */
    public Date getEndDate()
    {
        return endDate;
    }
    
    /**
     * Sets the validity end date for a product price. If a price has no validity the end date is null.
     * @param endDate the validity end date. 
     * <code>null</code> values are allowed. 
     */
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // Two periods are equal when their start dates are both null or equal, and their end dates
        // are too.
        if (obj != null && obj instanceof ProductPriceValidityPeriod)
        {
            ProductPriceValidityPeriod validityPeriod = (ProductPriceValidityPeriod)obj;
            Date date = validityPeriod.getStartDate();
            if (startDate == null && date != null || startDate != null && date == null 
                    || startDate != null && date != null && !startDate.equals(date))
            {
                return false;
            }
            date = validityPeriod.getEndDate();
            if (endDate == null && date != null || endDate != null && date == null 
                    || endDate != null && date != null && !endDate.equals(date))
            {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int hashPart1 = startDate != null ? startDate.hashCode() : 0;
        int hashPart2 = endDate != null ? endDate.hashCode() : 0;
        
        // Joins both hashes as text, e.g. 12 and 345 give "12345", the same as 123 and 45. Such
        // collisions keep equals consistent, since equal dates have equal hashes and null maps to
        // 0.
        return (hashPart1 + "" + hashPart2).hashCode();
    }
}
