package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.ReferencedORMObjectsProvider;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Resolves all references of the passed in ORMObjects recursively and iterates over them.
 * One "chunk" (call to next()) stops taking further objects once it has reached
 * the passed maximal chunk size.
 * If the chunk size is not less than the count of ORMObjects the iterator is empty after one iteration.
 * For the iteration in the ORMObjectReplicator the iterator is created for the whole given objects to iterate over.
 * The basic ordering of the objects in the iterator is equal to the given collection of objects to iterate over 
 * and their references follow from the passed ReferencedORMObjectsProvider.
 */
public class ORMObjectReplicatorChunkIterator implements Iterator<Set<Object>>
{
    private static final String REFERENCED_ORM_OBJECTS_PROVIDER = "_RefOOProvider";
    
    private Map<Object, Set<Object>> objectsToTransfer = new LinkedHashMap<Object, Set<Object>>();

    private int chunkSizeMax;

    private Iterator<Object> currentPosition;

    /**
     * Builds the whole reference closure eagerly. Each input object maps to itself plus its newly
     * found references. A reference already placed in an earlier set is not repeated.
     */
    public ORMObjectReplicatorChunkIterator(Iterator<Object> objects, int chunkSizeMax) 
    {
        super();
        NamingMgr.injectMembers(this);
        
        this.chunkSizeMax = chunkSizeMax;

        Set<Object> allKnownObjectsToTransfer = new LinkedHashSet<Object>();
        
        while( objects.hasNext() )
        {
            Object object = objects.next();
            
            Set<Object> objectReferences = new LinkedHashSet<Object>();
            
            resolveObjectReferences(object, objectReferences, allKnownObjectsToTransfer);
            
            // Merged only after resolving, so a later input object cannot re-include objects that
            // an earlier one already claimed.
            allKnownObjectsToTransfer.addAll(objectReferences);
            
            // An input object already known as a reference gets an empty set. It is then sent only
            // once, with the earlier object.
            objectsToTransfer.put(object, objectReferences); 
        }

        currentPosition = objectsToTransfer.keySet().iterator();
    }

    public boolean hasNext()
    {
        return currentPosition.hasNext();
    }

    public Set<Object> next()
    {
        Set<Object> currentValues = new LinkedHashSet<Object>();

        // Whole sets are added, so a chunk may exceed chunkSizeMax. With a maximum of 15, sets of
        // 10 and 8 give one chunk of 18. With a maximum of 0 or less, next returns an empty set
        // without advancing.
        while( currentPosition.hasNext() && currentValues.size() < chunkSizeMax )
        {
            Object current = currentPosition.next();
            currentValues.addAll(objectsToTransfer.get(current));
        }
        
        return currentValues;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Converts the values of the underlying map into one set and returns it.
     * If an object is referenced by more than one objects in the passed collection
     * of the constructor the entry is only once in the returned set.
     */
    public Set<Object> toSet()
    {
        Set<Object> references = new LinkedHashSet<Object>();

        for( Set<Object> objects : objectsToTransfer.values() )
        {
            references.addAll(objects);
        }

        return references;
    }

    /**
     * Adds all found references to objectsToTransfer based on whether allKnownObjectsToTransfer doesnt't contains 
     * an object and calls recursively.
     *
     * @param objects the objects
     * @param references the references
     * @param allKnownObjectsToTransfer the all known objects to transfer
     * @return true, if successful
     */
    private boolean resolveObjectReferences(Collection<? extends Object> objects, 
                    Set<Object> references, Set<Object> allKnownObjectsToTransfer)
    {
        boolean ormObjectAdded = false;

        // a set is returned
        // therefore adding an entry to
        // the resulting set twice is not possible
        // which prevents endless loops
        if( objects != null )
        {
            for( Object object : objects )
            {
                boolean added = resolveObjectReferences(object, references, allKnownObjectsToTransfer);
                ormObjectAdded = ormObjectAdded || added;
            }
        }

        return ormObjectAdded;
    }

    /**
     * Recursive method
     *
     * @param object the object
     * @param objectsToTransfer the objects to transfer
     * @param allKnownObjectsToTransfer the all known objects to transfer
     * @return true, if successful
     */
    private boolean resolveObjectReferences(Object object, Set<Object> objectsToTransfer,
                    Set<Object> allKnownObjectsToTransfer)
    {
        boolean ormObjectAdded = false;
        
        // An object already known, or already in this set, stops the recursion. This keeps
        // reference cycles finite.
        if (allKnownObjectsToTransfer.contains(object) == false
                && objectsToTransfer.add(object))
        {
            ormObjectAdded = true;
            String providerRefOOName = object.getClass().getName() + REFERENCED_ORM_OBJECTS_PROVIDER;
            ReferencedORMObjectsProvider refOOProvider = (ReferencedORMObjectsProvider) NamingMgr
                            .getInstance().lookupProvider(providerRefOOName);
            if (refOOProvider != null)
            {
                // Only needed when a new reference was added, since references already present
                // precede the object. Example: A referencing B and C goes [A], then [A,B,C], then
                // [B,C,A].
                if (resolveObjectReferences(refOOProvider.getReferences(object), objectsToTransfer,
                                allKnownObjectsToTransfer)
                                && refOOProvider.getPublishOrder() == ReferencedORMObjectsProvider.PublishOrder.BEFORE_ORIGINAL_OBJECT)
                {

                    // object could be added before its reference
                    // but object must be added at after its reference
                    // (there might be other known objects that reference
                    // the object too)
                    objectsToTransfer.remove(object);
                    objectsToTransfer.add(object);
                }
            }
        }
        
        return ormObjectAdded;
    }
}
