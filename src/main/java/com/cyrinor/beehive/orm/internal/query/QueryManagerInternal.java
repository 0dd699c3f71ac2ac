package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.query.QueryManager;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.util.List;

/**
 * Interface for managing a single (internal) QueryManager.
 */
public interface QueryManagerInternal extends QueryManager {

	/**
	 * Executes an SQL INSERT statement to save an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to insert data. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeInsertQuery(ObjectState instanceState);

	/**
	 * Executes an SQL UPDATE statement to save an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to update data in. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeUpdateQuery(ObjectState instanceState);

	/**
	 * Executes an SQL DELETE statement to delete an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to delete data in. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeDeleteQuery(ObjectState instanceState);

	/**
	 * Executes an SQL SELECT statement to find a single ORM object with the
	 * specified primary key. Upon successful completion, a query result is returned.
	 *
	 * @param key the primary key of the ORM object.
	 * @param cd the class description of the object.
	 * @param lockMode the lock mode for the query.
	 * @param timeout the timeout for the lock
	 * @param includeAllLazyAttributes includes all lazy attributes in this query if <code>true</code>
	 * @return QueryResult the result of the query.
	 */
	public QueryResult executeFindByPrimaryKeyQuery(ORMObjectKey key, ClassDescription cd, LockMode lockMode, long timeout, boolean includeAllLazyAttributes);

	/**
	 * Executes an SQL SELECT statement to find a single ORM object with the
	 * specified alternate key. Upon successful completion, a query result is returned.
	 *
	 * @param key the alternate key of the ORM object.
	 * @param cd the class description of the object.
	 * @param lockMode the lock mode for the query.
	 * @param timeout the timeout for the lock
	 * @return QueryResult the result of the query.
	 */
	public QueryResult executeFindByAlternateKeyQuery(ORMObjectAlternateKey key, ClassDescription cd, LockMode lockMode, long timeout);

	/**
	 * Executes an SQL SELECT statement to find the related ORM object for the specified relation
     * on the current object (to-1 relation). 
	 * Upon successful completion, a query result is returned.
	 *
	 * @param instanceState the object state of the current object.
	 * @param rd the relation description of the relation to follow.
	 * @return QueryResult the result of the query.
	 */
	public QueryResult executeFindRelatedObjectQuery(ObjectState instanceState, RelationDescription rd);

    /**
     * Executes an SQL SELECT statement to find the related ORM objects for the specified relation
     * on the current object (to-n relation).
     * Upon successful completion, the result is returned as a list of QueryResult instances.
     *
     * @param instanceState the object state of the current object.
     * @param rd the relation description of the relation to follow.
     * @return List&lt;QueryResult&gt; the result of the query.
     */
    public List<QueryResult> executeFindRelatedObjectsQuery(ObjectState instanceState, RelationDescription rd);

	/**
     * Executes an SQL SELECT statement to find the specified attribute of
     * this ORM object. If no record exists for the object, null is
     * returned.
     * Upon successful completion of the query, a query result is returned. Otherwise,
     * an ORM exception is triggered.
     * 
     * @param instanceState the object state of the current object.
     * @param ad the attribute description of the attribute to be found.
     * @return QueryResult the result of the query.
     */
	public QueryResult executeFindAttributeQuery(ObjectState instanceState, AttributeDescription ad);

	/**
	 * Executes an SQL SELECT statement to find ORM objects with the
	 * specified key or alternate key. Upon successful completion, the result is returned as
	 * a list of QueryResult instances.
	 * 
	 * @param arg the primary key or alternate key of the ORM object
	 * @param ad the attribute description of the key attribute.
     * @param cd the class description of objects of the query result.
	 * @return List&lt;QueryResult&gt; the result of the query.
	 */
	public List<QueryResult> executeFindByAttributeQuery(Object arg, AttributeDescription ad, ClassDescription cd);

	/**
	 * Executes an SQL SELECT statement to find the instances of an ORM object
	 * for the specified class description. Upon successful completion, the result is returned as
	 * a list of QueryResult instances.
	 * 
	 * @param cd the class description object.
	 * @return List&lt;QueryResult&gt; the result of the query.
	 */
	public List<QueryResult> executeFindAllInstancesQuery(ClassDescription cd);

	/**
     * Executes an SQL SELECT statement to find the instances of an ORM object
     * for the specified class description restricted by the given condition. 
     * Upon successful completion, the result is returned as a list of QueryResult instances.
     * 
     * @param condition the SQL WHERE clause condition
     * @param args the arguments for the WHERE clause condition
     * @param cd the class description object.
     * @return List&lt;QueryResult&gt; the result of the query.
     */
    public List<QueryResult> executeFindBySQLWhereQuery(String condition, Object[] args, ClassDescription cd);

    /**
     * Executes an SQL SELECT statement to find the instances of an ORM object
     * for the specified class description joined with the given from clause 
     * and restricted by the given condition. 
     * Upon successful completion, the result is returned as a list of QueryResult instances.
     * 
     * @param from the SQL FROM clause condition
     * @param condition the SQL WHERE clause condition
     * @param args the arguments for the WHERE clause condition
     * @param cd the class description object.
     * @return List&lt;QueryResult&gt; the result of the query.
     */
    public List<QueryResult> executeFindBySQLJoinQuery(String from, String condition, Object[] args, ClassDescription cd);
	

}
