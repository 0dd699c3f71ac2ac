/*
 * Runs file monitoring on a fresh FileEngine for each test and checks what reaches a listener. The
 * listener puts every FileChangeEvent into a blocking queue, and the tests then create files or
 * directories in a JUnit temporary directory and poll that queue for the events they expect. start
 * and stop bracket every test, so no test inherits a running engine or its listeners. The last
 * test calls the default event filter directly and does not use the engine's watcher.
 */
package com.cyrinor.beehive.file.internal.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent.FileChangeType;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEventFilter;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;

class FileMonitoringTest
{
    @TempDir
    Path dir;

    private FileEngine engine;
    /**
     * A LinkedBlockingQueue lets the test thread wait, with a timeout, for events that arrive
     * after the file operation that caused them has returned.
     */
    private final BlockingQueue<FileChangeEvent> events = new LinkedBlockingQueue<>();
    /**
     * As a method reference, the listener appends every delivered event to the queue in arrival
     * order.
     */
    private final FileChangeListener listener = events::add;

    @BeforeEach
    void start()
    {
        engine = FileEngine.createInstance();
        engine.start();
    }

    @AfterEach
    void stop()
    {
        engine.stop();
    }

    private FileChangeEvent next() throws InterruptedException
    {
        // Returns null after 20 seconds without an event, so a missing event fails an assertion
        // instead of hanging the run.
        return events.poll(20, TimeUnit.SECONDS);
    }

    @Test
    void listenerHearsAFileCreatedInTheWatchedDirectory() throws Exception
    {
        engine.getFileMonitoringManager().addFileChangeListener(dir.toFile(), listener);
        File created = Files.createFile(dir.resolve("a.txt")).toFile();
        FileChangeEvent ev = next();
        assertNotNull(ev);
        assertEquals(FileChangeType.CREATED, ev.getChangeType());
        // The event's source is compared with the absolute form of the created file.
        assertEquals(created.getAbsoluteFile(), ev.getSourceAsFile());
        // A second start on an engine that is already started is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, engine::start);
    }

    @Test
    void recursiveListenerFollowsNewSubdirectoriesUntilRemoved() throws Exception
    {
        FileMonitoringManager mgr = engine.getFileMonitoringManager();
        // The third argument, true, asks for recursive monitoring, which the steps below rely on
        // for the new subdirectory.
        mgr.addFileChangeListener(dir.toFile(), listener, true);
        Path sub = Files.createDirectory(dir.resolve("sub"));
        assertEquals(sub.toFile(), next().getSourceAsFile());
        Thread.sleep(500); // the new directory is registered after its own event was handled
        // Drops whatever arrived while the subdirectory was being registered, so the loop below
        // only sees later events.
        events.clear();
        Files.createFile(sub.resolve("b.txt"));
        FileChangeEvent ev;
        // Events for other paths may come first, so the loop skips events until one names b.txt,
        // and a null poll fails with the message.
        do
        {
            ev = next();
            assertNotNull(ev, "no event from the new sub directory");
        }
        while (!ev.getSourceAsFile().equals(sub.resolve("b.txt").toFile()));

        // Removing the listener from the root alone is expected to stop events from the
        // subdirectory it followed.
        mgr.removeFileChangeListener(dir.toFile(), listener);
        events.clear();
        Files.createFile(sub.resolve("c.txt"));
        // One second with no event stands as proof that the listener is gone.
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    void defaultFilterMergesEventsOfTheSameFile()
    {
        File a = new File("a");
        File b = new File("b");
        // Trace: a is CREATED, MODIFIED, then DELETED, and b is MODIFIED, MODIFIED, then DELETED.
        // A file created and deleted in one batch leaves nothing, while b's three events collapse
        // into one DELETED.
        List<FileChangeEvent> in = Arrays.asList(new FileChangeEvent(a, FileChangeType.CREATED),
            new FileChangeEvent(b, FileChangeType.MODIFIED), new FileChangeEvent(a, FileChangeType.MODIFIED),
            new FileChangeEvent(b, FileChangeType.MODIFIED), new FileChangeEvent(a, FileChangeType.DELETED),
            new FileChangeEvent(b, FileChangeType.DELETED));
        List<FileChangeEvent> out = FileChangeEventFilter.DEFAULT.filterEvents(in);
        assertEquals(1, out.size());
        assertEquals(b, out.get(0).getSourceAsFile());
        assertEquals(FileChangeType.DELETED, out.get(0).getChangeType());
        // The input list is expected to keep all six events, so filterEvents returns a new list.
        assertEquals(6, in.size());
    }
}
