package com.cyrinor.beehive.smc.pipelet.filebrowser;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.capi.filebrowser.FileBrowserFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Resolves a list of paths into FileBrowserFile objects. A single plain file is handed on as is;
 * everything else is packed into a temporary zip. The result goes to FaultTempZip and, for zips,
 * the download name goes to OriginalFileName.
 */
public class CreateZipFile extends Pipelet {

    /**
     * Error codes to be set in output dictionary if a file cannot be read or the zip file cannot be created
     */
    private static final String ERROR_CODE_NOT_READABLE = "FILE_NOT_READABLE";
    private static final String ERROR_CODE_TMP_ZIP_CREATION = "ERROR_CODE_TMP_ZIP_CREATION";
    private static final String ERROR_CODE_ZIP_FAULTY = "ERROR_CODE_ZIP_FAULTY";
    /**
     * General error code to be set in output dictionary if a file is not downloadable
     */
    private static final String ERROR_CODE_GENERAL = "GENERAL_ERROR";
    /**
     * Status code for a file that was added to the zip output stream successfully.
     */
    private static final String STATUS_CODE_OK = "OK";
    /**
     * Status code for a file that could not be added to the zip output stream.
     */
    private static final String STATUS_CODE_ERROR = "SCE";
    private static final String tempZipSuffix       = ".tmp.zip";
    private static final String errorFileSuffix     = ".ERROR.txt";
    private static final int    DEFAULT_BUFFER_SIZE = 8192;

    /** Iterator containing the absolute file paths; mandatory */
    public static final String DN_ABSOLUTE_PATH_ITERATOR = "AbsolutePathIterator";
    /** Boolean indicating if the files are supposed to be zipped */
    public static final String DN_ZIP_COMPRESSED = "ZipCompressed";
    /** Provides the prefix for a generated file name (e.g. download-<TIMESTAMP>); optional: default='' */
    public static final String DN_ZIP_FILE_NAME_PREFIX = "ZipFileNamePrefix";
    /** Global smc configuration object; used to create the files for processing; mandatory */
    public static final String DN_CONFIGURATION = "Configuration";
    /** Dictionary key where the error code will be put to */
    public static final String DN_ERROR_CODE = "ErrorCode";
    /** Provides the created temporary zip file, or the file itself for a single file download */
    public static final String DN_TEMP_ZIP = "FaultTempZip";
    /** The temp directory where this pipelet creates all temporary files; optional: Default=FileUtils temp directory */
    public static final String DN_TEMP_DIRECTORY = "TempDirectory";
    /** Original downloading file name */
    public static final String DN_ORIGINAL_FILE_NAME = "OriginalFileName";


    @Override
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException {
        String tempDirectory = (String)dict.get(DN_TEMP_DIRECTORY);

        if( tempDirectory == null || tempDirectory.isEmpty() ){
            tempDirectory = FileUtils.getTempDirectory();
        }

        File tempDir = new File(tempDirectory);
        if( !tempDir.isDirectory() ){
            // The result of mkdirs is not checked. If the directory is still missing,
            // createTempFile below throws and the error is reported as
            // ERROR_CODE_TMP_ZIP_CREATION.
            tempDir.mkdirs();
        }

        Configuration configuration = (Configuration)dict.get(DN_CONFIGURATION);
        if( null == configuration ){
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CONFIGURATION + "' not available in pipeline dictionary.");
        }

        String zipFileNamePrefix    = (String)dict.get(DN_ZIP_FILE_NAME_PREFIX);
        Boolean zipCompressed       = (Boolean)dict.get(DN_ZIP_COMPRESSED);

        // A missing flag means no compression, unless a directory or several files force it below.
        if ( zipCompressed == null ) {
            zipCompressed = false;
        }


        // !!! check iterator
        @SuppressWarnings("unchecked")
        Iterator<String> absolutePathIterator = (Iterator<String>)dict.get(DN_ABSOLUTE_PATH_ITERATOR);
        if( null == absolutePathIterator ){
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ABSOLUTE_PATH_ITERATOR + "' not available in pipeline dictionary.");
        }
        List<FileBrowserFile> fileList = new ArrayList<>();
        FileBrowserFile file;
        String absolutePath;
        // Any unreadable or non-downloadable path aborts the whole request before anything is
        // written.
        while( absolutePathIterator.hasNext() ){
            absolutePath = absolutePathIterator.next();
            try{
                file = new FileBrowserFile(absolutePath, configuration);
                if( !file.isReadable() ){
                    dict.put(DN_ERROR_CODE, ERROR_CODE_NOT_READABLE);
                    return PIPELET_ERROR;
                }
                if ( file.isDirectory() ) {
                    // A directory can only be delivered as a zip, so it forces compression for the
                    // whole request.
                    zipCompressed = true;
                } else {
                    if ( !file.isDownloadable() ) {
                        dict.put(DN_ERROR_CODE, ERROR_CODE_GENERAL);
                        return PIPELET_ERROR;
                    }
                    if ( !zipCompressed ) {
                    }
                }

                fileList.add(file);
            } catch( IOException ioexception ){
                Logger.error(this, "Error while reading '{}' ", new Object[] { absolutePath, ioexception });
                return PIPELET_ERROR;
            }
        }

        // An empty iterator is a hard failure, unlike the per-file problems above, which return
        // PIPELET_ERROR.
        if( fileList.size() == 0 ){
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ABSOLUTE_PATH_ITERATOR + "' is empty.");
        }

        File parent = null;
        // With several files, entry names are made relative to their common parent so the zip
        // keeps their layout. For example, /a/b/x.txt and /a/c/y.txt give parent /a and entries
        // b/x.txt and c/y.txt. With one file, parent stays null and putFileToZipOutputStream
        // derives it.
        if( fileList.size() > 1 ){
            /*
             * Multiple files to be exported needs zip
             */
            zipCompressed = true;
            parent = fileList.get(0).getEncapsulatedFile();
            for( FileBrowserFile subElement : fileList ){
                parent = determineCommonParent(parent, subElement.getEncapsulatedFile());
            }
        }


        String fileName = determineFileName(fileList, zipCompressed, zipFileNamePrefix);
        File   tmpZipFile   = null;

        if ( zipCompressed ) {
            /* Zipping mode (folder or multiple files) */
            try {
                tmpZipFile = writeFilesToZipOutputStream(fileList, parent, tempDir);
                // Both outputs are written before the null check, so the faulty-zip exit still
                // leaves OriginalFileName set.
                dict.put(DN_TEMP_ZIP, tmpZipFile);
                dict.put(DN_ORIGINAL_FILE_NAME, fileName);

                if ( tmpZipFile == null ) {
                    dict.put(DN_ERROR_CODE, ERROR_CODE_ZIP_FAULTY);
                    return PIPELET_ERROR;
                }


                return PIPELET_NEXT;
            } catch ( IOException e) {
                Logger.error(this, "Error while creating temporary zip file.", e);
                dict.put(DN_ERROR_CODE, ERROR_CODE_TMP_ZIP_CREATION);
                return PIPELET_ERROR;
            }
        } else {
            /* Download file mode */

            // for a single file download, the file itself is put to the dictionary
            if ( fileList.get(0) == null ) {
                dict.put(DN_ERROR_CODE, ERROR_CODE_GENERAL);
                return PIPELET_ERROR;
            }
            // In download mode the original file itself is handed on, and OriginalFileName is not
            // set here.
            dict.put(DN_TEMP_ZIP, fileList.get(0).getEncapsulatedFile());
        }

        return PIPELET_NEXT;
    }

    /**
     * Determine file name for a zip file creation
     *
     * @param fileList - List of files
     * @param zipCompressed - Boolean compressed
     * @param zipFileNamePrefix - Prefix of zip file
     * @return String originalFileName - returns determined zip-file name
     */
    private String determineFileName( List<FileBrowserFile> fileList, Boolean zipCompressed, String zipFileNamePrefix ) {
        /*
         * Determine file name for download:
         *  - In case of a single file, the file name is used (with .zip extension if compressed)
         *  - Otherwise a timestamped name with the given prefix is used
         */
        String originalFileName;
        // Only a single plain file keeps its own name; when compressed, report.csv becomes
        // report.zip. Roots, directories and multiple files get the prefix followed by a
        // yyyy-MM-dd_HH-mm-ss timestamp and .zip.
        if ( ( fileList.size() == 1 ) && !( fileList.get(0).isRoot() || fileList.get(0).isDirectory() )  ) {
            originalFileName = fileList.get(0).getName();
            if ( zipCompressed ) {
                if ( fileList.get(0).isDirectory() ) {
                    originalFileName += ".zip";
                } else {
                    originalFileName = FilenameUtils.removeExtension(originalFileName) + ".zip";
                }
            }
        } else {
            if( zipFileNamePrefix == null ){
                zipFileNamePrefix = "";
            }
            // A new SimpleDateFormat is created on every call because the class is not
            // thread-safe. It formats in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            originalFileName = zipFileNamePrefix + sdf.format(System.currentTimeMillis()) + ".zip";
        }
        return originalFileName;
    }

    /**
     * Create ZIP output stream while adding all files to it
     * @param fileList  - List of files to be added to zip file
     * @param parent    - Parent for file hierarchy
     * @param tempDir   - File where to store the temporary zip file
     * @return the temporary zip file, or null if a file could not be added
     */
    private File writeFilesToZipOutputStream( List<FileBrowserFile> fileList, File parent, File tempDir ) throws IOException{
        File tmpZipFile                   = null;
        FileOutputStream tmpOutStream     = null;
        ZipOutputStream zipstream         = null;
        boolean errorWhileWritingToZip    = false;

        try{
            // createTempFile picks a unique name ending in .tmp.zip in tempDir, so concurrent
            // exports do not overwrite each other.
            tmpZipFile = File.createTempFile("smc_zip_export_", tempZipSuffix, tempDir);
            tmpOutStream = new FileOutputStream(tmpZipFile);

            zipstream = new ZipOutputStream(tmpOutStream);
            // Every file is attempted even after an earlier failure; an error only turns the
            // result into null at the end.
            for ( FileBrowserFile file : fileList ) {
                // add all the contained files including a directory structure to the zip output stream
                if ( !putFileToZipOutputStream(zipstream, file, parent).equals(STATUS_CODE_OK) ) {
                    errorWhileWritingToZip = true;
                }
            }
        } finally{
            try{
                // Closing the zip stream writes the zip's central directory. The file stream is
                // closed separately in case the zip stream was never created. Close errors are
                // ignored.
                if( zipstream != null ){
                    zipstream.close();
                }
                if( tmpOutStream != null ){
                    tmpOutStream.close();
                }
            } catch( IOException e ){
            }
        }

        // A single entry with an error status makes the whole result null.
        if ( ! errorWhileWritingToZip ) {
            return tmpZipFile;
        } else {
            return null;
        }
    }


    /**
     * Add a file to the zip stream. If the file is a directory, a directory entry is written and all
     * contained files are added recursively. If a file cannot be read, an error text file is written
     * to the zip output stream instead.
     *
     * @param output                    - Already created zip output stream
     * @param file                      - File which is to be written to the output stream
     * @param parent                    - Parent the entry names are relative to; determined from the file if null
     * @return STATUS_CODE_OK               - everything is fine
     *         STATUS_CODE_ERROR            - if an error occured putting the file to the stream or a sub file & directory
     */

    private String putFileToZipOutputStream( ZipOutputStream output, FileBrowserFile file, File parent) throws IOException {
        // With no parent given, the file's own parent directory is used and then narrowed against
        // each sub element. For example, a directory /data/in gives parent /data, so its entries
        // start with in/.
        if (null == parent) {
            boolean first = true;

            if ( file.getEncapsulatedFile() != null ) {
                parent = file.getEncapsulatedFile().getParentFile();
                first = false;
            }

            Iterator<FileBrowserFile> subFileIterator = file.getSubElementsIterator();
            while (subFileIterator.hasNext()) {
                if (first) {
                    parent = subFileIterator.next().getEncapsulatedFile();
                    first = false;
                } else {
                    parent = determineCommonParent(parent, subFileIterator.next().getEncapsulatedFile());
                }
            }
        }
        if ( file.isDirectory() ) {
            // The root and the parent directory itself get no directory entry; their contents are
            // listed directly.
            if ( !file.isRoot() && ! file.getEncapsulatedFile().equals(parent) ) {
                ZipEntry entry = new ZipEntry(getRelativeName(parent, file.getEncapsulatedFile()) + "/");
                output.putNextEntry(entry);
                output.closeEntry();
            }

            Iterator<FileBrowserFile> subFileIterator = file.getSubElementsIterator();
            String statusCode = STATUS_CODE_OK;
            // After the first error, the remaining sub elements are still written, but their
            // status is ignored, so the error status is kept.
            while (subFileIterator.hasNext()) {
                if( STATUS_CODE_ERROR.equals(statusCode) ){
                    putFileToZipOutputStream(output, subFileIterator.next(), parent);
                }else{
                    statusCode = putFileToZipOutputStream(output, subFileIterator.next(), parent);
                }
            }
            return statusCode;
        }

        if ( file.isDownloadable() ) {
            InputStream input = null;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            String relativeName = null;
            String fileErrorContent = null;
            boolean exceptionWhileReadingFile = false;
            FileLock fileLock;
            FileInputStream fis = null;

            try {
                relativeName = getRelativeName(parent, file.getEncapsulatedFile());
                fis = new FileInputStream(file.getEncapsulatedFile());
                input = new BufferedInputStream(fis, DEFAULT_BUFFER_SIZE);

                ZipEntry entry = new ZipEntry(relativeName);
                output.putNextEntry(entry);

                int length = 0;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                output.closeEntry();
            } catch (IOException exception) {
                // After a read failure, a lock probe separates a locked file from other errors. A
                // locked file, or one that could not be opened, only gets a log entry and the
                // method still returns STATUS_CODE_OK.
                if (fis != null) {
                    // Check if file lock prevents reading the file
                    fileLock = fis.getChannel().tryLock(0L, Long.MAX_VALUE, true);
                    if (fileLock == null) {
                        // Lock is held by another program
                        Logger.warn(this, "File '{}' is locked, cannot add to ZIP", new Object[] { file.getEncapsulatedFile().getAbsolutePath(), null} );
                    } else {
                        Logger.error(this, "Error reading file '{}'", new Object[] { file.getEncapsulatedFile().getAbsolutePath(), exception} );
                        fileErrorContent = (exception.getMessage() == null || exception.getMessage().isEmpty()) ? "Error reading file" : exception.getMessage();
                        exceptionWhileReadingFile = true;
                    }
                } else {
                    Logger.error(this, "Error creating Zip file '{}", new Object[] { file.getEncapsulatedFile().getAbsolutePath(), exception } );
                }
            } finally {
                FileUtils.close(input);
            }
            if ( exceptionWhileReadingFile ) {
                // The error text goes into a sibling entry named after the file, such as
                // b/x.txt.ERROR.txt, and the status becomes STATUS_CODE_ERROR.
                relativeName += errorFileSuffix;

                StringReader errorInput = null;
                int read                = -1;
                try {
                    errorInput = new StringReader(fileErrorContent);
                    output.putNextEntry(new ZipEntry(relativeName));
                    while ((read = errorInput.read()) != -1) {
                        output.write(read);
                    }
                    output.closeEntry();
                    return STATUS_CODE_ERROR;
                } finally {
                    if (errorInput != null) {
                        errorInput.close();
                    }
                }
            } else {
                return STATUS_CODE_OK;
            }

        } else {
            // A non-downloadable file gets no entry at all; it is only logged and counted as an
            // error.
            Logger.error(this, "There was an error putting the file '{}' to the zip output stream", new Object[] { file.getEncapsulatedFile().getAbsolutePath() });
            return STATUS_CODE_ERROR;
        }
    }

    /**
     * Determines the common parent of two absolute paths by walking up the parents of
     * the first file and, if no match is found, retrying with the parent of the second file.
     *
     * @param file1     - absolute file path
     * @param file2     - absolute file path
     * @return The common parent for two absolute paths
     */
    private File determineCommonParent( File file1, File file2) {
        // A null in either argument gives null, which getRelativeName treats as "use the plain
        // file name".
        if ((file1 == null) || (file2 == null)) {
            return null;
        }

        if ( file1.equals(file2) ) {
            return file1;
        }

        // Checks whether file2 is an ancestor of file1. If not, the check is retried with file2's
        // parent until one matches or the parents run out.
        File parentFile = file1.getParentFile();
        while ( parentFile != null ) {
            if ( parentFile.equals(file2) ) {
                return parentFile;
            }
            parentFile = parentFile.getParentFile();
        }

        return determineCommonParent(file1, file2.getParentFile());
    }

    /**
     * Determine the relative name of a given file based on the parent
     * @param parent - the parent directory, may be null
     * @param file - the file
     * @return the path of the file relative to the parent, or the file name
     */
    private String getRelativeName(File parent, File file ) {
        if ( null == parent || parent.equals(file) ) {
            return file.getName();
        }


        // The separator is quoted because on Windows "\" would otherwise be read as a regex
        // escape. On Unix both absolute paths start with the same empty segment.
        String[] filelist = file.getAbsolutePath().split(Pattern.quote(File.separator));
        String[] parentlist = parent.getAbsolutePath().split(Pattern.quote(File.separator));

        // filelist is always long or equal to parentlist
        int pos = parentlist.length;
        for ( int i=0; i<parentlist.length; i++ ) {
            if ( !filelist[i].equals(parentlist[i]) )  {
                pos = i;
                break;
            }
        }

        // Joins the segments below the parent's depth; for example, /a/b/x.txt under /a gives
        // b/x.txt.
        StringBuilder name = new StringBuilder();
        for ( int i=pos; i<filelist.length; i++ ){
            if ( i > pos ) {
                name.append(File.separator);
            }
            name.append(filelist[i]);
        }

        return name.toString();
    }

}
