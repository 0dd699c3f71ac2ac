package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.rendezvous.EnfinityAccessHelper;

/**
 * EnfinityAccessHelperImpl provides methods to retrieve Commerce Management specific
 * file paths. It is used by the rendezvous module to retrieve these paths without
 * having dependencies to the core module.
 *
 *
 */
public class EnfinityAccessHelperImpl implements EnfinityAccessHelper
{


    /**
     * This is resolved once in the constructor, so ComponentMgr must already provide the component
     * at construction time.
     */
    private ISMLTemplateEngine templateEngine;

    /**
     * Constructor for <code>EnfinityAccessHelperImpl</code>
     */
    public EnfinityAccessHelperImpl()
    {
        // get template engine from the component manager
        templateEngine = (ISMLTemplateEngine)NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("ISMLTemplateEngine");
    }


    @Override
    public String getActiveSiteBaseDirectory(String aSiteName)
    {
       return FileUtils.getActiveSiteBaseDirectory(aSiteName);
    }


    @Override
    public String getSitePageCompileDirectory(String aSiteName)
    {
   	   return FileUtils.getSitePageCompileDirectory(aSiteName);
    }

    @Override
    public String getCartridgePageCompileDirectory(String aCartridgeName)
    {
        // Cartridge compile directories come from the template engine, while site directories come
        // from FileUtils.
        return templateEngine.getTemplateSetPageCompileDirectory(aCartridgeName);
    }


    @Override
    public String getJspDirPrefix()
    {
        // These fixed names are returned to the rendezvous module unchanged.
        return "ish";
    }


    @Override
    public String getCartridgeDirIdentifier()
    {
        return "cartridges";
    }


    @Override
    public String getSiteDirIdentifier()
    {
        return "sites";
    }

}
