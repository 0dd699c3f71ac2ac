package com.cyrinor.beehive.core.internal.impex.orm;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.jdbc.AutoAnalyzeTablesCollector;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Configuration fields are shared by all threads using this bulker, while the element and flush
 * counters are kept per thread.
 */
public abstract class ElementBulkerORM extends ElementBulker {

  @Inject
  protected PerformanceMgr performanceMgr;
  @Inject
  protected ORMMgr ormMgr;
  @Inject
  protected LocaleMgr localeMgr;
  @Inject
  protected DomainMgr domainMgr;

  /**
   * Per-thread counters, so each bulker thread decides on its own when to flush and commit.
   */
  private ThreadLocal<Integer> cnt = new ThreadLocal<>();
  private boolean isBatchProcessingEnabled;
  private int batchSize;
  private int commitSize;
  private ThreadLocal<Integer> flushCnt = new ThreadLocal<>();

  @Override
  public boolean prepare(Controller controller) throws NullPointerException {

    // Pipelet configuration wins over cluster configuration, which wins over the defaults true,
    // 100 and 100.
    Configuration config = ConfigurationMgr.getInstance().getClusterConfiguration();
    //ORM settings
    isBatchProcessingEnabled = controller.retrieveConfigurationBoolValue("EnableBatchProcessing", controller.getPipeletID(),
                    config.getBoolean("cyrinor.import.bulker.orm.enableBatchProcessing", true));
    batchSize = controller.retrieveConfigurationIntValue("BatchSize", controller.getPipeletID(),
                    config.getInteger("cyrinor.import.bulker.orm.batchSize", 100));
    commitSize = controller.retrieveConfigurationIntValue("CommitSize", controller.getPipeletID(),
                    config.getInteger("cyrinor.import.bulker.orm.commitSize", 100));
    // Validation of ORM parameter
    if (batchSize < 1) {
      // A batch size below 1 turns batching off, which also keeps the modulo by batchSize in
      // commitTransaction from dividing by zero.
      isBatchProcessingEnabled = false;
    }

    if (isBatchProcessingEnabled) {
      Logger.debug(this, "Enable batch processing with batchSize={} and commitSize={}", batchSize, commitSize);
    } else {
      Logger.debug(this, "Disable batch processing.");
    }

    if (!super.prepare(controller)) {
      return false;
    }
    return true;
  }

  /**
   * This method returns the element Counter
   *
   * @return Counter for Elements
   */
  protected int getElementCounter() {
    // Lazily set to 0 on first access in each thread.
    if (cnt.get() == null) {
      cnt.set(0);
    }
    return cnt.get();
  }

  /**
   * This method increases the element Counter
   */
  protected void incElementCounter() {
    cnt.set(getElementCounter() + 1);
  }

  /**
   * This method returns the flush Counter
   *
   * @return Counter for Flushes
   */
  private int getFlushCount() {
    // Starts at 1, not 0; the commit check uses the value after incrementing, e.g. with commitSize
    // 2 commits follow the 1st, 3rd and 5th flush.
    if (flushCnt.get() == null) {
      flushCnt.set(1);
    }
    return flushCnt.get();
  }

  /**
   * This method increases the flush Counter
   *
   */
  private void incFlushCount() {
    flushCnt.set(getFlushCount() + 1);
  }

  /**
   * If batch processing is enabled changes are flushed (but not committed) to the datasource at a certain batch size.
   *
   * @return <code>true</code> if batch processing is enabled.
   */
  protected boolean isBatchProcessingEnabled() {
    return isBatchProcessingEnabled;
  }

  /**
   * Begins or resumes a transaction if needed.
   */
  protected void beginTransaction() {
    // Only an inactive transaction is begun; the batching flag and the listener are applied each
    // time a new one begins.
    Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
    if (!txn.isActive()) {
      txn.setBatchProcessingEnabled(isBatchProcessingEnabled());
      txn.begin();
      txn.addTransactionListener(new AutoAnalyzeTablesCollector());
    }
  }

  /**
   * Commits the data and ends the transaction.
   */
  protected void commitTransaction() {
    RuntimeSensor sensor;
    Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
    if (isBatchProcessingEnabled()) {
      // Flushes whenever the element counter is a multiple of batchSize, e.g. 100, 200, 300 with
      // the default; a counter of 0 also matches.
      if ((getElementCounter() % batchSize) == 0) {
        sensor = performanceMgr.start("CLASS", this.getClass().getSimpleName() + ".flush()");
        try{
          // A flush sends changes to the datasource without committing; the sensor is finished
          // even if the flush throws.
          txn.flush();
        } finally {
          performanceMgr.finish(sensor);
        }
        incFlushCount();

        // A commitSize of 0 or below never commits here, so batched changes stay uncommitted until
        // committed elsewhere.
        if (commitSize > 0 && (getFlushCount() % commitSize) == 0 ) {
          // After this commit a new transaction is begun at once, so the following elements are
          // not written outside a transaction.
          sensor = performanceMgr.start("CLASS", this.getClass().getSimpleName() + ".commitBatch()");
          try {
            txn.commit();
          } finally {
            performanceMgr.finish(sensor);
          }
          // begin a new transaction
          beginTransaction();
        }
      }
    } else {
      // every single element is stored in an own transaction for
      // reducing the amount of memory for dirty objects
      sensor = performanceMgr.start("CLASS", this.getClass().getSimpleName() + ".commit()");
      try {
        // Without batching every call commits, and no new transaction is begun here.
        txn.commit();
      } finally {
        performanceMgr.finish(sensor);
      }
    }
  }

  /**
   * Rollback transaction.
   */
  protected void rollbackTransaction() {
    ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().rollback();
  }

  /**
   * Stores the current transaction.
   */
  protected void storeTransaction() {
    ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().store();
  }

  /**
   * Store custom attributes.<br/>
   * The localized or non-localized attributes are inserted, updated or removed to the extensible object depending on the import mode.<br/>
   * In import mode 4 the existing custom attributes are neither updated nor removed.
   *
   * @param element Element business object from which the custom attributes are imported.
   * @param po The {@link ExtensibleObject} to store the custom attributes.
   */
  protected void bulkCustomAttributes(ElementBusinessObject element, ExtensibleObject po) {
    Set<XMLElement> equalAtts = new HashSet<>();
    boolean isImported;
    // Import mode 4 and a null object skip the pass over existing attributes, so nothing existing
    // is updated or removed.
    if ((element.getImportMode() != ImportMode.INITIAL) && (po != null)) {
      // First update or remove the already existing custom attributes
      for (Iterator<?> avs = po.createAttributeValuesIterator(); avs.hasNext();) {
        // Starts as not imported, so in mode 16 the attribute is removed unless a matching import
        // element keeps it.
        isImported = false; // if the current attribute value won't be imported then delete

        // Go through all custom attributes of the extensible object
        AttributeValue av = (AttributeValue) avs.next();
        // Retrieve localized element from custom attribute of the element business object by this name
        XMLLocalizedElement localizedElement = element.getCustomAttributes().get(av.getName());

        // Has a localized element been retrieved and include an element with this language?
        if (localizedElement != null) {
          // Reset to null after each miss, so a non-null value after the loop means name and
          // locale matched.
          XMLElement xmlElement = null;
          // Go through all elements of the localized element
          for ( Object e : localizedElement.getElements().values() ){
            xmlElement = (XMLElement) e;
            if (av.getName().equals(xmlElement.getName()) && av.getLocaleID().equals(xmlElement.getLanguage())) {
              break;
            }
            xmlElement = null;
          }
          // Element for this attribute retrieved.
          if (xmlElement != null) {
            // The attribute type must also match the type of the element business object attribute.
            if (av.getType() == xmlElement.getType() && av.isLocalized() == xmlElement.isLocalized()) {
              // Equal values are remembered so the second pass skips writing them; an empty import
              // value leaves isImported false, so mode 16 removes it.
              handleEqualAttributes(av, xmlElement, equalAtts);
              isImported = !isNullOrEmpty(xmlElement.getObject());// if the import contains null then delete
            }
            // If the imported attribute type differs from the exist one, the existing one is deleted anyway.
            else {
              // Type of xml attribute differs from business object attribute: delete att
              if (av.isLocalized()) {
                // On a type or localization mismatch the existing value is removed and isImported
                // set true, so it is not removed a second time below; the second pass writes the
                // new value.
                po.removeLocalizedAttribute(av.getName(), localeMgr.getLocaleBy(av.getLocaleID()));
              }
              else {
                po.removeAttribute(av.getName());
              }

              isImported = true;
            }
          }
        }
        // If current attribute hasn't been found in import and import mode is 16,
        // delete attribute from extensible object
        if (!isImported && element.getImportMode() == ImportMode.REPLACE) {
          // Mode 16 removes every existing attribute not kept by the import.
          if (av.isLocalized()) {
            po.removeLocalizedAttribute(av.getName(), localeMgr.getLocaleBy(av.getLocaleID()));
          }
          else {
            po.removeAttribute(av.getName());
          }
        }
      }
    }

    // Go through all custom attribute groups of the element business object
    for ( Object obj : element.getCustomAttributes().values() ) {

      // This pass runs in every mode, including 4, and writes the imported values.
      XMLLocalizedElement localizedElement = (XMLLocalizedElement) obj;

      // Now add the custom attributes of the business object
      for ( Object e : localizedElement.getElements().values() ) {
        XMLElement xmlElement = (XMLElement) e;

        LocaleInformation locale;

        if (xmlElement.isLocalized()) {
          String localeID = xmlElement.getLanguage();
          // treat fallback as implicit setting of lead locale
          if (localeID == null) {
            // A localized element without language is stored under the lead locale.
            locale = localeMgr.getLeadLocale();
          } else {
            locale = localeMgr.getLocaleBy(localeID);
          }

          // An unknown locale is logged and only this element is skipped.
          if (locale == null) {
            logger.logMessage( ImpexLogger.LOG_WARN, "core.impex.UnknownLocaleForCustomAttribute", localeID, xmlElement.getName(), po.getUUID());
            continue;
          }
        } else {
          // non-localized custom attribute
          locale = null;
        }

        Object value = xmlElement.getObject();
        // Only import not null and not empty attributes
        if (!isNullOrEmpty(value) && !equalAtts.contains(xmlElement)) {
          AttributeHelper.setValue(po, xmlElement.getName(), xmlElement.getType(), locale, value);
        }
      }
    }
  }

  /**
   * Check if value is null or an empty iterator, collection or string
   *
   * @param value The value object to check
   * @return If value is null or an empty {@link Iterator}, {@link Collection} or {@link String} returns true
   */
  private boolean isNullOrEmpty(Object value) {
    // An Iterator is checked only through hasNext(), so no element is consumed.
    if (value == null) {
      return true;
    } else if (value instanceof String && ((String) value).isEmpty()) {
      return true;
    } else if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
      return true;
    } else if (value instanceof Iterator && !((Iterator<?>) value).hasNext()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Compares the existing attribute value with the new one, if equal adds to the equal attribute list
   *
   * @param av Existing attribute value object
   * @param xmlElement New attribute value xml element
   * @param equalAtts List of equal attributes that will be skipped on import
   */
  void handleEqualAttributes(AttributeValue av, XMLElement xmlElement, Set<XMLElement> equalAtts) {

    boolean isNull = false;

    // Types 4, 5, 6, 15, 16, 18 and 17 return early with their own comparison; all others fall
    // through to the null-aware check below.
    switch(av.getType()){
      case 1:
        isNull = av.getIntValueNull();
        break;
      case 2:
        isNull = av.getDateValueNull();
        break;
      case 3:
        isNull = av.getStringValueNull();
        break;
      case 4:
      case 5:
      case 6:
      case 15:
      case 16:
      case 18:
        // compared by their string representation
        if(av.getStringValue().equals(xmlElement.getValue())){
          equalAtts.add(xmlElement);
        }
        return;
      case 8:
        isNull = av.getLongValueNull();
        break;
      case 9:
        isNull = av.getBooleanValueNull();
        break;
      case 10:
        isNull = av.getDateValueNull();
        break;
      case 11:
        isNull = av.getDecimalValueNull();
        break;
      case 12:
        isNull = av.getMoneyValueNull();
        break;
      case 13:
        isNull = av.getQuantityValueNull();
        break;
      case 14:
        isNull = av.getTextValueNull();
        break;
      case 17:
        // list of dates: existing values come as iterator
        List<Date> avDates = new ArrayList<>();
        ((Iterator<Date>) av.getObject()).forEachRemaining(avDates::add);
        // The existing iterator is drained into a list so it can be compared with the imported
        // list by equals().
        List<Date> xmlDates = (List<Date>) xmlElement.getObject();

        if (avDates.equals(xmlDates) ) {
          equalAtts.add(xmlElement);
        }
        return;
      default:
        break;
    }

    // && binds before ||: equal when both sides are null, or when the existing value is non-null
    // and equals the new one; unlisted types use isNull false.
    if (isNull && xmlElement.getObject() == null || !isNull && av.getObject().equals(xmlElement.getObject())) {
      equalAtts.add(xmlElement);
    }

  }
}
