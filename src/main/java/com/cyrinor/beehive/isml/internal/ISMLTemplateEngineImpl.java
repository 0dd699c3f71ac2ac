package com.cyrinor.beehive.isml.internal;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.ServletEngineMgr;
import com.cyrinor.beehive.isml.capi.ISMLTemplateConstants;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.isml.capi.ISMLTemplateIdentifier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;

import org.apache.jasper.compiler.JspUtil;

/**
 * The ISML template engine, registered as the global component "ISMLTemplateEngine". It keeps the
 * template sets (the sets of applications are registered by the template context factory, the
 * set of a cartridge is registered on its first use from the cartridge's "templates" directory),
 * finds a template in the sets of a context, and renders it: the template is compiled into the
 * page compile directory of its set (by {@link TemplatePrecompileUtils}) and the JSP there is
 * included into the response through the servlet engine.
 * <p>
 * A template "checkout/cart" in the language folder "en_US" of a set lies in
 * &lt;template directory&gt;/en_US/checkout/cart.isml; its JSP is &lt;page compile
 * directory&gt;/en_US/checkout/cart.jsp, which the servlet engine serves as &lt;JSP sub path
 * prefix&gt;en_US/checkout/cart.jsp.
 * </p>
 */
public class ISMLTemplateEngineImpl implements ISMLTemplateEngine
{
    /**
     * The extension of the compiled templates.
     */
    private static final String JSP_EXTENSION = ".jsp";

    /**
     * The template sets by their IDs.
     */
    private final Map<String, TemplateSet> templateSets = new ConcurrentHashMap<>();

    /**
     * The compiler of the ISML sources.
     */
    private final TemplatePrecompileUtils precompileUtils = new TemplatePrecompileUtils();

    @Override
    public void registerTemplateSet(String templateSetID, List<String> templateDirectories, String pageCompileDirectory,
                    String jspSubPathPrefix, String genFilePrefix)
    {
        TemplateSet set = new TemplateSet(templateSetID, templateDirectories, pageCompileDirectory, jspSubPathPrefix,
                        genFilePrefix);
        // the factory registers the set of an application for each new template context, so an
        // unchanged set keeps what it has found and compiled
        TemplateSet old = templateSets.get(templateSetID);
        if (old == null || !old.isSameAs(set))
        {
            Logger.debug(this, "Registering template set {} with directories {}", templateSetID, set.directories);
            templateSets.put(templateSetID, set);
        }
    }

    @Override
    public List<String> getTemplateSetTemplateDirectories(String templateSetID)
    {
        TemplateSet set = getTemplateSet(templateSetID);
        return (set == null) ? Collections.<String>emptyList() : set.directories;
    }

    @Override
    public String getTemplateSetPageCompileDirectory(String templateSetID)
    {
        TemplateSet set = getTemplateSet(templateSetID);
        return (set == null) ? null : set.pageCompileDirectory;
    }

    @Override
    public ISMLTemplateIdentifier lookupTemplate(String templateName, ISMLTemplateContext context)
    {
        return lookup(templateName, context);
    }

    @Override
    public void renderTemplate(String templateName, ISMLTemplateContext context)
    {
        TemplateIdentifierImpl template = lookup(templateName, context);
        if (template == null)
        {
            throw new SystemException("ISML template '" + templateName + "' not found in the template sets "
                            + context.getTemplateSetIDs() + " for the languages " + context.getLanguageKeys());
        }

        compile(template, context);

        if (context.getServletRequest() == null || context.getServletResponse() == null)
        {
            throw new SystemException("ISML template " + template + " can't be rendered without a servlet request and response.");
        }
        RequestDispatcher dispatcher = (context.getServletContext() != null)
                        ? context.getServletContext().getRequestDispatcher(template.getJspURI())
                        : context.getServletRequest().getRequestDispatcher(template.getJspURI());
        if (dispatcher == null)
        {
            throw new SystemException("No request dispatcher for the compiled ISML template " + template.getJspURI());
        }
        try
        {
            dispatcher.include(context.getServletRequest(), context.getServletResponse());
            // the page leaves its text in the response's writer: a response on a stream (an export's
            // file) gets it now, a buffered one keeps it until it is sent
            context.getServletResponse().flushBuffer();
        }
        catch(ServletException | IOException ex)
        {
            throw new SystemException("Error rendering ISML template " + template + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    public void reloadTemplates()
    {
        for (TemplateSet set : templateSets.values())
        {
            set.reload();
        }
    }

    @Override
    public void reloadTemplates(String templateSetID)
    {
        TemplateSet set = templateSets.get(templateSetID);
        if (set != null)
        {
            set.reload();
        }
    }

    /**
     * Returns the registered set of the ID; an ID that is the name of a cartridge registers the
     * set of the cartridge.
     *
     * @param templateSetID the ID of the set
     * @return the set, or <code>null</code>
     */
    private TemplateSet getTemplateSet(String templateSetID)
    {
        if (templateSetID == null)
        {
            return null;
        }
        TemplateSet set = templateSets.get(templateSetID);
        if (set == null)
        {
            String templateDirectory = FileUtils.getCartridgeTemplateDirectory(templateSetID);
            if (templateDirectory != null)
            {
                String pageCompileDirectory = ServletEngineMgr.getInstance().getWorkDir() + File.separator + "cartridges"
                                + File.separator + templateSetID;
                set = new TemplateSet(templateSetID, Collections.singletonList(templateDirectory), pageCompileDirectory,
                                "/ish/cartridges/" + templateSetID + "/", "/ish/cartridges/" + JspUtil.makeJavaPackage(templateSetID));
                TemplateSet other = templateSets.putIfAbsent(templateSetID, set);
                set = (other == null) ? set : other;
            }
        }
        return set;
    }

    /**
     * Finds the template in the first set of the context that holds it; within a set, the
     * language folders are searched in the order of the context's language keys, each in all
     * directories of the set.
     */
    private TemplateIdentifierImpl lookup(String templateName, ISMLTemplateContext context)
    {
        String name = normalizeName(templateName);
        if (name == null)
        {
            return null;
        }
        for (String templateSetID : context.getTemplateSetIDs())
        {
            TemplateSet set = getTemplateSet(templateSetID);
            if (set != null)
            {
                TemplateIdentifierImpl template = set.lookup(name, context);
                if (template != null)
                {
                    return template;
                }
            }
        }
        return null;
    }

    /**
     * Compiles the template into the page compile directory of its set unless its JSP is newer
     * than its source. A template is checked once after each reload; in development mode with
     * source modification checks it is checked on each rendering.
     */
    private void compile(TemplateIdentifierImpl template, ISMLTemplateContext context)
    {
        TemplateSet set = template.templateSet;
        String key = template.getKey();
        if (set.compiled.contains(key) && !(context.isDevelopmentMode() && context.isCheckSourceModified()))
        {
            return;
        }
        if (set.pageCompileDirectory == null)
        {
            throw new SystemException("ISML template " + template + " can't be compiled: its template set has no page compile directory.");
        }
        synchronized(set)
        {
            File jspFile = template.getJspFile();
            File sourceFile = template.getSourceFile();
            if (!jspFile.isFile() || jspFile.lastModified() < sourceFile.lastModified())
            {
                File jspDirectory = jspFile.getParentFile();
                if (!jspDirectory.isDirectory() && !jspDirectory.mkdirs() && !jspDirectory.isDirectory())
                {
                    throw new SystemException("ISML template " + template + " can't be compiled: directory " + jspDirectory
                                    + " can't be created.");
                }
                try
                {
                    Logger.debug(this, "Compiling ISML template {} to {}", sourceFile, jspFile);
                    precompileUtils.compileISML(sourceFile, jspFile);
                }
                catch(IOException ex)
                {
                    throw new SystemException("ISML template " + template + " could not be compiled: " + ex.getMessage(), ex);
                }
            }
            set.compiled.add(key);
        }
    }

    /**
     * Returns the template name without a leading '/' and without the ISML extension, or
     * <code>null</code> if nothing is left.
     */
    private static String normalizeName(String templateName)
    {
        if (templateName == null)
        {
            return null;
        }
        String name = templateName.trim().replace('\\', '/');
        while (name.startsWith("/"))
        {
            name = name.substring(1);
        }
        if (name.endsWith(ISMLTemplateConstants.ISML_EXTENSION))
        {
            name = name.substring(0, name.length() - ISMLTemplateConstants.ISML_EXTENSION.length());
        }
        return name.isEmpty() ? null : name;
    }

    /**
     * A template set: its directories, the directory of its compiled templates, the path of the
     * set in the JSP environment, the package path of its generated files, the templates found in
     * it and those that are compiled.
     */
    private static final class TemplateSet
    {
        private final String id;
        private final List<String> directories;
        private final String pageCompileDirectory;
        private final String jspSubPathPrefix;
        private final String genFilePrefix;

        /**
         * The lookups by language keys and template name; a template that was not found is held
         * as a lookup without template.
         */
        private final Map<String, Lookup> lookups = new ConcurrentHashMap<>();

        /**
         * The keys of the templates whose JSP was checked or compiled.
         */
        private final Set<String> compiled = ConcurrentHashMap.newKeySet();

        TemplateSet(String id, List<String> directories, String pageCompileDirectory, String jspSubPathPrefix,
                        String genFilePrefix)
        {
            this.id = id;
            List<String> dirs = new ArrayList<>();
            if (directories != null)
            {
                for (String directory : directories)
                {
                    if (directory != null)
                    {
                        dirs.add(directory);
                    }
                }
            }
            this.directories = Collections.unmodifiableList(dirs);
            this.pageCompileDirectory = pageCompileDirectory;
            this.jspSubPathPrefix = (jspSubPathPrefix == null || jspSubPathPrefix.endsWith("/"))
                            ? jspSubPathPrefix : jspSubPathPrefix + '/';
            this.genFilePrefix = genFilePrefix;
        }

        boolean isSameAs(TemplateSet other)
        {
            return directories.equals(other.directories) && equal(pageCompileDirectory, other.pageCompileDirectory)
                            && equal(jspSubPathPrefix, other.jspSubPathPrefix) && equal(genFilePrefix, other.genFilePrefix);
        }

        private static boolean equal(String a, String b)
        {
            return (a == null) ? b == null : a.equals(b);
        }

        void reload()
        {
            lookups.clear();
            compiled.clear();
        }

        /**
         * Returns the template of the name in the set. Outside development mode a lookup is kept
         * until the next reload; in development mode it is repeated once the check interval of
         * the context has passed.
         */
        TemplateIdentifierImpl lookup(String name, ISMLTemplateContext context)
        {
            String key = context.getLanguageKeys() + "|" + name;
            long now = System.currentTimeMillis();
            Lookup lookup = lookups.get(key);
            if (lookup != null)
            {
                boolean current = !context.isDevelopmentMode()
                                || now - lookup.time < context.getCheckSourceInterval() * 1000L;
                if (current && (lookup.template == null || lookup.template.getSourceFile().isFile()))
                {
                    return lookup.template;
                }
            }
            TemplateIdentifierImpl template = find(name, context.getLanguageKeys());
            lookups.put(key, new Lookup(template, now));
            return template;
        }

        private TemplateIdentifierImpl find(String name, Set<String> languageKeys)
        {
            String path = name.replace('/', File.separatorChar) + ISMLTemplateConstants.ISML_EXTENSION;
            for (String language : languageKeys)
            {
                for (String directory : directories)
                {
                    File sourceFile = new File(directory + File.separatorChar + language + File.separatorChar + path);
                    if (sourceFile.isFile())
                    {
                        return new TemplateIdentifierImpl(this, language, name, sourceFile);
                    }
                }
            }
            return null;
        }
    }

    /**
     * A lookup of a template set and when it was made.
     */
    private static final class Lookup
    {
        private final TemplateIdentifierImpl template;
        private final long time;

        Lookup(TemplateIdentifierImpl template, long time)
        {
            this.template = template;
            this.time = time;
        }
    }

    /**
     * A template found in a language folder of a template set.
     */
    private static final class TemplateIdentifierImpl implements ISMLTemplateIdentifier
    {
        private final TemplateSet templateSet;
        private final String language;
        private final String name;
        private final File sourceFile;

        TemplateIdentifierImpl(TemplateSet templateSet, String language, String name, File sourceFile)
        {
            this.templateSet = templateSet;
            this.language = language;
            this.name = name;
            this.sourceFile = sourceFile;
        }

        /**
         * @return the path of the template within its set, e.g. "/en_US/checkout/cart.isml"
         */
        @Override
        public String getSourceLocation()
        {
            return getKey() + ISMLTemplateConstants.ISML_EXTENSION;
        }

        File getSourceFile()
        {
            return sourceFile;
        }

        /**
         * @return the language folder and name, e.g. "/en_US/checkout/cart"
         */
        String getKey()
        {
            return '/' + language + '/' + name;
        }

        File getJspFile()
        {
            return new File(templateSet.pageCompileDirectory + getKey().replace('/', File.separatorChar) + JSP_EXTENSION);
        }

        String getJspURI()
        {
            String prefix = (templateSet.jspSubPathPrefix == null) ? "/" : templateSet.jspSubPathPrefix;
            return prefix + language + '/' + name + JSP_EXTENSION;
        }

        @Override
        public String toString()
        {
            return templateSet.id + ':' + getSourceLocation();
        }
    }
}
