package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * This pipelet returns a PersistentObject
 */
public class GetPersistentObjectByUUID extends Pipelet
{

    /** Input Dictionary Entry specifying the UUID under which the object is being accessed */
    public static final String DN_UUID = "UUID";

    /** Output Dictionary Entry holding the dynamically resolved Persistent Object */
    public static final String DN_PO = "PersistentObject";

    /** Configuration Entry holding the fully qualified name of the PO class
     */
    public static final String CN_PO_CLASS = "PersistentObjectPOClass";

    /**
     * Used only in the not-found log message. The lookup uses poClass.
     */
    private String cfg_poClass = "";

    /**
     * Resolved once in init. The cast is unchecked, so a class that is not a PO is only noticed at
     * lookup.
     */
    private Class<PersistentObjectPO> poClass;

    /**
     * executes the pipelet
     *
     * @param pdict
     *            pipeline dictionary
     * @return 1 for success.
     */
    @Override
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        final String uuid = (String)pdict.get(GetPersistentObjectByUUID.DN_UUID);
        if(null == uuid){
            throw new PipeletExecutionException("Mandatory input parameter 'UUID' not available in pipeline dictionary.");
        }

        // Key is built from the raw UUID string.
        final ORMObject poByPrimaryKeyObject = NamingMgr.getInstance().lookupFactory(this.poClass).getObjectByPrimaryKeyObject(new PersistentObjectPOKey(uuid));
        if(poByPrimaryKeyObject == null)
        {
            Logger.debug(this, "Object with UUID '{}' of type ''{} could not be found.", uuid, this.cfg_poClass);

            // Not found is exit 2, not an exception.
            return 2;
        }

        // An object that is found but is not a PersistentObject is an error rather than exit 2.
        if(poByPrimaryKeyObject instanceof PersistentObject)
        {
            pdict.put(GetPersistentObjectByUUID.DN_PO, (PersistentObject)poByPrimaryKeyObject);
            return 1;
        }

        throw new PipeletExecutionException("Resolved class is not a PersistentObject but: "+poByPrimaryKeyObject.getClass());
    }

    /**
     * Initialize a pipelet. Have it read its configuration information.
     *
     * @throws PipelineInitializationException
     *             thrown if the pipelet cannot be initialized.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        this.cfg_poClass = (String) this.getConfiguration().get(GetPersistentObjectByUUID.CN_PO_CLASS);
        if (null == this.cfg_poClass)
        {
            throw new PipelineInitializationException("Mandatory attribute 'PersistentObjectPOClass' not found in pipelet configuration.");
        }
        try
        {
            // Class.forName loads with this class's class loader.
            this.poClass = (Class<PersistentObjectPO>)Class.forName(this.cfg_poClass);
        }
        catch(ClassNotFoundException e)
        {
            // An unknown class name fails at initialisation, before any execution.
            throw new PipelineInitializationException(e);
        }
    }

}
