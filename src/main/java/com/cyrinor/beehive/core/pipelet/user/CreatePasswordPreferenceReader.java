package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReader;
import com.cyrinor.beehive.core.internal.user.PasswordPreferenceReaderImpl;

/**
 * This pipelet will create a <code>PasswordPreferenceReader</code>
 * for a specific domain. The domain is taken from the required
 * <code>Domain</code> parameter.
 */
public class CreatePasswordPreferenceReader extends Pipelet
{
    /**
     * This is the main method called by the pipeline management for
     * this pipelet.
     * @param aPipelineDictionary The input dictionary for this pipelet
     * @return the execution code
     * @throws PipeletExecutionException Standard exception indicating problems.
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        /*
         * Get domain.
         */
        Domain domain = (Domain) aPipelineDictionary.getRequired("Domain");

        /*
         * Create reader. The root of the preferences can be
         * optionally specified.
         */
        String rootPreference = (String) aPipelineDictionary.getOptional("Preference");
        // Without a "Preference" value, the reader is rooted at "PasswordLoginExpression".
        if (rootPreference == null) {
            rootPreference = "PasswordLoginExpression";
        }

        PasswordPreferenceReader passwordPreferencesImpl = null;

        // A new reader is built on every execution for the required domain. Nothing is kept
        // between calls.
        passwordPreferencesImpl = new PasswordPreferenceReaderImpl(domain, rootPreference);
        aPipelineDictionary.put("PasswordPreferenceReader", passwordPreferencesImpl);

        return 1;
    }
}
