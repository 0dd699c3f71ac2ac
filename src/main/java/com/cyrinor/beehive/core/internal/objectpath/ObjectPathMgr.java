package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * <p>
 * The ObjectPathMgr provides access to objects using object path expressions.
 * These expressions are traversed in a tree-like manner. In an object path
 * expression, the colon <code>:</code> represents the level branch and the comma
 * the method/parameter branch. There are lookup strategies based on this
 * implemented criteria.
 * </p>
 * <p>
 * The <code>ObjectPathMgr</code> is used internally to enable the opexpression
 * API.
 * </p>
 *
 */
public interface ObjectPathMgr extends Manager
{
    /** The registry name for the interface object */
    static final String REGISTRY_NAME = "ObjectPathMgr";

    /**
     * Traverses an object path expression to get a Java Object. It automatically
     * parses the <code>objectPath</code> by invoking <code>parseObjectPath</code>.
     *
     * @see #parseObjectPath(String)
     * @see #lookupObject(Object, LookupStrategy, ObjectPath)
     * @param root The base object where to start from
     * @param strategy The strategy used for <b>all recursive calls</b>. To
     *            change the strategy for a sub-level, use a
     *            <code>PositionLookupStrategy</code>.
     * @param objectPath An object path expression
     * @return The result object or null if the call was not successful
     */
    Object lookupObject(Object root, LookupStrategy strategy, String objectPath);

    /**
     * Traverses an object path expression to get a Java Object.
     *
     * @see #parseObjectPath(String)
     * @see #lookupObject(Object, LookupStrategy, String)
     * @param root
     * @param strategy
     * @param objectPath
     * @return The result object
     */
    Object lookupObject(Object root, LookupStrategy strategy, ObjectPath objectPath);

    /**
     * Parses an object path expression. The parsed object path is cached.
     * @param path - the object path expression to parse
     * @return - the parsed ObjectPath instance. This method might return
     * null, if the passed <code>path</code> contains errors.
     */
    ObjectPath parseObjectPath(String path);

}
