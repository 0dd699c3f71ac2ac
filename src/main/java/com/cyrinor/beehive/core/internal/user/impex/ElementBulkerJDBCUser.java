/*
 * Writes imported user elements straight into the profile, address, credentials, user group
 * assignment and deleted-user tables, using batched JDBC statements from the ElementBulkerJDBC
 * base class. prepare caches the table descriptors and the session locale ID, and must succeed
 * before bulk is called, because every writer reads those fields. For each element, bulk either
 * deletes the user with its dependent rows or writes the profile, addresses, credentials and group
 * assignments in that order, then commits or rolls back the whole element. The import mode and the
 * removeFromDatabase flags decide whether a row is inserted, updated or replaced. Every
 * SQLException is logged and turned into a false result instead of being thrown.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedInsertStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.VariableColumnPreparedStatement;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A implementation for the JDBC mode bulk-loading import mode for profiles of db
 */
public class ElementBulkerJDBCUser extends ElementBulkerJDBC
{
    /**
     * Table descriptors obtained through getInstance in prepare; they stay null until prepare has
     * run, so bulk must not be called before it. They supply the table names for the delete
     * statements and the column layout for every ColumnSet.
     */
    private DBTableProfile                      profileTable;
    private DBTableAddress                      addressTable;
    private DBTableCredentials                  credentialsTable;
    private DBTableUserGroupUserAssignment      userGroupAssignmentTable;
    private DBTableDeletedUser                  deletedUserTable;

    /**
     * SessionLocale used to store the basicprofile attribute values
     */
    private String                              sessionLocaleID;

    /**
     * Returns false without setting any field when the base class fails to prepare, so the caller
     * must not go on to bulk; on success the table descriptors and the locale for custom attribute
     * values are cached for all later elements.
     */
    @Override
    public boolean prepare(Controller controller)
    {
        // we initialize the super class first
        if (!super.prepare(controller))
        {
            return false;
        }

        profileTable = DBTableProfile.getInstance();
        addressTable = DBTableAddress.getInstance();
        credentialsTable = DBTableCredentials.getInstance();
        userGroupAssignmentTable = DBTableUserGroupUserAssignment.getInstance();
        deletedUserTable = DBTableDeletedUser.getInstance();

        // Read once here rather than per element, so every element in this run writes its
        // localized custom attribute columns with the same locale ID.
        sessionLocaleID = getSessionLocaleID();
        return true;
    }

    /**
     * Processes one element as one transaction unit and returns whether it was stored; skipped
     * elements count as success and issue neither a commit nor a rollback.
     */
    @Override
    public boolean bulk(Element element)
    {
        int importMode = element.getImportMode();

        // handle only elements with bulk flag set and import mode other than 1
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
        {
            return true;
        }

        // The cast throws ClassCastException for any other element type, so this bulker only
        // handles ElementUser instances.
        ElementUser user = (ElementUser)element;

        boolean ok = true;

        // In delete mode nothing is written when removeFromDatabase reports false; ok stays true,
        // so the element is still committed as a success. Every other mode that reaches this point
        // goes through bulkUser.
        if (importMode == ImportMode.DELETE)
        {
            if (user.removeFromDatabase())
            {
                // remove the complete user
                ok = removeUser(user);
            }
        }
        else
        {
            // bulk the complete user instance
            ok = bulkUser(user);
        }

        // Commit or rollback runs once per element, after all its tables are written. The commit
        // result becomes the return value; after a rollback false is returned.
        if (ok)
        {
            ok = commit();
        }
        else
        {
            rollback();
        }

        return ok;
    }

    /**
     * Deletes the user's rows child-first and then records the user in the deleted-user table.
     * Each statement runs at once as a one-row batch, and the first SQLException stops the
     * sequence, is logged and yields false, so bulk rolls back whatever already ran. When the
     * element has no profile, only the profile custom attributes, the profile row and the
     * deleted-user record are handled.
     */
    private boolean removeUser(ElementUser user)
    {
        try
        {
            String profileid = user.getProfileID();

            // The profile only acts as a switch here; every key used below comes from the user's
            // profile ID.
            ElementProfile profile = user.getProfile();

            // remove records related to the profile
            if (profile != null)
            {
                // remove basic address custom attributes
                PreparedSimpleStatement stmt = getPreparedSimpleStatement("delete from basicaddress_av "
                                + "where ownerid in " + "(select uuid from basicaddress " + "where profileid = ?)");
                // The address attribute values are found through a subquery on basicaddress by
                // profileid, so this delete has to run before removeAddresses; once the address
                // rows are gone the subquery matches nothing and those attribute values would stay
                // behind.
                stmt.setString(1, profileid);
                stmt.addBatch();
                stmt.executeBatch();

                // remove basic addresses
                removeAddresses(profileid);

                // remove credentials
                removeCredentials(profileid);

                // remove basic user group user assignments
                removeUserGroupAssignments(profileid);
            }

            // remove profile custom attributes
            removeCustomAttributes("basicprofile_av", profileid);
            
            // remove profile
            PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement(profileTable.getName(), "uuid");
            // setPrimaryKey binds profileid to the uuid column named when the statement was
            // obtained; the profile row is deleted only after the rows that point at it.
            stmt.setPrimaryKey(profileid);
            stmt.addBatch();
            stmt.executeBatch();

            // add entry in deleted users table
            ColumnSet columnSet = new ColumnSet(deletedUserTable);
            // The deleted-user record stores the removed ID, its domain, the import time as
            // lastmodified and an oca that starts at 0.
            columnSet.addColumn("userid");
            columnSet.addColumn("domainid");
            columnSet.addColumn("lastmodified");
            columnSet.addColumn("oca");

            PreparedInsertStatement insertStmt = getPreparedInsertStatement(deletedUserTable, columnSet);
            insertStmt.setString("userid", profileid);
            insertStmt.setString("domainid", user.getDomainID());
            insertStmt.setTimestamp("lastmodified", getImportTime());
            insertStmt.setInt("oca", 0);
            insertStmt.addBatch();
            insertStmt.executeBatch();

            return true;
        }
        catch(SQLException e)
        {
            // Only the exception message is logged, not the failing statement; bulk turns the
            // false result into a rollback.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }
    }

    /**
     * Writes the profile and then its dependents, stopping at the first writer that returns false,
     * so later tables are not touched once one write has failed. A user without a profile writes
     * nothing and counts as success.
     */
    private boolean bulkUser(ElementUser user)
    {
        // Each of the four writers repeats this null check, so each also returns true when called
        // on its own for a user without a profile.
        if (user.getProfile() == null)
        {
            return true;
        }

        // replace or update profile
        if (!bulkProfile(user))
        {
            return false;
        }

        // replace or update addresses
        if (!bulkAddresses(user))
        {
            return false;
        }

        // replace or update credentials
        if (!bulkCredentials(user))
        {
            return false;
        }

        // replace or update user group user assignments
        if (!bulkUserGroupUserAssignments(user))
        {
            return false;
        }

        return true;
    }

    /**
     * Builds one statement for the profile row: an update or replace keyed by uuid when
     * removeFromDatabase is true, otherwise an insert. The ColumnSet decides which columns the
     * statement holds; values are then bound by column name, the profile custom attributes are
     * added, and the single-row batch runs.
     */
    private boolean bulkProfile(ElementUser user)
    {
        ElementProfile profile = user.getProfile();

        // get all value from the element
        String uuid = profile.getUUID();
        String domainid = profile.getDomainID();
        String firstname = profile.getFirstName();
        String secondname = profile.getSecondName();
        String lastname = profile.getLastName();
        String secondlastname = profile.getSecondLastName();
        String title = profile.getTitle();
        String description = profile.getDescription();
        String anniversary = profile.getAnniversary();
        String birthday = profile.getBirthday();
        String companyname = profile.getCompanyName();
        String companynametranscription = profile.getCompanyNameTranscription();
        String firstnametranscription = profile.getFirstNameTranscription();
        String gender = profile.getGender();
        String hobbies = profile.getHobbies();
        String honorific = profile.getHonorific();
        String jobtitle = profile.getJobTitle();
        String keywords = profile.getKeywords();
        String lastnametranscription = profile.getLastNameTranscription();
        String nickname = profile.getNickName();
        String preferredcurrency = profile.getPreferredCurrency();
        String preferredlocale = profile.getPreferredLocale();
        String preferredtimezoneid = profile.getPreferredTimeZoneID();
        String profession = profile.getProfession();
        String suffix = profile.getSuffix();
        String defaultaddressid = profile.getDefaultAddressID();
        String businessPartnerNo = user.getBusinessPartnerNo();
        Date birthdayDate = profile.getBirthdayDate();
        Date creationDate;

        // if the creation date is null in the element...
        if (profile.getCreationDate() == null)
        {
            // ...set current date
            creationDate = new Date();
        }
        else
        {
            creationDate = profile.getCreationDate();
        }

        int oca = profile.getOCA();
        int confirmation = profile.getConfirmation();
        int typeCode = profile.getTypeCode();

        VariableColumnPreparedStatement stmt = null;

        // domainid, oca, confirmation, typecode and lastmodified are registered by name only in
        // every path. The data columns are registered together with their element values in the
        // update and insert paths.
        ColumnSet columnSet = new ColumnSet(profileTable);
        columnSet.addColumn("domainid");
        columnSet.addColumn("oca");
        columnSet.addColumn("confirmation");
        columnSet.addColumn("typecode");
        columnSet.addColumn("lastmodified");

        try
        {
            if (user.removeFromDatabase())
            {
                // The where set holds only uuid, so update and replace address the single row with
                // the element's profile ID.
                ColumnSet whereColumnSet = new ColumnSet(profileTable);
                whereColumnSet.addColumn("uuid");

                // Replace registers every data column by name only, custom attribute columns
                // included through the no-argument call. The update path below instead hands each
                // element value, plus the profile's custom attributes with the session locale, to
                // the ColumnSet.
                if (user.getImportMode() == ImportMode.REPLACE)
                {
                    // replace all columns
                    columnSet.addColumn("firstname");
                    columnSet.addColumn("secondname");
                    columnSet.addColumn("lastname");
                    columnSet.addColumn("secondlastname");
                    columnSet.addColumn("title");
                    columnSet.addColumn("description");
                    columnSet.addColumn("anniversary");
                    columnSet.addColumn("birthday");
                    columnSet.addColumn("birthdaydate");
                    // creationdate is the one data column that carries its value in the replace
                    // path as well.
                    columnSet.addColumn("creationdate", creationDate);
                    columnSet.addColumn("companyname");
                    columnSet.addColumn("companynametranscription");
                    columnSet.addColumn("firstnametranscription");
                    columnSet.addColumn("gender");
                    columnSet.addColumn("hobbies");
                    columnSet.addColumn("honorific");
                    columnSet.addColumn("jobtitle");
                    columnSet.addColumn("keywords");
                    columnSet.addColumn("lastnametranscription");
                    columnSet.addColumn("nickname");
                    columnSet.addColumn("preferredcurrency");
                    columnSet.addColumn("preferredlocale");
                    columnSet.addColumn("preferredtimezoneid");
                    columnSet.addColumn("profession");
                    columnSet.addColumn("suffix");
                    columnSet.addColumn("defaultaddressid");
                    columnSet.addColumn("businesspartnerno");
                    columnSet.addDirectCustomAttributeColumns();

                    stmt = getPreparedReplaceStatement(profileTable, columnSet, whereColumnSet);
                }
                else
                {
                    columnSet.addColumn("firstname", firstname);
                    columnSet.addColumn("secondname", secondname);
                    columnSet.addColumn("lastname", lastname);
                    columnSet.addColumn("secondlastname", secondlastname);
                    columnSet.addColumn("title", title);
                    columnSet.addColumn("description", description);
                    columnSet.addColumn("anniversary", anniversary);
                    columnSet.addColumn("birthday", birthday);
                    columnSet.addColumn("birthdaydate", birthdayDate);
                    columnSet.addColumn("creationdate", creationDate);
                    columnSet.addColumn("companyname", companyname);
                    columnSet.addColumn("companynametranscription", companynametranscription);
                    columnSet.addColumn("firstnametranscription", firstnametranscription);
                    columnSet.addColumn("gender", gender);
                    columnSet.addColumn("hobbies", hobbies);
                    columnSet.addColumn("honorific", honorific);
                    columnSet.addColumn("jobtitle", jobtitle);
                    columnSet.addColumn("keywords", keywords);
                    columnSet.addColumn("lastnametranscription", lastnametranscription);
                    columnSet.addColumn("nickname", nickname);
                    columnSet.addColumn("preferredcurrency", preferredcurrency);
                    columnSet.addColumn("preferredlocale", preferredlocale);
                    columnSet.addColumn("preferredtimezoneid", preferredtimezoneid);
                    columnSet.addColumn("profession", profession);
                    columnSet.addColumn("suffix", suffix);
                    columnSet.addColumn("defaultaddressid", defaultaddressid);
                    columnSet.addColumn("businesspartnerno", businessPartnerNo);
                    columnSet.addDirectCustomAttributeColumns(profile.getCustomAttributes(), sessionLocaleID);

                    stmt = getPreparedUpdateStatement(profileTable, columnSet, whereColumnSet);
                }

                // In this file the third argument is passed only for columns that also sit in a
                // where ColumnSet, as uuid does here; the insert path binds uuid without it.
                stmt.setString("uuid", uuid, true);
            }
            else
            {
                // On insert there is no where clause, so uuid becomes an ordinary value column.
                columnSet.addColumn("uuid");
                columnSet.addColumn("firstname", firstname);
                columnSet.addColumn("secondname", secondname);
                columnSet.addColumn("lastname", lastname);
                columnSet.addColumn("secondlastname", secondlastname);
                columnSet.addColumn("title", title);
                columnSet.addColumn("description", description);
                columnSet.addColumn("anniversary", anniversary);
                columnSet.addColumn("birthday", birthday);
                columnSet.addColumn("birthdaydate", birthdayDate);
                columnSet.addColumn("companyname", companyname);
                columnSet.addColumn("companynametranscription", companynametranscription);
                columnSet.addColumn("firstnametranscription", firstnametranscription);
                columnSet.addColumn("gender", gender);
                columnSet.addColumn("hobbies", hobbies);
                columnSet.addColumn("honorific", honorific);
                columnSet.addColumn("jobtitle", jobtitle);
                columnSet.addColumn("keywords", keywords);
                columnSet.addColumn("lastnametranscription", lastnametranscription);
                columnSet.addColumn("nickname", nickname);
                columnSet.addColumn("preferredcurrency", preferredcurrency);
                columnSet.addColumn("preferredlocale", preferredlocale);
                columnSet.addColumn("preferredtimezoneid", preferredtimezoneid);
                columnSet.addColumn("profession", profession);
                columnSet.addColumn("suffix", suffix);
                columnSet.addColumn("defaultaddressid", defaultaddressid);
                // businesspartnerno is registered by name only on insert, but its value is still
                // bound below together with the other columns.
                columnSet.addColumn("businesspartnerno");

                columnSet.addColumn("creationdate", creationDate);

                columnSet.addDirectCustomAttributeColumns(profile.getCustomAttributes(), sessionLocaleID);

                stmt = getPreparedInsertStatement(profileTable, columnSet);

                stmt.setString("uuid", uuid);
            }
        }
        catch(SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }

        // If the first block failed, the method has already returned, so stmt is always set when
        // this block runs.
        try
        {
            // Every column is bound by name, whichever of the three statement kinds was built
            // above.
            stmt.setString("domainid", domainid);
            stmt.setString("firstname", firstname);
            stmt.setString("secondname", secondname);
            stmt.setString("lastname", lastname);
            stmt.setString("secondlastname", secondlastname);
            stmt.setString("title", title);
            stmt.setString("description", description);
            stmt.setString("anniversary", anniversary);
            stmt.setString("birthday", birthday);

            // The java.util.Date is converted through its millisecond value; a missing birthday
            // date is bound as SQL null rather than skipped.
            if (birthdayDate != null)
            {
                stmt.setDate("birthdaydate", new java.sql.Date(birthdayDate.getTime()));
            }
            else
            {
                stmt.setDate("birthdaydate", null);
            }

            // creation date cannot be null
            stmt.setDate("creationdate", new java.sql.Date(creationDate.getTime()));
            stmt.setString("companyname", companyname);
            stmt.setString("companynametranscription", companynametranscription);
            stmt.setString("firstnametranscription", firstnametranscription);
            stmt.setString("gender", gender);
            stmt.setString("hobbies", hobbies);
            stmt.setString("honorific", honorific);
            stmt.setString("jobtitle", jobtitle);
            stmt.setString("keywords", keywords);
            stmt.setString("lastnametranscription", lastnametranscription);
            stmt.setString("nickname", nickname);
            stmt.setString("preferredcurrency", preferredcurrency);
            stmt.setString("preferredlocale", preferredlocale);
            stmt.setString("preferredtimezoneid", preferredtimezoneid);
            stmt.setString("profession", profession);
            stmt.setString("suffix", suffix);
            stmt.setString("defaultaddressid", defaultaddressid);
            stmt.setString("businesspartnerno", businessPartnerNo);
            // lastmodified comes from getImportTime rather than the clock, unlike the creation
            // date default above.
            stmt.setTimestamp("lastmodified", getImportTime());
            stmt.setInt("oca", oca);
            stmt.setInt("typecode", typeCode);
            stmt.setInt("confirmation", confirmation);

            // add custom attributes
            bulkCustomAttributes(DBTableBasicProfileAttributeValue.getInstance(), profile, stmt, profileTable);

            // Each profile runs as its own one-row batch right away, so a failure is reported for
            // this element before any address is written.
            stmt.addBatch();
            stmt.executeBatch();

            return true;
        }
        catch(SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }
    }

    /**
     * Writes every address of the profile, one statement and one batch per address. In replace
     * mode, when the user's removeFromDatabase is true, all existing addresses of the profile are
     * deleted first and the loop then writes each given address again. Any SQLException stops the
     * remaining addresses and returns false.
     */
    private boolean bulkAddresses(ElementUser user)
    {
        if (user.getProfile() == null)
        {
            return true;
        }

        try
        {
            ElementProfile profile = user.getProfile();

            if (user.removeFromDatabase())
            {
                if (user.getImportMode() == ImportMode.REPLACE)
                {
                    // remove all existing addresses
                    removeAddresses(profile.getUUID());
                }
            }

            // Both ColumnSets are created once and cleared on each pass, so no columns carry over
            // from one address to the next.
            ColumnSet columnSet = new ColumnSet(addressTable);
            ColumnSet whereColumnSet = new ColumnSet(addressTable);

            // An empty list writes nothing and the method returns true.
            List<?> addresses = profile.getAddresses();

            // process all given addresses
            int l = addresses.size();
            for (int i = 0; i < l; i++)
            {
                ElementBasicAddress address = (ElementBasicAddress)addresses.get(i);

                String uuid = address.getUUID();
                String domainid = address.getDomainID();
                // profileid comes from the owning profile, not from the address, so every address
                // row is linked to the profile being imported.
                String profileid = profile.getUUID();
                String addressname = address.getAddressName();
                String firstname = address.getFirstName();
                String secondname = address.getSecondName();
                String lastname = address.getLastName();
                String secondlastname = address.getSecondLastName();
                String companyname = address.getCompanyName();
                String street = address.getStreet();
                String street2 = address.getStreet2();
                String street3 = address.getStreet3();
                String email = address.getEmail();
                String fax = address.getFax();
                String addressnr = address.getAddressNr();
                String city = address.getCity();
                String countrycode = address.getCountryCode();
                String county = address.getCounty();
                String postbox = address.getPostBox();
                String postalcode = address.getPostalCode();
                String prefecture = address.getPrefecture();
                String province = address.getProvince();
                String region = address.getRegion();
                String state = address.getState();
                String streettranscription = address.getStreetTranscription();
                String homepage = address.getHomepage();
                String mobile = address.getMobile();
                String phonehome = address.getPhoneHome();
                String phonebusiness = address.getPhoneBusiness();
                String phonebusinessdirect = address.getPhoneBusinessDirect();
                String honorific = address.getHonorific();
                String title = address.getTitle();
                String jobtitle = address.getJobTitle();
                String suffix = address.getSuffix();
                String firstnametranscription = address.getFirstNameTranscription();
                String lastnametranscription = address.getLastNameTranscription();
                String companynametranscription = address.getCompanyNameTranscription();
                int oca = address.getOCA();
                int typecode = address.getTypeCode();

                VariableColumnPreparedStatement stmt = null;

                // get all values to columnset
                columnSet.clear();
                columnSet.addColumn("domainid");
                columnSet.addColumn("profileid");
                columnSet.addColumn("lastmodified");
                columnSet.addColumn("typecode");
                columnSet.addColumn("oca");
                columnSet.addColumn("addressname", addressname);
                columnSet.addColumn("addressnr", addressnr);
                columnSet.addColumn("city", city);
                columnSet.addColumn("countrycode", countrycode);
                columnSet.addColumn("county", county);
                columnSet.addColumn("postbox", postbox);
                columnSet.addColumn("postalcode", postalcode);
                columnSet.addColumn("prefecture", prefecture);
                columnSet.addColumn("province", province);
                columnSet.addColumn("region", region);
                columnSet.addColumn("state", state);
                columnSet.addColumn("street", street);
                columnSet.addColumn("street2", street2);
                columnSet.addColumn("street3", street3);
                columnSet.addColumn("streettranscription", streettranscription);
                columnSet.addColumn("email", email);
                columnSet.addColumn("fax", fax);
                columnSet.addColumn("homepage", homepage);
                columnSet.addColumn("mobile", mobile);
                columnSet.addColumn("phonehome", phonehome);
                columnSet.addColumn("phonebusiness", phonebusiness);
                columnSet.addColumn("phonebusinessdirect", phonebusinessdirect);
                columnSet.addColumn("companyname", companyname);
                columnSet.addColumn("companynametranscription", companynametranscription);
                columnSet.addColumn("firstname", firstname);
                columnSet.addColumn("firstnametranscription", firstnametranscription);
                columnSet.addColumn("secondname", secondname);
                columnSet.addColumn("honorific", honorific);
                columnSet.addColumn("jobtitle", jobtitle);
                columnSet.addColumn("lastname", lastname);
                columnSet.addColumn("lastnametranscription", lastnametranscription);
                columnSet.addColumn("secondlastname", secondlastname);
                columnSet.addColumn("suffix", suffix);
                columnSet.addColumn("title", title);

                // The address's own removeFromDatabase picks update or replace keyed by uuid;
                // otherwise the address is inserted with uuid as a value column. Replace registers
                // custom attribute columns without values, while update and insert pass the
                // address's custom attributes in the session locale.
                if (address.removeFromDatabase())
                {
                    // update or replace
                    whereColumnSet.clear();
                    whereColumnSet.addColumn("uuid");

                    if (user.getImportMode() == ImportMode.REPLACE)
                    {
                        columnSet.addDirectCustomAttributeColumns();

                        stmt = getPreparedReplaceStatement(addressTable, columnSet, whereColumnSet);
                    }
                    else
                    {
                        columnSet.addDirectCustomAttributeColumns(address.getCustomAttributes(), sessionLocaleID);

                        stmt = getPreparedUpdateStatement(addressTable, columnSet, whereColumnSet);
                    }

                    stmt.setString("uuid", uuid, true);
                }
                else
                {
                    // insert
                    columnSet.addColumn("uuid");
                    columnSet.addDirectCustomAttributeColumns(address.getCustomAttributes(), sessionLocaleID);

                    stmt = getPreparedInsertStatement(addressTable, columnSet);

                    stmt.setString("uuid", uuid);
                }

                // These setters serve all three statement kinds and use the same column names as
                // the ColumnSet above.
                stmt.setString("domainid", domainid);
                stmt.setString("profileid", profileid);
                stmt.setTimestamp("lastmodified", getImportTime());
                stmt.setInt("typecode", typecode);
                stmt.setInt("oca", oca);
                stmt.setString("addressname", addressname);
                stmt.setString("addressnr", addressnr);
                stmt.setString("city", city);
                stmt.setString("countrycode", countrycode);
                stmt.setString("county", county);
                stmt.setString("postbox", postbox);
                stmt.setString("postalcode", postalcode);
                stmt.setString("prefecture", prefecture);
                stmt.setString("province", province);
                stmt.setString("region", region);
                stmt.setString("state", state);
                stmt.setString("street", street);
                stmt.setString("street2", street2);
                stmt.setString("street3", street3);
                stmt.setString("streettranscription", streettranscription);
                stmt.setString("email", email);
                stmt.setString("fax", fax);
                stmt.setString("homepage", homepage);
                stmt.setString("mobile", mobile);
                stmt.setString("phonehome", phonehome);
                stmt.setString("phonebusiness", phonebusiness);
                stmt.setString("phonebusinessdirect", phonebusinessdirect);
                stmt.setString("companyname", companyname);
                stmt.setString("companynametranscription", companynametranscription);
                stmt.setString("firstname", firstname);
                stmt.setString("firstnametranscription", firstnametranscription);
                stmt.setString("secondname", secondname);
                stmt.setString("honorific", honorific);
                stmt.setString("jobtitle", jobtitle);
                stmt.setString("lastname", lastname);
                stmt.setString("lastnametranscription", lastnametranscription);
                stmt.setString("secondlastname", secondlastname);
                stmt.setString("suffix", suffix);
                stmt.setString("title", title);

                // add custom attributes
                bulkCustomAttributes(DBTableBasicAddressAttributeValue.getInstance(), address, stmt, addressTable);

                stmt.addBatch();
                stmt.executeBatch();
            }
            return true;
        }
        catch(SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }
    }

    /**
     * Deletes, as one batch, every address row whose profileid matches. removeUser clears the
     * address attribute values before calling it, because those values are found through these
     * rows.
     */
    private void removeAddresses(String profileid)
        throws SQLException
    {
        PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement(addressTable.getName(),
                        "profileid");
        stmt.setPrimaryKey(profileid);
        stmt.addBatch();
        stmt.executeBatch();
    }

    /**
     * Writes at most one credentials row for the profile. In replace mode, when the user's
     * removeFromDatabase is true, existing credentials of the profile are deleted first. The
     * element's credentials are then updated by uuid only when their own removeFromDatabase is
     * true and the mode is not replace, and inserted in every other case.
     */
    private boolean bulkCredentials(ElementUser user)
    {
        if (user.getProfile() == null)
        {
            return true;
        }

        try
        {
            ElementProfile profile = user.getProfile();

            // remove all existing credentials in import mode 16
            if (user.removeFromDatabase())
            {
                if (user.getImportMode() == ImportMode.REPLACE)
                {
                    removeCredentials(profile.getUUID());
                }
            }

            // get credentials
            ElementCredentials credentials = profile.getCredentials();

            // With no credentials there is nothing to write; in replace mode the old rows may
            // already be deleted at this point, leaving the user without credentials.
            if (credentials == null)
            {
                return true;
            }

            String uuid = credentials.getUUID();
            String login = credentials.getLogin();
            String domainid = credentials.getDomainID();
            String password = credentials.getPassword();
            String passwordreminder = credentials.getPasswordReminder();
            String reminderemail = credentials.getReminderEmail();
            String iprange = credentials.getIPRange();
            String securityquestion = credentials.getSecurityQuestion();
            String basicprofileid = profile.getUUID();

            int oca = credentials.getOCA();
            // passworddisabledflag is always written as 0.
            int passworddisabledflag = 0;
            // Only an enabled value of Boolean.TRUE gives 0; FALSE and null both give 1, so an
            // element with no enabled value is stored as disabled.
            int disabledflag = Boolean.TRUE.equals(credentials.getEnabled()) ? 0 : 1;
            java.util.Date lastloggedin = credentials.getLastLoggedIn();

            VariableColumnPreparedStatement stmt = null;

            ColumnSet columnSet = new ColumnSet(credentialsTable);
            columnSet.addColumn("login");
            columnSet.addColumn("domainid");
            columnSet.addColumn("basicprofileid");
            columnSet.addColumn("passworddisabledflag");
            columnSet.addColumn("disabledflag");
            columnSet.addColumn("lastmodified");
            columnSet.addColumn("oca");
            columnSet.addColumn("password", password);
            columnSet.addColumn("passwordreminder", passwordreminder);
            columnSet.addColumn("reminderemail", reminderemail);
            columnSet.addColumn("iprange", iprange);
            columnSet.addColumn("securityquestion", securityquestion);
            columnSet.addColumn("lastloggedin", lastloggedin);

            // Example: with replace mode and removeFromDatabase true on both user and credentials,
            // the old row was deleted above and this branch inserts; with update mode and both
            // flags true it updates the row whose uuid matches.
            if (credentials.removeFromDatabase() && user.getImportMode() != ImportMode.REPLACE)
            {
                // update
                ColumnSet whereColumnSet = new ColumnSet(credentialsTable);
                whereColumnSet.addColumn("uuid");

                stmt = getPreparedUpdateStatement(credentialsTable, columnSet, whereColumnSet);
                stmt.setString("uuid", uuid, true);
            }
            else
            {
                // insert
                columnSet.addColumn("uuid");

                stmt = getPreparedInsertStatement(credentialsTable, columnSet);
                stmt.setString("uuid", uuid);
            }

            stmt.setString("login", login);
            stmt.setString("domainid", domainid);
            stmt.setString("basicprofileid", basicprofileid);
            stmt.setInt("passworddisabledflag", passworddisabledflag);
            stmt.setInt("disabledflag", disabledflag);
            stmt.setTimestamp("lastmodified", getImportTime());
            stmt.setInt("oca", oca);
            stmt.setString("password", password);
            stmt.setString("passwordreminder", passwordreminder);
            stmt.setString("reminderemail", reminderemail);
            stmt.setString("iprange", iprange);
            stmt.setString("securityquestion", securityquestion);
            // lastloggedin is converted through its millisecond value, and null is bound as SQL
            // null.
            if (lastloggedin != null)
            {
                stmt.setDate("lastloggedin", new java.sql.Date(
                                lastloggedin.getTime()));
            }
            else
            {
                stmt.setDate("lastloggedin", null);
            }

            stmt.addBatch();
            stmt.executeBatch();

            return true;
        }
        catch(SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }
    }

    /**
     * Deletes, as one batch, all credential rows linked to the profile through basicprofileid. It
     * throws instead of logging, so the calling writer handles the failure.
     */
    private void removeCredentials(String profileid)
        throws SQLException
    {
        PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement(credentialsTable.getName(),
                        "basicprofileid");
        stmt.setPrimaryKey(profileid);
        stmt.addBatch();
        stmt.executeBatch();
    }

    /**
     * Writes one row per assignment listed on the user, with the profile's uuid as userid. In
     * replace mode each assignment is inserted, after the profile's existing assignments are
     * deleted when removeFromDatabase is true. In other modes only lastmodified and oca are
     * rewritten on the row matched by group ID, group domain ID and user ID.
     */
    private boolean bulkUserGroupUserAssignments(ElementUser user)
    {
        if (user.getProfile() == null)
        {
            return true;
        }

        try
        {
            ElementProfile profile = user.getProfile();

            // remove all existing user group user assignments in import mode 16
            if (user.removeFromDatabase())
            {
                if (user.getImportMode() == ImportMode.REPLACE)
                {
                    removeUserGroupAssignments(profile.getUUID());
                }
            }

            ColumnSet columnSet = new ColumnSet(userGroupAssignmentTable);
            ColumnSet whereColumnSet = new ColumnSet(userGroupAssignmentTable);

            // Assignments come from the user element, not from the profile; an empty list writes
            // nothing.
            List<?> userGroupAssignments = user.getUserGroupAssignments();

            // process all given usergroup user assignments
            int l = userGroupAssignments.size();
            for (int i = 0; i < l; i++)
            {
                ElementUserGroupUserAssignment userGroupAssignment = (ElementUserGroupUserAssignment)userGroupAssignments.get(i);

                String usergroupid = userGroupAssignment.getUserGroupID();
                String usergroupdomainid = userGroupAssignment.getUserGroupDomainID();
                String userid = profile.getUUID();

                // set optimistic concurrency counter
                int oca = 0;

                VariableColumnPreparedStatement stmt = null;

                // columnSet is cleared on each pass; whereColumnSet is cleared only in the update
                // branch, the only branch that uses it.
                columnSet.clear();

                if (user.getImportMode() == ImportMode.REPLACE)
                {
                    // insert with all columns
                    columnSet.addColumn("usergroupid");
                    columnSet.addColumn("usergroupdomainid");
                    columnSet.addColumn("userid");
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");

                    stmt = getPreparedInsertStatement(userGroupAssignmentTable, columnSet);

                    stmt.setString("usergroupid", usergroupid);
                    stmt.setString("usergroupdomainid",
                                    usergroupdomainid);
                    stmt.setString("userid", userid);
                    stmt.setTimestamp("lastmodified", getImportTime());
                    stmt.setInt("oca", oca);
                }
                else
                {
                    // only exchange non-key columns
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");

                    whereColumnSet.clear();
                    whereColumnSet.addColumn("usergroupid");
                    whereColumnSet.addColumn("usergroupdomainid");
                    whereColumnSet.addColumn("userid");

                    stmt = getPreparedUpdateStatement(userGroupAssignmentTable, columnSet, whereColumnSet);

                    // All three key values are bound with the where flag, so the update only
                    // changes the row whose three keys match, and lastmodified and oca are the
                    // only columns written.
                    stmt.setString("usergroupid", usergroupid, true);
                    stmt.setString("usergroupdomainid",
                                    usergroupdomainid, true);
                    stmt.setString("userid", userid, true);
                    stmt.setTimestamp("lastmodified", getImportTime());
                    stmt.setInt("oca", oca);
                }

                // Each assignment runs as its own batch, so an SQLException stops at the failing
                // assignment and bulk then rolls back the earlier ones.
                stmt.addBatch();
                stmt.executeBatch();
            }
            return true;
        }
        catch(SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", e.getMessage());
            return false;
        }
    }

    /**
     * Deletes, as one batch, every assignment whose userid equals the profile ID; removeUser calls
     * it, and so does replace-mode writing.
     */
    private void removeUserGroupAssignments(String profileid)
        throws SQLException
    {
        PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement(userGroupAssignmentTable.getName(),
                        "userid");
        stmt.setPrimaryKey(profileid);
        stmt.addBatch();
        stmt.executeBatch();
    }

    /**
     * bulk executes and commits each element itself, so nothing is buffered across elements and
     * finish has nothing to flush and always reports success.
     */
    @Override
    public boolean finish()
    {
        return true;
    }
}
