/*
 * Inherits the whole Import flow unchanged and adds no members.
 */
package com.cyrinor.beehive.core.pipelet.impex;

public class JDBCImport extends Import
{
}
