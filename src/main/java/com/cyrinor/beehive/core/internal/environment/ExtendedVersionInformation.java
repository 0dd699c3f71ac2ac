package com.cyrinor.beehive.core.internal.environment;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This JavaBean contains more detailed version information,
 * including a property that stores the installation date of the current version.
 *
 *
 */
public class ExtendedVersionInformation implements Serializable {

    /**
        The installation date of the current version.
    */
    private String installationDate;

    /**
        The version.
    */
    private String version;

    /**
        The product id of the current installation.
     */
    private String productId;

    /**
        The human-readable name of the product.
     */
    private String productName;

    /**
     * The copyright owner of the product.
     */
    private String copyrightOwner;

    /**
     * The first year of working on the product shown in the copyright.
     */
    private String copyrightFrom;

    /**
     * The actual year shown in the copyright.
     */
    private String copyrightTo;

    /**
     * No constructor sets this field; it stays null until setOrganization is called.
     */
    private String organization;

    /**
        Basic constructor. Allows instantiation without parameters.
    */
    public ExtendedVersionInformation()
    {
        super();
    }

    /**
        Constructor using an initial version and installation date.
    */
    public ExtendedVersionInformation(String version, String installationDate)
    {
        // Only version and installation date are set; all other fields stay null.
        super();
        setVersion(version);
        setInstallationDate(installationDate);
    }

    /**
     * Method getInstallationDate.
     * @return  <code>String</code>
     */
    public String getInstallationDate() {
        return installationDate;
    }

    /**
     * Method getVersion.
     * @return  <code>String</code>
     */
    public String getVersion() {
        return version;
    }

    /**
     * Method setInstallationDate.
     * @param string  installationDate to set
     */
    public void setInstallationDate(String string) {
        installationDate = string;
    }

    /**
     * Method setVersion.
     * @param string  version to set
     */
    public void setVersion(String string) {
        version = string;
    }

    /**
     * Method toString.
     * @return  <code>String</code>
     */
    public String toString() {
        // This returns the raw version string, which may be null.
        return getVersion();
    }

    /**
     * Method getProductId.
     * @return  <code>String</code>
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Method getProductName.
     * @return  <code>String</code>
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Method setProductId.
     * @param string  productId to set
     */
    public void setProductId(String string) {
        productId = string;
    }

    /**
     * Method setProductName.
     * @param string  productName to set
     */
    public void setProductName(String string) {
        productName = string;
    }

    /**
     * Method setCopyrightOwner.
     * @param owner  copyrightOwner to set
     */
    public void setCopyrightOwner(String owner) {
        copyrightOwner = owner;
    }

    /**
     * Method getCopyrightOwner.
     * @return  <code>String</code>
     */
    public String getCopyrightOwner() {
        return copyrightOwner;
    }

    /**
     * Method setCopyrightFrom.
     * @param fromYear  copyrightFrom to set
     */
    public void setCopyrightFrom(String fromYear) {
        copyrightFrom = fromYear;
    }

    /**
     * Method getCopyrightFrom.
     * @return  <code>String</code>
     */
    public String getCopyrightFrom() {
        return copyrightFrom;
    }

    /**
     * Method setCopyrightTo.
     * @param toYear  copyrightTo to set
     */
    public void setCopyrightTo(String toYear) {
        copyrightTo = toYear;
    }

    /**
     * Method getCopyrightTo.
     * @return  <code>String</code>
     */
    public String getCopyrightTo() {
        return copyrightTo;
    }

    /**
     * Method compareTo.
     * @param aVersionInformation to compare
     * @return  <code>int</code>
     */
    public int compareTo(ExtendedVersionInformation aVersionInformation) {
        // Versions are compared as up to five dot-separated integers. Numbers are compared by
        // value, not as text: "7.10" vs "7.9" compares 10 > 9 and returns 1. A missing field
        // counts as -1, so "7.1" sorts before "7.1.0". Fields beyond the fifth are ignored.
        String version1;
        String version2;

        version1 = this.getVersion();
        version2 = aVersionInformation.getVersion();

        int mr1 = -1;
        int pp1 = -1;
        int pa1 = -1;
        int hf1 = -1;
        int bd1 = -1;

        int mr2 = -1;
        int pp2 = -1;
        int pa2 = -1;
        int hf2 = -1;
        int bd2 = -1;

        // A non-numeric token throws NumberFormatException. A null version on either side throws
        // NullPointerException.
        StringTokenizer st1 = new StringTokenizer(version1, ".");
        if (st1.hasMoreTokens()) {
            mr1 = Integer.parseInt(st1.nextToken());
        }
        if (st1.hasMoreTokens()) {
            pp1 = Integer.parseInt(st1.nextToken());
        }
        if (st1.hasMoreTokens()) {
            pa1 = Integer.parseInt(st1.nextToken());
        }
        if (st1.hasMoreTokens()) {
            hf1 = Integer.parseInt(st1.nextToken());
        }
        if (st1.hasMoreTokens()) {
            bd1 = Integer.parseInt(st1.nextToken());
        }

        StringTokenizer st2 = new StringTokenizer(version2, ".");
        if (st2.hasMoreTokens()) {
            mr2 = Integer.parseInt(st2.nextToken());
        }
        if (st2.hasMoreTokens()) {
            pp2 = Integer.parseInt(st2.nextToken());
        }
        if (st2.hasMoreTokens()) {
            pa2 = Integer.parseInt(st2.nextToken());
        }
        if (st2.hasMoreTokens()) {
            hf2 = Integer.parseInt(st2.nextToken());
        }
        if (st2.hasMoreTokens()) {
            bd2 = Integer.parseInt(st2.nextToken());
        }

        // Fields are compared in order and the first difference decides. The result is only ever
        // -1, 0 or 1.
        if (mr1 > mr2) {
            return 1;
        } else if (mr1 < mr2) {
            return -1;
        }

        if (pp1 > pp2) {
            return 1;
        } else if (pp1 < pp2) {
            return -1;
        }

        if (pa1 > pa2) {
            return 1;
        } else if (pa1 < pa2) {
            return -1;
        }

        if (hf1 > hf2) {
            return 1;
        } else if (hf1 < hf2) {
            return -1;
        }

        if (bd1 > bd2) {
            return 1;
        } else if (bd1 < bd2) {
            return -1;
        }

        // Zero means all five fields match, where two missing fields count as equal.
        return 0;
    }

    /**
     * Method getOrganization.
     * @return String
     */
    public String getOrganization()
    {
        return organization;
    }

    /**
     * Method setOrganization.
     * @param aOrganization Value to set.
     */
    public void setOrganization(String aOrganization)
    {
        organization = aOrganization;
    }
}
