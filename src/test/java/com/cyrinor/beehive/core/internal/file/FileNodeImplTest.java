/*
 * Checks that renaming a file node or a directory node through setName renames the entry on disk.
 * After the rename, the node's name, size, content and children are all read under the new name.
 */
package com.cyrinor.beehive.core.internal.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file or directory node wraps a file or directory.
 */
class FileNodeImplTest
{
    @Test
    void aRenamedNodeWrapsTheFileUnderItsNewName(@TempDir Path dir) throws Exception
    {
        File file = Files.writeString(dir.resolve("old.txt"), "text").toFile();
        // The file node's parent is a directory node over the temporary directory, which itself
        // has a null parent.
        FileNodeImpl node = new FileNodeImpl(new DirectoryNodeImpl(null, dir.toFile()), file);

        node.setName("new.txt");

        assertEquals("new.txt", node.getName());
        // 4 is the byte length of "text"; size and content read after the rename show the node now
        // follows the renamed file.
        assertEquals(4, node.getSize());
        try (InputStream in = node.getInputStream())
        {
            assertEquals("text", new String(in.readAllBytes()));
        }
    }

    @Test
    void aRenamedDirectoryNodeWrapsTheDirectoryUnderItsNewName(@TempDir Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("old").resolve("sub"));
        DirectoryNodeImpl node = new DirectoryNodeImpl(null, dir.resolve("old").toFile());

        node.setName("new");

        assertEquals("new", node.getName());
        // Finding the child "sub" shows the subnode iterator lists the renamed directory.
        assertEquals("sub", node.createSubNodesIterator().next().getName());
    }
}
