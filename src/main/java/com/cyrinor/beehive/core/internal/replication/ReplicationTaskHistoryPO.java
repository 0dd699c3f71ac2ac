package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskHistory;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent object class ReplicationTaskHistoryPO provides access
 * to the table replicationtaskhistory.
 */
public class ReplicationTaskHistoryPO extends PersistentObjectPO implements ReplicationTaskHistory
{
   /**
    * AttributeDescription for replicationTaskID attribute
    */
   public static AttributeDescription replicationTaskIDAttribute = null;
   /**
    * AttributeDescription for newState attribute
    */
   public static AttributeDescription newStateAttribute = null;
   /**
    * AttributeDescription for changedByID attribute
    */
   public static AttributeDescription changedByIDAttribute = null;
   /**
    * AttributeDescription for comment attribute
    */
   public static AttributeDescription commentAttribute = null;

   /**
    * RelationDescription for replicationTaskPO relation
    */
   public static RelationDescription replicationTaskPORelation = null;

   /**
    * PersistentObject factory constructor
    * @param poFactory - the factory that creates the object
    * @param oid - the oid of the object
    */
   public ReplicationTaskHistoryPO (ORMObjectFactory poFactory, ReplicationTaskHistoryPOKey oid)
   {
      super(poFactory, oid);
   }

   //--------------------------------------------------------------------------
   // Default methods
   //--------------------------------------------------------------------------

   /**
    * Get the factory name associated with this object
    * @return String representing the factory's name
    */
   @Override
   public String getFactoryName()
   {
      // Matches ReplicationTaskHistoryPOFactory.FACTORY_NAME, because both are the fully qualified
      // name of this class.
      return this.getClass().getName();
   }

   /**
    * This method is used to restore all attribute values that may have
    * been modified in an enclosing transaction.
    */
   @Override
   public void load()
   {
      // Delegates to refresh(), so attribute values are read again rather than kept from the
      // enclosing transaction.
      refresh();
   }

   /**
    * Method performs tasks that are required by each changed object.
    */
   @Override
   public void onChange()
   {
      super.onChange();
   }

   /**
    * Returns the value of the replicationTaskID attribute.
    * @return String containing the value of the replicationTaskID attribute
    */
   public String getReplicationTaskID()
   {
      // An unset replicationTaskID comes back as an empty string, never null. Callers cannot tell
      // unset from empty here.
      String replicationTaskID = (String)getAttributeValue(replicationTaskIDAttribute);
      return (replicationTaskID != null ? replicationTaskID : "");
   }

   /**
    * Returns the value of the newState attribute.
    * @return String containing the value of the newState attribute
    */
   @Override
   public String getNewState()
   {
      // An unset newState also comes back as "", never null.
      String newState = (String)getAttributeValue(newStateAttribute);
      return (newState != null ? newState : "");
   }

   /**
    * Returns the value of the changedBy attribute.
    * @return User containing the value of the changedBy attribute
    */
   @Override
   public User getChangedBy()
   {
      // The attribute holds only the user ID, not a user object.
      String changedBy = (String)getAttributeValue(changedByIDAttribute);
      // A missing, empty or whitespace-only ID such as "  " gives null instead of a User.
      if (changedBy == null || changedBy.trim().isEmpty())
      {
         return null;
      }
      // A new User is built from the stored ID on every call. No lookup is done, so the ID is not
      // checked.
      return new User(changedBy);
   }

   /**
    * Sets the value of the changedBy attribute.
    * @param aValue the value to be set
    */
   public void setChangedBy(User aValue)
   {
      // aValue must not be null, because its ID is read before storing. onChange() runs only when
      // setAttributeValue reports a change.
      if (setAttributeValue(changedByIDAttribute, aValue.getID()))
      {
         onChange();
      }
   }

   /**
    * Returns indicator <b>true</b> if the value of the changedByID
    * attribute is currently NULL.
    */
   public boolean getChangedByNull()
   {
      return (getAttributeValue(changedByIDAttribute) == null);
   }

   /**
    * Sets indicator if the value of the changedByID attribute is currently NULL.
    * @param aFlag indicator value to be set
    */
   public void setChangedByNull(boolean aFlag)
   {
      if (aFlag && setAttributeValue(changedByIDAttribute, null))
      {
         onChange();
      }
   }

   /**
    * Returns the value of the comment attribute.
    * @return String containing the value of the comment attribute
    */
   @Override
   public String getComment()
   {
      // An unset comment comes back as "", so use getCommentNull() to tell unset from empty.
      String comment = (String)getAttributeValue(commentAttribute);
      return (comment != null ? comment : "");
   }

   /**
    * Sets the value of the comment attribute.
    * @param aValue the value to be set
    */
   @Override
   public void setComment(String aValue)
   {
      if (setAttributeValue(commentAttribute, aValue))
      {
         onChange();
      }
   }

   /**
    * Returns indicator <b>true</b> if the value of the comment
    * attribute is currently NULL.
    */
   public boolean getCommentNull()
   {
      return (getAttributeValue(commentAttribute) == null);
   }

   /**
    * Sets indicator if the value of the comment attribute is currently NULL.
    * @param aFlag indicator value to be set
    */
   public void setCommentNull(boolean aFlag)
   {
      if (aFlag && setAttributeValue(commentAttribute, null))
      {
         onChange();
      }
   }

   /**
    * Returns the related persistent object of the replicationTaskPO relation.
    * @return ReplicationTaskPO related replicationTaskPO object
    */
   public ReplicationTaskPO getReplicationTaskPO()
   {
      // The cast assumes the relation only ever holds ReplicationTaskPO objects.
      return (ReplicationTaskPO) getRelatedObject(replicationTaskPORelation);
   }

   /**
    * Sets the related persistent object of the replicationTaskPO relation.
    * @param relatedObject object to be related
    */
   public void setReplicationTaskPO(ReplicationTaskPO relatedObject) {
      setRelatedObject(replicationTaskPORelation, relatedObject);
   }

   /**
    * Returns the related persistent object of the replicationTaskPO relation.
    * @return ReplicationTask related replicationTaskPO object
    */
   @Override
   public ReplicationTask getReplicationTask()
   {
      // Returns the same object as getReplicationTaskPO(), typed as the interface.
      return getReplicationTaskPO();
   }

   /**
    * Sets the related persistent object of the replicationTaskPO relation.
    * @param relatedObject object to be related
    */
   public void setReplicationTask(ReplicationTask relatedObject)
   {
      // Throws ClassCastException for any ReplicationTask that is not a ReplicationTaskPO.
      setReplicationTaskPO((ReplicationTaskPO)relatedObject);
   }
}
