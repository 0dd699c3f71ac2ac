package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

public class JsonStringEncodingProviderImpl implements StringEncodingProvider {

	@Override
	public String encode(String text) {
		char[] chars = text.toCharArray();
		StringBuilder encodedScript = new StringBuilder();

		for (int i = 0; i < chars.length; i++) {
			char chr = chars[i];

			switch (chr) {
			case '\\':
				encodedScript.append("\\\\");
				break;
			case '"':
				encodedScript.append("\\\"");
				break;
			case '/':
				encodedScript.append("\\/");
				break;
			case '\n':
				encodedScript.append("\\n");
				break;
			case '\r':
				encodedScript.append("\\r");
				break;
			case '\t':
				encodedScript.append("\\t");
				break;
			case '\u2028':
				encodedScript.append("\\u2028");
				break;
			case '\u2029':
				encodedScript.append("\\u2029");
				break;
			case '\b':
				encodedScript.append("\\b");
				break;
			case '\f':
				encodedScript.append("\\f");
				break;
			case '\u000B':
				encodedScript.append("\\u000B");
				break;
			default:
				encodedScript.append(chr);
			}
		}

		return encodedScript.toString();
	}

}
