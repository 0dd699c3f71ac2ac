package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet creates a relation from the given application (dictionary-key Application) to the domain given under
 * Domain, with the given relation-name (RelationName)
 */
public class CreateApplicationDomainRelation extends Pipelet
{


    /** input parameter in the pipeline dictionary: the application */
    public static final String DN_APPLICATION = "Application";

    /** input parameter in the pipeline dictionary: the domain object */
    public static final String DN_DOMAIN = "Domain";

    /** input parameter in the pipeline dictionary: the relation name to create */
    public static final String DN_RELATION_NAME = "RelationName";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        // relation name
        String relationName = (String) dict.getRequired(DN_RELATION_NAME);
        // All three inputs are read before any change, so the relation is attempted only with
        // every input at hand.
        Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
        Application application = (Application) dict.getRequired(DN_APPLICATION);

		try {
			// Any exception, checked or unchecked, is wrapped with the relation name, domain name
			// and UUID; the original stays as the cause.
			application.addDomainRelation(relationName, domain);
		}
		catch(Exception ex) {
			throw new PipeletExecutionException("Creating application domain relation " + relationName + " for domain "
		            + domain.getDomainName() + " (" + domain.getUUID() + ") failed!", ex);
		}
        // Reached only after the relation was added.
        return 1;
    }
}
