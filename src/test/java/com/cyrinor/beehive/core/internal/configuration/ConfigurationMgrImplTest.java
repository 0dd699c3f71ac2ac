/*
 * Writes two properties files and a configuration.xml into a JUnit temporary directory, builds
 * ConfigurationMgrImpl from that file and reads values per scope. The XML registers FileFinder
 * under the name "file", and both sets use it, so the asserted values come from the files their
 * attributes name. Instance depends on cluster, so a key missing in instance falls back to
 * cluster, but not the other way round. The last test shows that an unknown scope, an undeclared
 * dependency and a missing file are refused.
 */
package com.cyrinor.beehive.core.internal.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationInstantiationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;

/**
 * The configuration engine as the server builds it from its configuration.xml: scopes that depend
 * on each other, sets found by finders, and references between values.
 */
public class ConfigurationMgrImplTest
{
    /** A finder of one properties file named by the set's "file" attribute. */
    public static class FileFinder implements ConfigurationFinder
    {
        /**
         * getURIs needs this to be set first; new File(null) throws NullPointerException.
         */
        private String file;

        public void setFile(String file)
        {
            this.file = file;
        }

        @Override
        public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
        {
            // Always gives exactly one URI; the resolver and the context are not used.
            return Collections.singletonList(new File(file).toURI());
        }
    }

    /**
     * JUnit makes a fresh directory for each test, so every test writes its own files.
     */
    @TempDir
    Path dir;

    private File write(String name, String text) throws IOException
    {
        // Files.writeString writes UTF-8 text, replacing any existing file, and returns the path.
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    private ConfigurationMgrImpl configure() throws IOException
    {
        // mail.url refers to mail.host through ${...}; the assertions show that the reference
        // takes the value of the scope the entry is read from.
        write("cluster.properties", "shop.name=Cluster Shop\nmail.host=mail.example\nmail.url=smtp://${mail.host}:25\n");
        write("instance.properties", "mail.host=localhost\nintranet.port=8080\n");
        // The set file attributes are absolute paths from dir.resolve, so the finder does not
        // depend on the working directory.
        File config = write("configuration.xml", "<configuration>\n"
                        + "  <finder name=\"file\" class=\"" + FileFinder.class.getName() + "\"/>\n"
                        + "  <scope name=\"cluster\"/>\n"
                        + "  <scope name=\"instance\" depends=\"cluster\"/>\n"
                        + "  <scope name=\"server\" depends=\"instance, cluster\"/>\n"
                        + "  <set finder=\"file\" scope=\"instance\" file=\"" + dir.resolve("instance.properties") + "\"/>\n"
                        + "  <set finder=\"file\" scope=\"cluster\" file=\"" + dir.resolve("cluster.properties") + "\"/>\n"
                        + "</configuration>\n");
        return new ConfigurationMgrImpl(config);
    }

    @Test
    void instanceValuesOverrideClusterValuesAndReferencesResolveInTheScope() throws IOException
    {
        ConfigurationMgrImpl mgr = configure();
        Configuration instance = mgr.getInstanceConfiguration();
        Configuration cluster = mgr.getClusterConfiguration();

        // Instance overrides cluster for mail.host, while shop.name exists only in cluster and
        // falls through to it.
        assertEquals("localhost", instance.getString("mail.host"));
        assertEquals("Cluster Shop", instance.getString("shop.name"));
        assertEquals(Integer.valueOf(8080), instance.getInteger("intranet.port"));
        assertEquals("mail.example", cluster.getString("mail.host"));
        // The dependency is one way: cluster does not see keys that only instance holds.
        assertNull(cluster.getString("intranet.port"));
        assertEquals("smtp://mail.example:25", cluster.getString("mail.url"));
        assertEquals("smtp://localhost:25", instance.getString("mail.url"));
        assertEquals("fallback", instance.getString("no.such.key", "fallback"));
    }

    @Test
    void withoutAConfigurationFileValuesAreKeptInMemoryForAllScopes()
    {
        // With no file, every scope is kept in memory.
        ConfigurationMgrImpl mgr = new ConfigurationMgrImpl(null);
        mgr.getClusterConfiguration().getConfigurable().setString("shop.name", "Memory Shop");
        mgr.getServerConfiguration().getConfigurable().setInteger("intranet.port", 9090);

        assertEquals("Memory Shop", mgr.getInstanceConfiguration().getString("shop.name"));
        assertEquals(Integer.valueOf(9090), mgr.getConfiguration("domain", null).getInteger("intranet.port"));
        // resetConfiguration drops the values set in memory.
        mgr.resetConfiguration();
        assertNull(mgr.getClusterConfiguration().getString("shop.name"));
    }

    @Test
    void unknownScopeOrBrokenFileIsRefused() throws IOException
    {
        ConfigurationMgrImpl mgr = configure();
        assertThrows(RuntimeException.class, () -> mgr.getConfiguration("nosuchscope", null));
        // Scope "a" depends on "b", which is never declared, so construction fails.
        File broken = write("broken.xml", "<configuration><scope name=\"a\" depends=\"b\"/></configuration>");
        assertThrows(ConfigurationInstantiationException.class, () -> new ConfigurationMgrImpl(broken));
        // A missing file is refused as well, rather than treated like the null file.
        assertThrows(ConfigurationInstantiationException.class,
                        () -> new ConfigurationMgrImpl(dir.resolve("missing.xml").toFile()));
    }
}
