package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingFileMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.internal.staging.StagingDirectoryPO;
import com.cyrinor.beehive.core.internal.staging.StagingDirectoryPOFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.NamingException;

/**
 * F I L E S Y S T E M S T A G I N G P R O C E S S O R
 *
 * Processor for staging files and directories. On publication the staging
 * content of each affected site is switched once and a switch directory event
 * is fired afterwards.
 * 
 * The following placeholders are used to represent the staging directories in the database:
 *  
 * ${SITE} -&gt; site name
 * ${UNIT} -&gt; unit name
 */
public class FileSystemStagingProcessor extends BasicStagingProcessor  {

    /**
     * Standard statement to get the domain name from the domain information table
     */
    private static final String STMT_GET_DOMAIN_NAME = 
        "SELECT domainname FROM {0} WHERE domainid=?";

    /**
     * Standard statement to get the site name from the domain information table
     */
    private static final String STMT_GET_SITE_NAME = 
        "SELECT di.domainname FROM {0} di, {1} d WHERE d.siteid=di.domainid AND d.uuid=?";

    /**
     * Context key for switched sites
     */
    public static final String CTX_SWITCHED_SITES = "SwitchedSites";
    
    
    /**
     * Creates staging directories for the entities of one staging group.
     * A unique id is generated for the staging objects.
     * 
     * @param config the config to create the staging entities from
     * @param stagingGroup the staging group the entities belong to
     */
    @Override
    public void createStagingEntities(String config, StagingGroup stagingGroup) {
        createStagingEntities(config, null, stagingGroup);
    }

    /**
     * Creates staging directories for the entities of one staging group.
     * 
     * @param config the config to create the staging entities from
     * @param entityUUIDs maps each directory name to the UUID of its staging object,
     *        or null to generate new UUIDs
     * @param stagingGroup the staging group the entities belong to
     */
    @Override
    public void createStagingEntities(String config, Map<String, String> entityUUIDs, StagingGroup stagingGroup) {

        StagingDirectoryPOFactory factory = (StagingDirectoryPOFactory)NamingMgr.getInstance().lookupFactory(StagingDirectoryPO.class);
        
        // Entries are separated by ";". StringTokenizer skips empty entries, so "a;;b" yields "a"
        // and "b", and an empty config creates nothing. Entries are not trimmed.
        StringTokenizer tokenizer = new StringTokenizer(config, ";");

        while (tokenizer.hasMoreTokens()) {
            String directoryName = tokenizer.nextToken();

            // A directory counts as existing only when both its path and this staging group match.
            // The same path in another group is created again.
            Iterator it = factory.getObjectsBySQLWhere("path=? AND stagingGroupID=?", 
                                    new String[] { directoryName, stagingGroup.getUUID() }).iterator();

            if (it.hasNext()) {
                // An existing directory is logged and skipped, so running this twice with the same
                // config adds nothing.
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                        "core.StdInfo1", "Staging directory already exists: " + stagingGroup.getName() + "@" + directoryName);
            } else {
                if (entityUUIDs == null) {
                        // create a new staging entity, a new unique id is generated
                        getStagingEntityMgr().createStagingDirectory(directoryName, stagingGroup);
                } else {
                    if (entityUUIDs.containsKey(directoryName)) {
                        // create a new staging entity using passed uuid
                        getStagingEntityMgr().createStagingDirectory(entityUUIDs.get(directoryName), directoryName, stagingGroup);
                    } else {
                        // Once a map is given, every directory that still needs creating must have
                        // an entry in it. The exception ends the loop, so directories listed
                        // earlier in the config have already been created.
                        throw new RuntimeException("No uuid was specified for staging directory " + directoryName + "!");
                    }
                }            
            }
        }
    }

    /**
     * Returns the supported modes of this processor: Replication,
     * Publication, ReplicationPublication and Undo
     * 
     * @return the supported modes of this processor
     */
    @Override
    public Collection getSupportedStagingProcessModes() {

        Collection modes = new ArrayList();

        modes.add("Replication");
        modes.add("Publication");
        modes.add("ReplicationPublication");
        modes.add("Undo");

        return modes;
    }

    
    /**
     * Creates the list of switched sites in the context if it does not exist yet.
     * @param ctx StagingContext
     * @param publicationGroups List&lt;StagingGroup&gt;
     */
    @Override
    public void onPrePublicationHook(StagingContext ctx, List publicationGroups) throws PublicationException {
        // the list where the names of the switched sites are stored for a publication process
        if(!ctx.containsKey(CTX_SWITCHED_SITES)) {
                Logger.logDebug("staging", this, "Create new list of switched sites");
            // The list is only created if absent, so sites already in a list in the context are
            // not switched again.
            ctx.put(CTX_SWITCHED_SITES, new ArrayList());
        }
    }

    /**
     * Fires a switch directory event if any site was switched during the publication.
     * @param publicationGroups List&lt;StagingGroup&gt;
     */
    @Override
    public void onPostPublicationHook(StagingContext ctx,  List publicationGroups) throws PublicationException {
        List switchedSites = (List)ctx.get(CTX_SWITCHED_SITES);
        try {
            // An empty list means no site was switched in this publication, so no event is fired.
            if(switchedSites.size() > 0) {
                getStagingMgr().fireSwitchDirectoryEvent();
            }
        } catch(Exception ex) {
            throw new PublicationException("ISH-CORE-2102", ex);
        }
    }

    /**
     * Switches the staging content of the component's site, once per site
     * and publication.
     */
    @Override
    public void onPublicationHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException {
        
        // Relies on onPrePublicationHook having stored the list under CTX_SWITCHED_SITES.
        List switchedSites = (List)ctx.get(CTX_SWITCHED_SITES);
        
        Connection con = null;
        try {
            con = getStagingMgr().getDBConnection();
            // get sitename for which the file switch is prepared
            String siteName = getStagingMgr().getSiteNameFromEditingSystem(con, component.getStagingDomainID());

            // Components whose domain has no site name in the editing system never switch any
            // content.
            if(siteName != null) {
                // no file switch for this site before?
                if(!switchedSites.contains(siteName)) {
                    // Several components can belong to the same site. The list kept in the context
                    // switches the content only once per site and publication.
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                            "ISH-CORE-2099", FileUtils.getActiveSiteBaseDirectory(siteName));
                    FileUtils.switchStagingContent(siteName);
                    // The site is recorded only after switchStagingContent returned, so a site
                    // whose switch threw is not marked as switched.
                    switchedSites.add(siteName);
                }
            }

        } catch (Exception ex) {
            // Any failure, including getting the connection, is reported as ISH-CORE-2100. The
            // connection is still closed in finally.
            throw new PublicationException("ISH-CORE-2100", ex);
        } finally {
            JDBCUtils.close(con);
        }
    }        
    
    /**
     * Returns the staging file manager
     * 
     * @return the staging file manager
     */
    protected StagingFileMgr getStagingFileMgr() throws SystemException {
        return (StagingFileMgr)NamingMgr.getInstance().lookupManager("StagingFileMgr");
    }
    
    /**
     * For a given domain the domain name is retrieved from the editing database.
     * 
     * @param domainID the domain uuid to get the domain name for
     * @return the domain name
     */
    protected String getDomainNameFromEditingSystem(String domainID) throws SQLException, SystemException {
        
        String domainName = null;
        Connection con = null;
        try {
            con = getStagingMgr().getDBConnection();
            String statement = MessageFormat.format(STMT_GET_DOMAIN_NAME, 
                                                    new String[] { StagingNamingUtil.toEditingDBObject("domaininformation") });
            PreparedStatement stmt = con.prepareStatement(statement);
            stmt.setString(1, domainID);
            ResultSet rs = stmt.executeQuery();
            // Only the first row is read. When no domain matches, the result is null.
            if (rs.next()) {
                domainName = rs.getString(1);
            }
            rs.close();
            stmt.close();
        } catch (NamingException ex) {
            // Only naming failures are wrapped here. A SQLException from the query passes through
            // unchanged.
            throw new SystemException("Error getting database connection!", ex);
        } finally {
            JDBCUtils.close(con);
        }
        
        return domainName;
    }
    
    /**
     * For a given unit the site name is retrieved from the database.
     * 
     * @param domainID the domain uuid to get the site name for
     * @return the site name
     */
    protected String getSiteNameFromEditingSystem(String domainID) throws SQLException, SystemException, NamingException {
        
        String siteName = null;
        Connection con = null;
        try {
            con = getStagingMgr().getDBConnection();
            String statement = MessageFormat.format(STMT_GET_SITE_NAME, 
                                                    new String[] { StagingNamingUtil.toEditingDBObject("domaininformation"),
                                                                   StagingNamingUtil.toEditingDBObject("domain")});
            PreparedStatement stmt = con.prepareStatement(statement);
            stmt.setString(1, domainID);
            ResultSet rs = stmt.executeQuery();
            // A domain without a matching site row gives null, and createFileStructure passes that
            // on.
            if (rs.next()) {
                siteName = rs.getString(1);
            }
            rs.close();
            stmt.close();
        } finally {
            JDBCUtils.close(con);
        }
        
        return siteName;
    }
    
    /**
     * Creates the file structure of the site and the unit of the given component
     * if the unit's reporting directory does not exist yet.
     * 
     * @param comp the staging process component to read the site and unit name from
     * @return the unit (domain) name
     */
    protected String createFileStructure(StagingProcessComponent comp) 
        throws SQLException, SystemException, NamingException {

        // get the domain name
        String domainName = getDomainNameFromEditingSystem(comp.getStagingDomainID());

        // get the site name
        String siteName = getSiteNameFromEditingSystem(comp.getStagingDomainID());

        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2103", domainName);

        // get the directory where the reporting files reside for this unit
        String reportingDir = FileUtils.getUnitReportingDirectory(domainName, siteName);
        
        // Nothing is created while the unit's reporting directory exists. A null path counts as
        // missing.
        if ((reportingDir == null) || (!new File(reportingDir).exists())) {
            
            reportingDir = FileUtils.getActiveSiteBaseDirectory(siteName);
            
            // The site structure is only created when the site name is known and its base
            // directory is missing. The unit structure below is created in either case.
            if ((siteName != null) && (reportingDir == null || !new File(reportingDir).exists() )) {

                // directories for site do not exists: create full site structure if site name is available
                getStagingFileMgr().createSiteFileStructure(siteName);
            }                       
            
            // create directories for unit
            getStagingFileMgr().createUnitFileStructure(domainName, siteName);
            
        }
        
        return domainName;
    }

    
    /**
     * Substitute all placeholders by filling the passed site and unit name.
     *
     * @param directory the directory to create the path from
     * @param siteName the fixed site name to substitute ${SITE} with
     * @param unitName the fixed unit name to substitute ${UNIT} with
     * @return the directory path with all placeholders substituted by the staging
     *         particular values.
     */
    protected String substitutePlaceholders(StagingDirectory directory, String siteName, String unitName) {

        String path = directory.getPath();
        // substitute the ${...}-expressions by staging-specific values
        if (path != null && path.length() > 0) { 
            // Example: "${SITE}/${UNIT}/static" with site "Shop" and unit "U1" gives
            // "Shop/U1/static". A null name becomes "", giving for example "Shop//static".
            // replaceAll reads "$" and "\" in a name as replacement syntax.
            path = path.replaceAll("\\$\\{SITE\\}", 
                                   siteName == null ? "" : siteName);
            path = path.replaceAll("\\$\\{UNIT\\}",  unitName == null ? "" : unitName);
        } 
        
        // A null or empty path is returned unchanged.
        return path;
    }
}
