package com.cyrinor.beehive.emf.localizedfile;

/**
 * A representation of the model object '<em><b>Static File Registry</b></em>'.
 *
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 *
 * <p>
 * </p>
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getStaticFileRegistry()
 * @extends LocalizedFileRegistry&lt;LocalizedFile&lt;?&gt;&gt;
 * @extends EObject
 */
public interface StaticFileRegistry extends LocalizedFileRegistry<LocalizedFile<?>> {
}
