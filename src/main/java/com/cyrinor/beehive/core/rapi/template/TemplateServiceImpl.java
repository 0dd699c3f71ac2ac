package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.file.DirectoryNode;
import com.cyrinor.beehive.core.internal.file.FileNode;
import com.cyrinor.beehive.core.internal.file.Node;
import com.cyrinor.beehive.core.internal.file.NodeNotFoundException;
import com.cyrinor.beehive.core.internal.file.StaticFileException;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;
import com.cyrinor.beehive.core.rapi.common.NoSuchDomainException;
import com.cyrinor.beehive.core.rapi.common.NoSuchLocaleException;
import com.cyrinor.beehive.core.rapi.common.ServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

public class TemplateServiceImpl extends ServiceImpl implements TemplateService
{
    @Inject
	private DomainMgr domainMgr;
    
    @Inject
    private CartridgeMgr cartridgeMgr;
    
    @Inject
    private StaticFileMgr fileMgr;
    
    @Inject
    private TemplateMgr templateMgr;

    private static final String TEMPLATE_EXTENSION = ".isml";

    public TemplateServiceImpl()
    {
    	super();
    }
    
    public DTemplateSetInfo[] getTemplateSets(String domainName) throws NoSuchDomainException
    {
    	// get domain
		Domain domain = domainMgr.getDomainByName(domainName);
		// An unknown domain raises NoSuchDomainException rather than returning an empty array.
		if( domain == null )
 			   throw new NoSuchDomainException("Could not find domain for name '" + 
 					   domainName + "'");
		
		// create list of template sets
		Vector templateSets = new Vector();

		// create domain template set info
		DTemplateSetInfo setInfo = new DTemplateSetInfo();
		setInfo.setName(domainName);
		setInfo.setReadOnly(false);
		DTemplateSetIdentifier setIdentifier = new DTemplateSetIdentifier();
		setIdentifier.setId(domainName);
		setIdentifier.setType(0);
		setInfo.setTemplateSetIdentifier(setIdentifier);
		
		// add domain template set info to the list
		templateSets.addElement(setInfo);

       // Get the cartridges
       final Iterator cartridges = domainMgr.getCartridgeNames(domain);

       while (cartridges.hasNext())
       {
           String cartridgeName = (String) cartridges.next();
           Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);
           // Cartridge names the manager cannot resolve are skipped, so the array may hold fewer
           // sets than the domain names.
           if( cartridge == null )
        	  continue;        	
	       
           // create cartridge template set info
           DTemplateSetInfo cartridgeSetInfo = new DTemplateSetInfo();
           cartridgeSetInfo.setName(cartridgeName);
           cartridgeSetInfo.setReadOnly(cartridge.isReadonly());
           DTemplateSetIdentifier cartridgeSetIdentifier = new DTemplateSetIdentifier();
           cartridgeSetIdentifier.setId(cartridgeName);
           cartridgeSetIdentifier.setType(1);
           cartridgeSetInfo.setTemplateSetIdentifier(cartridgeSetIdentifier);
           
           // add cartridge template set info to the list
           templateSets.addElement(cartridgeSetInfo);
       }
       
       // return template sets as array
       return (DTemplateSetInfo[])templateSets.toArray(new DTemplateSetInfo[templateSets.size()]);
    }

    public DTemplateSet getTemplateSet(DTemplateSetIdentifier templateSetIdentifier)
    	throws NoSuchDomainException
    {
		try 
		{
			// A null localeId never reaches the locale branch, so NoSuchLocaleException cannot be
			// thrown here.
			return getLocalizedTemplateSet(templateSetIdentifier, null);
		} 
		catch (NoSuchLocaleException e) 
		{
			// this will never happen, since we do NOT request a localized template
			// set and locale exceptions only get raised when locales are requested
			return null;
		}
    }
    
    public DTemplateSet getLocalizedTemplateSet(
		DTemplateSetIdentifier templateSetIdentifier, String localeId)
		throws NoSuchDomainException, NoSuchLocaleException
	{
		DTemplateSet templateSet = new DTemplateSet();
		
		try 
		{
			// determine which root subnode to take
			// as entry point the template root
			DirectoryNode templateRootNode;
			
			// Every type other than 0 is read as a cartridge id.
			if( templateSetIdentifier.getType() == 0 )
			{
				// get domain
				String domain = templateSetIdentifier.getId();

				// create static file node entry point
				templateRootNode = fileMgr.getSiteRoot(domain,2);

			} else // CARTRIDGE_TYPE
			{
				// get cartridge
				String cartridge = templateSetIdentifier.getId();

				// create static file node entry point
				templateRootNode = fileMgr.getCartridgeRoot(cartridge,2);
			}

			Vector path = new Vector();

			// set to localized root template node if requested
			if( localeId != null )
			{
				Node localizedNode = null;
				
				// get localized root template node
				try
				{
					localizedNode = templateRootNode.getNode(localeId);
				}
				catch( Exception nnfe )
				{
					throw new NoSuchLocaleException("Locale specific template directory not found");
				}
				
				if( !(localizedNode instanceof DirectoryNode) )
					throw new NoSuchLocaleException("Locale specific template directory not found");

				// switch to localized template root node
				templateRootNode = (DirectoryNode)localizedNode;
				
				// create path
				path.addElement(localizedNode.getName());
			}
			
			// build template set
			templateSet = getTemplateSet(templateRootNode,path,templateSetIdentifier);
			
		} catch (NodeNotFoundException nnfe)
		{
			throw new NoSuchDomainException(nnfe.toString());
		} catch (StaticFileException sfe)
		{
			throw new NoSuchDomainException(sfe.toString());
		}
	
		return templateSet;
	}

	public DTemplateInfo lookupTemplate(String name, String[] path,
			String domainName, String localeId) throws NoSuchDomainException 
	{
		Domain domain;
		String templateSource;

		DTemplateInfo result = null;
		
		// get domain
		domain = domainMgr.getDomainByName(domainName);
		if( domain == null )
			   throw new NoSuchDomainException("Could not find domain for name '" + 
					   domainName + "'");

		// prepare by building template name with path
		StringBuffer filename = new StringBuffer();
		// Path elements are joined with the platform separator. For example, {"a","b"} and "x"
		// give "a/b/x" on Unix.
		for( int count = 0; count < path.length; count++)
		{
			filename.append(path[count]);
			filename.append(File.separator);
		}
		filename.append(name);
		String templateNameWithPath = filename.toString();
		
		// use template mgr to determine involved cartridge or domain
		TemplateIdentifier id = new TemplateIdentifier(domain,null,templateNameWithPath,localeId);
		boolean success = templateMgr.validateTemplateIdentifier(id);
		
		// Apart from an unknown domain, every failure in this method yields null rather than an
		// exception.
		if( !success )
			return null;

		// get the language
		localeId = id.getLanguage();
			
		// determine template source (cartridge or domain) and its type
		templateSource = id.getTemplateSource();
		int templateSourceType = id.getTemplateSourceType();
  
		try
		{
			DTemplateSetIdentifier setIdentifier = new DTemplateSetIdentifier();

			// determine root and build correct DTemplateSetIdenfier
			DirectoryNode templateRootNode;
			if( templateSourceType == 0 )
			{
				String foundDomainName = templateSource;

				// set DTemplateSetIdentifier
				templateRootNode = fileMgr.getSiteRoot(foundDomainName,2);
				setIdentifier.setId(foundDomainName);
				setIdentifier.setType(0);
			} 
			else if( templateSourceType == 1 )
			{
				// get cartridge
				String cartridge = templateSource;

				// set DTemplateSetIdentifier
				templateRootNode = fileMgr.getCartridgeRoot(cartridge,2);
				setIdentifier.setId(cartridge);
				setIdentifier.setType(1);
			} 
			else
			{
				return null;
			}
			
			// switch to language specific template root node
			Node localizedNode = null;
			
			// get localized root template node
			try
			{
				localizedNode = templateRootNode.getNode(localeId);
			}
			catch( Exception nnfe )
			{
				Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", nnfe);
				return null;
			}
			
			if( !(localizedNode instanceof DirectoryNode) )
				return null;

			templateRootNode = (DirectoryNode)localizedNode;

			// try to find template
			Node templateFile = templateRootNode.getNode(templateNameWithPath + TEMPLATE_EXTENSION);
			if( !(templateFile instanceof FileNode) )
				return null;

			// build full path
			List fullpath = new ArrayList();
			// The locale comes first, matching the paths built by getLocalizedTemplateSet. For
			// example, locale "de" and path {"a","b"} give {"de","a","b"}.
			fullpath.add(localeId);
			fullpath.addAll(Arrays.asList(path));
			String[] fullpathArray = (String[]) fullpath.toArray( new String[fullpath.size()] );
			
			// get template information
			result = getTemplateInformation((FileNode)templateFile, fullpathArray, setIdentifier);
			
		} catch( NodeNotFoundException nnfe )
		{
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", nnfe);
			return null;
		} catch( StaticFileException sfe )
		{
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", sfe);
			return null;
		}
		
		return result;
	}
	
    private DTemplateSet getTemplateSet(DirectoryNode startNode,Vector pathFromRoot, 
    							   	    DTemplateSetIdentifier setIdentifier)
    	throws StaticFileException, NodeNotFoundException
    {
    	// Templates directly in this directory get the path of the directory itself, without their
    	// own name.
    	String[] pathFromRootArray = (String[])pathFromRoot.toArray(new String[pathFromRoot.size()]);
    	
		DTemplateSet templateSet = new DTemplateSet();

		for( Iterator subNodes = startNode.createSubNodesIterator(); 
		     subNodes.hasNext(); )
		{
			Node node = (Node)subNodes.next();
			
			if( node instanceof DirectoryNode )
			{
				// The path is cloned before extending it. Otherwise a subdirectory's name would
				// leak into the paths of its siblings and of later files.
				Vector subPath = (Vector)pathFromRoot.clone();
				subPath.addElement(node.getName());
				
				DTemplateDirectory newdir = getTemplateDirectory((DirectoryNode)node,subPath,setIdentifier);
				templateSet.addToDirectories(newdir);
			} else
			{
				DTemplateInfo templateInfo = getTemplateInformation((FileNode)node, pathFromRootArray,setIdentifier);
				templateSet.addToTemplateInfos(templateInfo);
			}
		}
		return templateSet;    	
    }
    
    /**
     * Builds the directory tree recursively. pathFromRoot already ends with this directory's name.
     */
    private DTemplateDirectory getTemplateDirectory(DirectoryNode directoryNode,Vector pathFromRoot, 
												    DTemplateSetIdentifier setIdentifier)
		throws StaticFileException, NodeNotFoundException
	{
    	String[] pathFromRootArray = (String[])pathFromRoot.toArray(new String[pathFromRoot.size()]);
    	
		DTemplateDirectory currentDir = new DTemplateDirectory();
		currentDir.setName(directoryNode.getName());
		
		for( Iterator subNodes = directoryNode.createSubNodesIterator(); 
		 	subNodes.hasNext(); )
		{
			Node node = (Node)subNodes.next();
		
			if( node instanceof DirectoryNode )
			{
				Vector subPath = (Vector)pathFromRoot.clone();
				subPath.addElement(node.getName());
			
				DTemplateDirectory newdir = getTemplateDirectory((DirectoryNode)node,subPath,setIdentifier);
				currentDir.addToSubdirectories(newdir);
			} else
			{
				DTemplateInfo templateInfo = getTemplateInformation((FileNode)node, pathFromRootArray,setIdentifier);
				currentDir.addToTemplateInfos(templateInfo);
			}
		}
		return currentDir;
	}
    
    private DTemplateInfo getTemplateInformation(FileNode templateNode, String[] pathFromRoot,
												 DTemplateSetIdentifier setIdentifier)
		throws StaticFileException, NodeNotFoundException
	{
		// get template name
		String templateName = templateNode.getName();
		
		// remove extension from template name if it has one
		if( (templateName.length() >= TEMPLATE_EXTENSION.length()) &&
			templateName.substring(templateName.length() - TEMPLATE_EXTENSION.length()).
			equals(TEMPLATE_EXTENSION) )
	    {
			templateName = templateName.substring(0,templateName.length() - TEMPLATE_EXTENSION.length());
	    }
	
		// create new template info object
		DTemplateInfo templateInfo = new DTemplateInfo();
	
		// init template name, file size and last modified time
		templateInfo.setName(templateName);
		// Size and modification time are copied as the file node reports them at this moment.
		templateInfo.setSize(templateNode.getSize());
		templateInfo.setLastModified(templateNode.lastModified());
	
		// create template identifier
		DTemplateIdentifier templateIdentifier = new DTemplateIdentifier();
		// set template name, path information and template set identifier
		templateIdentifier.setName(templateName);
		templateIdentifier.setPath(pathFromRoot);
		templateIdentifier.setTemplateSetIdentifier(setIdentifier);
	
		// add template identifier to template info
		templateInfo.setTemplateIdentifier(templateIdentifier);
	
		// set read only flag for cartridge templates
		if( setIdentifier.getType() == 1 )
		{
			String cartridgeName = setIdentifier.getId();
			Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);
			if( cartridge != null )
				templateInfo.setReadOnly(cartridge.isReadonly());
		}
		
		return templateInfo;
	}
}
