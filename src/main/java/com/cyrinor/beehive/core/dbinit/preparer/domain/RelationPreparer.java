/*
 * Creates relations between existing domains from a resource bundle whose base name arrives as the
 * single preparer parameter. checkParameters stores that name, and prepare then loads the bundle
 * in createRelations, reading each value as semicolon-separated relation definition name, first
 * domain and second domain. Each entry is resolved against the injected domain manager and
 * recorded through setRelatedDomain or addToRelatedDomains, depending on the definition's
 * cardinalities. A faulty entry is logged and skipped without stopping the rest.
 */
package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Prepare new relation between two domains.
 *
 */
public class RelationPreparer extends Preparer
{

    /**
     * Supplied by injection; createRelations uses it to resolve definitions and domains and to
     * record each relation.
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * Relations property specification.
     */
    private String relationsPropertySpec;

    /**
     * Prepares this preparer.
     *
     * @return Specifies success for each preparer.
     */
    @Override
    public boolean prepare()
    {
      // Any exception escaping createRelations ends in a logged error and a false result,
      // including a NullPointerException from getBundle when checkParameters never set the spec.
      // Per-entry failures are caught inside and do not reach here.
      try
      {
        this.createRelations();
      }
      catch (Exception ex)
      {
          Logger.error(this, "An error occured", ex);
          return false;
      }
      return true;
    }

    /**
     * Get function (anchor method) supposed to return the actual location of the property file.
     * for extracting relation data.
     *
     * @return The property file with relation data as a string.
     */
    protected String getRelationsPropertySpec()
    {
        // createRelations reads the location only through this accessor, so a subclass overriding
        // it changes which bundle is loaded and which name appears in every log message.
        return this.relationsPropertySpec;
    }

    /**
     * Creates relations between domains.
     *
     */
    private void createRelations()
    {
        ResourceBundle bundle;

        try
        {
            bundle = ResourceBundle.getBundle(this.getRelationsPropertySpec());
        }
        catch (MissingResourceException misEx)
        {
            // A missing bundle ends the run after logging: createRelations returns normally, so
            // prepare still reports true.
            Logger.error(this, "Resource file {} not found.", this.getRelationsPropertySpec());
            return;
        }

        Enumeration<String> en = bundle.getKeys();

        while (en.hasMoreElements())
        {
            String key = en.nextElement();
            String value = bundle.getString(key);
            // Consecutive semicolons count as one separator, so empty fields vanish: "R;;A;B"
            // still yields the three tokens R, A and B, and tokens beyond the third are ignored.
            StringTokenizer valueTokenizer = new StringTokenizer(value, ";");

            String relDefName;
            String domain1Name;
            String domain2Name = null;

            if (valueTokenizer.countTokens() >= 3)
            {
                relDefName = valueTokenizer.nextToken();
                domain1Name = valueTokenizer.nextToken();
                domain2Name = valueTokenizer.nextToken();

                // Failures while resolving or storing this one entry are caught below, so the loop
                // moves on to the next key.
                try
                {
                    // Obtain the relation definition
                    RelationDefinition relDef = domainMgr.getRelationDefinition(relDefName);
                    if (relDef == null)
                    {
                        Logger.error(
                                this,
                                "Error when looking up relation definition specified by relation '{}' in resource file {}. The relation was ignored.",
                                key, this.getRelationsPropertySpec());
                        continue;
                    }

                    int cardinalities = relDef.getCardinalities();

                    // Obtain domains
                    Domain domain1 = domainMgr.getDomainByName(domain1Name);
                    Domain domain2 = domainMgr.getDomainByName(domain2Name);
                    
                    if (domain1 == null || domain2 == null)
                    {
                        Logger.error(
                                this,
                                "Error when looking up domains needed by relation '{}' in resource file {}. The relation was ignored.",
                                key, this.getRelationsPropertySpec());
                        continue;
                    }

                    // Cardinalities 1 and 2 go through setRelatedDomain and 3 and 4 through
                    // addToRelatedDomains, both with the same arguments; any other value is logged
                    // and the entry skipped.
                    switch (cardinalities)
                    {
                        case 1 :
                        case 2 :
                            // Set forward relation
                            domainMgr.setRelatedDomain(relDefName, 1, domain1, domain2);
                            break;

                        case 3 :
                        case 4 :
                            // Add set forward relation
                            domainMgr.addToRelatedDomains(relDefName, 1, domain1, domain2);
                            break;

                        default :
                            Logger.error(
                                    this,
                                    "Invalid cardinalities found for relation definition specified by relation '{}' in resource file {}. The relation was ignored.",
                                    key, this.getRelationsPropertySpec());
                            continue;
                    }
                }
                catch (Exception e)
                {
                    Logger.error(
                            this,
                            "Error when creating relation '{}' in resource file {}: The definition was ignored.",
                            key, this.getRelationsPropertySpec(), e);
                }

            }
            else
            {
                Logger.error(
                        this,
                        "Not enough attributes specified for relation '{}' in resource file {}. The relation was ignored.",
                        key, this.getRelationsPropertySpec());

            }

        }

    }

    /**
     * @return boolean indicating the result of the parameter validation test.
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted, the resource bundle base name; prepare relies on this
        // call having run first to fill relationsPropertySpec.
        if (this.getNumberOfParameters() != 1)
        {
            return false;
        }

        this.relationsPropertySpec = this.getParameter(0);

        return true;
    }

}
