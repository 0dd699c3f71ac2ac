/*
 * Resolves the native attribute named in a syndication rule's source declaration to its
 * AttributeDescription, collects these descriptions, and reads attribute values from supported
 * objects. initialize must run before getAttributeDescriptions returns anything, and each
 * successful call adds one description. getValue never consults the collected set; it reads
 * whatever description it is given, choosing how by the object's runtime type.
 */
package com.cyrinor.component.xcs.internal.syndication;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;
import com.cyrinor.component.foundation.capi.syndication.NativeAttributeRuleProcessor;
import com.cyrinor.component.foundation.capi.syndication.SyndicationDataDeclaration;
import com.cyrinor.component.foundation.capi.syndication.SyndicationInitializationException;
import com.cyrinor.component.foundation.capi.syndication.SyndicationRule;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NativeAttributeRuleProcessorImpl implements NativeAttributeRuleProcessor
{
    /**
     * Holds descriptions resolved by initialize; because it is a set, resolving the same attribute
     * twice stores it once.
     */
    private Set<AttributeDescription> attributeDescriptions;

    /**
     * Creates the processor with an empty set of {@link AttributeDescription}s.
     */
    public NativeAttributeRuleProcessorImpl()
    {
        attributeDescriptions = new HashSet<AttributeDescription>();
    }

    @Override
    public void initialize(SyndicationRule syndicationRule) throws SyndicationInitializationException
    {
        /*
         * Read the runtime declaration and create the AttributeDescriptions immediately to get an exception 
         * if attribute name contains errors.
         */
        SyndicationDataDeclaration declaration = syndicationRule.getSourceSyndicationDataDeclaration();
        String className = declaration.getClassName();
        // The class description from the factory registered under the declaration's class name
        // supplies the attribute metadata checked below.
        ClassDescription classDescription = NamingMgr.getInstance().lookupFactory(className).getClassDescription();
        String attributeName = declaration.getString("AttributeName");
        AttributeDescription attributeDescription = classDescription.getAttributeDescription(attributeName);
        // A null result means the class has no attribute of that name, so the rule fails at
        // initialization and nothing is added to the set.
        if (attributeDescription == null)
        {
            throw new SyndicationInitializationException("Specified native attribute does not exist: '" + attributeName + "'.");
        }
        attributeDescriptions.add(attributeDescription);
    }

    @Override
    public Object getValue(PersistentObject object, AttributeDescription attributeDescription)
    {
        // ProductViewImpl is tested first, so it wins for any object that would also match the
        // PersistentObjectPO branch.
        if(object instanceof ProductViewImpl)
        {
            return ((ProductViewImpl)object).getAttributeValue(attributeDescription);
        }
        else if (object instanceof PersistentObjectPO)
        {
        	return ((PersistentObjectPO)object).getAttributeValue(attributeDescription);
        }
        else // Throw new exception if object is not supported
        {
        	// Objects of any other type are logged and then rethrown, so the caller still receives
        	// the failure.
        	RuntimeException ex = new RuntimeException("The object's class: " + object.getClass().toString() + " is not supported. For now only ProductViewImpl and PersistentObjectPO objects are supported.");
        	Logger.error(this, "Exception: ", ex.getMessage());
        	throw ex;
        }
    }

    @Override
    public Collection<AttributeDescription> getAttributeDescriptions()
    {
        // Callers get a read-only view, so descriptions added later by initialize still show
        // through it.
        return Collections.unmodifiableSet(attributeDescriptions);
    }
}
