/*
 * Copies the license document held by the license manager into the report under a license-file
 * element. Nothing is added when no license document is available.
 */
package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;

import java.util.Date;

import javax.inject.Inject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Auditor to add the license file into the report.
 */

class LicenseFileAuditor extends AbstractAuditorImpl
{
    @Inject
    private LicenseMgr licenseMgr;

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.license.Auditor#append(org.w3c.dom.Element, java.util.Date, java.util.Date)
     */
    @Override
    public void append(Element parent, Date from, Date to) throws AuditException
    {
        Document licenseDoc = licenseMgr.getLicenseDOM();

        // A null license DOM means the report simply has no license-file section.
        if (licenseDoc != null)
        {
            Document report = parent.getOwnerDocument();
            Element fileNode = report.createElement("license-file");
            parent.appendChild(fileNode);

            // The license nodes belong to another document, so they are deep-imported before
            // appending. Their attribute values and text are then also included in the report
            // checksum.
            Node clone = report.importNode(licenseDoc.getDocumentElement(), true);
            fileNode.appendChild(clone);
        }
    }

}
