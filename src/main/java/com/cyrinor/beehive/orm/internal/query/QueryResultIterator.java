package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.internal.common.PersistenceManagerImpl;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This class provides an iterator over dynamic query results, i.e. the
 * objects returned from <code>Query.executeQuery()</code>.
 * 
 * The implementation iterates over the JDBC result sets of the
 * query results.
 */
public class QueryResultIterator<E extends ORMObject> implements Iterator<E>, AutoCloseable {

	private final List<QueryResult> queryResults;
	private int currentQueryResultIndex = 0;
	private E current = null;
	private final Query query;

	/**
     * Public constructor.
	 * @param query the query whose result is iterated.
	 */
	public QueryResultIterator(Query query) {
		this.query = query;
		// The query runs in the constructor, so all its result sets are open from construction
		// until they are exhausted or close() is called.
		this.queryResults = query.executeQuery();
	}

    /**
     * Returns the next element in the iteration.
     */
	public E next() {
	    // getCurrent() looks one element ahead and caches it. hasNext() fetches it, and next()
	    // hands it out and clears the cache.
	    E object = getCurrent();
	    if (object == null) {
	        throw new NoSuchElementException();
	    }
	    current = null;
		return object;
	}

	/**
	 * Returns true if the iteration has more elements.
	 * @return true if the iterator has more elements.
	 */
	public boolean hasNext() {
	    return (getCurrent() != null);
	}

	/**
	 * Not supported.
	 * @throws UnsupportedOperationException 
	 *			always
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	/**
     * Returns the estimated size (i.e. the number of objects) of the iterator.
     * 
     * @return -1 if the iterator does not support size estimation or the number of
     * objects which this iterator will provide by next().
	 */
	public int getEstimatedSize() {
		// Results with size 0 are skipped and any negative size makes the total -1. For example,
		// sizes 10, 0 and 5 give 15, while 10 and -1 give -1.
		int n = 0;
		for (int i = 0; i < queryResults.size(); i++) {
			QueryResult q = queryResults.get(i);
			int s = q.getEstimatedSize();
			if (s > 0) {
				n += s;
			} else if (s < 0) {
				return -1;
			}
		}
		return n;
	}

	/**
	 * Closes this iterator without traversing its elements.
	 * This can be used if you want to abandon the rest of
	 * the result set without having to iterate over it.
	 */
	public void close() {
		// Results before currentQueryResultIndex were already closed by getNext(), so only the
		// remaining ones are closed here. Clearing the list makes hasNext() false afterwards.
		while (currentQueryResultIndex < queryResults.size()) {
			QueryResult qr = queryResults.get(currentQueryResultIndex);
		    qr.close();
		    currentQueryResultIndex++;
		}
		queryResults.clear();
		currentQueryResultIndex = 0;
		current = null;
	}
	
	/**
	 * Returns the current ORMObject.
	 * 
	 * @return ORMObject
	 */
	private E getCurrent() {
		if (current == null) {
			current = getNext();
		}	
		return current;
	}
	
	/**
	 * Returns the next ORMObject via query results.
	 * 
	 * @return ORMObject
	 */
	@SuppressWarnings("unchecked")
    private E getNext() {
	    E object = null;
        // Each QueryResult arrives with its cursor already on a row, so the row is read before
        // advancing. A null object does not end the loop; the next row or result is tried instead.
        while (currentQueryResultIndex < queryResults.size() && object == null) {
            QueryResult qr = queryResults.get(currentQueryResultIndex);
            object = (E)((PersistenceManagerImpl)query.getEngine().getPersistenceManager()).getObjectByQueryResult(qr);
            // An exhausted result is closed as soon as it runs out, not at the end of the
            // iteration.
            if (!qr.next()) {
                qr.close();
                currentQueryResultIndex++;
            }
        }
        return object;
    }
	
}
