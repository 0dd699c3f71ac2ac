package com.cyrinor.beehive.core.internal.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.internal.impex.OS;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation for script containing sqlloader and sql file imports.
 */
@Deprecated
public class SQLLDRScript
{
	private Controller controller = null;
	private String drainID = null;
	private List<Entry> entries = null;

	/**
	 * Creates a new script with the given controller, entries and drainID.
	 * 
	 * @param controller
	 *            controller used to access the logging facility.
	 * @param drainID
	 *            ID of the queue drain the import is running in.
	 * @param entries
	 *            table information of dat and sql files.
	 */
	public SQLLDRScript(Controller controller, String drainID, List<Entry> entries)
	{
		this.controller = controller;
		this.drainID = drainID;
		this.entries = entries;
	}

	/**
	 * Implementation for entry holding table or sql file information.
	 */
	public static class Entry
	{
		private final String tableName;
		private final String fileName;

		/**
		 * Creates a new entry representing a sql file.
		 * 
		 * @param fileName
		 *            file name of the sql file.
		 */
		public Entry(String fileName)
		{
			// A null table name is what marks an sql file entry. isDatFile and isSQLFile are both
			// derived from it, so exactly one of them is true.
			this.tableName = null;
			this.fileName = fileName;
		}

		/**
		 * Creates a new entry representing a table dat file.
		 * 
		 * @param tableName
		 *            name of the table.
		 * @param fileName
		 *            file name of the table data file.
		 */
		public Entry(String tableName, String fileName)
		{
			this.tableName = tableName;
			this.fileName = fileName;
		}

		/**
		 * Checks if the entry represents a sql file or a table dat file. For a
		 * sql file <code>getTableName</code> returns null.
		 * 
		 * @return true, if the entry represents a table dat file, false for a
		 *         sql file.
		 */
		public boolean isDatFile()
		{
			return (this.tableName != null);
		}

		/**
		 * Checks if the entry represents a sql file or a table dat file. For a
		 * dat file <code>getTableName</code> returns the name of the table.
		 * 
		 * @return true, if the entry represents a sql file, false for a table
		 *         dat file.
		 */
		public boolean isSQLFile()
		{
			return (this.tableName == null);
		}

		/**
		 * Returns the table name of the entry the import is for.
		 * 
		 * @return table name, or null, if the entry represents a sql file and
		 *         not a table dat file.
		 */
		public String getTableName()
		{
			return this.tableName;
		}

		/**
		 * Returns the file name for the sql or table dat file.
		 * 
		 * @return file name.
		 */
		public String getFileName()
		{
			return this.fileName;
		}
	}

	/**
	 * Creates a xml document containing the import base directory and the
	 * information of the different sqlLoader import files and sql files.
	 * 
	 * @return XML document containing entries for sqlLoader import.
	 */
	private Document getDocument()
	{
		Document document = null;

		try
		{
			// Every call builds a new document from the current entries.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			Element root = document.createElement("sqlldr-script");
			document.appendChild(root);

			Attr attr = document.createAttribute("drain-id");
			attr.setValue(drainID);
			root.setAttributeNode(attr);

			attr = document.createAttribute("import-base-directory");
			// For example, the base directory "/impex" on Unix gives "/impex/loader".
			attr.setValue(controller.getImpexFilesBaseDirectory() + File.separator + "loader");
			root.setAttributeNode(attr);

			attr = document.createAttribute("is-share");
			// Taken unchanged from the system property cyrinor.SharedDirectory.
			attr.setValue(System.getProperty("cyrinor.SharedDirectory"));
			root.setAttributeNode(attr);

			for (Entry entry : entries)
			{
				Element e = document.createElement("entry");

				attr = document.createAttribute("table-name");
				// For sql file entries, getTableName returns null.
				attr.setValue(entry.getTableName());
				e.setAttributeNode(attr);

				attr = document.createAttribute("file-name");
				attr.setValue(entry.getFileName());
				e.setAttributeNode(attr);

				attr = document.createAttribute("is-dat-file");
				// The booleans are written as the strings "true" and "false" for the stylesheet to
				// test.
				attr.setValue(entry.isDatFile() + "");
				e.setAttributeNode(attr);

				attr = document.createAttribute("is-sql-file");
				attr.setValue(entry.isSQLFile() + "");
				e.setAttributeNode(attr);

				root.appendChild(e);
			}
		}
		catch (ParserConfigurationException ex)
		{
			// The exception is logged and not rethrown; the method then returns null, because
			// document is assigned only after a successful build.
			controller.getLogger().logMessage(ImpexLogger.LOG_ERROR, ex, true);
		}

		return(document);
	}

	/**
	 * Transforms the XML document received from
	 * <code>getDocument()</code> to a script by applying the platform specific
	 * XSLT stylesheet and writes the result to the given output stream.
	 * 
	 * @param os
	 *            output stream the transformed XML document is written to.
	 * @see #getDocument()
	 */
	public void write(OutputStream os)
	{
		Document document = getDocument();

		try
		{
			// sqlldr_win.xsl is used when OS.OS is 0, and sqlldr_unix.xsl otherwise. The
			// stylesheet is loaded from the class path.
			InputStream stylesheet = getClass().getClassLoader().getResourceAsStream(
					"resources/impex/sqlldr_" + ((OS.OS == 0) ? "win" : "unix") + ".xsl");
			Transformer transformer = TransformerFactory.newInstance().newTransformer(
					new StreamSource(stylesheet));

			transformer.transform(new DOMSource(document), new StreamResult(os));
		}
		catch (Exception ex)
		{
			// Any failure is logged and rethrown unchecked so the caller does not run an
			// incomplete script. Some output may already have been written to os.
			controller.getLogger().logMessage(ImpexLogger.LOG_ERROR, ex, true);
			throw new IllegalStateException("Writing the sqlldr script failed", ex);
		}
	}
}
