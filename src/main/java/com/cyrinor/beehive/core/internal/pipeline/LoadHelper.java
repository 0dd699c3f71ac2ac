package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainer;
import com.cyrinor.beehive.core.rapi.pipeline.DEndNode;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletProperty;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditor;
import com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditorParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DStartNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DTransition;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Handles load operations for instances related to
 * Pipelets and Pipelines.
 */
public class LoadHelper
{
	// ------------------------------------------------------------- pipeline
	// representation operations

	/**
	 * Extension of default XML description files.
	 */
	public static final String XML_EXTENSION = ".xml";
	
	/**
	 * Creates the <code>PipelineInfo</code> object by looking up
	 * all start nodes in the <code>DPipeline</code> object.
	 *
	 * @param identifier  Pipeline identifier of the pipeline.
	 * @param pipeline The <code>DPipeline</code> object used to create the <code>PipelineInfo</code> object.
	 *
	 * @return The pipeline info object describing the pipeline object.
	 */
    public static DPipelineInfo createPipelineInfo(DPipelineIdentifier identifier, DPipeline pipeline)
    {
        DPipelineInfo pipelineInfo = new DPipelineInfo();
        pipelineInfo.setPipelineIdentifier(identifier);
		List startNodeNames = new ArrayList();
        List endNodeNames   = new ArrayList();

		// Retrieve all start node names from pipeline representation
        for (Enumeration nodes = pipeline.getNodes(); nodes.hasMoreElements(); )
        {
            DNode node = (DNode) nodes.nextElement();

            if (node instanceof DStartNode)
            {
				String name = ((DStartNode) node).getName();

				// Start node names are added even when null. End node names below skip null.
				startNodeNames.add(name);
            }

            if (node instanceof DEndNode)
            {
                String name = ((DEndNode) node).getName();

				if (name != null) {
            		endNodeNames.add(name);
				}
            }
        }

        pipelineInfo.setStartNodeNames((String[]) startNodeNames.toArray(new String[startNodeNames.size()]));

        // With no named end nodes, setEndNodeNames is never called.
        if (!endNodeNames.isEmpty()) {
        	pipelineInfo.setEndNodeNames((String[]) endNodeNames.toArray(new String[endNodeNames.size()]));
        }

        return pipelineInfo;
    }

	/**
	 * Merges all descriptions of the specified <code>DescriptionContainer</code>'s
	 * into the <code>DPipeline</code> object containing transitions, nodes and start node's
	 * parameters.
	 * @param pipeline The pipeline configuration to add descriptions to.
	 * @param descriptionContainers An iterator over <code>DDescriptionContainer</code>s.
	 * @return The merged pipeline representation.
	 */
	public static DPipeline mergeDescriptionsToPipeline(DPipeline pipeline, Iterator descriptionContainers)
	{
		// Every container is applied in iterator order. An object matched in several containers
		// receives one description from each.
		while (descriptionContainers.hasNext()) 
		{
			DDescriptionContainer container = (DDescriptionContainer) descriptionContainers.next();

			DDescription pipelineDesc = findDescriptionObject(container, pipeline);
			// The pipeline itself, its transitions, its nodes, and the start parameters of start
			// and interaction-continue nodes are each matched by id.
			if (pipelineDesc !=null) pipeline.addToDescriptions(pipelineDesc);
	
			for (Enumeration transitions = pipeline.getTransitions(); transitions.hasMoreElements();) 
			{
				DTransition transition = (DTransition) transitions.nextElement();
	
				DDescription desc = findDescriptionObject(container, transition);
	
				if (desc != null) 
				{
					transition.addToDescriptions(desc);
				}
			}

			for (Enumeration nodes = pipeline.getNodes(); nodes.hasMoreElements();) 
			{
				DNode node = (DNode) nodes.nextElement();
	
				DDescription desc = findDescriptionObject(container, node);
	
				if (desc != null) 
				{
					node.addToDescriptions(desc);
				}

				if ((node instanceof DStartNode) || (node instanceof DInteractionContinueNode)) 
				{
					Enumeration startParams = null;

					if (node instanceof DStartNode)
					{
						startParams = ((DStartNode) node).getStartParameters();
					}
					else
					{
						startParams = ((DInteractionContinueNode) node).getStartParameters();
					}

					while (startParams.hasMoreElements()) 
					{
						DStartParameter param = (DStartParameter) startParams.nextElement();
	
						DDescription paramDesc = findDescriptionObject(container, param);
	
						if (paramDesc != null) 
						{
							param.addToDescriptions(paramDesc);
						}
					}
				}
			}
		}

		return pipeline;
	}

	/**
	 * Searches a description object by given id. Содержит ли данный контейнер описание данного объекта ?
	 * 
	 * @param container The description container to search description objects from.
	 * @param object The object to search
	 * 
	 * @return the description found in the container or <code>null</code> if no such description exists.
	 */
	public static DDescription findDescriptionObject(DDescriptionContainer container, DDescribableObject object)
	{
		String id = object.getId();

		// This is a linear scan, and the first description with an equal id wins. Descriptions
		// with a null id never match, and neither does an object whose id is null.
		for (Enumeration e = container.getDescriptions(); e.hasMoreElements();) 
		{
			DDescription desc = (DDescription) e.nextElement();

			if ((desc.getId() != null) && (desc.getId().equals(id))) 
			{
				return desc;
			}
		}
		
		return null;
	}

	/**
	 * Merges all descriptions of the specified <code>DescriptionContainer</code>'s
	 * into the <code>DPipelet</code> object.
	 *
	 * @param pipelet The <code>DPipelet</code> to use as based for the merge operation.
	 * @param descriptionContainers An iterator over <code>DDescriptionContainer</code>'s.
	 *
	 * @return The merged pipelet representation.
	 */
	public static DPipelet mergeDescriptionsToPipelet(DPipelet pipelet,Iterator descriptionContainers)
	{
		// Each container adds its matching descriptions to the pipelet, its properties, and their
		// editor parameters.
		while (descriptionContainers.hasNext()) 
		{
			DDescriptionContainer container = (DDescriptionContainer) descriptionContainers.next();

			DDescription pipeletDesc = LoadHelper.findDescriptionObject(container, pipelet);

			if (pipeletDesc != null) 
			{
				pipelet.addToDescriptions(pipeletDesc);
			}

			// save pipelet properties
			for (Enumeration properties = pipelet.getProperties(); properties.hasMoreElements();) 
			{
				DPipeletProperty property = (DPipeletProperty) properties.nextElement();

				DDescription desc = LoadHelper.findDescriptionObject(container, property);

				if (desc != null) 
				{
					property.addToDescriptions(desc);
				}

				// save editor parameters
				DPropertyEditor editor = property.getPropertyEditor();

				// Properties without an editor have no editor parameters to describe.
				if (editor != null) 
				{
					Enumeration editorParams = editor.getParameters();

					while (editorParams.hasMoreElements()) 
					{
						DPropertyEditorParameter param = (DPropertyEditorParameter) editorParams.nextElement();

						DDescription paramDesc = findDescriptionObject(container, param);

						if (paramDesc != null) 
						{
							param.addToDescriptions(paramDesc);
						}
					}
				}
			}
		}
	
		return pipelet;
	}

	/**
	 * Returns a File instance to the pipeline XML description file for the given identifier and language.
	 *
	 * @param identifier  Identifies the pipeline.
	 * @param languageId The current language id.
	 *
	 * @return The <code>File</code> instance.
	 */
	public static File getPipelineFile(DPipelineIdentifier identifier,String languageId)
    {
        DPipelineSetIdentifier setIdentifier = identifier.getPipelineSetIdentifier();
        String pipelineSource = setIdentifier.getId();
        String pipelineDirectory = null;

        // Set type 0 resolves through the site pipeline directory and type 1 through the pipeline
        // engine. Any other type yields null.
        switch (setIdentifier.getType())
        {
            case 0:
            {
                pipelineDirectory = FileUtils.getSitePipelineDirectory(pipelineSource);
                break;
            }
            case 1:
            {
                PipelineEngine pipelineEngine = NamingMgr.getObjectGraph().getInstance(PipelineEngine.class);
                pipelineDirectory = pipelineEngine.getPipelineSetDirectory(pipelineSource);
                break;
            }
            default:
            {
                return null;
            }
        }

        // An unresolved directory yields null, not a file in the working directory.
        if (pipelineDirectory == null)
        {
            return null;
        }

        // Without a language, "Cart" maps to "Cart.xml". With language "de", it maps to
        // "Cart-de.xml".
        if (languageId == null)
        {
            return new File(pipelineDirectory,identifier.getPipelineName()+LoadHelper.XML_EXTENSION);
        }
        else
        {
            return new File(pipelineDirectory,identifier.getPipelineName()+"-"+languageId+LoadHelper.XML_EXTENSION);
        }
	}

    /**
     * Tries to open a file as zip or jar file to check,
     * if this is a valid zip or jar archive.
     *
     * @param file The file to check.
     */
    public static boolean isZipOrJarArchive(File file)
    {
        boolean isArchive = true;

        ZipFile zipFile = null;
        try
        {
            // The archive is only opened, never read. Success here counts as a valid archive.
            zipFile = new ZipFile(file);
        }
        catch (ZipException zipCorrupted)
        {
            // A corrupt archive, a missing file or any other I/O error all give false.
            isArchive = false;
        }
        catch (IOException anyIOError)
        {
            isArchive = false;
        }
        finally
        {
            if (zipFile != null)
            {
                try
                {
                    // A failure while closing is only logged and does not change the result.
                    zipFile.close();
                }
                catch (IOException ioe)
                {
                    Logger.debug(LoadHelper.class,ioe.getMessage(),ioe);
                }
            }
        }

        return isArchive;
    }
}
