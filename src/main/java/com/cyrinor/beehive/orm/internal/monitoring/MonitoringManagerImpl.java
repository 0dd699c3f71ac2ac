/*
 * Holds the engine-wide transaction and connection monitors and one class monitor per persistent
 * class. addClassMonitor builds each class monitor against the manager's engine and records it
 * both in an ordered list and in a map keyed by persistent class. Lookups by description and
 * iteration over all monitors therefore see the same objects. reset walks the class monitors first
 * and then resets the transaction and connection monitors.
 */
package com.cyrinor.beehive.orm.internal.monitoring;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;
import com.cyrinor.beehive.orm.capi.monitoring.TransactionMonitor;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implementation of {@link MonitoringManagerInternal}.
 */
public class MonitoringManagerImpl extends ManagerImpl implements MonitoringManagerInternal
{
    /**
     * Filled by injection when the default constructor is used, or set directly by the
     * two-argument constructor.
     */
    @Inject private TransactionMonitor transactionMonitor;
    @Inject private ConnectionMonitor connectionMonitor;

    /**
     * Keeps insertion order; a class added twice appears twice here.
     */
    private final List<ClassMonitor> classMonitors = new ArrayList<ClassMonitor>();


    /**
     * Holds the same monitors keyed by persistent class. A second add for the same class replaces
     * the entry, so getClassMonitor returns the newest one.
     */
    private final Map<Class<ORMObject>, ClassMonitor> classMonitorMap = new HashMap<Class<ORMObject>, ClassMonitor>();

    /**
     * Default constructor for a monitoring manager.
     */
    public MonitoringManagerImpl()
    {
    }
    
    /**
     * Monitoring manager constructor with explicitly given monitors.
     * 
     * @param transactionMonitor the transaction monitor to use
     * @param connectionMonitor the connection monitor to use
     */
    public MonitoringManagerImpl(TransactionMonitor transactionMonitor, ConnectionMonitor connectionMonitor)
    {
        this();
        this.transactionMonitor = transactionMonitor;
        this.connectionMonitor = connectionMonitor;
    }


    /** {@inheritDoc} */
    @Override
    public TransactionMonitor getTransactionMonitor()
    {
        return transactionMonitor;
    }


    /** {@inheritDoc} */
    @Override
    public ConnectionMonitor getConnectionMonitor()
    {
        return connectionMonitor;
    }


    /** {@inheritDoc}. */
    @Override
    public void addClassMonitor(ClassDescription cd)
    {
        // The engine is passed on so the class monitor can reach the cache manager for its loaded
        // count.
        ClassMonitorImpl cm = new ClassMonitorImpl(cd, getEngine());
        classMonitors.add(cm);
        classMonitorMap.put(cd.getPersistentClass(), cm);
    }


    /** {@inheritDoc} */
    @Override
    public ClassMonitor getClassMonitor(ClassDescription cd)
    {
        // Returns null when no monitor was added for the description's class.
        return classMonitorMap.get(cd.getPersistentClass());
    }


    /** {@inheritDoc} */
    @Override
    public List<ClassMonitor> getClassMonitors()
    {
        // Returns the internal list itself, so callers see later additions and any change they
        // make alters the manager's own list.
        return classMonitors;
    }


    /** {@inheritDoc} */
    @Override
    public void reset()
    {
        // Index loop over the list; a class added twice has its monitor reset once per entry.
        for (int i = 0; i < classMonitors.size(); i++)
        {
            ClassMonitor cm = classMonitors.get(i);
            cm.reset();
        }
        transactionMonitor.reset();
        connectionMonitor.reset();
    }
}
