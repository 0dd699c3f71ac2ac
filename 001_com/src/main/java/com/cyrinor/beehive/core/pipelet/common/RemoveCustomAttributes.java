package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * Pipelet for removing CustomAttributes of an ExtensibleObject which are
 * available in the dictionary.
 * <P>
 * The following configuration parameters are used:
 * <UL>
 * <LI><B>Prefix</B> specifies a prefix string for deleting attributes: Only
 * attributes where the name starts with the prefix plus an underscore
 * character are deleted. Attributes with this name are expected to be in the
 * pipeline dictionary. This parameter is mandatory.</LI>
 * </UL>
 * The following dictionary entries are used:
 * <UL>
 * <LI><B>ExtensibleObject</B> an object implementing the ExtensibleObject
 * interface</LI>
 * </UL>
 * 
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveAllCustomAttributes
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveCustomAttribute
 */
public class RemoveCustomAttributes extends Pipelet
{
    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";

    /**
     * Configuration parameter, specifies a prefix string for deleting
     * attributes. If a prefix is configured, only attributes where the name
     * starts with the prefix are deleted.
     */
    private String cfg_prefix;

    /**
     * Appended to the prefix so only keys with the full prefix are picked up. Example: Prefix
     * "Attr" selects dictionary keys starting with "Attr_".
     */
    private static final String UL = "_";

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_prefix = (String)getConfiguration().get("Prefix");

        // A blank prefix is rejected at init; the untrimmed value is what gets used later.
        if ((cfg_prefix == null) || (cfg_prefix.trim().length() == 0))
            throw new PipelineInitializationException("Mandatory attribute 'Prefix' was not found in pipelet "
                                                      + "configuration.");
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // The object is required; a missing entry fails before any key is read.
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);

        if (extensibleObject == null)
            throw new PipeletExecutionException("Mandatory input parameter "
                                                            + "'ExtensibleObject' not available in pipeline dictionary.");

        // iterate over all keys of the prefixed entries in the dictionary
        for (Iterator i = dict.createFormPrefixedKeyIterator(cfg_prefix + UL); i.hasNext();)
        {
            // Names come from the dictionary's form-prefixed keys, not from the object, so
            // attributes absent from the dictionary keys are kept.
            String attributeKey = (String)i.next();

            // Keys with no matching attribute on the object are skipped instead of being passed to
            // removeAttribute.
            if (extensibleObject.containsAttribute(attributeKey))
                extensibleObject.removeAttribute(attributeKey);
        }

        return PIPELET_NEXT;
    }

}
