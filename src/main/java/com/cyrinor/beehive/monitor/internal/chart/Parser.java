package com.cyrinor.beehive.monitor.internal.chart;

import java.io.IOException;
import java.io.Reader;

/**
 * This interface represents a parser.
 * 
 * The idea is that the parser is given a file reader representing the
 * input stream and the parser parses its content record-wise, notifying
 * a {@link ParserListener} object of each parsed record.
 */
public interface Parser<Record> {
	
	/**
	 * Start parsing.
	 * @throws IOException 
	 */
	void read(Reader reader, ParserListener<Record> listener) throws IOException;

	/**
	 * Stop parsing. 
	 */
	void stopReading();
}
