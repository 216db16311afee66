// Stand-in for Svarog, the maker's data platform, which can't be had here: a reading connection.
package com.lanriria.svarog;

public class SvReader extends SvCore {

	public SvReader(String token) throws SvException {
		super(token);
	}
}
