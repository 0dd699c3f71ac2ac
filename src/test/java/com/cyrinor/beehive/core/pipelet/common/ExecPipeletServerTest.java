/*
 * Runs ExecPipelet inside an inline pipeline whose command is cat and whose input is a template,
 * then checks that the rendered template came back as output. The test registers a site and the
 * pipeline, writes the template into the site's default template directory and starts the servlet
 * engine that renders templates. It runs the pipeline from Start and stops the engine in a finally
 * block before any assertion. The end node reached and the dictionary's CmdOutput and CmdExitCode
 * show the result.
 */
package com.cyrinor.beehive.core.pipelet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.ServletEngineMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, a pipeline of a site of the test's own runs ExecPipelet with an
 * input template: the command reads the rendered template on its standard input.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ExecPipeletServerTest
{
    /**
     * Start leads to the pipelet, and its next and error exits each reach their own end node, so
     * the end name tells which exit was taken. The command is set for Linux only.
     * CmdMaxOutputLength 100 stays above the 18 characters the template yields: "line one" and
     * "line two", 8 each, plus two newlines.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="ExecTest">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="ExecPipelet">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.3"/>
            <configurationValues name="Cmd-Linux" value="cat"/>
            <configurationValues name="CmdMaxOutputLength" value="100"/>
            <configurationValues name="CmdInputTemplate" value="exec/Input"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    private static final String SITE = "executor";

    @Test
    void theCommandReadsTheRenderedInputTemplate() throws Exception
    {
        Domain site = TestServer.site(SITE, "core");
        TestServer.pipeline(SITE, "ExecTest", PIPELINE);
        // The template name exec/Input resolves to exec/Input.isml under default in the site's
        // template directory. The parent directories are created first because Files.writeString
        // does not create them.
        Path template = Paths.get(FileUtils.getSiteTemplateDirectory(SITE), "default", "exec", "Input.isml");
        Files.createDirectories(template.getParent());
        Files.writeString(template, "line one\nline two\n");

        // the servlet engine, which runs the compiled templates, as the program starts it
        TestServer.startServletEngine();
        PipelineResult result;
        try
        {
            // The run sits in try so the engine is stopped even when the pipeline throws; result
            // is read only after the finally block.
            result = TestServer.runPipeline(site.getDefaultApplication(), "ExecTest", "Start", Map.of());
        }
        finally
        {
            ServletEngineMgr.getInstance().stopServletEngine();
        }
        assertNull(result.getException());
        assertEquals("Next", result.getEndName());
        // cat copies its standard input unchanged, so the output equals the template text exactly,
        // newlines included; the exit code arrives as the string "0", not as a number.
        assertEquals("line one\nline two\n", result.getPipelineDictionary().get("CmdOutput"));
        assertEquals("0", result.getPipelineDictionary().get("CmdExitCode"));
    }
}
