/*
 * Loads the component definitions of one config set in four fixed steps: the descriptor resource,
 * the factory resource, the annotation component resource, and every .component file in a given
 * directory. The first three are classpath resources under resources/<configSet>/component/ and
 * are registered only when the class loader finds them, while the files are passed to the engine
 * as file paths. run catches only ComponentException, logs it, and skips the steps after the one
 * that failed.
 */
package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoryComponentLoader
{

    private ComponentEngine engine;

    private String configSet;

    private Path directory;

    /**
     * Logger instance for this class.
     */
    static final Logger logger = LoggerFactory.getLogger(DirectoryComponentLoader.class);

    public DirectoryComponentLoader(ComponentEngine engine, String configSet, Path directory)
    {
        this.engine = engine;
        this.configSet = configSet;
        this.directory = directory;
    }

    public void run()
    {
        try
        {
            // Descriptors are registered before any loadElements call, which throws a
            // ComponentException when the named descriptor type is not known.
            registerComponentDescriptors();
            registerComponentFactories();
            registerComponentsViaAnnotation();
            registerComponentsViaXML();
        }
        catch (ComponentException e)
        {
            logger.error("Can not load components of configSet '" + configSet + "'.", e);
        }
    }

    private void registerComponentDescriptors()
    {
        String fileName = "resources/" + configSet + "/component/descriptors.resource";

        // The stream only checks that the resource exists; the engine gets the resource name, not
        // the stream.
        InputStream in = getResourceStream(fileName);
        if (null != in)
        {
            engine.addDescriptors(fileName);
        }
    }

    private void registerComponentFactories()
    {
        String fileName = "resources/" + configSet + "/component/factories.resource";

        InputStream in = getResourceStream(fileName);
        if (null != in)
        {
            engine.addFactories(fileName);
        }
    }

    private List<File> getComponentsFiles()
    {
        logger.debug("load component resources from {}.", directory);
        File directoryAsFile = directory.toFile();
        List<File> list = new ArrayList<File>();
        // A missing path or a plain file yields an empty list rather than an error.
        if (directoryAsFile.exists() && directoryAsFile.isDirectory())
        {
            String[] files = directoryAsFile.list(new FilenameFilter()
            {
                // Note that this method is called for every file
                // in the directory including directories
                @Override
                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".component");
                }
            });
            // File.list returns null on an I/O error, which is treated as an empty directory; the
            // names come in whatever order the file system reports.
            int length = (files == null) ? 0 : files.length;
            for (int i = 0; i < length; i++)
            {
                // Example: a directory /a/components holding x.component and y.txt adds only
                // /a/components/x.component.
                list.add(directory.resolve(files[i]).toFile());
            }
        }
        return list;
    }

    private void registerComponentsViaXML()
    {

        List<File> xmls = getComponentsFiles();
        if (xmls.isEmpty())
        {
            logger.debug("No xml components found for cartridge '{}'.", configSet);
            return;
        }

        for (File xmlFileName : xmls)
        {
            engine.loadElements("xml", xmlFileName.toString(), configSet);
        }
    }

    private void registerComponentsViaAnnotation()
    {
        String fileName = "resources/" + configSet + "/component/annotation-components.resource";

        // Checked by URL instead of by opening a stream; when the resource is missing, the step is
        // skipped without a log entry.
        URL url = getClass().getClassLoader().getResource(fileName);
        if (null != url)
        {
            engine.loadElements("annotation", fileName, configSet);
        }
    }

    private InputStream getResourceStream(String name)
    {
        ClassLoader classLoader = getClass().getClassLoader();
        return classLoader.getResourceAsStream(name);
    }

}
