package com.cyrinor.platform.extension.capi;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.isml.capi.ISMLTemplateExtension;
import com.cyrinor.beehive.pipeline.capi.PipelineExtension;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointBinding;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointModel;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointPackage;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Finds the extensions of extension points. The extensions are bound in the extension files of the
 * cartridges ("extensions/*.extension", registered at the EMF engine), and only those of the cartridges of
 * the given context count, in the order of its cartridges.
 * <p>
 * A java extension point has the ID given by its caller; its bindings name classes, which are created once
 * through the object graph. The extension points of pipelines and templates are named
 * "&lt;pipeline or template&gt;-&lt;extension point ID&gt;"; a pipeline binding names
 * "&lt;pipeline&gt;-&lt;start node&gt;", a template binding the template to include.
 */
public class ExtensionEngine
{
    /**
     * The log marker of messages about extension points.
     */
    public static final Marker EXTENSIONPOINT_MARKER = MarkerFactory.getMarker("EXTENSIONPOINT");

    private static final Logger LOG = LoggerFactory.getLogger(ExtensionEngine.class);

    private final Map<String, Object> javaExtensions = new ConcurrentHashMap<>();

    private EMFEngine emfEngine;

    /**
     * Sets the EMF engine holding the extension models; if none is set, the global component "EMFEngine" is
     * used.
     */
    public void setEmfEngine(EMFEngine emfEngine)
    {
        this.emfEngine = emfEngine;
    }

    private EMFEngine getEmfEngine()
    {
        if (emfEngine == null)
        {
            emfEngine = (EMFEngine)NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance(EMFEngine.INSTANCE_NAME);
        }
        return emfEngine;
    }

    private List<String> getBoundTypes(String extensionPoint, ExtensionContext context)
    {
        EMFEngine engine = getEmfEngine();
        if (engine == null)
        {
            LOG.debug(EXTENSIONPOINT_MARKER, "No EMF engine, no extensions for {}", extensionPoint);
            return Collections.emptyList();
        }
        Collection<ExtensionPointBinding> bindings = engine.getElements(ExtensionPointModel.class,
                        ExtensionPointPackage.eINSTANCE.getExtensionPointBinding(), context);
        List<String> types = new ArrayList<>();
        for (ExtensionPointBinding binding : bindings)
        {
            if (extensionPoint.equals(binding.getExtensionPoint()) && binding.getType() != null)
            {
                types.add(binding.getType().trim());
            }
        }
        return types;
    }

    /**
     * Returns the java extensions of an extension point.
     *
     * @param extensionClass the type all extensions implement
     * @param extensionPointID the ID of the extension point
     * @param context the cartridges whose extensions count
     * @return the extensions, in cartridge order
     */
    public <T> List<T> getJavaExtensions(Class<T> extensionClass, String extensionPointID, ExtensionContext context)
    {
        List<T> result = new ArrayList<>();
        for (String className : getBoundTypes(extensionPointID, context))
        {
            Object extension = javaExtensions.get(className);
            if (extension == null)
            {
                extension = createExtension(className);
                if (extension == null)
                {
                    continue;
                }
                javaExtensions.put(className, extension);
            }
            if (extensionClass.isInstance(extension))
            {
                result.add(extensionClass.cast(extension));
            }
            else
            {
                LOG.error("Extension {} of extension point {} is no {}", className, extensionPointID, extensionClass.getName());
            }
        }
        LOG.debug(EXTENSIONPOINT_MARKER, "Java extensions of {}: {}", extensionPointID, result);
        return result;
    }

    private Object createExtension(String className)
    {
        try
        {
            Class<?> clazz = Class.forName(className);
            ObjectGraph graph = NamingMgr.getObjectGraph();
            return graph != null ? graph.getInstance(clazz) : clazz.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | RuntimeException e)
        {
            LOG.error("Cannot create extension " + className, e);
            return null;
        }
    }

    /**
     * Returns the pipeline or template extensions of an extension point of a pipeline or template.
     *
     * @param extensionClass {@link PipelineExtension} or {@link ISMLTemplateExtension}
     * @param hostName the name of the pipeline or template holding the extension point
     * @param extensionPointID the ID of the extension point
     * @param context the cartridges whose extensions count
     * @return the extensions, in cartridge order
     */
    public <T> List<T> getExtensions(Class<T> extensionClass, String hostName, String extensionPointID,
                    ExtensionContext context)
    {
        List<T> result = new ArrayList<>();
        for (final String type : getBoundTypes(hostName + '-' + extensionPointID, context))
        {
            if (extensionClass == PipelineExtension.class)
            {
                final int separator = type.lastIndexOf('-');
                if (separator <= 0)
                {
                    LOG.error("Pipeline extension '{}' of {}-{} names no start node", type, hostName, extensionPointID);
                    continue;
                }
                result.add(extensionClass.cast(new PipelineExtension()
                {
                    @Override
                    public String getPipelineName()
                    {
                        return type.substring(0, separator);
                    }

                    @Override
                    public String getStartNodeName()
                    {
                        return type.substring(separator + 1);
                    }

                    @Override
                    public String toString()
                    {
                        return type;
                    }
                }));
            }
            else if (extensionClass == ISMLTemplateExtension.class)
            {
                result.add(extensionClass.cast(new ISMLTemplateExtension()
                {
                    @Override
                    public String getTemplateIdentifier()
                    {
                        return type;
                    }

                    @Override
                    public String toString()
                    {
                        return type;
                    }
                }));
            }
            else
            {
                throw new IllegalArgumentException("Unsupported extension type " + extensionClass.getName());
            }
        }
        return result;
    }
}
