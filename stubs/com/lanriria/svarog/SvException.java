// Stand-in for Svarog, the maker's data platform, which can't be had here: its checked exception.
package com.lanriria.svarog;

public class SvException extends Exception {

	private static final long serialVersionUID = 1L;

	public SvException(String message) {
		super(message);
	}

	public SvException(String message, Throwable cause) {
		super(message, cause);
	}
}
