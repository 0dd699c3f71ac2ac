package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.IteratorUtils;

/**
 * An abstract template class implemented by the different statement classes available within a
 * query definition.
 */
public abstract class QueryTemplateStatement {

    /**
     * Runs the statement with the provided parameters and provides the resulting list of
     * {@link QueryStatement.Token tokens}.
     *
     * @param parameters
     * @param query
     * @return the list of tokens resulting from running the statement.
     */
    public abstract List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query);

    /**
     * Returns null for unsupported types, so callers must check the result. The argument must not
     * be null because of the getClass call.
     */
    protected static Iterator<?> createIterator(Object iteratorObject) {
        Iterator<?> iterator = null;
        // The order of checks matters: ResettableIterator is tested before Iterator, so it is
        // cloned rather than consumed.
        if (iteratorObject instanceof com.cyrinor.beehive.foundation.util.Iterable) {
            iterator = ((com.cyrinor.beehive.foundation.util.Iterable)iteratorObject).getIterator();
        } else if (iteratorObject instanceof Collection) {
            iterator = ((Collection<?>) iteratorObject).iterator();
        } else if (iteratorObject.getClass().isArray()) {
            // read element by element, so arrays of numbers work too
            iterator = IteratorUtils.arrayIterator(iteratorObject);
        } else if (iteratorObject instanceof ResettableIterator) {
            iterator = (((ResettableIterator<?>) iteratorObject).cloneIterator());
        } else if (iteratorObject instanceof Enumeration) {
            iterator = Iterators.createIterator(((Enumeration<?>) iteratorObject));
        } else if (iteratorObject instanceof Iterator) {
            iterator = ((Iterator<?>) iteratorObject);
        }
        return iterator;
    }

}
