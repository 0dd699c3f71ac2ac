package com.cyrinor.beehive.component.internal.annotation;

import com.cyrinor.beehive.component.capi.annotation.Requirement;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.lang.reflect.Method;

/**
 * An implementation of the component requirement interface used by the
 * annotation component configuration.
 */
public class AnnotationRequirement implements ComponentRequirement, ComponentLocator
{
	/**
	 * Both fields are fixed at construction; every getter reads the annotation on each call.
	 */
	private final Method method;
	private final Requirement anno;

	/**
	 * Create a new requirement configuration for one reference.
	 * 
	 * @param method
	 *            The method where the annotation configuration is found.
	 * @param anno
	 *            The found requirement annotation.
	 */
	public AnnotationRequirement(Method method, Requirement anno)
	{
		this.method = method;
		this.anno = anno;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.component.capi.description.ComponentRequirement
	 * #getMethod()
	 */
	@Override
	public Method getMethod()
	{
		return method;
	}

	@Override
	public String getContractName()
	{
		// Fully qualified name of the required type, e.g. "com.example.Bar".
		return anno.type().getName();
	}

	@Override
	public String getPropertyName()
	{
		return anno.name();
	}

	@Override
	public boolean isMany()
	{
		return anno.many();
	}

	@Override
	public boolean isRequired()
	{
		return anno.required();
	}

	@Override
	public String getLocation()
	{
		// Full method signature, e.g. "public void com.example.Foo.setBar(com.example.Bar)", which
		// identifies where the requirement is declared.
		return method.toGenericString();
	}
}
