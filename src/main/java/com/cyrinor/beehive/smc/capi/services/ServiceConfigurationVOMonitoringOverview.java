/*
 * Gathers what a monitoring view shows for one service configuration: its name, type, domain,
 * interfaces, traffic-light status and per-server statistics. The constructor looks up the monitor
 * manager and the domain through NamingMgr. A configuration whose domain ID matches no domain is
 * reported as deleted. Interfaces are built on the first request and kept, while configuration
 * statistics are fetched again on every call. Server instances are added by callers through
 * addServerInstance and read back as the same live collection.
 */
package com.cyrinor.beehive.smc.capi.services;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;
import com.cyrinor.component.service.capi.mbean.Statistic;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.capi.monitoring.MonitoredServiceInterface;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;
import com.cyrinor.component.service.internal.MonitoredServiceServerInstance;
import com.cyrinor.component.service.internal.mbean.RequestStatistic;
import com.cyrinor.component.service.internal.tools.Duration;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceConfigurationVOMonitoringOverview {
    
    /**
     * Null when the domain lookup finds nothing for the configuration's domain ID, which is the
     * condition isDeleted tests.
     */
    private Domain domain;       
    private Collection<MonitoredServiceInterface> interfaces;
    private ServiceConfiguration serviceConfiguration;
    private Collection<MonitoredServiceServerInstance> servers;
    private MonitorServiceMgr monitorServiceMgr;
    
    public ServiceConfigurationVOMonitoringOverview(ServiceConfiguration serviceConfiguration){
        super();
        this.monitorServiceMgr = NamingMgr.getManager(MonitorServiceMgr.class);
        this.serviceConfiguration = serviceConfiguration;
                
        DomainMgr dM = (DomainMgr)NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
        this.domain = dM.getDomainByUUID(serviceConfiguration.getDomainID());
        // Starts empty and grows only through addServerInstance.
        this.servers = new ArrayList<>(); 
    }
    
    public String getServiceType(){
        return serviceConfiguration.getServiceType();
    }
    
    public String getName(){
        // A null or empty display name falls back to the configuration's plain name.
        if(serviceConfiguration.getDisplayName() != null && !serviceConfiguration.getDisplayName().equals("")){ 
            return serviceConfiguration.getDisplayName();
        }
        else{
            return serviceConfiguration.getName();
        }
    }
     
    public Domain getDomain(){
        return this.domain;
    }
    
    public boolean isHardOff() {
    	return this.serviceConfiguration.isHardOff();
    }
    
    public Collection<MonitoredServiceInterface> getInterfaces(){
        // Built once from the interface classes the manager lists for the service definition,
        // after which every call returns that same collection.
        if(this.interfaces == null){ 
        	Collection<Class<?>> clazzes = monitorServiceMgr.getServiceInterfaces(this.serviceConfiguration.getServiceDefinitionKeyID()); 
        	interfaces = new ArrayList<>();
        	for(Class c : clazzes) {
        		interfaces.add(new MonitoredServiceInterface(c,this.domain,this.serviceConfiguration.getServiceType()));
        	}  
        }
        return interfaces;
    }
    
    public String getUUID(){
        return this.serviceConfiguration.getUUID();
    }
    
    public Statistic.TrafficLight getDurationStatus(String duration){
        // A new RequestStatistic is built from the manager's current data on each call; with a
        // null duration the last request's light is returned, otherwise the string is turned into
        // a Duration and that window's light is used.
        RequestStatisticMXBean statistics = new RequestStatistic(monitorServiceMgr.getStatistics(domain, this.serviceConfiguration.getServiceDefinitionKeyID(),null));
        return duration == null ? statistics.getLastRequest().getTrafficLight() : statistics.getStatistic(new Duration(duration)).getTrafficLight();
    }
    
    public RequestStatisticMXBean getConfigurationStatistics(){
        // Nothing is cached here, so two calls may reflect different snapshots of the manager's
        // statistics.
        return new RequestStatistic(monitorServiceMgr.getStatistics(domain, this.serviceConfiguration.getServiceDefinitionKeyID(),null));
    }
    
    public void addServerInstance(String server,Collection<RequestStatisticMXBean> statistics) {
        // Each call appends a new entry, so adding the same server name twice yields two
        // instances.
        this.servers.add(new MonitoredServiceServerInstance(server,new RequestStatistic(statistics)));
    }
    
    public Collection<MonitoredServiceServerInstance> getServers(){
        // The internal list itself is returned, so later additions show up in it.
        return this.servers;
    }
    
    public ServiceConfiguration getConfiguration(){
        return this.serviceConfiguration;
    }
    
    public boolean isDeleted() {
     return this.domain==null;
    }
    
}
