package com.cyrinor.beehive.bts.dbmigrate.preparer.state;

import com.cyrinor.beehive.bts.dbinit.preparer.state.PrepareStateDefinitions;

/**
 * This class creates/updates state definitions table.
 */
public class AddStateDefinitionsPreparer extends PrepareStateDefinitions {

    /**
     * Method prepares Data for statedefinition by delegating to prepare().
     *
     * @return boolean, true=preparation succeeded or false=preparation failed.
     */
    public boolean migrate() {
        // Migration reuses the inherited initial preparation unchanged, so its result is passed
        // straight through.
        return prepare();
    }

}
