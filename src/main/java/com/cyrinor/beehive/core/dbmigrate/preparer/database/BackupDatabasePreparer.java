package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.File;
import java.io.IOException;

/**
 * This preparer backs up the database. The backup is realized by calling the
 * <i>export</i> ant task in the directory INSTANCE_HOME/tools/misc.
 * It's possible to disable the backup by setting the system property
 * 'cyrinor.preparation.databaseBackup'='false'.
 * The backup is skipped if the dump file already exists.
 */
public class BackupDatabasePreparer extends Preparer
{
    private static final String PROP_BACKUP = "cyrinor.preparation.databaseBackup";

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        // Migration runs the same backup as preparation.
        return prepare();
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        if (!isEnabled())
        {
            return true;
        }

        int exitValue = 1;
        File path = new File(FileUtils.getHomeDirectory(), "tools" + File.separator + "misc");
        String name = getFileName();
        // For example, cartridge version 7.10 gives tools/misc/migration-to-7.10.dmp and a .log
        // file of the same base name.
        File dumpFile = new File(path, name + ".dmp");
        File logFile = new File(path, name + ".log");

        // An existing dump is taken as an earlier backup, so reruns do not overwrite it or repeat
        // the export.
        if (dumpFile.exists())
        {
            Logger.warn(this, "Backup dump file '{}' already exists, proceed.", dumpFile.getAbsoluteFile());
            return true;
        }

        String antExec = "ant";
        String platform = PropertyMgr.getInstance().getProperty("cyrinor.PlatformID");
        if (platform == null || platform.trim().length() < 1)
        {
            Logger.error(this, "IS_OS_PLATFORM (cyrinor.properties) system environment variable not set.");
            return false;
        }

        // These Windows platform IDs need the .bat launcher.
        if (platform.equalsIgnoreCase("win32-x86") || platform.equalsIgnoreCase("win-AMD64"))
        {
            antExec = "ant.bat";
        }
        String command = FileUtils.getHomeDirectory() + "/tools/ant/bin/" + antExec;
        // Only the file name is passed, since the process runs with tools/misc as its working
        // directory.
        String fileArg = "-Ddump.file=" + dumpFile.getName();
        String taskArg = "export";

        try
        {
            ProcessBuilder pb = new ProcessBuilder(command, fileArg, taskArg);
            // Stderr is merged into the log file, so one file holds all the process output.
            pb.redirectErrorStream(true);
            pb.redirectOutput(logFile);
            pb.directory(path);
            Process p = pb.start();


            // Blocks until the export process ends.
            exitValue = p.waitFor();

            String msg = "Backup process with command '{}' and working directory '{}' returns the exit value: {}";
            Object[] params = new Object[] { pb.command(), pb.directory(), exitValue };
            Logger.debug(this, msg, params);
            // A non-zero exit throws instead of returning false, so a normal return always yields
            // true.
            if (exitValue != 0)
            {
                Logger.error(this, msg, params);
                throw new RuntimeException("Error running backup process, see logfile " + logFile.getAbsoluteFile());
            }
        }
        catch (IOException | InterruptedException ex)
        {
            throw new RuntimeException("Error starting or waiting for backup process.", ex);
        }
        return exitValue == 0;
    }

    /**
     * check the system property if check is enabled.
     *
     * @return 'true' if the system property <b>cyrinor.preparation.databaseBackup</b> does not have the value 'false'.
     */
    @Override
    public boolean isEnabled()
    {
        // The value is lowercased before the comparison, so "FALSE" also disables the backup.
        String prop = System.getProperty(PROP_BACKUP, "true").toLowerCase();
        if ("false".equals(prop))
        {
            Logger.warn(this, "Backup was not enabled, '{}={}', proceed.", PROP_BACKUP, prop);
            return false;
        }
        return true;
    }

    /**
     * return the base name of the dump file including the version of the cartridge.
     */
    protected String getFileName()
    {
        return "migration-to-" + getCartridge().getVersion();
    }
}
