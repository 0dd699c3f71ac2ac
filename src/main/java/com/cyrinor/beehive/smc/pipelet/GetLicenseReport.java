package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Gets the license report asked for by introducing the license report name
 * from the pipelet dictionary: <code>LicenseReportFileName</code>.
 */
public class GetLicenseReport extends Pipelet
{
    public static final String DN_LICENSE_REPORT = "LicenseReport";

    @Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String reportFileName = (String)dict.get("LicenseReportFileName");
        // The name is checked by GenerateLicenseReport before it is used as a file name below; a
        // rejected name returns PIPELET_ERROR and puts nothing into the dictionary.
        if(!GenerateLicenseReport.isAccessibleLicenseReport(reportFileName))
        {
            return PIPELET_ERROR;
        }

        // Retrieve the license path of the current installation
        String sharedPath = FileUtils.getSystemSharedDirectory();
        File licensePath = new File(sharedPath, "license");
        // Create a file with the requested report name in the license directory.
        // The file must actually exist.
        File resultFile = new File(licensePath, reportFileName);
        String report = "";
        // A missing report file is not an error: LicenseReport is then not set and the pipelet
        // still returns PIPELET_NEXT.
        if (resultFile.exists())
        {
            try (BufferedReader reader = new BufferedReader (new FileReader(resultFile)))
            {
               	String line = null;
               	while ((line = reader.readLine()) != null)
               	{
               	    // ignore lines shorter than five characters
                    if(line.length()<5) continue;
                    // Each kept line gets a leading newline, so a non-empty report starts with
                    // "\n"; a file with only short lines gives an empty string.
                    report += "\n" + line;
               	}
            }
            catch (Exception e)
            {
                // A read failure aborts the pipeline rather than passing on a partial report.
                throw new PipeletExecutionException("Could not read license report file: " + resultFile, e);
            }
            dict.put(DN_LICENSE_REPORT, report);
        }
        return PIPELET_NEXT;
    }
}
