package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;

import java.io.File;

/**
 * This pipelet clears the PageCompileDirectory for a site or cartridge.<br>
 * The pipelet returns PipelineConstants.PIPELET_NEXT in every case.
 *
 * @pipelet ClearPageCompileDirectory 
 * @input String DomainName Domain name of site
 * @input String CartridgeName Cartridge name
 */
public class ClearPageCompileDirectory extends Pipelet
{

    /**
     * Set in init from the global ISMLTemplateEngine component. It is used only when a cartridge
     * name is the target.
     */
    private ISMLTemplateEngine templateEngine;    

    /**
     * Clears compile directory
     * 
     * See param description of pipelet for more details.
     * 
     * @param dict Pipeline dictionary
     * @return int PipelineConstants.PIPELET_NEXT
     * @exception PipeletExecutionException Runtime exception
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {

        String pcdName = null;
        File pcd = null;
         // check if a site or a cartridge is given          
        String domainName = (String) dict.get("DomainName");

        // DomainName wins when both names are given. CartridgeName is read only when DomainName is
        // absent.
        if (domainName != null)
        {
            pcdName = FileUtils.getSitePageCompileDirectory(domainName);
        } else
        {
            String cartridgeName = (String) dict.get("CartridgeName");
            // With neither name given, the pipelet throws instead of returning 1.
            if (cartridgeName != null)
            {
                pcdName = this.templateEngine.getTemplateSetPageCompileDirectory(cartridgeName);
            } else
                throw new PipeletExecutionException("No deletion target specified.");
        }


        // A null directory name or a directory that does not exist is not an error. Nothing is
        // removed and execution still returns 1.
        if (pcdName != null)
        {
            pcd = new File(pcdName);

            if (pcd.exists())
            {
                Logger.log(LogScope.DEBUG, "monitor", this, "core.StdInfo1", "Removing page compile directory: " + pcd);
                FileUtils.removeDirectory(pcd);
            }
        } 


        return 1;
    }

    public void init() throws PipelineInitializationException
    {

        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);

        this.templateEngine = (ISMLTemplateEngine) componentMgr.getGlobalComponentInstance("ISMLTemplateEngine");
    }
}
