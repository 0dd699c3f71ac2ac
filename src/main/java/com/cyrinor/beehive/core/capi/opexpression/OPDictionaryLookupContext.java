package com.cyrinor.beehive.core.capi.opexpression;

import java.util.List;

/**
 * Interface definition of a {@code OPDictionaryLookupContext}.
 */
public interface OPDictionaryLookupContext {

    /**
     * @return the object path name
     */
    String getObjectPathName();

    /**
     * @return the fully qualified object path name
     */
    String getObjectPathFullName();

    /**
     * the arguments as an immutable list
     * @return  an immutable list of arguments
     */
    List<Object> getArguments();

    /**
     * the lookup context
     * @param path the objectpath expression
     * @return the dictionary object
     */
    Object lookupObject(String path);

    /**
     * the current object the dictionary is computed for.
     * @return the dictionary value for the current object.
     */
    Object getCurrent();

    /**
     * the bean the object path was created for
     * @return the bean
     */
    Object getRoot();
}
