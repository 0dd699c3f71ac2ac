/*
 * Exposes the rows of a Query as a read-only collection, fetched lazily through a
 * QueryResultIterator. In CacheMode.CACHING all iterators share one QueryResultIterator and one
 * list of the rows read so far, so a later iterator replays the cached rows before pulling new
 * ones. In that mode contains, toArray and containsAll first read the whole result into that list.
 * In CacheMode.NO_CACHING each iterator() call closes the previous QueryResultIterator and returns
 * a fresh one directly, and the methods needing the whole result throw. The add, addAll, remove,
 * removeAll, retainAll and clear methods throw UnsupportedOperationException.
 */
package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.internal.query.Query;
import com.cyrinor.beehive.orm.internal.query.QueryResultIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internal implementation of {@link ORMObjectCollection collection} interface.
 *
 * @param <E> {@link ORMObject}
 */
public class QueryORMObjectCollection<E extends ORMObject> implements ORMObjectCollection<E> {

    /**
     * List for caching the read objects.
     */
    private List<E> cachedObjects;

    /**
     * Query.
     */
    private final Query query;

    /**
     * Cache mode.
     */
    private final CacheMode mode;

    /**
     * Query result iterator.
     */
    private QueryResultIterator<E> queryResultIterator;

    /**
     * All entries of the query are read.
     */
    private boolean fullyRead;

    /**
     * Count of open iterators of the object collection.
     */
    private AtomicInteger iteratorCount;

    /**
     * Creates a new QueryORMObjectCollection for the given query.
     *
     * @param q
     */
    public QueryORMObjectCollection(Query q, CacheMode mode) {
        this.query = q;
        this.mode = mode;
        // Only CACHING mode allocates the cache list and the open-iterator counter; in NO_CACHING
        // they stay null, and the code that touches them is reached only in CACHING mode.
        if (mode == CacheMode.CACHING) {
            cachedObjects = new ArrayList<>();
            iteratorCount = new AtomicInteger();
        }
    }

    @Override
    public int size() {
        // Once the end of the result has been reached in CACHING mode, the cache holds every row
        // and its size is exact. Otherwise the query iterator's estimate is returned, and the
        // shared QueryResultIterator is created on first use.
        if (mode == CacheMode.CACHING && fullyRead) {
            return cachedObjects.size();
        }

        if (queryResultIterator == null) {
            queryResultIterator = new QueryResultIterator<E>(query);
        }
        return queryResultIterator.getEstimatedSize();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean contains(Object o) {
        // Answering needs the whole result, so every remaining row is read into the cache before
        // searching; without a cache this cannot be done.
        if (mode == CacheMode.NO_CACHING) {
            throw new UnsupportedOperationException("Method is not supported for CacheMode.NO_CACHING.");
        }
        readFully();
        return cachedObjects.contains(o);
    }

    @Override
    public Iterator<E> iterator() {
        if (mode == CacheMode.NO_CACHING) {
            // Any QueryResultIterator handed out earlier by this collection, or created by size(),
            // is closed here before being replaced, so only the newest iterator is backed by an
            // open query.
            if (queryResultIterator != null) {
                queryResultIterator.close();
            }
            queryResultIterator = new QueryResultIterator<E>(query);
            return queryResultIterator;
        }
        // All ORMObjectCollectionIterators share this one QueryResultIterator; the counter lets
        // closeIterator detect when the last open one is closed.
        if (queryResultIterator == null) {
            queryResultIterator = new QueryResultIterator<E>(query);
        }
        iteratorCount.incrementAndGet();
        return new ORMObjectCollectionIterator();
    }

    @Override
    public Object[] toArray() {
        if (mode == CacheMode.NO_CACHING) {
            throw new UnsupportedOperationException("Method is not supported for CacheMode.NO_CACHING.");
        }
        readFully();
        return cachedObjects.toArray();
    }
    
    @Override
    public <T> T[] toArray(T[] a) {
        if (mode == CacheMode.NO_CACHING) {
            throw new UnsupportedOperationException("Method is not supported for CacheMode.NO_CACHING.");
        }
        readFully();
        return cachedObjects.toArray(a);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        if (mode == CacheMode.NO_CACHING) {
            throw new UnsupportedOperationException("Method is not supported for CacheMode.NO_CACHING.");
        }
        readFully();
        return cachedObjects.containsAll(c);
    }

    @Override
    public boolean add(ORMObject o) {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Method is not supported.");
    }

    @Override
    public void close() {
        if (queryResultIterator != null) {
            queryResultIterator.close();
        }
        if (mode == CacheMode.CACHING) {
            cachedObjects.clear();
        }
    }

    /**
     * Drains a new ORMObjectCollectionIterator, which replays the cached rows and appends the
     * rest, leaving the cache complete and fullyRead true.
     */
    private void readFully() {
        if (mode == CacheMode.CACHING && !fullyRead) {
            Iterator<E> it = iterator();
            while(it.hasNext()) {
                it.next();
            }
        }
    }

    private void closeIterator() {
        int cnt = iteratorCount.decrementAndGet();
        // When the last open iterator closes before the end of the result, the partial cache is
        // dropped together with the query iterator. Keeping it would make the next query, which
        // starts again from the first row, append rows that are already cached. Example: two
        // iterators close, the count goes 2 to 1 to 0, the cache is cleared, and the next
        // iterator() opens a new query.
        if (cnt == 0 && !fullyRead && queryResultIterator != null) {
            queryResultIterator.close();
            queryResultIterator = null;
            cachedObjects.clear();
        }
    }

    /**
     * Implementation for a ORMObjectCollection Iterator, which caches the read objects.
     *
     */
    public class ORMObjectCollectionIterator implements Iterator<E>, AutoCloseable {
        /**
         * The next object.
         */
        private E current;
        /**
         * Index of current object.
         */
        private int index = 0;

        /**
         * Gets the next object in the result set.
         *
         * @return The current element.
         */
        public E next() {
            // Takes the row already fetched by hasNext if there is one, then clears it so the
            // following call fetches a new row; a null row marks the end.
            E object = getCurrent();
            if (object == null) {
                throw new NoSuchElementException();
            }
            current = null;
            return object;
        }

        /**
         * Checks if there is a next object.
         *
         * @return TRUE if there is a next object to iterate, otherwise FALSE
         */
        public boolean hasNext() {
            return getCurrent() != null;
        }

        /**
         * Not supported.
         *
         * @see java.util.Iterator#remove()
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private E getCurrent() {
            // current is a one-row lookahead, so repeated hasNext calls do not consume rows.
            if (this.current == null) {
                this.current = getNext();
            }
            return current;
        }

        @SuppressWarnings("unchecked")
        private E getNext() {
            E object = null;
            // Rows already in the shared cache are replayed first, so an iterator created after
            // others have read ahead sees the same rows in the same order.
            if (index < cachedObjects.size()) {
                object  = cachedObjects.get(index);
                index++;
                return object;
            }

            // At the end of the cache this iterator pulls the next row from the shared query and
            // appends it, keeping index equal to the cache size. For example, with 3 cached rows
            // and index 3, the new row lands at position 3 and index becomes 4. When the query is
            // exhausted, fullyRead lets size() return the exact cached count.
            if (queryResultIterator.hasNext()) {
                object = queryResultIterator.next();
                cachedObjects.add(object);
                index++;
            } else {
                fullyRead = true;
            }
            return object;
        }

        @Override
        public void close() {
            closeIterator();
        }
    }
}
