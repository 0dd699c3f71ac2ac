package com.cyrinor.beehive.core.dbinit.preparer.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Runs a import pipeline for a all units contained in a property file
 * specified by the first preparer argument. This
 * file has to contain the list of units. A first argument of the form
 * <i>unit=unitname</i> indicates that the import should be run for
 * a specific unit only.
 */
public class ImportPreparer extends Preparer
{
    // Property file containing a list of unit names to run the import for
    private String  propertyFileName;

    // Unit to run the import for, indicated by a preparer argument
    private Domain                  unit;

    // Name of the import pipeline to run
    private String                  pipelineName;

    // Name of the start node of the import pipeline to run
    private String                  startNodeName;
    
    // Application to use for import
    private Application             defaultImportApplication = null;
    
    // Import properties
    private String                  importPropertiesFileName;
    
    @Inject
    private PipelineProcessorImpl  pipelineProcessor;

    @Inject
    private DomainMgr               domainMgr;

    /**
     * Executes the import for each unit defined in the properties.
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare() throws SystemException
    {
        // Only set when the first parameter has the form unit=name; otherwise the units come from
        // the property file.
        if (unit != null)
        {
            runImport(unit);
        }
        else
        {
            Iterator<Domain> units = getDomainIterator();
            // Null means the property file could not be read, so the preparer fails. An illegal
            // key yields an empty iterator instead, which imports nothing but still returns true.
            if (units == null)
            {
                return false;
            }
            while (units.hasNext())
            {
                // runImport only logs pipeline failures, so one failing unit does not stop the
                // remaining units.
                this.runImport(units.next());
            }
        }
        return true;
    }

    /**
     * Returns a pipeline name.
     * 
     * @return pipeline name
     */
    protected String getPipelineName()
    {
        return pipelineName;
    }

    /**
     * Returns a pipeline start node name.
     * 
     * @return pipeline start node name
     */
    protected String getStartNode()
    {
        return startNodeName;
    }

    /**
     * Check paramaters: name of the property file or unit name, name of the
     * import pipeline and pipeline start node, import property file. Optional
     * application identifier and site name.
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Application identifier and site name come as a pair, so 4 parameters is rejected.
        if (getNumberOfParameters() != 3 && getNumberOfParameters() != 5)
        {
            Logger.
                    error(this, "ISH-CORE-1907: Illegal parameter list. Expecting: domain_property_file|unit=domain_name, import_pipeline, import_property_file (, urlidentifier, siteName)?");
            return false;
        }
        return prepareParameters();
    }

    /**
     * Return an Iterator of the Domains to prepare.
     * 
     * @return Iterator containing the list of Domains to prepare
     * @throws SystemException Internal error
     */
	public Iterator<Domain> getDomainIterator() throws SystemException
    {
        ResourceBundle bundle = null;
        Collection<Domain> domains = new ArrayList<Domain>();
        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(this.propertyFileName);
            // Looks on the system class path first. If nothing is found there, the name is
            // resolved as a ResourceBundle base name.
            bundle = (in == null) ? ResourceBundle
                    .getBundle(this.propertyFileName)
                    : new PropertyResourceBundle(in);
        }
        catch (IOException ex)
        {
            Logger.error(this, "[core] Exception",ex );
            return null;
        }
        catch (MissingResourceException mre)
        {
            Logger
                    .error(this,
                            "Import configuration properties not found in path: '{}'",
                            this.propertyFileName);
            return null;
        }
        finally
        {
            // Runs on every path. PropertyResourceBundle has already read the stream by this
            // point, so closing it here is fine.
            FileUtils.close(in);
        }

        Enumeration<String> bundleKeys = bundle.getKeys();
        List<String> keys = new ArrayList<String>();
        while (bundleKeys.hasMoreElements())
        {
            keys.add(bundleKeys.nextElement());
        }
        // Keys are sorted numerically, not as strings: keys 1, 2, 10 give domain order 1, 2, 10,
        // where string order would give 1, 10, 2.
        String[] sortedKeys = keys.toArray(new String[0]);
        try
        {
            // keys are expected to be integers defining the order of the domains
            Arrays.sort(sortedKeys, new Comparator<String>()
            {

                @Override
                public int compare(String o1, String o2)
                {

                    String s1 = o1;
                    String s2 = o2;
                    try
                    {
                        return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
                    }
                    catch (NumberFormatException e)
                    {
                        // Rethrown as ClassCastException so it leaves Arrays.sort and reaches the
                        // catch below. Values outside int range also fail here.
                        throw new ClassCastException("Either '" + s1 + "' or '"
                                + s2 + "' is not an integer.");
                    }
                }
            });
        }
        catch (ClassCastException e)
        {
            Logger.error(this,
                    "Illegal property key encountered evaluating domains to prepare. ",
                    e);
            // Any non-integer key drops the whole list, not just that entry.
            return domains.iterator();
        }

        for (int i = 0; i < sortedKeys.length; i++)
        {
            String domainName = (String) bundle.getObject(sortedKeys[i]);
            Domain aDomain = domainMgr.getDomainByName(domainName);
            // Unknown domain names are logged and skipped; the other listed domains are still
            // imported.
            if (aDomain != null)
            {
                domains.add(aDomain);
            }
            else
            {
                Logger.error(this, "Can't get domain with name '{}'",domainName );
            }
        }

        return domains.iterator();
    }
    
    /**
     * Runs the import pipeline.
     * 
     * @param unit Domain where to run the import
     * @throws SystemException Internal error
     */
    private void runImport(Domain unit) throws SystemException
    {
        Application application = getApplication(unit);
        
        // If the pipeline or start node does not exist for this application, the unit is skipped
        // without any log entry.
        if (!pipelineProcessor.existsPipeline(application, this.getPipelineName(), getStartNode(), true))
        {
            return;
        }
        // build up the parameter map
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The pipeline receives the unit by name. The import property file is passed only when one
        // was given.
        parameters.put("DomainName", unit.getDomainName());
        if (this.importPropertiesFileName != null)
        {
            parameters.put("DetermineConfigurationDBInit.File", this.importPropertiesFileName);
        }
        PipelineResult pipelineResult = pipelineProcessor.executePipeline(application, 
                this.getPipelineName(), 
                this.getStartNode(), 
                0, 
                parameters,
                true);
        
        // Exceptions from the pipeline are only logged, so prepare still returns true.
        if (pipelineResult.hasFinishedWithException())
        {
            Logger.error(this,      
                    "ISH-CORE-2485: Exception during import pipeline '" + this.getPipelineName() + '-'
                            + this.getStartNode() + "'", pipelineResult.getException());
        }
        
    }
    
    /**
     * Returns the application for import pipeline to be executed in a specific domain.
     * 
     * @param unit Domain to run the import on
     * @return corresponding application for the domain
     */
    protected Application getApplication(Domain unit)
	{
		// An application chosen through parameters takes precedence. Otherwise each unit uses its
		// own site's default application.
		return defaultImportApplication == null ? unit.getSite()
				.getDefaultApplication() : defaultImportApplication;
	}


	/**
     * overrides Preparer#useImplicitTransaction. Returns false in order to avoid
     * use of a UnitOfWork, which is started otherwise.
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#useImplicitTransaction()
     */
    @Override
    public boolean useImplicitTransaction()
    {
        return false;
    }

    /**
     * Prerform parameter checks.
     * @return false in case of a failure
     */
    private boolean prepareParameters()
    {
        String firstParameter = getParameter(0);
        if (firstParameter.startsWith("unit="))
        {
            // Rejects a bare "unit=" that has no name after it.
            if (firstParameter.length() <= "unit=".length())
            {
                Logger
                        .error(
                                this,
                                "ISH-CORE-1904: Illegal unit name definition: '{}'. Expecting 'unit=unit_name'.",
                                firstParameter);
                return false;
            }
            // Cuts at the first '=', so for "unit=a=b" the name is "a=b".
            String domainName = firstParameter.substring(firstParameter.indexOf('=') + 1);
            unit = domainMgr.getDomainByName(domainName);
            if (unit == null)
            {
                Logger.error(this, "Run import for undefined unit: '{}'", domainName);
                return false;
            }
            Logger.debug(this, "ISH-CORE-1905: Run import preparer for unit '{}'.", domainName);
        }
        else
        {
            propertyFileName = firstParameter;
        }
        // The second parameter must be "Pipeline-StartNode": "ImportX-Start" gives pipeline
        // "ImportX" and start node "Start". Empty tokens are skipped, so "-Start" is read as the
        // pipeline only and rejected below. Tokens after the second are ignored.
        StringTokenizer strTok = new StringTokenizer(getParameter(1), "-");
        // Set before the pipeline definition is validated, so it is assigned even when the check
        // fails.
        importPropertiesFileName = getParameter(2);
        if (strTok.hasMoreTokens())
        {
            pipelineName = strTok.nextToken();
            if (strTok.hasMoreTokens())
            {
                startNodeName = strTok.nextToken();
                if (getNumberOfParameters() == 5)
                {
                	String applicationIdentifier = getParameter(3);
                	String applicationSiteName = getParameter(4);
                	// The site is looked up as a domain, and the application is resolved by its
                	// identifier inside that site.
                	Domain site = domainMgr.getDomainByName(applicationSiteName);
                	if (site == null) {
                		Logger.error(this, "Illegal site definition: {}", applicationSiteName);
                		return false;
                	}
                	Application application = site.getApplication(applicationIdentifier);
                	if (application == null) {
                		Logger.error(this, "Illegal application definition: {}", applicationIdentifier );
                		return false;
                	}
                	defaultImportApplication = application; 
                }
                else
                {
                	// In unit mode the application is fixed here. In property-file mode it stays
                	// null and is resolved per unit in getApplication.
                	if (unit != null)
                	{
                		defaultImportApplication = unit.getSite().getDefaultApplication();
                	}
                }
                return true;
            }
            else
            {
                Logger.error(this,
                        "ISH-CORE-2530: Illegal pipeline startnode definition: {}", getParameter(1));
                return false;
            }
        }
        else
        {
            Logger.error(this,
                    "ISH-CORE-1906: Illegal pipeline definition: {}", getParameter(1));
            return false;
        }
    }

}
