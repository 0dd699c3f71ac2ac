package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A {@link JDBCProductSequence} is returned by all JDBC finders 
 * that return {@link ProductPO}s.
 * 
 */
public class JDBCProductSequence implements Iterator
{

	/**
	 * Name of the JDBCRow attribute yielding
	 * the Product's UUID
	 */
	public static final String KEY = "uuid";

	/**
	 * The JDBC object containing results from a JDBC query
	 */
	private Iterator delegate;

	/**
	 * The ProductPO factory
	 */
	private ProductPOFactory ejbHome;

	/**
	 * The primary key
	 */
	private ProductPOKey key;

	/**
	 * Constructor which takes as input the JDBC reperesentation
	 * of a set of product results
	 */
	public JDBCProductSequence(Iterator products)
	{
		delegate = products;
		ejbHome =
			(ProductPOFactory) NamingMgr.getInstance().lookupFactory(
				ProductPO.class);
		// A single key object is reused for every lookup and mutated by next(). So one sequence
		// must not be iterated from several threads at once.
		key = new ProductPOKey();
	}
	
	public boolean hasNext()
	{
		return delegate.hasNext();
	}

	public Object next() throws NoSuchElementException
	{
		// If the factory lookup produced null, every call throws even while hasNext() is true.
		if (key == null || ejbHome == null)
		{
			throw new NoSuchElementException();
		}

		JDBCRow row = (JDBCRow) delegate.next();
		String uuid = (String) row.getObject(KEY);
		// A row without a UUID ends the call with NoSuchElementException although hasNext() was
		// true. The row is already consumed.
		if (uuid == null)
		{
			throw new NoSuchElementException();
		}
		
		key.setUUID(uuid);
		Object result = ejbHome.getObjectByPrimaryKey(key);
		if (result == null)
		{
			// Likewise, a UUID with no matching ProductPO throws instead of returning null.
			throw new NoSuchElementException();
		}
		
		return result;
	}

	/**
	 * Always throws an UnsupportedOperationException
	 */
	public void remove() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}
}
