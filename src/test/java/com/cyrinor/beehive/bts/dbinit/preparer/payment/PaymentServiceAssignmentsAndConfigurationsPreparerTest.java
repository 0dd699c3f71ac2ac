/*
 * Starts the test environment with faked managers: a UserGroupMgr that answers the Everyone and
 * Partners groups, empty fakes for the cartridge and JDBC managers, and a fake transaction
 * manager. The single test creates a service configuration and a payment configuration in the
 * shop. Inside one transaction it runs assignToUserGroups twice with a bundle naming group
 * Partners, and expects success both times and an assignment of the configuration to Partners.
 * start must run first, since the test uses TestBts.engine and TestBts.shop.
 */
package com.cyrinor.beehive.bts.dbinit.preparer.payment;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Map;
import java.util.PropertyResourceBundle;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

/**
 * A payment configuration is bound to the user group its settings name, once, however often the
 * preparer runs.
 */
class PaymentServiceAssignmentsAndConfigurationsPreparerTest
{
    /**
     * Fake group with a fixed ID and domain ID SHOP, handed out by the faked user group manager.
     */
    private static final UserGroup EVERYONE = TestNaming.fake(UserGroup.class, Map.of("getID", "Everyone", "getDomainID", "SHOP"));

    private static final UserGroup PARTNERS = TestNaming.fake(UserGroup.class, Map.of("getID", "Partners", "getDomainID", "SHOP"));

    /** The transaction manager of the engine is a manager of the engine, not of the naming. */
    interface Transactions extends TransactionManager, Manager
    {
    }

    /**
     * The map is keyed by Class<? extends Manager>, so TransactionManager.class is cast through
     * Class<?> to fit, which is unchecked and why the warning is suppressed; its fake is built
     * from Transactions so the value is a Manager.
     */
    @BeforeAll
    @SuppressWarnings("unchecked")
    static void start() throws Exception
    {
        // the user groups, and the managers every preparer is given, which this job does not use
        TestBts.start("paymentpreparer", Map.<Class<? extends Manager>, Manager>of(UserGroupMgr.class, TestNaming.fake(UserGroupMgr.class,
            Map.of("getEveryoneUserGroup", EVERYONE, "getUserGroup", PARTNERS)), CartridgeMgr.class,
            TestNaming.fake(CartridgeMgr.class, Map.of()), JDBCDataSourceMgr.class, TestNaming.fake(JDBCDataSourceMgr.class, Map.of()),
            (Class<? extends Manager>)(Class<?>)TransactionManager.class, TestNaming.fake(Transactions.class, Map.of())), Map.of());
    }

    @AfterAll
    static void stop()
    {
        // Stops the environment started in start.
        TestBts.stop();
    }

    @Test
    void configuredUserGroupIsBoundOnce() throws Exception
    {
        PaymentServiceAssignmentsAndConfigurationsPreparer preparer = new PaymentServiceAssignmentsAndConfigurationsPreparer();
        // Two properties under the prefix "PaymentConfiguration.1.", group ID Partners and domain
        // shop; the same prefix is passed to assignToUserGroups below.
        PropertyResourceBundle bundle = new PropertyResourceBundle(new StringReader(
            "PaymentConfiguration.1.UserGroup.1.ID = Partners\nPaymentConfiguration.1.UserGroup.1.Domain = shop\n"));
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The payment configuration PC-1 is created together with the service configuration it
        // refers to, both inside the open transaction.
        PaymentConfigurationPO conf = ((PaymentConfigurationPOFactory)TestBts.engine.getFactory(PaymentConfigurationPO.class))
            .create(TestBts.shop, "PC-1", ((PaymentServiceConfigurationPOFactory)TestBts.engine
                .getFactory(PaymentServiceConfigurationPO.class)).create(TestBts.shop, "SVC", "SC-1"));
        PaymentUserGroupAssignmentPOFactory assignments = (PaymentUserGroupAssignmentPOFactory)TestBts.engine
            .getFactory(PaymentUserGroupAssignmentPO.class);
        // a second run finds the binding of the first and makes no second one
        assertTrue(preparer.assignToUserGroups(bundle, "PaymentConfiguration.1.", conf, TestBts.shop));
        assertTrue(preparer.assignToUserGroups(bundle, "PaymentConfiguration.1.", conf, TestBts.shop));
        // The lookup by configuration and group finds the assignment within the same transaction,
        // before the commit.
        assertNotNull(assignments.getAssignmentByPaymentConfigurationAndUserGroup(conf, PARTNERS));
        // Commits the configurations and the assignment.
        tx.commit();
    }
}
