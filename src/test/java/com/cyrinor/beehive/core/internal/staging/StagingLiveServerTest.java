package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * A live system (staging.system.type = LIVE, the operator's setting) begun behind the licence check:
 * the database initialisation prepares the staging environment of the shipped staging groups.
 */
@Tag("server")
class StagingLiveServerTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start(() -> PropertyMgr.getInstance().setProperty("staging.system.type", "LIVE"));
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    /**
     * A staging table is two copies, the live one named by a synonym of the table's name, through which
     * the program reads it, and the editing system's source view.
     */
    @Test
    void stagingTableIsPreparedAsTwoCopiesBehindASynonym() throws Exception
    {
        try (Connection con = JDBCUtils.getConnection())
        {
            assertEquals(List.of("CURRENCY", "CURRENCY$1"), List.of(JDBCUtils.executeQuery(con,
                "SELECT synonym_name, table_name FROM user_synonyms WHERE synonym_name = 'CURRENCY'").get(0)));
            assertEquals(2, JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM user_tables WHERE table_name LIKE 'CURRENCY$_'",
                JDBCUtils.getDataSourceName("core")));
            assertEquals(0, ((Number)JDBCUtils.executeQuery(con, "SELECT count(*) FROM \"CURRENCY$2\"").get(0)[0]).intValue());
            assertEquals(3, ((Number)JDBCUtils.executeQuery(con, "SELECT count(*) FROM \"CURRENCY$S\"").get(0)[0]).intValue());
        }
        assertNotNull(NamingMgr.getManager(CurrencyMgr.class).getCurrency("EUR"));
    }
}
