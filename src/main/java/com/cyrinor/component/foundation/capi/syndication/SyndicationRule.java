package com.cyrinor.component.foundation.capi.syndication;

/**
 * A rule of a syndication: which data of the source is copied.
 */
public interface SyndicationRule
{
    /**
     * @return the declaration of the source data of the rule
     */
    SyndicationDataDeclaration getSourceSyndicationDataDeclaration();
}
