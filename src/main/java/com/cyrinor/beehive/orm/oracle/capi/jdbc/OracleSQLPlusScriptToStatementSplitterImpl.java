package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import com.cyrinor.beehive.core.internal.jdbc.DBScriptReader;
import com.cyrinor.beehive.core.internal.jdbc.ScriptToStatementSplitter;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Oracle specific implementation of {@link com.cyrinor.beehive.core.internal.jdbc.ScriptToStatementSplitter} to split an SQLPlus
 * script into JDBC supported single statements.
 */
public class OracleSQLPlusScriptToStatementSplitterImpl implements ScriptToStatementSplitter {

    @Inject
    protected DBScriptReader dbScriptReader;

    /**
     * {@inheritDoc}
     */
    @Override
    public void split(File parentDir, CharSequence scriptContent, Consumer<String> statementConsumer, String... args)
            throws SQLException
    {
        // Statements reach the consumer in script order, and the statements of an included script
        // appear at the point of their @ line.
        Objects.requireNonNull(scriptContent);
        Objects.requireNonNull(statementConsumer);

        // Split mixed SQL plus script in single statements separated by "/" and may have implicit statements inside, e.g. SQL plus commands
        splitOnSlash(parentDir, scriptContent, args).stream()
                                                    // Split and iterate over inner PL/SQL statements
                                                    .flatMap(s -> splitImplicitStatements(s).stream())
                                                    // Filter out empty statements
                                                    .filter(s -> 0 < s.toString().trim().length())
                                                    .forEach(s -> statementConsumer.accept(s.toString()));
    }

    /**
     * Mixed SQL plus script contains multiple statements which should be executed on database one by one:
     * <ul>
     * <li>SQL statements ending with <code>\r\n</code> or could be separated by '/' e.g. INSERT, UPDATE, etc</li>
     * <li>PL/SQL statements within begin end; block</li>
     * <li>PL/SQL script specific commands e.g. ensure execution of PL/SQL when ends with ;</li>
     * </ul>
     * 
     * @param parentDir the parent directory
     * @param scriptContent the content of script to split
     * @param args the script arguments
     * @return the list of statements
     * 
     * @throws SQLException
     */
    protected List<StringBuilder> splitOnSlash(File parentDir, CharSequence scriptContent, String... args) throws SQLException {
        List<StringBuilder> statements = new ArrayList<>();
        Map<String, String> defines = new HashMap<>();
        Map<String, Object> variables = new HashMap<>();
        StringBuilder statement = null;
        boolean commentStarted = false;

        // Lines are split on CRLF, a lone CR or a lone LF, so any line-ending style gives the same
        // lines without terminators.
        Iterator<String> iterator = new Scanner(scriptContent.toString()).useDelimiter("\\r\\n?|\\n");
        while (iterator.hasNext()) {
            String line = iterator.next();

            if (commentStarted) {
                // Check for multi line comment end statement such as: * /
                // Must be empty after *
                if (isMultilineCommentEnd(line)) {
                    commentStarted = false;
                    continue;
                }

                // Ignore comment body line
                continue;
            }

            if (isMultilineCommentStart(line)) {
                commentStarted = true;
                continue;
            }

            // Oracle SQL*Plus INCLUDE instructions
            if (processSQLPlusInclude(parentDir, statements, line, args)) {
                statement = null;
                continue;
            }

            // Oracle SQL*Plus DEFINE instructions e.g. define my_define = 'xyz'
            if (processDefine(line, defines, args)) {
                continue;
            }

            // Oracle SQL*Plus VARIABLE instructions e.g. var my_var number
            if (processVariable(line, variables, args)) {
                continue;
            }

            // Split point
            if (isSeparator(statements, line)) {
                // A "/" line closes the current statement. Consecutive slashes give no empty entry
                // because a builder is only created when a kept line arrives.
                statement = null;
                continue;
            }

            // Process given input line and append it to the current SQL statement
            if (!isToIgnore(line, statement)) {
                // The builder is added to the list as soon as it is created, so later appends
                // change the listed entry.
                if (null == statement) {
                    statement = new StringBuilder();
                    statements.add(statement);
                }

                if (0 < statement.length()) {
                    statement.append("\n");
                }

                // Defines are substituted before variables, so a define value containing ":name"
                // is then replaced by an assigned String variable.
                statement.append(replaceVariables(replaceDefines(line, defines), variables));

                // This is possible only in case of trivial statements without ending ";" or "/"
                if (isSingleStatement(line, statement)) {
                    statement = null;
                }
            }
        }

        return statements;
    }

    /**
     * Handle sql plus parameter definitions and try to replace it by given value from parameter list.
     * <p>
     * E.g.: DEFINE BINDVAR = 'my-course-req.xml' stores the value to replace <code>&#38;BINDVAR</code> in following lines
     * 
     * @param line the line to process
     * @param defines the current define map
     * @param args the script arguments
     * @return <code>true</code> when processed
     */
    protected boolean processDefine(String line, Map<String, String> defines, String... args) {
        // The whole line must match. Example: "define f = '&1';" with args {"a.xml"} gives
        // "'&1';", then "'&1'", then "&1", and stores f = "a.xml".
        Pattern definePattern = Pattern.compile("def(ine)?\\b\\s+([_\\w]+)\\s*=\\s*(.+)", Pattern.CASE_INSENSITIVE);
        Matcher defineMatcher = definePattern.matcher(line);
        if (defineMatcher.matches()) {
            String value = defineMatcher.group(3).trim();
            if (value.endsWith(";")) {
                value = value.substring(0, value.length() - 1);
            }
            // The length check stops a lone quote character from counting as both opening and
            // closing quote, where substring(1, 0) would throw.
            if (2 <= value.length() && ((value.startsWith("'") && value.endsWith("'"))
                            || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }

            // A later DEFINE of the same name overwrites the earlier value.
            defines.put(defineMatcher.group(2), getBindValueForParam(value, args));
            return true;
        }

        return false;
    }

    /**
     * Handle sql plus variable definitions and assignment.
     * <p>
     * E.g.:<br>
     * <code>VARIABLE</code> <i>myNum</i> <code>NUMBER</code>
     * <p>
     * <code>EXEC</code> <i>:myNum</i> := <i>5</i>
     * 
     * @param line the line to process
     * @param variables the variable map
     * @param args the script arguments
     * @return <code>true</code> when processed
     */
    protected boolean processVariable(String line, Map<String, Object> variables, String... args) {
        // A type starting with "number" records Number.class; any other type records String.class.
        Pattern definePattern = Pattern.compile("var(iable)?\\b\\s+([_\\w]+)\\s*(\\S+)", Pattern.CASE_INSENSITIVE);
        Matcher defineMatcher = definePattern.matcher(line);
        if (defineMatcher.matches()) {
            String varName = defineMatcher.group(2);
            Class<?> variableType = String.class;

            if (defineMatcher.group(3).toLowerCase().startsWith("number")) {
                variableType = Number.class;
            }
            // Storing a Class marks the variable as declared but unassigned; replaceVariables
            // skips non-String values, so ":name" stays in the text until an EXEC assigns it.
            variables.put(varName, variableType);
            return true;
        }

        // Assignments are taken only for declared variables. Otherwise false is returned and the
        // line is handled as normal statement text.
        definePattern = Pattern.compile("exec(ute)?\\b\\s+:([_\\w]+)\\s*:=\\s*(\\S+)", Pattern.CASE_INSENSITIVE);
        defineMatcher = definePattern.matcher(line);
        if (defineMatcher.matches()) {
            String varName = defineMatcher.group(2);
            if (variables.containsKey(varName)) {
                String value = defineMatcher.group(3).trim();
                if (value.endsWith(";")) {
                    value = value.substring(0, value.length() - 1);
                }

                // Quotes are stripped only for NUMBER variables. A String variable keeps them and
                // is substituted as a literal: EXEC :n := '5' stores "5" for NUMBER and "'5'"
                // otherwise.
                if (2 <= value.length() && Number.class.equals(variables.get(varName)) && ((value.startsWith("'") && value.endsWith("'"))
                                || (value.startsWith("\"") && value.endsWith("\"")))) {
                    value = value.substring(1, value.length() - 1);
                }

                // The stored value is now a String, so later lines get it substituted.
                variables.put(varName, getBindValueForParam(value, args));
                return true;
            }
        }

        return false;
    }

    /**
     * Get the define or variable value with given arguments and define bind standard. 
     * <p>
     * E.g.: &#38;1 => first argument after script name
     */
    protected String getBindValueForParam(String value, String... args) {
        // Only "&" plus a 1-based index is resolved: "&2" with args {"a","b"} gives "b". An
        // out-of-range index or a non-number such as "&x" leaves the value unchanged.
        if (value.startsWith("&")) {
            try {
                int param = Integer.parseInt(value.substring(1));
                if (0 < param && param < args.length + 1) {
                    value = String.valueOf(args[param - 1]);
                }
            } catch (Exception e) {
                /* ignore wrong index */
            }
        }
        return value;
    }

    /**
     * This is plain text replacement of "&name", not a regular expression.
     */
    protected String replaceDefines(String line, Map<String, String> defines) {
        // Longer names are replaced first, so a name that is a prefix of another does not match inside it.
        List<Map.Entry<String, String>> entries = new ArrayList<>(defines.entrySet());
        entries.sort((a, b) -> b.getKey().length() - a.getKey().length());
        for (Map.Entry<String, String> param : entries) {
            line = line.replace("&" + param.getKey(), param.getValue());
        }
        return line;
    }

    protected String replaceVariables(String line, Map<String, Object> defines) {
        for (Map.Entry<String, Object> param : defines.entrySet()) {
            // Declared but unassigned variables hold a Class, not a String, and are left in place.
            if (param.getValue() instanceof String) {
                line = line.replace(":" + param.getKey(), param.getValue().toString());
            }
        }
        return line;
    }

    /**
     * Single statement could be e.g.
     * PL/SQL with begin; end; block structure without ending "/" which should be interpreted as one statement.
     * 
     * @param scriptContent the statement
     * @return the inner statements of given script
     */
    protected List<StringBuilder> splitImplicitStatements(StringBuilder scriptContent) {
        List<StringBuilder> statements = new ArrayList<>();
        StringBuilder statement = null;
        boolean inBlock = false;
        int beginCounter = 0;

        /*
         * PLSQL procedure/function definition does not need to end inside with semicolon, so it's boundaries must be detected differently
         * The following block of code detects nested "BEGIN ... AS/IS ... END" statement declarations
         * Any BEGIN should consume declaration
         * Do first check for this case. If matched statement as whole will be returned back for later execution
         */
        if (isPLSQL(scriptContent)) {
            // A full CREATE PACKAGE/FUNCTION/VIEW/PROCEDURE is passed on whole, because its inner
            // semicolons do not end it.
            statements.add(scriptContent);
        } else {
            Iterator<String> iterator = new Scanner(scriptContent.toString()).useDelimiter("\\r\\n?|\\n");
            while (iterator.hasNext()) {
                String line = iterator.next();

                // Oracle SQL*Plus EXECUTE instructions
                if (processSQLPlusExecute(statements, line)) {
                    statement = null;
                    continue;
                }

                if (null == statement) {
                    statement = new StringBuilder();
                    statements.add(statement);
                }

                if (0 < statement.length()) {
                    statement.append("\n");
                }

                statement.append(line);

                // PL/SQL handling
                if (isPLSQLBlockBeginOrDeclaration(line, statement)) {
                    // We increase the beginCounter only when we are over the declaration block.
                    if (isPLSQLBlockBegin(line, statement)) {
                        beginCounter++;
                    }
                    inBlock = true;
                }

                // Non PL/SQL handling
                if (!inBlock) {
                    // Outside a block, a trailing ";" ends the statement. The ";" and anything
                    // after it are cut off.
                    if (line.trim().endsWith(";")) {
                        // Remove ; at the end... or do not add it
                        statement.setLength(statement.lastIndexOf(";"));
                        statement = null;
                    }
                    continue;
                }

                // After begin we must search for end statement. Omitting ; check here e.g. begin a:=b; b:=c; end; must be interpreted as one statement
                // A single "end" can appear in sql statements when using "case when then end" so we must ensure current end is not "case;" or "loop;" or "if;"
                if (isPLSQLBlockEnd(line, statement) && 0 == --beginCounter) {
                    inBlock = false;
                    statement = null;
                }
            }
        }

        return statements;
    }

    /**
     * Check if given statement is a full <code>PROCEDURE</code>, <code>FUNCTION</code>, <code>VIEW</code> or <code>PACKAGE</code> definition 
     * @param statement the statement to check
     * @return <code>true</code> when detected given statement as full plsql definition
     */
    protected boolean isPLSQL(StringBuilder statement) {
        // The entire text must match: CREATE, an object kind, AS or IS, then BEGIN or END. [\s\S]
        // lets each gap span line breaks.
        Pattern valuePattern = Pattern.compile("create*\\s+[\\s\\S]*(package|function|view|procedure)\\s+[\\s\\S]*?\\b(as|is)[\\s\\S]*\\b(begin|end)\\b[\\s\\S]*",
                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        return valuePattern.matcher(statement).matches();
    }

    /**
     * Tries to analyse if line contains PL/SQL <code>BEGIN ... (AS | IS) ...</code> or just <code>BEGIN</code> declaration
     * @param line the given line to check
     * @return <code>true</code> if line starts with PL/SQL begin statement
     */
    protected boolean isPLSQLBlockBegin(String line, StringBuilder statement) {
        if (isPLSQLBlockBeginOrDeclaration(line, statement)) {
            final String l = line.trim().toLowerCase();
            if (l.startsWith("function") || l.startsWith("procedure")) {
                final String s = statement.toString().trim().toLowerCase();
                if (s.lastIndexOf("begin") < s.lastIndexOf("as")) {
                    return true;
                }
            }
            // A package specification has an END but no BEGIN, so the PACKAGE line itself is
            // counted to balance that END.
            return l.startsWith("begin") || l.contains("package");
        }
        return false;
    }

    /**
     * Tries to analyse if line contains any PL/SQL <code>BEGIN</code>, <code>DECLARE</code>, <code>AS</code>, <code>IS</code> or
     * <code>CREATE ...(PACKAGE | FUNCTION | PROCEDURE) ...</code> statement
     * 
     * @param line the given line to check
     * @return <code>true</code> when the given line starts a PL/SQL block
     */
    protected boolean isPLSQLBlockBeginOrDeclaration(String line, StringBuilder statement) {
        final String l = line.trim().toLowerCase();
        // AS and IS count only when alone on a line. BEGIN and DECLARE count as line prefixes.
        return l.startsWith("begin") || l.startsWith("declare") || l.equals("as") || l.equals("is")
                        || (l.contains("create")
                        && (l.contains("package") || l.contains("function") || l.contains("procedure")));
    }

    /**
     * Tries to analyse if given line starts with <code>END</code> statement, but not <code>END LOOP</code>, <code>END IF</code> or
     * <code>END CASE</code> statement
     * @param line the given line to check
     * @return <code>true</code> when the given line starts a PL/SQL <code>END</code> block
     */
    protected boolean isPLSQLBlockEnd(String line, StringBuilder statement) {
        final String l = line.trim().toLowerCase();
        // END LOOP;, END IF; and END CASE; close inner constructs rather than blocks, and are
        // excluded only when the line ends that way.
        return (l.replace("\\w+", " ").startsWith("end")) && !((l.endsWith("loop;")) || (l.endsWith("if;")) || (l.endsWith("case;")));
    }

    /**
     * SQL*PLUS script might have includes @my_script.sql that need to be parsed separately
     * 
     * @param parentDir the parent directory
     * @param statements the current statement collection
     * @param line the line to parse to check
     * @param args the include parameter
     * @return <code>true</code> when does an import
     * @throws SQLException
     */
    protected boolean processSQLPlusInclude(File parentDir, List<StringBuilder> statements, String line, String... args)
            throws SQLException {
        if (line.trim().startsWith("@")) {
            try {
                String fileName = line.trim().substring(1);
                // A PROMPT entry is emitted ahead of the included statements to mark where they
                // start.
                statements.add(new StringBuilder("" + "PROMPT Execute include " + fileName));
                // The include is split recursively with the same directory and args but fresh
                // define and variable maps, so its defines do not carry back to the caller.
                split(parentDir, getIncludeScript(parentDir, fileName), s -> statements.add(new StringBuilder(s)), args);
                return true;
            } catch (IOException e) {
                throw new SQLException("Unable to include " + line.trim(), e);
            }
        }
        return false;
    }

    /**
     * Get the inner script content of given include file
     * @param parentDir the script container directory for relative file search
     * @param fileName the sub file name to look-up
     * @return the file content as string
     * @throws IOException
     */
    protected String getIncludeScript(File parentDir, String fileName) throws IOException {
        return dbScriptReader.getScriptContent(parentDir, fileName);
    }

    /**
     * Oracle SQL*PLUS execute instruction with PL/SQL
     * 
     * @param statements the current statement collection
     * @param line the line to parse
     */
    protected boolean processSQLPlusExecute(List<StringBuilder> statements, String line) {
        // EXECUTE IMMEDIATE is PL/SQL and is left as text. "exec pkg.run(1);" becomes "{call
        // pkg.run(1)}". Since [^;]* must reach the end of the line, a ";" inside the call text
        // prevents a match.
        Pattern valuePattern = Pattern.compile("exec(ute)?\\b\\s+([^;]*);?", Pattern.CASE_INSENSITIVE);
        Matcher valueMatcher = valuePattern.matcher(line);
        if (valueMatcher.matches() && !valueMatcher.group(2).toLowerCase().startsWith("immediate")) {
            StringBuilder statement = new StringBuilder("" + "{call " + valueMatcher.group(2) + "}");
            statements.add(statement);
            return true;
        }
        return false;
    }

    /**
     * Check if string is a separator, e.g. "/" independent from surrounding whitespaces
     * @param line line to check
     * @return Returns <code>true</code> when current line is segment separator
     */
    protected boolean isSeparator(List<StringBuilder> statements, String line) {
        // Only a line that is exactly "/" after trimming splits. A "/" that ends a text line does
        // not.
        return line.trim().equals("/");
    }

    /**
     * PROMPT commands will be interpreted as one statement for execution
     * @param statement collector should be starting with new statement
     * @param line the current line
     * @return <code>true</code> if statement should be splitted at this point
     */
    protected boolean isSingleStatement(String line, StringBuilder statement) {
        // The trailing space is required, so a bare "PROMPT" line does not split.
        if ((line.trim().toLowerCase().startsWith("prompt "))) {
            return true;
        }
        return false;
    }

    /**
     * Check if given line is to ignore from statement collection e.g. set echo on
     * @param line The current line to check
     * @param statement The current statement builder
     * */
    protected boolean isToIgnore(String line, StringBuilder statement) {
        line = line.trim().toLowerCase();

        if ((line.startsWith("show ")) || (line.startsWith("whenever "))) {
            return true;
        } else if (line.startsWith("set ")) {
            // Filter out SQL plus set commands when they are not a part of an update statement. It cannot be interpreted because is a builtin
            // command of SQL plus otherwise it will interpreted as a SET clause of an update
            return statement == null || !statement.toString().toLowerCase().contains("update");
        } else if (line.startsWith("exit")) {
            // EXIT is kept only when the collected text is a full PL/SQL definition.
            return statement == null || !isPLSQL(statement);
        }

        return isComment(line);
    }

    /**
     * Detect one line comments like PL/SQL "--"
     * @param line The line to check
     */
    protected boolean isComment(String line) {
        line = line.trim();
        if (line.startsWith("--")) {
            return true;
        } else if (line.startsWith("/*") && (line.endsWith("*/"))) {
            return true;
        }
        return false;
    }

    /**
     * Detect multiline C style comment start
     * @param line The line to check
     * @return <code>true</code> when start syntax was detected
     */
    protected boolean isMultilineCommentStart(String line) {
        line = line.trim();
        if (line.startsWith("/*") && !(line.endsWith("*/"))) {
            return true;
        }
        return false;
    }

    /**
     * Detect multiline C style comment end
     * @param line The line to check
     * @return <code>true</code> when end syntax was detected
     */
    protected boolean isMultilineCommentEnd(String line) {
        line = line.trim();
        if (line.endsWith("*/") && !(line.startsWith("/*"))) {
            return true;
        }
        return false;
    }
}
