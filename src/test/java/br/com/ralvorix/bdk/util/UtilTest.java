/*
 * Pins edge cases of FileUtil's path and data URI helpers and of StringUtil's text helpers, mostly
 * what null, empty or blank input returns.
 */
package br.com.ralvorix.bdk.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void fileUtilReadsDataUris() {
		// Only the part after the last dot counts: "a/b.tar.gz" gives "gz", not "tar.gz".
		assertEquals("gz", FileUtil.getFilePathExtension("a/b.tar.gz"));
		assertNull(FileUtil.getFilePathExtension(""));
		// The MIME type is the text between "data:" and ";base64", and blank input gives null.
		assertEquals("image/png", FileUtil.getBase64MimeType("data:image/png;base64,AAAA"));
		assertNull(FileUtil.getBase64MimeType("  "));
		assertArrayEquals("olá".getBytes(StandardCharsets.UTF_8),
				FileUtil.getBase64ByteArray("data:text/plain;base64,b2zDoQ=="));
		assertNull(FileUtil.getBase64ByteArray(null));
	}

	@Test
	void stringUtilHandlesBlankAndText() {
		assertTrue(StringUtil.isNullOrEmpty(""));
		// isNullOrEmpty treats a single space as text, while isNullOrEmptyOrSpaces treats it as
		// empty.
		assertFalse(StringUtil.isNullOrEmpty(" "));
		assertTrue(StringUtil.isNullOrEmptyOrSpaces(" "));
		// Every non-digit is dropped, so "(11) 98-76" becomes "119876", while blank input gives
		// null rather than "".
		assertEquals("119876", StringUtil.getOnlyNumbers("(11) 98-76"));
		assertNull(StringUtil.getOnlyNumbers(" "));
		assertEquals("", StringUtil.getEmptyIfNull(null));
		assertEquals("abc", StringUtil.limitSize("abcdef", 3));
	}

}
