package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;

/**
 * This pipelet loads the staging properties.<br>
 * It reads all properties.<br>
 * <br>
 * Arguments:<br>
 * <dl>
 * <dt><i>output:</i></dt>
 * 		<dd><em>ErrorStatus</em> - {@link String} Contains error string, if an io error occurs.</dd>
 * 		<dd><em>Exception</em> - {@link Exception} Contains the exception, if an io error occurs.</dd>
 * </dl>
 */
public class LoadStagingProperties extends Pipelet
{

    /**
     * Reads all properties through the property manager.<br>
     * Arguments:<br>
     * <dl>
     * <dt><i>output:</i></dt>
     * 		<dd><em>ErrorStatus</em> - {@link String} Contains error string, if an io error occurs.</dd>
     * 		<dd><em>Exception</em> - {@link Exception} Contains the exception, if an io error occurs.</dd>
     * </dl>
     * <dt><font color="009900">return codes:</font>
     * 		<dd><font color="009900">1 - </font>processing was successful.</dd>
     * 		<dd><font color="990000">2 - </font>an io error occurred.</dd>
     * </dt>
     */
    public int execute(PipelineDictionary dict)
    {
        try {
            // This rereads every property through the shared PropertyMgr, not only the staging
            // ones.
            PropertyMgr.getInstance().readAllProperties();
        }
        catch (IOException ex) 
        {
            // Only IOException is mapped to the error exit. Other exceptions propagate out of the
            // pipelet.
            Logger.error(this, "Error reading the properties!", ex);
            dict.put("ErrorStatus", "ErrorReadingStagingProperties");
            dict.put("Exception", ex);
            // ErrorStatus and Exception are set before returning, so the error branch can report
            // them.
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }
}
