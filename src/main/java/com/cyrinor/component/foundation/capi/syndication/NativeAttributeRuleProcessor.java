package com.cyrinor.component.foundation.capi.syndication;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;

/**
 * Processes syndication rules that copy native attributes, that is attributes described by the
 * class description of a persistent object.
 */
public interface NativeAttributeRuleProcessor
{
    /**
     * Reads the attribute named by a rule.
     *
     * @param syndicationRule the rule
     * @throws SyndicationInitializationException if the rule names no existing attribute
     */
    void initialize(SyndicationRule syndicationRule) throws SyndicationInitializationException;

    /**
     * @param object the object to read from
     * @param attributeDescription the attribute to read
     * @return the value of the attribute at the object
     */
    Object getValue(PersistentObject object, AttributeDescription attributeDescription);

    /**
     * @return the attributes of all rules read so far
     */
    Collection<AttributeDescription> getAttributeDescriptions();
}
