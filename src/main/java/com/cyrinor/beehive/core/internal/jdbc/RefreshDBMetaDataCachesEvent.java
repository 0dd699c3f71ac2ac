package com.cyrinor.beehive.core.internal.jdbc;

import java.io.Serializable;

/**
 * This event is used to refresh caches associated with the database
 * data model.
 */
public class RefreshDBMetaDataCachesEvent implements Serializable
{
}
