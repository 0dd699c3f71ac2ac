/*
 * Adds a cluster-information section with one server element per entry from the server
 * registration manager. Each entry records its type, name, resolved host name and address, core
 * and CPU counts, a binary CPU usage mask and the OS. The from and to dates are not used.
 */
package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to create the xml audit file containing the cluster information.
 */

class ClusterInformationAuditor extends AbstractAuditorImpl
{
    /**
     * Supplies the registered servers whose details are written into the report.
     */
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;

    /**
     * Append the worksheet.
     * 
     * @param parent
     *            Parent element. Xml Auditors may use the given parent element or create and append other elements to
     *            the parent element. Auditors creating Excel sheets should ignore the parent element.
     * @throws AuditException
     *             If fatal errors occur.
     */
    @Override
    public void append(Element parent, Date from, Date to) throws AuditException
    {
        Document report = parent.getOwnerDocument();
        Element clusterNode = report.createElement("cluster-information");
        parent.appendChild(clusterNode);

        // If the iterator is empty, the cluster-information element is still added, but with no
        // server children.
        Iterator<ServerInformation> it = serverRegistrationMgr.createServerInfoIterator();
        {
            while (it.hasNext())
            {
                ServerInformation info = it.next();

                Element server = report.createElement("server");
                clusterNode.appendChild(server);

                Element type = report.createElement("type");
                type.appendChild(report.createTextNode(info.getType()));
                server.appendChild(type);

                Element name = report.createElement("name");
                name.appendChild(report.createTextNode(info.getName()));
                server.appendChild(name);

                // Both values start as the registered host string, so they stay unchanged if
                // resolution fails. If the host is given as an IP address, getHostName tries a
                // reverse lookup and may return a name instead.
                String h = info.getHost();
                String hn = h;
                String ha = h;
                try
                {
                    InetAddress address = InetAddress.getByName(h);
                    hn = address.getHostName();
                    ha = address.getHostAddress();
                }
                catch (UnknownHostException ex)
                {
                    // Logged only at debug level, so a host that cannot be resolved does not stop
                    // the report.
                    Logger.debug(this, ex.getMessage(), ex);
                }

                Element hostName = report.createElement("host-name");
                hostName.appendChild(report.createTextNode(hn));
                server.appendChild(hostName);

                Element hostAddress = report.createElement("host-address");
                hostAddress.appendChild(report.createTextNode(ha));
                server.appendChild(hostAddress);

                // Cores and CPUs each get a total and a used child, written as decimal strings.
                Element cores = report.createElement("cores");

                Element cores_total = report.createElement("total");
                cores_total.appendChild(report.createTextNode(Integer.toString(info.getAvailableProcessorCores())));
                cores.appendChild(cores_total);

                Element cores_used = report.createElement("used");
                cores_used.appendChild(report.createTextNode(Integer.toString(info.getUsedProcessorCores())));
                cores.appendChild(cores_used);

                server.appendChild(cores);

                Element cpus = report.createElement("cpus");

                Element cpus_total = report.createElement("total");
                cpus_total.appendChild(report.createTextNode(Integer.toString(info.getAvailableCPUs())));
                cpus.appendChild(cpus_total);

                Element cpus_used = report.createElement("used");
                cpus_used.appendChild(report.createTextNode(Integer.toString(info.getUsedCPUs())));
                cpus.appendChild(cpus_used);

                server.appendChild(cpus);

                Element cpu = report.createElement("cpu-mask");
                // The mask is written in binary and left-padded with zeros to the number of
                // available CPUs. For example, mask 5 with 4 CPUs gives "101", which becomes
                // "0101". A binary string longer than that width is not cut.
                cpu.appendChild(report.createTextNode(StringUtils.leftPad(Long
                        .toBinaryString(info.getUsedCPUsMask()), info.getAvailableCPUs(), '0')));
                server.appendChild(cpu);

                Element os = report.createElement("os");
                os.appendChild(report.createTextNode(info.getOS()));
                server.appendChild(os);
            }
        }
    }
}
