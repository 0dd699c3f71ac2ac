package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.runtime.SystemUtils;

import java.io.File;
import java.io.IOException;

import javax.annotation.PostConstruct;

import org.w3c.dom.Document;

/**
 * The license manager reads the license data from a xml file called "license.xml" that is stored in the shared 
 * directory of the application. An error level message is written into the log file if no license file exists
 * or the license check fails.
 */
public final class LicenseMgrImpl
implements LicenseMgr
{
    /**
     * The license file.
     */
    private LicenseFile licenseFile;

    /**
     * Returns the only existing instance.
     * 
     * @deprecated Use {@link com.cyrinor.beehive.core.capi.naming.NamingMgr#getObjectGraph}.{@link com.cyrinor.beehive.core.capi.appserver.AppserverObjectGraph#getInstance}
     *   to retrieve the instance of this manager class.
     */
    public static LicenseMgr getInstance()
    {
        // Returns the instance held by the object graph rather than creating one, so all callers
        // share one manager and its loaded license.
        return (LicenseMgr)NamingMgr.getObjectGraph().getInstance(LicenseMgrImpl.class);
    }

    /**
     * Checks the license file and reads it.
     * 
     * @throws com.cyrinor.beehive.core.capi.environment.LifecycleListenerException If the license is not valid  
     *                                                                                (no file, exceeded or corrupted).
     */
    @PostConstruct
    public void onInitHook() throws LifecycleListenerException
    {
        Logger.debug(this, "LicenseMgr onInitHook starts.");

        // The license is expected at <shared directory>/license/license.xml.
        String sharedPath = FileUtils.getSystemSharedDirectory();
        File   licensePath = new File(sharedPath,"license");

            // try to check existence of license
            try
            {
                // get license path
                File file = new File(licensePath,"license.xml");

                // perform license check
                int retcode = SystemUtils.checkLicense(file.getAbsolutePath());
                // Only 0 counts as success. Any other code throws, so licenseFile stays null and
                // the getters below return their fallbacks.
                if(retcode != 0)
                {
                    // Each known negative code has its own log key and message. Codes not listed,
                    // such as -9 through -12 or any positive value, fall through to the final
                    // branch.
                    if(retcode == -1)
                    {
                        Logger.error("core", "ISH-CORE-1941", file);
                        throw new LifecycleListenerException("No license file '"+file+"' found.");
                    }
                    else if(retcode == -2)
                    {
                        Logger.error("core", "ISH-CORE-2586");
                        throw new LifecycleListenerException("The license is invalid.");
                    }
                    else if(retcode == -3)
                    {
                        Logger.error("core", "ISH-CORE-2587");
                        throw new LifecycleListenerException("The license file contains no checksum.");
                    }
                    else if(retcode == -4)
                    {
                        Logger.error("core", "ISH-CORE-2588");
                        throw new LifecycleListenerException("The license contains no or an invalid expiration date.");
                    }
                    else if(retcode == -5)
                    {
                        Logger.error("core", "ISH-CORE-2599");
                        throw new LifecycleListenerException("Failed to parse license file: buffer too small.");
                    }
                    else if(retcode == -6)
                    {
                        Logger.error("core", "ISH-CORE-1942");
                        throw new LifecycleListenerException("The license is expired.");
                    }
                    else if(retcode == -7)
                    {
                        Logger.error("core", "ISH-CORE-2589");
                        throw new LifecycleListenerException("The license expiration date format is invalid.");
                    }
                    else if(retcode == -8)
                    {
                        Logger.error("core", "ISH-CORE-2590");
                        throw new LifecycleListenerException("The license file checksum does not match the content.");
                    }
                    else if(retcode == -13)
                    {
                        Logger.error("core", "ISH-CORE-2591");
                        throw new LifecycleListenerException("The license file contains no version.");
                    }
                    else if(retcode == -14)
                    {
                        Logger.error("core", "ISH-CORE-2592");
                        throw new LifecycleListenerException("The license file version does not match the Cyrinor 7 version.");
                    }
                    else
                    {
                        // The raw code is logged and put into the message, so unknown codes can
                        // still be told apart.
                        Logger.error("core", "ISH-CORE-1943", Integer.valueOf(retcode));
                        throw new LifecycleListenerException("The license is invalid. Error code: "+retcode);
                    }
                }
                else
                {
                    // The file is parsed only after the check returned 0. Parsing can still fail
                    // with LicenseException or IOException, which the handlers below convert.
                    licenseFile = new LicenseFile(file);
                }
            }
            catch (LicenseException lex)
            {
                // Both parse failures surface with the same generic message. The cause reaches
                // only the log.
                Logger.error("core", "ISH-CORE-846", (Throwable)lex);
                throw new LifecycleListenerException("Invalid license.");
            }
            catch (IOException io)
            {
                Logger.error("core", "ISH-CORE-847", (Throwable)io);
                throw new LifecycleListenerException("Invalid license.");
            }

        Logger.debug(this, "LicenseMgr onInitHook ends.");
    }

    /**
     * Returns a DOM representation of the license.
     * 
     * @return The XML document for the license.
     */
    public Document getLicenseDOM()
    {
        // Returns null until onInitHook has loaded a license.
        return (licenseFile != null) ? licenseFile.getDocument() : null;
    }

    /**
     * Returns the value for the given element in the license file.
     * 
     * @param elementName Element to get the value
     * 
     * @return The value of the requested element.
     */
    public String getLicenseValue(final String elementName)
    {
        return (licenseFile != null) ? licenseFile.getLicenseValue(elementName) : null;
    }

    /**
     * Returns the number of allowed EMCs.
     * 
     * @return The maximum allowed number of EMCs.
     */
    public int getEMCCount()
    {
        // -1 means no license was loaded and is kept apart from any count read from the file.
        // getCPUCount uses the same fallback.
        return (licenseFile != null) ? licenseFile.getEMCCount() : -1;
    }

    /**
     * Returns the number of allowed CPUs.
     * 
     * @return The maximum allowed number of CPUs.
     */
    public int getCPUCount()
    {
        return (licenseFile != null) ? licenseFile.getCPUCount() : -1;
    }
}
