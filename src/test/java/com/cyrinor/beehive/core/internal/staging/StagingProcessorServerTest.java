package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.dbinit.preparer.staging.DeletionTrackingStagingTablePreparer;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingEnvironmentPreparer;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

/**
 * The staging processors of the shipped groups, run by a live system (staging.system.type = LIVE) that
 * publishes to itself over loopback, begun behind the licence check. Its editing system's database is the
 * schema EDIT, which the test makes as a copy of the server's tables after the database initialisation
 * (as the operator makes the other system's database) and changes there as the editing system would; the
 * editing system's database user (cyrinor.jdbc.user on the editing system) is EDIT while the target
 * cluster is read. The operator has switched on the foreign keys of the live tables
 * (staging.live.enable_foreignkeys), and has a table of his own that refers to the currencies.
 */
@Tag("server")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StagingProcessorServerTest
{
    private static StagingContext context;

    private static String site;

    private static int processes;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start(() -> {
            PropertyMgr.getInstance().setProperty("staging.system.type", "LIVE");
            PropertyMgr.getInstance().setProperty("staging.live.enable_foreignkeys", "true");
            PropertyMgr.getInstance().setProperty("cyrinor.jdbc.user", "");
        });
        site = NamingMgr.getManager(DomainMgr.class).getRootSite().getUUID();
        sql("CREATE TABLE PRICEBOOK (ID VARCHAR(28) PRIMARY KEY, CURRENCY VARCHAR(256),"
            + " CONSTRAINT FK_PRICEBOOK_CURRENCY FOREIGN KEY (CURRENCY) REFERENCES \"CURRENCY$1\" (MNEMONIC))");
        sql("INSERT INTO PRICEBOOK VALUES (?, ?)", "PB1", "EUR");
        sql("INSERT INTO PREFERENCE (DOMAINID, PREFERENCENAME, STRINGVALUE, OCA, LASTMODIFIED) VALUES (?, ?, ?, 0, ?)",
            site, "Dropped", "old", Timestamp.valueOf("2026-01-01 10:00:00"));
        sql("INSERT INTO PREFERENCE (DOMAINID, PREFERENCENAME, STRINGVALUE, OCA, LASTMODIFIED) VALUES (?, ?, ?, 0, ?)",
            site, "Changed", "old", Timestamp.valueOf("2026-01-01 10:00:00"));
        // the editing system's database (schema EDIT): this server's tables, but for the content of the
        // groups, which the editing system holds in tables of its own, copies of this server's
        sql("CREATE SCHEMA EDIT");
        try (Connection con = JDBCUtils.getConnection())
        {
            for (Object[] table : JDBCUtils.executeQuery(con, "SELECT table_name FROM user_tables"))
            {
                sql("CREATE SYNONYM EDIT.\"" + table[0] + "\" FOR PUBLIC.\"" + table[0] + "\"");
            }
        }
        sql("CREATE TABLE EDIT.CURRENCY AS SELECT * FROM CURRENCY");
        sql("CREATE TABLE EDIT.PREFERENCE AS SELECT * FROM PREFERENCE");

        int port = TestServer.startServletEngine();
        StagingTwoServersServerTest.writeTargetCluster(port);
        PropertyMgr.getInstance().setProperty("cyrinor.jdbc.user", "EDIT");
        context = new StagingContext();
        context.setTargetCluster(NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"));
        PropertyMgr.getInstance().setProperty("cyrinor.jdbc.user", "");
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    /**
     * FullStagingProcessor, decorated by DisableConstraintsDecorator: after the publication the foreign
     * key of the operator's table refers to the new live copy of the currencies.
     */
    @Test
    @Order(1)
    void foreignKeysOfOtherTablesReferToTheNewLiveCopy() throws Exception
    {
        assertEquals("StagingProcessCompleted", publish("Currencies"));
        assertEquals("CURRENCY$2", query("SELECT table_name FROM user_synonyms WHERE synonym_name = 'CURRENCY'"));
        assertEquals("CURRENCY$2", referredTable());
        assertEquals("EUR", query("SELECT currency FROM pricebook WHERE id = 'PB1'"));
    }

    /**
     * A currency that the operator's table refers to and that the editing system does not hold: the
     * foreign key cannot refer to the new live copy, the publication fails, and the key stays on the
     * former live copy, which holds the currency.
     */
    @Test
    @Order(2)
    void publicationFailsWhereAReferredRowIsNotPublished() throws Exception
    {
        sql("INSERT INTO CURRENCY (MNEMONIC) VALUES (?)", "XTS");
        sql("INSERT INTO PRICEBOOK VALUES (?, ?)", "PB2", "XTS");

        assertEquals("ErrorPublication", publish("Currencies"));
        assertEquals("CURRENCY$2", referredTable());
        assertEquals("XTS", query("SELECT mnemonic FROM \"CURRENCY$2\" WHERE mnemonic = 'XTS'"));
        sql("DELETE FROM PRICEBOOK WHERE ID = ?", "PB2");
    }

    /**
     * IncrementalDomainSpecificStagingProcessor (the shipped group Preferences): the site's preference
     * that the editing system deleted is removed from the live copy, the one it changed later is
     * updated, the new one added.
     */
    @Test
    @Order(3)
    void incrementalProcessRemovesDeletedRowsAndMergesChangedOnes() throws Exception
    {
        sql("DELETE FROM EDIT.PREFERENCE WHERE DOMAINID = ? AND PREFERENCENAME = ?", site, "Dropped");
        sql("UPDATE EDIT.PREFERENCE SET STRINGVALUE = ?, LASTMODIFIED = ? WHERE DOMAINID = ? AND PREFERENCENAME = ?",
            "new", Timestamp.valueOf("2026-02-01 10:00:00"), site, "Changed");
        sql("INSERT INTO EDIT.PREFERENCE (DOMAINID, PREFERENCENAME, STRINGVALUE, OCA, LASTMODIFIED) VALUES (?, ?, ?, 0, ?)",
            site, "Added", "new", Timestamp.valueOf("2026-02-01 10:00:00"));

        assertEquals("StagingProcessCompleted", publish("Preferences"));
        assertEquals(List.of("Added=new", "Changed=new"), preferences());
    }

    /**
     * A statement of the incremental processor that fails (the editing table without LASTMODIFIED): the
     * replication fails, and the rows already deleted from the live copy are back (one transaction).
     */
    @Test
    @Order(4)
    void failedIncrementalProcessLeavesTheLiveCopyAsItWas() throws Exception
    {
        sql("DELETE FROM EDIT.PREFERENCE WHERE DOMAINID = ? AND PREFERENCENAME = ?", site, "Added");
        sql("ALTER TABLE EDIT.PREFERENCE DROP COLUMN LASTMODIFIED");

        assertEquals("ErrorReplication", publish("Preferences"));
        assertEquals(List.of("Added=new", "Changed=new"), preferences());
    }

    /**
     * MergeDomainSpecificStagingProcessor, on the operator's domain-specific table NOTE of a group of his own
     * (made as StagingGroupPreparer and ResourceAssignmentPreparer make a group, its tables prepared with deletion tracking as the database
     * initialisation prepares them, on this system and on the editing system's schema): the row deleted on the
     * editing side is removed from the live copy, the changed one merged.
     */
    @Test
    @Order(5)
    void mergeProcessRemovesTheRowDeletedOnTheEditingSide() throws Exception
    {
        String note = "CREATE TABLE {0}NOTE (UUID VARCHAR(28) PRIMARY KEY, DOMAINID VARCHAR(28) NOT NULL,"
            + " TEXT VARCHAR({1}), OCA NUMBER(10) DEFAULT 0 NOT NULL, LASTMODIFIED TIMESTAMP)";
        sql(java.text.MessageFormat.format(note, "", "16"));
        sql("INSERT INTO NOTE (UUID, DOMAINID, TEXT) VALUES (?, ?, ?), (?, ?, ?)", "N1", site, "one", "N2", site, "two");
        // as the database initialisation of the core cartridge runs StagingGroupPreparer
        String cartridge = System.setProperty("cyrinor.CurrentCartridgeName", "core");
        TestServer.inTransaction(() -> {
            StagingGroupPO group = (StagingGroupPO)NamingMgr.getManager(StagingEntityMgr.class).createStagingGroup("Notes", "SITE");
            group.setStagingProcessorName("MergeDomainSpecificStagingProcessor");
            group.getStagingProcessor().createStagingEntities("NOTE(D,W)", group);
            // and ResourceAssignmentPreparer assigns its locking resource
            NamingMgr.getManager(StagingEntityMgr.class).assignResourceToStagingGroup(
                NamingMgr.getManager(ResourceMgr.class).getResource("Database"), group);
        });
        System.setProperty("cyrinor.CurrentCartridgeName", cartridge);
        StagingTable table = NamingMgr.getManager(StagingEntityMgr.class).getStagingTableByTableName("NOTE");
        new StagingEnvironmentPreparer().prepareEntities(List.of(table));
        assertEquals("D$NOTE$1", query("SELECT table_name FROM user_synonyms WHERE synonym_name = 'D$NOTE'"));
        // the editing system's table, prepared as its database initialisation and preparation phase do
        sql(java.text.MessageFormat.format(note, "EDIT.", "256"));
        sql("INSERT INTO EDIT.NOTE (UUID, DOMAINID, TEXT) VALUES (?, ?, ?), (?, ?, ?)", "N1", site, "one", "N2", site, "two");
        try (Connection con = JDBCUtils.getConnection())
        {
            // the editing schema, with the stand-in's procedures of this server's schema
            JDBCUtils.execute(con, "SET SCHEMA EDIT");
            JDBCUtils.execute(con, "SET SCHEMA_SEARCH_PATH EDIT, PUBLIC");
            DeletionTrackingStagingTablePreparer editing = new DeletionTrackingStagingTablePreparer("NOTE");
            editing.prepareTableEnvironment(con);
            editing.enableDeletionTracking(con);
            con.commit();
            JDBCUtils.execute(con, "SET SCHEMA PUBLIC");
            JDBCUtils.execute(con, "SET SCHEMA_SEARCH_PATH PUBLIC");
        }
        sql("DELETE FROM EDIT.NOTE WHERE UUID = ?", "N1");
        sql("UPDATE EDIT.NOTE SET TEXT = ? WHERE UUID = ?", "changed", "N2");

        assertEquals("StagingProcessCompleted", publish("Notes"));
        assertEquals(List.of("N2=changed"), notes());

        // a mistake: an editing row that the live column cannot hold; the merge fails, and the live row that
        // the editing system has deleted since is back (one transaction)
        sql("DELETE FROM EDIT.NOTE WHERE UUID = ?", "N2");
        sql("INSERT INTO EDIT.NOTE (UUID, DOMAINID, TEXT) VALUES (?, ?, ?)", "N3", site, "longer than the live column");
        assertEquals("ErrorReplication", publish("Notes"));
        assertEquals(List.of("N2=changed"), notes());
    }

    /** The rows of the live copy of NOTE, as uuid=text. */
    private static List<String> notes() throws Exception
    {
        List<String> result = new ArrayList<>();
        try (Connection con = JDBCUtils.getConnection())
        {
            for (Object[] row : JDBCUtils.executeQuery(con, "SELECT uuid, text FROM note ORDER BY 1"))
            {
                result.add(row[0] + "=" + row[1]);
            }
        }
        return result;
    }

    /** Runs a staging process of the group of the root site to its end; its final state. */
    private static String publish(String group) throws Exception
    {
        return StagingLiveServerTest.runToItsEnd(StagingTwoServersServerTest.publicationDictionary(context.getTargetCluster(),
            StagingLiveServerTest.groupOfTheRootSite(group, "StagingProcessorServerTest" + ++processes)), true);
    }

    /** The table that the foreign key of the operator's table refers to. */
    private static Object referredTable() throws Exception
    {
        return query("SELECT u.TABLE_NAME FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS u ON u.CONSTRAINT_NAME = r.UNIQUE_CONSTRAINT_NAME"
            + " WHERE r.CONSTRAINT_NAME = 'FK_PRICEBOOK_CURRENCY'");
    }

    /** The root site's preferences on the live copy, as name=value. */
    private static List<String> preferences() throws Exception
    {
        List<String> result = new ArrayList<>();
        try (Connection con = JDBCUtils.getConnection())
        {
            String live = (String)JDBCUtils.executeQuery(con, "SELECT table_name FROM user_synonyms WHERE synonym_name = 'PREFERENCE'").get(0)[0];
            for (Object[] row : JDBCUtils.executeQuery(con, "SELECT preferencename, stringvalue FROM \"" + live
                + "\" WHERE domainid = ? AND preferencename IN ('Dropped', 'Changed', 'Added') ORDER BY 1", site))
            {
                result.add(row[0] + "=" + row[1]);
            }
        }
        return result;
    }

    private static Object query(String sql) throws Exception
    {
        try (Connection con = JDBCUtils.getConnection())
        {
            List<Object[]> rows = JDBCUtils.executeQuery(con, sql);
            assertTrue(rows.size() == 1, sql);
            return rows.get(0)[0];
        }
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        try (Connection con = JDBCUtils.getConnection())
        {
            JDBCUtils.execute(con, sql, values);
            con.commit();
        }
    }
}
