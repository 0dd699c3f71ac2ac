/*
 * Splits the configured CartridgeNames value into a list at init time. On each execution it
 * requires a Domain entry in the pipeline dictionary and returns 1 when one is present. init must
 * run before the list holds anything.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.StringTokenizer;

@Deprecated
public class AssignCartridgesToDomain extends Pipelet {

    /** configuration name of cartridges */
    private static final String CARTRIDGES = "CartridgeNames";

    /**
     * Stays null unless init finds at least one token; when filled, it is sized to the token
     * count.
     */
    private ArrayList cartridgeList = null;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws SystemException {
        String configValue = (String) getConfiguration().get(CARTRIDGES);
        if (configValue == null) {
            return;
        }

        // Both comma and space act as delimiters and empty runs are skipped, so "a, b,,c" yields
        // the three tokens a, b and c.
        StringTokenizer tok = new StringTokenizer(configValue, ", ");

        int tokenCount = tok.countTokens();
        // A value made only of commas and spaces gives zero tokens and leaves the list null.
        if (tokenCount == 0) {
            return;
        }

        cartridgeList = new ArrayList(tokenCount);

        while (tok.hasMoreElements()) {
            cartridgeList.add(tok.nextToken());
        }
    }

    /**
     * Only checks that a domain is present; the configured cartridges are not assigned.
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException {
        Domain domain = (Domain) dict.get("Domain");
        if (domain == null) {
            throw new PipeletExecutionException("No domain object found in pipeline dictionary.");
        }

        return 1;
    }
}
