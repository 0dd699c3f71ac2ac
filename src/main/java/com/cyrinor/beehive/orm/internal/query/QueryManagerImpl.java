package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.jdbc.DMLOperation;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.beehive.orm.internal.monitoring.ClassMonitorImpl;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the QueryManagerInternal.
 */
public class QueryManagerImpl extends ManagerImpl implements QueryManagerInternal {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
	/**
	 * Public constructor.
	 */
	public QueryManagerImpl() {
		super();
	}
	
	/**
	 * Executes an SQL INSERT statement to save an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to insert data. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeInsertQuery(ObjectState instanceState) {
        executeDMLStatement(instanceState, DMLOperation.INSERT);
	}

	/**
	 * Executes an SQL UPDATE statement to save an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to update data in. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeUpdateQuery(ObjectState instanceState) {
		executeDMLStatement(instanceState, DMLOperation.UPDATE);
	}

	/**
	 * Executes an SQL DELETE statement to delete an ORM object in a
	 * table. The ORM object specifies the type of ORM object and thus the table 
	 * to delete data in. The object is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 */
	public void executeDeleteQuery(ObjectState instanceState) { 
		executeDMLStatement(instanceState, DMLOperation.DELETE);
	}

	/**
	 * Executes an SQL DML statement on an ORM object. The ORM object specifies the type 
	 * of ORM object and thus the table for the operation.
	 * The object state is represented by an ObjectState.
	 *
	 * @param instanceState ObjectState used for operation on ORM object.
	 * @param operation the DML operation.
	 */
	private void executeDMLStatement(ObjectState instanceState, DMLOperation operation) {
        // ps is declared outside the try so the finally block can close whatever statement was
        // obtained, including when an exception is thrown.
        PreparedStatement ps = null;
        ClassDescription cd = instanceState.getClassDescription();
        ClassMapping classMapping = getEngine().getMappingManager().getClassMapping(cd);
        // The transaction is read once before the try so the finally block can check batch mode
        // even when statement creation fails.
        Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
        try {
            // No execute call follows in this method. It only obtains the statement for the
            // operation and, outside batch mode, closes it.
            switch (operation) {
                case INSERT:
                    ps = getEngine().getSQLManager().createInsertStatement(instanceState, classMapping);
                    break;
                case UPDATE:
                    ps = getEngine().getSQLManager().createUpdateStatement(instanceState, classMapping);
                    break;
                case DELETE:
                    ps = getEngine().getSQLManager().createDeleteStatement(instanceState, classMapping);
                    break;
                default:
                    // This throw is inside the try, so the ORMException catch below also marks the
                    // transaction rollback-only for an unsupported operation.
                    throw new ORMException("Unknown DML operation with name: " + operation.name());
            }
        } catch (ORMException ex) {
            // Any failure while building the statement marks the transaction rollback-only before
            // the exception leaves, so the transaction cannot commit partial work.
            getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
            throw ex;
        } catch (SQLException se) {
            getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
    		// SQLException is wrapped so callers only deal with ORMException. The rollback-only
    		// mark is set first, as in the catch above.
    		throw new ORMException(se);
        } finally {
            // do not close statement if JDBC batch processing is enabled
            if ((ps != null) && !txn.isBatchProcessingEnabled()) {
                try {
                    // Outside batch mode the statement is closed here after success or failure. A
                    // failed close is only logged, so it cannot hide the original exception or a
                    // successful result.
                    ps.close();
                } catch (SQLException ex) {
            	    logger.error("Error closing statement", ex);
                }
            }
        }
	}
	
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
	public QueryResult executeFindByPrimaryKeyQuery(ORMObjectKey key, ClassDescription cd, LockMode lockMode, long timeout, boolean includeAllLazyAttributes) {
	    try {
            MonitoringManager mm = getEngine().getMonitoringManager();
            // A class description can have several class mappings. They are queried in list order
            // and the first mapping that returns a row wins, so list order decides which mapping
            // the object is read through.
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            QueryResult queryResult = null;
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                // Hit and miss counts are kept per queried mapping's class description, so one
                // lookup can record several misses before a hit.
                ClassMonitorImpl monitor = (ClassMonitorImpl)mm.getClassMonitor(cm.getClassDescription());
                PreparedStatement ps = ((ORMEngineImpl)getEngine()).getSQLManager().createFindByPrimaryKeyStatement(key, cm, lockMode, timeout, includeAllLazyAttributes);
            	// On a hit, ps and resultSet stay open. They belong to the returned QueryResult,
            	// whose close() releases both, and its cursor already stands on the first row.
            	ResultSet resultSet = ps.executeQuery();
            	if (resultSet.next() == true) {
            		monitor.incDatabaseHitCount();
            		queryResult = new QueryResult(resultSet, cm);
            		break;
            	} else {
            		// On a miss this mapping's statement and result set are closed at once,
            		// because no QueryResult will own them.
            		monitor.incDatabaseMissCount();
            		ps.close();
            		resultSet.close();
            	}
            }
        	
	        // Null when no mapping returned a row, and also when cd has no mappings at all.
	        return queryResult;
    	} catch (SQLException se) {
    		// The message names the table of cd and the key, not the table of the mapping that
    		// failed.
    		throw new ORMException("Failed to query 'FROM " + cd.getTableName() + 
    				"' by primary key '" + key + "'.", se);
    	}
	}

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
	public QueryResult executeFindByAlternateKeyQuery(ORMObjectAlternateKey key, ClassDescription cd, LockMode lockMode, long timeout) {
	    try {
            MonitoringManager mm = getEngine().getMonitoringManager();
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            QueryResult queryResult = null;
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                ClassMonitorImpl monitor = (ClassMonitorImpl)mm.getClassMonitor(cm.getClassDescription());
                // Same first-hit search and hit/miss counting as the primary key lookup, but
                // without the lazy-attribute option.
                PreparedStatement ps = ((ORMEngineImpl)getEngine()).getSQLManager().createFindByAlternateKeyStatement(key, cm, lockMode, timeout);
    	        ResultSet resultSet = ps.executeQuery();
            	if (resultSet.next() == true) {
            		monitor.incDatabaseHitCount();
            		queryResult = new QueryResult(resultSet, cm);
            		break;
            	} else {
            		monitor.incDatabaseMissCount();
            		ps.close();
            		resultSet.close();
            	}
            }
        	
	        return queryResult;
    	} catch (SQLException se) {
    		throw new ORMException(se);
    	}
	}

	/**
	 * Executes an SQL SELECT statement to find the related ORM object for the specified relation
     * on the current object (to-1 relation). 
	 * Upon successful completion, a query result is returned.
	 *
	 * @param instanceState the object state of the current object.
	 * @param rd the relation description of the relation to follow.
	 * @return QueryResult the result of the query.
	 */
	public QueryResult executeFindRelatedObjectQuery(ObjectState instanceState, RelationDescription rd) {
        try {
            ClassDescription cd = instanceState.getClassDescription();
            ClassMapping sourceMapping = getEngine().getMappingManager().getClassMapping(cd);
            // Relation mappings are looked up by relation name on the source object's own mapping.
            List<RelationMapping> mappings = sourceMapping.getRelationMappings(rd.getRelationName());
            QueryResult queryResult = null;
            // A relation whose target class has no mapped (concrete) class has no mappings.
            for (int i = 0; mappings != null && i < mappings.size(); i++) {
                RelationMapping rm = mappings.get(i);
                PreparedStatement ps = getEngine().getSQLManager().createFindByForeignKeyStatement(instanceState, rm);
                // A null statement means this relation mapping is skipped. It counts neither as a
                // hit nor as a miss.
                if (ps != null) {
                    ResultSet resultSet = ps.executeQuery();
                    if (resultSet.next() == true) {
                        ClassMapping tm = rm.getTargetMapping();
                        // The result is bound to the target mapping because its rows belong to the
                        // related class, not to instanceState's class.
                        queryResult = new QueryResult(resultSet, tm);
                        break;
                    } else {
                        ps.close();
                        resultSet.close();
                    }
                }
            }

            return queryResult;
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}

    /**
     * Executes an SQL SELECT statement to find the related ORM objects for the specified relation
     * on the current object (to-n relation).
     * Upon successful completion, the result is returned as a list of QueryResult instances.
     *
     * @param instanceState the object state of the current object.
     * @param rd the relation description of the relation to follow.
     * @return List&lt;QueryResult&gt; the result of the query.
     */
    public List<QueryResult> executeFindRelatedObjectsQuery(ObjectState instanceState, RelationDescription rd) {
        try {
            ClassDescription cd = instanceState.getClassDescription();
            ClassMapping sourceMapping = getEngine().getMappingManager().getClassMapping(cd);
            List<RelationMapping> mappings = sourceMapping.getRelationMappings(rd.getRelationName());
            List<QueryResult> list = new ArrayList<QueryResult>();
            // Unlike the to-1 lookup, every relation mapping is queried and each one with rows
            // adds an entry. If nothing is found the list is empty, never null.
            for (int i = 0; mappings != null && i < mappings.size(); i++) {
                RelationMapping rm = mappings.get(i);
                PreparedStatement ps = getEngine().getSQLManager().createFindByForeignKeyStatement(instanceState, rm);
                if (ps != null) {
                    ResultSet resultSet = ps.executeQuery();
                    if (resultSet.next() == true) {
                        ClassMapping tm = rm.getTargetMapping();
                        list.add(new QueryResult(resultSet, tm));
                    } else {
                        ps.close();
                        resultSet.close();
                    }
                }
            }
            return list;
        } catch (SQLException se) {
            throw new ORMException(se);
        }
    }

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
	public QueryResult executeFindAttributeQuery(ObjectState instanceState, AttributeDescription ad) {
        try {
            ClassDescription cd = instanceState.getClassDescription();
            ClassMapping cm = getEngine().getMappingManager().getClassMapping(cd);
            // Only the object's own class mapping is used, with no search across several mappings.
            AttributeMapping am = cm.getAttributeMapping(ad.getAttributeName());
            QueryResult queryResult = null;
            PreparedStatement ps = getEngine().getSQLManager().createFindAttributeStatement(
                    instanceState, am);
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next() == true) {
                // The result carries the object's class mapping, not the attribute mapping, so it
                // is read like a row of that class.
                queryResult = new QueryResult(resultSet, cm);
            } else {
                ps.close();
                resultSet.close();
            }

            // Null when the object has no row.
            return queryResult;
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}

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
	public List<QueryResult> executeFindByAttributeQuery(Object arg, AttributeDescription ad, ClassDescription cd) {
        try {
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            List<QueryResult> queryResults = new ArrayList<QueryResult>();
            String attName = ad.getAttributeName();
            // Every mapping is queried. Each mapping with at least one row contributes one
            // QueryResult carrying its estimated size.
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                AttributeMapping am = cm.getAttributeMapping(attName);
                PreparedStatement ps = getEngine().getSQLManager().createFindByAttributeStatement(arg, am);
                ResultSet resultSet = ps.executeQuery();
                if (resultSet.next() == true) {
                    // getEstimatedSize reads the current row, so it is only valid here, after
                    // next() has returned true.
                    queryResults.add(new QueryResult(resultSet, cm, getEstimatedSize(resultSet)));
                } else {
                    ps.close();
                    resultSet.close();
                }
            }
            
            return queryResults;
        } catch (SQLException se) {
            // The message includes arg as given, for example "FROM T WHERE C =/IS 42".
            throw new ORMException("Failed to query 'FROM " + cd.getTableName() + " WHERE " + 
            ad.getColumnName() + " =/IS " + arg + "'.", se);
        }
	}

	/**
	 * Executes an SQL SELECT statement to find the instances of an ORM object
	 * for the specified class description. Upon successful completion, the result is returned as
	 * a list of QueryResult instances.
	 * 
	 * @param cd the class description object.
	 * @return List&lt;QueryResult&gt; the result of the query.
	 */
	public List<QueryResult> executeFindAllInstancesQuery(ClassDescription cd) {
        try {
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            List<QueryResult> queryResults = new ArrayList<QueryResult>();
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                PreparedStatement ps = getEngine().getSQLManager().createFindAllInstancesStatement(cm);
                ResultSet resultSet = ps.executeQuery();
                // As in the other list queries, mappings without rows are closed and left out of
                // the result list.
                if (resultSet.next()) {
                    queryResults.add(new QueryResult(resultSet, cm, getEstimatedSize(resultSet)));
                } else {
                    ps.close();
                    resultSet.close();
                }
            }
            
            return queryResults;
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}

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
    public List<QueryResult> executeFindBySQLWhereQuery(String condition, Object[] args, ClassDescription cd) {
        try {
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            List<QueryResult> queryResults = new ArrayList<QueryResult>();
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                // The same condition and args are applied to every mapping, so the condition must
                // be valid for each mapped table.
                PreparedStatement ps = getEngine().getSQLManager().createFindBySQLWhereStatement(condition, args, cm);
                ResultSet resultSet = ps.executeQuery();
                if (resultSet.next() == true) {
                    queryResults.add(new QueryResult(resultSet, cm, getEstimatedSize(resultSet)));
                } else {
                    ps.close();
                    resultSet.close();
                }
            }
            
            return queryResults;
        } catch (SQLException se) {
            throw new ORMException("Failed to query 'FROM " + cd.getTableName() + 
                    " where " + condition + "'.", se);
        }
    }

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
    public List<QueryResult> executeFindBySQLJoinQuery(String from, String condition, Object[] args, ClassDescription cd) {
        try {
            List<ClassMapping> mappings = getEngine().getMappingManager().getClassMappings(cd);
            List<QueryResult> queryResults = new ArrayList<QueryResult>();
            for (int i = 0; i < mappings.size(); i++) {
                ClassMapping cm = mappings.get(i);
                PreparedStatement ps = getEngine().getSQLManager().createFindBySQLJoinStatement(
                        from, condition, args, cm);
                ResultSet resultSet = ps.executeQuery();
                if (resultSet.next() == true) {
                    queryResults.add(new QueryResult(resultSet, cm, getEstimatedSize(resultSet)));
                } else {
                    ps.close();
                    resultSet.close();
                }
            }
            return queryResults;
        } catch (SQLException se) {
            // A null from clause is left out of the message. For table T, from "X x" and condition
            // "c" the message reads "FROM T this, X x where c"; with from null it reads "FROM T
            // this where c".
            String fromPart = "";
            if (null != from) {
                fromPart = ", " + from;
            }
            throw new ORMException("Failed to query 'FROM " + cd.getTableName() + 
                    " this" + fromPart + " where " + condition + "'.", se);
        }
    }
	
	/**
	 * Executes an SQL DDL statement to create a table.
	 * 
	 * @param td the table description of the table to create.
	 */
	public void executeCreateTableQuery(TableDescription td) {
        try {
            PreparedStatement ps = getEngine().getSQLManager().createCreateTableStatement(td);
            ps.executeUpdate();
            // The statement is closed only after a successful update. The SQLException path does
            // not reach this line.
            ps.close();
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}

	/**
	 * Executes an SQL DDL statement to drop a table.
	 * 
	 * @param td the table description of the table to drop.
	 */
	public void executeDropTableQuery(TableDescription td) {
        try {
            PreparedStatement ps = getEngine().getSQLManager().createDropTableStatement(td);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}

	/**
	 * Removes all objects in the given table.
	 * 
	 * @param td the table description of the table to remove objects from.
	 */
	public void removeAllObjects(TableDescription td) {
        try {
            // Creating the remove-all statement is only offered by the internal SQL manager, hence
            // the cast to ORMEngineImpl.
            PreparedStatement ps = ((ORMEngineImpl)getEngine()).getSQLManagerInternal().createRemoveAllObjectsStatement(td);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException se) {
            throw new ORMException(se);
        }
    }

	/**
	 * Suppress lazy loading for the current JDBC connection.
	 */
	public void suppressLazyLoadingForCurrentConnection() {
	    try {
    		((JDBCConnection)getEngine().getJDBCManager().getCurrentConnection()).suppressLazyLoading();
        } catch (SQLException se) {
            throw new ORMException(se);
        }
	}
	
	/**
	 * Returns the estimated size (number of result rows) of a SQL query.
	 * @param resultSet the JDBC result set of the query.
	 * @return the estimated size of the query.
	 * @throws SQLException if some JDBC exception occurs.
	 */
	private int getEstimatedSize(ResultSet resultSet) throws SQLException {
		// Every statement passed here must select a column named ORM_ROWCOUNT, otherwise
		// findColumn throws SQLException. The value comes from the current row, for example a row
		// holding 25 gives a size of 25.
		int index = resultSet.findColumn("ORM_ROWCOUNT");
		return resultSet.getInt(index);
	}
	
}
