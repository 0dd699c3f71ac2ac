/*
 * Checks the Oracle names of a table's staging objects against fixed examples. The short examples
 * cover suffixes, the D$ and T$ prefixes, a schema kept in front and a database link appended
 * after @. The long examples show how names are cut to stay within 30 characters.
 */
package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.orm.oracle.internal.staging.OracleStagingNamingUtilImpl;

/**
 * Names of the staging objects of a table: the two table copies, the deletion tables and
 * triggers and the user views, kept short enough for the database.
 */
public class StagingNamingUtilImplTest
{
    private final OracleStagingNamingUtilImpl naming = new OracleStagingNamingUtilImpl();

    @Test
    void stagingObjectsOfATable()
    {
        assertEquals("ORD_IS$AA", naming.getTableName("ORD_IS", "$AA"));
        assertEquals("D$ORD_IS$AA", naming.getDeletionTableName("ORD_IS", "$AA"));
        assertEquals("T$ORD_IS$AA", naming.getDeletionTriggerName("ORD_IS", "$AA"));
        assertEquals("ORD_IS$S", naming.getViewName("ORD_IS"));
        assertEquals("D$ORD_IS$S", naming.getDeletionViewName("ORD_IS"));
        assertEquals("D$ORD_IS", naming.getLiveDeletionSynonymName("ORD_IS"));
        // schema and database link stay outside the name
        assertEquals("SHOP.D$ORD_IS$AA", naming.getDeletionTableName("SHOP.ORD_IS", "$AA"));
        assertEquals("D$ORD_IS$S@live", naming.getSourceDeletionViewName("ORD_IS", "live"));
    }

    @Test
    void longNamesAreShortenedKeepingTheirKnownEnding()
    {
        // The 25-letter name keeps its ending _AA, and the middle is cut: 18 letters plus _AA plus
        // $S gives 23 characters.
        assertEquals("ABCDEFGHIJKLMNOPQR_AA$S", naming.getViewName("ABCDEFGHIJKLMNOPQRSTUV_AA"));
        // Without a separate ending, the first 21 of the 26 letters are kept, then $S, giving 23.
        assertEquals("ABCDEFGHIJKLMNOPQRSTU$S", naming.getViewName("ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        String deletion = naming.getDeletionTableName("ABCDEFGHIJKLMNOPQRSTUVWXYZ", "$AA");
        // The trace here is D$ plus letters C through U (19 letters) plus $AA, giving 24
        // characters.
        assertEquals("D$CDEFGHIJKLMNOPQRSTU$AA", deletion);
        for (String name : new String[] { deletion, naming.getDeletionTriggerName("PRODUCTCATEGORYASSIGNMENT_AV", "$AA") })
        {
            // The 30-character bound is checked on the deletion table name and on a trigger name
            // of a long real table.
            assertTrue(name.length() <= 30, name);
        }
    }
}
