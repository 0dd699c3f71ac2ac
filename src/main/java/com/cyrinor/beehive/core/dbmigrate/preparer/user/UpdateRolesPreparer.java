package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;

/**
 * This preparer updates all roles for given permissions and role definitions.
 */
public class UpdateRolesPreparer extends PrepareRoles
{
  @Override
  public boolean migrate()
  {
    // Reuses the parent's prepare step with flags set to update existing roles instead of creating
    // them.
    setCreateRoles(false);
    setRemovePermissions(true);
    setUpdateAllRoleInformation(true);
    return prepare();
  }
}
