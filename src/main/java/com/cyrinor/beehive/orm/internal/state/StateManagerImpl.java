package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.beehive.orm.internal.mapping.AttributeMappingImpl;
import com.cyrinor.beehive.orm.internal.query.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * The state manager connects object states with the database back end.
 * It is completely stateless.
 */
public class StateManagerImpl
extends ManagerImpl
implements StateManagerInternal
{
  /**
   * Inserts an object state (attribute and relation states) into the database.
   */
  public void insertObjectState(ObjectState state)
  {
    // go into sql based process
    ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeInsertQuery(state);
  }

  /**
   * Updates an object state (attribute and relation states) of the database.
   */
  public void updateObjectState(ObjectState state)
  {
    // go into sql based process
    ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeUpdateQuery(state);
  }

  /**
   * Deletes an object state (attribute and relation states) on the database.
   */
  public void deleteObjectState(ObjectState state)
  {
    // go into sql based process
    ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeDeleteQuery(state);
  }

  /**
   * Finds the object state for the object represented by its primary key.
   */
  public ObjectState findObjectState(
      ORMObjectKey key,
      ClassDescription cd,
      boolean transactional,
      LockMode lockMode,
      long timeout,
      boolean includeAllLazyAttributes)
  {
    // go into sql based process
    QueryResult queryResult = ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindByPrimaryKeyQuery(key, cd, lockMode, timeout, includeAllLazyAttributes);
    // No row found gives null, not an exception.
    if(queryResult == null)
    {
      return null;
    }
    ObjectState state = this.createObjectStateFromQueryResult(queryResult, transactional, includeAllLazyAttributes);
    // Closed only after the state is built, since the values are read from its result set.
    queryResult.close();
    // Only pessimistic finds mark the state as locked in the database.
    if(lockMode == LockMode.PESSIMISTIC)
    {
      // set the database locked status
      state.setStatusFlags(ObjectState.DATABASE_LOCKED);
    }
    return state;
  }

  /**
   * Finds the attribute state for the object state and attribute description.
   */
  public AttributeState findAttributeState(
      ObjectState objectState,
      AttributeDescription ad)
  {
    // go into sql based process
    QueryResult queryResult = ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindAttributeQuery(objectState, ad);
    if(queryResult == null)
    {
        return null;
    }
    AttributeState state = this.createAttributeStateFromQueryResult(queryResult, ad);
    queryResult.close();
    return state;
  }

  /**
   * Finds all related objects for the given object state
   * by relation description.
   */
  public ToManyRelationState findRelatedObjects(
      ObjectState objectState,
      RelationDescription rd)
  {
    // Starts empty, so with no query results the relation is an empty complete set.
    ToManyRelationState state = new ToManyCompleteRelationState(rd);
    // go into sql based process
    List<QueryResult> queryResults = ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindRelatedObjectsQuery(objectState, rd);
    for(int i = 0; i < queryResults.size(); i++)
    {
      QueryResult queryResult = queryResults.get(i);
      // The row is read before next(), so each result must already be positioned on its first row.
      do
      {
        // get the related object
        ORMObject object = ((ORMEngineImpl)getEngine()).getPersistenceManagerInternal().getObjectByQueryResult(queryResult);
        // Rows that yield no object are skipped.
        if(object != null)
        {
          // add the object to the relation state
          state.addToRelatedObjects(object);
        }
      }
      while(queryResult.next());
      queryResult.close();
    }
    return state;
  }

  /**
   * Finds a related object for the given object state
   * by relation description.
   */
  public ToOneRelationState findRelatedObject(
      ObjectState objectState,
      RelationDescription rd)
  {
    ToOneRelationState state = new ToOneRelationState(rd);
    // The foreign key is tried first and the query runs only if it yields nothing; a miss in both
    // leaves the state holding null.
    ORMObject object = ((ORMEngineImpl)getEngine()).getPersistenceManagerInternal().getObjectByForeignKey(objectState, rd);
    if(object == null)
    {
      // go into sql based process
      QueryResult queryResult = ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindRelatedObjectQuery(objectState, rd);
      if(queryResult != null)
      {
        // get the related object
        object = ((ORMEngineImpl)getEngine()).getPersistenceManagerInternal().getObjectByQueryResult(queryResult);
        queryResult.close();
      }
    }
    state.setObject(object);
    return state;
  }

  /**
   * Creates a filtered object state out of a database fetched query result
   */
  public ObjectState createObjectStateFromQueryResult(
      QueryResult queryResult,
      boolean transactional,
      boolean includeAllLazyAttributes)
  {
    try
    {
      ResultSet resultSet = queryResult.getResultSet();
      // get the class mapping and relevant data
      ClassMapping cm = queryResult.getClassMapping();
      ClassDescription cd = cm.getClassDescription();
      // only build the class attributes
      ObjectState objectState = new ObjectState(cd);
      if(transactional)
      {
        // Set before attributes are added so they are stored as strong references.
        objectState.setStatusFlags(ObjectState.OBJECT_TRANSACTIONAL);
      }
      // Columns are read in mapping order, advancing only for selected attributes, so the query
      // must select the same columns in the same order; e.g. mappings a, lazy b, c without lazy
      // fetch read a from column 1 and c from column 2.
      int j = 1; // parameter index iterator
      List<AttributeMapping> attributeMappings = cm.getAttributeMappings();
      for(int i = 0; i < attributeMappings.size(); i++)
      {
        // get the attribute mapping and relevant data
        AttributeMappingImpl am = (AttributeMappingImpl)attributeMappings.get(i);
        AttributeDescription ad = am.getAttributeDescription();
        // check for lazy fetch attribute or full fetched attribute
        if(includeAllLazyAttributes || !ad.isLazy() || isLazyLoadingSuppressed())
        {
          // create the attribute state
          AttributeState attState = new AttributeState(ad);
          // get the attribute value from result set column
          Object value = ad.getAttributeHandler().getAttributeValue(resultSet, j++);
          attState.setValue(value);
          // assign the attribute state to the object state
          objectState.setAttributeState(ad, attState);
        }
      }
      return objectState;
    }
    catch (SQLException se)
    {
      // SQL errors are rethrown as unchecked ORMException.
      throw new ORMException(se);
    }
  }

  /**
   * Creates a filtered attribute state out of a database fetched query result
   */
  public AttributeState createAttributeStateFromQueryResult(
      QueryResult queryResult,
      AttributeDescription ad)
  {
    try
    {
      // The single-attribute query delivers its value in column 1.
      ResultSet resultSet = queryResult.getResultSet();
      // create the attribute state
      AttributeState attState = new AttributeState(ad);
      // get the "result value" from result set column
      Object value = ad.getAttributeHandler().getAttributeValue(resultSet, 1);
      attState.setValue(value);
      return attState;
    }
    catch (SQLException se)
    {
      throw new ORMException(se);
    }
  }

  private boolean isLazyLoadingSuppressed()
    throws SQLException
  {
    // The current connection must be a JDBCConnection, otherwise the cast throws
    // ClassCastException.
    return ((JDBCConnection)getEngine().getJDBCManager().getCurrentConnection()).isLazyLoadingSuppressed();
  }
}
