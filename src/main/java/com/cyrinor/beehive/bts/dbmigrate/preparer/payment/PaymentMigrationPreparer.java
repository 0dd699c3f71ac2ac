/*
 * Migrates payment data from the old PaymentMethod and PaymentMethodAssignment tables to the
 * payment service model, using plain SQL. First it cleans up and links up paymentinstrumentinfo
 * rows. Then it builds domain assignments, service configurations with their values, payment
 * configurations, tax class assignments, costs and user group assignments. Last it copies credit
 * card columns into the paymentinstrumentinf_av attribute table. Every step returns false on
 * error, and the first false stops migrate. Keys for new rows are hashes of their content, and
 * each one is recorded in a helper table, paymentmigrationobjects, so no key is used twice.
 */
package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.UUIDCodec;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Runs as a Preparer. prepare() delegates to migrate(), and migrate() sets the manager fields and
 * the connection field that every helper method reads afterwards.
 */
public class PaymentMigrationPreparer extends Preparer
{
    /**
     * Charset used to turn the plain text into bytes before hashing. Every Java platform is
     * required to support UTF-8.
     */
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * Digest algorithm for generated keys. SHA-1 yields 20 bytes, of which only a prefix is kept.
     */
    private static final String DEFAULT_HASH_FUNCTION = "SHA-1";
    /**
     * encrypt keeps the first 18 of the 20 SHA-1 digest bytes before passing them to UUIDCodec.
     */
    private static final int DEFAULT_NUMBER_OF_BYTES_FOR_UUID_CREATION = 18;

    /**
     * Opened in migrate and shared by all queries that go through JDBCUtils.executeQuery/execute.
     * Statements sent with the "default" name use their own connection instead.
     */
    private Connection jdbcConnection;

    /**
     * Upper bound for the loop in createUUID. Because the plain text does not change between
     * attempts, the bound only ends the loop; it does not produce different keys.
     */
    private static final int UUID_GENERATION_ATTEMPTS = 3;

    /**
     * Pattern that getDefaultLastModifiedSQLDate uses to parse DEFAULT_LAST_MODIFIED_TIME when no
     * other pattern is given.
     */
    private static final String DEFAULT_LAST_MODIFIED_FORMAT = "yyyy-MM-DD HH:mm:ss";
    /**
     * Every row this class creates gets this fixed lastModified value, except the transferred
     * attribute rows, which keep the source row's timestamp.
     */
    private static final String DEFAULT_LAST_MODIFIED_TIME = "2008-01-01 00:00:00";

    /**
     * CurrencyMgr for retrieving the active currencies.
     */
    private CurrencyMgr currencyMgr = null;
    /**
     * Used by createServiceConfigurations to read the current preference values of a domain.
     */
    private ConfigurationMgr configurationMgr;
    /**
     * Supplies the preference definitions that belong to the group named after a payment method.
     */
    private PreferenceGroupMgr preferenceGroupMgr;
    /**
     * Resolves domain UUIDs to Domain objects, both to compare sites and to load configurations.
     */
    private DomainMgr domainMgr;

    /**
     * Method should be called only once.
     */
    public boolean migrate()
    {
        boolean retCode = false;

        // If either old table is missing, there is nothing to migrate. Reporting success lets the
        // preparer run go on.
        if (isAlreadyPerformed())
        {
            return true;
        }

        /*
    	 * Capi manager lookups
    	 */
        currencyMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");
        // The managers are looked up here and not in a constructor, so they are only set once
        // migrate has started. Helpers called before this point would find them null.
        domainMgr = NamingMgr.getManager(DomainMgr.class);
        configurationMgr = ConfigurationMgr.getInstance();
        preferenceGroupMgr = (PreferenceGroupMgr) NamingMgr.getInstance().lookupManager("PreferenceGroupMgr");

        try
        {
        	// A failed connection returns false without logging anything. All later
        	// executeQuery/execute calls depend on this field.
        	jdbcConnection = JDBCUtils.getConnection();
        }
        catch (SQLException sqlException)
        {
        	return false;
        }

        // Insert proper values for the IsOrder migrated PaymentInstrumentInfo-s
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                         "UPDATE paymentinstrumentinfo pii " +
                         "SET pii.paymentmethodid=" +
                         "(SELECT io.paymentmethodid " +
                         "FROM isorder io " +
                         "WHERE pii.uuid=io.paymentinstrumentinfoid) " +
                         "WHERE pii.paymentmethodid IS NULL AND " +
                         "EXISTS (SELECT 1 FROM isorder io WHERE io.paymentinstrumentinfoid=pii.uuid)",
                         "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // Insert proper values for the PaymentTransaction migrated PaymentInstrumentInfo-s
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentinstrumentinfo pii " +
                "SET pii.paymentmethodid=" +
                "(SELECT io.paymentmethodid " +
                "FROM paymenttransaction io " +
                "WHERE pii.uuid=io.paymentinstrumentinfoid) " +
                "WHERE pii.paymentmethodid IS NULL AND " +
                "EXISTS (SELECT 1 FROM paymenttransaction io WHERE io.paymentinstrumentinfoid=pii.uuid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // delete all PIIs with still no paymentmethod ID set
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "DELETE FROM paymentinstrumentinfo WHERE paymentmethodid IS NULL",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL DELETE error!", new Object[0]);
            return retCode;
        }

        // Insert proper values for the PaymentMethod->PaymentService migrated PaymentInstrumentInfo-s (payment method name)
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentinstrumentinfo pii " +
                "SET pii.paymentserviceid=" +
                "(SELECT pm.name " +
                "FROM paymentmethod pm " +
                "WHERE pm.uuid=pii.paymentmethodid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // Insert proper values for the PaymentMethod->PaymentService migrated PaymentInstrumentInfo-s (configuration ID, same as payment method name)
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentinstrumentinfo pii " +
                "SET pii.serviceconfigurationid=" +
                "(SELECT pm.name " +
                "FROM paymentmethod pm " +
                "WHERE pm.uuid=pii.paymentmethodid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // Insert proper values for the PaymentMethod->PaymentService migrated PaymentInstrumentInfo-s (configuration domain, same as PII's old corresponding domain)
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentinstrumentinfo pii " +
                "SET pii.serviceconfigurationdomain=" +
                "(SELECT REPLACE(di.domainname, '-Anonymous', '') " +
                "FROM domaininformation di, domain d " +
                "WHERE pii.domainid=d.uuid AND d.uuid=di.domainid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // update lineitem container id of the payment instrument info objects
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentinstrumentinfo pii " +
                "SET pii.lineitemctnrid=" +
                "(SELECT io.uuid " +
                "FROM isorder io " +
                "WHERE pii.uuid=io.paymentinstrumentinfoid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // delete all PIIs with still no Order id set after reference updates, which are not assigned to a user
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "DELETE FROM paymentinstrumentinfo WHERE lineitemctnrid IS NULL AND userid IS NULL",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL DELETE error!", new Object[0]);
            return retCode;
        }

        // Helper table that holds every UUID generated during this run. createUUID checks it and
        // insertUUID fills it. If the table already exists, the CREATE fails and migrate stops
        // here.
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "CREATE TABLE paymentmigrationobjects (" +
                "uuid varchar2(28 CHAR) NOT NULL, " +
                "PRIMARY KEY (uuid))",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL CREATE TABLE error!", new Object[0]);
            return retCode;
        }

        // Must run before createPaymentConfiguration, because that method reads
        // PaymentServiceDomainAssignment to decide which domains get a configuration.
        if (!createDomainAssignmentsFromExistingGenericAssignments())
        {
            return retCode;
        }

        // payment configuration migration
        if (!createPaymentConfiguration())
        {
            return retCode;
        }

        // Compares the configuration's domain ID with the old assignment's domain ID and the
        // configuration ID with the method name. Matching configurations become the default.
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC(
                "UPDATE paymentconfiguration pc " +
                "SET pc.defaultflag=1 " +
                "WHERE (pc.domainid, pc.id) IN " +
                "(SELECT pass.domainid, pm.name " +
                "FROM paymentmethodassignment pass, paymentmethod pm " +
                "WHERE pm.uuid=pass.paymentmethoduuid)",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // init currencies
        StringBuffer activeCurrencies = new StringBuffer(100);
        // The null argument is passed as is to createActiveCurrenciesIterator.
        for (Iterator<?> activeCurrenciesIter = this.currencyMgr.createActiveCurrenciesIterator(null); activeCurrenciesIter.hasNext();)
        {
        	Currency currency = (Currency)activeCurrenciesIter.next();
        	activeCurrencies.append(currency.getCurrencyName());
        	// The separator goes in only when another currency follows. For example, EUR then USD
        	// gives "EUR, USD", with no trailing comma.
        	if (activeCurrencies.length() > 0 && activeCurrenciesIter.hasNext())
        	{
        		activeCurrencies.append(", ");
        	}
        }
        // Only configuration rows that exist at this point get the list, for example "EUR, USD".
        // Rows created by createPaymentConfiguration already exist here and get the list too. With
        // no active currency the column is set to an empty string.
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC("UPDATE paymentconfiguration pc SET currencies = '" + activeCurrencies.toString() + "'",
                "default"))
        {
            Logger.error(this, "DBMigrate: SQL UPDATE error!", new Object[0]);
            return retCode;
        }

        // Needs the paymentconfiguration rows, because its query joins on pc.id = pm.name.
        if (!createConsumerGroupAssignmentsFromExistingGenericAssignments())
        {
            return retCode;
        }

        // assign "Everyone" Consumergroup to PaymentConfigurations, which are enabled for all users
        if (!assignEveryoneConsumerGroup())
        {
            return retCode;
        }

        // Runs last, after the instrument rows have been cleaned up. It needs the lead locale, and
        // without one migrate returns false here.
        if (!transferPaymentInstrumentDataIntoAV())
        {
            return retCode;
        }

        // Reached only after every step has succeeded.
        close(this.jdbcConnection);

        return true;
    }

    /**
     * Entry point called by the preparer framework. The whole migration runs from here.
     */
    public boolean prepare()
    {
        return migrate();
    }

    /**
     * Transfer credit card data from migrated paymentinstrumentinfo to PaymentInstrumentInf_av.
     * @return
     *          true - successful transfer (even if no data have been transferred),
     *          false - if error has occured
     */
    private boolean transferPaymentInstrumentDataIntoAV()
    {
        // Every transferred attribute is stored under the lead locale. If no lead locale is found,
        // nothing is copied and the method reports failure.
        String localeID = getLeadLocaleId();
        if (localeID == null)
        {
            // no lead locale - no transfer
            return false;
        }
        // Each entry names a paymentinstrumentinfo column and also becomes the attribute name in
        // paymentinstrumentinf_av.
        String[] stringValuesNames = new String[] { "CreditCardOwner", "CreditCardType", "CreditCardExpiryMonth", "CreditCardExpiryYear", "CreditCardIssue",
                        "CreditCardValidFromMonth", "CreditCardValidFromYear", "EncryptedCreditCardNumber" };

        // In the insert, type is fixed to 3, oca to 1 and localizedflag to 0. The row carries the
        // instrument's domainid and keeps its original lastmodified.
        String insertQuery = "INSERT INTO paymentinstrumentinf_av " +
                                "(domainid, stringvalue, ownerid, localeid, name, type, oca, localizedflag, lastmodified) " +
                                "VALUES (?,?,?,?,?,?,?,?,?)";
        // Counts existing attributes for the owner, name and locale. A count of 1 or more means
        // the attribute was already copied, so running the transfer again adds no duplicates.
        String semanticQuery = "SELECT COUNT(*) FROM paymentinstrumentinf_av WHERE ownerid=? AND name=? AND localeid=?";

        Collection<?> rows = null;
        for (String stringValueName : stringValuesNames)
        {
            try
            {
                // One query per column. Only rows where that column is not NULL are read, so an
                // instrument gets one attribute per column that has a value.
                rows = JDBCUtils.executeQuery(this.jdbcConnection, "SELECT pii.domainid, pii." + stringValueName + ", pii.uuid, lastmodified " +
                                "FROM paymentinstrumentinfo pii " +
                                "WHERE pii." + stringValueName + " IS NOT NULL");
            }
            catch (SQLException sqlException)
            {
                Logger.error(this, "DBMigrate: SQL SELECT error!", sqlException);
                return false;
            }

            for (Iterator<?> rowIterator = rows.iterator(); rowIterator.hasNext();)
            {
                Object row[] = (Object[]) rowIterator.next();
                String domainID = (String)row[0];
                // type has to be set in accordance with database schema
                Object stringValue = row[1];
                String ownerID = (String)row[2];
                Date lastModifiedTimestamp = (Date)row[3];
                // Turns the fetched lastmodified into a java.sql.Date for the insert. A NULL
                // lastmodified would fail at getTime.
                java.sql.Date lastModified = new java.sql.Date(lastModifiedTimestamp.getTime());

                try
                {
                    // This check goes through the "default" connection, while the insert below
                    // uses the shared connection.
                    int numberOfTimestamps = JDBCUtils.getSingleIntThroughJDBC(semanticQuery, "default", new Object[]{ownerID, stringValueName, localeID});
                    if (numberOfTimestamps >= 1)
                    {
                        // Object already transferred
                        continue;
                    }
                    // insert Object
                    JDBCUtils.execute(this.jdbcConnection, insertQuery,
                                      new Object[]{domainID, stringValue, ownerID, localeID, stringValueName, 3, 1, 0, lastModified});
                }
                catch (SQLException sqlException)
                {
                    Logger.error(this, "DBMigrate: SQL insertion error!", sqlException);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads every old assignment to a domain or a consumer group. The assignment's domain gets a
     * PaymentServiceDomainAssignment for the method name. So does each organization domain that
     * uses that domain as its repository. Existing pairs are skipped.
     */
    private boolean createDomainAssignmentsFromExistingGenericAssignments()
    {
        // With a null argument, the fixed default pattern is used.
        java.sql.Date lastModified = getDefaultLastModifiedSQLDate(null);
        Collection<?> result = null;

        try
        {
            // Both home names are accepted, so methods that were assigned to consumer groups also
            // end up assigned to the domain the assignment lives in.
            result = JDBCUtils.executeQuery(this.jdbcConnection,
                            "SELECT pm.name, pass.domainid " +
                            "FROM paymentmethod pm, paymentmethodassignment pass " +
                            "WHERE pm.uuid=pass.paymentmethoduuid AND pass.persistentobjecthomename in " +
                            "('com.cyrinor.beehive.core.internal.domain.DomainPO', " +
                            "'com.cyrinor.component.foundation.internal.usergroup.ConsumerGroupPO')");
        }
        catch (SQLException sqlException)
        {
            Logger.error(this, "DBMigrate: SQL SELECT error!", sqlException);
            return false;
        }

        for (Iterator<?> rowIterator = result.iterator(); rowIterator.hasNext();)
        {
            Object row[] = (Object[]) rowIterator.next();
            String paymentServiceID = (String) row[0];
            String assignedDomainID = (String) row[1];

            try
            {
                // Skips pairs that already exist, including pairs added earlier in this loop when
                // two methods share a name or several rows share a domain.
                if (existsDomainAssignment(paymentServiceID, assignedDomainID))
                {
                    continue;
                }

                if (!createDomainAssignment(paymentServiceID, assignedDomainID, lastModified))
                {
                    return false;
                }

                // Each organization domain gets the same assignment. If the repository lookup
                // fails, it returns an empty list, and only the repository domain itself is
                // assigned.
                for (String organizationDomainID : getOrganizationDomainIDs(assignedDomainID))
                {
                    if (existsDomainAssignment(paymentServiceID, organizationDomainID))
                    {
                        continue;
                    }

                    if (!createDomainAssignment(paymentServiceID, organizationDomainID, lastModified))
                    {
                        return false;
                    }
                }
            }
            catch (SQLException sqlException)
            {
                Logger.error(this, "DBMigrate: SQL insertion error!", sqlException);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the domain identifiers of all organization domains, which are assigned to the
     * repository domain using specified repository domain identifier.
     *
     * @param repositoryDomainID The identifier of repository domain for which organization domain identifiers with
     * regard to repositories must be retrieved.
     *
     * @return the collection of all organization domains, which are assigned to the repository domain
     * using specified repository domain uuid.
     */
    public Collection<String> getOrganizationDomainIDs(String repositoryDomainID)
    {
        // DISTINCT with proxyFlag = 0 gives each organization domain once. Proxy repository
        // entries are left out.
        String organizationDomainQuery = "SELECT distinct domainID FROM repository WHERE " +
                "repositoryDomainID = ? AND proxyFlag = 0";
        try
        {
            Collection<Object[]> domainIDResult = JDBCUtils.executeQuery(this.jdbcConnection,
                    organizationDomainQuery, new Object[] {repositoryDomainID});
            Collection<String> domainIDs = new ArrayList<>();
            for (Object[] row : domainIDResult)
            {
                domainIDs.add((String)row[0]);
            }
            return domainIDs;
        }
        catch (SQLException e)
        {
            Logger.error(this, "DBMigrate: Error retrieving the organization domain by repository domain with uuid '" +
                         repositoryDomainID + "'!", e);
            // The error is logged and treated as "no organization domains", so the caller goes on
            // instead of failing.
            return new ArrayList<>();
        }
    }

    private boolean existsDomainAssignment(String paymentServiceID, String assignedDomainID)
    {
        String semanticQuery = "SELECT COUNT(*) FROM PaymentServiceDomainAssignment " +
                        "WHERE paymentServiceID=? AND assignedDomainID=?";
        // Runs on the "default" connection, not the shared one. It reports true for any count of 1
        // or more.
        int numberOfDomainAssignments = JDBCUtils.getSingleIntThroughJDBC(semanticQuery, "default",
                        new Object[]{paymentServiceID, assignedDomainID});
        return numberOfDomainAssignments >= 1;
    }

    private boolean createDomainAssignment(String paymentServiceID, String assignedDomainID, java.sql.Date lastModified)
    throws SQLException
    {
        String insertQuery = "INSERT INTO PaymentServiceDomainAssignment " +
                        "(paymentServiceID, assignedDomainID, uuid, oca, domainID, lastmodified) VALUES (?,?,?,?,?,?)";

        StringBuffer plainText = new StringBuffer(50);
        // The key is the hash of the service ID followed by the domain ID. For example,
        // "CreditCard" and "D1" hash "CreditCardD1", so the same pair always gives the same key.
        plainText.append(paymentServiceID).append(assignedDomainID);
        String uuid = createUUID(plainText.toString());
        // A null result means the hashed key is already recorded, so this assignment is skipped
        // and the caller goes on.
        if (uuid == null)
        {
            // UUID couldn't be created - can happen if there exists 3 times already another object in db with the same uuid. null will skip the object.
            return true;
        }

        // The key is recorded before the row is inserted, so later createUUID calls with the same
        // plain text get null.
        if (!insertUUID(uuid))
        {
            return false;
        }

        // The assignment is stored in the assigned domain itself, with oca 0.
        JDBCUtils.execute(this.jdbcConnection, insertQuery,
                     new Object[]{paymentServiceID, assignedDomainID, uuid, 0, assignedDomainID, lastModified});
        return true;
    }

    /**
     * Copies old consumer group assignments onto the new payment configurations. It matches on
     * method name, consumer group and the domain of the old assignment.
     */
    private boolean createConsumerGroupAssignmentsFromExistingGenericAssignments()
    {
        java.sql.Date lastModified = getDefaultLastModifiedSQLDate(null);
        Collection<?> result = null;
        try
        {
            // Columns by position: 0 configuration uuid, 1 configuration domain, 2 group id, 3 old
            // assignment domain, 4 group domain. The joins give one row for each pair of
            // configuration and group assignment that shares a method name.
            result = JDBCUtils.executeQuery(this.jdbcConnection,
                            "SELECT pc.uuid, pc.domainid, cg.id, pass.domainid, cg.domainid " +
                            "FROM paymentmethod pm, paymentmethodassignment pass, consumergroup cg, paymentconfiguration pc " +
                            "WHERE pm.name = pc.id AND pm.uuid=pass.paymentmethoduuid AND pass.persistentobjectuuid=cg.uuid AND " +
                            "pass.persistentobjecthomename='com.cyrinor.component.foundation.internal.usergroup.ConsumerGroupPO'");
        }
        catch (SQLException sqlException)
        {
            Logger.error(this, "DBMigrate: SQL SELECT error!", sqlException);
            return false;
        }

        for (Iterator<?> rowIterator = result.iterator(); rowIterator.hasNext();)
        {
            Object row[] = (Object[]) rowIterator.next();
            String paymentConfigurationUUID = (String) row[0];
            String configurationDomainID = (String) row[1];
            String userGroupID = (String) row[2];
            String domainID = (String) row[3];
            String userGroupDomainID = (String) row[4];

            // A method can have configurations in several domains. Only the configuration in the
            // same domain as the old assignment receives that group.
            if (!configurationDomainID.equals(domainID))
            {
                continue;
            }

            try
            {
                if (existsUserGroupAssignment(paymentConfigurationUUID, userGroupID, userGroupDomainID))
                {
                    continue;
                }

                // The group's domain is passed both as usergroupdomainid and as the row's
                // domainid, so the assignment lives in the group's domain.
                if (!createUserGroupAssignment(paymentConfigurationUUID, userGroupID, userGroupDomainID, userGroupDomainID, lastModified))
                {
                    return false;
                }
            }
            catch (SQLException sqlException)
            {
                Logger.error(this, "DBMigrate: SQL insertion error!", sqlException);
                return false;
            }
        }

        return true;
    }

    /**
     * Creates PaymentUserGroupAssignment for all paymentConfigurations, which are enabled for "everyone"
     * Determines usergroup "Everyone" for current domain
     *
     * @return true on a successful migration, otherwise false.
     */
    private boolean assignEveryoneConsumerGroup()
    {
    	// query to retrieve all Payment Configurations activated for all consumers (Everyone)
        String methodsEnabledForEveryoneQuery = "SELECT uuid, pcDomain FROM " +
						        				"(" +
							        				"SELECT pc.uuid uuid, pc.domainid pcDomain, pass.domainid passDomain " +
							        				"FROM paymentmethod pm, paymentmethodassignment pass, paymentconfiguration pc " +
							        				"WHERE pm.name = pc.id AND pm.uuid=pass.paymentmethoduuid AND persistentobjecthomename = " +
							        					"'com.cyrinor.beehive.core.internal.domain.DomainPO' AND " +
							        				"NOT EXISTS " +
							        				"(SELECT 1 FROM paymentmethodassignment pma " +
							        					"WHERE pma.persistentobjecthomename = " +
							        						"'com.cyrinor.component.foundation.internal.usergroup.ConsumerGroupPO' " +
							        					"AND pass.paymentmethoduuid = pma.paymentmethoduuid)) " +
						        				"WHERE pcDomain = passDomain";

        // Matches every consumer group named 'Everyone', in every domain. The site check below
        // picks the right ones for each configuration.
        String everyoneGroupsQuery = "SELECT id, domainid FROM consumerGroup WHERE id = 'Everyone'";
        java.sql.Date lastModified = getDefaultLastModifiedSQLDate(null);
        try
        {
        	// Rows hold a configuration uuid and its domain, for methods assigned to the
        	// configuration's own domain that have no consumer group assignment at all.
        	Collection<Object[]> result = JDBCUtils.executeQuery(jdbcConnection, methodsEnabledForEveryoneQuery);
        	// The group query runs only if there is at least one configuration to assign.
        	if (!result.isEmpty())
        	{
        		Collection<Object[]> everyoneGroupRows = JDBCUtils.executeQuery(jdbcConnection, everyoneGroupsQuery);
        		for (Object[] row : result)
        		{
        			String paymentConfigurationUUID = (String) row[0];
                    String domainID = (String) row[1];

                    // Configurations whose domain cannot be resolved get no Everyone assignment.
                    Domain domain = domainMgr.getDomainByUUID(domainID);
                    if (domain == null)
                    {
                    	continue;
                    }
                    for (Object[] groupRow : everyoneGroupRows)
                    {
                    	String userGroupID = (String) groupRow[0];
                        String userGroupDomainID = (String) groupRow[1];

                        Domain groupDomain = domainMgr.getDomainByUUID(userGroupDomainID);
                        if (groupDomain == null)
                        {
                        	continue;
                        }
                        // A configuration only gets the Everyone group of a domain on the same
                        // site. Groups of other sites are skipped.
                        if (!domain.getSiteID().equals(groupDomain.getSiteID()))
                        {
                        	// don't create an assignment if the enabled for everyone group isn't assigned to the domain of the site
                        	continue;
                        }
                        if (existsUserGroupAssignment(paymentConfigurationUUID, userGroupID, userGroupDomainID))
                        {
                            continue;
                        }

                        // As with explicit assignments, the group's domain is used as the
                        // assignment's domain. Existing assignments were skipped just above.
                        if (!createUserGroupAssignment(paymentConfigurationUUID, userGroupID, userGroupDomainID, userGroupDomainID, lastModified))
                        {
                            return false;
                        }
                    }
        		}
        	}
        }
        catch (SQLException sqlException)
        {
            Logger.error(this, "DBMigrate: SQL insertion error!", sqlException);
            return false;
        }
        return true;
    }

    private boolean existsUserGroupAssignment(String paymentConfigurationUUID, String userGroupID, String userGroupDomainID)
    {
        String semanticQuery = "SELECT COUNT(*) FROM paymentusergroupassignment WHERE paymentconfigurationuuid=? " +
                        "AND usergroupid=? AND usergroupdomainid=?";
        // Uses the "default" connection and reports true for any count of 1 or more.
        int numberOfUserGroups = JDBCUtils.getSingleIntThroughJDBC(semanticQuery, "default",
                        new Object[]{paymentConfigurationUUID, userGroupID, userGroupDomainID});
        return numberOfUserGroups >= 1;
    }

    private boolean createUserGroupAssignment(String paymentConfigurationUUID, String userGroupID, String userGroupDomainID,
									    		String domainID, java.sql.Date lastModified) throws SQLException
    {
        String insertQuery = "INSERT INTO paymentusergroupassignment " +
                "(paymentconfigurationuuid, usergroupid, uuid, oca, domainid, lastmodified, usergroupdomainid) VALUES " +
                "(?,?,?,?,?,?,?)";

        StringBuffer plainText = new StringBuffer(50);
        // The key is the hash of configuration uuid, group id and group domain in that order, so
        // each (configuration, group) pair maps to one key.
        plainText.append(paymentConfigurationUUID).append(userGroupID).append(userGroupDomainID);
        String uuid = createUUID(plainText.toString());
        // A null key means the key is already recorded, and the assignment is silently skipped.
        if (uuid == null)
        {
            // UUID couldn't be created - can happen if there exists 3 times already another object in db with the same uuid. null will skip the object.
            return true;
        }

        // Recording the key first makes a second call with the same three values skip instead of
        // inserting a duplicate.
        if (!insertUUID(uuid))
        {
            return false;
        }
        JDBCUtils.execute(this.jdbcConnection, insertQuery,
                new Object[]{paymentConfigurationUUID, userGroupID, uuid, 0, domainID, lastModified, userGroupDomainID});
        return true;
    }

    /**
     * For every old payment method and every domain that the method is now assigned to, this
     * method creates one PaymentServiceConfiguration, one PaymentConfiguration, the preference
     * values, any tax class assignment and any costs. The first failure stops it.
     */
    private boolean createPaymentConfiguration()
    {
        String createServiceConfigurationQuery = "INSERT INTO PaymentServiceConfiguration" +
                        		" (paymentServiceID, id, uuid, domainId, oca, lastModified)" +
                        		" VALUES (?, ?, ?, ?, ?, ?)";
        String createConfigurationQuery = "INSERT INTO PaymentConfiguration" +
                        		" (serviceConfigurationUUID, currencies, defaultFlag, position, id, " +
                        				"uuid, oca, domainId, lastModified)" +
                        		" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Lists the domains that createDomainAssignmentsFromExistingGenericAssignments assigned to
        // a service ID, which here is the method name.
        String assignedDomainQuery = "SELECT assignedDomainid FROM PaymentServiceDomainAssignment WHERE paymentServiceID = ?";
        java.sql.Date lastModified = getDefaultLastModifiedSQLDate(null);

        // Preference values are stored under the lead locale. Without one, no configuration is
        // created.
        String localeId = getLeadLocaleId();
        if (localeId == null)
        {
            return false;
        }

        String methodNamesQuery = "SELECT name, uuid FROM paymentmethod";

        Collection<Object[]> methodNames;
		try
		{
			// Column 0 is the method name, which acts as service ID and configuration id; column 1
			// is the method UUID, used to find calculation models.
			methodNames = JDBCUtils.executeQuery(jdbcConnection, methodNamesQuery);
		}
		catch (SQLException e)
		{
			Logger.error(this, "DBMigrate: SQL select error!", e);
			return false;
		}
		for (Object[] paymentMethodRow : methodNames)
        {
			String methodName = (String) paymentMethodRow[0];
			String methodID = (String) paymentMethodRow[1];
			
			Collection<Object[]> domainUUIDs;
			try
			{
				// A method with no domain assignment gives an empty result, and no configuration
				// is created for it.
				domainUUIDs = JDBCUtils.executeQuery(jdbcConnection, assignedDomainQuery, new Object[]{methodName});
			}
			catch (SQLException e)
			{
				Logger.error(this, "DBMigrate: Couldn't migrate preferences for method '" + methodName + "'.", e);
				return false;
			}
			// The preference group shares the method's name. A method without a group still gets
			// its configurations, just with no preference values.
			PreferenceGroup group = preferenceGroupMgr.getPreferenceGroup(methodName);
			for (Object[] domainIdRow : domainUUIDs)
	            {
	            // a fresh iterator for every domain, as each domain gets its own configuration values
	            Iterator<? extends PreferenceDefinition> definitions;
	            if (group != null)
	            {
	                definitions = group.createPreferenceDefinitionsIterator();
	            }
	            else
	            {
	                definitions = Iterators.createEmptyIterator();
	            }
	            // Each domain gets its own service configuration and payment configuration.
	            String domainId = (String) domainIdRow[0];
	                StringBuilder configPlainText = null;
	            // The service configuration plain text is the method name twice followed by the
	            // domain ID. For example, method "CC" in domain "D1" hashes "CCCCD1".
	            StringBuilder serviceConfigPlainText = new StringBuilder(methodName)
	                    .append(methodName);
	            serviceConfigPlainText.append(domainId);
	            String serviceConfigUUID = createUUID(serviceConfigPlainText.toString());
	            // An existing key skips the whole domain, including its payment configuration, tax
	            // class and costs.
	            if (serviceConfigUUID == null)
	            {
	                // UUID couldn't be created - can happen if there exists 3 times already another
	                // object in db with the same uuid. null will skip the object.
	                continue;
	            }
	            if (!insertUUID(serviceConfigUUID))
	            {
	                return false;
	            }

	            // Method name, domain ID and the service configuration key together make this
	            // plain text differ from the one above, so the two keys differ.
	            configPlainText = new StringBuilder(methodName);
	            // Domain Id
	            configPlainText.append(domainId);
	            // Config Id
	            configPlainText.append(serviceConfigUUID);
	            String configurationUUID = createUUID(configPlainText.toString());
	            if (configurationUUID == null)
	            {
	                // UUID couldn't be created - can happen if there exists 3 times already another
	                // object in db with the same uuid. null will skip the object.
	                continue;
	            }
	            if (!insertUUID(configurationUUID))
	            {
	                return false;
	            }
	            try
	            {
	                // The service configuration id equals the service ID, which is the method
	                // name, with oca 0.
	                JDBCUtils.execute(this.jdbcConnection, createServiceConfigurationQuery,
	                             new Object[]{methodName, methodName, serviceConfigUUID, domainId, 0, lastModified});
				}
				catch (SQLException e)
				{
					Logger.error(this, "DBMigrate: Couldn't create payment service configuration for method '" + methodName + "'.", e);
					return false;
				}
	            try
	            {
	                // Currencies start as NULL and defaultFlag as 0, with position 1. migrate
	                // later sets both currencies and defaultflag.
	                JDBCUtils.execute(this.jdbcConnection, createConfigurationQuery,
	                             new Object[]{serviceConfigUUID, null, 0, 1, methodName, configurationUUID, 0, domainId, lastModified});
	            }
	            catch (SQLException e)
	            {
	            	Logger.error(this, "DBMigrate: Couldn't create payment configuration for method '" + methodName + "'.", e);
	            	return false;
	            }

	            // config-values
	            if (!createServiceConfigurations(methodName, serviceConfigUUID, domainId, localeId, definitions, lastModified))
	            {
	                return false;
	            }
	            // The tax class and costs come from the old calculation model tables, looked up by
	            // method UUID and domain.
	            if (!createTaxClassAssignment(methodName, methodID, configurationUUID, domainId, lastModified))
	            {
	                return false;
	            }
	            if (!createPaymentCosts(methodName, methodID, configurationUUID, domainId, lastModified))
	            {
	                return false;
	            }
	        }
        }
        return true;
    }

    /**
     * Writes one PaymentServiceConfig_AV row for each preference definition that has a non-default
     * value in the domain's current configuration. The definitions iterator is used up here.
     */
    private boolean createServiceConfigurations(String methodName, String serviceConfigUUID, String domainId, String localeId,
                    Iterator<? extends PreferenceDefinition> definitions, java.sql.Date lastModified)
    {
        String createServiceConfigurationValue = "INSERT INTO PaymentServiceConfig_AV" +
                        		" (ownerId, name, localeId, localizedFlag, type, " +
                        				"intValue, doubleValue, stringValue, oca, lastModified)" +
                        		" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Looked up once. Its configuration is then fetched for each definition inside the loop.
        Domain domain = domainMgr.getDomainByUUID(domainId);

        while (definitions.hasNext())
        {
            PreferenceDefinition definition = definitions.next();
            String preferenceName = definition.getPreferenceName();
            int valueType = definition.getValueType();
            Integer intValue = null;
            Double doubleValue = null;
            String stringValue = null;
            try
            {
                Configuration configuration = configurationMgr.getConfiguration(domain);
                // Value type 1 is integer, 2 is double and 3 is string. Each reads the preference
                // with a fallback of 0, 0.0 or "".
                switch (valueType)
                {
                    // integer value
                    case 1:
                        intValue = configuration.getInteger(preferenceName, 0);
                        // A stored value equal to the fallback (0, 0.0 or an empty string) is
                        // not set, so that preference is skipped. Value types other than 1, 2
                        // and 3 leave all three values null and are skipped below.
                        if (intValue == 0)
                        {
                            // This continue is inside a switch in a while loop, so it moves on to
                            // the next definition.
                            continue;
                        }
                        break;
                    // double value
                    case 2:
                        doubleValue = configuration.getDouble(preferenceName, 0.0);
                        if (doubleValue == 0.0)
                        {
                            continue;
                        }
                        break;
                    // string value
                    case 3:
                        stringValue = configuration.getString(preferenceName, "");
                        if (stringValue.equals(""))
                        {
                            continue;
                        }
                        break;
                    // Unknown types leave all three values null, so the check below skips them.
                    default:
                        // other source types are not defined so far.
                        break;
                }
                // Reached only for value types that set nothing, because the known types either
                // hold a value or have already been skipped.
                if ((intValue == null) && (doubleValue == null) && ((stringValue == null) || (stringValue.isEmpty())))
                {
                    continue;
                }

                // Only the column that matches valueType is set. The other two stay NULL, and
                // localizedFlag is 0.
                JDBCUtils.execute(this.jdbcConnection, createServiceConfigurationValue,
                             new Object[]{serviceConfigUUID, preferenceName, localeId, 0, valueType, intValue, doubleValue, stringValue, 0, lastModified});
            }
            catch (SQLException e)
            {
            	Logger.error(this, "DBMigrate: Couldn't create configuration value for method '" + methodName + "' and preference '" + preferenceName + "'.", e);
            	return false;
            }
        }
        return true;
    }

    private boolean createTaxClassAssignment(String methodName, String methodID, String configurationUUID, String domainID, java.sql.Date lastModified)
    {
        // Each method and domain pair may have at most one calculation model. That row's
        // taxClassCode becomes the tax class ID.
        String calcModelQuery = "SELECT taxClassCode FROM PayMethodCalcModel where paymentMethodID = ? and domainID = ?";
        String createTaxAssignment = "INSERT INTO PaymentTaxClassAssignment" +
                        		" (paymentConfigurationUUID, taxClassID, uuid, domainID, oca, lastModified)" +
                        		" VALUES (?, ?, ?, ?, ?, ?)";

        try
        {
			Collection<Object[]> result = JDBCUtils.executeQuery(jdbcConnection, calcModelQuery, new Object[]{methodID, domainID});
			// More than one row throws IllegalStateException. The SQLException handler below does
			// not catch it, so it leaves migrate.
			if (result.size() > 1)
			{
				throw new IllegalStateException("Table PayMethodCalcModel should not have more than one row with the same " +
						"paymentMethodID, domainID pair. Duplicated paymentMethodId '"+methodID+"' and domainID '" + domainID + "'");
			}
			// A method without a calculation model in this domain simply gets no tax class
			// assignment.
			if (result.isEmpty())
			{
			    // no tax class assignment exists for that method, so migration is successful
			    return true;
			}
			Object[] row = result.iterator().next();
			String taxClassID = (String)row[0];
			// The plain text is method name, method UUID, configuration UUID, domain ID and tax
			// class ID, joined in that order.
			StringBuilder plainText = new StringBuilder(methodName);
			plainText.append(methodID);
			plainText.append(configurationUUID);
			plainText.append(domainID);
			plainText.append(taxClassID);
			String uuid = createUUID(plainText.toString());
			// Unlike the assignment helpers, an existing key here counts as a failure and stops
			// the migration.
			if (uuid == null || !insertUUID(uuid))
			{
			    return false;
			}
			JDBCUtils.execute(jdbcConnection, createTaxAssignment,
					new Object[]{configurationUUID, taxClassID, uuid, domainID, 0, lastModified});
			return true;
        }
        catch (SQLException e)
        {
        	Logger.error(this, "DBMigrate: Couldn't create Tax Class Assignment for method '" + methodName + "' and domain with id '" + domainID + "'.", e);
			return false;
        }
    }

    private boolean createPaymentCosts(String methodName, String methodID, String configurationUUID, String domainID, java.sql.Date lastModified)
    {
        // One row per currency, with the minimum order value, cost and threshold amounts for the
        // method in the domain.
        String calcModelAmountQuery = "SELECT currencyMnemonic, minimumOrderValueValue, amountValue, thresholdValue FROM PayMethodCalcModelAmount" +
                        				" WHERE paymentMethodID = ? and domainID = ?";

        String createPaymentCost = "INSERT INTO paymentcost" +
                        " (minOrderAmountCode, minOrderAmountValue, paymentCostCode, paymentCostValue," +
                        					" thresholdCode, thresholdValue, paymentConfigurationUUID, uuid," +
                        					" domainID, oca, lastModified)" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try
        {
        	Collection<Object[]> result = JDBCUtils.executeQuery(jdbcConnection, calcModelAmountQuery, new Object[]{methodID, domainID});
			for (Object[] row : result)
			{
				String currency = (String)row[0];
				BigDecimal minOrderValue = (BigDecimal)row[1];
				BigDecimal cost = (BigDecimal)row[2];
				BigDecimal threshold = (BigDecimal)row[3];
				// The currency is part of the plain text, so each currency row of one
				// configuration gets its own key.
				StringBuilder plainText = new StringBuilder(methodName);
				plainText.append(methodID);
				plainText.append(configurationUUID);
				plainText.append(domainID);
				plainText.append(currency);
				String uuid = createUUID(plainText.toString());
				// An existing key or a failed record stops the migration, as in
				// createTaxClassAssignment.
				if (uuid == null || !insertUUID(uuid))
				{
				    return false;
				}
				// The row's currency code is written as the code of all three amounts: minimum
				// order, cost and threshold.
				JDBCUtils.execute(jdbcConnection, createPaymentCost, new Object[]{currency, minOrderValue, currency, cost,
						currency, threshold, configurationUUID, uuid, domainID, 0, lastModified});
			}
		}
		catch (SQLException e)
		{
			Logger.error(this, "DBMigrate: Couldn't create Payment Cost for method '" + methodName + "' and domain with id '" + domainID + "'.", e);
			return false;
		}
        return true;
    }


    /**
     * Checks whether the migration has to be skipped, because the old payment tables
     * PaymentMethod and PaymentMethodAssignment don't exist.
     *
     * @return true if the migration must not be executed, otherwise false.
     */
    private boolean isAlreadyPerformed()
    {
        int res = 0;

        /* Check for the table PaymentMethod */
        res = JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) FROM user_objects WHERE object_name = 'PAYMENTMETHOD'",
                        "default");
        // user_objects is Oracle's view of the current schema's objects, and names there are
        // stored in upper case. Any count other than 1 is taken to mean the table is gone.
        if (res != 1)
        {
            return true;
        }

        /* Check for the table PaymentMethodAssignment */
        res = JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) FROM user_objects WHERE object_name = 'PAYMENTMETHODASSIGNMENT'",
                        "default");
        if (res != 1)
        {
            return true;
        }

        // Both old tables exist, so the migration runs.
        return false;
    }

    private java.sql.Date getDefaultLastModifiedSQLDate(String clientDateFormat)
    {
        // Every caller passes null, so the default pattern is used.
        String dateFormat = (clientDateFormat == null) ? DEFAULT_LAST_MODIFIED_FORMAT : clientDateFormat;
        DateFormat formatter;
        formatter = new SimpleDateFormat(dateFormat);
        Date utilDate = null;
        try
        {
            // Parses the fixed default timestamp. The same value is built for every call.
            utilDate = formatter.parse(DEFAULT_LAST_MODIFIED_TIME);
        }
        catch (ParseException parseException)
        {
            Logger.error(this, "DBMigrate: Invalid date string specified for 'lastModified': " + DEFAULT_LAST_MODIFIED_TIME, new Object[0]);
            // A parse failure ends the run with an unchecked exception instead of a false return.
            throw new RuntimeException("PaymentMigrationPreparer: Invalid date string specified for 'lastModified'!");
        }

        // Uses the parsed instant in milliseconds.
        return new java.sql.Date(utilDate.getTime());
    }

    private boolean insertUUID(String uuid)
    {
        // The uuid column is the primary key, so recording a key twice fails the insert, and that
        // makes this return false.
        if (!JDBCUtils.sendNonSelectSQLThroughJDBC("INSERT INTO paymentmigrationobjects (uuid)  VALUES ('" + uuid + "')",
                        "default"))
        {
            Logger.error(this, "DBMigrate: SQL insertion error!", new Object[0]);
            return false;
        }
        return true;
    }

    private String createUUID(String plainText)
    {

        // Holds the last computed hash. It is only returned if the loop exited early.
        String uuid = null;
        int i;

        // Create three IDs max to avoid infinite loop
        for (i = 0; i < UUID_GENERATION_ATTEMPTS; i++)
        {
            // The same plain text always hashes to the same value, so every attempt computes the
            // same key.
            uuid = encrypt(plainText, DEFAULT_HASH_FUNCTION, DEFAULT_ENCODING);
            // Leaves the loop as soon as the key is not yet recorded.
            if (JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) FROM paymentmigrationobjects WHERE uuid = '" + uuid + "'", "default") != 1)
            {
                break;
            }
        }

        // i reaches the limit only if no attempt broke out, which means the key is already
        // recorded. For example, a second call with "CreditCardD1" after its key was inserted
        // returns null.
        if (i == UUID_GENERATION_ATTEMPTS)
        {
            return null;
        }

        return uuid;
    }

    /**
     * Hashes the plaintext String using the given hash function and encoding and
     * encodes the first bytes of the hash as UUID.
     *
     * @param plaintext
     *            <CODE>String</CODE> the information to be hashed.
     * @param hashFunction
     *            <CODE>String</CODE> the hash function to be used.
     * @param encoding
     *            <CODE>String</CODE> the name of the character encoding to be used for
     *            transformation of plaintext.
     * @return <CODE>String</CODE> the encoded hash of the plaintext.
     */
    private String encrypt(String plaintext, String hashFunction, String encoding)
    {
        // Get hashing mechanism
        MessageDigest messageDigest = null;
        try
        {
            // The name comes from DEFAULT_HASH_FUNCTION. A missing algorithm becomes an
            // InternalError, not a false return.
            messageDigest = MessageDigest.getInstance(hashFunction);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(this, "DBMigrate: The hash function " + hashFunction + " impl is missing!", e);
            throw new InternalError("Missing hash function '" + hashFunction + "' implementation in java.security package.");
        }

        // Update the message digest with the plaintext
        try
        {
            // Unsupported charsets also end in InternalError. Callers never see a null hash.
            messageDigest.update(plaintext.getBytes(encoding));
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(this, "DBMigrate: The encoding " + encoding + " is not supported!", e);
            throw new InternalError("The encoding '" + encoding + "' is not supported.");
        }

        // Read the hash from the hasher.
        byte[] raw = messageDigest.digest();
        // Arrays.copyOf truncates the 20-byte SHA-1 digest to its first 18 bytes.
        byte[] byteArray = Arrays.copyOf(raw, DEFAULT_NUMBER_OF_BYTES_FOR_UUID_CREATION);

        // The truncated bytes are encoded by UUIDCodec into the key string written to the uuid
        // columns.
        return UUIDCodec.encode(byteArray);
    }

    /**
     * close database connection
     *
     */
    private void close(Connection connection)
    {
        try
        {
            // A null connection is ignored. A close failure is only logged.
            if (connection != null)
            {
                connection.close();
            }
        }
        catch (SQLException sqlException)
        {
            Logger.error(this, "DBMigrate: The DB connection could not be closed!", sqlException);
        }
    }

    /**
     * Returns the lead locale id.
     *
     * @return <code>String</code> leadLocaleId, <code>null</code> if not available.
     */
    private String getLeadLocaleId()
    {
        Object result;
        // Reads localeid from the row with leadlocaleflag = 1. A null result makes the
        // configuration creation and the attribute transfer fail.
        result = JDBCUtils.getObjectThroughJDBC(this.jdbcConnection, "SELECT localeid FROM localeinformation WHERE leadlocaleflag=1", null);
        return (String) result;
    }
}
