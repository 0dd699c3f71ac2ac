package com.cyrinor.beehive.core.capi.impex.sqlloader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * The SQL*Loader data file of an import: a record per row, its fields split by X'07' and ended by the record
 * terminator that the control file names.
 */
class SQLLoaderDataFileTest
{
    @TempDir
    Path dir;

    @Test
    void numbersAreWrittenIntoAnUntypedColumn() throws Exception
    {
        // an untyped column, as a direct custom attribute of an extensible object has
        DBTable table = new DBTable("product");
        table.addColumn(new DBTableColumn("uuid", Types.VARCHAR, false));
        table.addColumn(new DBTableColumn("pieces", true, null));
        Path file = dir.resolve("product.dat");
        SQLLoaderDataFile data = new SQLLoaderDataFile(file.toString(), new ControlFile(table));
        data.setRecordTerminator("_end_of_record_\n");

        DBTableRecord record = data.getRecord();
        record.setString("uuid", "P1");
        record.setInt("pieces", 5);
        record.flush();
        data.flush(record);
        record.setString("uuid", "P2");
        record.setDouble("pieces", 2.5);
        record.flush();
        data.flush(record);
        data.close();

        assertEquals("P1\u00075\u0007_end_of_record_\nP2\u00072.5\u0007_end_of_record_\n", Files.readString(file, StandardCharsets.UTF_8));
    }
}
