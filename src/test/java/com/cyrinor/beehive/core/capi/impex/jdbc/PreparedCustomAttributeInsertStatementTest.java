/*
 * Inserts one custom attribute row through PreparedCustomAttributeInsertStatement into an H2
 * in-memory table with a domainid column. The statement gets false as its last argument, which the
 * test name calls partitioning off. The domain ID is set like every other value, and the row read
 * back must have the owner and the string value but a null domainid.
 */
package com.cyrinor.beehive.core.capi.impex.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * The JDBC import's insert of custom attribute values: the domain column is written only where partitioning is on.
 */
class PreparedCustomAttributeInsertStatementTest
{
    @Test
    void insertsIntoATableWithADomainColumnWhilePartitioningIsOff() throws Exception
    {
        // A named in-memory database lives only while a connection is open, so closing the
        // connection at the end of try discards the table.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:customattributes;MODE=Oracle"))
        {
            con.createStatement().execute("CREATE TABLE product_av (ownerid VARCHAR(28), name VARCHAR(256),"
                + " localeid VARCHAR(28), localizedflag INTEGER, type INTEGER, intvalue INTEGER, doublevalue DOUBLE,"
                + " stringvalue VARCHAR(4000), lastmodified TIMESTAMP, oca INTEGER, domainid VARCHAR(28))");
            DBTable table = new DBTable("product_av");
            // The table description includes the domain column, so leaving it out comes from the
            // statement's flag and not from the table.
            table.addColumn(new DBTableColumn("domainID", Types.VARCHAR));

            PreparedCustomAttributeInsertStatement stmt = new PreparedCustomAttributeInsertStatement(table, con, 10, false);
            stmt.setOwnerID("P1");
            stmt.setName("color");
            stmt.setLocaleID(null);
            stmt.setLocalized(false);
            stmt.setType(3);
            stmt.setStringValue("red");
            stmt.setLastModified(new Timestamp(0));
            stmt.setOCA(0);
            // Set even though it is not expected to be written.
            stmt.setDomainID("D1");
            stmt.execute();

            ResultSet rs = con.createStatement().executeQuery("SELECT ownerid, stringvalue, domainid FROM product_av");
            rs.next();
            // Joining the two columns gives a single comparison whose failure message shows both.
            assertEquals("P1:red", rs.getString(1) + ":" + rs.getString(2));
            // Null confirms that the domain value was not written, even though setDomainID was
            // called.
            assertNull(rs.getString(3));
        }
    }
}
