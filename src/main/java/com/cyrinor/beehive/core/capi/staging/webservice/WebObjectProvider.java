package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface WebObjectProvider extends Provider
{
    String VALID = "valid";
    /**
     * Create a web object out of the given jdo object.
     *
     * @param orm
     * @param parameters
     * @return Returns a web object representation for the given jdo object.
     */
    WebObject create(Object orm, Map<String,Object> parameters);    
    
    /**
     * @param wo to be checked web object
     * @return Returns valid (VALID) if the given web object is still valid. Otherwise
     * returns another value if the web object should not be processed. This
     * functionality is useful if automatically created web objects should removed again.
     */
    String validate(WebObject wo);
    
    /**
     * Merge the web object for the target system.
     *
     * @param wo
     * @param removeDeleted
     * @param parameters
     * @return Collection of ORM objects child classes of PersistentObject
     */
    Collection<ORMObject> merge(WebObject wo, boolean removeDeleted, Map<String,Object> parameters);

    /**
     * @param po
     *            object which was modified before
     * @param targetSystemNames
     *            names of the target systems to check
     * @return true if this object should be republished, false if not
     */
    boolean isRelevantForTargetSystem(PersistentObject po, List<String> targetSystemNames);
}
