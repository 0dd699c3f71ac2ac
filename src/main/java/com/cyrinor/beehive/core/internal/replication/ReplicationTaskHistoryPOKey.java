package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * Primary key class for the object class ReplicationTaskHistoryPO.
 */
public class ReplicationTaskHistoryPOKey extends PersistentObjectPOKey
{
   /**
    * Fixed at 1 so serialized keys stay compatible while the class layout is unchanged.
    */
   private static final long serialVersionUID = 1L;

   // --------------------------------------------------------------------------
   // Constructors

   /**
    * Default constructor
    */
   public ReplicationTaskHistoryPOKey()
   {
   }

   /**
     * Constructor
     * 
     * @param UUID
     *           the unique identifier of the ReplicationTaskHistory.
     */
   public ReplicationTaskHistoryPOKey(final String UUID)
    {
        // The UUID is handed to the superclass as the whole primary key.
        super(UUID);
    }
}
