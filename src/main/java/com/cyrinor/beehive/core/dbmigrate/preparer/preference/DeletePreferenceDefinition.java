/*
 * Removes preference definitions named either directly by the single parameter or, when the
 * parameter ends in ".properties", by each line of that classpath file. checkParameters looks up
 * the names and collects the definitions that exist, and migrate then removes exactly those.
 * checkParameters must therefore run before migrate, or migrate removes nothing. Names with no
 * definition are logged at debug level and skipped.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Deletes a PreferenceDefinition.
 * The name of the PreferenceDefinition to be deleted must be passed
 * or a file.
 *
 */
public class DeletePreferenceDefinition extends Preparer {

    @Inject
    private PreferenceDefinitionMgr preferenceDefinitionMgr;

    /**
     * Filled by checkParameters and consumed by migrate.
     */
    private List<PreferenceDefinition> definitions = new ArrayList<PreferenceDefinition>();

    @Override
    public boolean prepare() {
        // Nothing is prepared here, and the method reports false.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters() {
        if (getNumberOfParameters() != 1) {
            return false;
        }

        String parameter = getParameter(0);

        // Only this suffix decides whether the parameter is a file; any other value is taken as a
        // single definition name.
        if (parameter.endsWith(".properties")) {
            InputStream in = ClassLoader.getSystemResourceAsStream(parameter);

            if (in == null) {
                // A missing file fails the check, so no definitions are collected.
                Logger.error(this, "Can not find configuration file: {}", parameter);
                return false;
            }
            try {
                ResourceReader reader = new ResourceReader(in);

                while (reader.hasMoreLines()) {
                    String name = reader.nextLine();
                    addPreferenceDefinition(name);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        // A failure to close the stream is only logged and does not change the
                        // result.
                        Logger.debug(this, ex.getMessage(), ex);
                    }
                }
            }
        } else {
            String name = getParameter(0);
            addPreferenceDefinition(name);
        }

        return true;
    }

    private void addPreferenceDefinition(String name) {
        PreferenceDefinition pd = preferenceDefinitionMgr.getPreferenceDefinition(name);

        if (pd == null) {
            Logger.debug(this, "PreferenceDefinition with name {} does not exists. Proceed.", name);
        } else {
            definitions.add(pd);
        }
    }


    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate() {

        // Removes the definitions in the order they were read.
        for (PreferenceDefinition pd : definitions) {
            preferenceDefinitionMgr.removePreferenceDefinition(pd);
        }
        return true;
    }
}
