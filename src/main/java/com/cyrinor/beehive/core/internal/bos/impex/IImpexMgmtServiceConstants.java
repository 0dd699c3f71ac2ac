package com.cyrinor.beehive.core.internal.bos.impex;

/**
 * The Interface IImpexMgmtServiceConstants for the impex management service; it currently declares no members.
 */
public interface IImpexMgmtServiceConstants
{
}
