/*
 * Builds the names under which staging reaches objects of the source schema. A database link name
 * is appended after '@'. Without a link, the name is prefixed with the source user's schema, and
 * otherwise it is left unchanged.
 */
package com.cyrinor.beehive.orm.oracle.internal.staging;

import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.internal.staging.StagingNamingUtilImpl;

/**
 * Class that implements logics to generate PLink editing names
 * against Oracle source schema.
 *
 */
public class OracleStagingNamingUtilImpl extends StagingNamingUtilImpl {

    @Override
    protected String getEditingName(String name, String dbLinkName) {
        // Only a null link skips the suffix; an empty link name still appends '@'.
        return (dbLinkName != null) ? name + '@' + dbLinkName : name;
    }

    @Override
    protected String toEditingDBObject(String databaseObject, TargetSystem targetSystem){
        // A non-empty link name wins over the schema. For example, link SRC gives
        // "user_synonyms@SRC", while user EDIT with no link gives "EDIT.user_synonyms".
        String dbLinkName = targetSystem.getSourceDatabaseLinkName();
        if (dbLinkName != null && dbLinkName.length() > 0) {
            return databaseObject + '@' + dbLinkName;
        }
        String editingSchemaName = targetSystem.getSourceDatabaseUser();
        if (editingSchemaName != null && editingSchemaName.length() > 0) {
            return editingSchemaName + '.' + databaseObject;
        } 
        return databaseObject;
    }
    
}
