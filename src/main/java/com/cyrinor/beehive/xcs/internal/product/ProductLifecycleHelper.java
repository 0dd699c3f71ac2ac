package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Date;
import java.util.Iterator;

/**
 * ProductLifecycleHelper
 */
class ProductLifecycleHelper {

	
	/**
	 * Get the last order date from the children.
	 * 
	 * @param themes The bundle parts or the mastered products.
	 * @param earliest If true: Find the earliest, else the latest one.
	 * @return The last order date, or null if no child has one.
	 */
	Date getLastOrderDateFromChildren(Iterator<Product> themes, boolean earliest) {
	
		// Stays null when the iterator is empty or no child has a date. The iterator is consumed.
		Date lastOrderDateTmp = null;
		
		while (themes.hasNext()) {
			
			Product theme = themes.next();
			
			Date childLastOrderDate = theme.getLastOrderDate();
			
			if (childLastOrderDate == null) {
				continue;
			}
			
			if (lastOrderDateTmp == null) {
				lastOrderDateTmp = childLastOrderDate;
			}
			else if (earliest && lastOrderDateTmp.getTime() > childLastOrderDate.getTime()) {
				lastOrderDateTmp = childLastOrderDate;
			}
			else if (!earliest && lastOrderDateTmp.getTime() < childLastOrderDate.getTime()) {
				lastOrderDateTmp = childLastOrderDate;
			}
		}
		
		return lastOrderDateTmp;
	}
	
	
	/**
	 * Get the end of life date from the children.
	 * 
	 * @param themes The bundle parts or the mastered products.
	 * @param earliest If true: Find the earliest, else the latest one.
	 * @return The end of life date, or null if no child has one.
	 */
	Date getEndOfLifeDateFromChildren(Iterator<Product> themes, boolean earliest) {
		
		// Same rules as getLastOrderDateFromChildren, applied to the end of life date.
		Date endOfLifeDateTmp = null;
		
		while (themes.hasNext()) {
			
			Product theme = themes.next();
			
			Date childEndOfLifeDate = theme.getEndOfLife();
			
			if (childEndOfLifeDate == null) {
				continue;
			}
			
			if (endOfLifeDateTmp == null) {
				endOfLifeDateTmp = childEndOfLifeDate;
			}
			else if (earliest && endOfLifeDateTmp.getTime() > childEndOfLifeDate.getTime()) {
				endOfLifeDateTmp = childEndOfLifeDate;
			}
			else if (!earliest && endOfLifeDateTmp.getTime() < childEndOfLifeDate.getTime()) {
				endOfLifeDateTmp = childEndOfLifeDate;
			}
		}
		
		return endOfLifeDateTmp;
	}
	
	
	/**
	 * The getter method for the last order date. Decide which value to return.
	 * Rules:
     * Product does not derive dates: Return value from DB.
     * Product derives dates:
     *       - Product = Bundle: return the earliest order date of all bundle parts
     *       - Product = Master: Return the latest order date of all mastered products
     *       - Product = everything else: return null
	 * 
	 * @param lastOrderDateDB The last order date stored in the DB.
	 * @param product The product whose date is determined.
	 * @return The decided last order date.
	 */	
	Date getLastOrderDate(Date lastOrderDateDB, Product product) {
		
		// The stored value, including null, is returned unchanged when the product does not derive
		// its dates.
		if (!product.isDerivingDates()) {
			return lastOrderDateDB;
		}
		
		// take the earliest date of all bundle parts
		if (product.isProductBundle()) {
			// Bundle is checked before master, so a product that is both takes the earliest date
			// of its bundle parts.
			return getLastOrderDateFromChildren(product.createBundledProductsIterator(), true);
		}
	
		// retrieve the latest date from all mastered products
		else if (product.isProductMaster()) {
			return getLastOrderDateFromChildren(product.createMasteredProductsIterator(), false);
		}
		
		// A deriving product that is neither bundle nor master gets null, and the stored value is
		// ignored.
		return null;	
	}
	
	
    /**
     * The getter method for the end of life date. Decides value to return.
     * Rules:
     * Product does not derive dates: Return value from DB.
     * Product derives dates:
     *       - Product = Bundle: return the earliest end of life date of all bundle parts
     *       - Product = Master: Return the latest end of life date of all mastered products
     *       - Product = everything else: return null
     * 
 	 * @param endOfLifeDateDB The end of life data stored in the DB.
	 * @param product The product whose date is determined.
	 * @return The decided date value.
	 */
	Date getEndOfLifeDate(Date endOfLifeDateDB, Product product) {
		
		// Same decision order as getLastOrderDate: the stored value first, then bundle (earliest),
		// then master (latest), otherwise null.
		if (!product.isDerivingDates()) {
			return endOfLifeDateDB;
		}
		
		// take the earliest date of all bundle parts
		if (product.isProductBundle()) {
			return getEndOfLifeDateFromChildren(product.createBundledProductsIterator(), true);
		}
	
		// Find the latest end of life date of all mastered products
		else if (product.isProductMaster()) {
			return getEndOfLifeDateFromChildren(product.createMasteredProductsIterator(), false);
		}	
		return null;	
	}
}
