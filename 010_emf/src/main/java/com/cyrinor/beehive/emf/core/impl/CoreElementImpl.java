package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.ICoreElement;
import com.cyrinor.beehive.emf.core.tools.EMFTools;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class CoreElementImpl extends MinimalEObjectImpl implements ICoreElement
{

	/* (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.BasicEObjectImpl#eResolveProxy(org.eclipse.emf.ecore.InternalEObject)
	 */
	@Override
	public EObject eResolveProxy(InternalEObject proxy)
	{
		// If the uri has no absolute path the proxy is resolved (if possible) by the context resource.
		if (!proxy.eProxyURI().hasAbsolutePath())
		{
			Resource resource = eResource();
			if (null != resource)
			{
				EMFTools.ProxyInfo proxyInfo = EMFTools.getProxyInfo(proxy);
				if (null != proxyInfo)
				{
					EObject eObject = resource.getEObject(proxyInfo.getHint());
					// A failed hint lookup returns the proxy unresolved rather than trying the
					// default resolution below.
					if (null != eObject)
						return eObject;
					else
						return proxy;
				}
			}
		}
		// Absolute URIs, elements outside a resource and proxies without proxy info take the
		// default resolution.
		return super.eResolveProxy(proxy);
	}
}
