/*
 * A manufacturer name paired with the site ID it belongs to.
 */
package com.cyrinor.beehive.xcs.capi.product;

public interface SiteManufacturer
{
    public String getName();

    public String getSiteID();
}
