/*
 * Orders ServerInformation objects by one text key built from host, installation ID, name and
 * port.
 */
package com.cyrinor.beehive.monitor.internal.util;

import com.cyrinor.beehive.core.internal.registration.ServerInformation;

import java.util.Comparator;

/**
 *  This comparator is needed to sort server informations.
 */
public class ServerInformationComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		ServerInformation info1 = (ServerInformation)o1;
		ServerInformation info2 = (ServerInformation)o2;

		// Numbers compare as text, so port 9 sorts after port 10 on the same host.
		String s1 =
			info1.getHost() + "/" +
			info1.getInstallationID() + "/" +
			info1.getName() + "/" +
			info1.getPort();

		String s2 =
			info2.getHost() + "/" +
			info2.getInstallationID() + "/" +
			info2.getName() + "/" +
			info2.getPort();

		return s1.compareTo(s2);
	}
}
