package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * Pipelet for removing ALL CustomAttributes of an ExtensibleObject. If a Prefix
 * is configured, only these CustomAttributes are removed that starts with the
 * Prefix.
 * <P>
 * The following configuration parameters are used:
 * <UL>
 * <LI><B>Prefix</B> optional prefix string to be used when deleting
 * attributes: If a prefix is configured, only attributes where the name starts
 * with the prefix are deleted. If no prefix is configured ALL an attributes are
 * deleted.</LI>
 * </UL>
 * The following dictionary entries are used:
 * <UL>
 * <LI><B>ExtensibleObject</B> an object implementing the ExtensibleObject
 * interface</LI>
 * </UL>
 * 
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveCustomAttribute
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveCustomAttributes
 */
public class RemoveAllCustomAttributes extends Pipelet
{
    /**
     * Key for configuration.
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";

    /**
     * Configuration parameter, specifies an optional prefix string for deleting
     * attributes: If a prefix is configured, only attributes where the name
     * starts with the prefix are deleted. If no prefix is configured ALL an
     * attributes are deleted.
     */
    private String cfg_prefix;

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        // Null or empty means no prefix, and then every attribute of the object is removed.
        cfg_prefix = (String)getConfiguration().get("Prefix");
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // The object is required; a missing entry fails before anything is removed.
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);

        if (extensibleObject == null)
            throw new PipeletExecutionException("Mandatory input parameter "
                                                            + "'ExtensibleObject' not available in pipeline dictionary.");

        // iterate over all keys of the ExtensibleObject
        // remove only Attribute if the key starts with the prefix
        for (Iterator i = extensibleObject.createAttributeNamesIterator(); i.hasNext();)
        {
            // Names come from the object itself, so attributes not mentioned in the dictionary are
            // removed too.
            String attributeKey = (String)i.next();

            // An empty prefix is handled like no prefix. Matching uses startsWith, so it is
            // case-sensitive: prefix "Tmp" removes "TmpA" but not "tmpA".
            if ((cfg_prefix != null) && (cfg_prefix.length() != 0))
            {
                if (!attributeKey.startsWith(cfg_prefix))
                    continue;
            }

            extensibleObject.removeAttribute(attributeKey);
        }

        return PIPELET_NEXT;
    }
}
