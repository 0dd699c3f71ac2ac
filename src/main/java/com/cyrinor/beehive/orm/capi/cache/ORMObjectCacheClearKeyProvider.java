/*
 * Maps an ORM key, or an ORM object via its primary key, to the key used for clearing cache
 * entries; canProvideCacheClearKey reports in advance which values provideCacheClearKey accepts.
 */
package com.cyrinor.beehive.orm.capi.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class ORMObjectCacheClearKeyProvider implements CacheClearKeyProvider<ORMObjectKey> {

    @Override
    public ORMObjectKey provideCacheClearKey(Object obj) {
        if (obj instanceof ORMObjectKey) {
            return (ORMObjectKey) obj;
        } else if (obj instanceof ORMObject) {
            return ((ORMObject) obj).getPrimaryKey();
        }
        // Every other type ends here, and a null argument throws NullPointerException from
        // getClass, since instanceof is false for null.
        throw new IllegalArgumentException("Objects of type " + obj.getClass().getName() + " are not supported.");
    }

    public boolean canProvideCacheClearKey(Object obj) {
        if (obj instanceof ORMObjectKey) {
            return true;
        } else if (obj instanceof ORMObject) {
            return true;
        }
        return false;
    }

}
