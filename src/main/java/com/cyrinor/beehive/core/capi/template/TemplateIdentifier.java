package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Identifies a template by source type, source, locale and name; the key is built lazily, and
 * every setter that touches identifier state clears the key flag.
 */
public class TemplateIdentifier implements Cloneable {
    ////////////////////////////////////////////////////////////////////////////
    // template identifier information
    //
    // Domain   TemplateSet   Language   TemplateName
    //
    ////////////////////////////////////////////////////////////////////////////
    
    // domain that contains template set
    // (note: property may be null but should not be)
    private Domain domain         = null;
    private String domainName     = null;
    
    // template set to use (inheritance happens inside template set)
    private String templateSetName = null;
    
    // template name without extension
    // (note: template names can contain '/' like "checkout"
    //  "department" "proem/supplierProPlist" ...)
    private String templateName    = null;

    // cached short template name derived from templateName
    private String shortTemplateName = null;
    // cached subdir name derived from templateName
	private String subDirName = null;    
    
    // locale ID to use
    private String localeId       = null;

    // the source where the template is placed
    // (for instance sites/site_xyz)
    private String templateSource = null;
    
    // unique template key
    private String templateKey       = null;
    // true if templateKey string is valid 
    private boolean isKeyValid       = false;
    
    // templates are either cartridge-based or domain-based
    private int    templateSourceType = TEMPLATESOURCETYPE_DOMAIN;

    // list of searched for template file names
    // (empty if file name are not recorded)
    private Vector<String> searchPaths       = null;
    // Template source locations
    public static final int TEMPLATESOURCETYPE_DOMAIN     = 0; 
    public static final int TEMPLATESOURCETYPE_CARTRIDGE  = 1; 
    // SubDir names according to above source types.
    public static final String SOURCETYPE_DOMAIN_DIR      = "sites";
    public static final String SOURCETYPE_CARTRIDGE_DIR   = "cartridges";
    
    // The prefix of the dir where the generated JSPs and the Java source files are stored.
    public static final String JSP_DIR_PREFIX        = "ish";
    // The postfix added to java and class files for the pagecompile generated files.
    private static final String JSP_GENERATED_POSTFIX = "_jsp";

    /*
     * TemplateEngine
     */
    private ISMLTemplateEngine templateEngine;
    
    public TemplateIdentifier(String aTemplateName) {
        this(null, aTemplateName);
    }
    
    public TemplateIdentifier(String aTemplateSetName, String aTemplateName) {
        this(null, aTemplateSetName, aTemplateName, null);
    }
    
    /**
     * The template engine is looked up here because the cartridge branches of the path methods
     * need it.
     */
    public TemplateIdentifier(Domain aDomain, String aTemplateSetName, String aTemplateName, String aLocaleID) {
        super();
        setDomain         (aDomain);
        setTemplateSetName(aTemplateSetName);
        setTemplateName   (aTemplateName);
        setLanguage       (aLocaleID);

        //retrieve template engine
        templateEngine =  (ISMLTemplateEngine) NamingMgr.getManager(ComponentMgr.class).
        			       getGlobalComponentInstance("ISMLTemplateEngine");         	
    }

    public void setDomain(Domain aDomain) {
        domain        = aDomain;
        isKeyValid    = false;
        domainName    = null; // re-initialize
    }
    
    public Domain getDomain() {
        return domain;
    }
    
    /**
     * Cached lazily and stays null while no domain is set; setDomain clears the cache.
     */
    public String getDomainName() throws SystemException {
        if (domainName == null && domain != null) {
            domainName = domain.getDomainName();
        }
        return domainName;
    }
    
    public void setTemplateSetName(String aTemplateSetName) {
        templateSetName = aTemplateSetName;
        isKeyValid = false;
    }
    
    public String getTemplateSetName() {
        return templateSetName;
    }
    
    /**
     * A trailing ".isml" is stripped, so "checkout/cart.isml" is stored as "checkout/cart". The
     * cached sub dir and short name are reset because both derive from this name.
     */
    public void setTemplateName(String aTemplateName) {
        templateName = aTemplateName;
        if (templateName != null && 
            templateName.endsWith(TemplateMgr.TEMPLATE_EXTENSION)) {
            
            templateName = templateName.substring(0,templateName.length() - TemplateMgr.TEMPLATE_EXTENSION.length());
        }
        isKeyValid = false;
        // initialize buffered data
        subDirName = null;
        shortTemplateName = null;
    }
    
    public String getTemplateName() {
        return templateName;
    }
    
    /**
     * Cached; "checkout/cart" gives "checkout", and a name without '/' or a null name gives "".
     */
    public String getSubDirName() {
    	if (subDirName == null) {
    		int lastIndex = templateName == null ? -1 : templateName.lastIndexOf('/');
    		if (lastIndex != -1) {
	    		subDirName = templateName.substring(0,lastIndex);
    		} 
    		else {
    			subDirName = "";
    		}
    	}
    	return subDirName;
    }
    
    /**
     * Cached; "checkout/cart" gives "cart", and a name without '/' gives the whole name, or null
     * if the name is null.
     */
    public String getShortTemplateName() {
    	if (shortTemplateName == null) {
    		int lastIndex = templateName == null ? -1 : templateName.lastIndexOf('/');
    		if (lastIndex != -1) {
	    		shortTemplateName = templateName.substring(lastIndex+1,templateName.length());
    		} 
    		else {
    			shortTemplateName = templateName;
    		}
    	}
    	return shortTemplateName;
    }

    public void setLanguage(String aLocaleID) {
        localeId   = aLocaleID;
        isKeyValid = false;
    }
    
    public String getLanguage() {
        return localeId;
    }
    
    public String getTemplateSource() {
        return templateSource;
    }
    
    public void setTemplateSource(String source) {
        templateSource = source;
        isKeyValid     = false;
    }
    
    public int getTemplateSourceType() {
        return templateSourceType;
    }

	public void setTemplateSourceType(int type) {
		templateSourceType = type;
		isKeyValid     = false;
	}
	
	/**
	 * Returns null for any source type other than domain or cartridge.
	 */
	public String getPageCompileDir() {
		String sourceTypeName = getTemplateSource();
		if (TEMPLATESOURCETYPE_DOMAIN == getTemplateSourceType()) {
			return FileUtils.getSitePageCompileDirectory(sourceTypeName);
		}
		else if (TEMPLATESOURCETYPE_CARTRIDGE == getTemplateSourceType()) {
			return templateEngine.getTemplateSetPageCompileDirectory(sourceTypeName);			
		}
		return null;		
	}
    

	/**
	 * Cached until a setter clears isKeyValid. Type 0, source "site_xyz", locale "en" and name
	 * "checkout/cart" give "0/site_xyz/en/checkout/cart". Null parts appear as the text "null",
	 * and the template set name is not part of the key.
	 */
	public String getTemplateKey() {
        if (!isKeyValid) {
            StringBuffer buffer = new StringBuffer();
			buffer.append(templateSourceType);
			buffer.append('/');
			buffer.append(templateSource);
			buffer.append('/');
			buffer.append(localeId);
			buffer.append('/');
			buffer.append(templateName);
            templateKey = buffer.toString();
            isKeyValid  = true;
        }
        return templateKey;
    }

    /**
     * The domain type searches only the site template directory, and any other type searches the
     * engine's template set directories in order. The first existing file wins. Returns null when
     * none exists.
     */
    public File getTemplateSourceFile() throws IOException {
        File sourceFile = null;
        String language    = getLanguage();
        String templateName = getTemplateName();
        if (getTemplateSourceType() == TEMPLATESOURCETYPE_DOMAIN) {
            List<String> templateDirs = new ArrayList<String>();
   			templateDirs.add(FileUtils.getSiteTemplateDirectory(getTemplateSource()));
            sourceFile = getTemplateFile(templateDirs,templateName,language);
        }
        else {
            sourceFile = getTemplateFile(templateEngine.getTemplateSetTemplateDirectories(getTemplateSource()),
                                         templateName, language);
        }
        return sourceFile == null ? null : sourceFile.getCanonicalFile();
    }
    
    /**
     * Returns the sub path of the generated JSP file.
     * Note that this subpath is always unix style.
     * @return the subpath relative to the page compile directory for the given template identifier.
     */
    public String getJspSubPath() {
        // Gives "/ish/sites/site_xyz/en/checkout/cart" for the domain example. No extension is
        // appended. An unknown source type leaves an empty segment.
        String localeID      = getLanguage();
        String templateName  = getTemplateName();
        String sourceTypeName = getTemplateSource();

        StringBuffer jspFilePath = new StringBuffer();
        jspFilePath.append('/');
        jspFilePath.append(JSP_DIR_PREFIX);
        jspFilePath.append('/');
        if ( TEMPLATESOURCETYPE_DOMAIN == getTemplateSourceType() ) {
        	jspFilePath.append(SOURCETYPE_DOMAIN_DIR);
        }
        else if ( TEMPLATESOURCETYPE_CARTRIDGE == getTemplateSourceType() ) {
        	jspFilePath.append(SOURCETYPE_CARTRIDGE_DIR);
        }
        jspFilePath.append('/');
        jspFilePath.append(sourceTypeName);
        jspFilePath.append('/');
        jspFilePath.append(localeID);
        jspFilePath.append('/');
        jspFilePath.append(templateName);

        return jspFilePath.toString();        
    }
    
    /**
     * Returns the generated JSP file.
     * @return the JSP file in the page compile directory for the given template identifier. 
     */
    public File getJspFile() {
    	
		// Gives the page compile directory plus "/en/checkout/cart.jsp", with '/' turned into the
		// platform separator.
		String localeID = getLanguage();
		String templateName = getTemplateName();
		String sourceTypeName = getTemplateSource();

		StringBuffer jspFilePath = new StringBuffer();
		// the page compile base directory
		if (TEMPLATESOURCETYPE_DOMAIN == getTemplateSourceType()) {
			jspFilePath.append(FileUtils
					.getSitePageCompileDirectory(sourceTypeName));
		} 
		else if (TEMPLATESOURCETYPE_CARTRIDGE == getTemplateSourceType()) {
			jspFilePath.append(templateEngine
							.getTemplateSetPageCompileDirectory(sourceTypeName));
		}

		jspFilePath.append('/');
		jspFilePath.append(localeID);
		jspFilePath.append('/');

		// and the template name itself
		jspFilePath.append(templateName);

		// we have to convert line separators is required
		// like \ in windows and / in unix
		String jspFileName = jspFilePath.toString() + TemplateMgr.TEMPLATE_PAGECOMPILE_EXTENSION;
		// Separators are converted only after the extension is appended, so the whole path uses
		// one separator style.
		if (File.separatorChar != '/') {
			jspFileName = jspFileName.replace('/', File.separatorChar);
		}

		File jspFile = new File(jspFileName);

		 return jspFile;   	
    	    	
    }

    /**
     * Returns the generated jsp java source file if pagecompile is used.
     * @return the java source file of the jsp. 
     */
    public File getJavaFile() {
        // Needs a domain or cartridge source type, because the base directory goes straight into
        // the StringBuffer constructor.
        String baseDir = getPageCompileDir();
        StringBuffer javaFilePath = new StringBuffer(baseDir);
        javaFilePath.append(getGenFileSubPath());
        // Yields the sub path plus "_jsp.java"; getClassFile builds the same path ending in
        // "_jsp.class".
        String javaFileName = javaFilePath.toString() + JSP_GENERATED_POSTFIX + TemplateMgr.TEMPLATE_JAVA_EXTENSION;
        if ( File.separatorChar != '/') {
        	javaFileName = javaFileName.replace( '/' , File.separatorChar);
        }
        return new File( javaFileName );
    }

    /**
     * Returns the generated jsp class file if pagecompile is used.
     * @return the class file of the jsp. 
     */
    public File getClassFile() {
        String baseDir = getPageCompileDir();
        StringBuffer classFilePath = new StringBuffer(baseDir);
        classFilePath.append(getGenFileSubPath());
        String classFileName = classFilePath.toString() + JSP_GENERATED_POSTFIX + TemplateMgr.TEMPLATE_CLASS_EXTENSION;
        if ( File.separatorChar != '/') {
        	classFileName = classFileName.replace( '/' , File.separatorChar);
        }
        return new File( classFileName );
    }
    
    /**
     * Turning recording on always starts a fresh empty list and drops earlier entries. Turning it
     * off discards them.
     */
    public void setRecordingSearchPaths(boolean flag) {
        if (flag) {
            searchPaths = new Vector<String>();
        }
        else {
		searchPaths = null;
        }
    }
    
    public boolean isRecordingSearchPaths() {
        return searchPaths != null;
    }
    
    /**
     * Returns an empty iterator rather than null when recording is off.
     */
    public Iterator createSearchPathsIterator() {
	if ( isRecordingSearchPaths() ) {
	    return searchPaths.iterator();
	}
	else {
	    return Iterators.createEmptyIterator();
	}
    }

    /**
     * Null paths are ignored, as are all paths while recording is off.
     */
    public void addSearchPath(String path) {
	if ( path != null && isRecordingSearchPaths() ) {
	    searchPaths.add(path);
	}
    }
    
    /**
     * Leaves out the source type, so two identifiers can print the same text yet have different
     * keys.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
		buffer.append(templateSource);
		buffer.append('/');
		buffer.append(localeId);
		buffer.append('/');
		buffer.append(templateName);
        return buffer.toString();
    }
    
    /**
     * Tries root/language[/subdir]/name.isml for each root in order. Every candidate is recorded
     * when recording is on, including ones that do not exist.
     */
    private File getTemplateFile(List<String> rootPaths, String templateName, String language) {
        // The literal 5 is the length of ".isml".
        if (templateName.endsWith(".isml")) {
            templateName = templateName.substring(0,templateName.length()-5);
        }
        // check if templateName contains '/' and split out subdir
        String extraDirName = null;
        int lastIndex = templateName.lastIndexOf('/');
        if (lastIndex != -1) {
            extraDirName = templateName.substring(0,lastIndex);
            templateName = templateName.substring(lastIndex+1,templateName.length());
            // Only the sub directory needs conversion; the file name part no longer contains '/'.
            extraDirName = extraDirName.replace('/',File.separatorChar); // correct linux <-> windows
        }
        for (String rootPath : rootPaths)
        {
            StringBuffer filename = new StringBuffer(100);
            filename.append(rootPath).append(File.separatorChar);
            filename.append(language);
            if (extraDirName != null) {
                filename.append(File.separatorChar).append(extraDirName);
            }
            filename.append(File.separatorChar);
            filename.append(templateName);
            filename.append(".isml");
            
            if (isRecordingSearchPaths()) {
                addSearchPath(filename.toString());
            }
            File sourceFile = new File(filename.toString());
            if (sourceFile.exists()) {
                return sourceFile;
            }
        }
        return null;
    }
    
    
    /**
     * Returns the sub path that is generated from this identifier.
     * It consists of the identifier parts like given language to 
     * identify the source location and the template source.
     * The path always starts with a '/'.
     * This sub path also mentions the Java package structure.
     * @return the path according to the template identifier.
     */
    private String getGenFileSubPath() {
    	
		StringBuffer genFilePath = new StringBuffer();
		
		String localeID = getLanguage();
		String templateName = getTemplateName();
		String sourceTypeName = getTemplateSource();

		
		genFilePath.append('/');
		genFilePath.append(JSP_DIR_PREFIX);
		genFilePath.append('/');
		if (TEMPLATESOURCETYPE_DOMAIN == getTemplateSourceType()) {
			genFilePath.append(SOURCETYPE_DOMAIN_DIR);
		} 
		else if (TEMPLATESOURCETYPE_CARTRIDGE == getTemplateSourceType()) {
			genFilePath.append(SOURCETYPE_CARTRIDGE_DIR);
		}
		genFilePath.append('/');
		// Each segment goes through Jasper's package and identifier mangling, so the path matches
		// the Java package and class names Jasper generates for the JSP.
		genFilePath.append(org.apache.jasper.compiler.JspUtil.makeJavaPackage(sourceTypeName));
		genFilePath.append('/');
		genFilePath.append(org.apache.jasper.compiler.JspUtil.makeJavaPackage(localeID));
		genFilePath.append('/');
		
        String lastName = templateName;
		int lastIndex = lastName.lastIndexOf('/');
		if (lastIndex > -1) {
		    String packagePrefix = lastName.substring(0, lastIndex);
		    lastName = lastName.substring(lastIndex+1);
			// Every '/'-separated directory becomes its own package segment; only the last name
			// part is made a class identifier.
			StringTokenizer st = new StringTokenizer(packagePrefix, "/");
			while (st.hasMoreTokens()) {
				genFilePath.append(org.apache.jasper.compiler.JspUtil.makeJavaPackage(st.nextToken()));
				genFilePath.append('/');
			}
		}
		
		genFilePath.append(org.apache.jasper.compiler.JspUtil.makeJavaIdentifier(lastName));
		
		return genFilePath.toString();
    }

  /**
   * Drops the leading type digit and '/', turning "0/site_xyz/en/checkout/cart" into
   * "site_xyz/en/checkout/cart". This relies on the type being a single digit.
   */
  public String getTemplateSourceLocationByType() {
    return getTemplateKey().substring(2);        
  }
  /**
   * Clones this identifier.
   *  
   * @throws CloneNotSupportedException - This exception is thrown to indicate that 
   *                                      the clone method in class Object has been called 
   *                                      to clone an object, but that the object's class 
   *                                      does not implement the Cloneable interface.      
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
      // clone Object layer      
      TemplateIdentifier clonedIdentifier = (TemplateIdentifier)super.clone();
      // set identifier information
      clonedIdentifier.setDomain(getDomain());
      // These setters reset the key flag and the caches, so the direct field copies below must
      // follow them to restore the cached state.
      clonedIdentifier.setTemplateSetName(getTemplateSetName());
      clonedIdentifier.setTemplateName(getTemplateName());
      clonedIdentifier.setLanguage(getLanguage());
      // set shallow clone information
      clonedIdentifier.domainName = domainName;
      clonedIdentifier.subDirName = subDirName;
      clonedIdentifier.shortTemplateName = shortTemplateName;
      clonedIdentifier.localeId = localeId;
      clonedIdentifier.templateSource = templateSource;
      clonedIdentifier.templateKey = templateKey;      
      clonedIdentifier.isKeyValid = isKeyValid;
      clonedIdentifier.templateSourceType = templateSourceType;
      // The clone shares the same searchPaths vector, so paths recorded through either identifier
      // show up in both.
      clonedIdentifier.searchPaths = searchPaths;      
                  
      return clonedIdentifier;
  }
}
