/*
 * Iterates over JDBC rows and turns each into a catalog category by reading its uuid column and
 * looking the object up through the category factory obtained in the constructor. hasNext only
 * forwards; next throws NoSuchElementException when the row has no uuid or no object exists for
 * it, instead of skipping the row.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class JDBCCategorySequence implements Iterator
{
    private static final String KEY = "uuid";

    private Iterator delegate;
    
    private CatalogCategoryPOFactory ejbHome;
    
    /**
     * One key instance is reused by every call to next; its UUID is overwritten before each
     * lookup.
     */
    private CatalogCategoryPOKey key;
    
    public JDBCCategorySequence(Iterator elements)
    {
        this.delegate = elements;
        this.key = new CatalogCategoryPOKey();
        this.ejbHome = (CatalogCategoryPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);
    }
    
    @Override
    public boolean hasNext()
    {
        return this.delegate.hasNext();
    }
    
    @Override
    public Object next() throws NoSuchElementException
    {
        // Both fields are set only in the constructor, so this fails only when the factory lookup
        // yielded null.
        if (key == null || ejbHome == null)
        {
            throw new NoSuchElementException();
        }
            
        JDBCRow row = (JDBCRow) delegate.next();
           
        String uuid = (String) row.getObject(KEY);
            
        if (uuid == null)
        {
            throw new NoSuchElementException();
        }
            
        this.key.setUUID(uuid);
        
        Object o = this.ejbHome.getObjectByPrimaryKey(this.key);
        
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
