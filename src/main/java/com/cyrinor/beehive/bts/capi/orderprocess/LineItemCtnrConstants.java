package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 *  LineItemCtnrContstants are constants, which are used for 
 *  the Basket and the order.
 *
 */
public interface LineItemCtnrConstants
{
    /**
     * Line item container type of a basket.
     */
    @Deprecated 
    public static final int LINEITEMCTNR_TYPE_BASKET = 0;
    
    /**
     * Line item container type of an order.
     */
    @Deprecated 
    public static final int LINEITEMCTNR_TYPE_ORDER = 2;
    
    /**
     * Split modes run from 0 through 6. NO_SPLIT shares the value 0 with LINEITEMCTNR_TYPE_BASKET,
     * IGNORE_SELECTED and ORDER_BY_POSITION, so an int alone does not show which group it came
     * from. These are compile-time constants and are inlined into callers, so changing a value
     * needs every user recompiled.
     */
    @Deprecated 
    public static final int NO_SPLIT                          = 0;
    @Deprecated 
    public static final int SPLIT_BY_LINEITEMGROUP            = 1;
    @Deprecated 
    public static final int SPLIT_BY_INDEPENDENT_PRODUCTLINEITEM = 2;
    @Deprecated 
    public static final int SPLIT_BY_PRODUCTLINEITEM          = 3;
    @Deprecated 
    public static final int SPLIT_BY_SELLING_DOMAIN           = 4; 
    @Deprecated 
    public static final int SPLIT_BY_SUPPLYING_DOMAIN         = 5;
    @Deprecated 
    public static final int SPLIT_BY_PRODUCTDEFINITION_DOMAIN = 6;

   
    /**
     * Mode indicating that the selection state of line items is ignored.
     */
    @Deprecated 
    public static final int IGNORE_SELECTED = 0;
    
    /**
     * Mode indicating that only selected line items are processed.
     */
    @Deprecated 
    public static final int INCLUDE_ONLY_SELECTED = 1;

    /**
     * Event classname for product line items.
     */
    @Deprecated 
    public static final String PRODUCTLINEITEM_EVENTCLASS = "ProductLineItemEvent";
    
    /**
     * Event classname for product line item iterators.
     */
    @Deprecated 
    public static final String PRODUCTLINEITEM_ITERATOR_EVENTCLASS = "ProductLineItemIteratorEvent";
    
    /**
     * ProductLineItemStatus
     */
    @Deprecated 
    public static final String STATEGROUPENDING_PRODUCTLINEITEMSTATUS  = "ProductLineItemStatus";
    
    /**
     * ProductLineItemStatus2
     */
    @Deprecated 
    public static final String STATEGROUPENDING_PRODUCTLINEITEMSTATUS2 = "ProductLineItemStatus2";
    
    /**
     * These orderings share their names with the ordered product line item iterators on
     * LineItemCtnr. ORDER_BY_PRODUCTNAME shares the value 1 with SPLIT_BY_LINEITEMGROUP and
     * INCLUDE_ONLY_SELECTED.
     */
    @Deprecated 
    public static final int ORDER_BY_POSITION    =0;
    @Deprecated 
    public static final int ORDER_BY_PRODUCTNAME =1;
    
    
    /**
     * As a compile-time String constant, this text is copied into callers at compile time and does
     * not change for them until they are rebuilt.
     */
    @Deprecated 
    public static final String ERR_PRODUCT_NOT_FOUND ="ProductNotFound";
    
    /**
     * @deprecated 
     * Bundled item handling value for preserving bundled items.
     */
    @Deprecated 
    public static final String PRESERVE_BUNDLEDITEMS = "Preserve"; 
    /**
     * @deprecated 
     * Bundled item handling value for pruning bundled items.
     */
    @Deprecated 
    public static final String PRUNE_BUNDLEDITEMS = "Prune";
    
    /**
     * @deprecated 
     * Key of the position handling setting for baskets.
     */
    @Deprecated 
    public static final String BASKET_LINEITEM_POSITION_HANDLING = "BasketLineItemPositionHandling";
    
    /**
     * @deprecated 
     * Key of the position handling setting for orders.
     */
    @Deprecated 
    public static final String ORDER_LINEITEM_POSITION_HANDLING = "OrderLineItemPositionHandling";
    
    /**
     * @deprecated 
     * Position handling mode <code>AssignAndReassign</code>.
     */
    @Deprecated 
    public static final String POSITION_HANDLING_ASSIGN_AND_REASSIGN = "AssignAndReassign";
    
    /**
     * @deprecated 
     * Position handling mode <code>AssignOnly</code>.
     */
    @Deprecated 
    public static final String POSITION_HANDLING_ASSIGN_ONLY = "AssignOnly";
    
    /**
     * @deprecated 
     * Position handling mode <code>None</code>.
     */
    @Deprecated 
    public static final String POSITION_HANDLING_NONE = "None";
    
    /**
     * @deprecated 
     * Default position handling mode (<code>AssignAndReassign</code>).
     */
    @Deprecated 
    public static final String POSITION_HANDLING_DEFAULT = "AssignAndReassign";
}
