package com.cyrinor.beehive.core.capi.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for file paths, copying and removing files and directories, and quietly
 * closing streams. Copying is done by commons-io.
 */
public class FileTools
{
    /**
     * Adjust string for separators. Both '/' and '\' are replaced by the local system's file
     * separator.
     *
     * @param aPath the path, may be null
     * @return the adjusted path, null if aPath is null
     */
    public static String adjustSeparator(String aPath)
    {
        if (aPath == null)
        {
            return null;
        }
        return aPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Appends a path name to a path. Adjusts separator.
     * <dl>
     *     <dt>Example:
     *     <dd>combine ( "/var/tmp", "ops" ) would result in "/var/tmp/ops"
     * </dl>
     * A null or empty part gives the other part alone.
     *
     * @param path1 the path
     * @param path2 the path name to append
     * @return  Result of appending path name (path2) to path (path1)
     */
    public static String combine(String path1, String path2)
    {
        if (path1 == null || path1.length() == 0)
        {
            return adjustSeparator(path2);
        }
        if (path2 == null || path2.length() == 0)
        {
            return adjustSeparator(path1);
        }

        String first = adjustSeparator(path1);
        String second = adjustSeparator(path2);

        // exactly one separator between both parts
        if (first.charAt(first.length() - 1) == File.separatorChar)
        {
            first = first.substring(0, first.length() - 1);
        }
        if (second.charAt(0) == File.separatorChar)
        {
            second = second.substring(1);
        }
        return first + File.separatorChar + second;
    }

    /**
     * Copies a directory with all its files and subdirectories into the target directory,
     * which is created if needed.
     *
     * @param sourceDir the directory to be copied.
     * @param targetDir the target directory.
     * @throws IOException if a file can not be copied
     */
    public static void copyDirectory(File sourceDir, File targetDir) throws IOException
    {
        org.apache.commons.io.FileUtils.copyDirectory(sourceDir, targetDir);
    }

    /**
     * Copies a file to the destination file. Missing parent directories of the destination are
     * created.
     *
     * @param srcFile the file to be copied.
     * @param destFile the destination.
     * @throws IOException if the file can not be copied
     */
    public static void copyFile(File srcFile, File destFile) throws IOException
    {
        org.apache.commons.io.FileUtils.copyFile(srcFile, destFile);
    }

    /**
     * Recursively remove a directory and all subdirectories as well.
     *
     * @param dir File of the directory to remove.
     * @return true if the directory and all of its contents were removed.
     *         false if remove operation failed on the directory or one of
     *               its subfiles.
     */
    public static boolean removeDirectory(File dir)
    {
        boolean removed = true;
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    removed &= removeDirectory(file);
                }
                else
                {
                    removed &= file.delete();
                }
            }
        }
        return dir.delete() && removed;
    }

    /**
     * Writes a file into zip.
     *
     * @param aFile A File object to be exported
     * @param relativePath the name of the entry, i.e. the path of aFile without the leading
     *        directories that are not needed
     * @param aDest ZipOutputStream to which aFile must be written.
     * @throws IOException - if an IO exception occurs - during the write operation.
     */
    public static void writeFileIntoZip(File aFile, String relativePath, ZipOutputStream aDest) throws IOException
    {
        // zip entries always use '/' as separator
        ZipEntry entry = new ZipEntry(relativePath.replace('\\', '/'));
        entry.setTime(aFile.lastModified());
        aDest.putNextEntry(entry);
        try (InputStream in = new FileInputStream(aFile))
        {
            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) != -1)
            {
                aDest.write(buf, 0, read);
            }
        }
        aDest.closeEntry();
    }

    /**
     * Closes the given input stream quietly.
     *
     * @param in the <code>InputStream</code> object to be closed, may be null
     */
    public static void close(InputStream in)
    {
        closeQuietly(in);
    }

    /**
     * Closes the given output stream quietly.
     *
     * @param out the <code>OutputStream</code> object to be closed, may be null
     */
    public static void close(OutputStream out)
    {
        closeQuietly(out);
    }

    /**
     * Closes the given writer quietly.
     *
     * @param writer the <code>Writer</code> object to be closed, may be null
     */
    public static void close(Writer writer)
    {
        closeQuietly(writer);
    }

    /**
     * Closes the given reader quietly.
     *
     * @param reader the <code>Reader</code> object to be closed, may be null
     */
    public static void close(Reader reader)
    {
        closeQuietly(reader);
    }

    private static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException ex)
            {
                // closing quietly: nothing can be done about it here
            }
        }
    }
}
