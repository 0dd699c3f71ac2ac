/*
 * Loads pipelet classes in isolation from the rest of the application, defining their bytes in
 * this loader and leaving all other classes to the parent loader. A static repository, built once
 * from the class path when the class is initialised, maps each package name to the directories and
 * archives that contain it. loadClass asks the subclass through isNodeRegistered whether a name
 * belongs to a pipelet, then takes the bytes from a shared cache or from the repository and
 * defines the class. In development mode it watches the origin directories, and onFileChanged
 * raises a flag that shouldReload reports to callers.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringException;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.inject.Inject;

public abstract class AbstractPipelineNodeClassLoader extends ClassLoader implements FileChangeListener {
	
	/**
	 * Pairs a defined class with the directory file or archive its bytes came from; the origin
	 * decides which directory gets watched and unregistered.
	 */
	private static class ClassCacheEntry {
		Class<?> loadedClass;
		File origin;
	}
			
	/**
	 * Read and written only under the instance lock.
	 */
	HashMap<String, ClassCacheEntry> cache = new HashMap<>();
	
	/**
	 * Decides, from the outer class name (the part before any '$'), whether this loader defines
	 * the class itself; false sends the request to the parent loader.
	 */
	protected abstract boolean isNodeRegistered(String nodeName);
  
	/**
	 * Only when true does loadClass register file monitoring for newly defined classes; it is read
	 * under the instance lock but may be set from any thread.
	 */
	private AtomicBoolean developmentMode = new AtomicBoolean(false);
	
	@Inject
	private FileEngine fileEngine;

	private FileMonitoringManager getFileMonitoringManager() {
	    return fileEngine.getFileMonitoringManager();
	}

	/**
	 * Holds absolute paths of directories already watched, so each directory gets at most one
	 * listener from this loader.
	 */
	private Set<String> registeredWatchedPaths = new HashSet<>();
	/**
	 * Holds simple file names of watched class files or archives; onFileChanged matches events
	 * against these names.
	 */
	private Set<String> registeredWatchedClasses = new HashSet<>();
	private AtomicBoolean changedClassDetected = new AtomicBoolean(false);

	private String pipelineID; 
	
    /**
     * Maps a package name to every class path directory or archive found to contain it, in class
     * path order, and is shared by all loaders.
     */
    private static Map<String, List<File>> repository = new HashMap<>(2500);
    
    /**
     * Maps class names to bytes and origins for all loaders; both maps are guarded by the class
     * lock.
     */
    private static Map<String, byte[]> globalClassDataCache;
    private static Map<String, File> globalOriginCache;
    private static boolean preloadMode;

    static {
    	prepareRepository();
    	globalClassDataCache = new HashMap<>(1000);
    	globalOriginCache = new HashMap<>(1000);
    	preloadMode = false;
    }
    
    /**
     * Drops the cached bytes and origins, so the next load of an uncached class reads it from disk
     * again.
     */
    public static synchronized void flushCaches() {
    	globalClassDataCache.clear();
    	globalOriginCache.clear();
    }

    /**
     * Switches the preload mode of the shared class caches.
     * In preload mode, class data is taken from globalClassDataCache
     * when it is already present there. Leaving preload mode clears
     * the cached class data.
     */
    public static synchronized void setPreloadMode(boolean aPreloadMode) {
    	preloadMode = aPreloadMode;
    	// Only the byte cache is cleared here; origins stay until flushCaches.
    	if(!preloadMode) {
    		globalClassDataCache.clear();
    	}
    }

    public AbstractPipelineNodeClassLoader(ClassLoader parent) {
		super(parent);
		// Fills the injected fields, fileEngine among them, which file monitoring needs in
		// loadClass and unregisterFileChangeListeners.
		NamingMgr.getObjectGraph().injectMembers(this);
	}

	/**
	 * Returns null for anything that cannot be scanned: a missing or unreadable path, or a plain
	 * file that is not a zip or jar archive.
	 */
	private static File getFile(String path) {
    	File file = new File(path);

    	if (!file.exists()) {
    		Logger.debug(AbstractPipelineNodeClassLoader.class, "Directory or file does not exist: '{}'.", file);
    		return null;
    	}
    	
    	if (!file.canRead()) {
    		Logger.debug(AbstractPipelineNodeClassLoader.class, "Directory or file is not readable: '{}'.", file);
    		return null;
    	}
    	
    	if (!file.isDirectory() && !LoadHelper.isZipOrJarArchive(file)) {
    		Logger.debug(AbstractPipelineNodeClassLoader.class, "Directory or file is not a valid classpath element: '{}'.", file);
    		return null;
    	}
    	
    	return file; 
    }

    /**
     * Prefers the URI form so escaped characters such as %20 become real path characters, and
     * falls back to the raw URL path when the URL is not a valid file URI.
     */
    private static String toPath(URL url) {
    	try {
    		return new File(url.toURI()).getPath();
    	} catch (URISyntaxException | IllegalArgumentException e) {
    		return url.getFile();
    	}
    }
    
	/**
	 * Appends to the shared map instead of rebuilding it, so a second scan adds each element to
	 * the same package lists again.
	 */
	private static void prepareRepository() {
		
		// determine the classpath of the controlling (classloader of
		// our class)
        ClassLoader cl = AbstractPipelineNodeClassLoader.class.getClassLoader();
        // A URLClassLoader (Tomcat's web application loader) names its entries; any other loader,
        // such as the application class loader of Java 9 and later, loads from the JVM class path.
        String[] paths = cl instanceof URLClassLoader
            ? Arrays.stream(((URLClassLoader)cl).getURLs()).map(AbstractPipelineNodeClassLoader::toPath).toArray(String[]::new)
            : System.getProperty("java.class.path").split(File.pathSeparator);

        long startTime = System.currentTimeMillis();
        for (String path : paths) {

        	// make sure we have a valid path to a directory/archive 
        	File file = getFile(path);
        	if (file == null) {
        		continue;
        	}

            Collection<String> packages;
        	if (file.isDirectory()) {
        		packages = scanPackagesInDirectory(file);
        	} else {
        		packages = scanPackagesInJarOrZip(file);
        	}
        	
        	if (packages != null) {
            	for (String packageName : packages) {
            		
            		// find or create the file list for the current package name 
            		List<File> fileList = repository.get(packageName);
                	if (fileList == null) {
                		fileList = new ArrayList<>();
                		repository.put(packageName, fileList);
                	}
                	fileList.add(file);
            	}
        	}
                		
                	
        }
        long endTime = System.currentTimeMillis();
        Logger.logPerformance("core", AbstractPipelineNodeClassLoader.class, "ISH-CORE-2597", endTime - startTime);
		
	}

	private static Collection<String> scanPackagesInDirectory(File  aDirectory) {
		return scanPackagesInDirectory( aDirectory, aDirectory );
	}

	/**
	 * Records every subdirectory as a package, whether or not it holds classes; for base /cp and
	 * subdirectory /cp/com/acme the name is com.acme.
	 */
	private static Collection<String> scanPackagesInDirectory(File  baseDir, File directory ) {
		List<String> packages = new ArrayList<>();
		File[] files = directory.listFiles();
		if( files == null ) {
			return packages;
		}
		for( int i= 0; i<files.length; i++ ) {
			File file = files[i];
			
			if( file.isDirectory() ) 
			{
				String packageName = file.getPath().substring( baseDir.getPath().length() + 1).replace( '\\', '.');
				packageName = packageName.replace( '/', '.');
				packages.add( packageName );
				packages.addAll( scanPackagesInDirectory( baseDir, file ) );
			}
		}
		Collections.sort(packages);
		return packages;
	}
	
	/**
	 * Derives package names from entry names: com/acme/Foo.class gives com.acme, and the directory
	 * entry com/acme/ gives com.acme. after the slash swap, whose trailing dot is then removed.
	 */
	private static Collection<String> scanPackagesInJarOrZip(File archive) {
		List<String>	packages = new ArrayList<>();
		try {
			try (ZipFile zipFile = new ZipFile(archive)) {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry zipEntry = entries.nextElement();
					String packageName = zipEntry.getName();
					packageName = packageName.replace('\\', '/');
					if (!zipEntry.isDirectory()) {
						int index = packageName.lastIndexOf('/');
						if (index > -1) {
							packageName = packageName.substring(0, index);
						}
					}
					packageName = packageName.replace('/', '.');
					if (packageName.charAt(packageName.length() - 1) == '.') {
						packageName = packageName.substring(0, packageName.length() - 1);
					}
					packages.add(packageName);
				}
			}			
			Collections.sort(packages);
		} catch( IOException iox ) {
			Logger.error(AbstractPipelineNodeClassLoader.class, "An error occurred while trying to open/read an archive.", iox);
			// A damaged or unreadable archive contributes no packages instead of stopping the
			// class path scan.
			return Collections.emptyList();
		}
		return packages;
	}
	
	/**
	 * The class name is not used; both overloads report the one flag set by any change in a
	 * watched directory.
	 */
	public boolean shouldReload(String pipeletClassName) {
		return changedClassDetected.get();
	}
	
	public boolean shouldReload() {
		return changedClassDetected.get();
	}
	
	@Override
	protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		
		Class<?> ret = null;

		// Holding the instance lock over the whole lookup keeps one thread from defining a class
		// that another thread is defining, which defineClass would reject as a duplicate.
		synchronized (this) {
			
			// check the cache
			ClassCacheEntry entry = cache.get(className);
			if (entry != null) {
				ret = entry.loadedClass;
				return ret;
			}

			// now perform the expensive lookup process ...
            int index = className.indexOf('$');
			// For com.acme.Node$Inner the check uses com.acme.Node, so inner classes follow their
			// outer class into this loader.
			if (this.isNodeRegistered((index<0)?className:className.substring(0, index))== false) {
				// the requested class is not in the pipelet repository
				// delegate to the parent class loader
                Class<?> noPipeletClass = null;
                ClassLoader parent = this.getParent();           
                noPipeletClass = parent.loadClass(className);
                if (resolve) {
                    resolveClass(noPipeletClass);
                }                      
                return noPipeletClass;		
			}

			ClassCacheEntry classCacheEntry = new ClassCacheEntry();
							
			byte[] classData = null;
			
			// Taken while the instance lock is already held; the static methods take only the
			// class lock, so the locks are always taken in this order.
			synchronized (AbstractPipelineNodeClassLoader.class) {
				if(preloadMode) {
					classData = globalClassDataCache.get(className);
				}
			
				if( classData == null ) {
					// load the actual class data
		            String packageName = className.substring(0, className.lastIndexOf('.'));
		            List<File> fileList = repository.get(packageName);
		            // A package missing from the repository causes a full class path rescan before
		            // the class is reported as not found.
		            if( fileList == null ) {
		            	// re-init repository
		            	prepareRepository();
		            	fileList = repository.get(packageName);
		            	if( fileList == null ) {
		            		throw new ClassNotFoundException( className );
		            	}
		            }
				
		            // The first directory or archive that has the class file wins, so class path
		            // order decides between duplicates.
		            for( File file : fileList ) { 
			            try
			            {
			               classData = loadClassData(file, className, classCacheEntry);
						} catch (IOException iox) {
							  throw new ClassNotFoundException(className, iox);
						}
		            
			            if (classData != null) {
			               Logger.debug(this, "[{}] Loaded class data for pipelet {} from {}", pipelineID, className, file);
			               break;
			            }
	             
		            }
				
					// Bytes are cached even outside preload mode; they are only read back from the
					// cache while preload mode is on.
					if(classData != null) {
						globalClassDataCache.put(className, classData);
						globalOriginCache.put(className, classCacheEntry.origin);
					} else {
						Logger.debug(this, "[{}] Could not find class data for {}", pipelineID, className);
					}
				} else {
					// Cached bytes carry no origin of their own, so it comes from the origin
					// cache, which monitoring needs below.
					classCacheEntry.origin  = globalOriginCache.get(className);
				}			
			}
			
            if (classData == null) {
                throw new ClassNotFoundException(className);
            }
			
            // define new package for new class loader
            String packageName = "";
            int lastDotInClassName = className.lastIndexOf('.');
            if(lastDotInClassName > 0) {
                packageName = className.substring(0, lastDotInClassName);
            }
            // Defining a package that already exists in this loader throws, so it is defined only
            // once, with no manifest attributes.
            if (getPackage(packageName) == null) {
                definePackage(packageName, null, null, null, null, null, null, null);
            }            
            
            // define class based on byte[]
            ret = defineClass(className, classData, 0, classData.length);
            
            // add to cache of current classloader
            classCacheEntry.loadedClass = ret;
			
			// register for change notifications
            try {
                // For a class file this is its package directory; for a class inside an archive
                // the origin is the archive, so the directory holding the archive is watched.
                final File directory = getCanonicalFile(classCacheEntry.origin.getParentFile());
                if (developmentMode.get()) {
                    if (!registeredWatchedPaths.contains(getKeyForWatchedDirectory(directory))) {
                        // register only once per directory
                        getFileMonitoringManager().addFileChangeListener(directory, this);
                        registeredWatchedPaths.add(getKeyForWatchedDirectory(directory));
                    
                        Logger.debug(this, "[{}] Watching '{}' for changes to file '{}'.", pipelineID, directory.getAbsolutePath(), classCacheEntry.origin.getName());
                    }
                    // and always store the file of the class
                    registeredWatchedClasses.add(getKeyForWatchedClass(classCacheEntry.origin));
                }
            } catch (FileMonitoringException ex) {
            	String msg = String.format("[%s] File monitoring for pipelet class '%s' failed.", pipelineID, className);
            	Logger.error(this, msg, ex);
            }
			
			// Cached only after loadedClass is set, so a lookup never sees an entry without a
			// class.
			this.cache.put(className, classCacheEntry);
		
			if (resolve) {
				resolveClass(ret);
			}
			return ret;
		}
	}
	
	
	private String getKeyForWatchedClass(File file) {
		return getCanonicalFile(file).getName();
	}
	
	private String getKeyForWatchedDirectory(File directory) {
	    return directory.getAbsolutePath();
	}

	@Override
	public void onFileChanged(FileChangeEvent changeEvent) {
		// Matching uses only the simple file name, so a change to any file of a watched name
		// counts, whichever directory it is in.
		String fileName = getKeyForWatchedClass((File) changeEvent.getSource());
		Logger.debug(this, "[{}] Received change event for file '{}'", pipelineID, fileName );
		
        if (registeredWatchedClasses.contains(fileName)) {
            changedClassDetected.set(true);
            Logger.debug(this, "[{}] --> detected changed class", pipelineID);
        } else if (changeEvent.getChangeType() == FileChangeEvent.FileChangeType.CREATED) {
            changedClassDetected.set(true);
            Logger.debug(this, "[{}] --> detected new class", pipelineID);
        }
	}
	
	@Override
    protected void finalize() throws Throwable {
        unregisterFileChangeListeners();
        super.finalize();
    }
	
    /**
     * Undoes the registrations for every cached class; runs from finalize as well, so a discarded
     * loader leaves no listeners behind.
     */
    public synchronized void unregisterFileChangeListeners() {
        for (ClassCacheEntry entry : cache.values()) {
            File directory = getCanonicalFile(entry.origin.getParentFile());
            try {
                getFileMonitoringManager().removeFileChangeListener(directory, this);
            } catch (FileMonitoringException e) {
                String msg = String.format("An exception occured while unregistering a listener from monitoring of '%s'.", directory);
                Logger.error(this, msg, e);
            }
            registeredWatchedPaths.remove(getKeyForWatchedDirectory(directory));
            registeredWatchedClasses.remove(getKeyForWatchedClass(entry.origin));
        }
    }

	public synchronized boolean isDefinedClass(String aClassname){
		return this.cache.get(aClassname) != null;
	}
	
	
	/**
	 * Records the origin only when the file exists, so a failed lookup leaves the entry for the
	 * next directory or archive.
	 */
	private byte[] loadClassFromDirectory(File directory, String classFileName, ClassCacheEntry entry) throws IOException {
		File classFile = new File( directory, classFileName );
		if( classFile.exists() ) 
		{                  
			entry.origin = classFile;			
			return Files.toByteArray(classFile);
		}
		return null;
	}


    /**
     * Sets the origin to the archive itself, not to an entry inside it, and closes the archive
     * before returning.
     */
    private byte[] loadClassFromZipfile(File file, String classZipName, ClassCacheEntry classCacheEntry )
    throws IOException {
        ZipEntry ze;
        try (ZipFile zipfile = new ZipFile(file)) {
			ze = zipfile.getEntry( classZipName );
			if( ze != null ) 
	        {   
	            classCacheEntry.origin = file;         
	            try(InputStream in = zipfile.getInputStream(ze)) {	              
	                return ByteStreams.toByteArray(in);
	            }
	        }
		}
        return null;
    }

	
	private byte[] loadClassData(File file, String className, ClassCacheEntry classCacheEntry)
	throws IOException
	{
		byte[] b = null;
		
		// create class file name, skipping leading characters that cannot start an identifier
		String classFileName = className.replace('.', File.separatorChar) + ".class";
		if(!Character.isJavaIdentifierStart(classFileName.charAt(0))) {
			int start;
			for (start = 1; start < classFileName.length(); start++) {
				  if (Character.isJavaIdentifierStart(classFileName.charAt(start))) {
					  break;
				  }
			}
			classFileName = classFileName.substring(start);
		}

		if( file.isDirectory() ) 
		{
			b = loadClassFromDirectory( file, classFileName, classCacheEntry );
		}
		else 
		{			
			// Zip entry names always use '/', whatever the platform separator.
			String classZipName = className.replace('.', '/') + ".class";
			b = loadClassFromZipfile(file, classZipName, classCacheEntry);
		}
		
		return b;
	}

	public void setPipelineID(String pipelineID) {
		this.pipelineID = pipelineID;
	}

	public void setDevelopmentMode(boolean developmentMode) {
		this.developmentMode.set(developmentMode);
	}	
	
	/**
	 * Returns null for a null file and falls back to the absolute path when canonical resolution
	 * fails.
	 */
	private File getCanonicalFile(File file) {
        File canonicalFile = null;

        if (file != null) {
            try {
                canonicalFile = file.getCanonicalFile();
            } catch (final IOException ioe) {
                canonicalFile = file.getAbsoluteFile();
            }
        }
        return canonicalFile;
    }
	
}
