/*
 * Checks that the buffered response holds back what a servlet writes through its writer and sends
 * it on sendResponse, encoded with the wrapped response's character encoding. The wrapped response
 * is a dynamic proxy. It records each call's first argument by method name, hands out an output
 * stream that collects bytes, reports UTF-8 and refuses getWriter, so the text can reach the
 * collected bytes only through that stream.
 */
package com.cyrinor.beehive.core.internal.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * The buffered response that ServletAdapterServlet hands to the servlet it serves, and then sends.
 */
class BufferedHttpServletResponseTest
{
    @Test
    void whatAServletWritesWithItsWriterIsSentInTheResponseEncoding() throws Exception
    {
        // Collects every byte the wrapped output stream receives, and its size is checked both
        // before and after sendResponse.
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Map<String, Object> calls = new HashMap<>();
        ServletOutputStream out = new ServletOutputStream()
        {
            @Override
            public void write(int b)
            {
                sent.write(b);
            }

            @Override
            public boolean isReady()
            {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener)
            {
            }
        };
        HttpServletResponse response = (HttpServletResponse)Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] { HttpServletResponse.class }, (p, method, args) -> {
                            // Stores the first argument under the method name, or null for calls
                            // without arguments. A later call of the same name replaces the
                            // earlier entry.
                            calls.put(method.getName(), args == null ? null : args[0]);
                            switch (method.getName())
                            {
                                case "getOutputStream":
                                    return out;
                                case "getCharacterEncoding":
                                    return "UTF-8";
                                case "getWriter":
                                    // getWriter throws, as a container does once getOutputStream
                                    // has been used, so writer calls cannot be passed straight
                                    // through to the wrapped response.
                                    throw new IllegalStateException("getOutputStream() has already been called");
                                default:
                                    // Any other call returns false when the result is boolean and
                                    // null otherwise.
                                    return method.getReturnType() == boolean.class ? false : null;
                            }
                        });
        HttpServlet servlet = new HttpServlet()
        {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse res) throws IOException
            {
                // The text has non-ASCII letters, so the byte comparison shows which encoding was
                // used: in UTF-8, ü and ß take two bytes each.
                res.getWriter().print("Grüße");
            }
        };

        BufferedHttpServletResponse buffered = new BufferedHttpServletResponse(response);
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] { HttpServletRequest.class }, (p, method, args) -> null);
        servlet.service((ServletRequest)request, buffered);
        // Nothing has reached the wrapped stream while the servlet ran.
        assertEquals(0, sent.size());
        buffered.sendResponse();

        byte[] expected = "Grüße".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(expected, sent.toByteArray());
        // The content length equals the UTF-8 byte count. For 'Grüße' that is 7: five characters,
        // two of which take two bytes each.
        assertEquals(expected.length, calls.get("setContentLength"));
    }
}
