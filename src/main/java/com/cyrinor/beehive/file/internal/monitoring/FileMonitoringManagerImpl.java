package com.cyrinor.beehive.file.internal.monitoring;

import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringException;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;
import com.cyrinor.beehive.file.internal.common.FileEngineImpl;
import com.cyrinor.beehive.file.internal.common.FileManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

/**
 * The monitoring service implementation using a {@link WatchService} maintained by a separate thread for execution.<br>
 * Listeners are registered for the absolute paths of the given directories.
 */
public class FileMonitoringManagerImpl extends FileManagerImpl implements FileMonitoringManager
{
    /**
     * The OS-Specific {@link WatchService}
     */
    private final WatchService watchService;
    
    /**
     * The event queue.
     */
    private final BlockingQueue<MonitorEvent> eventQueue;
    
    /**
     * The registration sync object.
     */
    private final Object regLock;
    
    /**
     * The watch key to path map.
     */
    private final BiMap<WatchKey, Path> watchKeyToPathMap;
    
    /**
     * The map of listeners which are interested in {@link WatchKey} events.
     */
    private final Map<WatchKey, List<FileChangeListener>> watchKeyToListenersMap;
    
    /**
     * The set of recursive listeners
     */
    private final Table<WatchKey, FileChangeListener, Boolean> recursiveListeners;
    
    /**
     * Single worker thread, so listener callbacks run one at a time, in the order fireEvent
     * submits them, off the consumer thread; a slow listener delays every later notification.
     */
    private final ExecutorService exec;
    
    /**
     * started flag.
     */
    private boolean started = false;
    
    /**
     * Construct a {@link FileMonitoringManagerImpl}.
     * 
     * @param aEngine
     *            the file engine.
     */
    public FileMonitoringManagerImpl(FileEngineImpl aEngine) throws IOException
    {
        super(aEngine);
        
        // ...initialize the WatchService...
        watchService = FileSystems.getDefault().newWatchService();
        
        // Which WatchService class is used depends on the platform's default file system.
        getLogger().debug("Initialized a watch service of class {}.", watchService.getClass());
        
        // init queue
        eventQueue = new LinkedBlockingQueue<>();
        
        // init collections
        BiMap<WatchKey, Path> tmpBimap = HashBiMap.create();
        // Single calls on the synchronized view are atomic; iterations and check-then-act
        // sequences in this class are additionally done under regLock.
        watchKeyToPathMap = Maps.synchronizedBiMap(tmpBimap);
        watchKeyToListenersMap = new ConcurrentHashMap<>();
        // HashBasedTable is not thread-safe itself; every write to it in this class happens under
        // regLock.
        recursiveListeners = HashBasedTable.create();
        
        // Guards the three registration collections as a unit, so a key, its path, its listeners
        // and its recursive flags change together.
        regLock = new Object();
        
        exec = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Start the watch service:<br>
     * <ul>
     * <li>This will start a watch service runnable which will pull all events into a queue.
     * <li>This also starts an event consumer.
     * <li>This methods sets the marker for the engine to start.
     * </ul>
     */
    @Override
    public synchronized void start()
    {
        // The flag is never reset by stop, and stop closes the watch service, so a stopped
        // instance cannot be started again; a second call always throws.
        if (!started)
        {
            // The watcher thread only moves signalled events into eventQueue; the notifier thread
            // below consumes them. Both are daemons, so they do not keep the JVM alive.
            Thread watchServiceThread = new Thread(new WatchServiceRunnable(watchService, eventQueue));
            watchServiceThread.setName("FileMonitorWatcherThread");
            watchServiceThread.setDaemon(true);
            watchServiceThread.start();
            
            Thread eventConsumerThread = new Thread(new EventConsumerRunnable());
            eventConsumerThread.setName("FileMonitorNotifierThread");
            eventConsumerThread.setDaemon(true);
            eventConsumerThread.start();
            
            started = true;
        }
        else
        {
            // multiple calls to start should result in exceptions
            throw new IllegalStateException("This engine has been already started!");
        }
    }
    
    /**
     * Shut down the watch service:<br>
     * <ul>
     * <li>The watch service is closed.
     * <li>A shutdown event is pushed to the queue to tell the event consumer to stop.
     * <li>The executor is shut down immediately; listener tasks which were not started yet are skipped and logged.
     * </ul>
     */
    @Override
    public synchronized void stop()
    {
        // force the watch service to shutdown (if needed)
        try
        {
            // Closing makes the watcher thread's blocking take() throw
            // ClosedWatchServiceException, which ends that thread.
            watchService.close();
        }
        catch (IOException e)
        {
            getLogger().error("Unable to shutdown the watch service cleanly", e);
        }
        
        // set shutdown marker
        eventQueue.add(new ShutdownEvent());
        
        // shutdown the executor
        List<Runnable> runnables = exec.shutdownNow();
        // Events still queued ahead of the shutdown marker can still be fired; once the executor
        // is shut down, their submissions are rejected and logged in fireEvent. shutdownNow also
        // interrupts a listener that is running.
        if (runnables != null)
        {
            for (Runnable runnable : runnables)
            {
                // The Runnable's toString, defined in fireEvent, names the path and the event
                // context.
                getLogger().debug("Closing the file monitoring service. Skipping runnable {}!", runnable);
            }
        }
    }
    
    @Override
    public void addFileChangeListener(File directory, FileChangeListener listener) throws FileMonitoringException
    {
        addFileChangeListener(directory, listener, false);
    }
    
    @Override
    public void addFileChangeListener(File directory, final FileChangeListener listener, boolean recursive)
                    throws FileMonitoringException
    {
        // ...preconditions
        Preconditions.checkNotNull(directory, "directory must not be null!");
        // A missing path or a regular file fails here with IllegalArgumentException, not
        // FileMonitoringException.
        Preconditions.checkArgument(directory.isDirectory(), "'%s' is not a directory!", directory.getAbsolutePath());
        Preconditions.checkNotNull(listener, "listener must not be null!");
        
        getLogger().debug("Adding a file listener for file {} ", directory.getAbsolutePath());
        
        // Keys are stored under absolute paths, so the lookups in fireEvent and in the removal
        // methods compare like with like.
        Path watchedPath = Paths.get(directory.getAbsolutePath());
        try
        {
            if (!recursive)
            {
                registerListener(listener, watchedPath, false);
            }
            else
            {
                // register listener for all subdirectories
                Files.walkFileTree(watchedPath, new SimpleFileVisitor<Path>()
                {
                    // Pre-order visit: the root directory and every existing subdirectory get a
                    // key, each flagged as recursive for this listener.
                    @Override
                    public FileVisitResult preVisitDirectory(Path directory, BasicFileAttributes attr)
                                    throws IOException
                    {
                        registerListener(listener, directory, true);
                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        }
        catch (UnsupportedOperationException | IOException ex)
        {
            // Directories registered before a failure in the middle of the walk stay registered.
            throw new FileMonitoringException(ex.getMessage(), ex);
        }
    }
    
    /**
     * This creates a {@link WatchKey} by registering the given {@link Path} to the {@link WatchService}. The
     * collection maps are then updated while synchronized on the regLock, so that a listener is not lost if the same
     * watch key is registered concurrently.
     * 
     * @param watchedPath
     *            the path to watch (absolute path)
     * @param recursive
     *            flag which indicates whether the given listener requested recursive watching (true)
     * @param listener
     *            the listener to register
     * 
     * @throws IOException
     *             there was an exception while getting the watch key
     */
    private void registerListener(FileChangeListener listener, Path watchedPath, boolean recursive) throws IOException
    {
        // ...get the watch key...
        WatchKey watchedKey = watchedPath.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
        
        // ...get or create the listener...
        synchronized (regLock)
        {
            // ... add the watch key to path map...
            if (!watchKeyToPathMap.containsKey(watchedKey))
            {
                // A BiMap rejects a duplicate value on put; forcePut instead drops any other key
                // still mapped to this path.
                watchKeyToPathMap.forcePut(watchedKey, watchedPath);
            }
            
            // ...add the watch key to listeners map...
            List<FileChangeListener> fileChangeListeners = watchKeyToListenersMap.get(watchedKey);
            if (fileChangeListeners == null)
            {
                // Copy-on-write, so fireEvent can iterate the list without regLock while listeners
                // are added or removed.
                fileChangeListeners = new CopyOnWriteArrayList<>();
                watchKeyToListenersMap.put(watchedKey, fileChangeListeners);
            }
            
            // ...add the listener to listeners list...
            if (!fileChangeListeners.contains(listener))
            {
                // Registering the same listener twice for one directory keeps a single entry, so
                // it is notified once per event.
                fileChangeListeners.add(listener);
            }
            
            if (recursive)
            {
                // Marks the listener to be carried over to directories created later below this
                // one; see fireEvent.
                recursiveListeners.put(watchedKey, listener, true);
            }
        }
    }
    
    @Override
    public void removeFileChangeListener(File directory, FileChangeListener listener)
        throws FileMonitoringException
    {
        WatchKey watchKey = watchKeyToPathMap.inverse().get(Paths.get(directory.getAbsolutePath()));
        if (watchKey == null)
        {
            // An unknown directory is ignored silently, without an exception.
            return;
        }
        Boolean b = recursiveListeners.get(watchKey, listener);
        // Without a recursive flag for this key, only the exact directory is unregistered.
        boolean recursive = b != null ? b.booleanValue() : false;
        removeFileChangeListener(directory, listener, recursive);
    }
    
    @Override
    public void removeFileChangeListener(File directory, FileChangeListener listener, boolean recursive)
    {
        // ...preconditions
        Preconditions.checkNotNull(directory, "Directory must not be null!");
        Preconditions.checkNotNull(listener, "Listener must not be null!");
        
        getLogger().debug("Remove requested for directory {} and file change listener: {} ", directory.getAbsolutePath(),
                        listener);
        
        Path pathToRemove = Paths.get(directory.getAbsolutePath());
        
        if (!recursive)
        {
            // Only the key whose path equals the given path is affected; subdirectories keep this
            // listener.
            unregisterListener(listener, pathToRemove, false);
            return;
        }
        
        synchronized (regLock)
        {
            // get all paths
            Set<Path> paths = Sets.newHashSet(watchKeyToPathMap.values());
            // Iterates a snapshot, because unregisterListener removes entries from
            // watchKeyToPathMap; regLock is re-entrant, so the nested synchronized block does not
            // block.
            for (Path p : paths)
            {
                // Path.startsWith compares whole name elements, so /a/bc does not match /a/b.
                if (p.startsWith(pathToRemove))
                {
                    unregisterListener(listener, p, true);
                }
            }
        }
    }
    
    /**
     * Unregister a listener for a given path. The flag 'recursive' indicates whether this listener was registered to 
     * listen for changes recursively, i.e. in this case the path is pointing to a directory and the listener was 
     * registered to recursively listen to all sub directories. In this case the listener has to be removed repeatedly 
     * for each {@link WatchKey} which corresponds to the directory and all its sub directories.
     * 
     * @param listener
     *            the listener to unregister.
     * @param pathToRemove
     *            the path to unregister.
     * @param recursive
     *            flag to indicate whether this listener was registered recursively.
     */
    private void unregisterListener(FileChangeListener listener, Path pathToRemove, boolean recursive)
    {
        synchronized (regLock)
        {
            // remove the listener for those path entries which matches the given path
            Iterator<Map.Entry<WatchKey, Path>> watchKeyToPathEntryIterator = watchKeyToPathMap
                            .entrySet()
                            .iterator();
            while (watchKeyToPathEntryIterator.hasNext())
            {
                Map.Entry<WatchKey, Path> watchKeyToPathEntry = watchKeyToPathEntryIterator.next();
                WatchKey watchKey = watchKeyToPathEntry.getKey();
                Path path = watchKeyToPathEntry.getValue();

                // BiMap values are unique, so at most one entry matches.
                if (pathToRemove.equals(path))
                {
                    List<FileChangeListener> fileChangeListeners = watchKeyToListenersMap.get(watchKey);
                    
                    fileChangeListeners.remove(listener);
                    if (recursive)
                    {
                        recursiveListeners.remove(watchKey, listener);
                    }
                    
                    // Once its last listener is gone, the key is removed from both maps and
                    // cancelled, so the directory produces no more events.
                    if (fileChangeListeners.isEmpty())
                    {
                        // also remove any occurrence
                        watchKeyToListenersMap.remove(watchKey);

                        // remove the path entry of the now unused watch key
                        watchKeyToPathEntryIterator.remove();
                        
                        // cancel it (if valid!)
                        if (watchKey.isValid())
                        {
                            watchKey.cancel();
                        }

                        getLogger().debug("All listeners for path {} are removed, unregistering from monitoring!", pathToRemove);
                    }
                }
            }
        }
    }
    
    /**
     * Remove a listener from all directions.
     * 
     * @param listener
     *            the listener to remove
     */
    @Override
    public void removeFileChangeListener(FileChangeListener listener)
    {
        // ... empty check ...
        Preconditions.checkNotNull(listener, "Listener must not be null!");
        
        getLogger().debug("Remove requested for file change listener: {} ", listener);
        
        synchronized (regLock)
        {
            // Removes the listener from every watched directory, regardless of how it was
            // registered.
            Iterator<Map.Entry<WatchKey, List<FileChangeListener>>> mapEntryIter = watchKeyToListenersMap.entrySet()
                            .iterator();
            while (mapEntryIter.hasNext())
            {
                Map.Entry<WatchKey, List<FileChangeListener>> entry = mapEntryIter.next();
                
                List<FileChangeListener> changeListeners = entry.getValue();
                changeListeners.remove(listener);
                
                // Same cleanup as unregisterListener: a key without listeners is cancelled and
                // dropped from both maps.
                if (changeListeners.size() == 0)
                {
                    WatchKey watchKey = entry.getKey();
                    if (watchKey.isValid())
                    {
                        watchKey.cancel();
                    }
                    
                    mapEntryIter.remove();
                    Path path = watchKeyToPathMap.remove(watchKey);
                    
                    getLogger().debug("All listeners for path {} are removed, unregistering from monitoring!", path);
                }
            }
            // Drops the recursive flags too, so later directory creations no longer register this
            // listener.
            if (recursiveListeners.containsColumn(listener))
            {
                // iterate over a copy, as removing from the table changes the column view
                for (WatchKey watchKey: Sets.newHashSet(recursiveListeners.column(listener).keySet()))
                {
                    recursiveListeners.remove(watchKey, listener);
                }
            }
        }
    }
    
    /**
     * The runnable which consumes events from the event queue and notifies all registered listeners for a given
     * {@link WatchKey}.
     */
    private class EventConsumerRunnable implements Runnable
    {
        /**
         * Take events from the queue (block if queue is empty) and notify all listeners for a changed file system
         * object which is managed by a corresponding {@link WatchKey} object.
         */
        @Override
        public void run()
        {
            try
            {
                // start endlessly
                MonitorEvent event;
                // take() blocks and never returns null, so the loop ends only on a ShutdownEvent
                // or an interrupt.
                while ((event = eventQueue.take()) != null)
                {
                    // ...stop event processing in case a shutdown event arrived
                    if (event instanceof ShutdownEvent)
                    {
                        getLogger().debug("the event consumer thread stops consuming events!");
                        // Events queued behind the shutdown marker are never fired.
                        return;
                    }
                    fireEvent(event);
                }
            }
            catch (InterruptedException e)
            {
                getLogger().warn("Interrupt request arrived. WARNING: This thread does not cooperate on interrupt!");
                Thread.currentThread().interrupt();
            }
        }
    }
    
    /**
     * This method fires the given {@link MonitorEvent} event to all the listeners registered for the {@link WatchKey}
     * contained in the event. It is called sequentially by the event consumption thread.
     * <ul>
     * <li>If a directory was created, the recursive listeners of its parent are registered for it and its sub
     * directories.</li>
     * <li>If an entry was deleted, all listeners registered for it are unregistered.</li>
     * </ul>
     * 
     * @param event
     *            the event to be published.
     */
    private void fireEvent(MonitorEvent event)
    {
        WatchKey watchKey = event.getWatchKey();
        Path path = watchKeyToPathMap.get(watchKey);
        List<FileChangeListener> listeners = watchKeyToListenersMap.get(watchKey);
        // A key unregistered after its event was queued no longer has a path or listeners; the
        // event is dropped.
        if (path != null && listeners != null && !listeners.isEmpty())
        {
            WatchEvent<?> watchEvent = event.getEvent();

            // ..create the full path for the event...
            // context() returns a path relative to the watched directory.
            Path modifiedEntry = watchEvent.context() != null ? path.resolve((Path)watchEvent.context()) : path;
            File modifiedFile = modifiedEntry.toFile();

            // Checked when the event is processed: if the new directory is already gone, no keys
            // are created.
            if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_CREATE && modifiedFile.isDirectory())
            {
                synchronized (regLock)
                {
                    // register the recursive listeners for the new directory and its sub directories
                    try
                    {
                        Files.walkFileTree(modifiedEntry, new SimpleFileVisitor<Path>()
                        {
                            @Override
                            public FileVisitResult preVisitDirectory(Path directory, BasicFileAttributes attr)
                            {
                                // The first visited directory's parent is the watched path. Deeper
                                // directories are visited only after their parent was registered,
                                // because of SKIP_SUBTREE below, so the parent key exists.
                                WatchKey parentWatchKey = watchKeyToPathMap.inverse().get(directory.getParent());
                                Set<FileChangeListener> s = recursiveListeners.row(parentWatchKey).keySet();
                                for (FileChangeListener listener : s)
                                {
                                    try
                                    {
                                        registerListener(listener, directory, true);
                                    }
                                    catch (IOException ex)
                                    {
                                        String msg = String
                                                        .format("Could not register a monitoring listener for new sub directory %s.",
                                                                        directory);
                                        getLogger().error(msg, ex);
                                    }
                                }
                                // If no recursive listener applies, the subtree is skipped and
                                // nothing below it is registered.
                                return s.size() > 0 ? FileVisitResult.CONTINUE : FileVisitResult.SKIP_SUBTREE;
                            }
                        });
                    }
                    catch (IOException ex)
                    {
                        String msg = String
                                        .format("An exception occured while trying to register a monitoring listener for a new sub directory of %s.",
                                                        modifiedEntry);
                        getLogger().error(msg, ex);
                    }
                }
            }
            
            // One event object is shared by all listeners of this key.
            final FileChangeEvent ev = createEvent(watchEvent, modifiedFile);
            for (final FileChangeListener listener : listeners)
            {
                try
                {
                    // Each listener is a separate task, so one listener's exception is logged and
                    // does not affect the others.
                    exec.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                listener.onFileChanged(ev);
                            }
                            catch (Exception ex)
                            {
                                getLogger().error("A listener handled file event with an exception!", ex);
                            }
                        }
                        
                        @Override
                        public String toString()
                        {
                            // Used by stop() to log tasks skipped at shutdown.
                            return "Firing event for " + path.toString() + " and context "
                                            + event.getEvent().context();
                        }
                    });
                }
                catch (RejectedExecutionException ree)
                {
                    getLogger().error("The file monitoring service cannot serve file events anymore!", ree);
                }
            }

            // The deleted entry's own key, if it was watched, is removed only after this event has
            // been submitted to the parent's listeners.
            if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_DELETE)
            {
                synchronized (regLock)
                {
                    WatchKey watchKeyToBeRemoved = watchKeyToPathMap.inverse().get(modifiedEntry);
                    if (watchKeyToBeRemoved != null)
                    {
                        // Iterates a copy-on-write snapshot, so unregisterListener can shrink the
                        // list or remove the map entry meanwhile.
                        for (FileChangeListener listener: watchKeyToListenersMap.get(watchKeyToBeRemoved))
                        {
                            unregisterListener(listener, modifiedEntry, true);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * This methods creates a proper {@link FileChangeEvent} object out of the context.
     * 
     * @param e
     *            the {@link WatchEvent} the watch service detected.
     * @param file
     *            the file for which the event has been fired.
     * 
     * @return the file change event for the given watch event from the watch service
     */
    private FileChangeEvent createEvent(WatchEvent<?> e, File file)
    {
        FileChangeEvent.FileChangeType changeType;
        
        // ...figure out the type of the event...
        if (e.kind() == StandardWatchEventKinds.ENTRY_CREATE)
        {
            changeType = FileChangeEvent.FileChangeType.CREATED;
        }
        else if (e.kind() == StandardWatchEventKinds.ENTRY_DELETE)
        {
            changeType = FileChangeEvent.FileChangeType.DELETED;
        }
        else if (e.kind() == StandardWatchEventKinds.ENTRY_MODIFY)
        {
            changeType = FileChangeEvent.FileChangeType.MODIFIED;
        }
        else if (e.kind() == StandardWatchEventKinds.OVERFLOW)
        {
            // OVERFLOW means the watch service lost events; listeners get a single OVERFLOW event
            // instead.
            getLogger().warn("Overflow detected: {}", e);
            changeType = FileChangeEvent.FileChangeType.OVERFLOW;
        }
        else
        {
            // this should never happen, as there is no unknown event 
            getLogger().error("Unsupported event kind: {}", e.kind());
            changeType = FileChangeEvent.FileChangeType.ERROR;
        }
        
        return new FileChangeEvent(file, changeType);
    }
}
