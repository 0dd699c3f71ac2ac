package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.util.LRUSet;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.text.ParseException;

/**
 * Generate license report.
 */
public class GenerateLicenseReport extends Pipelet
{
    /**
     * Constant, containing key for session, containing names of currently generated license 
     * reports.
     */
    public static final String SESSION_KEY_LICENSEREPORTFILENAMES = "LicenseReportFileNames";

    /**
     * this is the main method of the pipelet.
     * 
     * Input for the pipelet is a start date and an end date. Both are validated with the date format of the
     * current request locale. The values are then stored at the job configuration (which is created if it
     * doesn't exist yet) and the job generating the report is executed.
     *
     * @param dict PipelineDictionary
     * @throws PipeletExecutionException PipeletExecutionException
     * @return int Execution status
     */
    @Override
    public synchronized int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        LocaleInformation locale = Request.getCurrent().getLocale();
        StaticDateFormat datePattern;
        try
        {
            // Date style 0 of the request locale; GenerateLicenseReportToFile parses with the same
            // style for the stored LocaleID.
            datePattern = locale.getDateFormatForStyle(0);
        }
        catch (Exception e)
        {
            throw new PipeletExecutionException("Could not create date pattern.", e);
        }
        String startDateString = null;
        try
        {
            startDateString = (String)dict.get("StartDate");
            // Parsing only validates; the strings are stored as entered, not the parsed dates.
            datePattern.parse(startDateString);
        }
        catch (ParseException e)
        {
            dict.put("ErrorText", "Invalid Start Date (" + e.getMessage() + ")");
            return PIPELET_ERROR;
        }

        String endDateString = null;
        try
        {
            endDateString = (String)dict.get("EndDate");
            datePattern.parse(endDateString);
        }
        catch (ParseException e)
        {
            dict.put("ErrorText", "Invalid End Date (" + e.getMessage() + ")");
            return PIPELET_ERROR;
        }

        try
        {
            JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain rootSite = domainMgr.getRootSite();
            ORMMgr mgr =(ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
            Transaction tx = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            // The transaction spans lookup, creation and the values below, so they are committed
            // together.
            tx.begin();

            // determine the job configuration by name and root site.
            JobConfiguration licenseReportJob = jobMgr.getJobConfigurationByName("GenerateLicenseReport", rootSite);

            // The configuration is created once under the root site and reused on later calls,
            // each overwriting its values.
            if (licenseReportJob == null)
            {
                // create the job configuration if it doesn't exist.
                licenseReportJob = jobMgr.createJobConfiguration(rootSite);
                licenseReportJob.setName("GenerateLicenseReport");
                licenseReportJob.setDescription("Generate the license report.");
                licenseReportJob.setPipelineName("SMCLicenseReport");
                licenseReportJob.setStartNodeName("GenerateByJob");
            }

            // generate the UUID for the report file
            String uuid = UUIDMgr.getInstance().createUUIDString();

            // A fresh UUID per call keeps reports apart, e.g. "LicenseReport-<uuid>.xml".
            String reportFileName = "LicenseReport-" + uuid + ".xml";

            // Write the Start and EndDate into the ORM.
            licenseReportJob.putString("StartDate", startDateString);
            licenseReportJob.putString("EndDate", endDateString);
            licenseReportJob.putString("LicenseReportFileName", reportFileName);
            licenseReportJob.putString("LocaleID", locale.getLocaleID());

            // and commit the transaction.
            tx.commit();

            // Started only after commit, so the job reads the values written above.
            jobMgr.executeJob(licenseReportJob);
            // remember the file name at the session
            storeLicenseReportFileNameAtSession(reportFileName);

            // write to dictionary for jsp rendering
            dict.put("LicenseReportFileName", reportFileName);
        }
        catch (Exception e)
        {
            dict.put("ErrorText", "Could not generate license report: " + e.getMessage());
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Stores specified license report file name at the session. This method limits maximum number of currently stored 
     * license report file names to 5. Older file names are automatically removed.
     * @param licenseReportFileName specified license report file name
     */
    public static void storeLicenseReportFileNameAtSession(String licenseReportFileName)
    {
        Session session = Request.getCurrent().getSession();
        LRUSet<String> fileNames = (LRUSet<String>)session.getTransientObject(SESSION_KEY_LICENSEREPORTFILENAMES);
        if (fileNames == null)
        {
            // Holds at most 5 names; adding a sixth drops the least recently used one.
            fileNames = new LRUSet<String>(5);
            session.putTransientObject(SESSION_KEY_LICENSEREPORTFILENAMES, fileNames);
        }
        fileNames.add(licenseReportFileName);
    }

    /**
     * Checks, whether license report file with specified name is accessible by current user by means
     * of it's request session.
     * @param licenseReportFileName specified license report file name
     * @return true, if the license report is accessible
     */
    public static boolean isAccessibleLicenseReport(String licenseReportFileName)
    {
        Session session = Request.getCurrent().getSession();
        LRUSet<String> fileNames = (LRUSet<String>)session.getTransientObject(SESSION_KEY_LICENSEREPORTFILENAMES);
        if (fileNames == null)
        {
            // A session that never generated a report can access none.
            return false;
        }
        else
        {
            return fileNames.contains(licenseReportFileName);
        }
    }

}
