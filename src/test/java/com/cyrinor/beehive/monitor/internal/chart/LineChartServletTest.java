/*
 * Tests the steps of LineChartServlet separately. readDataFile picks the requested columns out of
 * a comma-separated file with a Time header, and prepareDataCube turns those rows into a
 * TimeSeriesCollection, with one placeholder series when no rows could be read. splitLine keeps
 * empty fields, and doGet refuses a request that names no series.
 */
package com.cyrinor.beehive.monitor.internal.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineChartServletTest
{
    /**
     * A fresh temp directory per test holds the CSV files it writes.
     */
    @TempDir
    Path dir;

    private final LineChartServlet servlet = new LineChartServlet();

    @Test
    void eachRequestedSeriesGetsItsOwnColumn() throws Exception
    {
        Path file = dir.resolve("perf.csv");
        // The second data row has no cell for column c, which checks how short rows are handled.
        Files.write(file, "Time,a,b,c\n2020/01/01--10:00:00,1,2,3\n2020/01/01--10:00:01,4,5\n"
            .getBytes(StandardCharsets.UTF_8));
        // The series are asked for in a different order than the file's columns, so each series
        // must be matched to its own column by name.
        String[] series = { "c", "a" };
        ArrayList<Object[]> lines = servlet.readDataFile(file.toString(), new ArrayList<>(Arrays.asList(series)));
        // Both data rows are kept even though the second one is short.
        assertEquals(2, lines.size());

        TimeSeriesCollection data = (TimeSeriesCollection)servlet.prepareDataCube(series, lines);
        assertEquals(3.0, data.getSeries("c").getValue(0).doubleValue());
        // c's missing cell in the second row is charted as 0, not skipped.
        assertEquals(0, data.getSeries("c").getValue(1).intValue());
        assertEquals(1.0, data.getSeries("a").getValue(0).doubleValue());
        assertEquals(4.0, data.getSeries("a").getValue(1).doubleValue());

        String[] missing = { "a", "x" };
        // Reading still succeeds when a requested column x is not in the header; only building the
        // series from those rows fails, with IllegalArgumentException.
        ArrayList<Object[]> partial = servlet.readDataFile(file.toString(), new ArrayList<>(Arrays.asList(missing)));
        assertThrows(IllegalArgumentException.class, () -> servlet.prepareDataCube(missing, partial));
    }

    @Test
    void unreadableDataGivesTheNoDataChart() throws Exception
    {
        // A missing file gives an empty list rather than an exception.
        ArrayList<Object[]> none = servlet.readDataFile(dir.resolve("absent.csv").toString(), new ArrayList<>(List.of("a")));
        assertTrue(none.isEmpty());
        TimeSeriesCollection data = (TimeSeriesCollection)servlet.prepareDataCube(new String[] { "a" }, none);
        // With no rows, the requested series is replaced by one named with the suffix " (No data
        // available)" and two items, so a chart can still be drawn.
        assertEquals("a (No data available)", data.getSeries(0).getKey());
        assertEquals(2, data.getSeries(0).getItemCount());
        // Unlike String.split, which drops trailing empty strings, splitLine keeps both the inner
        // and the trailing empty field.
        assertEquals(List.of("a", "", "b", ""), servlet.splitLine("a,,b,", ","));
    }

    @Test
    void requestWithoutSeriesIsRefused()
    {
        // The proxy answers null to every call, so getParameter finds no series and doGet must
        // throw ServletException.
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> null);
        HttpServletResponse response = (HttpServletResponse)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> null);
        assertThrows(ServletException.class, () -> servlet.doGet(request, response));
    }
}
