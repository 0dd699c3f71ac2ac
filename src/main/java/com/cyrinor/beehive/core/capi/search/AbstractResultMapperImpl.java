package com.cyrinor.beehive.core.capi.search;

/**
 * This abstract class simplifies implementation of a ResultMapper
 */
public abstract class AbstractResultMapperImpl implements ResultMapper
{

}
