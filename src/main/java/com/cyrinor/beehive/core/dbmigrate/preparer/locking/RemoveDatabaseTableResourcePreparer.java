/*
 * Reads a classpath text file of resource entries during parameter checking, then removes each
 * listed resource from the system domain during migration. checkParameters must run first because
 * it fills resourceList, which migrate walks. prepare only delegates to migrate, so both paths
 * behave the same.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.locking;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Removes the resources listed in the resource file. Each entry has the form name[@parentName],
 * entries are separated by ';' or line breaks.
 * 
 * parameter[0] = path of input file; must be in classpath; e.g. config/extension1/ResourceIDs.txt
 */
public class RemoveDatabaseTableResourcePreparer extends Preparer
{
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private ResourceMgr resourceMgr;
    
    /**
     * Filled by checkParameters and read by migrate. It stays empty until the file has been read.
     */
    private List<ResourceEntry> resourceList;
    
    /**
     * Parent resource name used for entries that carry no '@' part.
     */
    private static final String DEFAULT_PARENT = "Database";
    
    public RemoveDatabaseTableResourcePreparer()
    {
        resourceList = new ArrayList<ResourceEntry>();
    }
    
    @Override
    public boolean checkParameters()
    {
        if (getParameters().length == 0)
        {
            Logger.error(this, "Mandatory path to resource file is not defined.");
            return false;
        }
        
        String path = getParameter(0);
        // Looked up through the system class loader, so the path is relative to the classpath
        // root.
        InputStream is = ClassLoader.getSystemResourceAsStream(path);
        
        if (is == null)
        {
            Logger.error(this, "Could not found resource file: '{}'.", path);
            return false;
        }
        
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            
            while ((line = br.readLine()) != null) 
            {
                // Example: the line 'Orders;Items@Catalog' yields Orders under Database and Items
                // under Catalog.
                String[] sa = line.split(";");
                
                for (String s : sa)
                {
                    String[] sa2 = s.split("@");
                    ResourceEntry r = new ResourceEntry();
                    r.name = sa2[0];
                    // Only a split into exactly two parts gives an explicit parent. An entry with
                    // no '@', or with more than one, keeps the Database parent.
                    r.parentName = sa2.length == 2 ? sa2[1] : DEFAULT_PARENT;
                    resourceList.add(r);
                }
            }
        }
        catch (IOException iox)
        {
            Logger.error(this, "Cannot read resource file: '" + path + "'.", iox);
            return false;
        }
        finally
        {
            try
            {
                // A failure while closing is only logged at debug level and does not change the
                // result of the check.
                is.close();
            }
            catch (IOException e)
            {
                Logger.debug(this, e.getMessage(), e);
            }
        }
        
        return true;
    }

    /**
     * Calls migrate
     */
    @Override
    public boolean prepare()
    {
        return migrate();
    }
    
    /**
     * {@inheritDoc}
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        for (ResourceEntry r : resourceList)
        {
            // The parent is looked up by name alone. The child is then matched by name, system
            // domain and that parent.
            Resource parent = resourceMgr.getResource(r.parentName);
            Resource resource = resourceMgr.getResource(r.name, domainMgr.getSystemDomain(), parent);
            // Entries that match no resource are skipped, and migrate returns true whether or not
            // anything was removed.
            if (resource != null)
            {
                resourceMgr.removeResource(resource);
            }
        }
        
        return true;
    }
    
    /**
     * Holder for one parsed entry: the resource name and its parent name.
     */
    private static final class ResourceEntry
    {
        String name;
        String parentName;
    }
}
