/*
 * Gives each order a document number drawn from a number sequence. init reads optional settings
 * for the series identifier, domain scoping and the parameters used when creating a sequence.
 * execute takes a single Order, or failing that an Orders iterator, and calls assignDocumentNo for
 * each order. assignDocumentNo builds the series identifier and calls createSeries the first time
 * that sequence is missing, then draws the next value. While the fulfillment manager already holds
 * an order with that number, it prefixes the number with '!' and tries again, falling back to the
 * order UUID beyond the length limit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.series.BasicSeriesUtils;
import com.cyrinor.beehive.core.capi.series.NumberSequenceProvider;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * This pipelet assigns a document no to an order or to each order of an order iterator.
 */
public class AssignOrderDocumentNos extends Pipelet
{
    /**
     * Prepended once per collision: if "0000042" is taken, "!0000042" is tried, then "!!0000042",
     * and so on.
     */
    private static final char PREFIX_CHAR = '!';
    /**
     * Compared with the String length as the number 256, so the UUID fallback starts at 257
     * characters.
     */
    private static final char MAX_LENGTH = 256;
    
    /**
     * Fulfillment manager.
     */
    @Inject
    protected FulfillmentMgr fulfillmentMgr;
    @Inject
    private NumberSequenceProvider provider;

    /**
     * Base of the series identifier; with domain scoping on, BasicSeriesUtils combines it with the
     * order's domain ID.
     */
    private String series_id_pref = "SellerOrder.DocumentNo";
    private String numberPatternConf = null;
    private Long startsWithConf = null;
    /**
     * minimum and maximum are never read from configuration, so createSequence always receives 0
     * for both.
     */
    private long minimum = 0;
    private long maximum = 0;
    private Long blockSizeConf = null;
    private Long cacheSizeConf = null;
    /**
     * Overridden only by an "Order" setting of true or false in any letter case; any other value
     * leaves it true.
     */
    private Boolean orderFlagConf = true;

    private boolean generate_domain_specific = true;

    @Override
    public void init() throws PipelineInitializationException
    {
        String confEntry = (String)getConfiguration().get("SeriesIdentifier");
        if( confEntry != null )
        {
            this.series_id_pref = confEntry;
        }

        confEntry = (String)getConfiguration().get("DomainSpecific");
        // Unlike the Order setting, this comparison is case-sensitive: only lowercase "false"
        // turns off domain scoping, while "False" keeps it on.
        if( confEntry != null && "false".equals(confEntry) )
        {
            this.generate_domain_specific = false;
        }

        confEntry = (String)getConfiguration().get("NumberPattern");
        if( confEntry != null && confEntry.length() > 0 )
        {
            this.numberPatternConf = confEntry;
        }

        confEntry = (String)getConfiguration().get("StartWith");
        if( confEntry != null && confEntry.length() > 0 )
        {
            // A non-numeric value makes the Long constructor throw NumberFormatException, which
            // fails init; the same applies to BlockSize and CacheSize.
            this.startsWithConf = new Long(confEntry);
        }

        confEntry = (String)getConfiguration().get("BlockSize");
        if( confEntry != null && confEntry.length() > 0 )
        {
            this.blockSizeConf = new Long(confEntry);
        }

        confEntry = (String)getConfiguration().get("CacheSize");
        if( confEntry != null && confEntry.length() > 0 )
        {
            this.cacheSizeConf = new Long(confEntry);
        }

        confEntry = (String)getConfiguration().get("Order");
        if( confEntry != null )
        {
            if( "false".equals(confEntry.toLowerCase()) )
            {
                this.orderFlagConf = false;
            }
            else if( "true".equals(confEntry.toLowerCase()) )
            {
                this.orderFlagConf = true;
            }
        }
    }

    /**
     * Assigns a new document number to the order or to all orders given in the pipeline dictionary.
     * 
     * @param dict the pipelet dictionary.
     * @return int the return code.
     * @throws PipeletExecutionException 
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        Order order = null;
        Iterator<Order> orders = null;
        
        // A single Order takes precedence; the Orders iterator is read only when no Order is
        // present.
        order = (Order) dict.getOptional("Order");
        
        if( order == null )
        {
            orders = (Iterator) dict.getOptional("Orders");
            
            if( orders == null )
            {
                // With neither key present, the problem is logged at error level but the pipelet
                // still takes the next exit without numbering anything.
                Logger.log(LogScope.ERROR, "bts", this, "bts.OrderNotAvailable");
                return PIPELET_NEXT;
            }
            
            // get first order
            if(orders.hasNext()) order = orders.next();
        }
        
        // process current order
        while(order != null)
        {
            // With a single order, orders stays null, so the loop runs exactly once; an empty
            // iterator leaves order null and the loop never runs.
            assignDocumentNo(order);
            
            // check for another order
            if(orders != null && orders.hasNext())
            {
                order = orders.next();
            }
            else 
            {
                order = null;
            }
        }
        return PIPELET_NEXT;
    }

    /**
     * Assigns a document no to the given order. 
     * 
     * @pre order != null
     * @param order an order to which the next valid document number is assigned.
     * @throws PipeletExecutionException errors generating the next valid document number.
     */
    protected void assignDocumentNo( Order order ) throws PipeletExecutionException
    {
        String domainid = null;
        if( this.generate_domain_specific )
        {
            domainid = order.getDomainID();
        }

        // When domain scoping is off, the identifier is built with a null domain ID, so it is the
        // same for orders from every domain.
        String series_id = BasicSeriesUtils.generateSeriesIdentifier(this.series_id_pref, domainid);

        // The sequence is created on first use, with parameters taken from the domain of the order
        // that triggers it.
        if( !this.provider.sequenceExists(series_id) )
        {
            // create sequence
            this.createSeries(order.getDomain(), series_id);
        }

        // A null value aborts with an exception before the order is changed.
        String number = this.provider.nextValue(series_id);
        if( number == null )
        {
            throw new PipeletExecutionException("Could not create series number.");
        }

        // check if next value is valid
        StringBuffer numberBuffer = new StringBuffer(number);
        
        // Uniqueness is checked only among orders of the same order type in the same domain.
        while( fulfillmentMgr.getOrder(number, order.getOrderType(), order.getDomain()) != null )
        {
            Logger.log(
                       LogScope.DEBUG,
                       "bts",
                       this,
                       "core.StdInfo1",
                       "Could not set DocumentNo " + number + " as it is already issued...trying again");
            numberBuffer.insert(0, PREFIX_CHAR);
            number = numberBuffer.toString();
            
            if(number.length() > MAX_LENGTH)
            {
                Logger.log(
                                LogScope.DEBUG,
                                "bts",
                                this,
                                "core.StdInfo1",
                                "DocumentNo reached maximum length, using Order.UUID as last option");
                // The UUID fallback is applied without a further uniqueness check.
                number = order.getUUID();
                break;
            }
        }
        order.setDocumentNo(number);

    }

    /**
     * Create new series with according number pattern and block size.
     * 
     * @param domain the domain where the series will be created.
     * @param series_id the identifier of the series to create.
     */
    private void createSeries( Domain domain, String series_id )
    {
        // Each creation parameter is resolved by getSequenceCreationParameter from the domain's
        // sequence configuration, this pipelet's configured value and a default; the number
        // pattern defaults to "0000000".
        Long blockSize = (Long)BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain,
                                                                                                         "blockSize"),
                                                                 this.blockSizeConf,
                                                                 BasicSeriesUtils.SERIES_DEFAULT_BLOCK_SIZE);

        Long cacheSize = (Long)BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain,
                                                                                                          "cacheSize"),
                                                                 this.cacheSizeConf,
                                                                 BasicSeriesUtils.SERIES_DEFAULT_CACHE_SIZE);

        Long startsWith = (Long)BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain,
                                                                                                           "startsWith"),
                                                                  this.startsWithConf,
                                                                  BasicSeriesUtils.SERIES_DEFAULT_STARTS_WITH);
        
        String numberPattern = (String)BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "numberPattern"), this.numberPatternConf, "0000000");

        Boolean orderFlag = (Boolean)BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "orderFlag"), this.orderFlagConf, BasicSeriesUtils.SERIES_DEFAULT_ORDER_FLAG);
        
        String series_name = BasicSeriesUtils.generateSeriesName();

        this.provider.createSequence(series_id, numberPattern, series_name, startsWith, this.minimum, this.maximum,
                                     blockSize, false, orderFlag, cacheSize);
    }
}
