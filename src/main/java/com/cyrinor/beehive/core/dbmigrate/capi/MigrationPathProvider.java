package com.cyrinor.beehive.core.dbmigrate.capi;

import java.util.List;

/**
 * Interface for objects, that can provide a list of strings which normally represent a path of existing IDs.
 * The main usage of this interface is in context of migrate methods of preparer objects. Here this interface
 * can be used to determine a path of migration steps that will be executed in order to migrate older data to
 * new data which a normally new or changed data model.
 * 
 * If there is any migration path method starts with the current data model version and lists all steps that
 * need to be executed in the correct order till the highest version that is possible to migrate. He need to
 * provide information about the source and the target version of such a step to guarantee that the calling
 * method always decide to which version it want's to migrate, which version is the source version and which
 * version is the target version for a single migration step.
 */
public interface MigrationPathProvider {
	
	/**
	 * Should provide the complete list of migration steps need to be executed in the correct order
	 * to migrate from the current version to the target version. Each migration step can call an
	 * migrate method of a preparer class that knows how to migrate from an specific version to an
	 * another specific version.
	 * 
	 * @return A list of migration steps.
	 */
	List<String> getMigrationPath();
	
	/**
	 * Should provide information if a method existing in this object should be executed based on the
	 * given source and target versions.
	 * 
	 * @param sourceVersion  The ID of an source version.
	 * @param targetVersion  The ID of an target version.
	 * @return  <code>true</code> if the method was called and executed.
	 */
	boolean doMigrate(String sourceVersion, String targetVersion);
}
