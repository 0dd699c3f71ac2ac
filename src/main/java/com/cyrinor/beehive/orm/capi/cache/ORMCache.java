package com.cyrinor.beehive.orm.capi.cache;

import com.cyrinor.beehive.cache.capi.common.ClearableCache;

/**
 * Cache to store ORM objects.
 */
public interface ORMCache extends ClearableCache {}
