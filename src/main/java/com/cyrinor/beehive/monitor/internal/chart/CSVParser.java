package com.cyrinor.beehive.monitor.internal.chart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements a parser for a stream of comma-separated values.
 * 
 * For each line of input data, it gives a record containing pairs of column names and values.
 */
public class CSVParser implements Parser<Map<String, String>> {

	private boolean stopReading;
	private String separatorRegex;

	/**
	 * Constructor
	 * 
	 * @param separatorRegex is the string that separates fields in the read data.
	 *                       Separator characters of the final string regular expression
	 *                       must be escaped here.

	 */
	public CSVParser(String separatorRegex) {
		this.separatorRegex = separatorRegex;
	}
	
	private String[] readHeader(BufferedReader reader) throws IOException {
		String line = reader.readLine();

		// A missing or empty first line means there is no header, so read() returns without
		// calling the listener.
		if (line != null && ! line.isEmpty()) {
			return line.split(separatorRegex);
		}
		return null;
	}
	
	@Override
	public void read(Reader reader, ParserListener<Map<String, String>> listener) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(reader);
		// The flag is reset on each read, so a parser stopped earlier can read again.
		stopReading = false;

		String[] header = readHeader(bufferedReader);
		if (header == null) {
			return;
		}

		String line = null;
		// read line by line
		while ((line = bufferedReader.readLine()) != null && ! stopReading) {
			/* Special cases like quoted separators are not supported. */
			String[] data = line.split(separatorRegex);

			// Fields missing at the end of a line, including trailing empty ones that String.split
			// discards, get no entry in the record.
			HashMap<String, String> record = new HashMap<String, String>(header.length);
			for (int i = 0; i < header.length; ++i) {
				/* Save all fields that differ from the empty string. */
				if (i < data.length && ! data[i].isEmpty()) {
					record.put(header[i], data[i]);
				}
			}
			listener.recordParsed(this, record);
		}
	}

	@Override
	public void stopReading() {
		// The loop checks this flag after reading the next line, so that line is consumed but
		// never delivered to the listener.
		stopReading = true;
	}

}
