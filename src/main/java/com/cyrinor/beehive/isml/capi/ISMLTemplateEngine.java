package com.cyrinor.beehive.isml.capi;

import java.util.List;

/**
 * The engine that finds, compiles and renders ISML templates. It knows the template sets (of
 * sites and cartridges) with their template and page compile directories. The server hands the
 * engine in as the global component "ISMLTemplateEngine".
 */
public interface ISMLTemplateEngine
{
    /**
     * Registers (or moves) a template set.
     *
     * @param templateSetID the ID of the set
     * @param templateDirectories the directories holding the templates, in search order
     * @param pageCompileDirectory the directory of the compiled templates
     * @param jspSubPathPrefix the path of the set in the JSP environment
     * @param genFilePrefix the package path of the generated files
     */
    void registerTemplateSet(String templateSetID, List<String> templateDirectories, String pageCompileDirectory,
                    String jspSubPathPrefix, String genFilePrefix);

    /**
     * @param templateSetID the ID of a set, e.g. a cartridge name
     * @return the template directories of the set
     */
    List<String> getTemplateSetTemplateDirectories(String templateSetID);

    /**
     * @param templateSetID the ID of a set, e.g. a cartridge name
     * @return the page compile directory of the set
     */
    String getTemplateSetPageCompileDirectory(String templateSetID);

    /**
     * Finds the first template set of the context that holds the template.
     *
     * @param templateName the name of the template
     * @param context the template context
     * @return the identifier of the template, or <code>null</code>
     */
    ISMLTemplateIdentifier lookupTemplate(String templateName, ISMLTemplateContext context);

    /**
     * Renders the template into the servlet response of the context.
     *
     * @param templateName the name of the template
     * @param context the template context
     */
    void renderTemplate(String templateName, ISMLTemplateContext context);

    /**
     * Forgets all compiled templates, so that they are loaded anew.
     */
    void reloadTemplates();

    /**
     * Forgets the compiled templates of one set.
     *
     * @param templateSetID the ID of the set
     */
    void reloadTemplates(String templateSetID);
}
