/*
 * Describes the product table as one shared DBTableExtensibleObject holding 32 columns, built once
 * when the class initializes and handed out by getInstance. Unlike the plain DBTable classes in
 * this package, it also passes the ProductPO class name to its superclass, which ties the table
 * description to that type. Flag, status and code columns use Types.INTEGER, and date columns use
 * Types.TIMESTAMP. productvariationposition uses Types.DOUBLE, and the remaining columns take no
 * type argument.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProduct extends DBTableExtensibleObject
{
    /**
     * Eager static construction means the 32 addColumn calls run exactly once per class load,
     * before the first getInstance returns.
     */
    private static DBTableProduct table = new DBTableProduct();
    /**
     * Constructor definition!!!
     */
    private DBTableProduct()
    {
        // Class.getName() gives the fully qualified name, so renaming or moving ProductPO changes
        // this string with it instead of leaving a stale literal.
        super("product", ProductPO.class.getName());
        // uuid and domainid are the only two columns given false as the extra flag.
        this.addColumn(new DBTableColumn("uuid", false));
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
        this.addColumn(new DBTableColumn("typecode", Types.INTEGER));
        this.addColumn(new DBTableColumn("sku"));
        this.addColumn(new DBTableColumn("manufacturername"));
        this.addColumn(new DBTableColumn("manufacturersku"));
        this.addColumn(new DBTableColumn("suppliername"));
        this.addColumn(new DBTableColumn("suppliersku"));
        this.addColumn(new DBTableColumn("onlineflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("template"));
        this.addColumn(new DBTableColumn("image"));
        this.addColumn(new DBTableColumn("thumbnail"));
        this.addColumn(new DBTableColumn("minorderquantityvalue"));
        this.addColumn(new DBTableColumn("stepquantityvalue"));
        this.addColumn(new DBTableColumn("unit"));
        this.addColumn(new DBTableColumn("originalproductuuid"));
        this.addColumn(new DBTableColumn("taxclassid"));
        this.addColumn(new DBTableColumn("producttypeid"));
        this.addColumn(new DBTableColumn("defaultproductvariationid"));
        this.addColumn(new DBTableColumn("availableflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("defaultcatalogcategoryid"));
        this.addColumn(new DBTableColumn("offeredproductid"));
        this.addColumn(new DBTableColumn("pricequantityvalue"));
        this.addColumn(new DBTableColumn("validfrom", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("validto", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("lastorderdatedb", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("endoflifedb", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("derivingdatesflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("availabilitystatus", Types.INTEGER));
        this.addColumn(new DBTableColumn("productvariationposition", Types.DOUBLE));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProduct getInstance()
    {
        return DBTableProduct.table;
    }
}
