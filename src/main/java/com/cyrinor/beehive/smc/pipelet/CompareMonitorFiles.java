/*
 * Compares two tab-separated monitor log files and produces, for each selected sensor type, a
 * sorted list of per-row differences. execute first loads or refreshes the Settings object kept in
 * the session, resolves both file names inside the "monitor" log directory, then parses each file
 * into a map keyed by type and class name. Rows present in both files are paired; a row found in
 * only one file is paired with a zero-valued placeholder of the same type and class name. Each
 * list is then sorted with MonitorSensorsDiffComparator using the session's sort column and order,
 * and the map is stored under "ComparisonResults".
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Compares two tab-separated monitor log files from the "monitor" subdirectory of the log
 * directory. Rows are paired by type and class name and grouped into one sorted list per selected sensor
 * type. Settings are kept in the session, so later requests can re-sort without re-entering them.
 */
public class CompareMonitorFiles extends Pipelet {
    /**
     * Dictionary input name for the base monitor log file name (required)
     */
    public static final String DN_BASE_FILE = "BaseFile";
    /**
     * Dictionary input/output name for the compare monitor log file name (required)
     */
    public static final String DN_COMPARE_FILE = "CompareFile";
    /**
     * Dictionary output name of parsed and collected monitor sensor data as a set of lists
     */
    public static final String DN_COMPARISON_RESULTS = "ComparisonResults";

    /**
     * Dictionary name kept beside the other input names; the selected sensor types are read from
     * form values named after each type, not from this key.
     */
    public static final String DN_SENSOR_TYPES = "SensorTypes";
    
    /**
     * Form value naming the sort column; MonitorSensorsDiffComparator accepts the getter names
     * without the "get" prefix, e.g. "DiffHits" or "CompareSensorMaximumTime".
     */
    public static final String DN_SORT_BY = "SortBy";
    /**
     * Form value for the direction, "ASCENDING" or "DESCENDING".
     */
    public static final String DN_SORT_ORDER = "SortOrder";
    
    /**
     * One parsed row of a monitor file: sensor type, class name and six counters. Fields start at
     * "" and 0, so an instance built with only type and class name serves as the all-zero partner
     * for a row missing from the other file.
     */
    public static class MonitorSensor {
        private String type = "";
        private String className = "";
        private long hits = 0;
        private long totalTime = 0;
        private long effectiveTime = 0;
        private long averageTime = 0;
        private long minimumTime = 0;
        private long maximumTime = 0;
        
        public MonitorSensor() {}
        
        public MonitorSensor(String type, String className) {
            this.type = type;
            this.className = className;
        }
        
        /**
         * Argument order matches the column order that parseAndInsert reads after the type: class
         * name, hits, total, effective, average, minimum, maximum.
         */
        public MonitorSensor(String type, String className, long hits, long totalTime, long effectiveTime,
                long averageTime, long minimumTime, long maximumTime) {
            this.type = type;
            this.className = className;
            this.hits = hits;
            this.totalTime = totalTime;
            this.effectiveTime = effectiveTime;
            this.averageTime = averageTime;
            this.minimumTime = minimumTime;
            this.maximumTime = maximumTime;
        }

        /**
         * The key rows of the two files are paired by: type and class name.
         */
        private String key() {
            // The tab separator keeps distinct pairs apart, so ("a", "bc") and ("ab", "c") give
            // different keys.
            return type + "\t" + className;
        }
        
        public String getType() {
            return type;
        }
        
        public String getClassName() {
            return className;
        }
        
        public long getHits() {
            return hits;
        }
        
        public long getTotalTime() {
            return totalTime;
        }
        
        public long getEffectiveTime() {
            return effectiveTime;
        }
        
        public long getAverageTime() {
            return averageTime;
        }
        
        public long getMinimumTime() {
            return minimumTime;
        }
        
        public long getMaximumTime() {
            return maximumTime;
        }
    }
    
    /**
     * Holds one base row, its compare row and the absolute difference of each counter. Sorting and
     * display read these copied values, so the source MonitorSensor objects are not needed
     * afterwards.
     */
    public static class MonitorSensorsDiff {
        private String baseSensorType, compareSensorType, baseSensorClassName, compareSensorClassName; 
        private long baseSensorHits, compareSensorHits;
        private long baseSensorTotalTime, compareSensorTotalTime;
        private long baseSensorEffectiveTime, compareSensorEffectiveTime;
        private long baseSensorAverageTime, compareSensorAverageTime;
        private long baseSensorMinimumTime, compareSensorMinimumTime;
        private long baseSensorMaximumTime, compareSensorMaximumTime;
        private long diffHits;
        private long diffTotalTime;
        private long diffEffectiveTime;
        private long diffAverageTime;
        private long diffMinimumTime;
        private long diffMaximumTime;
        
        public MonitorSensorsDiff(final MonitorSensor baseSensor, final MonitorSensor compareSensor) {
        	baseSensorType = baseSensor.type;
            compareSensorType = compareSensor.type;
            
            baseSensorClassName = baseSensor.className;
            compareSensorClassName = compareSensor.className;
        	
            baseSensorHits = baseSensor.hits;
            compareSensorHits = compareSensor.hits;
            
            baseSensorTotalTime = baseSensor.totalTime;
            compareSensorTotalTime = compareSensor.totalTime;
            
            baseSensorEffectiveTime = baseSensor.effectiveTime;
            compareSensorEffectiveTime = compareSensor.effectiveTime;
            
            baseSensorAverageTime = baseSensor.averageTime;
            compareSensorAverageTime = compareSensor.averageTime;
        	
            baseSensorMinimumTime = baseSensor.minimumTime;
            compareSensorMinimumTime = compareSensor.minimumTime;
        	
            baseSensorMaximumTime = baseSensor.maximumTime;
            compareSensorMaximumTime = compareSensor.maximumTime;
        	
            // Differences are absolute, so the direction of change is lost: base hits 120 and
            // compare hits 80 give 40, and so do base 80 and compare 120. With a placeholder on
            // one side, each difference equals the other side's value, e.g. base 10 against
            // nothing gives 10.
            diffHits = java.lang.Math.abs(compareSensor.hits - baseSensor.hits);
            diffTotalTime = java.lang.Math.abs(compareSensor.totalTime - baseSensor.totalTime);
            diffEffectiveTime = java.lang.Math.abs(compareSensor.effectiveTime - baseSensor.effectiveTime);
            diffAverageTime = java.lang.Math.abs(compareSensor.averageTime - baseSensor.averageTime);
            diffMinimumTime = java.lang.Math.abs(compareSensor.minimumTime - baseSensor.minimumTime);
            diffMaximumTime = java.lang.Math.abs(compareSensor.maximumTime - baseSensor.maximumTime);
        }
        
        public String getBaseSensorType() {
            return baseSensorType;
        }

        public String getCompareSensorType() {
            return compareSensorType;
        }

        public String getBaseSensorClassName() {
            return baseSensorClassName;
        }
        
        public String getCompareSensorClassName() {
            return compareSensorClassName;
        }

        public long getBaseSensorHits() {
            return baseSensorHits;
        }

        public long getCompareSensorHits() {
            return compareSensorHits;
        }

        public long getBaseSensorTotalTime() {
            return baseSensorTotalTime;
        }

        public long getCompareSensorTotalTime() {
            return compareSensorTotalTime;
        }

        public long getBaseSensorEffectiveTime() {
            return baseSensorEffectiveTime;
        }

        public long getCompareSensorEffectiveTime() {
            return compareSensorEffectiveTime;
        }

        public long getBaseSensorAverageTime() {
            return baseSensorAverageTime;
        }

        public long getCompareSensorAverageTime() {
            return compareSensorAverageTime;
        }

        public long getBaseSensorMinimumTime() {
            return baseSensorMinimumTime;
        }

        public long getCompareSensorMinimumTime() {
            return compareSensorMinimumTime;
        }

        public long getBaseSensorMaximumTime() {
            return baseSensorMaximumTime;
        }

        public long getCompareSensorMaximumTime() {
            return compareSensorMaximumTime;
        }

        public long getDiffHits() {
            return diffHits;
        }

        public long getDiffTotalTime() {
            return diffTotalTime;
        }
        
        public long getDiffEffectiveTime() {
            return diffEffectiveTime;
        }
        
        public long getDiffAverageTime() {
            return diffAverageTime;
        }
        
        public long getDiffMinimumTime() {
            return diffMinimumTime;
        }
        
        public long getDiffMaximumTime() {
            return diffMaximumTime;
        }       
    }
    
    /**
     * Orders diffs by a single named column. A null column means DiffEffectiveTime, and any name
     * not matched below falls through to ClassName.
     */
    public static class MonitorSensorsDiffComparator implements Comparator<MonitorSensorsDiff> {
        private String sortBy;
        private String sortOrder;
        
        public MonitorSensorsDiffComparator(final String sortBy, final String sortOrder) {
            this.sortBy = sortBy;
            // A null order becomes ascending here; the Settings defaults mean execute normally
            // passes a non-null value.
            this.sortOrder = sortOrder == null ? "ASCENDING" : sortOrder;
        }

        private int setOrder(final long result) {
            // Only "ASCENDING", ignoring case, keeps the natural order; any other value negates
            // the difference. signum reduces the long difference to -1, 0 or 1 as compare
            // requires, e.g. 300 - 500 gives -1, or 1 when descending.
            return Long.signum(this.sortOrder.equalsIgnoreCase("ASCENDING") ? result : -result);
        }
        
        @Override
        public int compare(final MonitorSensorsDiff first, final MonitorSensorsDiff second) {
            int result = 0;
            
            if (sortBy == null || sortBy.equals("DiffEffectiveTime")) {
                result = setOrder(first.diffEffectiveTime - second.diffEffectiveTime);
            }
            else if (sortBy.equals("BaseSensorHits")) {
                result = setOrder(first.baseSensorHits - second.baseSensorHits);
            }
            else if (sortBy.equals("CompareSensorHits")) {
                result = setOrder(first.compareSensorHits - second.compareSensorHits);
            }
            else if (sortBy.equals("BaseSensorTotalTime")) {
                result = setOrder(first.baseSensorTotalTime - second.baseSensorTotalTime);
            }
            else if (sortBy.equals("CompareSensorTotalTime")) {
                result = setOrder(first.compareSensorTotalTime - second.compareSensorTotalTime);
            }
            else if (sortBy.equals("BaseSensorEffectiveTime")) {
                result = setOrder(first.baseSensorEffectiveTime - second.baseSensorEffectiveTime);
            }      
            else if (sortBy.equals("CompareSensorEffectiveTime")) {
                result = setOrder(first.compareSensorEffectiveTime - second.compareSensorEffectiveTime);
            }
            else if (sortBy.equals("BaseSensorAverageTime")) {
                result = setOrder(first.baseSensorAverageTime - second.baseSensorAverageTime);
            }
            else if (sortBy.equals("CompareSensorAverageTime")) {
                result = setOrder(first.compareSensorAverageTime - second.compareSensorAverageTime);
            }
            else if (sortBy.equals("BaseSensorMinimumTime")) {
                result = setOrder(first.baseSensorMinimumTime - second.baseSensorMinimumTime);
            } 
            else if (sortBy.equals("CompareSensorMinimumTime")) {
                result = setOrder(first.compareSensorMinimumTime - second.compareSensorMinimumTime);
            }
            else if (sortBy.equals("BaseSensorMaximumTime")) {
                result = setOrder(first.baseSensorMaximumTime - second.baseSensorMaximumTime);
            }
            else if (sortBy.equals("CompareSensorMaximumTime")) {
                result = setOrder(first.compareSensorMaximumTime - second.compareSensorMaximumTime);
            }
            else if (sortBy.equals("DiffHits")) {
                result = setOrder(first.diffHits - second.diffHits);
            }
            else if (sortBy.equals("DiffTotalTime")) {
                result = setOrder(first.diffTotalTime - second.diffTotalTime);
            }            
            else if (sortBy.equals("DiffAverageTime")) {
                result = setOrder(first.diffAverageTime - second.diffAverageTime);
            }
            else if (sortBy.equals("DiffMinimumTime")) {
                result = setOrder(first.diffMinimumTime - second.diffMinimumTime);
            }
            else if (sortBy.equals("DiffMaximumTime")) {
                result = setOrder(first.diffMaximumTime - second.diffMaximumTime);
            }
            else if (sortBy.equals("Type")) {
                // Type and class name come from the base side. For a row present only in the
                // compare file, the placeholder base was built with the same type and class name,
                // so these values are never the empty defaults.
                result = setOrder(first.baseSensorType.compareTo(second.baseSensorType));
            }
            else { // sort by ClassName
                result = setOrder(first.baseSensorClassName.compareTo(second.baseSensorClassName));
            }
            
            return result;
        }
    }
    
    /**
     * Comparison parameters stored in the session under "CompareMonitorFilesSettings", so later
     * requests can change the sort without resending file names and sensor choices.
     */
    public static class Settings {
        private String baseFileName;
        private String compareFileName;
        private String sortBy;
        private String sortOrder;
        private Map<String, String> selectedSensors;
        private Map<String, String> selectedColumns;
        
        /**
         * Reads file names, sort column and order from the form, falling back to DiffEffectiveTime
         * and DESCENDING, and collects the chosen sensor types and columns. Both chosen-item maps
         * are also put into the dictionary for the next stage.
         */
        public void initFromDict(final PipelineDictionary dict) {
            baseFileName = dict.getFormValue(DN_BASE_FILE);
            compareFileName = dict.getFormValue(DN_COMPARE_FILE);

            sortBy = dict.getFormValue(DN_SORT_BY);
            if (sortBy == null) {
                sortBy = "DiffEffectiveTime";
            }
            
            sortOrder = dict.getFormValue(DN_SORT_ORDER);
            if (sortOrder == null) {
                sortOrder = "DESCENDING";
            }

            selectedSensors = new HashMap<String, String>();
            // A sensor type counts as selected when the form carries any value under a parameter
            // named exactly like that type; only types known to PerformanceMgr are checked.
            for (String type : NamingMgr.getManager(PerformanceMgr.class).getSensorTypes()) {
                if (dict.getFormValue(type) != null) {
                    // Key and value are the same string, so the map works as a set that can be
                    // queried by name.
                    selectedSensors.put(type, type);
                }
            }
            
            selectedColumns = new HashMap<String, String>();
            
            // "ShowColumns" may be repeated; an absent parameter leaves the set empty.
            String[] cols = dict.getFormValues("ShowColumns");
            if (cols != null) {
                for (String col : cols) {
                    selectedColumns.put(col, col);
                }
            }
            
            dict.put("SelectedSensors", selectedSensors);
            dict.put("SelectedColumns", selectedColumns);
        }
        
        /**
         * Without "compare", only the sort changes. Requesting the current sort column again flips
         * the order. A new column starts ascending for ClassName or Type and descending otherwise.
         * For example, sorting by DiffHits twice gives descending and then ascending. A request
         * without a sort column keeps the current sort.
         */
        public void syncWithDict(final PipelineDictionary dict) {
            // "compare" is present when a new comparison is requested, so the settings are read anew
            if (dict.containsKey("compare")) {
                initFromDict(dict);
            }
            else {
                // Writes the stored file names back into the form, so the page shows the
                // comparison currently being sorted.
                dict.setFormValue("BaseFile", baseFileName);
                dict.setFormValue("CompareFile", compareFileName);

                String sort = dict.getFormValue(DN_SORT_BY);
                
                // sortBy is never null here because initFromDict always assigns a default, and a
                // null request value fails this test and the next one, leaving the sort unchanged.
                if (sortBy.equals(sort)) {
                    if ("ASCENDING".equals(sortOrder)) {
                        sortOrder = "DESCENDING";
                    }
                    else {
                        sortOrder = "ASCENDING";
                    }
                }
                else if (sort != null) {
                    sortBy = sort;
                    if ("ClassName".equals(sortBy) || "Type".equals(sortBy)) {
                        sortOrder = "ASCENDING";
                    }
                    else {
                        sortOrder = "DESCENDING";
                    }
                }
                
                dict.put("SelectedSensors", selectedSensors);
                dict.put("SelectedColumns", selectedColumns);
            }
        }
    }

    /**
     * Returns 2 when either file lies outside the monitor directory, its path cannot be resolved,
     * or it cannot be opened; otherwise PIPELET_NEXT with the results in the dictionary.
     */
    @Override
    public int execute(final PipelineDictionary dict) {
        // The first request of a session creates and stores the settings; later ones update the
        // same object, which is why the sort toggles across requests.
        Settings settings = (Settings) Request.getCurrent().getSession().getObject("CompareMonitorFilesSettings");
        
        if (settings == null) {
            settings = new Settings();
            settings.initFromDict(dict);
            
            Request.getCurrent().getSession().putObject("CompareMonitorFilesSettings", settings);
        }
        else {
            settings.syncWithDict(dict);
        }
        
        // Directory comes from the "cyrinor.logfile.Directory" property; adjustSeparator is
        // applied to the whole path, so the property may use either separator style.
        String monitorLogDirName = FileTools.adjustSeparator(PropertyMgr.getInstance().getProperty("cyrinor.logfile.Directory")
                + File.separator + "monitor");
        
        File baseFile = new File(monitorLogDirName + File.separator + settings.baseFileName); 
        File compareFile = new File(monitorLogDirName + File.separator + settings.compareFileName);

        try {
            File monitorLogDir = new File(monitorLogDirName);
            // Both files are checked before either is opened; a name such as "../other.txt"
            // resolves outside the directory and is rejected.
            if (!isInsideDirectory(monitorLogDir, baseFile) || !isInsideDirectory(monitorLogDir, compareFile)) {
                return 2; // ERROR
            }
        } catch (IOException e) {
            return 2; // ERROR
        }
  
        // Every selected type gets a list up front, so types with no rows in either file still
        // appear, with an empty list.
        Map<String, List<MonitorSensorsDiff>> sensorsMap = new HashMap<String, List<MonitorSensorsDiff>>();
        
        for (String selectedSensor : settings.selectedSensors.keySet()) {
            sensorsMap.put(selectedSensor, new ArrayList<MonitorSensorsDiff>());
        }
        
        // Keyed by type and class name. A later row with the same type and class name replaces an earlier one.
        HashMap<String, MonitorSensor> baseSensors = new HashMap<String, MonitorSensor>();
        HashMap<String, MonitorSensor> compareSensors = new HashMap<String, MonitorSensor>();
         
        try {
            // Only rows whose type is selected are stored, so every key of both maps has a list in
            // sensorsMap and the get calls below never return null.
            parseAndInsert(baseFile, baseSensors, settings.selectedSensors.keySet());
            parseAndInsert(compareFile, compareSensors, settings.selectedSensors.keySet());
        } catch (FileNotFoundException e) {
            return 2; // ERROR
        }
        
        for (MonitorSensor baseSensor : baseSensors.values()) {
            List<MonitorSensorsDiff> sensors = sensorsMap.get(baseSensor.type);
            String key = baseSensor.key();

            MonitorSensor compareSensor = compareSensors.get(key);
            if (compareSensor != null) {
                sensors.add(new MonitorSensorsDiff(baseSensor, compareSensor));
                // Removing the matched entry leaves only compare-only rows in compareSensors for
                // the next loop, so no pair is added twice.
                compareSensors.remove(key);
            }
            else {
                sensors.add(new MonitorSensorsDiff(baseSensor, new MonitorSensor(baseSensor.type, baseSensor.className)));
            }
        }
        
        for (MonitorSensor compareSensor : compareSensors.values()) {
            List<MonitorSensorsDiff> sensors = sensorsMap.get(compareSensor.type);
            sensors.add(new MonitorSensorsDiff(new MonitorSensor(compareSensor.type, compareSensor.className), compareSensor)); 
        }
        
        // A new comparator per list; each sort covers one sensor type, so type never takes part
        // when ordering across rows.
        for (List<MonitorSensorsDiff> sensors : sensorsMap.values()) {
            Collections.sort(sensors, new MonitorSensorsDiffComparator(settings.sortBy, settings.sortOrder));
        }
        
        dict.put(DN_COMPARISON_RESULTS, sensorsMap);
        
        return PIPELET_NEXT;
    }
    
    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * ensures that a sibling like "monitor2" is not taken as inside "monitor", since
     * "/logs/monitor2/x" does not start with "/logs/monitor/".
     */
    private static boolean isInsideDirectory(final File dir, final File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Fills the map with rows of the wanted types from one file; a later row with the same key
     * replaces an earlier one. A missing file raises FileNotFoundException, and a row with too few
     * fields raises RuntimeException naming the line.
     */
    private void parseAndInsert(final File file, final HashMap<String, MonitorSensor> sensors,
            final Collection<String> types) throws FileNotFoundException {
        
        long lineNumber = 0;
        
        try (Scanner fileScanner = new Scanner(new FileReader(file))) {
            // The first line is a header and is skipped even if it looks like data; an empty file
            // yields no rows.
            if (fileScanner.hasNextLine()) {
                lineNumber++;
                fileScanner.nextLine(); // skip header
            }
            
            while (fileScanner.hasNextLine()) {
                lineNumber++;
                String line = fileScanner.nextLine();

                try(Scanner stringScanner = new Scanner(line)) {
                    stringScanner.useDelimiter("\t");
                    String type = stringScanner.next();
                    // Rows of unselected types are skipped after reading only the type, so their
                    // remaining fields are never parsed.
                    if (types.contains(type)) {
                            MonitorSensor sensor = new MonitorSensor(type, stringScanner.next(), Long.valueOf(stringScanner.next()),
                                Long.valueOf(stringScanner.next()), Long.valueOf(stringScanner.next()),
                                Long.valueOf(stringScanner.next()), Long.valueOf(stringScanner.next()),
                                Long.valueOf(stringScanner.next()));
                        sensors.put(sensor.key(), sensor);
                    }
                } catch (NoSuchElementException ex) {
                    throw new RuntimeException("Error parsing file " + file + " in line " + lineNumber + ": " + line);
                }
            }
        }
    }
}
