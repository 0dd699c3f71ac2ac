/*
 * Writes localization texts as XLIFF documents built from JAXB types, either all chosen locales
 * into one file or one file per locale packed into a zip. The constructor reads every export
 * parameter once and fills in defaults. execute picks the single or multiple path, and both build
 * an Xliff root, add the header, then call writeFileToXLiff_v1_2 once per locale holder; that call
 * adds one file element and calls writeKeyToXLiff_v1_2 for each key found. The finished tree is
 * marshalled in one step to a stream the caller opens and closes.
 */
package com.cyrinor.beehive.core.internal.localization.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import urn.oasis.names.tc.xliff.document.AttrTypeYesNo;
import urn.oasis.names.tc.xliff.document.Body;
import urn.oasis.names.tc.xliff.document.Header;
import urn.oasis.names.tc.xliff.document.Note;
import urn.oasis.names.tc.xliff.document.ObjectFactory;
import urn.oasis.names.tc.xliff.document.Source;
import urn.oasis.names.tc.xliff.document.Target;
import urn.oasis.names.tc.xliff.document.TransUnit;
import urn.oasis.names.tc.xliff.document.Xliff;

/**
 * This Class export XLIFF.
 */
public class XLIFFExportExecutor extends ImpexExecutor {

    /**
     * Name of the key filter object looked up at the application type.
     */
    public static final String MANAGEMENT_LOCALIZATION_KEY_FILTER = "ManagementLocalizationKeyFilter";
    /**
     * Returned by getFormNamePrefics; the import executor returns its own, different prefix.
     */
    private static final String FORM_NAME_PREFICS = "LocalizationExportForm_";

    // parameter
    private String charset = this.getParameter("CharacterSet");
    /**
     * Holds XLIFFVersion, defaulting to 1.2; it is written to the root version attribute, and
     * exportToSingleFile accepts only the exact text 1.2.
     */
    private String exportVersion;
    private final String fileName;
    /**
     * True only when ExportItemDescription is exactly the lowercase text true; then each
     * trans-unit gets a note with the source-locale description.
     */
    private final boolean exportItemDescriptions;
    /**
     * exportDataType, exportApproved, exportNoteFrom and exportTargetState are copied verbatim
     * into the datatype, approved, note from and target state attributes; the constructor defaults
     * them to html, yes, translator and new.
     */
    private String exportDataType;
    private String exportApproved;
    
    private String exportNoteFrom;
    private String exportTargetState;
    /**
     * Used as the source locale ID for any locale holder that has none of its own; defaults to the
     * lead locale.
     */
    private String exportSourceLocale;
    /**
     * Chooses between one file holding all locales and one zipped file per locale.
     */
    private final boolean exportFileForEachLocale;
    /**
     * When true, keys are queried in the target locale context instead of the source one, and the
     * flag itself is handed to the key query.
     */
    private boolean exportOnlyUntranslatedKeys;

    /**
     * Supplies the key collection for each locale holder through findEmptyLocalizationKeys.
     */
    @Inject
    private LocalizationQueryMgr localizationQueryMgr;

    /**
     * Reads the source and target sheet texts and the descriptions; it is passed down as an
     * argument to the writer methods.
     */
    @Inject
    private LocalizationProvider localizationProvider;


    /**
     * Creates an instance of the executor.
     * 
     * @param configuration The configuration object
     * @throws LocalizationImpexException
     *             if configuration is not valid.
     */
    public XLIFFExportExecutor(final ExtensibleObject configuration) throws LocalizationImpexException {
        // The base constructor runs first, so getParameter can read this configuration both in the
        // field initializer and in the steps below.
        super(configuration);

        // The charset field initializer ran right after super returned; an absent or empty
        // CharacterSet falls back to UTF-8, which the marshaller then uses as output encoding.
        if (this.charset == null || this.charset.length() == 0) {
            this.charset = "UTF-8";
        }
        
        // ExportFileName is the one required parameter: without it the constructor fails instead
        // of defaulting.
        this.fileName = this.getParameter("ExportFileName");
        if (this.fileName == null || this.fileName.length() == 0) {
            throw new LocalizationImpexException("Export file name is not available!");
        }
        
        // Boolean parameters compare with equals, so only the exact text true enables them; True,
        // TRUE or yes all give false.
        final String exportItemDescriptionParameter = this.getParameter("ExportItemDescription");
        this.exportItemDescriptions = exportItemDescriptionParameter != null && 
                                      exportItemDescriptionParameter.equals("true");
        
        final String exportFileForEachLocaleParameter = this.getParameter("ExportFileForEachLocale");
        this.exportFileForEachLocale = exportFileForEachLocaleParameter != null && 
                                      exportFileForEachLocaleParameter.equals("true");

        this.exportVersion = this.getParameter("XLIFFVersion");
        if (this.exportVersion == null || this.exportVersion.length() == 0) {
            this.exportVersion = "1.2";
        }
        this.exportDataType = this.getParameter("ExportDataType");
        if (this.exportDataType == null || this.exportDataType.length() == 0) {
            this.exportDataType = "html";
        }
        this.exportApproved = this.getParameter("ExportApproved");
        if (this.exportApproved == null || this.exportApproved.length() == 0) {
            this.exportApproved = "yes";
        }

        this.exportNoteFrom = this.getParameter("NoteFrom");
        if (this.exportNoteFrom == null || this.exportNoteFrom.length() == 0) {
            this.exportNoteFrom = "translator";
        }
        this.exportTargetState = this.getParameter("TargetState");
        if (this.exportTargetState == null || this.exportTargetState.length() == 0) {
            this.exportTargetState = "new";
        }

        this.exportSourceLocale = this.getParameter("ExportSourceLocale");
        if (this.exportSourceLocale == null || this.exportSourceLocale.length() == 0) {
            // With no ExportSourceLocale, a holder without its own source locale reads its source
            // texts from the lead locale.
            this.exportSourceLocale = this.localeMgr.getLeadLocale().getLocaleID();
        }

        final String exportOnlyUntranslatedKeysParameter = this.getParameter("ExportOnlyUntranslatedKeys");
        this.exportOnlyUntranslatedKeys = (exportOnlyUntranslatedKeysParameter != null && 
                                exportOnlyUntranslatedKeysParameter.equals("true"));

    }


    /**
     * Returns the zip archive when ExportFileForEachLocale is true, otherwise the single XLIFF
     * file; the locale holder iterator is consumed in both cases.
     */
    @Override
    public File execute(final LocalizationContext context, final Iterator<LocaleHolder> localeHolderItr)
    throws LocalizationImpexException {
        final File resultFile;
        if (this.exportFileForEachLocale) {
            // will write one file per locale and zip them
            resultFile =  exportToMultipleFiles(context, localeHolderItr);
        } else {
            // will write all messages to single file
            resultFile =  exportToSingleFile(context, localeHolderItr);
        }

        return resultFile;
    }

    /**
     * This method export data into separate masterfiles. Each
     * locale will be export into one masterfile. This all file will zipped.
     * After that all separate files wil be deleted.
     * 
     * @param context               localization context
     * @param localeHolderItr       Locale Holder iterator
     * @return                      Resultfile
     * @throws LocalizationImpexException
     */
    public File exportToMultipleFiles(final LocalizationContext context, final Iterator<LocaleHolder> localeHolderItr)
    throws LocalizationImpexException {
        // Set only in the catch blocks right before rethrowing, so the finally block deletes files
        // only after a failed locale; it is reset before the zip phase.
        boolean isErrorPresent = false;
        
        FileOutputStream stream = null;
        File exportFile = null;
        // Collects each per-locale file after it has been marshalled; these become the zip entries
        // and are deleted afterwards.
        List<File> exportFileList = new ArrayList<File>();
        
        while (localeHolderItr.hasNext()) {
            final LocaleHolder localeHolder = localeHolderItr.next();

            try {
                // use a new stream for each locale
                final String currentFileName = 
                                createModifiedFileName(this.fileName, "_" + localeHolder.getModifiedTargetID());
                // The holder's modified target ID becomes the name suffix, e.g. export.xlf with
                // target de-DE gives export_de-DE.xlf.
                exportFile = getExportFile(context, currentFileName);

                // A new FileOutputStream per locale creates or truncates that file; the finally
                // block flushes and closes it before the next pass.
                stream = new FileOutputStream(exportFile);

                final ObjectFactory factory = new ObjectFactory();
                // Each locale gets its own Xliff root, so every file carries its own header and
                // exactly one file element.
                final Xliff root = factory.createXliff();
                
                // create xliff
                writeHeaderToXLiff_v1_2(root);
                final List<Object> anyAndFile = root.getAnyAndFile();
                
                // write the current locale into its own xliff file
                writeFileToXLiff_v1_2(context, factory, anyAndFile, localeHolder, this.localizationProvider);
                
                // flush to stream
                marshalXLiff_v1_2(root, stream);
                
                // add file to list by zip
                exportFileList.add(exportFile);
                
            } catch (final JAXBException e) {
                isErrorPresent = true;
                throw new LocalizationImpexException("Cannot generate message into export file!", e);
            } catch (final FileNotFoundException e) {
                isErrorPresent = true;
                throw new LocalizationImpexException("Cannot find export file!", e);
            } finally {
                // Close errors are only logged at debug level, so a thrown export exception still
                // reaches the caller.
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (final IOException e) {
                        Logger.debug(this, e.getMessage(), e);
                    }
                }
                
                // in case of an error, delete not zipped files again
                if (isErrorPresent) {
                    // The failing locale's file may be partly written, so it joins the list; files
                    // from earlier locales are in the list too and are removed with it, and
                    // deleteFiles skips null entries.
                    exportFileList.add(exportFile);
                    deleteFiles(exportFileList);
                }
            }
        }
        
        ZipOutputStream out = null;
        // Reset for the zip phase so that only a compression error triggers the cleanup below.
        isErrorPresent = false;
        try {
            // now create zip file for all separate files before
            exportFile = getExportFile(context, createModifiedZipFileName(this.fileName));
            // Closing the ZipOutputStream in finally also closes the buffered and file streams it
            // wraps.
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(exportFile)));

            for (File file : exportFileList) {
                // Each entry is named after the file's own name without its directory, so the
                // archive is flat.
                FileUtils.writeFileIntoZip(file, file.getName(), out);
            }
            
            // now delete not zipped files agian
            deleteFiles(exportFileList);
        } catch (final IOException e) {
            isErrorPresent = true;
            throw new LocalizationImpexException("Commpression error while exporting file.", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            
            // delete not zipped files again in case of any errors
            if (isErrorPresent) {
                // The archive itself is added so a partly written zip is removed together with the
                // per-locale files.
                exportFileList.add(exportFile);
                deleteFiles(exportFileList);
            }
        }

        // On success this is the zip file, not any of the per-locale files.
        return exportFile;
    }

    /**
     * This method export more than one locale into a single file.
     * 
     * @param context           localization context with in the export should be  done
     * @param localeHolderItr   holder iterator
     * @return export file
     * @throws LocalizationImpexException in case of any errors
     */
    public File exportToSingleFile(final LocalizationContext context, final Iterator<LocaleHolder> localeHolderItr)
    throws LocalizationImpexException {
        
        final File exportFile;
        // Only the exact text 1.2 is accepted; any other XLIFFVersion value, such as 1.2.0 or 2.0,
        // fails the export.
        if (this.exportVersion.equals("1.2")) {
            exportFile = exportToSingleFile_v1_2(context, localeHolderItr);
        } else {
            // not all versions are supported
            throw new LocalizationImpexException("version not supported: " + this.exportVersion);
        }

        return exportFile;
    }

     /**
     * The method exports Xliff Version 1.2.
     * 
     * @param context               localization context
     * @param localeHolderItr       locale holder interator which hold all export locales
     * @return                      export file
     * @throws LocalizationImpexException in case of any errors
     */
    public File exportToSingleFile_v1_2(final LocalizationContext context, 
                                            final Iterator<LocaleHolder> localeHolderItr)
    throws LocalizationImpexException {
        FileOutputStream stream = null;
        try {
            // The single file uses ExportFileName unchanged, without a locale suffix.
            final File exportFile = getExportFile(context, this.fileName);

            stream = new FileOutputStream(exportFile);

            final ObjectFactory factory = new ObjectFactory();
            final Xliff root = factory.createXliff();

            writeHeaderToXLiff_v1_2(root);
            final List<Object> anyAndFile = root.getAnyAndFile();
            
            // Every locale holder adds one more file element to the same root, so the whole
            // document stays in memory until the single marshal call below.
            while (localeHolderItr.hasNext()) {
                final LocaleHolder localeHolder = localeHolderItr.next();
                writeFileToXLiff_v1_2(context, factory, anyAndFile, localeHolder, this.localizationProvider);
            }
         
            // flush to stream
            marshalXLiff_v1_2(root, stream);
            
            return exportFile;
        } catch (final JAXBException e) {
            throw new LocalizationImpexException("Cannot generate message into export file!", e);
        } catch (final FileNotFoundException e) {
            throw new LocalizationImpexException("Cannot find export file!", e);
        } finally {
            // The stream is flushed and closed whether marshalling succeeded or threw; close
            // errors are only logged at debug level.
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (final IOException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
        }
    }

    private void marshalXLiff_v1_2(final Xliff root, final FileOutputStream stream) throws JAXBException {
        // A new JAXBContext is built from the generated package on every call; the caller owns the
        // stream and closes it.
        final JAXBContext context = JAXBContext.newInstance("urn.oasis.names.tc.xliff.document");

        final Marshaller marshaller = context.createMarshaller();
        // Sets the output encoding, and with it the XML declaration, to the configured charset,
        // UTF-8 by default.
        marshaller.setProperty(Marshaller.JAXB_ENCODING, this.charset);
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(root, stream);
    }


    private void writeFileToXLiff_v1_2(final LocalizationContext context, final ObjectFactory factory,
                                       final List<Object> anyAndFile, 
                                        final LocaleHolder localeHolder, 
                                        final LocalizationProvider localizationProvider) {

        // A holder's own source locale wins over the configured ExportSourceLocale.
        final String sourceLocaleID = localeHolder.getSourceLocaleID();

        final LocaleInformation sourceLocale =
                this.localeMgr.getLocaleBy(sourceLocaleID == null ? this.exportSourceLocale : sourceLocaleID);
        final LocaleInformation targetLocale = this.localeMgr.getLocaleBy(localeHolder.getTargetLocaleID());

        final LocaleInformation leadLocale = this.localeMgr.getLeadLocale();

        // The key filter is a named object of the application type and is passed unchanged to the
        // key query.
        final LocalizationKeyCondition ignoreKeys = 
                        (LocalizationKeyCondition)context.getApplicationType().getNamedObject(
                                 MANAGEMENT_LOCALIZATION_KEY_FILTER);

        // use a filtered set of keys instead of all keys
        Collection<String> keys = Collections.emptySet();
        
        // Both branches call the same query but differ in the locale context, target or source,
        // and in the flag value they pass; the empty set above is replaced in either case.
        if (this.exportOnlyUntranslatedKeys) {
            keys = this.localizationQueryMgr.
                    findEmptyLocalizationKeys(LocalizationContext.create(context, targetLocale), leadLocale, 
                                        null, null, this.exportOnlyUntranslatedKeys, ignoreKeys);
        } else {
        
            keys = this.localizationQueryMgr.
                    findEmptyLocalizationKeys(LocalizationContext.create(context, sourceLocale), leadLocale, 
                                        null, null, this.exportOnlyUntranslatedKeys, ignoreKeys);
        }

        // get locale ids
        String sourceLanguage = localeHolder.getModifiedSourceID();
        // Without a modified source ID, the locale ID is turned into tag form by replacing
        // underscores, e.g. en_US gives en-US; the target language is taken as is.
        if (null == sourceLanguage || sourceLanguage.length() == 0) {
            sourceLanguage = sourceLocale.getLocaleID().replace('_', '-');
        }
        final String targetLanguage = localeHolder.getModifiedTargetID();
        
        // now start to create XLIFF
        // each locale holder gets its own File element
        final urn.oasis.names.tc.xliff.document.File file = factory.createFile();
        file.setDatatype(this.exportDataType);
        file.setOriginal(context.getAppID());
        file.setSourceLanguage(sourceLanguage);
        file.setTargetLanguage(targetLanguage);
        // The element joins the caller's root list before it is filled in; the list holds the same
        // object, so the later setters still show up in the output.
        anyAndFile.add(file);
        
        final Header header = factory.createHeader();
        // The header is created empty but is still written.
        file.setHeader(header);
        
        final Body body = factory.createBody();
        file.setBody(body);
        final List<Object> groupList = body.getGroupOrTransUnitOrBinUnit();

        // Now start writing TransUnit per Key 
        for (final String key : keys) {
            // One trans-unit per key, in the order the key collection yields them.
            writeKeyToXLiff_v1_2(key, 
                                 context, 
                                 factory,
                                 groupList, 
                                 sourceLocale,
                                 targetLocale, 
                                 sourceLanguage, 
                                 targetLanguage,
                                 localizationProvider);
        }
    }

    /**
     * The schema attributes are added as plain other attributes whose local names carry the xsi
     * prefix, next to the version taken from XLIFFVersion.
     */
    private void writeHeaderToXLiff_v1_2(final Xliff root) {
        // namespace
        final Map<QName, String> rootMap = root.getOtherAttributes();
        rootMap.put(new QName("xmlns:xsi"), "http://www.w3.org/2001/XMLSchema-instance");
        rootMap.put(new QName("xsi:schemaLocation"),
            "urn:oasis:names:tc:xliff:document:1.2 xliff-core-1.2-transitional.xsd");
        root.setVersion(this.exportVersion);
    }


    private void writeKeyToXLiff_v1_2(final String key, final LocalizationContext context, 
                                           final ObjectFactory factory, final List<Object> groupList,
                                           final LocaleInformation sourceLocale,
                                           final LocaleInformation targetLocale,
                                           final String sourceLanguage, 
                                           final String targetLanguage,
                                           final LocalizationProvider localizationProvider) {
        // now add tran-units
        final TransUnit unit = factory.createTransUnit();
        // The unit joins the body list first and is filled in afterwards; its id is the
        // localization key, which the import reads back to locate the text.
        groupList.add(unit);

        // unit attributes
        unit.getReformat();
        unit.setDatatype(this.exportDataType);
        // ExportApproved is mapped through AttrTypeYesNo.fromValue, so it must match one of that
        // type's values; the default is yes.
        unit.setApproved(AttrTypeYesNo.fromValue(this.exportApproved));
        unit.setId(key);

        // source
        final Source sourceType = factory.createSource();
        unit.setSource(sourceType);
        sourceType.setLang(sourceLanguage);
        // The source context is kept because the description note below is read from the source
        // locale as well.
        final LocalizationContext sourceContext = LocalizationContext.create(context, sourceLocale);
        final String sourceValue = localizationProvider.getSheetText(sourceContext, key);

        // Null or empty source text leaves the source element without content.
        if (null != sourceValue && !sourceValue.isEmpty()) {
            final List<Object> content = sourceType.getContent();
            content.add(sourceValue);
        }

        // target
        final Target target = factory.createTarget();
        unit.setTarget(target);
        target.setLang(targetLanguage);
        target.setState(this.exportTargetState);

        final String targetValue = localizationProvider.getSheetText(
                                          LocalizationContext.create(context, targetLocale), key);
        // Target content falls back to the source text: with no target text for a key and source
        // text Save, the target also holds Save; if both are empty the target stays empty.
        if (targetValue != null && !targetValue.isEmpty()) {
            final List<Object> targContent = target.getContent();
            targContent.add(targetValue);
        } else if (null != sourceValue && !sourceValue.isEmpty()) {
            // target value default from source value
            final List<Object> content = target.getContent();
            content.add(sourceValue);
        }

        if (this.exportItemDescriptions) {
            // Note
            final Note note = factory.createNote();
            final String description = localizationProvider.getDescription(sourceContext, key);
            // The note is added even without a description and then carries only its from
            // attribute.
            if (description != null && !description.isEmpty()) {
                note.setValue(description);
            }
            note.setFrom(this.exportNoteFrom);
            final List<Object> list = unit.getContextGroupOrCountGroupOrPropGroup();
            list.add(note);
        }
    }

    /**
     * This method creates modified export file name for the zip file.
     * 
     * @param fileName              export file name
     * @return modified file name
     */
    private String createModifiedZipFileName(final String fileName) {
        // create new export file
        final int dot = fileName.lastIndexOf(".");
        // Only the last dot counts, e.g. a.b.xlf gives a.b.zip, and a name with no dot just gets
        // .zip appended.
        final String orgFileName = dot == -1 ? fileName : fileName.substring(0, dot);
        
        return orgFileName + ".zip";
    }
    
    /**
     * This method creates modified export file name. It will add the given suffix part to
     * the export file.
     * 
     * @param fileName              export file name
     * @param suffix                suffix to add
     * @return modified file name
     */
    private String createModifiedFileName(final String fileName, final String suffix) {
        // create new export file
        final int dot = fileName.lastIndexOf(".");
        // The suffix goes before the last extension, e.g. export.xlf with _de gives export_de.xlf,
        // and export with _de gives export_de.
        final String orgExt = dot == -1 ? "" : fileName.substring(dot);
        final String orgFileName = dot == -1 ? fileName : fileName.substring(0, dot);
        
        return orgFileName + suffix + (orgExt.length() > 0 ? orgExt : "");
    }
    

    /**
     * This method delete List of files, if the files exist. 
     * 
     * @param files the files to delete
     */
    private void deleteFiles(final List<File> files) {
        // Failed deletes are not reported; null entries and files already gone are skipped, so the
        // same file may appear twice in the list.
        for (File file : files) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
    @Override
    protected String getFormNamePrefics() {
        return FORM_NAME_PREFICS;
    }


    @Override
    public List<String> getParameterNames() {
        // Builds a new list on each call, naming every parameter the constructor reads.
        final List<String> definitions = new ArrayList<String>();

        definitions.add("ExportFileName");
        definitions.add("CharacterSet");
        definitions.add("XLIFFVersion");
        definitions.add("ExportDataType");
        definitions.add("ExportItemDescription");
        definitions.add("ExportApproved");
        definitions.add("NoteFrom");
        definitions.add("TargetState");
        definitions.add("ExportSourceLocale");
        definitions.add("ExportFileForEachLocale");
        definitions.add("ExportOnlyUntranslatedKeys");
        
        return definitions;
    }
}
