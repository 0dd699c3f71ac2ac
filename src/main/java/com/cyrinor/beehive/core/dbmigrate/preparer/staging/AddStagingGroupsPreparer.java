/*
 * Migration step that creates missing staging groups together with their staging entities under
 * given UUIDs. checkParameters needs four parameters and loads the third and fourth as property
 * resources that map group names and entity keys to UUIDs; it passes only when both maps are
 * non-empty. migrate then loads the group configuration from the first parameter. For each
 * UUID-listed group that is configured and not yet present, it creates the group with its UUID,
 * sets its localized attributes and lets the group's staging processor create its entities.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class AddStagingGroupsPreparer extends StagingGroupPreparer
{
    /** Member holding a staging group entity manager. */
    @Inject
    private StagingEntityMgr stagingEntityMgr;

    /** Member holding UUIDs for staging groups. */
    private Map<String, String> groupUuids = new HashMap<String, String>();

    /** Member holding UUIDs for staging entities. */
    private Map<String, String> entityUuids = new HashMap<String, String>();

    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 4)
        {
            return false;
        }

        groupUuids = loadUUIDs(getParameter(2));
        entityUuids = loadUUIDs(getParameter(3));

        if (groupUuids.keySet().size() > 0)
        {
            Logger.debug(this, "Prepare {} staging group(s).", groupUuids.keySet());
            if (entityUuids.keySet().size() > 0)
            {
            	Logger.debug(this, "Prepare {} staging entities.", entityUuids.keySet());
                return true;
            }
            else
            {
            	Logger.debug(this, "No UUIDs for staging entities were found.");
                return false;
            }
        }
        else
        {
        	Logger.debug(this, "No UUIDs for staging groups were found.");
            return false;
        }
    }

    /**
     * Load UUIDs from given path.
     *
     * @param path
     *            path of the properties resource
     * @return map holding loaded values
     */
    private Map<String, String> loadUUIDs(String path)
    {
        Map<String, String> uuids = new HashMap<String, String>();
        // read properties
        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(path);
            ResourceBundle bundle = null;
            if (in == null)
            {
                bundle = ResourceBundle.getBundle(path);
            }
            else
            {
                bundle = new PropertyResourceBundle(in);
            }

            Enumeration<String> en = bundle.getKeys();
            while (en.hasMoreElements())
            {
                String name = en.nextElement();
                uuids.put(name, bundle.getString(name));
            }
        }
        catch (IOException ex)
        {
        	Logger.error(this, "Error reading UUIDs from resource: {}", ex);
            return null;
        }
        catch (MissingResourceException misEx)
        {
        	// A bundle that cannot be found is only logged, and the empty map returned then makes
        	// checkParameters fail.
        	Logger.error(this, "StagingGroup properties not found in path: {}", path);
        }
        finally
        {
            // Runs on every exit path, including the fallback branch where in is null.
            FileUtils.close(in);
        }
        return uuids;

    }

    @Override
    public boolean migrate()
    {
        if (isStagingDisabled())
        {
            // With staging disabled, the inherited full preparation runs instead of the
            // UUID-driven creation.
            return super.prepare();
        }

        if(!loadStagingGroupConfig(getCachedResourceBundle(getParameter(0))))
        {
            return false;
        }
        // stagingGroups is cleared so that afterwards it holds only the groups created by this
        // run.
        stagingGroups.clear();
        for (String groupName : groupUuids.keySet())
        {
            String uuid = groupUuids.get(groupName);
            String domainType = groupConfig.get(groupName);
            // A group with a UUID but no entry in the group configuration has no domain type, so
            // it is skipped with a warning.
            if (!groupConfig.containsKey(groupName))
            {
                Logger.warn(this, "Staging group '{}' from UUIDs properties not exists within StagingGroup properties. Skipping.", groupName);
                continue;
            }

            StagingGroupPO group = (StagingGroupPO) stagingEntityMgr.getStagingGroupByName(groupName);
            // Existing groups are left untouched, so rerunning the migration does not duplicate
            // them.
            if (group != null)
            {
            	Logger.info(this, "Staging group '{}' already exists. Proceed.", groupName);
                continue;
            }
            group = (StagingGroupPO) stagingEntityMgr.createStagingGroup(uuid, groupName, domainType);
            setLocalizedAttributes(group);
            // tableConfig, filled by loadStagingGroupConfig, supplies the group's tables, and
            // entityUuids is passed along for the UUIDs of the created entities.
            group.getStagingProcessor().createStagingEntities(tableConfig.get(groupName), entityUuids, group);
            stagingGroups.add(group);
        }
        return true;

    }
}
