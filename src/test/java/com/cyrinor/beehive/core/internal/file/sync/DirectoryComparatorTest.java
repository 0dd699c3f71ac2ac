/*
 * Checks the staging of site files, with a DirectorySynchronizer observing a DirectoryComparator
 * that scans the source tree. New and changed files are copied, unchanged ones are kept, and files
 * or directories missing from the source are removed from the target. The synchronizer counts
 * copied files and bytes, and a second pass copies nothing. Comparing against a target that is a
 * plain file is rejected.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Staging of site files: the inactive site directory is brought in line with the active one,
 * copying new and changed files, keeping unchanged ones and removing those gone from the source.
 */
public class DirectoryComparatorTest
{
    @TempDir
    Path tmp;

    /**
     * Sets the modification time explicitly, in milliseconds, so both sides carry controlled
     * timestamps.
     */
    private static void write(Path file, String text, long lastModified) throws IOException
    {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        file.toFile().setLastModified(lastModified);
    }

    private static DirectorySynchronizer synchronize(Path src, Path dst) throws IOException
    {
        DirectoryComparator comparator = new DirectoryComparator();
        DirectorySynchronizer synchronizer = new DirectorySynchronizer(src.toFile(), dst.toFile());
        // The observer is registered before compare so it receives every difference the scan
        // reports.
        comparator.addObserver(synchronizer);
        comparator.compare(new FileSystemPathScanner(src.toFile()), dst.toFile());
        return synchronizer;
    }

    @Test
    void targetIsMadeEqualToTheSource() throws IOException
    {
        Path src = tmp.resolve("active");
        Path dst = tmp.resolve("inactive");
        write(src.resolve("a/deep/x.txt"), "x", 1000000L);
        write(src.resolve("a/y.txt"), "newer y", 2000000L);
        write(src.resolve("b.txt"), "b", 3000000L);
        Files.createDirectories(src.resolve("empty"));
        write(src.resolve("z.txt"), "z", 4000000L);
        write(dst.resolve("b.txt"), "b", 3000000L);
        // a/y.txt has the same time on both sides but different text, so copying it shows the
        // comparison does not rest on time alone.
        write(dst.resolve("a/y.txt"), "old y", 2000000L);
        // gone.txt and the whole old directory exist only in the target.
        write(dst.resolve("a/gone.txt"), "gone", 1000000L);
        write(dst.resolve("old/stale.txt"), "stale", 1000000L);

        DirectorySynchronizer sync = synchronize(src, dst);

        assertEquals("x", Files.readString(dst.resolve("a/deep/x.txt")));
        assertEquals("newer y", Files.readString(dst.resolve("a/y.txt")));
        assertEquals("z", Files.readString(dst.resolve("z.txt")));
        // Unchanged b.txt keeps its time and is left out of the copy count.
        assertEquals(3000000L, dst.resolve("b.txt").toFile().lastModified());
        assertEquals(true, Files.isDirectory(dst.resolve("empty")));
        assertFalse(Files.exists(dst.resolve("a/gone.txt")));
        assertFalse(Files.exists(dst.resolve("old")));
        // Three files are copied (x.txt, y.txt and z.txt), giving 1 + 7 + 1 = 9 bytes; the empty
        // directory adds no file.
        assertEquals(3, sync.getNrOfCopiedFiles());
        assertEquals(9, sync.getNrOfCopiedBytes());

        // a second run finds nothing to copy
        DirectorySynchronizer again = synchronize(src, dst);
        // After the first run the target matches the source, so nothing is counted.
        assertEquals(0, again.getNrOfCopiedFiles());
    }

    @Test
    void aFileCannotBeComparedWithADirectory() throws IOException
    {
        Path file = tmp.resolve("f.txt");
        write(file, "f", 1000000L);
        // The target is a regular file, not a directory, so compare throws.
        assertThrows(IllegalArgumentException.class,
                        () -> new DirectoryComparator().compare(new FileSystemPathScanner(tmp.toFile()), file.toFile()));
    }
}
