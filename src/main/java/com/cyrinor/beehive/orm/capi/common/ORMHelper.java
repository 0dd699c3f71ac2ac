package com.cyrinor.beehive.orm.capi.common;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for general ORM helper methods.
 */
public class ORMHelper {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ORMHelper() {
    }

    private static final Logger logger = LoggerFactory.getLogger(ORMHelper.class);

    /**
     * Closes the given {@link Collection} if it is an {@link AutoCloseable}. If the close
     * operation failed the error is logged.
     *
     * @param c
     *            If <code>null</code> the operation returns immediately with no effect.
     */
    public static void closeCollection(Collection<?> c) {
        // A collection that is not AutoCloseable is left untouched. A close failure is logged and
        // not rethrown, so this can run in a finally block without hiding an earlier exception.
        if (c != null && (c instanceof AutoCloseable)) {
            try {
                ((AutoCloseable) c).close();
            } catch (Exception e) {
                logger.error("Error closing the ORM collection.", e);
            }
        }
    }

    /**
     * Closes the given {@link Iterator} if it is an {@link AutoCloseable}. If the close
     * operation failed the error is logged.
     *
     * @param it
     *            If <code>null</code> the operation returns immediately with no effect.
     */
    public static void closeIterator(Iterator<?> it) {
        // Follows the same rules as closeCollection: non-closeable iterators are ignored and close
        // errors are only logged.
        if (it != null && (it instanceof AutoCloseable)) {
            try {
                ((AutoCloseable) it).close();
            } catch (Exception e) {
                logger.error("Error closing the ORM iterator.", e);
            }
        }
    }
}
