package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The AttributeValueIterator provides a remove-less iterator for AttributeValue sets.
 *
 * This iterator collects the attribute values in
 * a heap-internal array and returns objects one by one.
 */
public class AttributeValueIterator implements Iterator
{
    /**
     * Never null. Every constructor leaves at least an empty array, and discard resets to one.
     */
    private AttributeValue[] attributeValues = new AttributeValue[0];
    private int index = 0;

    /**
     * Instantiates a new attribute value iterator.
     *
     * @param values attribute values to iterate
     */
    AttributeValueIterator(AttributeValue[] values)
    {
        // The given array is used directly, not copied, so later changes to it show through.
        attributeValues = (values != null) ? values : new AttributeValue[0];
    }

    /**
     * Instantiates a new attribute value iterator.
     *
     * @param factory the factory
     * @param ownerid the ownerid
     */
    AttributeValueIterator(Factory factory, String ownerid)
    {
        // Values are copied into the array up front and the enumeration is not kept. With no
        // elements, the empty array stays.
        Enumeration en = ImportProductMgr.getAttributeValues(factory, ownerid);
        if (en.hasMoreElements())
        {
            ArrayList values = new ArrayList();
            while (en.hasMoreElements())
            {
                values.add(en.nextElement());
            }
            attributeValues = (AttributeValue[])values.toArray(new AttributeValue[values.size()]);
        }
    }

    /**
     * Instantiates a new attribute value iterator.
     *
     * @param factory the factory
     * @param ownerid the ownerid
     * @param attributeNames attribute value names to consider (nothing is collected if null or empty)
     */
    AttributeValueIterator(Factory factory, String ownerid, List attributeNames)
    {
        if (attributeNames != null && attributeNames.size() > 0)
        {
            StringBuffer whereClause = new StringBuffer(128);
            ArrayList params = new ArrayList();
            // Builds one query of the form ownerid=? and (name=? or name=?), with parameters in
            // the same order. For example, two names give three parameters.
            whereClause.append("ownerid=? and (");
            params.add(ownerid);
            for (int i = 0, l = attributeNames.size(); i < l; ++i)
            {
                if (i != 0)
                {
                    whereClause.append(" or ");
                }
                whereClause.append("name=?");
                params.add(attributeNames.get(i));
            }
            whereClause.append(')');
            Collection values = factory.getObjectsBySQLWhere(whereClause.toString(),
                params.toArray());
            attributeValues = (AttributeValue[])values.toArray(new AttributeValue[values.size()]);
        }
    }

    /**
     * Check if more elements should be next returned by the iterator.
     *
     * @return whether there are more elements
     */
    public boolean hasNext()
    {
        return index < attributeValues.length;
    }

    /**
     * Return the next element.
     *
     * @return the next attribute value
     *
     * @throws NoSuchElementException
     */
    public Object next() throws NoSuchElementException
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        return attributeValues[index++];
    }

    /**
     * Return the next element typed as attribute value.
     *
     * @return the next attribute value
     *
     * @throws NoSuchElementException
     */
    public AttributeValue nextAttributeValue() throws NoSuchElementException
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        return attributeValues[index++];
    }

    /**
     * Remove is not supported.
     *
     * @throws UnsupportedOperationException
     */
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Reset the iterator to the first element.
     */
    public void reset()
    {
        // Replays the same values from the start. After discard there is nothing left to replay.
        index = 0;
    }

    /**
     * Discard the collected attribute values. Use it when done with the
     * iterator so that the data can be freed from memory.
     */
	public void discard()
	{
		// index is left as is, but hasNext is still false afterwards because the array is empty.
		attributeValues = new AttributeValue[0];
	}
}
