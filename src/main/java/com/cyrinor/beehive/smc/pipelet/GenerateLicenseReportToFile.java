/*
 * Writes the audit license report for a date range to a file in the shared license directory.
 * execute looks up the locale for LocaleID and parses StartDate and EndDate with that locale's
 * style-0 date format. It then lets the audit manager write the report into an in-memory buffer
 * and writes the buffer to license/LicenseReportFileName under the system shared directory. These
 * dictionary keys match the values GenerateLicenseReport stores on its job configuration. Any
 * exception is wrapped in a PipeletExecutionException.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.license.AuditMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.inject.Inject;

/**
 * Writes license report to file.
 */
public class GenerateLicenseReportToFile extends Pipelet
{
    @Inject
    AuditMgr auditMgr;

    @Inject
    LocaleMgr localeMgr;

    /**
     * Executes the pipelet.
     * 
     * @param dict
     *            the pipeline dictionary
     * @throws PipeletExecutionException
     *             If an error occurs during the execution.
     * @return Execution status
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        try
        {
            String localeID = (String)dict.getRequired("LocaleID");
            LocaleInformation locale = localeMgr.getLocaleBy(localeID);
            StaticDateFormat datePattern = locale.getDateFormatForStyle(0);

            String startDateString = (String)dict.get("StartDate");
            // The dates must use the same locale style as GenerateLicenseReport used when it
            // checked them.
            Date startDate = datePattern.parse(startDateString);

            String endDateString = (String)dict.get("EndDate");
            Date endDate = datePattern.parse(endDateString);

            // The whole report is built in memory first, so a failure during generation happens
            // before the output file is opened.
            CharArrayWriter buffer = new CharArrayWriter();
            auditMgr.generateLicenseReport(buffer, startDate, endDate);

            String reportFileName = (String)dict.get("LicenseReportFileName");

            String sharedPath = FileUtils.getSystemSharedDirectory();
            File licensePath = new File(sharedPath, "license");
            
            File resultFile = new File(licensePath, reportFileName);
            // Passing false overwrites an existing file of the same name instead of appending to
            // it.
            try (FileWriter writer = new FileWriter(resultFile, false))
            {
                writer.write(buffer.toString());
            }
        }
        catch (Exception e)
        {
            throw new PipeletExecutionException("Could not generate license report.", e);
        }

        return PIPELET_NEXT;
    }
}
