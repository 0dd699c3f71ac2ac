package com.cyrinor.beehive.core.capi.search;

/**
 * This interface provides constants for handling the direction in which a sort
 * operation is executed (of search results)
 * <p/>
 * These are constants that specifies the sort order in the information request
 * methods: <i>nameObjects</i>, <i>findBasicObjects</i>, <i>findObjects</i>,
 * <i>fastSearchObjects</i>.
 */
public interface SortingConstants
{
    /** Sort from high to low */
    public final static int DESCEND = 1;

    /** Sort from low to high */
    public final static int ASCEND = 2;
}
