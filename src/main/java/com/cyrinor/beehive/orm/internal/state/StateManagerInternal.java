package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.query.QueryResult;

/**
 * The state manager connects object states with the database back end.
 */
public interface StateManagerInternal
extends Manager
{
  /**
   * Inserts an object state (attribute and relation states) into the database.
   */
  public void insertObjectState(ObjectState state);

  /**
   * Updates an object state (attribute and relation states) of the database.
   */
  public void updateObjectState(ObjectState state);

  /**
   * Deletes an object state (attribute and relation states) on the database.
   */
  public void deleteObjectState(ObjectState state);

  /**
   * Finds the object state for the object represented by
   * the primary key object.
   */
  public ObjectState findObjectState(
      ORMObjectKey key,
      ClassDescription cd,
      boolean transactional,
      LockMode lockMode,
      long timeout,
      boolean includeAllLazyAttributes);

  /**
   * Finds the attribute state for the attribute described by
   * the given attribute description.
   */
  public AttributeState findAttributeState(
      ObjectState objectState,
      AttributeDescription ad);

  /**
   * Finds all related objects for the given object state
   * by relation description.
   */
  public ToManyRelationState findRelatedObjects(
      ObjectState objectState,
      RelationDescription rd);

  /**
   * Finds a related object for the given object state
   * by relation description.
   */
  public ToOneRelationState findRelatedObject(
      ObjectState objectState,
      RelationDescription rd);

  /**
   * Creates a filtered object state out of a database fetched query result
   */
  public ObjectState createObjectStateFromQueryResult(
      QueryResult queryResult,
      boolean transactional,
      boolean includeAllLazyAttributes);

  /**
   * Creates a filtered attribute state out of a database fetched query result
   */
  public AttributeState createAttributeStateFromQueryResult(
      QueryResult queryResult,
      AttributeDescription ad);
}
