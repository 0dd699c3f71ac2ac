package com.cyrinor.beehive.component.internal.annotation;

import com.cyrinor.beehive.component.capi.annotation.Component;
import com.cyrinor.beehive.component.capi.annotation.Requirement;
import com.cyrinor.beehive.component.capi.annotation.Start;
import com.cyrinor.beehive.component.capi.annotation.Stop;
import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptionContainer;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptor;
import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.internal.deployment.AnnotationComponentFactory;
import com.cyrinor.beehive.component.internal.description.ComponentImplementationImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * An implementation of the component descriptor contract for annotation. The
 * class reads class names from the configured resource and scans each class
 * for component annotations and its public methods for requirement, start and
 * stop annotations. The resolved configuration is used to build a component
 * configuration entry for each listed class.
 */
public class AnnotationComponentDescriptor implements ComponentDescriptor
{
	protected void loadElements(InputStream in, ComponentDescriptionContainer descriptions)
			throws IOException, ComponentException
	{
		try
		{
			// Lines starting with "#" and blank lines are skipped; every other line is taken
			// verbatim as a class name.
			BufferedReader rin = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = rin.readLine()) != null)
			{
				// ignore comments and blank lines
				if (!line.startsWith("#") && !line.trim().isEmpty())
				{
					ComponentImplementation sd = createComponentDescription(line);
					descriptions.add(sd);
				}
			}
		}
		finally
		{
			// The stream is always closed here, even on failure, so callers must not reuse it
			// afterwards.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					Logger.getLogger(getClass()).warn("closing inputstream failed");
				}
			}
		}
	}

	private ComponentImplementation createComponentDescription(String className)
			throws ComponentInstantiationException
	{
		ComponentImplementationImpl sd = new ComponentImplementationImpl("class://" + className);
		// this is annotation specific configuration
		sd.setFactoryName(AnnotationComponentFactory.class.getName());
		try
		{
			// Loaded through this class's own class loader; a class that can't be found aborts the
			// whole resource load.
			Class<?> c = getClass().getClassLoader().loadClass(className);
			sd.setComponentClass(c);
			// read component annotation
			Component componentAnno = c.getAnnotation(Component.class);
			// Without @Component the class name itself becomes the component name.
			if (null == componentAnno)
				sd.setName(className);
			else
				sd.setName(componentAnno.type());
			// read dependency annotations
			for (Method m : c.getMethods())
			{
				Requirement requirementAnno = m.getAnnotation(Requirement.class);
				if (requirementAnno != null)
				{
					AnnotationRequirement pd = new AnnotationRequirement(m, requirementAnno);
					sd.addRequirement(pd);
				}
				// startable annotations
				if (m.getAnnotation(Start.class) != null)
				{
					// Each annotated method overwrites the previous one, so with several @Start or
					// @Stop methods the survivor depends on getMethods() order, which Java leaves
					// unspecified.
					sd.setStartMethod(m);
				}
				if (m.getAnnotation(Stop.class) != null)
				{
					sd.setStopMethod(m);
				}
			}
			return sd;
		}
		catch (ClassNotFoundException e)
		{
			throw new ComponentInstantiationException(e);
		}
	}

	@Override
	public void loadElements(String resourceName, ComponentDescriptionContainer descriptions,
			String configSetId)
	{
		InputStream resourceStream = getResourceStream(resourceName);
		// A missing resource fails at once instead of yielding an empty description set.
		if (resourceStream == null)
			throw new ComponentConfigurationException(
					"Can't found registered component description for resource: '" + resourceName
							+ "'");
		try
		{
			loadElements(resourceStream, descriptions);
		}
		catch (IOException e)
		{
			// Only IOException is wrapped; component exceptions from parsing classes pass through
			// unchanged.
			throw new ComponentException("Can't load resource: '" + resourceName + "'", e);
		}
	}

	private InputStream getResourceStream(String name)
	{
		// Class loader resource names take no leading "/".
		return getClass().getClassLoader().getResourceAsStream(name);
	}
}
