/*
 * Iterates over JDBC rows and turns each into a product-category assignment. It builds a composite
 * key from the row's product, category and domain columns and looks it up through the assignment
 * factory obtained in the constructor. next throws NoSuchElementException when the product or
 * category column is null or no object matches, instead of skipping the row.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class JDBCProductCategoryAssignmentSequence implements Iterator
{
    private static final String PRODUCT_ID = "productid";
    private static final String CATEGORY_ID = "catalogcategoryid";
    private static final String DOMAIN_ID = "domainid";

    private Iterator delegate;
    
    private ProductCategoryAssignmentPOFactory ejbHome;
    
    public JDBCProductCategoryAssignmentSequence(Iterator elements)
    {
        this.delegate = elements;
        this.ejbHome = (ProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class);
    }
    
    @Override
    public boolean hasNext()
    {
        return this.delegate.hasNext();
    }
    
    @Override
    public Object next() throws NoSuchElementException
    {
        JDBCRow row = (JDBCRow) delegate.next();
           
        String productID = (String) row.getObject(PRODUCT_ID);
        String categoryID = (String) row.getObject(CATEGORY_ID);
        String domainID = (String) row.getObject(DOMAIN_ID);
            
        // The domain column is not checked, so a null domain ID goes into the key as it is.
        if (productID == null || categoryID == null)
        {
            throw new NoSuchElementException();
        }
            
        // A new key is built for each row, with arguments in the order category, product, domain,
        // which differs from the order the columns are read.
        ProductCategoryAssignmentPOKey key = new ProductCategoryAssignmentPOKey(categoryID, productID, domainID);
        Object o = this.ejbHome.getObjectByPrimaryKey(key);
        
        if (o == null)
        {
            throw new NoSuchElementException();
        }
        else
        {
            return o;
        }
    }
    
    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

}
