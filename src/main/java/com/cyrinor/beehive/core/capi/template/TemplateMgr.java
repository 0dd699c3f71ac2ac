package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;

import java.io.IOException;
import java.util.SortedSet;

import javax.servlet.ServletException;

/**
 * The template manager manages all aspects of execution of intershops "TEA/ISML".
 */
public interface TemplateMgr extends Manager {
    /**
     * Registry key for looking up this manager.
     */
    final static String REGISTRY_NAME = "TemplateMgr";
    
    /**
     * Default template buffer size, 16384, which is 16 × 1024.
     */
    final static int DEFAULT_TEMPLATE_BUFFERSIZE = 16384;
    
    // the file extension for unparsed cyrinor template files
    final static String TEMPLATE_EXTENSION = ".isml";
    // the file extension for parsed cyrinor template files
    // (that in the file system are executed as jsp files)
    final static String TEMPLATE_PAGECOMPILE_EXTENSION = ".jsp";
    /**
     * TemplateIdentifier appends "_jsp" before this extension, so "cart" becomes "cart_jsp.java".
     */
    final static String TEMPLATE_JAVA_EXTENSION = ".java";
    /**
     * Used the same way as the Java extension, giving "cart_jsp.class".
     */
    final static String TEMPLATE_CLASS_EXTENSION = ".class";
    
    /**
     * Name of the default template directory.
     */
    final static String TEMPLATE_DEFAULT_DIRECTORY = "default";
    /**
     * Default language code for templates.
     */
    final static String TEMPLATE_DEFAULT_LANGUAGE = "en";
    
    /**
     * Looks up a custom ISML tag by its name.
     */
    CustomTag getCustomTag(final String name);

    /**
     * Checks whether the given identifier refers to a usable template; it may throw
     * SystemException.
     */
    boolean validateTemplateIdentifier(TemplateIdentifier templateIdentifier)
                    throws SystemException;

    /**
     * Runs the template for the identifier and writes the result to the given response, using the
     * given execution settings.
     */
    void executeTemplate(TemplateIdentifier templateIdentifier, ServletRequest servletRequest,
    		ServletResponse servletResponse, TemplateExecutionConfig executionConfig)
                    throws ServletException, IOException, SystemException;
  
    /**
     * Reload all templates.
     */
    void reloadTemplates();

    /**
     * Reload templates for a domain.
     * 
     * @param domain the domain
     */
    void reloadTemplates(Domain domain) throws SystemException;
    
    /**
     * Reload templates for a domain specified by a domain name.
     * 
     * @param domainName the domain name
     */
    void reloadTemplates(String domainName) throws SystemException;
    
    /**
     * Reload a template.
     * 
     * @param templateIdentifier the template identifier
     */
    void reloadTemplate(TemplateIdentifier templateIdentifier) throws SystemException;

    /**
     * This method compiles every isml file stored in the different cartridges.
     */
    void compileAllTemplates() throws SystemException;
    
    /** 
     * This method compiles every isml file stored in the domain directory of the given domain.
     * 
     * @param dom The domain where the compilation starts
     */
    void compileAllTemplates(Domain dom) throws SystemException;

    /** 
     * This method compiles every isml file stored in the directory of the given cartridge.
     * 
     * @param cartridge The cartridge where the compilation starts
     */
    void compileAllTemplates(Cartridge cartridge) throws SystemException;

    /**
     * @deprecated use {@link TemplateMgr#getTemplateNames(Application, String, String templateBasePath)}.
     */
    @Deprecated
    public SortedSet<String> getTemplateNames(Domain domain, final String templateSetName,
                                                 final String locale);

    /**
     * Provides the list of ISML template function names declared as a relative path 
     * form the the root under the given templateBasepath. If the templateBasePath is set 
     * to empty string, that all templates in the application are returned
     * 
     * @param application
     *            the application to be considered
     * @param templateSet
     *            the template set defining the layer where ISML templates are to be under
     * @param templateBasePath
     *            the path to be explored
     * @return SortedSet containing the resolved iSML functions under the given template basepath
     */
    public SortedSet<String> getTemplateNames(Application application, final String templateSet,
                                                 String templateBasePath);
    
    /**
     * Returns the templatesource location directory.
     *
     * @param templateSetName String
     * @return String
     */
    String getTemplateSourceLocation(String templateSetName);

    /**
     * Maps an application to the template set id used for its templates.
     */
    public String getTemplateSetIdForApplication(Application application);
}
