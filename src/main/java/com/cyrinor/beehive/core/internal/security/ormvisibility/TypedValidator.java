package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps all verifiers for specific type.
 * 
 */
public class TypedValidator
{

    /**
     * Caches one validator per application type, in insertion order. Once more than 100 types are
     * held, the eldest entry is dropped and rebuilt on its next lookup. The map is only read and
     * written inside the synchronized getApplicationTypeValidator.
     */
    private LinkedHashMap<ApplicationType, ApplicationTypedValidator> appTypeValidators =
        new LinkedHashMap<ApplicationType, ApplicationTypedValidator>()
        {

            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<com.cyrinor.beehive.core.capi.domain.ApplicationType, ApplicationTypedValidator> eldest)
            {
                return size() > 100;
            }
        };

    private ArrayList<WrappedVerifier<?>> verifiers = new ArrayList<WrappedVerifier<?>>();

    /**
     * Shared validator that accepts every object. It is cached for types that no verifier applies
     * to, so later lookups hit the cache instead of scanning the verifiers again.
     */
    private static final ApplicationTypedValidator NULL_VALIDATOR = new ApplicationTypedValidator()
    {

        @Override
        public boolean isVisible(ORMObject foundObject, Application currentApplication)
        {
            return true;
        }
    };

    /**
     * Creates an instance that contains first verifier as its minimum. Later other
     * verifiers are added.
     * 
     * @param v first verifier.
     */
    public TypedValidator(WrappedVerifier<?> v)
    {
        add(v);
    }

    /**
     * Adds verifier to inside list.
     * 
     * @param v
     *            next verifier.
     */
    public void add(WrappedVerifier<?> v)
    {
        verifiers.add(v);
    }

    /**
     * Returns false if any of the verifiers return false on visibility test.
     * 
     * @param foundObject
     *            ORMObject being tested for change.
     * @return true if all deployed verifiers define object as visible or if there are no verifiers for given
     *         type.
     */
    public boolean isVisible(ORMObject foundObject)
    {
        // get current app context, return default value if not available:
        AppContext currentAppContext = AppContextUtil.getCurrentAppContext();
        // Outside an app context no application type can be chosen, so the object counts as
        // visible.
        if(null == currentAppContext)
        {
            return true;
        }

        // get application from app context, return default value if not existent:
        Application currentApplication = (Application)currentAppContext.getVariable("Application");
        // Without an "Application" variable the verifiers have nothing to check against, so the
        // object counts as visible.
        if(null == currentApplication)
        {
            return true;
        }

        // get application specific validator for current appContext:
        ApplicationTypedValidator v = getApplicationTypeValidator((ApplicationType)currentAppContext.getApp());

        // find out if object is visible:
        return v.isVisible(foundObject, currentApplication);
    }

    /**
     * For given application type this method creates instance keeping each relevant WrappedVerifier for that
     * type (via cartridge).
     * 
     * @param app
     *            target application type
     * @return ApplicationTypedValidator for given Application Type.
     */
    private synchronized ApplicationTypedValidator getApplicationTypeValidator(ApplicationType app)
    {
        // A cache hit may be NULL_VALIDATOR, which is stored like any other result.
        ApplicationTypedValidator r = appTypeValidators.get(app);
        if(r != null)
        {
            return r;
        }
        
        // The application type with ID cyrinor.System never applies any verifier.
        if (app.getID().equals("cyrinor.System"))
        {
            r = NULL_VALIDATOR;
        }
        else
        {
            ArrayList<WrappedVerifier<?>> filtered = new ArrayList<WrappedVerifier<?>>();
            HashSet<String> cartridges = new HashSet<String>(app.getCartridgeNamesList());
            // A verifier is kept if at least one of its cartridges belongs to the application
            // type. The break adds it only once; for example, verifier cartridges {a, b} and app
            // cartridges {b, c} keep the verifier once.
            for(WrappedVerifier<?> v : verifiers)
            {
                for(String c : v.getCartridges())
                {
                    if(cartridges.contains(c))
                    {
                        filtered.add(v);
                        break;
                    }
                }
            }
            // When no verifier matches, the accept-all validator is used instead of an empty one.
            if(filtered.isEmpty())
            {
                r = NULL_VALIDATOR;
            }
            else
            {
                r = new ApplicationTypedValidator(filtered);
            }
        }
        
        appTypeValidators.put(app, r);
        return r;
    }

}
