package com.cyrinor.beehive.core.pipelet.common;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

/**
 * Filters the given collection by using the Predicate specified as dictionary value, or configuration parameter.
 * If both is specified, the dictionary value is taken.
 *
 */
public class FilterCollection extends Pipelet {

    /** configuration name for predicate class */
    public static final String CN_PREDICATE_CLASS = "PredicateClass";

    private String cfg_predicateClass = "";

    /** "Predicate" is a com.google.common.base.Predicate instance for filtering the collection*/
    public static final String DN_PREDICATE = "Predicate";
    /** "Collection" is a java.util.Collection that is filtered by the given predicate */
    public static final String DN_COLLECTION = "Collection";

    /** "FilteredCollection" is a com.google.common.collect.Collections2$FilteredCollection that represents the filtered
     * collection */
    public static final String DN_FILTERED_COLLECTION = "FilteredCollection";

    /**
     * Method execute.
     *
     * @param dict
     * @return
     * @throws PipeletExecutionException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException {
        Collection collection = (Collection) dict.get(DN_COLLECTION);

        if (null == collection) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_COLLECTION
                    + "' not available in pipeline dictionary.");
        }

        Predicate predicate = null;
        predicate = (Predicate) dict.get(DN_PREDICATE);

        if (predicate == null) {
            if (cfg_predicateClass == null) {
                throw new PipeletExecutionException("Either '" + DN_PREDICATE + "' or '" + CN_PREDICATE_CLASS
                        + "' have to be specified when using this pipelet.");
            } else {
                Class<? extends Predicate> clazz = null;
                try {
                    clazz = Class.forName(cfg_predicateClass).asSubclass(Predicate.class);
                    predicate = clazz.newInstance();
                } catch (ClassNotFoundException cnfe) {
                    Logger.debug(this, "The class {} couldn't be found.", cfg_predicateClass);
                    throw new PipeletExecutionException("The configured class couldn't be found.", cnfe);
                } catch (Exception e) {
                    Logger.debug(this, "The class {} couldn't be instantiated.", cfg_predicateClass);
                    throw new PipeletExecutionException("The configured class couldn't be instantiated.", e);
                }
            }
        }

        dict.put(DN_FILTERED_COLLECTION, Collections2.filter(collection, predicate));

        return PIPELET_NEXT;
    }

    /**
     * Method init.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() {
        cfg_predicateClass = (String)getConfiguration().get(CN_PREDICATE_CLASS);
    }

}
