package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.ICoreElement;
import com.cyrinor.beehive.emf.core.tools.EMFTools;

import org.eclipse.emf.ecore.EClass;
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

	/**
	 * Maps the ID of a feature as its declaring class numbers it to the ID this object's class
	 * gives it. The declaring class is found among the supertypes by its instance class, so
	 * features of mixin interfaces resolve to the right slot.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
	{
		EClass baseEClass = getSuperEClass(baseClass);
		if (null != baseEClass && baseEClass != eClass() && baseFeatureID >= 0
				&& baseFeatureID < baseEClass.getFeatureCount())
		{
			return eClass().getFeatureID(baseEClass.getEStructuralFeature(baseFeatureID));
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * The reverse of {@link #eDerivedStructuralFeatureID(int, Class)}: maps this class's feature ID
	 * to the ID the given supertype gives it, or -1 if the supertype has no such feature.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
	{
		EClass baseEClass = getSuperEClass(baseClass);
		if (null != baseEClass && baseEClass != eClass() && derivedFeatureID >= 0
				&& derivedFeatureID < eClass().getFeatureCount())
		{
			return baseEClass.getFeatureID(eClass().getEStructuralFeature(derivedFeatureID));
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	private EClass getSuperEClass(Class<?> baseClass)
	{
		if (null != baseClass && baseClass != eClass().getInstanceClass())
		{
			for (EClass superType : eClass().getEAllSuperTypes())
			{
				if (baseClass == superType.getInstanceClass())
				{
					return superType;
				}
			}
		}
		return null;
	}
}
