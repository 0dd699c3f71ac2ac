package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This helper should be used to retrieve position attributes of instances of classes implementing {@link Positionable} efficiently.<br><br>
 *
 * Every link between a context object and a positionable object has its own position. With this helper it's possible to retrieve these
 * position attributes without loading the whole objects.<br><br>
 *
 *
 * @param <S> The first type parameter is the class type which should share the same position attributes.
 *          This parameter can't be null and must implement {@link PersistentObject}.
 * @param <T> The second type parameter is the class type containing the position attributes.
 *          The class type {@code T} must implement {@link Positionable} and {@link PersistentObject} interface.
 */
public class PositionableHelper<S extends PersistentObject, T extends Positionable & PersistentObject>
{

    /** The factory of objects which should be handled. */
    private Factory factory;

    /** The column name referencing the context object. */
    private String columnName;

    /** The context object. */
    private S contextObject;

    /** The associated domain. */
    private Domain domain;



    /**
     * Creates a new instance of {@link PositionableHelper} with the given {@link Factory} instance.
     *
     * @param factory the factory instance from where the content should be searched.
     * @param columnName the column name with the relation.
     */
    private PositionableHelper(Factory factory, String columnName)
    {
        // Only the factory and the column are fixed here. The static newInstance methods are the
        // only way to create a helper.
        this.factory = factory;
        this.columnName = columnName;
    }

    /**
     * Returns the maximal position {@link Number} including all relations between all objects of class type {@code S} and all objects of class type {@code T}.
     *
     * @return the maximal position {@link Number} or 0, if there is no relation between any of the two objects.
     * @throws RuntimeException
     *          <ul>
     *          <li>If the context object isn't set or {@code NULL}.</li>
     *          <li>If the context domain isn't set or {@code NULL}.</li>
     *          </ul>
     */
    public double getMaxPosition()
    {
        // The context object and domain are set only by the newInstance overload that takes them.
        // A helper from the class-based overload always fails here.
        if (contextObject == null || domain == null)
        {
            throw new RuntimeException("You must provide a context object or a domain to look for. "
                        + "Maybe operation getMaxPosition(Object,Domain) might help?!");
        }
        else
        {
            return getMaxPosition(contextObject, domain);
        }
    }

    /**
     * Returns the maximal position {@link Number} including all relations between all objects of class type {@code S} and all objects of class type {@code T}.
     *
     * @param neededObj the object of class type {@code S} from where the relations will be searched for.
     * @param domain the domain from where the relations will be searched for.
     * @return the maximal position {@link Number} or 0, if there is no relation between any of the two objects.
     */
    public double getMaxPosition(S neededObj, Domain domain)
    {
        // This is the table of the position class's factory. The where clause added in getPosition
        // limits it to one context object and one domain.
        String table = factory.getClassDescription().getTableName();

        try
        {
            // MAX over no matching rows yields one row holding SQL NULL, which getPosition maps to
            // 0. So an empty relation and a real maximum of 0 look the same.
            return getPosition("select MAX(position) as MAX from " + table, neededObj, domain);
        }
        catch (SQLException se)
        {
            throw new RuntimeException(
                                       "Impossible to determine the true maximum of all positions in table "
                                                       + table, se);
        }
    }

    /**
     * Returns the minimal position {@link Number} including all relations between all objects of class type {@code S} and all objects of class type {@code T}.
     *
     * @return the minimal position {@link Number} or 0 if there is no relation between any of the two objects.
     * @throws RuntimeException
     *          <ul>
     *          <li>If the context object isn't set or {@code NULL}.</li>
     *          <li>If the context domain isn't set or {@code NULL}.</li>
     *          </ul>
     */
    public double getMinPosition()
    {
        if (contextObject == null || domain == null)
        {
            throw new RuntimeException("You must provide a context object or a domain to look for. "
                        + "Maybe operation getMinPosition(Object,Domain) might help?!");
        }
        else
        {
            return getMinPosition(contextObject, domain);
        }
    }


    /**
     * Returns the minimal position {@link Number} including all relations between all objects of class type {@code S} and all objects of class type {@code T}.
     *
     * @param neededObj the object of class type {@code S} from where the relations will be searched for.
     * @param domain the domain from where the relations will be searched for.
     * @return the minimal position {@link Number} or 0 if there is no relation between any of the two objects.
     */
    public double getMinPosition(S neededObj, Domain domain)
    {
        String table = factory.getClassDescription().getTableName();

        try
        {
            // As with MAX, no matching rows give NULL and therefore 0.
            return getPosition("select MIN(position) as MIN from " + table, neededObj, domain);
        }
        catch (SQLException se)
        {
            throw new RuntimeException(
                                       "Impossible to determine the true minimum of all positions in table "
                                                       + table, se);
        }
    }

    /**
     * Returns the number of relations between the internal context object and all instances from class {@code T}.
     *
     * @return the number of relations between the internal context object and any instance of class {@code T} or 0 if there is no one.
     * @throws RuntimeException
     *          <ul>
     *          <li>If the context object isn't set or {@code NULL}.</li>
     *          <li>If the context domain isn't set or {@code NULL}.</li>
     *          </ul>
     */
    public int getPositionablesCount()
    {
        if (contextObject == null || domain == null)
        {
            throw new RuntimeException(
                        "You must provide a context object or a domain to look for. "
                                    + "Maybe operation getPositionablesCount(Object,Domain) might help?!");
        }
        else
        {
            return getPositionablesCount(contextObject, domain);
        }
    }

    /**
     * Returns the number of relations between the given context object and all instances from class {@code T}.
     *
     * @param neededObj the object of class type {@code S} from where the relations will be searched for.
     * @param domain the domain from where the relations will be searched for.
     * @return the number of relations between the internal context object and any instance of class {@code T} or 0 if there is no one.
     * @see PositionableHelper#getPositionablesCount()
     */
    public int getPositionablesCount(S neededObj, Domain domain)
    {
        String table = factory.getClassDescription().getTableName();

        try
        {
            // count(*) always yields one non-null row, so 0 here means there are no relations.
            double ret = getPosition("select count(*) from " + table, neededObj, domain);
            return Double.valueOf(ret).intValue();
        }
        catch (SQLException se)
        {
            throw new RuntimeException("Impossible to determine the number of Positionable objects in table "
                        + table, se);
        }
    }

    /**
     * Returns the position value for a relation between the context object and one other of all existing relations.<br>
     * The order of all existing relations will be sorted by position value ascending. The number 0 returns the first
     * position value, and 1 will return the second position value.<br><br>
     * For example: Imagine we have three strings {@code A, B, C}. This strings are linked in a specific order.
     * String {@code A} has position value {@code 0}, String {@code B} has position value {@code 1} etc.<br>
     * If we are using {@code getNthPosition(1)}, then we would get the position value of string {@code B}.
     *
     * @param n the number of all relations sorted by their position values ascending.
     * @return the minimum position value if n&lt;0, the maximum position value if n is not lower than the count of all relations, otherwise
     *         the (n+1)th position value or 0 if there are no relations.
     *
     * @throws RuntimeException
     *          <ul>
     *          <li>If the context object isn't set or {@code NULL}.</li>
     *          <li>If the context domain isn't set or {@code NULL}.</li>
     *          </ul>
     */
    public double getNthPosition(Number n)
    {
        if (contextObject == null || domain == null)
        {
            throw new RuntimeException(
                        "You must provide a context object or a domain to look for. "
                                    + "Maybe operation getNthPosition(Number,Object,Domain) might help?!");
        }

        return getNthPosition(n, contextObject, domain);
    }

    /**
     * Returns the position value for a relation between the context object and one other of all existing relations.<br>
     * The order of all existing relations will be sorted by position value ascending. The number 0 returns the first
     * position value, and 1 will return the second position value.<br><br>
     * For example: Imagine we have three strings {@code A, B, C}. This strings are linked in a specific order.
     * String {@code A} has position value {@code 0}, String {@code B} has position value {@code 1} etc.<br>
     * If we are using {@code getNthPosition(1)}, then we would get the position value of string {@code B}.
     *
     * @param n the number of all relations sorted by their position values ascending
     * @param neededObj the object of class type {@code S} from where the relations will be searched for.
     * @param domain the domain from where the relations will be searched for.
     * @return the minimum position value if n&lt;0, the maximum position value if n is not lower than the count of all relations, otherwise
     *         the (n+1)th position value or 0 if there are no relations.
     */
    public double getNthPosition(Number n, S neededObj, Domain domain)
    {
        String table = factory.getClassDescription().getTableName();
        // Fractions are truncated toward zero, so 1.9 selects index 1 and -0.5 selects index 0
        // rather than the minimum fallback.
        int i = n.intValue();

        try
        {
            // Positions come back in ascending order with NULL positions dropped. With positions
            // 1.0, 3.0 and 7.0, n=1 gives 3.0, n=5 gives 7.0 through a second MAX query, n=-2
            // gives 1.0 through MIN, and no rows give 0.
            List<Double> positions = getPositions("select position from " + table, neededObj, domain);

            /*
             * index zero based (seen from application )
             * returns the MINIMUM if N < 0
             * returns the MAXIMUM if N >= number of positions,
             * otherwise returns the (N+1)th position
             */
            return (i >=0 & i < positions.size()) ? positions.get(i).doubleValue()
                        : i >=0 ? this.getMaxPosition(neededObj, domain) : this.getMinPosition(neededObj, domain);
        }
        catch (SQLException se)
        {
            throw new RuntimeException("Impossible to determine the number of Positionable objects in table "
                        + table,
                        se);
        }
    }

    /**
     * Returns the single numeric value of the first result row of the query restricted to the given context object and domain.
     *
     * @param selectStart the string with the first part of the sql string.
     * @param neededObj the object of the first context class type where the relation can be found.
     * @param domain the domain which can be used.
     * @return the found value or 0 if there is none.
     * @throws SQLException In any case of database problems.
     */
    private double getPosition(String selectStart, S neededObj, Domain domain) throws SQLException
    {
        // Builds "<selectStart> where <column>=? AND domainid=?", so selectStart must end with the
        // table name and carry no where clause of its own.
        StringBuffer sql = new StringBuffer(selectStart);
        String[] params = new String[]
        {
            neededObj.getUUID(), domain.getDomainID()
        };
        // The column name goes in as SQL text rather than as a bound value, so it must be a plain
        // column of this table. Only the UUID and the domain ID are bound, in that order.
        sql.append(" where " + columnName);
        sql.append("=? AND domainid=?");

        // Runs on the engine's current connection, which is not closed here.
        Connection con = factory.getEngine().getJDBCManager().getCurrentConnection();
        Collection collection = JDBCUtils.executeQuery(con, sql.toString(), params);

        Iterator itr = collection.iterator();
        // Only the first row is read, because the aggregate queries passed in return exactly one
        // row.
        if (itr.hasNext())
        {
            Object[] ret = (Object[])itr.next();
            ORMHelper.closeCollection(collection);

            // A row must have exactly one column. A NULL value, as MAX or MIN give for no rows,
            // falls through to 0.
            if (ret.length == 1 && ret[0] != null)
            {
                // The driver's numeric type can vary, so any Number is accepted and converted to
                // double.
                return ((Number)ret[0]).doubleValue();
            }
        }

        return 0.0d;
    }

    /**
     * Returns a {@link List} containing all position values between the given context objects and their relations to instances of the second context class.
     *
     * @param selectStart the string with the first part of the sql string.
     * @param neededObj the object of the first context class type where the relation can be found.
     * @param domain the domain which can be used.
     * @return the whole {@link List} containing all found position values or a list without any entry.
     * @throws SQLException In any case of database problems.
     */
    private List<Double> getPositions(String selectStart, S neededObj, Domain domain) throws SQLException
    {
        // Uses the same where clause as getPosition, plus ascending order so that list indexes
        // follow position order.
        StringBuffer sql = new StringBuffer(selectStart);
        String[] params = new String[]
        {
            neededObj.getUUID(), domain.getDomainID()
        };
        sql.append(" where " + columnName);
        sql.append("=? AND domainid=?");
        sql.append(" order by position asc");

        Connection con = factory.getEngine().getJDBCManager().getCurrentConnection();
        Collection collection = JDBCUtils.executeQuery(con, sql.toString(), params);

        ArrayList<Double> ret = new ArrayList<Double>();

        Object[] record;
        Iterator itr = collection.iterator();

        while (itr.hasNext())
        {
            record = (Object[])itr.next();

            // Rows with a NULL position are skipped. The list can therefore be shorter than the
            // row count, and indexes count only non-null positions.
            if (record.length == 1 && record[0] != null)
            {
                ret.add(Double.valueOf(((Number)record[0]).doubleValue()));
            }
        }

        return ret;
    }

    /**
     * Creates a new instance for the given classes using the given column name.
     *
     * @param contextClass the context object class to look for relations.
     * @param positionClass the position class owning the position value.
     * @param columnName the column name for the relation.
     * @return a new instance for the given params.
     */
    public static <S extends PersistentObject, T extends Positionable & PersistentObject> PositionableHelper<S, T> newInstance(
                        Class<S> contextClass,
                        Class<T> positionClass, String columnName)
    {
        // contextClass only binds S; the factory comes from the position class. The helper has no
        // context object or domain, so only the overloads that take them work.
        return new PositionableHelper<S,T>(
                    NamingMgr.getInstance().lookupFactory(positionClass), columnName);
    }

    /**
     * Creates a new instance for the given context object and domain using the given column name.
     *
     * @param contextObj the context object to look for relations.
     * @param positionClass the position class owning the position value.
     * @param domain the domain to look for relations.
     * @param columnName the column name for the relation.
     * @return a new instance for the given params.
     */
    public static <S extends PersistentObject, T extends Positionable & PersistentObject> PositionableHelper<S, T> newInstance(
                        S contextObj,
                        Class<T> positionClass, Domain domain, String columnName)
    {
        Factory f = NamingMgr.getInstance().lookupFactory(positionClass);
        PositionableHelper<S, T> ret = new PositionableHelper<S, T>(f, columnName);
        // Both are set after construction, and the no-argument getters need both to be non-null.
        ret.contextObject = contextObj;
        ret.domain = domain;

        return ret;
    }
}
