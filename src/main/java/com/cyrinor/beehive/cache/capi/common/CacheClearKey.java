package com.cyrinor.beehive.cache.capi.common;

import java.io.Serializable;

/**
 * Identifies a changed object (or a class of objects) for which cache entries are to be removed. Keys are
 * sent to the other servers of the cluster, so they are serializable, and they are collected in sets, so
 * they implement equals and hashCode.
 */
public interface CacheClearKey extends Serializable
{
}
