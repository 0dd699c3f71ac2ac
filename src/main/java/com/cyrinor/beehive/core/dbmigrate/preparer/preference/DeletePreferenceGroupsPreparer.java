/*
 * Removes the preference groups listed in a classpath file whose path is the single parameter.
 * checkParameters reads the file line by line, takes the first token of each line as a group name,
 * and keeps the groups that exist in config. prepare removes those groups, and migrate just
 * delegates to it, so checkParameters has to run first. Unknown group names are logged at debug
 * level and skipped.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes PreferenceGroups.
 * The names of the PreferenceGroups to be deleted are read
 * from a configuration file.
 *
 */
public class DeletePreferenceGroupsPreparer extends Preparer {
     /**
      * The manager is looked up by name when the instance is created.
      */
     PreferenceGroupMgr preferenceGroupMgr = (PreferenceGroupMgr) NamingMgr.getInstance()
            .lookupManager("PreferenceGroupMgr");
    /**
     * Filled by checkParameters and drained by prepare.
     */
    private List<PreferenceGroup> config = new ArrayList<PreferenceGroup>();

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters() {
        if (getNumberOfParameters() != 1) {
            Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }

        // Resolved through the system class loader; a missing file fails the check.
        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));

        if (in == null) {
            Logger.error(this, "Can not find configuration file: {}", getParameter(0));
            return false;
        }

        try {
            ResourceReader reader = new ResourceReader(in);
            while (reader.hasMoreLines()) {
                List<String> tokens = reader.nextLineSplitted();

                // A line with no tokens fails the whole check, although groups from earlier lines
                // remain in config.
                if (tokens.size() < 1) {
                    Logger.error(this, "Illegal resource definition.");
                    return false;
                }

                // Only the first token is used; any further tokens on the line are ignored.
                String prefGroupName = tokens.get(0);

                PreferenceGroup preferenceGroup = preferenceGroupMgr.getPreferenceGroup(prefGroupName);

                if (preferenceGroup == null) {
                    Logger.debug(this, "PreferenceGroup with name {} does not exist. Proceed.", prefGroupName);
                } else {
                    config.add(preferenceGroup);
                }
            }
        } finally {
            try {
                // The finally block closes the stream on every path, including the early return
                // inside the loop.
                in.close();
            } catch (IOException ex) {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }

        return true;
    }


    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate() {
        // Migration and preparation perform the same removal.
        return prepare();
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare() {

        for (PreferenceGroup preferenceGroup : config) {
            // The name is read before removal so the debug message below can report it.
            String prefGroupName = preferenceGroup.getGroupName();
            preferenceGroupMgr.removePreferenceGroup(preferenceGroup);

            Logger.debug(this, "Preference group with name: {} removed.", prefGroupName);
        }

        return true;
    }

}
