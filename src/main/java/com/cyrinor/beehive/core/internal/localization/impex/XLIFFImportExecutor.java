/*
 * Imports translated texts from an XLIFF file into the writable localization sheets. execute
 * unmarshals the file with JAXB over a StAX reader that has DTDs and external entities turned off.
 * It matches each file element's target-language to a locale holder and hands every trans-unit
 * that has an id to importText, which applies the configured ImportMode. After each file element
 * the current ORM transaction is stored and the provider reloads that locale's texts. closeQuietly
 * is shared with the validator.
 */
package com.cyrinor.beehive.core.internal.localization.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.WritableLocSheet;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import urn.oasis.names.tc.xliff.document.TransUnit;
import urn.oasis.names.tc.xliff.document.Xliff;

/**
 * This Class import XLIFF.
 */
public class XLIFFImportExecutor extends ImpexExecutor
{
	private static final String FORM_NAME_PREFICS = "LocalizationImportForm_";

	/**
	 * How imported texts are applied to the existing ones.
	 */
	private enum ImportMode
	{
		/**
		 * UPDATE writes whether or not the key exists, INSERT writes only missing keys, REPLACE
		 * writes in both cases, and DELETE removes only keys that already have text.
		 */
		REPLACE, INSERT, UPDATE, DELETE
	}

	private final ImportMode importMode;
	private final String selectedFile;
	/**
	 * Looked up once when the executor is created; used for sheet access and for reloading.
	 */
	private final LocalizationProvider localizationProvider = NamingMgr.getProvider(LocalizationProvider.class);


	/**
	 * Constructor
	 * 
	 * @param configuration
	 * @throws LocalizationImpexException
	 *             if import mode or file name is missing.
	 */
	public XLIFFImportExecutor(final ExtensibleObject configuration) throws LocalizationImpexException
	{
		super(configuration);

		final String importModeText = this.getParameter("ImportMode");
		if (importModeText == null || importModeText.length() == 0)
		{
			throw new LocalizationImpexException("Import mode is missing.");
		}
		// valueOf needs the exact constant name, so replace in lower case throws
		// IllegalArgumentException rather than LocalizationImpexException.
		this.importMode = ImportMode.valueOf(importModeText);

		this.selectedFile = this.getParameter("SelectedFile");
		if (this.selectedFile == null || this.selectedFile.length() == 0)
		{
			throw new LocalizationImpexException("Import file name is not available!");
		}
	}


	private void importText(final LocalizationContext context, final String key,
							final String targetValue)
	{
		// Texts always go to the first writable sheet of the locale context.
		final WritableLocSheet sheet = this.localizationProvider.getFirstSheet(context, WritableLocSheet.class);
		if(this.importMode.equals(ImportMode.UPDATE))
		{
			sheet.setText(key, targetValue);
			return;
		}

		// A null current text counts as missing, while an empty string counts as present.
		final String text = sheet.getText(key);
		if (text == null)
		{
			if (this.importMode.equals(ImportMode.INSERT))
			{
				sheet.setText(key, targetValue);
			} else if (this.importMode.equals(ImportMode.REPLACE))
			{
				sheet.setText(key, targetValue);
			}
		} else
		{
			if (this.importMode.equals(ImportMode.REPLACE))
			{
				sheet.setText(key, targetValue);
			} else if (this.importMode.equals(ImportMode.DELETE))
			{
				// targetValue is not used here, which is why a trans-unit without a target may
				// still arrive in DELETE mode.
				sheet.deleteText(key);
			}
		}

	}


	@Override
	public File execute(final LocalizationContext context, final Iterator<LocaleHolder> localeHolderItr)
					throws LocalizationImpexException
	{
		final LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
		
		// The holders are copied into a collection because they are searched again for every file
		// element.
		final Collection<LocaleHolder> localeHolderList = Iterators.createCollection(localeHolderItr);

		FileInputStream inputStream = null;
		XMLStreamReader reader = null;
		try
		{
			final JAXBContext con = JAXBContext.newInstance("urn.oasis.names.tc.xliff.document");

			final Unmarshaller unmarshaller = con.createUnmarshaller();
			// parse without DTDs and external entities
			final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			inputStream = new FileInputStream(this.getImportFile(context, this.selectedFile));
			reader = inputFactory.createXMLStreamReader(inputStream);
			final Xliff root = (Xliff)unmarshaller.unmarshal(reader);
			final List<Object> anyAndFile = root.getAnyAndFile();

			for (final Object o : anyAndFile)
			{
				if (o instanceof urn.oasis.names.tc.xliff.document.File)
				{
                    final urn.oasis.names.tc.xliff.document.File element =
					    (urn.oasis.names.tc.xliff.document.File)o;

					// File elements whose target-language matches no holder are skipped without
					// error.
					final String locale = getModifiedLocale(localeHolderList, element.getTargetLanguage());
					if(locale == null)
					{
						continue;
					}

					final LocaleInformation localeInformation = localeMgr.getLocaleBy(locale);
					final LocalizationContext localeContext = LocalizationContext.create(context, localeInformation);

					// Groups and bin-units in the body are skipped; only trans-units placed
					// directly in the body are imported.
					for (final Object unit : element.getBody().getGroupOrTransUnitOrBinUnit())
					{
						if (!(unit instanceof TransUnit))
						{
							continue;
						}

						final TransUnit transUnit = (TransUnit)unit;
						final String key = transUnit.getId();
						if (key == null)
						{
							continue;
						}

						// Only the plain text parts of the target are kept, and a target without
						// text imports as an empty string. A trans-unit without a target is
						// skipped, except on delete, which needs only the key.
						if (transUnit.getTarget() == null && !this.importMode.equals(ImportMode.DELETE))
						{
							continue;
						}
						final String targetValue = transUnit.getTarget() == null ? null
										: processContent(transUnit.getTarget().getContent());
							// targetValue is null only in DELETE mode, where importText does not
							// use it.
							importText(localeContext, key, targetValue);
					}

					// Storing after each file element commits that locale's changes before its
					// texts are reloaded.
					final ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
					mgr.getORMEngine().getTransactionManager().getCurrentTransaction().store();

					this.localizationProvider.reloadText(localeContext);
				}
			}
		} catch (final JAXBException e)
		{
			throw new LocalizationImpexException(e);
		} catch (final FileNotFoundException e)
		{
			throw new LocalizationImpexException(e);
		} catch (final XMLStreamException e)
		{
			throw new LocalizationImpexException(e);
		} finally
		{
			closeQuietly(reader, inputStream);
		}

		// The import produces no result file, so null is returned.
		return null;
	}


	/**
	 * Closes the reader and then the file it reads quietly; either may be null.
	 */
	static void closeQuietly(final XMLStreamReader reader, final FileInputStream inputStream)
	{
		if (reader != null)
		{
			try
			{
				// Closing a StAX reader does not close its underlying input source, so the file
				// stream is closed separately below.
				reader.close();
			} catch (final XMLStreamException e)
			{
				// nothing more to do
			}
		}
		FileTools.close(inputStream);
	}


	private String getModifiedLocale(final Collection<LocaleHolder> localeHolderList, final String targetLanguage)
	{
		for(final LocaleHolder localeHolder : localeHolderList)
		{
			// Matches the modified target ID that the export writes as target-language and returns
			// the holder's real target locale ID; the first matching holder wins.
			if(localeHolder.getModifiedTargetID().equals(targetLanguage))
			{
				return localeHolder.getTargetLocaleID();
			}
		}

		return null;
	}


	@Override
	public List<String> getParameterNames()
	{
		final List<String> definitions = new ArrayList<String>();

		definitions.add("SelectedFile");
		definitions.add("ImportMode");
		definitions.add("ImportDescriptions");

		return definitions;
	}


	@Override
	protected String getFormNamePrefics()
	{
		return FORM_NAME_PREFICS;
	}


	private String processContent(final List<?> content)
	{
		if (content == null)
		{
			return null;
		}

		final StringBuilder result = new StringBuilder();
		for (final Object contentElement : content)
		{
			// Non-string parts such as inline elements are dropped, so an empty content list
			// yields an empty string, not null.
			if (contentElement instanceof String)
			{
				result.append(contentElement.toString());
			}
		}
		return result.toString();
	}

}
