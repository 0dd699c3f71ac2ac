package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * DTD for category import/export
 */
public interface DTDCatalogCategory extends DTD
{

	String ELEMENT_CATEGORY = "category";

	String ELEMENT_NAME = "name";

	/**
	 * Shares the XML name "name" with ELEMENT_NAME. One names an element and the other an
	 * attribute, so changing either string changes the file format.
	 */
	String ATTRIBUTE_CATEGORY_NAME = "name";

	String ELEMENT_ROOT = "root";

	String ELEMENT_PRODUCTASSIGNMENTQUERY = "product-assignment-query";

	String ELEMENT_TEMPLATE = "template";

	String ELEMENT_HOTDEALSTEMPLATE = "hotdeals-template";

	String ELEMENT_ONLINE = "online";

	String ELEMENT_DESCRIPTION = "description";

	String ELEMENT_DISPLAYNAME = "display-name";

	String ELEMENT_PARENT = "parent";

	String ELEMENT_POSITION = "position";

	String ATTRIBUTE_PARENT_REFID = "refid";

	String ATTRIBUTE_PARENT_NAME = "name";

	String ATTRIBUTE_PARENT_DOMAIN_NAME = "domain";

	String ELEMENT_PUBLIC = "public";

	String ELEMENT_CLASSIFICATION_SYSTEM = "classification-system";

	String ELEMENT_PRODUCT_BINDING = "product-binding";

	String ATTRIBUTE_PRODUCT_BINDING_ATTRIBUTE = "attribute";

	String ATTRIBUTE_PRODUCT_BINDING_TYPE = "type";

	String ELEMENT_SEARCHQUERYDEFINITION_NAME = "searchquery-definition-name";

	/**
	 * Entry names are lower case, matching the values written in the document. Renaming an entry
	 * changes the string its name() returns.
	 */
	enum ProductBindingTypeValue
	{
		implicit, explicit
	}

	/**
	 * Image set assignment
	 */

	String ELEMENT_IMAGE_SET_ASSIGNMENT = "image-set-assignment";

	String ATTRIBUTE_IMAGE_SET = "image-set";


	// Category Links
	String ELEMENT_CATEGORYLINKS = "category-links";

	String ELEMENT_CATEGORYLINK = "category-link";

	String ATTRIBUTE_LINKED_CATEGORY_NAME = "name";

	String ATTRIBUTE_LINKED_CATEGORY_DOMAIN_NAME = "domain";

	String ATTRIBUTE_CATEGORYLINK_INCOMING = "incoming";

	/** XML value for incoming attribute */
	String ATTRIBUTE_CATEGORYLINK_INCOMING_TRUE = "1";

	String ELEMENT_CATEGORYLINKTYPE = "category-link-type";

	/**
	 * position, description and display-name reuse the category-level element names. The enclosing
	 * element is what tells a link value from a category value.
	 */
	String ELEMENT_CATEGORYLINK_POSITION = "position";

	String ELEMENT_CATEGORYLINK_DESCRIPTION = "description";

	String ELEMENT_CATEGORYLINK_DISPLAYNAME = "display-name";

	/** Element for a set of catalog category role assignment definitions */
	String ELEMENT_CATEGORY_ROLE_ASSIGNMENTS = "access-privileges";

	/** Element for defining one category role assignment */
	String ELEMENT_CATEGORY_ROLE_ASSIGNMENT = "access-privilege";

	/** Attribute to define the usergroup id of a category role assignment */
	String ATTRIBUTE_CATEGORY_RA_USERGROUP_ID = "usergroup-id";

	/** Attribute to define the usergroup domain of a category role assignment */
	String ATTRIBUTE_CATEGORY_RA_USERGROUP_DOMAIN = "domain";

	/** Attribute to define the role id of a category role assignment */
	String ATTRIBUTE_CATEGORY_RA_ROLE_ID = "role-id";


	// Images

	String ELEMENT_IMAGES = "images";

	String ELEMENT_IMAGEREFERENCE = "image-ref";

	String ATTRIBUTE_IMAGEREFERENCE_IMAGETYPE = "image-type";

	String ATTRIBUTE_IMAGEREFERENCE_IMAGEVIEW = "image-view";

	String ATTRIBUTE_IMAGEREFERENCE_IMAGEWIDTH = "image-width";

	String ATTRIBUTE_IMAGEREFERENCE_IMAGEHEIGHT = "image-height";

	String ATTRIBUTE_IMAGEREFERENCE_IMAGEBASENAME = "image-base-name";

	/**
	 * The parent, linked category, role assignment and image reference attributes all use the XML
	 * name "domain". Each is scoped by its own element.
	 */
	String ATTRIBUTE_IMAGEREFERENCE_DOMAINNAME = "domain";

	String ELEMENT_PRIMARYVIEW = "primary-view";

	String ATTRIBUTE_PRIMARYVIEW_IMAGEVIEW = "image-view";

}
