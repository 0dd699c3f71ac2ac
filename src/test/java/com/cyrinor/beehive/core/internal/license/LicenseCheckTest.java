/*
 * Checks that SystemUtils.checkLicense refuses a licence file of any content. It reports invalid
 * for an existing file and not found for a missing path, a directory or null. It also checks that
 * the licence manager's init hook throws and leaves the manager reporting no licence.
 */
package com.cyrinor.beehive.core.internal.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.internal.runtime.SystemUtils;
import com.cyrinor.beehive.runtime.internal.util.LicenseUtils;

/**
 * The licence check stays in force: no licence file passes it.
 */
class LicenseCheckTest
{
    /**
     * Runs at class load, before any test touches the installation paths; a property that is
     * already set is left alone.
     */
    static
    {
        // The installation directories are read once per JVM; the server always runs with a
        // share, and "share" gives the same paths as the installation defaults.
        if (System.getProperty("cyrinor.SharedDirectory") == null)
        {
            System.setProperty("cyrinor.SharedDirectory", "share");
        }
    }

    @TempDir
    File dir;

    @Test
    void everyLicenceFileIsRefused() throws Exception
    {
        File license = new File(dir, "license.xml");
        // A well-formed licence with every field filled in is still invalid.
        Files.write(license.toPath(), ("<?xml version=\"1.0\"?><license><version>7</version><expiration>2999-12-31"
            + "</expiration><cpus>64</cpus><checksum>0123456789abcdef</checksum></license>").getBytes(StandardCharsets.UTF_8));
        assertEquals(LicenseUtils.LICENSE_INVALID, SystemUtils.checkLicense(license.getAbsolutePath()));
        // An empty file exists, so it is reported as invalid rather than not found.
        Files.write(license.toPath(), new byte[0]);
        assertEquals(LicenseUtils.LICENSE_INVALID, SystemUtils.checkLicense(license.getAbsolutePath()));
        assertEquals(LicenseUtils.LICENSE_FILE_NOT_FOUND, SystemUtils.checkLicense(new File(dir, "none.xml").getAbsolutePath()));
        // A directory is treated like a missing file.
        assertEquals(LicenseUtils.LICENSE_FILE_NOT_FOUND, SystemUtils.checkLicense(dir.getAbsolutePath()));
        assertEquals(LicenseUtils.LICENSE_FILE_NOT_FOUND, SystemUtils.checkLicense(null));
    }

    @Test
    void licenceManagerFailsToStartAndReportsNoLicence()
    {
        LicenseMgrImpl mgr = new LicenseMgrImpl();
        // onInitHook throws; afterwards the manager has no licence document, returns null for
        // values and reports -1 for both counts.
        assertThrows(LifecycleListenerException.class, mgr::onInitHook);
        assertNull(mgr.getLicenseDOM());
        assertNull(mgr.getLicenseValue("cpus"));
        assertEquals(-1, mgr.getCPUCount());
        assertEquals(-1, mgr.getEMCCount());
    }
}
