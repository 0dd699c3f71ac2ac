package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.inject.Inject;

import org.w3c.dom.Document;

/**
 * Shows the generated license report.
 *
 */
public class DownloadLicenseReport extends Pipelet
{
    /**
     * configuration node name - encrypt the license report or not
     */
    public static final String CN_ENCRYPT_REPORT = "encryptReport";

    /**
     * configuration variable - encrypt the license report or not
     */
    private boolean cfg_encryptReport = true;


    /**
     * dictionary node name (input) - the license report which will be shown
     */
    public static final String DN_LICENSE_REPORT = "LicenseReport";

    /**
     * stores the checksum of the license key which will be used to encrypt the license report
     */
    private String licenseKeyChecksum = null;

    /**
     * dictionary node name (optional output) - contains the error message, if any
     */
    public static final String DN_ERROR_TEXT = "ErrorText";

    /**
     * dictionary node name (output) - the filename for the shown license report
     */
    public static final String DN_FILE_NAME = "FileName";

    /**
     * dictionary node name (output) - the stream for the shown license report
     */
    public static final String DN_FILE_STREAM = "FileStream";


    @Inject
    private LicenseMgr licenseMgr;

    /**
     * Executes this pipelet.
     *
     * The license report is encrypted (if activated). Incase the encryption fails,
     * we stop the pipeline and return the error message.
     * The filename of the license report contains the license ID if this
     * information is available.
     *
     * @param dict
     *            the current pipeline dictionary
     * @return the return value of this pipelet, 1 on success, 2 on error
     */
    public int execute(PipelineDictionary dict)
    {
        String licenseReport = (String)dict.getRequired(DN_LICENSE_REPORT);
        // the license report is empty?
        if (licenseReport == null || licenseReport.isEmpty())
        {
            dict.put(DN_ERROR_TEXT, "LicenseReport not found.");
            return PIPELET_ERROR;
        }

        // encrypt the license report if the flag was set in the pipelet configuration
        if (cfg_encryptReport)
        {
            // stop the pipeline if the checksum of the license key is null or empty
            if (this.licenseKeyChecksum == null || this.licenseKeyChecksum.isEmpty())
            {
                dict.put(DN_ERROR_TEXT,"Checksum of license key is empty or invalid, thus encryption is not possible.");
                return PIPELET_ERROR;
            }

            try
            {
                // From here on licenseReport holds the encrypted text, and that is what is
                // streamed below.
                licenseReport = EncryptionUtils.encrypt(licenseKeyChecksum, licenseReport, "PBEWithMD5AndTripleDES");
            }
            catch (IllegalArgumentException ex)
            {
                dict.put(DN_ERROR_TEXT,"The license report could not be encrypted (" + ex.getMessage() +")" );
                return PIPELET_ERROR;
            }
            catch (GeneralSecurityException ex)
            {
                dict.put(DN_ERROR_TEXT,"The license report could not be encrypted (" + ex.getMessage() +")" );
                return PIPELET_ERROR;
            }
        }
        // get the license ID if it is available. "unknown" otherwise
        Document licenseDoc = licenseMgr.getLicenseDOM();
        // Stays "unknown" unless a license DOM with a root element carrying an "id" attribute
        // exists.
        String licenseID = "unknown";
        if (licenseDoc != null && licenseDoc.getDocumentElement() != null && licenseDoc.getDocumentElement().hasAttribute("id"))
        {
            licenseID = licenseDoc.getDocumentElement().getAttribute("id");
        }

        // the filename consists of the prefix, the license ID, the current date, the extension and the extension "encrypted" if the report was encrypted
        StringBuilder filename = new StringBuilder(DN_LICENSE_REPORT);
        // Example with no license ID and encryption on:
        // LicenseReport_unknown_<yyyyMMdd>.xml.encrypted.
        filename.append("_").append(licenseID);
        filename.append("_").append(getFormattedDate("yyyyMMdd"));
        filename.append(".xml");
        if (cfg_encryptReport)
        {
            // Marks the file as encrypted, so names with and without encryption never coincide for
            // the same day.
            filename.append(".encrypted");
        }
        // extend dictionary
        dict.put(DN_FILE_NAME, filename.toString());
        // getBytes() uses the platform default charset, so the bytes depend on the server's
        // settings.
        dict.put(DN_FILE_STREAM, new ByteArrayInputStream(licenseReport.getBytes()));

        return PIPELET_NEXT;
    }

    /**
     * {@inheritDoc}
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // Boolean.valueOf yields true only for "true" in any case, so a missing or other
        // encryptReport value turns encryption off, overriding the field's default of true.
        this.cfg_encryptReport = Boolean.valueOf((String)getConfiguration().get(CN_ENCRYPT_REPORT));
        // The checksum is read once here; execute keeps using this value and never re-reads it
        // from the license manager.
        this.licenseKeyChecksum = NamingMgr.getManager(LicenseMgr.class).getLicenseValue("checksum");
    }


    /**
     * Returns a formated date representation.
     *
     * @return String format date
     */
    private String getFormattedDate(String pattern)
    {
        // The date in the file name is taken in the server's default time zone.
        Calendar time = new GregorianCalendar(TimeZone.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(pattern);
        return formatter.format(time.getTime());
    }
}
