package com.cyrinor.beehive.core.dbinit.preparer.locking;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The ResourcePreparer is responsible for defining named resources. All resources are
 * defined within the domain given as the second parameter, or the system domain if none
 * is given. A resource may specify a parent resource to express the relationship of a
 * resource to its parent. The parent resource is specified by its name and defines the
 * position of the resource in the resource hierarchy. A parent resource must already exist
 * when the resource is created.
 */
public class ResourcePreparer extends Preparer
{

    /**
     * The ORMMgr manager.
     */
    @Inject
    protected ORMMgr ormMgr;
    /**
     * The DomainMgr manager.
     */
    @Inject
    protected DomainMgr domainMgr;
    /**
     * The ResourceMgr manager.
     */
    @Inject
    protected ResourceMgr resourceMgr;
    /**
     * UUID Generator.
     */
    @Inject
    private UUIDGenerator uuidGen;
    /**
     * Contains a list of attribute maps describing the resources to be defined.
     */
    protected List<Map<String, String>> config = new ArrayList<>();
    /**
     * the domain to assign or import
     */
    protected Domain domain = null;

    /**
     * The following method checks the input parameters.
     * @return True, if the input is correct; otherwise false.
     */
    @Override
    public boolean checkParameters()
    {
        String[] params = getParameters();
        // At least the resource file name is required.
        if (params.length == 0)
        {
            return false;
        }
        if (params.length > 1)
        {
            // An unknown domain fails the check before the file is read.
            this.domain = domainMgr.getDomainByName(params[1]);
            if (this.domain == null)
            {
                Logger.error(this, "Illegal domain: {}",
                                params[1]);
                return false;
            }
        }

        // use the system classloader to load the specified resource
        // containing the initial data
        InputStream in = ClassLoader.getSystemResourceAsStream(params[0]);
        // The file is looked up on the system class path, not in the file system.
        if (in == null)
        {
            Logger.error(this, "Not a file: {}", params[0]);
            return false;
        }
        // parse the resource file to create a config that is used
        // to actually define the resources
        try
        {
            ResourceReader reader = new ResourceReader(in);
            while (reader.hasMoreLines())
            {
                List<String> tokens = reader.nextLineSplitted();
                // Blank lines are skipped.
                if (tokens.isEmpty())
                {
                    continue;
                }
                if (tokens.size() < 2)
                {
                    Logger.error(this, "Illegal resource definition (token size<2) in file {}: {} ", 
                                    params[0], tokens);
                    // A line with a single token is logged and skipped and does not fail the
                    // check. Only a null result from parseTokens does.
                    continue;
                }
                Map<String, String> attributes = parseTokens(tokens);
                if (attributes == null)
                {
                    // parseTokens as written here never returns null. A null result ends the check
                    // with false and drops the collected config.
                    return false;
                }
                config.add(attributes);
            }
            return true;
        }
        finally
        {
            try
            {
                // The stream is closed on every path, and a failure to close is only debug-logged.
                in.close();
            }
            catch (IOException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }

    /**
     * The following method converts the tokens of a resource definition line into a map
     * with the resource attributes name, description and parentName. The parent name
     * defaults to "Cluster".
     * @param tokens The resource tokens that are parsed.
     * @return the Map with the resource attributes if everything is okay,
     * otherwise null.
     */
    protected Map<String, String> parseTokens(List<String> tokens)
    {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("name", tokens.get(0).trim());
        attributes.put("description", tokens.get(1).trim());
        // A line with two tokens gets "Cluster" as its parent.
        attributes.put("parentName", tokens.size() > 2 ? tokens.get(2).trim() : "Cluster");
        return attributes;
    }

    /**
     * The following method prepares the resources in the given resource file.
     * @return True, if we were able to successfully define all the resources; otherwise
     * false.
     * 
     */
    @Override
    public boolean prepare()
    {
        // Definitions are processed in file order, so a parent must appear before its children.
        for (Map<String, String> attributes : config)
        {
            String name = attributes.get("name");
            String description = attributes.get("description");
            String parentName = attributes.get("parentName");

            // create a new Resource
            if (createResource(uuidGen.createUUIDString(), name, domain, description, parentName) == null)
            {
                // The first failure stops the run. Resources already created and stored stay in
                // place.
                return false;
            }
        }

        return true;
    }

    /**
     * The following method defines a new resource with the given name, unless the domain holds one. A given
     * domain and a description may be specified. Additionally, a parentName defined as the
     * name of a parent resource must be given.
     * @param uuid The UUID of the resource.
     * @param name The name of the newly generated resource.
     * @param domain The domain of the resource.
     * @param description A description of the resource.
     * @param parentName The name of the parent of this resource. Note: In order to create a
     * resource hierarchy, several resources must be created.
     * @return Returns the created or the existing resource, or null, if the resource could not be created.
     */
    protected Resource createResource(String uuid, String name, Domain domain,
                    String description, String parentName)
    {
        Resource parentResource = null;
        // Without a domain parameter, resources are created in the system domain.
        domain = domain != null ? domain : domainMgr.getSystemDomain();
        // a database initialised before keeps its resources, as PreparePermissionTypes keeps its types
        for (Iterator<?> it = resourceMgr.createResourceIterator(domain); it.hasNext();)
        {
            Resource resource = (Resource)it.next();
            if (name.equals(resource.getName()))
            {
                return resource;
            }
        }
        // we need to find the parent value object using its name
        if (!"Cluster".equals(name))
        {
            // The parent is looked up by name only, independent of the domain used for the new
            // resource.
            parentResource = resourceMgr.getResource(parentName);
            if (parentResource == null)
            {
                Logger.error(this,
                                "Illegal parent resource '{}' defined for resource: {}",
                                parentName, name);
                return null;
            }
        }
        Logger.debug(this, "Create named resource '{}': '{}'. Parent is: {}",
                        name, description, parentName);
        Resource resource = this.resourceMgr.createResource(uuid, name, domain);
        resource.setDescription(description);
        resource.setParentResource(parentResource);

        // commit within this transaction
        ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().store();
        return resource;
    }
}
