/*
 * Builds and normalises path strings, deletes directory trees and copies trees or single files,
 * all with java.nio.file. combine finishes with adjustSeparator, so its result uses the platform
 * separator. copyDirectory sends every file through copyFile, so existing targets are overwritten
 * and a failure names both paths.
 */
package com.cyrinor.beehive.file.internal.common;

import com.cyrinor.beehive.file.capi.common.Files;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Implementation of the deprecated {@link Files} helpers, on top of the NIO file API.
 */
@SuppressWarnings("deprecation")
public class FileUtilsImpl extends FileManagerImpl implements Files
{
    public FileUtilsImpl(FileEngineImpl engine)
    {
        super(engine);
    }

    @Override
    public String adjustSeparator(String path)
    {
        // Both separator kinds become File.separatorChar. Where that is '/', "a\\b" becomes "a/b".
        // A null path throws NullPointerException.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    @Override
    public String combine(String... path)
    {
        StringBuilder result = new StringBuilder();
        for (String element : path)
        {
            // Null and empty elements are skipped, so a call with no usable element returns "".
            if (element == null || element.isEmpty())
            {
                continue;
            }
            // A separator is added only when neither side has one: ("a", "b") and ("a/", "b") both
            // give "a/b", but ("a/", "/b") gives "a//b".
            if (result.length() > 0 && !isSeparator(result.charAt(result.length() - 1))
                && !isSeparator(element.charAt(0)))
            {
                result.append(File.separatorChar);
            }
            result.append(element);
        }
        return adjustSeparator(result.toString());
    }

    private static boolean isSeparator(char c)
    {
        return c == '/' || c == '\\';
    }

    @Override
    public boolean removeDirectory(File directoryName) throws IOException
    {
        if (!directoryName.exists())
        {
            return true;
        }
        // Each file is deleted before its directory is left, so postVisitDirectory deletes an
        // empty directory. A plain file passed in is deleted as the only visited entry.
        java.nio.file.Files.walkFileTree(directoryName.toPath(), new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                java.nio.file.Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException
            {
                // An error while reading this directory's entries ends the walk before the delete
                // is tried.
                if (exc != null)
                {
                    throw exc;
                }
                java.nio.file.Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
        return !directoryName.exists();
    }

    @Override
    public void copyDirectory(File sourceDirectory, File destinationDirectory) throws IOException
    {
        // The destination must already exist. Its content is merged into, and only files with the
        // same relative path are replaced.
        if (!sourceDirectory.isDirectory())
        {
            throw new IOException("Source directory '" + sourceDirectory + "' does not exist.");
        }
        if (!destinationDirectory.isDirectory())
        {
            throw new IOException("Destination directory '" + destinationDirectory + "' does not exist.");
        }
        final Path source = sourceDirectory.toPath();
        final Path destination = destinationDirectory.toPath();
        java.nio.file.Files.walkFileTree(source, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
            {
                // The relative path of the source root is empty, so it maps to destination itself,
                // which exists and is not created.
                Path target = destination.resolve(source.relativize(dir).toString());
                if (!java.nio.file.Files.isDirectory(target))
                {
                    java.nio.file.Files.createDirectory(target);
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                copyFile(file.toFile(), destination.resolve(source.relativize(file).toString()).toFile());
                return FileVisitResult.CONTINUE;
            }
        });
    }

    @Override
    public void copyFile(File sourceFile, File destinationFile) throws IOException
    {
        try
        {
            java.nio.file.Files.copy(sourceFile.toPath(), destinationFile.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            // The original exception is kept as the cause.
            throw new IOException("File '" + sourceFile + "' can not be copied to '" + destinationFile + "': "
                + ex.getMessage(), ex);
        }
    }
}
