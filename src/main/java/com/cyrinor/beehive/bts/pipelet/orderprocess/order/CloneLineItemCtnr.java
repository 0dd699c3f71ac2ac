package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Hashtable;

/**
 * Abstract base that reads the split mode, selection mode and order type from the pipelet
 * configuration for cloning subclasses.
 */
@Deprecated
public abstract class CloneLineItemCtnr extends Pipelet
{
    /**
     * Split mode codes are 0 NoSplit, 1 LineItemGroup, 2 IndependentProductLineItem, 3
     * ProductLineItem, 4 Seller, 5 Supplier and 6 ProductDefiner. A missing or unknown value keeps
     * 4.
     */
    private int splitMode = 4;
    /**
     * Selection mode codes are 0 IgnoreSelected and 1 OnlySelected. A missing or unknown value
     * keeps 0.
     */
    private int selectionMode = 0;

    /**
     * order type to set in cloned order
     */
    private int orderType;

    private static final String KEY_SPLIT_MODE = "SplitMode";
    private static final String CONFIG_NO_SPLIT = "NoSplit";
    private static final String CONFIG_LINEITEMGROUP = "LineItemGroup";
    private static final String CONFIG_INDEPENDENT_PRODUCTLINEITEM = "IndependentProductLineItem";
    private static final String CONFIG_PRODUCTLINEITEM = "ProductLineItem";
    private static final String CONFIG_SELLER = "Seller";
    private static final String CONFIG_SUPPLIER = "Supplier";
    private static final String CONFIG_PRODUCTDEFINER = "ProductDefiner";
    private static final String KEY_SELECTION_MODE = "SelectionMode";
    private static final String CONFIG_IGNORE_SELECTED = "IgnoreSelected";
    private static final String CONFIG_ONLY_SELECTED = "OnlySelected";
    private static final String KEY_ORDERTYPE = "OrderType";


    /**
     * Initializes the pipeline for reading all initialization values.
     * 
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws SystemException, PipelineInitializationException
    {
        // The base configuration is initialized before this class reads its own keys.
        super.init();
        Hashtable configuration = getConfiguration();

        String configValue = (String)configuration.get(KEY_SPLIT_MODE);
        if( CONFIG_NO_SPLIT.equals(configValue) )
        {
            this.splitMode = 0;
        }
        else if( CONFIG_LINEITEMGROUP.equals(configValue) )
        {
            this.splitMode = 1;
        }
        else if( CONFIG_INDEPENDENT_PRODUCTLINEITEM.equals(configValue) )
        {
            this.splitMode = 2;
        }
        else if( CONFIG_PRODUCTLINEITEM.equals(configValue) )
        {
            this.splitMode = 3;
        }
        else if( CONFIG_SELLER.equals(configValue) )
        {
            this.splitMode = 4;
        }
        else if( CONFIG_SUPPLIER.equals(configValue) )
        {
            this.splitMode = 5;
        }
        else if( CONFIG_PRODUCTDEFINER.equals(configValue) )
        {
            this.splitMode = 6;
        }
        configValue = (String)configuration.get(KEY_SELECTION_MODE);

        if( CONFIG_IGNORE_SELECTED.equals(configValue) )
        {
            this.selectionMode = 0;
        }
        else if( CONFIG_ONLY_SELECTED.equals(configValue) )
        {
            this.selectionMode = 1;
        }

        // A subclass that returns false skips the lookup, so it needs no OrderType entry.
        if( isOrderTypeConfigurationUsed() )
        {
            setOrderTypeFromConfiguration(configuration);
        }
    }

    /**
     * Template method enabling a subclass to turn off the initialisation of the order type from the pipelet
     * configuration supplied in the init() method. Can be overriden in a subclass.
     * 
     * @return returns always true in this template method.
     */
    protected boolean isOrderTypeConfigurationUsed()
    {
        return true;
    }

    /**
     * Sets the order type to use in new copied orders to the order type supplied in the pipelet configuration.
     * 
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     * @throws PipelineInitializationException
     */
    protected void setOrderTypeFromConfiguration( Hashtable pipeletConfiguration ) throws SystemException, PipelineInitializationException
    {
        if( pipeletConfiguration == null )
        {
            // Thrown without a message.
            throw new PipelineInitializationException();
        }

        StateDefinitionMgr stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance()
                        .lookupManager("StateDefinitionMgr");

        // A missing OrderType entry passes null to the lookup. Init then fails if no state
        // definition is found.
        String configValue = (String)pipeletConfiguration.get(KEY_ORDERTYPE);
        StateDefinition stateDefinition = stateDefinitionMgr.getStateDefinition(
                                                                                "OrderType",
                                                                                configValue);
        if( stateDefinition == null )
        {
            throw new PipelineInitializationException("Illegal order type definition: " + configValue);
        }
        setOrderType(stateDefinition.getStateId());
    }

    /**
     * Sets the order type to use in new copied orders.
     * 
     * @param orderType order type
     */
    protected void setOrderType( int orderType )
    {
        this.orderType = orderType;
    }

    /**
     * Returns the property selection mode to use
     * 
     * @return The selection mode of the item selection properties.
     */
    protected int getSelectionMode()
    {
        return selectionMode;
    }

    /**
     * Returns the split mode to use
     * 
     * @return int Order split mode.
     */
    protected int getSplitMode()
    {
        return splitMode;
    }

    /**
     * Returns the configured order type to use in new copied orders.
     * 
     * @return int The prepared order type
     */
    protected int getOrderType()
    {
        return orderType;
    }

    public abstract int execute( PipelineDictionary dict ) throws SystemException, PipeletExecutionException;

}
