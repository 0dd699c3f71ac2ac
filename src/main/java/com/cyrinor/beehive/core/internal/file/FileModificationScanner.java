package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.configuration.capi.require.Observer;
import com.cyrinor.beehive.configuration.capi.require.Scanner;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Periodically scans the registered files for modifications and notifies
 * the observers registered for a modified file.
 */
public class FileModificationScanner extends Thread implements Scanner<File> {

    /**
     * Map containing the observers per file registered with this scanner instance.
     */
    private final Map<File, List<Observer<File>>> observerMap = new HashMap<File, List<Observer<File>>>();

    /**
     * Interval of the scan task as set by the constructor.
     */
    private final long interval;

    /**
     * Milliseconds when this thread instance was created.
     */
    private final long creationTime;

    /**
     * Milliseconds of the latest scan.
     */
    private long lastScan;

    /**
     * control variable to stop the scanner
     */
    private volatile boolean run = true;

    /**
     * Constructs a file modification scanner with the specified
     * interval.
     *
     * @param interval time in milliseconds between two scan loops.
     */
    public FileModificationScanner(long interval)
    {
        super();
        this.interval = interval;
        // The creation time is also the first lastScan, so only changes made after construction
        // trigger updates.
        this.creationTime = System.currentTimeMillis();
        this.lastScan = creationTime;
        setName("FileModificationScanner (" + this.interval + ")");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(File file, Observer<File> observer)
    {
        // The map is guarded by its own monitor. Registration blocks while a scan is notifying
        // observers.
        synchronized(observerMap)
        {
            List<Observer<File>> observerList = observerMap.get(file);
            if (observerList == null)
            {
                observerList = new ArrayList<Observer<File>>();
                observerMap.put(file, observerList);
            }
            // Registering the same observer twice for a file makes it get two updates per change.
            observerList.add(observer);
        }
        Logger.debug(this, "Registered file '{}' and observer '{}'", file.getPath(), observer.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister(File file, Observer<File> observer)
    {
        synchronized(observerMap)
        {
            List<Observer<File>> observerList = observerMap.get(file);
            if (observerList != null)
            {
                // Removes one occurrence only. The file stays in the map even when its list
                // becomes empty.
                observerList.remove(observer);
                Logger.debug(this, "Unregistered observer '{}' for file '{}'", observer.toString(), file.getPath());
            }
        }
    }

    /**
     * Removes the observer from all files and drops files without remaining observers.
     *
     * @param observer the observer to remove
     */
    public void unregister(Observer<File> observer)
    {
        synchronized(observerMap)
        {
            // Empty entries are collected first and removed after the loop, because removing them
            // inside the entry iteration would throw ConcurrentModificationException.
            List<File> emptyLists = new ArrayList<File>();
            for (Map.Entry<File, List<Observer<File>>> entry : observerMap.entrySet()){
                List<Observer<File>> observerList = entry.getValue();
                if (observerList.contains(observer)){
                    observerList.remove(observer);
                    Logger.debug(this, "Unregistered observer '{}' for file '{}'", observer.toString(), entry.getKey().getPath());

                    if (observerList.isEmpty()){
                        emptyLists.add(entry.getKey());
                    }
                }
            }

            for (File file : emptyLists){
                observerMap.remove(file);
                Logger.debug(this, "Unregistered file '{}'", file.getPath());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        // check for initial delay
        long now = System.currentTimeMillis();
        // The first scan waits one full interval after construction. Example: interval 5000,
        // created at 1000, run at 2500: sleep 3500.
        if (creationTime + interval > now)
        {
            try
            {
                long sleepingTime = creationTime - now + interval;
                Thread.sleep(sleepingTime);
            }
            catch (InterruptedException e)
            {
                // forget it
            }
        }

        // scan loop
        while (run)
        {
            Logger.debug(this, "File scan started");
            long start = System.currentTimeMillis();

            // Observers are called while the lock is held. An observer must not block, or the scan
            // and all register calls will stall.
            synchronized(observerMap)
            {
                for (Map.Entry<File, List<Observer<File>>> entry : observerMap.entrySet()){
                    final File file = entry.getKey();
                    // A missing file reports lastModified 0, so it never triggers an update.
                    if( file.lastModified() > lastScan) {
                        for (final Observer<File> ob : entry.getValue()){
                            try
                            {
                                ob.update(file);
                            }
                            catch (RuntimeException e)
                            {
                                Logger.error(this, "Update for file '{}' failed on observer '{}'", file.getPath(), ob.toString(), e);
                            }
                            Logger.debug(this, "Trigger update for file '{}' on observer '{}'", file.getPath(), ob.toString());
                        }
                    }
                }
            }

            now = System.currentTimeMillis();
            Logger.debug(this, "File scan finished in {} ms", now - start);

            // sleep needed with regard to interval
            long sleepingTime = start - now + interval;
            // lastScan is set to the scan start, so a change made during this scan is picked up by
            // the next one.
            lastScan = start;
            // A scan that takes longer than the interval is followed immediately by the next scan.
            if (sleepingTime > 0)
            {
                try
                {
                    Thread.sleep(sleepingTime);
                }
                catch (InterruptedException e)
                {
                    // forget it
                }
            }
        }
    }

    /**
     * Check method to determine if currently observed files exist.
     * @return <code>true</code>, if no file is observed at this moment; otherwise false.
     */
    public boolean isEmpty() {
        return observerMap.isEmpty();
    }

    /**
     * Stop the scanner.
     */
    public void stopScanner()
    {
        // The thread ends only after its current sleep and scan. An interrupt does not end it,
        // because interrupts are ignored.
        this.run = false;
    }
}
