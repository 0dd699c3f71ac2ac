package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;

/**
 *
 * Bulker that does not bulk anything; all of its methods simply return <tt>true</tt>.
 *
 */
@Deprecated
public class ProductRelationCheckBulker extends ElementBulkerSQLLDR {

    /*
    * {@link com.cyrinor.beehive.core.capi.impex.Bulker#prepare(Controller controller, String bulkBaseDirectory)}
    */
    public boolean prepare(Controller controller, String importBaseDirectory) {
        // None of these methods calls the superclass. Preparing, bulking and finishing therefore
        // write nothing and always report success.
        return true;
    }

    /*
    * {@link com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR#bulk(Element element)}
    */
    public boolean bulk(Element element) {
        return true;
    }

    /*
    * {@link com.cyrinor.beehive.core.capi.impex.Bulker#finish()}
    */
    public boolean finish() {
        return true;

    }
}
