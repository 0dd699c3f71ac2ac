package com.cyrinor.beehive.monitor.internal.chart;

/**
 * This interface implements a listener for a {@link Parser}.
 */
public interface ParserListener<Record> {
	
    /**
     * This method is called by a parser each time when a record has been parsed.
     */
	void recordParsed(Parser<Record> parser, Record record);
}
