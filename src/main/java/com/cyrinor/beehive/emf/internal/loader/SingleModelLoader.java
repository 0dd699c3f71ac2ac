/*
 * Keeps an in-memory index of the EMF objects found in every model file under one directory tree
 * and, when source checking is on, keeps that index in step with file changes. The constructor
 * loads each matching file into one resource set and files its objects into two concurrent maps:
 * registry elements by name, and other objects by instance class name and then by cache key or
 * qualified name. Lookups read these maps without locking. File events are batched by a listener
 * into a delay queue and drained by a daemon reader thread. The reader applies them under
 * reloadLock, then prunes entries whose objects are proxies or whose files are gone.
 */
package com.cyrinor.beehive.emf.internal.loader;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.capi.loader.ResourceSetFactory;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEventFilter;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.Resource.Diagnostic;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is model loader that reloads all EMF models from a single model dir with its subfolders.
 *
 */
class SingleModelLoader implements ModelLoader, ModelCache {

    private final Logger logger;
    /**
     * Outer key is an EClass instance class name; inner key is a cache key or a qualified name,
     * and each value is either a single EObject or a Collection of EObjects for keys the provider
     * marks as multiple.
     */
    private final Map<String, Map<String, Object>> elements;
    /**
     * Registry elements by their name; a later element with the same name replaces the earlier
     * one.
     */
    private final Map<String, RegistryElement<?>> models;
    private final FileFilter modelFileFilter;
    private final ResourceSet resourceSet;
    private final FileChangeListener listener;
    private final File modelDir;
    /**
     * Serializes preloading, file event handling and stale-entry pruning, so the maps are only
     * rewritten by one thread at a time while readers see them through the concurrent maps.
     */
    private final Object reloadLock;
    /**
     * Only created when checkSource is set; otherwise null, together with fileEngine, so every use
     * is guarded by checkSource.
     */
    private final DelayQueue<DelayedFileEvents> fileEventsQueue;
    private final FileEngine fileEngine;
    private final boolean checkSource;
    /**
     * May be null, in which case objects that are not registry elements are indexed only as
     * referenceable elements.
     */
    private final ElementCacheKeyProvider ckProvider;

    /**
     * Creates an initialized instance of the loader.
     * 
     * @param modelDir the model directory
     * @param ctx the context
     */
    SingleModelLoader(File modelDir, EMFEngineRegistrationContext ctx) {
        Preconditions.checkNotNull(modelDir, "Model dirs cannot be null!");
        Preconditions.checkNotNull(ctx, "Context cannot be null!");

        // The resource set, file filter and a non-null context are all checked eagerly, because
        // preloadCache below uses them before the constructor returns.
        ResourceSetFactory resourceSetFactory = ctx.getResourceSetFactory();
        Preconditions.checkNotNull(resourceSetFactory, "Context did not return propert resource set factory!");

        this.resourceSet = resourceSetFactory.createResourceSet();
        Preconditions.checkNotNull(resourceSet, "Unable to create resource set!");

        this.modelFileFilter = ctx.getModelFileFilter();
        Preconditions.checkNotNull(modelFileFilter, "Context should return model file filter!");

        this.logger = LoggerFactory.getLogger(this.getClass());
        this.elements = new ConcurrentHashMap<String, Map<String, Object>>();
        this.models = new ConcurrentHashMap<String, RegistryElement<?>>();
        this.listener = new SingleModelFileChangeListener();
        this.reloadLock = new Object();
        this.modelDir = modelDir;
        this.checkSource = ctx.isCheckSource();
        this.ckProvider = ctx.getCacheKeyProvider();

        // Loaded with duplicate reporting on, and before monitoring starts, so the first file
        // events see a filled cache.
        preloadCache(true);

        if (this.checkSource) {
            this.fileEngine = ctx.getFileEngine();
            this.fileEventsQueue = new DelayQueue<DelayedFileEvents>();

            // Listeners are registered before the reader thread starts; events arriving in between
            // simply wait in the queue.
            initMonitoring();
            startEventReading();
        } else {
            this.fileEngine = null;
            this.fileEventsQueue = null;
        }

    }

    @Override
    public ReferenceableElement getReferencable(EClass elementEClass, String qualifiedName) {
        // Both lookups by qualified name and by cache key share this map, so the value found may
        // be an EObject, a collection, or absent; anything that is not a ReferenceableElement
        // yields null.
        Map<String, Object> refNameToRefElemMap = this.elements.get(elementEClass.getInstanceClassName());
        Object result = (refNameToRefElemMap != null) ? refNameToRefElemMap.get(qualifiedName) : null;

        if (result instanceof ReferenceableElement) {
            return (ReferenceableElement) result;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ReferenceableElement> Collection<T> getReferencableElements(EClass elementEClass) {
        // Flattens the per-class map: single values are taken directly and collections are
        // unpacked, keeping only ReferenceableElement items in both cases.
        List<ReferenceableElement> result = new LinkedList<ReferenceableElement>();

        Map<String, Object> refNameToRefElemMap = this.elements.get(elementEClass.getInstanceClassName());

        if (refNameToRefElemMap != null) {
            for (Object elem : refNameToRefElemMap.values()) {
                if (elem instanceof ReferenceableElement) {
                    result.add((ReferenceableElement) elem);
                } else if (elem instanceof Collection) {
                    for (Object item : (Collection<?>) elem) {
                        if (item instanceof ReferenceableElement) {
                            result.add((ReferenceableElement) item);
                        }
                    }
                }
            }
        }

        // A new list is built on each call, so callers may change it without touching the cache.
        return (Collection<T>) result;
    }

    @Override
    public EObject getElement(EClass elementEClass, String elementName) {
        // Returns null when the class has no entries, when the key is unknown, or when the key
        // holds a collection of multiple elements.
        Map<String, Object> nameToElemMap = this.elements.get(elementEClass.getInstanceClassName());

        Object result = (nameToElemMap != null) ? nameToElemMap.get(elementName) : null;

        if ((result != null) && (result instanceof EObject)) {
            return (EObject) result;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends EObject> Collection<T> getElements(EClass elementEClass) {
        // Gathers every value for the class into a fresh list, adding whole collections as they
        // are, so an element filed under a multiple key appears once per list it sits in.
        List<EObject> result = new LinkedList<EObject>();

        Map<String, Object> nameToElemMap = this.elements.get(elementEClass.getInstanceClassName());

        if (nameToElemMap != null) {
            for (Object elem : nameToElemMap.values()) {
                if (elem instanceof EObject) {
                    result.add((EObject) elem);
                } else if (elem instanceof Collection) {
                    result.addAll((Collection<EObject>) elem);
                }
            }
        }

        return (Collection<T>) result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends EObject> Collection<T> getElements(EClass elementEClass, String elementName) {

        Map<String, Object> nameToElemMap = this.elements.get(elementEClass.getInstanceClassName());

        Object value = (nameToElemMap != null) ? nameToElemMap.get(elementName) : null;

        // A single element is wrapped into a new one-item list, while a collection value is handed
        // out as the cached list itself rather than a copy.
        if (value != null) {
            if (value instanceof EObject) {
                List<EObject> result = new LinkedList<>();
                result.add((EObject) value);
                return (Collection<T>) result;
            } else if (value instanceof Collection) {
                return (Collection<T>) value; // Hack - should be fine, since
                                              // everything was put in ...
            }
        }

        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends RegistryElement<?>> Collection<T> getModels() {
        // Copied into a new list so the returned collection does not change as models are added or
        // pruned.
        List<RegistryElement<?>> result = new LinkedList<RegistryElement<?>>();
        result.addAll(this.models.values());

        return (Collection<T>) result;
    }

    @Override
    public ElementCacheKeyProvider getCacheKeyProvider() {
        return this.ckProvider;
    }

    public ResourceSet getResourceSet() {
        return this.resourceSet;
    }

    /**
     * Preloads the cache with models from directories.
     * 
     * @param firstTime indicates whether this is the first time we try to preload from empty cache
     */
    private void preloadCache(boolean firstTime) {

        // The directory scan runs outside the lock; only the loading and indexing are serialized.
        List<File> modelFiles = getModelFiles(this.modelDir, this.modelFileFilter);

        synchronized (this.reloadLock) {

            for (File modelFile : modelFiles) {

                Resource resource = getResource(modelFile);

                // Files that fail to load are skipped here, since getResource has already logged
                // them.
                if (resource != null) {
                    cacheContents(resource, firstTime);
                }
            }

        }

    }

    /**
     * Caches resource contents in the memory.
     * 
     * @param resource the resource
     * @param added whether duplicate registrations should be reported
     */
    @SuppressWarnings("unchecked")
    private void cacheContents(Resource resource, boolean added) {
        // Walks the whole containment tree of the resource, so nested objects are indexed as well
        // as the roots.
        TreeIterator<EObject> allContents = resource.getAllContents();
        while (allContents.hasNext()) {
            EObject eContents = allContents.next();

            // Register models
            if (eContents instanceof RegistryElement) {
                RegistryElement<?> registryElement = (RegistryElement<?>) eContents;

                // Unnamed registry elements are skipped entirely, including the
                // referenceable-element step below, because of the continue.
                if (registryElement.getName() == null) {
                    this.logger.error("There is a registry element without a name at the following location: "
                                       + resource.getURI() + ". Please check this location and correct the error!");
                    continue;
                }

                // The duplicate report is given only when added is true; on a reload or update the
                // same name is expected to be replaced by its new object.
                RegistryElement<?> oldRegistryElement = this.models.put(registryElement.getName(), registryElement);

                if (added && (oldRegistryElement != null)) {
                    this.logger.error("There is already a model registered with this name {}. "
                                       + "Problematic issue in resource {}. Original element in {}. Please check. "
                                       + "Overriding, but this will cause certain problems.",
                                       new Object[]{registryElement.getName(),
                                                    registryElement.eResource() != null
                                                        ? registryElement.eResource().getURI()
                                                        : "N/A",
                            oldRegistryElement.eResource() != null ? oldRegistryElement.eResource().getURI() : "N/A"});
                }
            } else { // Other elements are cached under the key of the cache key provider
                if (this.ckProvider != null) {
                    String cacheKey = this.ckProvider.getCacheKey(eContents);
                    // Objects for which the provider gives a null or empty key are not indexed by
                    // key.
                    if (!StringUtils.isEmpty(cacheKey)) {
                        // Create Cache
                        Map<String, Object> nameToElem = this.elements.get(eContents.eClass().getInstanceClassName());
                        if (nameToElem == null) {
                            nameToElem = new ConcurrentHashMap<String, Object>();
                            this.elements.put(eContents.eClass().getInstanceClassName(), nameToElem);
                        }
                        // Multiple keys collect objects in a list, and the contains check keeps an
                        // object from being added twice when its resource is indexed again; for
                        // example, two objects with key "x" give a list of two, and re-caching the
                        // same resource leaves it at two.
                        if (this.ckProvider.isMultiple(eContents)) {
                            Collection<EObject> listItems = (Collection<EObject>) nameToElem.get(cacheKey);
                            if (listItems == null) {
                                listItems = new LinkedList<EObject>();
                                nameToElem.put(cacheKey, listItems);
                            }
                            if (!listItems.contains(eContents)) {
                                listItems.add(eContents);
                            }
                        } else {
                            // Single keys keep only the latest object, so the earlier one is
                            // dropped from the index even when it still exists in its file.
                            EObject oldElement = (EObject) nameToElem.put(cacheKey, eContents);

                            if (added && (oldElement != null)) {
                                this.logger.error("There is already an element registered with this name {}. "
                                                   + "Problematic issue in resource {}. Original element in {}. "
                                                   + "Please check. Overriding, but this will cause certain problems.",
                                                   new Object[]{cacheKey,
                                        eContents != null ? eContents.eResource().getURI() : "N/A",
                                                oldElement != null ? oldElement.eResource().getURI() : "N/A"});
                            }
                        }
                    }
                }

            }

            // Register ReferencableElements
            if (eContents instanceof ReferenceableElement) {
                ReferenceableElement referenceableElement = (ReferenceableElement) eContents;

                // Referenceable elements go into the same per-class map as key-cached objects,
                // under their qualified name, so an equal cache key and qualified name share one
                // slot.
                Map<String, Object> refNameToRefElem = this.elements.get(eContents.eClass().getInstanceClassName());
                if (refNameToRefElem == null) {
                    refNameToRefElem = new ConcurrentHashMap<String, Object>();
                    this.elements.put(eContents.eClass().getInstanceClassName(), refNameToRefElem);
                }

                // The continue here also moves on to the next tree node, so the rest of this
                // element's handling is skipped.
                if (referenceableElement.getQualifiedName() == null) {
                    this.logger.error("There is a referencable element "
                                       + "without a qualified name at the following location: "
                                       + resource.getURI() + ". Please check this location and correct the error!");
                    continue;
                }

                EObject oldReferenceableElement = (EObject) refNameToRefElem.put(referenceableElement.getQualifiedName(),
                                                                                 referenceableElement);

                if (added && (oldReferenceableElement != null)) {
                    this.logger.error("There is already an element registered with this name {}. "
                                       + "Problematic issue in resource {}. Original element in {}. "
                                       + "Please check. Overriding, but this will cause certain problems.",
                                       new Object[]{referenceableElement.getQualifiedName(),
                                                    referenceableElement != null
                                                        ? referenceableElement.eResource().getURI()
                                                        : "N/A",
                            oldReferenceableElement != null ? oldReferenceableElement.eResource().getURI() : "N/A"});

                }
            }

        }

    }

    /**
     * Initializes monitoring of model directories.
     */
    private void initMonitoring() {

        // Registers the listener on the root and on every subdirectory, since one listener
        // registration covers one directory.
        List<File> modelDirectories = getModelDirs(this.modelDir);

        for (File directory : modelDirectories) {
            try {
                // A failure on one directory is logged and the remaining directories are still
                // registered.
                this.fileEngine.getFileMonitoringManager().addFileChangeListener(directory, this.listener);
            } catch (FileMonitoringException e) {
                this.logger.error("Unable to initialize the file monitoring of dir {}", directory.getPath(), e);
            }
        }
    }

    /**
     * Starts the event reading thread as a daemon thread.
     */
    private void startEventReading() {
        // Daemon, so the reader loop, which runs until stop queues the poison batch, does not
        // keep the JVM alive.
        Thread fileReaderThread = new Thread(new FileEventReader());
        fileReaderThread.setDaemon(true);
        fileReaderThread.start();
    }

    @Override
    public void reloadAll() {
        if (this.checkSource) {
            // The listener is removed before the full reload so that events caused during it are
            // not queued, and then registered again on the current directory tree.
            this.fileEngine.getFileMonitoringManager().removeFileChangeListener(this.listener);
        }

        // Reloading passes false so that the names already in the maps are replaced without being
        // reported as duplicates.
        preloadCache(false);

        if (this.checkSource) {
            initMonitoring();
        }

        // Pruning runs last so that objects of files deleted or changed since the last load are
        // dropped.
        removeStaleCacheEntries();
    }

    @Override
    public void stop() {
        if (this.checkSource) {
            // The poison batch makes the reader thread return when it reaches it in the queue,
            // after any batches still waiting to be processed.
            this.fileEventsQueue.add(new DelayedFileEvents(true));
            this.fileEngine.getFileMonitoringManager().removeFileChangeListener(this.listener);
        }
    }

    private class SingleModelFileChangeListener implements FileChangeListener {

        /**
         * The batch most recently put on the queue; events keep joining it until it refuses them.
         */
        private DelayedFileEvents delayed;

        @Override
        public synchronized void onFileChanged(FileChangeEvent changeEvent) {
            // When there is no batch yet or the current one refuses the event, a new batch is
            // started and queued; otherwise the event only joins the batch that is already queued.
            // The method is synchronized so that two callers cannot both start a batch.
            if ((this.delayed == null) || !this.delayed.addEvent(changeEvent)) {
                this.delayed = new DelayedFileEvents();
                this.delayed.addEvent(changeEvent);

                SingleModelLoader.this.fileEventsQueue.add(this.delayed);
            }
        }
    }

    private class FileEventReader implements Runnable {

        @Override
        public void run() {
            while (true) {

                try {
                    // take blocks until the head batch's delay has run out, so events collected in
                    // that time are handled together.
                    DelayedFileEvents delayed = SingleModelLoader.this.fileEventsQueue.take();

                    if (delayed.isPoison()) {
                        return;
                    }

                    // The raw events of a batch go through the default filter first, and only the
                    // events it returns are processed, in the order it returns them.
                    List<FileChangeEvent> filteredEvents = FileChangeEventFilter.DEFAULT.filterEvents(delayed.getEvents());

                    for (FileChangeEvent fileChangeEvent : filteredEvents) {

                        try {
                            // Each event is guarded on its own, so a failure on one file is logged
                            // and the rest of the batch and the thread go on.
                            processEvent(fileChangeEvent);
                        } catch (Exception exc) {
                            SingleModelLoader.this.logger.error(exc.getMessage(), exc);
                        }
                    }

                } catch (InterruptedException e) {
                    // Restores the interrupt status that take cleared when it threw.
                    Thread.currentThread().interrupt();
                }

            }
        }

        private void processEvent(FileChangeEvent changeEvent) {

            File file = changeEvent.getSourceAsFile();

            switch (changeEvent.getChangeType()) {
                case CREATED:
                    // directory added -- register listener
                    if (file != null) {
                        // A new directory is registered and scanned at once, because files created
                        // in it before its listener existed give no events of their own.
                        if (file.isDirectory()) {
                            onDirectoryAdd(file);
                        } else if (SingleModelLoader.this.modelFileFilter.accept(file)) {
                            // Created files are reported as added, so they are loaded fresh and
                            // duplicate names are reported.
                            onFileUpdateOrAdd(file, true);
                        }
                    } else {
                        SingleModelLoader.this.logger.error("Update file event w/o proper source?!");
                    }
                    break;
                case MODIFIED:
                    if (file != null) {
                        // File was changed
                        if (SingleModelLoader.this.modelFileFilter.accept(file)) {
                            // Passing false makes onFileUpdateOrAdd unload and reread the
                            // resource, because the resource set still holds the old contents.
                            onFileUpdateOrAdd(file, false);
                        }

                    } else {
                        SingleModelLoader.this.logger.error("Update file event w/o proper source?!");
                    }
                    break;
                case DELETED:
                    if (file != null) {
                        // File was removed
                        if (SingleModelLoader.this.modelFileFilter.accept(file)) {
                            onFileDelete(file);
                        } else {
                            // directory removed - unregister from monitoring
                            onDirectoryDelete(file);

                        }

                    } else {
                        SingleModelLoader.this.logger.error("Update file event w/o proper source?!");
                    }
                    break;
                case OVERFLOW:// Filesystem event queue overflow -- should flush the model
                case ERROR: // File monitoring error -- should flush the model
                    SingleModelLoader.this.logger.error("Event overflow/error detected in model loader! {}",
                                                        changeEvent);
                    try {
                        // Waits 5 seconds (5 × 1000 ms) before a full reload, because after an
                        // overflow or error the individual events cannot be relied on.
                        Thread.sleep(5L * 1000L); // Wait before reloading all models
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    reloadAll();
                    break;
                default: // Nothing to do
                    break;
            }
        }

    }

    private void onDirectoryDelete(File directory) {
        // Unregisters only this directory; model objects from files that were inside it are
        // dropped by pruning when their own delete events arrive.
        synchronized (this.reloadLock) {
            try {
                this.fileEngine.getFileMonitoringManager().removeFileChangeListener(directory, this.listener);
            } catch (FileMonitoringException e) {
                String msg = String.format("An exception occured while unregistering a listener from monitoring of dir %s", directory.getPath());
                this.logger.error(msg, e);
            }
        }
    }

    private void onDirectoryAdd(File directory) {
        synchronized (this.reloadLock) {
            try {
                // Registration of this directory is attempted first; when it fails, the
                // directory's files are still loaded.
                this.fileEngine.getFileMonitoringManager().addFileChangeListener(directory, this.listener);
            } catch (FileMonitoringException e) {
                this.logger.error("Unable to register directory for monitoring", e);
            }

            // Files found by the recursive scan include those in subdirectories, and each is
            // loaded as added.
            List<File> modelFiles = getModelFiles(directory, this.modelFileFilter);

            for (File modelFile : modelFiles) {
                onFileUpdateOrAdd(modelFile, true);
            }

            List<File> modelDirs = getModelDirs(directory);

            for (File modelDir : modelDirs) {
                // getModelDirs lists the directory itself first, so it is skipped here since it
                // was registered above.
                if (!modelDir.equals(directory)) {
                    try {
                        this.fileEngine.getFileMonitoringManager().addFileChangeListener(modelDir, this.listener);
                    } catch (FileMonitoringException e) {
                        this.logger.error("Unable to register directory for monitoring", e);
                    }
                }
            }
        }
    }

    private void onFileDelete(File file) {
        synchronized (this.reloadLock) {
            // getResource gets the resource of the deleted file from the shared resource set so
            // that it can be unloaded.
            Resource deletedRes = getResource(file);

            if (deletedRes != null) {
                // Unloading turns the resource's objects into proxies and detaches them from it,
                // which is what makes isStale drop their cache entries next.
                deletedRes.unload();
            }

            removeStaleCacheEntries();
        }
    }

    private void onFileUpdateOrAdd(File file, boolean added) {
        synchronized (this.reloadLock) {
            Resource resource = getResource(file);

            // With no resource, nothing new is indexed, and the pruning at the end drops entries
            // whose files are no longer readable.
            if (resource == null) {
                this.logger.warn("No resource can be found for file {}. Removing the previously occupied resources!",
                                 file.getAbsolutePath());
            } else {
                // Dont unload/load new resource
                // file
                if (!added) { // Previously exists -- reload
                    // Unload then load rereads the file into the same Resource; the old objects
                    // become proxies, and the new ones are indexed below.
                    resource.unload();

                    try {
                        resource.load(null);
                    } catch (IOException e) {
                        this.logger.error("IO Error while reloading the resource!", e);
                    }

                    // Diagnostics are logged again because the reload gives new warnings and
                    // errors.
                    logDiagnostics(resource);
                }
                // A resource that failed to reload is not indexed, so its old entries, now
                // proxies, are only removed by the pruning below.
                if (resource.isLoaded()) {
                    cacheContents(resource, added);
                } else {
                    this.logger.error("The resource for file {} cannot be loaded...", file.getAbsoluteFile());
                }
            }

            // Runs after every update so that objects replaced by the reload are removed from maps
            // where a new object did not overwrite them.
            removeStaleCacheEntries();
        }
    }

    private void removeStaleCacheEntries() {
        synchronized (this.reloadLock) {
            // The concurrent maps allow removal through their iterators while lookups run on other
            // threads.
            Iterator<Entry<String, RegistryElement<?>>> modelEntryIterator = this.models.entrySet().iterator();

            while (modelEntryIterator.hasNext()) {
                Entry<String, RegistryElement<?>> modelEntry = modelEntryIterator.next();
                EObject eObject = modelEntry.getValue();

                if (isStale(eObject)) {
                    modelEntryIterator.remove();
                }

            }

            for (Entry<String, Map<String, Object>> refEntry : this.elements.entrySet()) {
                Map<String, Object> refMap = refEntry.getValue();
                Iterator<Entry<String, Object>> refMapIterator = refMap.entrySet().iterator();
                while (refMapIterator.hasNext()) {
                    Entry<String, Object> refMapEntry = refMapIterator.next();
                    Object value = refMapEntry.getValue();
                    // Single values whose object is stale are removed with their key, while a
                    // collection keeps its key even when all its items are removed, leaving an
                    // empty list.
                    if (value instanceof EObject) {
                        if (isStale((EObject) value)) {
                            refMapIterator.remove();
                        }
                    } else if (value instanceof Collection) {
                        @SuppressWarnings("unchecked")
                        Iterator<EObject> listItems = ((Collection<EObject>) value).iterator();
                        while (listItems.hasNext()) {
                            if (isStale(listItems.next())) {
                                listItems.remove();
                            }
                        }
                    }

                }
            }

        }
    }

    private boolean isStale(EObject eObject) {
        boolean result = false;

        // Registry entry is stale if there is no EObject or there is no
        // source location for EObject.
        if (eObject.eIsProxy()) {
            result = true;
        } else if (eObject.eResource() == null) {
            result = true;
        } else {
            URI resURI = eObject.eResource().getURI();
            if (!isValid(resURI)) {
                result = true;
            }
        }

        return result;
    }

    private boolean isValid(URI uri) {
        boolean result = false;

        // Only file URIs can be valid, so objects from resources with any other scheme always
        // count as stale.
        if ((uri != null) && uri.isFile()) {
            File file = new File(uri.toFileString());
            result = file.exists() && file.canRead();
        }

        return result;
    }

    private Resource getResource(File file) {
        // The absolute path is used so that one file always maps to the same URI, and so to the
        // same resource in the shared set.
        URI uri = URI.createFileURI(file.getAbsolutePath());

        // A null result is logged as a warning here, and every caller skips or handles a null
        // resource.
        Resource loadedResource = EMFResourceTools.loadResource(this.resourceSet, uri);
        if (loadedResource != null) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug("Loaded EMF resource {} from file {}. Model contents {}.",
                                  new Object[]{loadedResource, file, loadedResource.getContents()});
            }

            logDiagnostics(loadedResource);
        } else {
            this.logger.warn("Unable to load resource for file:" + file.getAbsolutePath());
        }

        return loadedResource;
    }

    private void logDiagnostics(Resource r) {
        // Warnings are logged before errors, each with the resource URI and the location the
        // diagnostic gives.
        for (Diagnostic diagnostic : r.getWarnings()) {
            this.logger.warn("Warning while loading {} at {}. {}",
                             new Object[]{r.getURI(), diagnostic.getLocation(), diagnostic.getMessage()});
        }

        for (Diagnostic diagnostic : r.getErrors()) {
            this.logger.error("Error while loading {} at {}. {}",
                              new Object[]{r.getURI(), diagnostic.getLocation(), diagnostic.getMessage()});
        }
    }

    /**
     * Returns recursively all files from given folder matching the given FileFilter.
     * 
     * @param folder
     *            the folder that should be scanned
     * @param modelFileFilter
     *            the file extension filter
     * @return list of matching files - never null
     */
    private List<File> getModelFiles(File folder, FileFilter modelFileFilter) {
        List<File> files = new ArrayList<File>();
        if (folder.isDirectory()) {
            File[] arrayOfFiles = folder.listFiles();
            if (arrayOfFiles != null) {
                for (File file : arrayOfFiles) {
                    // Only readable regular files accepted by the filter are kept; directories are
                    // searched to any depth, and the order follows what listFiles returns.
                    if (file.isFile() && file.canRead() && modelFileFilter.accept(file)) {
                        files.add(file);
                    } else if (file.isDirectory()) {
                        files.addAll(getModelFiles(file, modelFileFilter));
                    }

                }
            } else {
                // listFiles gives null on an I/O error, and then this folder adds no files but the
                // scan of its sibling folders goes on.
                this.logger.error("Unable to list files of folder {}", folder.getAbsolutePath());
            }
        }

        return files;
    }

    private List<File> getModelDirs(File folder) {

        List<File> dirs = new ArrayList<File>();

        // A path that is not a directory yields an empty list; otherwise the folder comes first,
        // followed by all its subdirectories depth-first, so a root with subdirectories a and a/b
        // gives root, a, a/b.
        if (folder.isDirectory()) {

            dirs.add(folder);

            File[] arrayOfFiles = folder.listFiles();
            if (arrayOfFiles != null) {
                for (File file : arrayOfFiles) {
                    if (file.isDirectory()) {
                        dirs.addAll(getModelDirs(file));
                    }
                }
            } else {
                this.logger.error("Unable to list files of folder {}", folder.getAbsolutePath());
            }
        }

        return dirs;

    }

}
