package com.cyrinor.beehive.xcs.internal.product;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used for custom attributes named of a product.
 * 
 */
public class ProductDCAParameterHandler implements QueryParameterHandler {
	/**
	 * DirectCustomAttributesMgr
	 */
	@Inject
	private DirectCustomAttributesMgr dcaMgr;
	private boolean dca = false;
	private String attributeName = null;

	/**
	 * Empty constructor
	 */
	public ProductDCAParameterHandler() {
	}

	/**
	 * Constructor to create DCA object, signals even if it is DCA or not, but do not sets
	 * the attribute name
	 * 
	 * @param dca indicate that it is DCA or not
	 */
	protected ProductDCAParameterHandler(boolean dca) {
		this.dca = dca;
	}

	/**
	 * Constructor to create DCA object
	 * 
	 * @param attributeName the name of the DCA
	 * @param dca indicate that it is DCA or not
	 */
	protected ProductDCAParameterHandler(String attributeName, boolean dca) {
		this.attributeName = attributeName;
		this.dca = dca;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler#process(java.lang.Object)
	 */
	public Object process(Object value) {
		// The value must be a String or null; any other type fails this cast with a
		// ClassCastException. A null name passes the cast and counts as blank below.
		String customAttributeName = (String) value;

		if (StringUtils.isBlank(customAttributeName)) {
			// Each call returns a new handler and leaves this one unchanged. A blank name gives a
			// non-DCA handler with no attribute name.
			return new ProductDCAParameterHandler(false);
		}

		// Check custom attribute in ProductPO domain.
		AttributeDescription productAD = getDCAMgr().getAttributeDescription("com.cyrinor.beehive.xcs.internal.product.ProductPO", customAttributeName);
		if (productAD == null) {
			return new ProductDCAParameterHandler(false);
		}

		// Check custom attribute in DerivedProductPO domain.
		AttributeDescription derivedProductAD = getDCAMgr().getAttributeDescription("com.cyrinor.beehive.xcs.internal.product.DerivedProductPO", customAttributeName);
		// The name counts as DCA only if it is described in both the ProductPO and the
		// DerivedProductPO domains. If it is missing from either, the handler is non-DCA.
		if (derivedProductAD == null) {
			return new ProductDCAParameterHandler(false);
		}
		return new ProductDCAParameterHandler(customAttributeName, true);
	}

	public boolean isDCA() {
		return this.dca;
	}

	public String getNVLColumnNames() {
		// Only a handler built with a name, as process returns for a DCA, can build the
		// expression. Any other handler throws NullPointerException here.
		Objects.requireNonNull(attributeName, "Custom attribute name cannot be null.");

		StringBuilder sbOuterSelect = new StringBuilder();
		// Prefers the derived product column and falls back to the base product column. For
		// "color" this gives: CASE WHEN dp.color IS NULL THEN p.color ELSE dp.color END. The
		// surrounding query must alias the tables as dp and p.
		sbOuterSelect.append("CASE WHEN dp.").append(attributeName)
				.append(" IS NULL THEN p.").append(attributeName)
				.append(" ELSE dp.").append(attributeName)
				.append(" END");

		return sbOuterSelect.toString();
	}

	/**
	 * @return the DirectCustomAttributesMgr instance
	 */
	public DirectCustomAttributesMgr getDCAMgr() {
		// Looks the manager up by name when none was injected or passed to setDcaMgr.
		if (this.dcaMgr == null) {
			this.dcaMgr = (DirectCustomAttributesMgr) NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");
		}
		return this.dcaMgr;
	}

	/**
	 * Sets the DirectCustomAttributesMgr instance.
	 * @param dcaMgr the instance to set
	 */
	public void setDcaMgr(DirectCustomAttributesMgr dcaMgr) {
		this.dcaMgr = dcaMgr;
	}
}
