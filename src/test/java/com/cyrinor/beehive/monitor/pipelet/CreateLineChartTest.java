/*
 * Tests the CreateLineChart pipelet from the log files to a drawn image. findLogFiles finds every
 * file whose name starts with the given path prefix, plain or gzipped, and readData reads their
 * samples into one TimeSeriesCollection for the requested columns within the time window. In that
 * collection, samples in one period are averaged and empty periods hold null. createChart and
 * drawChart then turn the collection into an image of the requested size.
 */
package com.cyrinor.beehive.monitor.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateLineChartTest
{
    @TempDir
    Path dir;

    /**
     * Matches the timestamps written into the log files.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd--HH:mm:ss");

    /**
     * Parses a time on 2020/01/01 in the default time zone, the same way the log timestamps are
     * read.
     */
    private Date at(String time) throws Exception
    {
        return format.parse("2020/01/01--" + time);
    }

    @Test
    void chartsTheAveragedSamplesOfAllMatchingLogFilesInTheWindow() throws Exception
    {
        // In perf_1.csv the second row has no cnt value, and the 10:20 row lies after the window's
        // end.
        Files.write(dir.resolve("perf_1.csv"), ("Time;rt;cnt\n2020/01/01--10:00:10;2;1\n2020/01/01--10:00:50;4;\n"
            + "2020/01/01--10:05:00;8;1\n2020/01/01--10:20:00;99;1\n").getBytes(StandardCharsets.UTF_8));
        // The gzipped file also matches the prefix; its 09:00 sample lies before the window, while
        // its 10:05:10 sample falls in the same minute as perf_1's 10:05.
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(dir.resolve("perf_0.csv.gz"))))
        {
            out.write("Time;rt\n2020/01/01--09:00:00;100\n2020/01/01--10:05:10;10\n".getBytes(StandardCharsets.UTF_8));
        }
        // other.csv does not start with "perf_", so its value 500 must never show up.
        Files.write(dir.resolve("other.csv"), "Time;rt\n2020/01/01--10:00:10;500\n".getBytes(StandardCharsets.UTF_8));

        CreateLineChart pipelet = new CreateLineChart();
        Date start = at("10:00:00");
        Date end = at("10:10:00");
        Iterator<Reader> files = pipelet.findLogFiles(dir.resolve("perf_").toString(), start);
        TimeSeriesCollection data = (TimeSeriesCollection)pipelet.readData(files, new String[] { "rt", "cnt" }, start,
            end, 10, 60);

        TimeSeries rt = data.getSeries("rt");
        // The series comes out in one-minute periods: 10:00, a null gap at 10:01, 10:05, and a
        // trailing null.
        assertEquals(4, rt.getItemCount());
        assertEquals(at("10:00:00").getTime(), rt.getTimePeriod(0).getFirstMillisecond());
        // (2 + 4) / 2 = 3, the average of the two samples at 10:00:10 and 10:00:50.
        assertEquals(3.0, rt.getValue(0).doubleValue(), 1e-9);
        assertEquals(at("10:01:00").getTime(), rt.getTimePeriod(1).getFirstMillisecond());
        assertNull(rt.getValue(1));
        assertEquals(at("10:05:00").getTime(), rt.getTimePeriod(2).getFirstMillisecond());
        // (8 + 10) / 2 = 9: samples from both files are averaged together, while 100 and 99 from
        // outside the window are left out.
        assertEquals(9.0, rt.getValue(2).doubleValue(), 1e-9);
        assertNull(rt.getValue(3));
        // The empty cnt cell is not counted, so the one value 1 averages to 1 rather than 0.5.
        assertEquals(1.0, data.getSeries("cnt").getValue(0).doubleValue(), 1e-9);

        // The image drawn has the requested height.
        assertEquals(300, pipelet.drawChart(pipelet.createChart(data, null, null, start, end), 400, 300).getHeight());
    }
}
