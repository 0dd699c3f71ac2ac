/*
 * Checks an XLIFF import file before the import runs and reports what it holds. validate resolves
 * the SelectedFile name inside the domain's localization impex folder and unmarshals it with the
 * same DTD-free StAX setup the importer uses. For each file element it records the target
 * language, the original application ID and the body entry count in a VerificationResult. Parse
 * and file errors surface as LocalizationImpexException.
 */
package com.cyrinor.beehive.core.internal.localization.impex;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.LocalizationImportValidator;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.localization.impex.VerificationResult;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import urn.oasis.names.tc.xliff.document.File;
import urn.oasis.names.tc.xliff.document.Xliff;

/**
 * This Class validate XLIFF.
 */
public class XLIFFValidateExecutor implements LocalizationImportValidator
{

	@Override
	public VerificationResult validate(final JobConfiguration configuration, final Domain domain)
					throws LocalizationImpexException
	{
		final VerificationResult result = new VerificationResult();

		final String selectedFile = configuration.getString("SelectedFile");
		if (selectedFile == null || selectedFile.length() == 0)
		{
			throw new LocalizationImpexException("XLIFF import file name is missing.");
		}

		FileInputStream in = null;
		XMLStreamReader reader = null;
		try
		{
			final JAXBContext context = JAXBContext.newInstance("urn.oasis.names.tc.xliff.document");

			final Unmarshaller unmarshaller = context.createUnmarshaller();
			// parse without DTDs and external entities
			final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			in = new FileInputStream(getXLIFFFile(domain, selectedFile));
			reader = inputFactory.createXMLStreamReader(in);
			final Xliff root = (Xliff)unmarshaller.unmarshal(reader);
			final List<Object> anyAndFile = root.getAnyAndFile();

			for (final Object o : anyAndFile)
			{
				if (o instanceof File)
				{
                    final File element = (File)o;
					result.addTargetLanguage(element.getTargetLanguage());
					// Each file element overwrites the application ID, so with several elements
					// the last element's original is reported.
					result.setAppId(element.getOriginal());
					// The count covers every body child, groups and bin-units included, not only
					// trans-units.
					result.addEntries(element.getBody().getGroupOrTransUnitOrBinUnit().size());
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
			// Uses the importer's helper, which closes the reader first and then the file stream.
			XLIFFImportExecutor.closeQuietly(reader, in);
		}

		return result;
	}


	/**
	 * @param domain
	 * @param selectedFile
	 * @return The xliff import file.
	 * @throws LocalizationImpexException
	 *             if the file is missing.
	 */
	private java.io.File getXLIFFFile(final Domain domain, final String selectedFile) throws LocalizationImpexException
	{
		final String impexDir = FileUtils.getUnitImpexDirectory(domain.getDomainName());

		java.io.File impexFile = new java.io.File(impexDir);
		// The import file must lie under the impex directory's src/localization folder.
		impexFile = new java.io.File(impexFile, "src");
		impexFile = new java.io.File(impexFile, "localization");
		final java.io.File localizationDir = impexFile;
		impexFile = new java.io.File(impexFile, selectedFile);

		try
		{
			// The trailing separator keeps a sibling folder such as localization2 from passing the
			// prefix test, and a name like ../x resolves outside the folder and is rejected.
			final String basePath = localizationDir.getCanonicalPath() + java.io.File.separator;
			if (!impexFile.getCanonicalPath().startsWith(basePath))
			{
				throw new LocalizationImpexException("XLIFF import file is not inside the import directory.");
			}
		} catch (final IOException e)
		{
			throw new LocalizationImpexException("XLIFF import file cannot be resolved.", e);
		}

		// Existence is checked after the path test, so a path outside the folder fails with the
		// directory message even if it exists.
		if (!impexFile.exists())
		{
			throw new LocalizationImpexException("XLIFF import file is missing.");
		}
		
		return impexFile;
	}
}
