// Stand-in for Svarog, the maker's data platform, which can't be had here: logon against the
// users of the properties store (USER.<name>=<MD5 of the password>).
package com.lanriria.svarog;

import java.util.UUID;

public class SvSecurity {

	public String logon(String userName, String passwordMd5) throws SvException {
		String storedMd5 = SvCore.readStore().getProperty("USER." + userName);
		if (storedMd5 == null || !storedMd5.equalsIgnoreCase(passwordMd5)) {
			return null;
		}
		String token = UUID.randomUUID().toString();
		SvCore.tokenUsers.put(token, userName);
		return token;
	}
}
