/*
 * Turns imported user elements into bulk-loader data rows and a SQL delete script. prepare must
 * run first: it builds a dialect-specific SQL expression for the import time, opens the delete
 * script writer and creates one loader data file per target table. Each bulk call then picks a
 * path by import mode. It appends delete statements for the user's profile, addresses, attribute
 * values, credentials and group assignments to the shared script. Unless the mode is a pure
 * delete, it also writes assignment, address, profile and credentials rows to the matching data
 * files. finish closes every data file and the script, then finishes the superclass.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportDate;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Class ElementBulkerSQLLDRUser represents an element bulker for database representative of user class, based on the SQLLoader technology.
 * <p>
 */
@Deprecated
public class ElementBulkerSQLLDRUser extends ElementBulkerSQLLDR
{
    /**
     * Delete script shared by every bulk call. It is opened in prepare under DELETE_FILE_ID and is
     * finished and closed in finish.
     */
    private PrintWriter deleteScriptPrinter;

    /**
     * Attribute value table singletons kept from prepare. createDataFiles uses them both to name
     * and to create their loader data files.
     */
    private DBTableBasicAddressAttributeValue addressAttributeValueTable;
    private DBTableBasicProfileAttributeValue profileAttributeValueTable;

    /**
     * One loader data file per target table. Each is created in createDataFiles and closed in
     * finish, and bulk writes rows to it through the file's reused record.
     */
    private SQLLoaderDataFile credentialsDataFile;
    private SQLLoaderDataFile profileDataFile;
    private SQLLoaderDataFile addressDataFile;
    private SQLLoaderDataFile userGroupAssignmentDataFile;
    private SQLLoaderDataFile profileAttributeValueDataFile;
    private SQLLoaderDataFile addressAttributeValueDataFile;

    /**
     * Table names as they are written into the delete and insert statements of the delete script.
     */
    protected static final String DB_TABLE_CREDENTIALS              = "basiccredentials";
    protected static final String DB_TABLE_PROFILE                  = "basicprofile";
    protected static final String DB_TABLE_PROFILE_AV               = "basicprofile_av";
    protected static final String DB_TABLE_ADDRESS                  = "basicaddress";
    protected static final String DB_TABLE_ADDRESS_AV               = "basicaddress_av";
    protected static final String DB_TABLE_USERGROUP_ASSIGNMENTS    = "usergroupuserassignment";

    /**
     * Key columns used in the WHERE clauses of generated deletes and in the user group assignment
     * rows.
     */
    protected static final String COLUMN_BASIC_PROFILEID = "basicprofileid";
    protected static final String COLUMN_PROFILEID       = "profileid";
    protected static final String COLUMN_USERGROUPID     = "usergroupid";
    protected static final String COLUMN_USERGROUPDOMAINID = "usergroupdomainid";
    protected static final String COLUMN_USERID = "userid";
    protected static final String COLUMN_UUID = "uuid";

    /**
     * Identifier passed to getSQLScriptPrintWriter to obtain the delete script writer.
     */
    protected static final String DELETE_FILE_ID = "Delete-User";

    /**
     * Holds a SQL expression, not a plain value, for the import time in the data source's dialect.
     * It is set in prepare and appended unquoted as the lastmodified value of deleteduser inserts.
     */
    private String deletionDate;
    
    /**
     * Filled by NamingMgr.injectMembers in the constructor; prepare reads the SQL dialect from it.
     */
    @Inject
    private JDBCDataSourceMgr dataSourceMgr;

    /**
     * Constructs a new ElementBulkerSQLLDRUser object.
     */
    public ElementBulkerSQLLDRUser()
    {
        // Injection has to happen here, before prepare, because prepare dereferences
        // dataSourceMgr.
        NamingMgr.injectMembers(this);
    }

    /**
     * prepare Prepare this object for bulking the elements. This constructs the 
     * {@link com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile SQLLoaderDataFile}-
     * objects, one for each database table where this object bulks its data.
     * 
     * @param aController the import or export controller.
     * @param importBaseDirectory not used
     * @return
     * {@code true} if everything worked out ok (so the object could be constructed with no problem) or
     * {@code false} if something went wrong, i.e. if the preparation of the super class failed or if a
     * loader datafile could not be created.
     */
    @Override
    public boolean prepare(Controller aController, String importBaseDirectory)
    {
        // If the superclass cannot prepare, none of this class's files or writers are set up, and
        // finish would then dereference null fields.
        if (!super.prepare(aController))
        {
            return false;
        }
        
        this.deleteScriptPrinter = getSQLScriptPrintWriter(DELETE_FILE_ID);

        // Both branches below read importDate as day-month-year with a 24-hour time and wrap it
        // into a dialect-specific SQL timestamp expression.
        String sqlDialect = this.dataSourceMgr.getSqlDialect();
        if("Oracle".equals(sqlDialect))
        {
            // Oracle gets the raw string inside to_date, with a mask in the same day-month-year
            // order.
            this.deletionDate = "to_date('" + this.importDate + "', 'DD-MM-YYYY HH24:MI:SS')";
        }
        else if("Microsoft".equals(sqlDialect))
        {
            // SQL Server gets the value reordered. A value laid out as DD-MM-YYYY hh:mm:ss is
            // parsed and emitted again as YYYY-MM-DD hh:mm:ss inside convert(datetime, ...).
            try {
                String dateFormat1 = "dd-MM-yyyy HH:mm:ss";
                DateFormat format1 = new SimpleDateFormat(dateFormat1);
                Date d = format1.parse(this.importDate);
	            
                String dateFormat2 = "yyyy-MM-dd HH:mm:ss";
                DateFormat format2 = new SimpleDateFormat(dateFormat2);
	            
                String dateMsSqlFormat = format2.format(d);
                this.deletionDate = "convert(datetime, '" + dateMsSqlFormat + "')";
            }
            catch(ParseException e)
            {
                // On a parse failure the error is only logged. deletionDate keeps its previous
                // value, which is null on a fresh object, and prepare carries on.
                Logger.error(this, e.getLocalizedMessage(), e);
            }
        }
        else
        {
            // Any other dialect falls back to the same to_date expression as Oracle.
            this.deletionDate = "to_date('" + this.importDate + "', 'DD-MM-YYYY HH24:MI:SS')";
        }

        // These two fields must be set before createDataFiles runs, because it reads both of them.
        this.addressAttributeValueTable = DBTableBasicAddressAttributeValue.getInstance();
        this.profileAttributeValueTable = DBTableBasicProfileAttributeValue.getInstance();

        // prepare reports success exactly when all six data files could be created.
        return createDataFiles();
    }

    /**
     * Creates the data Files
     * @return <code>true</code> if creating all data Files was successful.
     */
    private boolean createDataFiles()
    {
        // Tracks the table whose file is being created, so that the error log names the one that
        // failed.
        String tableName = null;

        try
        {
            // Files are created in this fixed order. If one fails, the files before it stay
            // assigned and the remaining fields stay null.
            tableName = DBTableProfile.getInstance().getName();
            this.profileDataFile = this.createLoaderDataFile(DBTableProfile.getInstance(), "Profile");
            
            tableName = DBTableCredentials.getInstance().getName();
            this.credentialsDataFile = this.createLoaderDataFile(DBTableCredentials.getInstance(), "Credentials");

            tableName = DBTableAddress.getInstance().getName();
            this.addressDataFile = this.createLoaderDataFile(DBTableAddress.getInstance(), "Address");

            tableName = DBTableUserGroupUserAssignment.getInstance().getName();
            this.userGroupAssignmentDataFile = this.createLoaderDataFile(DBTableUserGroupUserAssignment.getInstance(), "UserGroupUserAssignment");

            tableName = this.addressAttributeValueTable.getName();
            this.addressAttributeValueDataFile = this.createLoaderDataFile(this.addressAttributeValueTable, "AttributeValue-Address");

            tableName = this.profileAttributeValueTable.getName();
            this.profileAttributeValueDataFile = this.createLoaderDataFile(this.profileAttributeValueTable, "AttributeValue-Profile");
            
            return true;
        }
        catch (IOException e)
        {
            // The IOException is logged together with the table name and becomes a false result
            // instead of being rethrown.
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", tableName, e.getMessage());
            return false;
        }
    }

    /**
     * bulk
     * Writes the data contained in the user element to the loader data files of the user group assignments,
     * addresses, profile and credentials. For the delete import modes the according delete statements are
     * written to the delete script.
     * 
     * @param bulkElement
     * the element that contains the data that has to be written.
     * @return
     * {@code true} if everything worked out ok, or {@code false} if an Exception was thrown.
     * The Exception is logged.
     */
    @Override
    public boolean bulk(Element bulkElement)
    {
        try
        {
            // Any exception below is caught at the end, logged and reported as false. This
            // includes a failed cast when the element is not an ElementUser.
            int importMode = bulkElement.getImportMode();
            // One buffer collects the SQL for the delete script. It is reset with setLength(0)
            // before each group of statements.
            StringBuffer bulkBuffer = getBulkBuffer();

            // import mode 1 writes nothing
            if (bulkElement.getBulkFlag() && importMode != ImportMode.OMIT)
            {
                ElementUser user = (ElementUser) bulkElement;
                ElementProfile profile = user.getProfile();
                // Credentials are reachable only through the profile. A user without a profile
                // therefore has no credentials, and every profile-based write below is skipped.
                ElementCredentials credentials = ((profile != null) ? profile.getCredentials() : null);

                // delete element (import modes 16 and 8)
                if ((importMode == ImportMode.REPLACE) || (importMode == ImportMode.DELETE))
                {
                    // Deletes are generated only when the element asks to be removed from the
                    // database. A replace still writes its records afterwards either way.
                    if (user.removeFromDatabase())
                    {
                        bulkBuffer.setLength(0);

                        // delete profile and address
                        String profileid = user.getProfileID();
                        // Without a profile ID no statement is built, but the empty buffer is
                        // still printed to the script as a blank line.
                        if (profileid != null) 
                        {
                            // Address attribute values are found by a subquery on basicaddress, so
                            // this statement has to come before the basicaddress delete, or it
                            // would match no rows. Example: profile ID a'b becomes the literal
                            // 'a''b'.
                            bulkBuffer.append("delete from BASICADDRESS_AV where ownerid in (select uuid from basicaddress where profileid = '")
                                .append(escapeLiteral(profileid)).append("');\n");

                            createDeleteStatement(bulkBuffer,
                                                  DB_TABLE_ADDRESS,
                                                  COLUMN_PROFILEID, profileid);
                            // Attribute values are removed before the profile row. Credentials and
                            // group assignments are deleted by the same profile ID, which is the
                            // value stored in the assignments' userid column.
                            createAttributeDeleteSQL(bulkBuffer, DB_TABLE_PROFILE_AV, profileid);
                            createDeleteStatement(bulkBuffer, DB_TABLE_PROFILE, COLUMN_UUID, profileid);
                            createDeleteStatement(bulkBuffer, DB_TABLE_CREDENTIALS, COLUMN_BASIC_PROFILEID, profileid);

                            createDeleteStatement(bulkBuffer, DB_TABLE_USERGROUP_ASSIGNMENTS, COLUMN_USERID, profileid);

                            // Only a pure delete records the user in deleteduser; a replace
                            // removes the rows and rewrites them below. lastmodified takes the
                            // deletionDate expression unquoted, and oca starts at 0.
                            if (importMode == ImportMode.DELETE)
                            {
                                // add entry into DeletedUser
                                // userid, domainid
                                 bulkBuffer.append("insert into deleteduser")
                                 .append(" (userid, domainid, lastmodified, oca) values ('").append(escapeLiteral(profileid)).append("','")
                                 .append(escapeLiteral(user.getDomainID())).append("',").append(this.deletionDate).append(", 0);\n");
                            }
                        }

                        this.deleteScriptPrinter.println(bulkBuffer.toString());

                    }

                    // import mode 8 writes no data records
                    if (importMode == ImportMode.DELETE)
                    {
                        // A replace does not return here. It continues to the record writing
                        // below, so the deleted rows are recreated from the element.
                        return true;
                    }
                }
                else if (importMode == ImportMode.UPDATE)
                {
                    // Update deletes only the rows the element itself lists: its addresses, its
                    // profile and its assignments. It does not delete everything linked to the
                    // profile ID.
                    if (user.removeFromDatabase())
                    {
                        bulkBuffer.setLength(0);

                        // delete addresses and profile
                        if (profile != null)
                        {
                            // For each listed address, its attribute values are deleted before the
                            // address row, both keyed by the address UUID.
                            List<?> addresses = profile.getAddresses();
                            int l = addresses.size();
                            for (int i = 0; i < l; i++)
                            {
                                ElementBasicAddress address = (ElementBasicAddress)addresses.get(i);
                                createAttributeDeleteSQL(bulkBuffer, DB_TABLE_ADDRESS_AV, address.getUUID());
                                createDeleteStatement(bulkBuffer, DB_TABLE_ADDRESS, COLUMN_UUID, address.getUUID());
                            }
                            createAttributeDeleteSQL(bulkBuffer, DB_TABLE_PROFILE_AV, profile.getUUID());
                            createDeleteStatement(bulkBuffer, DB_TABLE_PROFILE, COLUMN_UUID, profile.getUUID());
                        }

                        // Each assignment is deleted by group ID, group domain ID and the user's
                        // profile ID. These are the same three columns the assignment rows below
                        // are written with.
                        List<?> uguas = user.getUserGroupAssignments();
                        int numUguas = uguas.size();
                        for (int i = 0; i < numUguas; i++)
                        {
                            ElementUserGroupUserAssignment uguAssignment = (ElementUserGroupUserAssignment)uguas.get(i);
                            createDeleteStatement(bulkBuffer, DB_TABLE_USERGROUP_ASSIGNMENTS,
                                                  COLUMN_USERGROUPID,
                                                  uguAssignment.getUserGroupID(),
                                                  COLUMN_USERGROUPDOMAINID,
                                                  uguAssignment.getUserGroupDomainID(),
                                                   COLUMN_USERID, user.getProfileID());
                        }

                        // Profile, address and assignment deletes are printed as one block;
                        // credentials follow as a separate block.
                        this.deleteScriptPrinter.println(bulkBuffer.toString());

                        // delete credentials
                        if ((credentials != null) && credentials.removeFromDatabase())
                        {
                            // Credentials are deleted by their UUID only when both the user and
                            // the credentials ask to be removed from the database.
                            bulkBuffer.setLength(0);

                            String uuid = credentials.getUUID();
                            createDeleteStatement(bulkBuffer, DB_TABLE_CREDENTIALS, COLUMN_UUID,
                                                  uuid);

                            this.deleteScriptPrinter.println(bulkBuffer.toString());
                        }
                    }
                }

                // write values to user group user assignment record
                List<?> uguas = user.getUserGroupAssignments();
                // Each record is reused. Columns are set, record.flush emits one row, and the next
                // iteration overwrites the columns. With an empty assignment list the data file is
                // still flushed once.
                DBTableRecord uduaRecord = this.userGroupAssignmentDataFile.getRecord();
                int numUguas = uguas.size();
                for (int i = 0; i < numUguas; i++)
                {
                    ElementUserGroupUserAssignment uguAssignment = (ElementUserGroupUserAssignment)uguas.get(i);
                    uduaRecord.setString(COLUMN_USERGROUPID, uguAssignment.getUserGroupID());
                    uduaRecord.setString(COLUMN_USERGROUPDOMAINID, uguAssignment.getUserGroupDomainID());
                    // The userid column receives the profile ID, the same key the delete paths use
                    // for assignments.
                    uduaRecord.setString(COLUMN_USERID, user.getProfileID());
                    // Every written row takes lastmodified from the import time, not from a time
                    // stored in the element.
                    uduaRecord.setTimestamp("lastmodified", this.importDate);
                    uduaRecord.setInt("oca", 0);
                    // Unlike the other rows, assignment rows take their domainid from the
                    // partition ID rather than from the element.
                    uduaRecord.setString("domainid", getPartitionID());
                    uduaRecord.flush();
                }
                this.userGroupAssignmentDataFile.flush(uduaRecord);

                if (profile != null)
                {
                    // write values to address record
                    DBTableRecord addressRecord = this.addressDataFile.getRecord();
                    // One address row is written per address of the profile, each linked to the
                    // profile through its profileid column.
                    List<?> addresses = profile.getAddresses();
                    int l = addresses.size();
                    for (int i = 0; i < l; i++)
                    {
                        ElementBasicAddress address = (ElementBasicAddress)addresses.get(i);
                        // add columns
                        addressRecord.setString("uuid", address.getUUID());
                        addressRecord.setString("domainid", address.getDomainID());
                        addressRecord.setTimestamp("lastmodified", this.importDate);
                        addressRecord.setInt("typecode", address.getTypeCode());
                        addressRecord.setString("addressname", address.getAddressName());
                        addressRecord.setString("addressnr", address.getAddressNr());
                        addressRecord.setString("city", address.getCity());
                        addressRecord.setString("countrycode", address.getCountryCode());
                        addressRecord.setString("county", address.getCounty());
                        addressRecord.setString("postbox", address.getPostBox());
                        addressRecord.setString("postalcode", address.getPostalCode());
                        addressRecord.setString("prefecture", address.getPrefecture());
                        addressRecord.setString("province", address.getProvince());
                        addressRecord.setString("region", address.getRegion());
                        addressRecord.setString("state", address.getState());
                        addressRecord.setString("street", address.getStreet());
                        addressRecord.setString("street2", address.getStreet2());
                        addressRecord.setString("streettranscription", address.getStreetTranscription());

                        addressRecord.setString("email", address.getEmail());
                        addressRecord.setString("fax", address.getFax());
                        addressRecord.setString("homepage", address.getHomepage());
                        addressRecord.setString("mobile", address.getMobile());
                        addressRecord.setString("phonehome", address.getPhoneHome());
                        addressRecord.setString("phonebusiness", address.getPhoneBusiness());
                        addressRecord.setString("phonebusinessdirect", address.getPhoneBusinessDirect());

                        addressRecord.setString("companyname", address.getCompanyName());
                        addressRecord.setString("companynametranscription", address.getCompanyNameTranscription());
                        addressRecord.setString("firstname", address.getFirstName());
                        addressRecord.setString("firstnametranscription", address.getFirstNameTranscription());
                        addressRecord.setString("secondname", address.getSecondName());
                        addressRecord.setString("honorific", address.getHonorific());
                        addressRecord.setString("jobtitle", address.getJobTitle());
                        addressRecord.setString("lastname", address.getLastName());
                        addressRecord.setString("lastnametranscription", address.getLastNameTranscription());
                        addressRecord.setString("secondlastname", address.getSecondLastName());
                        addressRecord.setString("suffix", address.getSuffix());
                        addressRecord.setString("title", address.getTitle());

                        // parent-id column
                        addressRecord.setString(COLUMN_PROFILEID, profile.getUUID());

                        // Addresses, profile and credentials take oca from the element, while
                        // assignment rows always get 0.
                        addressRecord.setInt("oca", address.getOCA());

                        // write custom object attributes
                        bulkCustomAttributes(this.addressAttributeValueDataFile, addressRecord, 
                                             address.getUUID(), address.getCustomAttributes(), DBTableAddress.getInstance());

                        // bulkCustomAttributes above receives the address attribute value file,
                        // the address UUID and this record before the address row is flushed.
                        addressRecord.flush();
                    }
                    // The address data file is flushed even when the profile has no addresses.
                    this.addressDataFile.flush(addressRecord);

                    // write values to profile record
                    DBTableRecord profileRecord = this.profileDataFile.getRecord();
                    //add columns
                    profileRecord.setString("uuid", profile.getUUID());
                    profileRecord.setString("domainid", profile.getDomainID());
                    profileRecord.setTimestamp("lastmodified", this.importDate);

                    profileRecord.setString("anniversary", profile.getAnniversary());
                    profileRecord.setString("birthday", profile.getBirthday());
                    // birthday is stored as given. birthdaydate, when present, is formatted as
                    // day/month/year before it is passed to setDate.
                    if(profile.getBirthdayDate() != null)
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String birthdayDate = sdf.format(profile.getBirthdayDate());
                        profileRecord.setDate("birthdaydate", birthdayDate);
                    }

                    // CreationDate
                    String creationDate;
                    // A profile without its own creation date gets creationdate equal to
                    // importDate. An existing creation date is formatted with
                    // ImportDate.formatImportDate.
                    if (profile.getCreationDate() == null)
                    {
                        creationDate = this.importDate;
                    }
                    else
                    {
                        creationDate = ImportDate.formatImportDate(profile.getCreationDate());
                    }
                    profileRecord.setDate("creationdate", creationDate);

                    profileRecord.setString("companyname", profile.getCompanyName());
                    profileRecord.setString("description", profile.getDescription());
                    profileRecord.setString("firstname", profile.getFirstName());
                    profileRecord.setString("companynametranscription", profile.getCompanyNameTranscription());
                    profileRecord.setString("firstnametranscription", profile.getFirstNameTranscription());
                    profileRecord.setString("gender", profile.getGender());
                    profileRecord.setString("hobbies", profile.getHobbies());
                    profileRecord.setString("honorific", profile.getHonorific());
                    profileRecord.setString("jobtitle", profile.getJobTitle());
                    profileRecord.setString("keywords", profile.getKeywords());
                    profileRecord.setString("lastname", profile.getLastName());
                    profileRecord.setString("lastnametranscription", profile.getLastNameTranscription());
                    profileRecord.setString("nickname", profile.getNickName());
                    profileRecord.setString("preferredlocale", profile.getPreferredLocale());
                    profileRecord.setString("preferredcurrency", profile.getPreferredCurrency());
                    profileRecord.setString("preferredtimezoneid", profile.getPreferredTimeZoneID());

                    profileRecord.setString("profession", profile.getProfession());
                    profileRecord.setString("secondlastname", profile.getSecondLastName());
                    profileRecord.setString("secondname", profile.getSecondName());
                    profileRecord.setString("suffix", profile.getSuffix());
                    profileRecord.setString("title", profile.getTitle());

                    profileRecord.setInt("confirmation", profile.getConfirmation());

                    profileRecord.setString("defaultaddressid", profile.getDefaultAddressID());
                    profileRecord.setString("businesspartnerno", user.getBusinessPartnerNo());
                    profileRecord.setInt("typecode", profile.getTypeCode());

                    profileRecord.setInt("oca", profile.getOCA());

                    // write custom object attributes
                    bulkCustomAttributes(this.profileAttributeValueDataFile, profileRecord, 
                                         profile.getUUID(), profile.getCustomAttributes(), DBTableProfile.getInstance());

                    // flush data into table file
                    profileRecord.flush();
                    // The profile row is flushed only after all of its address rows and its custom
                    // attributes have been handed over.
                    this.profileDataFile.flush(profileRecord);

                    // write values to credentials record
                    if (credentials != null)
                    {
                        DBTableRecord credentialsRecord = this.credentialsDataFile.getRecord();
                        // write columns into table
                        credentialsRecord.setString("uuid", credentials.getUUID());
                        credentialsRecord.setString("login", credentials.getLogin());
                        credentialsRecord.setString("domainid", credentials.getDomainID());

                        // create the disabled flag
                        boolean enabled = !Boolean.TRUE.equals(credentials.getEnabled());
                        // The local holds the negated enabled value, so disabledflag is 0 only
                        // when getEnabled returns TRUE. Both FALSE and a never-set null give 1.
                        int disabledFlag = 0;
                        disabledFlag = (enabled) ? 1 : 0;
                        credentialsRecord.setInt("disabledflag", disabledFlag);

                        credentialsRecord.setString("password", credentials.getPassword());
                        // passworddisabledflag is always 0. The password is written as held by the
                        // element, without consulting isPasswordCrypted.
                        credentialsRecord.setInt("passworddisabledflag", 0);
                        credentialsRecord.setString("passwordreminder", credentials.getPasswordReminder());
                        credentialsRecord.setString("reminderemail", credentials.getReminderEmail());
                        credentialsRecord.setTimestamp("lastmodified", this.importDate);
                        credentialsRecord.setString("iprange", credentials.getIPRange());
                        credentialsRecord.setString("securityquestion", credentials.getSecurityQuestion());

                        // Credentials link to the profile by its UUID in basicprofileid, the
                        // column the replace and delete paths use to remove them.
                        credentialsRecord.setString(COLUMN_BASIC_PROFILEID, profile.getUUID());

                        credentialsRecord.setInt("oca", credentials.getOCA());

                        Date lastLoggedIn = credentials.getLastLoggedIn();
                        // Optional dates are set only when present, formatted with
                        // ImportDate.formatImportDate like creationdate.
                        if(lastLoggedIn != null)
                        {
                            String formattedLastLoggedIn = ImportDate.formatImportDate(credentials.getLastLoggedIn());
                            credentialsRecord.setDate("lastloggedin", formattedLastLoggedIn);
                        }
                        Date passwordCreationDate = credentials.getPasswordCreationDate();
                        if(passwordCreationDate != null)
                        {
                            String formattedPasswordCreationDate = ImportDate.formatImportDate(passwordCreationDate);
                            credentialsRecord.setDate("passwordcreationdate", formattedPasswordCreationDate);
                        }

                        // flush data into table file
                        credentialsRecord.flush();
                        this.credentialsDataFile.flush(credentialsRecord);
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
            return false;
        }
    }

    /**
     * Doubles single quotes so that the value can be written inside a SQL string literal.
     */
    private static String escapeLiteral(Object value)
    {
        // String.valueOf turns null into the text null, and each single quote is doubled. Example:
        // a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * finish
     * This method closes the SQLLoaderDataFile objects that write the data, finishes and closes the delete
     * script writer and then finishes the super class.
     * @return 
     * the result of the finish call of the super class.
     */
    @Override
    public boolean finish()
    {
        // Requires a successful prepare, because every data file and the script writer must exist,
        // or a NullPointerException is thrown here.
        this.credentialsDataFile.close();
        this.profileDataFile.close();
        this.addressDataFile.close();
        this.userGroupAssignmentDataFile.close();
        this.profileAttributeValueDataFile.close();
        this.addressAttributeValueDataFile.close();

        // The script is finished through the superclass helper before its writer is closed.
        // super.finish runs last and supplies the return value.
        finishSQLScriptWriter(this.deleteScriptPrinter);
        this.deleteScriptPrinter.close();

        return super.finish();
    }
}
