/*
 * Exercises the XML query path without a database. A query file is written to a temporary
 * directory and read by the XML loader into a definition, and its objects template is interpreted
 * against a QueryImpl's parameters into statement tokens. The tokens are rendered to a string,
 * with bind values marked by a leading '?', so each assertion shows which parts stay text and
 * which become bind variables. The naming setup, installed once before all tests, supplies fakes
 * for the query, data source and SQL managers, plus the expression module with the SQL function
 * computer that the sort clause uses.
 */
package com.cyrinor.beehive.core.internal.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLQueryLoader;
import com.cyrinor.beehive.core.internal.opexpression.OPExpressionModule;
import com.cyrinor.beehive.core.internal.query.opexpression.SQLFunctionComputer;
import com.cyrinor.beehive.orm.capi.query.SQLManager;
import com.google.inject.multibindings.Multibinder;

/**
 * Loads a query file, builds its definition and interprets its template into statement tokens
 * for given parameters.
 */
class QueryLoaderTest
{
    /**
     * The template covers each branch the tests use. Name is required and bound. IDs, when
     * defined, expands into a comma-separated list of bind values. Sorted adds a fixed ORDER BY.
     * SortBy, when defined, builds an ORDER BY as text from the allowed names 'price:p' and
     * 'name:n', puts nulls last and applies SortDir.
     */
    private static final String QUERY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<query description=\"Products by name\">\n"
        + "  <parameters>\n"
        + "    <parameter name=\"Name\" type=\"java.lang.String\" optional=\"false\"/>\n"
        + "    <parameter name=\"Sorted\" type=\"java.lang.Boolean\" optional=\"true\"/>\n"
        + "    <parameter name=\"IDs\" type=\"java.util.Collection\" optional=\"true\"/>\n"
        + "    <parameter name=\"SortBy\" type=\"java.lang.String\" optional=\"true\"/>\n"
        + "    <parameter name=\"SortDir\" type=\"java.lang.String\" optional=\"true\"/>\n"
        + "  </parameters>\n"
        + "  <processor name=\"SQL\"/>\n"
        + "  <template type=\"objects\">SELECT uuid FROM product WHERE name = <template-variable value=\"Name\"/>"
        + "<template-if condition=\"isDefined(IDs)\"> AND uuid IN (<template-loop iterator=\"IDs\" alias=\"ID\">"
        + "<loop-statement><template-variable value=\"ID\"/></loop-statement><loop-separator>,</loop-separator>"
        + "</template-loop>)</template-if><template-if condition=\"Sorted\"> ORDER BY name</template-if>"
        + "<template-if condition=\"isDefined(SortBy)\"> <template-variable value=\"orderBy(column(SortBy, "
        + "names('price:p', 'name:n'), nullsLast()), SortDir)\" processing=\"text\"/></template-if></template>\n"
        + "</query>\n";

    /**
     * JUnit fills this static field once for the class, so every load writes over the same
     * products.query file in it.
     */
    @TempDir
    static File dir;

    @BeforeAll
    static void managers()
    {
        // An empty answer map gives a fake processor, which the fake query manager hands out from
        // getQueryProcessor.
        QueryProcessor processor = TestNaming.fake(QueryProcessor.class, Map.of());
        // SQLManager answers isSupported with false. The expected sort SQL below, with its CASE
        // WHEN ... IS NULL ordering, is the output produced under that answer.
        TestNaming.install(Map.of(QueryMgr.class, TestNaming.fake(QueryMgr.class, Map.of("getQueryProcessor", processor)),
            JDBCDataSourceMgr.class, TestNaming.fake(JDBCDataSourceMgr.class, Map.of())),
            Map.of(SQLManager.class, TestNaming.fake(SQLManager.class, Map.of("isSupported", Boolean.FALSE))),
            new OPExpressionModule(), binder -> Multibinder.newSetBinder(binder, OPFunctionComputer.class).addBinding()
                .to(SQLFunctionComputer.class));
    }

    @AfterAll
    static void reset()
    {
        TestNaming.reset();
    }

    private static QueryDefinition load(String text) throws Exception
    {
        // Each call writes the given text to the same file name, replacing what an earlier call
        // wrote, then parses it with a new loader.
        File file = new File(dir, "products.query");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        XMLQueryDefinition xml = new XMLQueryLoader().load(file);
        return new QueryDefinition(xml, null);
    }

    /** Renders the tokens: text as it is, bind values as "?value". */
    private static String render(QueryStatement statement)
    {
        StringBuilder sb = new StringBuilder();
        for (Object each : statement.getTokens())
        {
            // Tokens come back untyped and are cast to Token. Parameter tokens print as '?' plus
            // their value, and other tokens as their query text, so 'name = ?shoe' means that shoe
            // is bound, not inlined.
            QueryStatement.Token token = (QueryStatement.Token)each;
            sb.append(token.isParameter() ? "?" + token.getParameterValue() : (String)token.getQueryText());
        }
        return sb.toString();
    }

    @Test
    void templateTurnsIntoSqlWithBindVariables() throws Exception
    {
        QueryDefinition definition = load(QUERY);
        QueryTemplate template = definition.getTemplate(QueryTemplate.TYPE_OBJECTS);
        QueryImpl query = new QueryImpl(definition, null);
        query.setParameter("Name", "shoe");
        // With only Name set, the three optional blocks stay out: IDs and SortBy are undefined and
        // Sorted has no value.
        assertEquals("SELECT uuid FROM product WHERE name = ?shoe", render(QueryTemplateInterpreter.interpret(template, query)));

        // The three IDs expand through the loop into three bind tokens joined by the separator,
        // giving ?a,?b,?c.
        query.setParameter("IDs", Arrays.asList("a", "b", "c"));
        query.setParameter("Sorted", Boolean.TRUE);
        assertEquals("SELECT uuid FROM product WHERE name = ?shoe AND uuid IN (?a,?b,?c) ORDER BY name",
            render(QueryTemplateInterpreter.interpret(template, query)));
    }

    @Test
    void sortColumnsAreMappedThroughTheirAllowedNames() throws Exception
    {
        QueryDefinition definition = load(QUERY);
        QueryImpl query = new QueryImpl(definition, null);
        query.setParameter("Name", "shoe");
        // 'n' is the alias listed for name in names('price:p', 'name:n'), so the rendered column
        // is name, followed by DESC from SortDir.
        query.setParameter("SortBy", "n");
        query.setParameter("SortDir", "desc");
        String sql = render(QueryTemplateInterpreter.interpret(definition.getTemplate(QueryTemplate.TYPE_OBJECTS), query));
        assertEquals("SELECT uuid FROM product WHERE name = ?shoe ORDER BY /* NULLS_LAST */ CASE WHEN name IS NULL THEN 1 ELSE 0 END, name DESC", sql);
        // A SortBy value that matches no alias does not reach the SQL. The expected output falls
        // back to the first listed column, price, and 'asc' adds no suffix.
        query.setParameter("SortBy", "1; DROP TABLE product");
        query.setParameter("SortDir", "asc");
        sql = render(QueryTemplateInterpreter.interpret(definition.getTemplate(QueryTemplate.TYPE_OBJECTS), query));
        assertEquals("SELECT uuid FROM product WHERE name = ?shoe ORDER BY /* NULLS_LAST */ CASE WHEN price IS NULL THEN 1 ELSE 0 END, price", sql);
    }

    @Test
    void missingOrMistypedParametersAreRejected() throws Exception
    {
        QueryDefinition definition = load(QUERY);
        QueryImpl query = new QueryImpl(definition, null);
        // Name is declared as java.lang.String, so an Integer is refused. The interpretation that
        // follows is expected to fail because the required Name has no value.
        assertThrows(IllegalArgumentException.class, () -> query.setParameter("Name", Integer.valueOf(1)));
        assertThrows(RuntimeException.class,
            () -> QueryTemplateInterpreter.interpret(definition.getTemplate(QueryTemplate.TYPE_OBJECTS), query));
    }

    @Test
    void malformedFilesFailToLoad() throws Exception
    {
        // Removing value="Name" leaves a template-variable without its value attribute, which
        // makes the loader throw a SAXException.
        assertThrows(SAXException.class, () -> load(QUERY.replace("value=\"Name\"", "")));
        // A second parameter named Name also makes loading fail. The assertion accepts any
        // Exception here.
        assertThrows(Exception.class, () -> load(QUERY.replace("</parameters>",
            "<parameter name=\"Name\" type=\"java.lang.String\"/></parameters>")));
    }
}
