package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

/**
 * Abstract super class for naming classes for all staging objects. Every other naming classes for staging must extend of this class
 * and implement all abstract methods of this class. This class consists of some basic naming functions for staging table
 * name handling
 */
public abstract class StagingNamingUtilImpl
{
    /**
     * Returns the name of live synonym name for the given database object. For the naming of the
     * Live Synonyms don't apply conventions. The name of the live synonym is the same as the source table.
     * 
     * @param databaseObject
     *            Name of the source table
     * @return Name of the live synonym
     */
    public String getLiveSynonymName(String databaseObject)
    {
        // The name is returned unchanged, with no truncation, schema split or link handling.
        return databaseObject;
    }

    /**
     * Returns the name of live deletion synonym name for the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @return Name of the live deletion synonym
     */
    public String getLiveDeletionSynonymName(String databaseObject)
    {
        // The live deletion synonym follows the same prefix and truncation rules as every other
        // deletion name.
        return getDeletionName(databaseObject);
    }

    /**
     * Returns the name of the Active table for the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param activeAttrDescSuffix
     *            Suffix which defines the active table
     * @return Name of the Active table
     */
    public String getTableName(String databaseObject, String activeAttrDescSuffix)
    {
        // Physic name of the Active table. Produces e.g. ORD_IS$AA
        // A schema prefix like in aSchema.ABC_IS is kept in front of the name,
        // the suffix is only applied to the table name itself.
        return determineNameWithSuffix(databaseObject, activeAttrDescSuffix);
    }
    

    /**
     * Returns name of the Deletion table belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param activeAttrDescSuffix
     *            Suffix which defines the active table
     * @return Name of the Deletion table
     */
    public String getDeletionTableName(String databaseObject, String activeAttrDescSuffix)
    {
        // Physic name of the Deletion table. Produces e.g. D$ORD_IS$AA
        String activeTablename = getTableName(databaseObject, activeAttrDescSuffix);
        // The suffix is applied first and the prefix second. Example: ORD_IS with $AA gives
        // ORD_IS$AA, then D$ORD_IS$AA. Prefix truncation therefore sees the length that already
        // includes the suffix.
        return getDeletionName(activeTablename);
    }
    
    /**
     * Returns name of the Deletion trigger belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param activeAttrDescSuffix
     *            Suffix which defines the active table
     * @return Name of the Deletion trigger
     */
    public String getDeletionTriggerName(String databaseObject, String activeAttrDescSuffix)
    {
        // Physic name of the Deletion trigger. Produces e.g. T$ORD_IS$AA
        String activeTablename = getTableName(databaseObject, activeAttrDescSuffix);
        // Calls the single-argument overload, so the T$ prefix is applied to the already suffixed
        // table name.
        return getDeletionTriggerName(activeTablename);
    }

    /**
     * Returns name of the view belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @return Name of the view
     */
    public String getViewName(String databaseObject)
    {
        // Physic name of the user view. Produces e.g. ORD_IS$S
        return determineNameWithSuffix(databaseObject, "$S");
    }

    /**
     * Returns name of the Deletion view belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @return Name of the view
     */
    public String getDeletionViewName(String databaseObject)
    {
        // Physic name of the Deletion view. Produces e.g. D$ORD_IS$S
        String viewName = getViewName(databaseObject);
        return getDeletionName(viewName);
    }

    /**
     * Returns the name of live synonym belonging to the given editing database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param databaseLink
     *            Database link to the editing database
     * @return Name of the editing live synonym as String
     * @deprecated
     */
    @Deprecated
    public String getEditingLiveSynonymName(String databaseObject, String databaseLink)
    {
        // Physic name of the live synonym within the editing logic. Produces e.g.
        // ORD_IS@live
        return getEditingName(getLiveSynonymName(databaseObject), databaseLink);
    }

    /**
     * Returns name of the source view belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param databaseLink
     *            Database link to the editing database
     * @return Name of the source view
     * @deprecated
     */
    @Deprecated
    public String getSourceViewName(String databaseObject, String databaseLink)
    {
        // The view suffix goes in before the subclass adds the link, so the link ends up after $S.
        return getEditingName(getViewName(databaseObject), databaseLink);
    }

    /**
     * Returns the name of editing name for the given name and dblink.
     * 
     * @param name
     *            Name for the new editing object
     * @param databaseLink
     *            Database link to the editing database
     * @return Name of the new editing name created from the databaseObject and dblink
     * @deprecated
     */
    @Deprecated
    protected abstract String getEditingName(String name, String databaseLink);

    /**
     * Returns name of the Deletion view belonging to the given database object.
     * 
     * @param databaseObject
     *            Name of the source table
     * @param databaseLink
     *            Database link to the editing database
     * @return Name of the view
     * @deprecated
     */
    @Deprecated
    public String getSourceDeletionViewName(String databaseObject, String databaseLink)
    {
        // Physic name of the Deletion view. Produces e.g. D$ORD_IS$S@dblink
        String sourceViewName = getSourceViewName(databaseObject, databaseLink);
        // The name carries an '@' link here, so determineNameWithPrefix places D$ in front of the
        // object name and keeps the link at the end. Example: ORD_IS$S@dblink gives
        // D$ORD_IS$S@dblink.
        return getDeletionName(sourceViewName);
    }
    
    /**
     * Returns view name or synonym name with Deletion prefix from parameter.
     * 
     * @param name
     *            view or synonym name
     * @return Name of the view or synonym name with 'D$' prefix 
     */
    public String getDeletionName(String name)
    {
        // Physic name of the Deletion view. Produces e.g. D$ORD_IS$S
        return determineNameWithPrefix(name, "D$");
    }

    /**
     * Returns deletion trigger name from table parameter.
     * 
     * @param name
     *            table name
     * @return Name of the trigger with 'T$' prefix 
     */
    public String getDeletionTriggerName(String name)
    {
        // Physic name of the Deletion trigger. Produces e.g. T$ORD_IS$AA
        return determineNameWithPrefix(name, "T$");
    }
    
    /**
     * Create a valid database object name with apply of a suffix. Names longer than 21 characters are
     * cut to 21 characters (or to 18 characters plus a known ending like _AV, _RA, _AA or _PA)
     * before the suffix is appended. A database link or schema prefix of the source name is kept.
     * 
     * @param srcName
     *            name of the database object
     * @param suffix
     *            the suffix which should append at end of the database object name
     * @return the database object name with suffix
     */
    protected String determineNameWithSuffix(String srcName, String suffix)
    {
        // Null in gives null out. Callers chaining several naming steps get null back rather than
        // an exception.
        if (srcName == null)
        {
            return null;
        }
        // With no suffix the source name is returned as it is, and names longer than 21 characters
        // are not shortened.
        if (suffix == null || suffix.equals(""))
        {
            return srcName;
        }

        String name = srcName;
        String dbLink = "";
        StringBuffer result = new StringBuffer();

        // Split off a database link (name@link) or a schema prefix (schema.name),
        // only the object name itself gets the suffix.
        int atIndex = srcName.indexOf('@');
        int schemaPointIndex = srcName.indexOf('.');
        // The '@' test wins. For schema.name@link the schema stays inside name and counts toward
        // the 21 characters. A separator at position 0 is not split off, because the test is > 0.
        if (atIndex > 0)
        {
            name = srcName.substring(0, atIndex);
            dbLink = srcName.substring(atIndex, srcName.length());
        }
        else
            if (schemaPointIndex > 0)
            {
                // The schema part, dot included, is copied into the result first, so the shortened
                // name and the suffix follow it.
                name = name.substring(schemaPointIndex + 1);
                result.append(srcName.substring(0, schemaPointIndex + 1));
            }

        // Now we can calculate the name for the new object without special characters.
        if (name.length() > 21)
        {
            // Uppercase is used only for the ending test, and the appended ending is always
            // uppercase. Example: a 25-character ABCDEFGHIJKLMNOPQRSTUV_AA becomes
            // ABCDEFGHIJKLMNOPQR_AA, 18 characters plus _AA, which is 21.
            String test = name.toUpperCase();
            if (test.endsWith("_AV"))
            {
                result.append(name.substring(0, 18)).append("_AV");
            }
            else
                if (test.endsWith("_RA"))
                {
                    result.append(name.substring(0, 18)).append("_RA");
                }
                else
                    if (test.endsWith("_AA"))
                    {
                        result.append(name.substring(0, 18)).append("_AA");
                    }
                    else
                        if (test.endsWith("_PA"))
                        {
                            result.append(name.substring(0, 18)).append("_PA");
                        }
                        else
                        {

                            // Names with none of the known endings are cut to their first 21
                            // characters. Names of exactly 21 characters stay whole.
                            result.append(name.substring(0, 21));
                        }
        }
        else
        {
            result.append(name);
        }
        // The suffix is appended after truncation and before the link, so the whole result can be
        // longer than 21 characters. Example: ORD_IS@live with $S gives ORD_IS$S@live.
        result.append(suffix);
        result.append(dbLink);

        return result.toString();
    }

    /**
     * Create a valid database object name with apply of a prefix. For names longer than 21 characters
     * as many leading characters as the prefix has are removed before the prefix is put in front.
     * A database link or schema prefix of the source name is kept.
     * 
     * @param srcName
     *            name of the database object
     * @param prefix
     *            the prefix which should be put in front of the database object name
     * @return the database object name with prefix
     */
    protected String determineNameWithPrefix(String srcName, String prefix)
    {
        if (srcName == null)
        {
            return null;
        }
        if (prefix == null || prefix.equals(""))
        {
            return srcName;
        }

        StringBuffer result = new StringBuffer();
        String dbLink = "";
        String name = srcName;

        // Split off a database link (name@link) or a schema prefix (schema.name),
        // only the object name itself gets the prefix.
        int atIndex = srcName.indexOf('@');
        int schemaPointIndex = srcName.indexOf('.');
        if (atIndex > 0)
        {
            name = srcName.substring(0, atIndex);
            dbLink = srcName.substring(atIndex, srcName.length());
        }
        else
            if (schemaPointIndex > 0)
            {
                name = name.substring(schemaPointIndex + 1);
                result.append(srcName.substring(0, schemaPointIndex + 1));
            }

        // Only names over 21 characters lose leading characters, as many as the prefix has, so
        // their length stays the same. Shorter names grow by the prefix length. Example: ORD_IS$AA
        // (9) becomes D$ORD_IS$AA (11).
        if (name.length() > 21)
        {
            name = name.substring(prefix.length(), name.length());
        }

        result.append(prefix);
        result.append(name);
        result.append(dbLink);

        return result.toString();
    }
    
    /**
     * Returns the name of the editing object for the given database object
     * of the current target system.
     * 
     * @param databaseObject
     *            Name of the source database object
     * @return Name of the editing database object
     * @throws SystemException
     *             Thrown if no editing system is configured
     */
    public String toEditingDBObject(String databaseObject)
            throws SystemException
    {
        // Without a current target system, or when the subclass returns null, the method ends with
        // the exception below and never returns null.
        TargetSystem targetSystem = TargetSystemImpl.getCurrent();
        if (targetSystem != null)
        {
            String editingDatabaseObject = toEditingDBObject(databaseObject, targetSystem);
            if (null != editingDatabaseObject)
            {
                return editingDatabaseObject;
            }
        }
        throw new SystemException("No editing system is configured.");
    }

    /**
     * Returns the name of the editing database object for the given database object
     * and editing target system.
     * 
     * @param databaseObject
     *            Name of the source database object
     * @param editSystem
     *            The editing target system
     * @return Name of the editing database object as String
     */
    protected abstract String toEditingDBObject(String databaseObject, TargetSystem editSystem);
}
