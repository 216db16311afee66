/*
 * A checked exception that keeps, besides message and cause, a user string.
 */
package com.lanriria.stribog;

public class StribogException extends Exception {

	private static final long serialVersionUID = 1L;
	final String user;

	public StribogException(String message, String user, Throwable cause) {
		super(message, cause);
		this.user = user;
	}
}
