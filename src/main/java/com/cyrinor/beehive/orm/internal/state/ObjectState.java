package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.internal.common.ORMObjectListenerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute and relation states of one object plus status flags; transactional states hold them
 * strongly, shared states follow each description's reference type.
 */
public class ObjectState
{
    /**
     * Flags are distinct powers of two, e.g. NEW | DATABASE_INSERT = 33; OBJECT_CLEAN is 0, so
     * isStatus(OBJECT_CLEAN) is always false.
     */
    public static final int OBJECT_CLEAN               =   0;

    public static final int OBJECT_NEW                 =   1;
    public static final int OBJECT_CHANGED             =   2;
    public static final int OBJECT_DELETED             =   4;

    // Flags set on transactional clones:
    public static final int OBJECT_TRANSACTIONAL       =   8;
    public static final int OBJECT_INVALID             =  16;

    // These flags denote pending database operations.
    public static final int DATABASE_INSERT            =  32;
    public static final int DATABASE_UPDATE            =  64;
    public static final int DATABASE_DELETE            = 128;
    public static final int DATABASE_LOCKED            = 256;
    public static final int OBJECT_MARKED_FOR_DELETION = 512;

    // The class descriptor represented by this state.
    private final ClassDescription cd;

    private int status;

    private final Map<Integer, AttributeReference> attributeRefs;

    private final Map<Integer, RelationReference> relationRefs;

    // The previous object state in the chain of states.
    private ObjectState previousState;

    // The object state frozen at the beginning of the transaction.
    private ObjectState initialState;

    // The object that is in question here
    private ORMObject ormObjectRef = null;

    /**
     * Creates a new object state.
     */
    public ObjectState(ClassDescription cd)
    {
        this.cd = cd;
        // Capacity equals the description count with load factor 1.0, so that many entries fit
        // without rehashing.
        attributeRefs = new HashMap<Integer, AttributeReference>(cd.getAttributeDescriptions().size(), 1.0f);
        relationRefs  = new HashMap<Integer, RelationReference>(cd.getRelationDescriptions().size(), 1.0f);
        status = ObjectState.OBJECT_CLEAN;
    }
    public ObjectState(ClassDescription cd, ORMObject objectRef)
    {
      this(cd);
      this.ormObjectRef = objectRef;
    }

    public ObjectState getPreviousState()
    {
        return previousState;
    }

    /**
     * Also takes over the predecessor's frozen initial state, so every state in the chain reports
     * the same one; previousState must not be null.
     */
    public void setPreviousState(ObjectState previousState)
    {
        this.previousState = previousState;
        this.initialState = previousState.initialState;
    }

    public ClassDescription getClassDescription()
    {
        return cd;
    }

    public AttributeState getAttributeState(AttributeDescription ad)
    {
        /*
         * The lock prevents resetting references of weak and soft states
         * after a possible purge.
         */
        AttributeState state = null;
        // Lookup and removal of a dead entry happen under one lock so a concurrent put is not
        // removed by mistake.
        synchronized(attributeRefs)
        {
          AttributeReference ref = attributeRefs.get(ad.getAttributeID());
          if(ref != null)
          {
            state = ref.getAttributeState();
            // remove references whose state has been purged
            if(state == null)
            {
              // A collected soft or weak referent leaves a dead entry; dropping it makes the
              // attribute look not loaded.
              attributeRefs.remove(ad.getAttributeID());
            }
          }
        }
        return state;
    }

    public void setAttributeState(AttributeDescription ad, AttributeState as)
    {
        AttributeReference ref = null;
        // Transactional states always hold strong references so values cannot vanish during the
        // transaction.
        if (this.isStatus(OBJECT_TRANSACTIONAL) || ad.isReferenceType(ReferenceType.STRONG))
        {
          if (as != null)
          {
              // must be strong; a null state removes the attribute from the map
              ref = as; 
          }
          else
          {
            synchronized(attributeRefs)
            {
              attributeRefs.remove(ad.getAttributeID());
            }
          }
        }
        else if (ad.isReferenceType(ReferenceType.SOFT))
        {
            // A null state here still stores a reference that yields null; the next
            // getAttributeState removes it.
            ref = new SoftAttributeReference(as);
        }
        else if (ad.isReferenceType(ReferenceType.WEAK))
        {
            ref = new WeakAttributeReference(as);
        }

        // With no matching reference type nothing is stored and any old entry stays.
        if(ref != null)
        {
          synchronized(attributeRefs)
          {
            attributeRefs.put(ad.getAttributeID(), ref);
          }
        }
    }

    public RelationState getRelationState(RelationDescription rd)
    {
        RelationState state = null;
        // avoid concurrent relation state purge
        synchronized(relationRefs)
        {
          RelationReference ref = relationRefs.get(rd.getRelationID());
          if (ref != null)
          {
            // for soft, and weak references, state may be purged in the meantime ...
            state = ref.getRelationState();
            // ... remove the dead reference
            if(state == null)
            {
              relationRefs.remove(rd.getRelationID());
            }
          }
        }
        return state;
    }

    public void setRelationState(RelationDescription rd, RelationState rs)
    {
        RelationReference ref = null;
        // Same reference rules as setAttributeState.
        if (this.isStatus(OBJECT_TRANSACTIONAL) || rd.isReferenceType(ReferenceType.STRONG))
        {
            if(rs != null)
            {
              ref = rs;
            }
            else
            {
              // avoid concurrent relation state purge
              synchronized(relationRefs)
              {
                relationRefs.remove(rd.getRelationID());
              }
            }
        }
        else if (rd.isReferenceType(ReferenceType.SOFT))
        {
            ref = new SoftRelationReference(rs);
        }
        else if (rd.isReferenceType(ReferenceType.WEAK))
        {
            ref = new WeakRelationReference(rs);
        }

        if(ref != null)
        {
          // avoid concurrent relation state purge
          synchronized(relationRefs)
          {
            relationRefs.put(rd.getRelationID(), ref);
          }
        }
    }

    public boolean isStatus(int status)
    {
        return (this.status & status) != 0;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatusFlags(int status)
    {
        this.status |= status;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Returns a new object state referencing shared attribute and relation state
     * clones.
     */
    public ObjectState createSharedClone()
    {
        // The clone has no status flags and no object, so its states are held by their declared
        // reference types; values are shared and dead references skipped.
        ObjectState clone = new ObjectState(cd);
        synchronized(attributeRefs)
        {
            for (AttributeReference ref : attributeRefs.values())
            {
                AttributeState state = ref.getAttributeState();
                if (state != null)
                {
                    AttributeState attClone = state.createSharedClone();
                    if (attClone != null)
                    {
                        clone.setAttributeState(attClone.getAttributeDescription(), attClone);
                    }
                }
            }
        }
        synchronized(relationRefs)
        {
            for (RelationReference ref : relationRefs.values())
            {
                RelationState state = ref.getRelationState();
                if (state != null)
                {
                    RelationState relClone = state.createSharedClone();
                    if (relClone != null)
                    {
                        clone.setRelationState(relClone.getRelationDescription(), relClone);
                    }
                }
            }
        }
        return clone;
    }

    /**
     * Returns a new transactional object state based on this object state. The new state
     * is associated with the given object. Attribute and relation states are cloned.
     * Lazy attributes that are not loaded so far are loaded if an initial state is needed.
     */
    public ObjectState createTransactionalClone(ORMObjectFactory factory, StateManagerInternal stateMgr, ORMObject transactionObject)
    {
        // Clone all non-lazy attribute states in order to get the right values.
        ObjectState clone = this.createAttributesClone(transactionObject);
        
        // create an initial state on demand only
        if(ORMObjectListenerHelper.isOldStateNeeded(factory)) 
        {
          // Fetch all lazy attributes in order to get the right initial state.
          clone.fetchLazyAttributes(stateMgr, this.cd);
    
          // Calculate the initial state.
          clone.initialState = clone.createAttributesClone(transactionObject);
        }
        // Clone all relation states in order to get the right values.
        synchronized(relationRefs)
        {
            // The initial state, if built above, holds attributes only, including lazy ones
            // fetched into the clone; relations go into the clone alone.
            for (RelationReference ref : relationRefs.values())
            {
                RelationState state = ref.getRelationState();
                if (state != null)
                {
                    RelationState relClone = state.createTransactionalClone();
                    if (relClone != null)
                    {
                        clone.setRelationState(relClone.getRelationDescription(), relClone);
                    }
                }
            }
        }
        return clone;
    }

    /**
     * Freezes the initial object state of this object state.
     */
    public void freezeInitialState(ORMObjectFactory factory, ORMObject transactionObject)
    {
      // create an initial state on demand only
      if(ORMObjectListenerHelper.isOldStateNeeded(factory)) 
      {
        // Built only when listeners need old values; otherwise the existing initial state is kept.
        this.initialState = this.createAttributesClone(transactionObject);
      }
    }

    /**
     * Returns the object state frozen at the beginning of this transaction.
     */
    public ObjectState getInitialState()
    {
        // Null unless an old state was needed at clone or freeze time, or was inherited through
        // setPreviousState.
        return this.initialState;
    }

    private ObjectState createAttributesClone(ORMObject ormObject)
    {
        ObjectState clone = new ObjectState(this.cd, ormObject);
        // Set before attributes are added so they are stored as strong references whatever their
        // declared type.
        clone.setStatusFlags(OBJECT_TRANSACTIONAL);
        // The invalid flag carries over so fetchLazyAttributes skips loading for the clone.
        if (isStatus(OBJECT_INVALID))
        {
            clone.setStatusFlags(OBJECT_INVALID);
        }
        synchronized(attributeRefs)
        {
            for (AttributeReference ref : attributeRefs.values())
            {
                AttributeState state = ref.getAttributeState();
                if (state != null)
                {
                    AttributeState attClone = state.createTransactionalClone();
                    if (attClone != null)
                    {
                        clone.setAttributeState(attClone.getAttributeDescription(), attClone);
                    }
                }
            }
        }
        return clone;
    }

    private void fetchLazyAttributes(StateManagerInternal stateMgr, ClassDescription currentClass)
    {
        // An invalid object is not queried for lazy values.
        if (isStatus(OBJECT_INVALID))
        {
            return;
        }
        List<AttributeDescription> ads = currentClass.getAttributeDescriptions();
        for (AttributeDescription ad : ads)
        {
            // Only lazy attributes not yet present are loaded, one query each; a null result
            // leaves the attribute absent.
            if (ad.isLazy() && (getAttributeState(ad) == null))
            {
                AttributeState as = stateMgr.findAttributeState(this, ad);
                if (as != null)
                {
                    setAttributeState(ad, as);
                }
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(super.toString());
        buf.append("[");
        boolean first = true;
        ClassDescription cd = getClassDescription();
        // Walks up the superclass chain; timestamps and absent states are left out.
        do
        {
            List<AttributeDescription> ads = cd.getAttributeDescriptions();
            for (int i = 0; i < ads.size() ; i++)
            {
                AttributeDescription ad = ads.get(i);
                // May drop dead references as a side effect.
                AttributeState as = getAttributeState(ad);
                if ((as != null) && !ad.isTimestamp())
                {
                    if (!first)
                    {
                        buf.append(", ");
                    }
                    first = false;
                    buf.append(ad.getAttributeName());
                    buf.append("=");
                    buf.append(as.getValue());
                }
            }
            cd = cd.getSuperclassDescription();
        }
        while (cd != null);
        buf.append("]");
        return buf.toString();
    }
}
