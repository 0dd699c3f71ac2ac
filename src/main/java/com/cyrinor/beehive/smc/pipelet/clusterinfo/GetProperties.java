package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet resolves the value for a list of property keys.
 * For each resolved key a new dictionary entry is put with the key name
 * in the configuration and the property value as value, e.g.
 * <pre>
 * &lt;pipelet&gt;
 *  &lt;attribute key="Property1" value="GeneralInformation.SMCPagingContext.pageSize"/&gt;
 *  &lt;attribute key="dictKey1" value="PageSize"/&gt;
 *  &lt;attribute key="Property2" value="GeneralInformation.SMCPagingContext.width"/&gt;
 *  &lt;attribute key="dictKey2" value="Width"/&gt;
 *  &lt;attribute key="Property3" value="Statistics.CacheStats"/&gt;
 *  &lt;attribute key="dictKey3" value="CacheStats"/&gt;
 *  &lt;attribute key="Property4" value="Statistics.ClusterServerInformation"/&gt;
 *  &lt;attribute key="dictKey4" value="ClusterServerInformation"/&gt;
 * &lt;/pipelet&gt;
 * </pre>
 * it puts the following values in the dictionary
 * <ul>
 * <li> PageSize: GeneralInformation.SMCPagingContext.pageSize=10
 * <li> Width: GeneralInformation.SMCPagingContext.width=80
 * <li> CacheStats: Statistics.CacheStats=true
 * <li> ClusterServerInformation: Statistics.ClusterServerInformation=true
 * </ul>
 * @value Property1: String The property key to resolve.
 * @value Property2: String The property key to resolve.
 * @value dictKey1: String the name of the dictionary entry to put with the resolved value.
 * @value dictKey2: String the name of the dictionary entry to put with the resolved value.
 * @output NoInformationSelected: String true if no property has value true.
 */
public class GetProperties extends Pipelet
{
    /**
     * Dictionary name for output parameter NoInformationSelected.
     */
    public static final String DN_NO_INFORMATION_SELECTED = "NoInformationSelected";

    /** {@inheritDoc}
     */
    @Override
	public int execute(PipelineDictionary dict)
    {
        Boolean propertyFound = false;

        // resolve the configured properties and put them into the dictionary
        for (int i = 1;  i <= 10; i++)
        {
            // An entry is written only when dictKeyN is configured; PropertyN without its dictKeyN
            // is skipped.
            if (getConfiguration().get("dictKey" + i) != null)
            {
                String dictKey = (String) getConfiguration().get(("dictKey" + i));

                if (getConfiguration().get("Property" + i) != null)
                {
                    String propName = (String) getConfiguration().get(("Property" + i));
                    String value = PropertyMgr.getInstance().getProperty(propName);
                    dict.put(dictKey, value);
                    // Only the exact, case-sensitive value "true" counts; "TRUE" or "yes" does
                    // not.
                    if (value != null && value.equals("true"))
                    {
                        propertyFound = true;
                    }
                }
            }
        }

        // NoInformationSelected is set only when none of the resolved values is "true", including
        // when no pair is configured at all.
        if (!propertyFound)
        {
            dict.put(DN_NO_INFORMATION_SELECTED, "true");
        }
        return PIPELET_NEXT;
    }
}
