package com.cyrinor.beehive.core.internal.query.definition.xml.writer;

import com.cyrinor.beehive.core.internal.query.definition.xml.DescribableObject;
import com.cyrinor.beehive.core.internal.query.definition.xml.QueryFileTags;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryParameterDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryPreprocessingDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorConfiguration;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt.XMLCallParameter;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt.XMLCallParameterMap;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt.XMLCallValueParameter;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCommentStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateLoopStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatement;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatementList;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateTextStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateVariableStmt;
import com.cyrinor.beehive.foundation.xmlutil.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

/**
 * Writes an XMLQueryDefinition out as a query XML file.
 */
public class XMLQueryWriter implements QueryFileTags {
    /**
     * Constructor for XMLQueryWriter.
     */
    public XMLQueryWriter() {
    }

    /**
     *
     * @param queryFile
     * @param queryDefinition
     * @param javaEncodingName
     * @param xmlEncodingName
     * @throws IOException
     */
    public void save(File queryFile, XMLQueryDefinition queryDefinition, String javaEncodingName, String xmlEncodingName) throws IOException {
        // Ownership of this writer passes to the Writer overload, which closes it on the normal
        // path. The header declares xmlEncodingName while the characters are encoded with
        // javaEncodingName, so both must name the same charset for the file to read back as
        // written.
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(queryFile), javaEncodingName);
        save(out, queryDefinition, xmlEncodingName);
    }

    /**
     * Method save.
     * @param queryFile File
     * @param queryDefinition XMLQueryDefinition
     * @throws IOException
     */
    public void save(File queryFile, XMLQueryDefinition queryDefinition) throws IOException {
        save(queryFile, queryDefinition, "UTF-8", "UTF-8");
    }

    /**
     *
     * @param writer
     * @param queryDefinition
     * @param xmlEncodingName
     * @throws IOException
     */
    public void save(Writer writer, XMLQueryDefinition queryDefinition, String xmlEncodingName) throws IOException {

        XMLPrintWriter out = new XMLPrintWriter(writer);

        // write xml header
        out.println("<?xml version=\"1.0\" encoding=\"" + xmlEncodingName + "\"?>");

        print(out, queryDefinition);

        // PrintWriter never throws IOException; it records write failures instead. Closing flushes
        // and also closes the caller's Writer, so checkError() here covers every byte, and a
        // failure surfaces as an IOException with no message.
        out.close();
        if (out.checkError()) {
            throw new IOException();
        }
    }

    /**
     *
     * @param writer
     * @param queryDefinition
     * @throws IOException
     */
    public void save(Writer writer, XMLQueryDefinition queryDefinition) throws IOException {
        save(writer, queryDefinition, "UTF-8");
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param queryDefinition XMLQueryDefinition
     */
    protected void print(XMLPrintWriter out, XMLQueryDefinition queryDefinition) {

        // open query tag
        printlnTag(out, "query", queryDefinition);

        // print all parameters
        List<XMLQueryParameterDefinition> parameters = queryDefinition.getQueryParameters();
        // Empty lists produce no wrapper element. Both lists must be non-null.
        if (parameters.size() > 0) {
            printlnTag(out, "parameters");
            for (int i = 0; i < parameters.size(); i++) {
                XMLQueryParameterDefinition parameter = parameters.get(i);
                print(out, parameter);
            }

            // close parameters tag
            out.printlnCloseTag("parameters");

        }

        // print all return mappings
        List<XMLQueryReturnMappingDefinition> mappings = queryDefinition.getQueryReturnMappings();
        if (mappings.size() > 0) {
            printlnTag(out, "return-mappings");
            for (int i = 0; i < mappings.size(); i++) {
                XMLQueryReturnMappingDefinition mapping = mappings.get(i);
                print(out, mapping);
            }

            // close return mappings tag
            out.printlnCloseTag("return-mappings");
        }

        // print processor config
        print(out, queryDefinition.getProcessorDefinition());

        // print the query templates
        List<XMLQueryTemplate> templates = queryDefinition.getQueryTemplates();
        for (int i = 0; i < templates.size(); i++) {
            XMLQueryTemplate template = templates.get(i);
            print(out, template);
        }

        // close query tag
        out.printlnCloseTag("query");
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param parameter XMLQueryParameterDefinition
     */
    protected void print(XMLPrintWriter out, XMLQueryParameterDefinition parameter) {
        out.printOpenTag("parameter");
        printAttribute(out, "name", parameter.getName());
        printAttribute(out, "type", parameter.getType());
        // String concatenation turns the optional value into its text form, for example "true".
        printAttribute(out, "optional", "" + parameter.getOptional());
        if (null != parameter.getProcessing()) {
            printAttribute(out, "processing", "" + parameter.getProcessing());
        }
        printlnOpenTagClose(out, parameter);
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param mapping XMLQueryReturnMappingDefinition
     */
    protected void print(XMLPrintWriter out, XMLQueryReturnMappingDefinition mapping) {
        out.printOpenTag("return-mapping");
        printAttribute(out, "name", mapping.getName());

        // The numeric mapping type selects the type name. Types 4–7 write the class name under
        // "provider" instead of "class". Any other code throws after "<return-mapping" has already
        // been written, which leaves partial output.
        switch (mapping.getType()) {
            case 1:
                printAttribute(out, "type", "rename");
                break;

            case 2:
                printAttribute(out, "type", "orm");
                printAttribute(out, "class", mapping.getClassName());
                break;

            case 3:
                printAttribute(out, "type", "constructor");
                printAttribute(out, "class", mapping.getClassName());
                break;

            case 4:
                printAttribute(out, "type", "provider");
                printAttribute(out, "provider", mapping.getClassName());
                break;

            case 5:
                printAttribute(out, "type", "bo-orm");
                printAttribute(out, "provider", mapping.getClassName());
                break;

            case 6:
                printAttribute(out, "type", "bo-constructor");
                printAttribute(out, "provider", mapping.getClassName());
                break;

            case 7:
                printAttribute(out, "type", "bo-provider");
                printAttribute(out, "provider", mapping.getClassName());
                break;

            default:
                throw new RuntimeException("Missed type: " + mapping.getType());
        }

        printlnOpenTagEnd(out, mapping);

        List<String> parameters = mapping.getInputParameters();
        for (int i = 0; i < parameters.size(); i++) {
            String parameter = parameters.get(i);
            out.printOpenTag("return-attribute");
            printAttribute(out, "name", parameter);
            printlnOpenTagClose(out);
        }

        out.printlnCloseTag("return-mapping");
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param processor XMLQueryProcessorDefinition
     */
    protected void print(XMLPrintWriter out, XMLQueryProcessorDefinition processor) {
        out.printOpenTag("processor");
        printAttribute(out, "name", processor.getName());
        printlnOpenTagEnd(out, processor);

        List<XMLQueryProcessorConfiguration> configurations = processor.getConfigurations();
        for (int i = 0; i < configurations.size(); i++) {
            XMLQueryProcessorConfiguration configuration = configurations.get(i);
            print(out, configuration);
        }

        List<XMLQueryPreprocessingDefinition> preprocessings = processor.getPreprocessings();
        for (int i = 0; i < preprocessings.size(); i++) {
            XMLQueryPreprocessingDefinition preprocessing = preprocessings.get(i);
            print(out, preprocessing);
        }

        out.printlnCloseTag("processor");
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param configuration XMLQueryProcessorConfiguration
     */
    protected void print(XMLPrintWriter out, XMLQueryProcessorConfiguration configuration) {
        out.printOpenTag("processor-configuration");
        printAttribute(out, "name", configuration.getName());
        printAttribute(out, "value", configuration.getValue());
        printlnOpenTagClose(out, configuration);
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param preprocessing XMLQueryPreprocessingDefinition
     */
    protected void print(XMLPrintWriter out, XMLQueryPreprocessingDefinition preprocessing) {
        out.printOpenTag("processor-preprocessing");
        printAttribute(out, "output", preprocessing.getOutput());
        printAttribute(out, "input", preprocessing.getInput());
        printAttribute(out, "processing", preprocessing.getProcessing());
        printlnOpenTagClose(out, preprocessing);
    }

    /**
     * Method print.
     * @param out XMLPrintWriter
     * @param template XMLQueryTemplate
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplate template) {
        out.printOpenTag("template");

        if (template.getType() != null) {
            printAttribute(out, "type", template.getType());
        }

        printlnOpenTagEnd(out, template);
        // The template content begins on the line after the open tag at one level deeper, so text
        // lines get that indentation.
        print(out, (XMLQueryTemplateStatementList) template);

        // term the template with a new line
        out.println();

        out.printlnCloseTag("template");
    }

    /**
     * To print the template statements.
     *
     * @param out  the print writer for the printout
     * @param holder  the statement list holding the statements
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateStatementList holder) {
        List<XMLQueryTemplateStatement> statements = holder.getStatements();
        for (int i = 0; i < statements.size(); i++) {
            XMLQueryTemplateStatement statement = statements.get(i);
            if (statement instanceof XMLQueryTemplateTextStmt) {
                print(out, (XMLQueryTemplateTextStmt) statement);
            } else if (statement instanceof XMLQueryTemplateVariableStmt) {
                print(out, (XMLQueryTemplateVariableStmt) statement);
            } else if (statement instanceof XMLQueryTemplateConditionStmt) {
                print(out, (XMLQueryTemplateConditionStmt) statement);
            } else if (statement instanceof XMLQueryTemplateLoopStmt) {
                print(out, (XMLQueryTemplateLoopStmt) statement);
            } else if (statement instanceof XMLQueryTemplateCallStmt) {
                print(out, (XMLQueryTemplateCallStmt) statement);
            } else if (statement instanceof XMLQueryTemplateCommentStmt) {
                print(out, (XMLQueryTemplateCommentStmt) statement);
            } else {
                // Every statement must be one of the six handled types. Anything else aborts the
                // write partway through.
                throw new RuntimeException("Missed type: " + statement.getClass().getName());
            }
        }
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the text statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateTextStmt statement) {
        try {

            // encode the statement text to ensure that the SQL statements and
            // other text is preserved
            String text = "";
            if (statement.getText() != null) {
                text  = XMLUtils.encodeXMLString(statement.getText());
            }
            StringReader     reader = new StringReader(text);
            LineNumberReader lineReader = new LineNumberReader(reader);


            // readLine strips "\n" and "\r\n". The lines are re-joined with println, so the output
            // uses the platform line separator and each line is prefixed with the current indent.
            // For example, "SELECT a\nFROM t" inside a template at level 1 becomes "\tSELECT a",
            // newline, "\tFROM t". Null or empty text yields no line and prints nothing.
            String           line = lineReader.readLine();
            if (line != null) {
                out.printIndent();
                out.print(line);

                line = lineReader.readLine();
                while (line != null) {
                    out.println();
                    out.printIndent();
                    out.print(line);
                    line = lineReader.readLine();
                }

                // print a new line if the text ends with new line
                if (text.endsWith("\n")) {
                    out.println();
                }
            }
        } catch (IOException ex) {
            // Reading a StringReader does not fail in practice, but readLine declares IOException,
            // so it is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the variable statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateVariableStmt statement) {
        out.printOpenTag("template-variable");
        printAttribute(out, "value", statement.getObjectPath());
        // "text" takes precedence, and a custom hint is written only when isQueryText is false.
        // The tag self-closes without a newline so it stays inline with the surrounding SQL text.
        if (statement.isQueryText()) {
            printAttribute(out, "processing", "text");
        } else if (statement.isCustomProcessing()) {
            printAttribute(out, "processing", statement.getCustomProcessingHint());
        }
        printOpenTagClose(out, statement);
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the condition statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateConditionStmt statement) {
        out.printOpenTag("template-if");
        printAttribute(out, "condition", statement.getExpression());
        // The description written on <template-if> comes from the true branch. The open tag ends
        // without a newline, so the first text of the branch follows on the same line.
        printOpenTagEnd(out, statement.getTrueBranch());
        printConditionStmtContents(out, statement);
        // This has no trailing newline, so text following the condition in the template continues
        // on the same line.
        out.printCloseTag("template-if");
    }

    /**
     * To print the contents of the condition statement. This is called after
     * the open tag has been written and calls itself for each else-if branch
     * to print the <if-elseif> and <if-else> tags.
     *
     * @param out  the print writer for the printout
     * @param statement  the condition statement
     */
    protected void printConditionStmtContents(XMLPrintWriter out, XMLQueryTemplateConditionStmt statement) {
        if (statement.getTrueBranch() != null) {
            print(out, statement.getTrueBranch());
        }

        // print the else-if statements
        if (statement.getElseIfBranch() != null) {
            // The else-if marker is a self-closed sibling inside the one <template-if>, not a
            // nested element. The level is lowered so the marker lines up with <template-if>, and
            // raised again afterwards so the branch content stays one level deeper.
            out.decreaseIndent();
            out.printOpenTag("if-elseif");
            printAttribute(out, "condition", statement.getElseIfBranch().getExpression());
            printOpenTagClose(out, statement.getElseIfBranch().getTrueBranch());
            out.increaseIndent();

            // now print the remaining part
            printConditionStmtContents(out, statement.getElseIfBranch());

        } else if (statement.getFalseBranch() != null) {
            out.decreaseIndent();
            out.printOpenTag("if-else");
            printOpenTagClose(out, statement.getFalseBranch());
            out.increaseIndent();
            print(out, statement.getFalseBranch());
        }
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the loop statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateLoopStmt statement) {
        out.printOpenTag("template-loop");
        printAttribute(out, "iterator", statement.getIterator());
        printAttribute(out, "alias", statement.getAliasName());
        printOpenTagEnd(out, statement);

        // print the statement
        if (statement.getStatement() != null) {
            // printOpenTagEnd left the line open, so this tag follows <template-loop> on the same
            // line without indentation.
            printTag(out, "loop-statement");
            print(out, statement.getStatement());
            out.printlnCloseTag("loop-statement");
        }

        // print the loop separator
        if (statement.getSeparator() != null) {
            printTag(out, "loop-separator");
            print(out, statement.getSeparator());
            out.printlnCloseTag("loop-separator");
        }

        out.printCloseTag("template-loop");
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the call statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateCallStmt statement) {
        out.printOpenTag("template-call");

        if (statement.getCallTarget() != null) {
            printAttribute(out, "name", statement.getCallTarget());
        }

        if (statement.getCallExtensionPoint() != null) {
            printAttribute(out, "extension", statement.getCallExtensionPoint());
        }

        printOpenTagEnd(out, statement);

        // Value parameters and map parameters are the only supported kinds, and neither carries a
        // description. Any other kind throws after part of the call tag has been written.
        for (XMLCallParameter param : statement.getParameters()) {
            if (param instanceof XMLCallValueParameter) {
                XMLCallValueParameter p = (XMLCallValueParameter) param;
                out.printOpenTag("call-parameter");
                printAttribute(out, "name", p.getName());
                printAttribute(out, "value", p.getValue());
                printOpenTagClose(out);
            } else if (param instanceof XMLCallParameterMap) {
                XMLCallParameterMap p = (XMLCallParameterMap) param;
                out.printOpenTag("call-addall");
                printAttribute(out, "map", p.getMap());
                printOpenTagClose(out);
            } else {
                throw new RuntimeException();
            }
        }

        // The close tag is written without a newline, so following template text continues inline.
        out.printCloseTag("template-call");
    }

    /**
     * To print the statement.
     *
     * @param out  the print writer for the printout
     * @param statement  the comment statement
     */
    protected void print(XMLPrintWriter out, XMLQueryTemplateCommentStmt statement) {

        // The comment text is written as element content instead of an
        // attribute, so the open tag is ended here by hand.
        out.printOpenTag("template-comment");
        // printOpenTag has already raised the level. printCloseTag below lowers it again, so no
        // printOpenTagClose is used here.
        out.print(">");
        if (statement.getText() != null) {
            out.print(XMLUtils.encodeXMLString(statement.getText()));
        }
        out.printCloseTag("template-comment");
    }

    /**
     *
     * @param out
     * @param describeable
     */
    protected void printDescriptionAttribute(XMLPrintWriter out, Object describeable) {
        // Only DescribableObject instances carry a description. Null objects and null, empty or
        // blank descriptions add nothing, and the value is written trimmed.
        if (describeable instanceof DescribableObject) {
            DescribableObject d = (DescribableObject) describeable;
            if (d.getDescription() != null && d.getDescription().trim().length() > 0) {
                printAttribute(out, "description", d.getDescription().trim());
            }
        }
    }

    /**
     *
     * @param out
     * @param name
     * @param value
     */
    protected void printAttribute(XMLPrintWriter out, String name, String value) {
        // A null value is written as an empty attribute rather than being omitted. Only the value
        // is XML-encoded; the attribute name is written as given.
        String encoded = value == null ? "" : XMLUtils.encodeXMLString(value);
        out.print(" " + name + "=\"" + encoded + "\"");
    }

    /**
     * Method printlnTag.
     * @param out XMLPrintWriter
     * @param tag String
     */
    protected void printlnTag(XMLPrintWriter out, String tag) {
        printlnTag(out, tag, null);
    }

    /**
     * Method printTag.
     * @param out XMLPrintWriter
     * @param tag String
     */
    protected void printTag(XMLPrintWriter out, String tag) {
        printTag(out, tag, null);
    }

    /**
     * Method printlnTag.
     * @param out XMLPrintWriter
     * @param tag String
     * @param describeable Object
     */
    protected void printlnTag(XMLPrintWriter out, String tag, Object describeable) {
        out.printOpenTag(tag);
        printlnOpenTagEnd(out, describeable);
    }

    /**
     * Method printTag.
     * @param out XMLPrintWriter
     * @param tag String
     * @param describeable Object
     */
    protected void printTag(XMLPrintWriter out, String tag, Object describeable) {
        out.printOpenTag(tag);
        printOpenTagEnd(out, describeable);
    }

    /**
     * Method printlnOpenTagEnd.
     * @param out XMLPrintWriter
     * @param describeable Object
     */
    protected void printlnOpenTagEnd(XMLPrintWriter out, Object describeable) {
        printDescriptionAttribute(out, describeable);
        out.printlnOpenTagEnd();
    }

    /**
     * Method printOpenTagEnd.
     * @param out XMLPrintWriter
     * @param describeable Object
     */
    protected void printOpenTagEnd(XMLPrintWriter out, Object describeable) {
        printDescriptionAttribute(out, describeable);
        out.printOpenTagEnd();
    }

    /**
     * Method printlnOpenTagClose.
     * @param out XMLPrintWriter
     * @param describeable Object
     */
    protected void printlnOpenTagClose(XMLPrintWriter out, Object describeable) {
        printDescriptionAttribute(out, describeable);
        out.printlnOpenTagClose();
    }

    /**
     * Method printOpenTagClose.
     * @param out XMLPrintWriter
     * @param describeable Object
     */
    protected void printOpenTagClose(XMLPrintWriter out, Object describeable) {
        printDescriptionAttribute(out, describeable);
        out.printOpenTagClose();
    }

    /**
     * Method printlnOpenTagClose.
     * @param out XMLPrintWriter
     */
    protected void printlnOpenTagClose(XMLPrintWriter out) {
        out.printlnOpenTagClose();
    }

    /**
     * Method printOpenTagClose.
     * @param out XMLPrintWriter
     */
    protected void printOpenTagClose(XMLPrintWriter out) {
        out.printOpenTagClose();
    }

    /**
     * A special support class to provide indentation. It is used in the same way
     * as print writer.
     */
    protected static class XMLPrintWriter extends PrintWriter {
        private int level = -1;
        /**
         * True only at the start of a line. printIndent emits tabs only when this is set, so a tag
         * or text printed right after ">" on the same line is not indented.
         */
        private boolean indent = true;

        /**
         * Constructor for XMLPrintWriter.
         * @param writer Writer
         */
        public XMLPrintWriter(Writer writer) {
            super(writer);
        }

        /**
         * increase the indentation level
         */
        public void increaseIndent() {
            level++;
        }

        /**
         * decrease the indentation level
         */
        public void decreaseIndent() {
            level--;
        }

        /**
         * To disable the indent printing.
         */
        private void disableIndent() {
            indent = false;
        }

        /**
         * To enable the indent printing.
         */
        private void enableIndent() {
            indent = true;
        }

        /**
         * Method printOpenTag.
         * @param tag String
         */
        protected void printOpenTag(String tag) {
            printIndent();
            print("<" + tag);
            level++;
        }

        /**
         * Method printlnCloseTag.
         * @param tag String
         */
        public void printlnCloseTag(String tag) {
            printCloseTag(tag);
            println();
        }

        /**
         * Method printCloseTag.
         * @param tag String
         */
        public void printCloseTag(String tag) {
            // Decrementing before printing aligns the close tag with its open tag. This also
            // cancels the increment done by printOpenTag.
            level--;
            printIndent();
            print("</" + tag + ">");
        }

        /**
         * Method printlnOpenTagClose.
         */
        public void printlnOpenTagClose() {
            printOpenTagClose();
            println();
        }

        /**
         * This writes the according closing tag for an open tag. The close tag is written
         * "/>" so this does not need any other close tag.
         */
        public void printOpenTagClose() {
            print("/>");
            // A self-closed tag has no close tag, so the level taken by printOpenTag is given back
            // here. Every printOpenTag must be paired with exactly one printOpenTagClose or
            // printCloseTag, or all later lines shift.
            level--;
        }

        /**
         * Method printlnOpenTagEnd.
         */
        public void printlnOpenTagEnd() {
            println(">");
        }

        /**
         * Method printOpenTagEnd.
         */
        public void printOpenTagEnd() {
            print(">");
        }

        /**
         * Method printIndent.
         */
        public void printIndent() {
            if (indent) {
                for (int i = level; i > 0; i--) {
                    // print(char) is not overridden and does not go through print(String), so
                    // emitting tabs leaves the indent flag set for the rest of the loop.
                    print('\t');
                }
            }
        }

        /**
         * Method print.
         * @param text String
         * @see java.io.PrintWriter#print(java.lang.String)
         */
        @Override
        public void print(String text) {
            super.print(text);

            // Output that stays mid-line turns indentation off until the next line break. Any new
            // print path must go through print(String) or println to keep this flag right.
            if (text.endsWith("\n")) {
                enableIndent();
            } else {
                disableIndent();
            }
        }

        /**
         * Method println.
         * @see java.io.PrintWriter#println()
         */
        @Override
        public void println() {
            super.println();
            enableIndent();
        }

        /**
         * Method println.
         * @param text String
         * @see java.io.PrintWriter#println(java.lang.String)
         */
        @Override
        public void println(String text) {
            super.println(text);
            enableIndent();
        }

    }
}
