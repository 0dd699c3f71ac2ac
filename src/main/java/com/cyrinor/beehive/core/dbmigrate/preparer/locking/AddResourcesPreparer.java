/*
 * Extends the inherited resource token parsing with a required fourth token holding a UUID. During
 * migration it walks the parsed config entries and creates each resource that is not yet present
 * in the domain, keeping any that already exist. parseTokens returns null for an entry that has no
 * UUID.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.locking;

import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.locking.ResourcePreparer;

import java.util.List;
import java.util.Map;

/**
 * Configures the resources for the locking framework. The parsed resource data will be consumed and stored into the DB via the common ResourcePreparer.
 */
public class AddResourcesPreparer extends ResourcePreparer
{

    /**
     * Parses the resources configuration
     */
    @Override
    protected Map<String, String> parseTokens(List tokens)
    {
        Map<String, String> result = super.parseTokens(tokens);
        // Token index 3 holds the UUID, so at least four tokens are needed. With three or fewer,
        // the map parsed by the parent is discarded.
        if (tokens.size() > 3)
        {
            result.put("uuid", ((String) tokens.get(3)).trim());
        }
        else
        {
            Logger.error(this, "Missing UUID in resource configuration!");
            return null;
        }
        return result;
    }

    @Override
    public boolean migrate()
    {
        for (Map<String,String> attributes : config) {
            String uuid = attributes.get("uuid");
            String name = attributes.get("name");
            String description = attributes.get("description");
            String parentName = attributes.get("parentName");

            // Falls back to the system domain only while the domain field is null. After the first
            // entry the field stays set, so every later entry uses that same domain.
            domain = (domain != null) ? domain : domainMgr.getSystemDomain();
            Resource resource = resourceMgr.getResource(name, domain);
            if (resource != null)
            {
                Logger.debug(this, "Resource: '{}@{}' already exists, proceed.", name, domain.getDomainName());
            }
            else
            {
                // A null result from createResource ends the whole migration with false, and the
                // remaining entries are not processed.
                if (createResource(uuid, name, domain, description, parentName) == null)
                {
                    Logger.error(this, "Error creating resource: '{}@{}'", name, domain.getDomainName());
                    return false;
                }
            }
        }
        return true;
    }
}
