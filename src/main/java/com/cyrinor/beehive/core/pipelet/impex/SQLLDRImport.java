package com.cyrinor.beehive.core.pipelet.impex;

/**
 * @see com.cyrinor.beehive.core.pipelet.impex.Import
 */
@Deprecated
public class SQLLDRImport extends Import
{

}
