// Stand-in for Svarog, the maker's data platform, which can't be had here: its MD5 helper.
package com.lanriria.svarog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class SvUtil {

	public static String getMD5(String text) throws SvException {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new SvException("MD5 is not available", e);
		}
	}
}
