/*
 * Exercises the GetFileBrowserFile pipelet and FileBrowserFile on temporary directories. A proxy
 * Configuration supplies the ';'-separated browsable directories and an optional regular
 * expression for hidden files. browse puts the configuration and a path into a dictionary, runs a
 * new pipelet and returns its code, leaving the result under DN_FILE_BROWSER_FILE. The tests cover
 * canonical paths, the sorting and parents of files, and the root listing the shared directories.
 * They also cover the error code for paths outside those directories, hidden or missing files and
 * a bad expression, and the shipped server configuration.
 */
package com.cyrinor.beehive.smc.pipelet.filebrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.smc.capi.filebrowser.FileBrowserFile;

class GetFileBrowserFileTest
{
    @TempDir
    Path tmp;

    /**
     * With hidden null the regular-expression property is left unset; the proxy answers only
     * getProperties.
     */
    private Configuration config(String browsable, String hidden)
    {
        Properties p = new Properties();
        p.setProperty("filebrowser.dir.browsable", browsable);
        if (hidden != null)
        {
            p.setProperty("filebrowser.files.hidden.regexp", hidden);
        }
        return (Configuration)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { Configuration.class }, (proxy, m, args) -> "getProperties".equals(m.getName()) ? p : null);
    }

    private int browse(PipelineDictionaryImpl dict, String path, Configuration cfg) throws Exception
    {
        dict.put(GetFileBrowserFile.DN_CONFIGURATION, cfg);
        dict.put(GetFileBrowserFile.DN_ABSOLUTE_PATH, path);
        return new GetFileBrowserFile().execute(dict);
    }

    private static List<String> names(Iterator<FileBrowserFile> it)
    {
        List<String> result = new ArrayList<>();
        it.forEachRemaining(f -> result.add(f.getName()));
        return result;
    }

    @Test
    void browsesASharedDirectorySortedAndWithoutHiddenFiles() throws Exception
    {
        Path shared = Files.createDirectory(tmp.resolve("log"));
        Files.write(shared.resolve("small.log"), new byte[1]);
        Files.write(shared.resolve("big.log"), new byte[100]);
        Files.write(shared.resolve("secret.key"), new byte[10]);
        // Spaces around an entry and a directory that does not exist are accepted in the list; the
        // shared directory still browses.
        Configuration cfg = config(" " + shared + " ;" + tmp.resolve("missing"), ".*\\.key");

        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        // "sub" does not exist, yet "sub/.." resolves, and the result's name is the canonical path
        // of the shared directory.
        assertEquals(Pipelet.PIPELET_NEXT, browse(dict, shared.resolve("sub").resolve("..").toString(), cfg));
        FileBrowserFile dir = dict.get(GetFileBrowserFile.DN_FILE_BROWSER_FILE);
        assertEquals(shared.toFile().getCanonicalPath(), dir.getName());
        // Sorted by size, descending: big.log (100 bytes) comes before small.log (1 byte);
        // secret.key matches the hidden pattern and is left out.
        assertEquals(List.of("big.log", "small.log"), names(dir.getSubElementsIterator("Size", "DESC")));
        Files.createDirectory(shared.resolve("archive"));
        // The directory made after browsing appears, so the children are read at each iteration;
        // sorting by type puts it first.
        assertEquals(List.of("archive", "big.log", "small.log"), names(dir.getSubElementsIterator("Type", "ASC")));
        // An unknown sort key with no order gives the same listing here.
        assertEquals(List.of("archive", "big.log", "small.log"), names(dir.getSubElementsIterator("Bogus", null)));

        FileBrowserFile file = new FileBrowserFile(shared.resolve("big.log").toString(), cfg);
        Iterator<FileBrowserFile> parents = file.getParentsIterator();
        // Parents run from the root through the shared directory to the file itself, then stop.
        assertTrue(parents.next().isRoot());
        assertEquals(shared.toFile().getCanonicalFile(), parents.next().getEncapsulatedFile());
        assertEquals("big.log", parents.next().getName());
        assertFalse(parents.hasNext());
    }

    @Test
    void rootListsTheSharedDirectoriesAndNothingOutsideIsServed() throws Exception
    {
        Path shared = Files.createDirectory(tmp.resolve("share"));
        Files.write(shared.resolve("x.key"), new byte[1]);
        Files.write(tmp.resolve("outside.txt"), new byte[1]);
        Configuration cfg = config(shared.toString(), ".*\\.key");

        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        assertEquals(Pipelet.PIPELET_NEXT, browse(dict, "", cfg));
        FileBrowserFile root = dict.get(GetFileBrowserFile.DN_FILE_BROWSER_FILE);
        // The empty path yields the root, whose children are the canonical paths of the configured
        // directories.
        assertEquals(List.of(shared.toFile().getCanonicalPath()), names(root.getSubElementsIterator()));

        PipelineDictionaryImpl denied = new PipelineDictionaryImpl();
        // A ".." out of the shared directory, a hidden file inside it and a missing file all give
        // PIPELET_ERROR, and none of them leaves a result in the dictionary.
        assertEquals(Pipelet.PIPELET_ERROR, browse(denied, shared + File.separator + ".." + File.separator + "outside.txt", cfg));
        assertEquals(Pipelet.PIPELET_ERROR, browse(denied, shared.resolve("x.key").toString(), cfg));
        assertEquals(Pipelet.PIPELET_ERROR, browse(denied, shared.resolve("nope.txt").toString(), cfg));
        assertNull(denied.get(GetFileBrowserFile.DN_FILE_BROWSER_FILE));
        // "[" is not a valid regular expression, so even the shared directory itself is refused.
        assertEquals(Pipelet.PIPELET_ERROR, browse(denied, shared.toString(), config(shared.toString(), "[")));

        // With no configuration or path, the pipelet throws instead of returning an error code.
        assertThrows(PipeletExecutionException.class, () -> new GetFileBrowserFile().execute(new PipelineDictionaryImpl()));
    }

    @Test
    void theShippedSettingsMakeTheServersConfigurationBrowsable() throws Exception
    {
        // The shipped configuration is closed again at the end of this block.
        try (AutoCloseable shipped = TestCore.shippedConfiguration())
        {
            Configuration cfg = ConfigurationMgr.getInstance().getConfiguration();
            PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
            assertEquals(Pipelet.PIPELET_NEXT, browse(dict, "", cfg));
            FileBrowserFile root = dict.get(GetFileBrowserFile.DN_FILE_BROWSER_FILE);
            File config = Paths.get("server", "share", "system", "config").toFile().getCanonicalFile();
            File home = Paths.get("server", "home", "config").toFile().getCanonicalFile();
            // Paths are relative to the working directory; the root lists share/system/config
            // before home/config.
            assertEquals(List.of(config.getPath(), home.getPath()), names(root.getSubElementsIterator()));

            // The "cluster" folder under the shared config is browsable and holds
            // appserver.properties.
            assertEquals(Pipelet.PIPELET_NEXT, browse(dict, new File(config, "cluster").getPath(), cfg));
            assertTrue(names(dict.<FileBrowserFile>get(GetFileBrowserFile.DN_FILE_BROWSER_FILE).getSubElementsIterator())
                .contains("appserver.properties"));
        }
    }
}
