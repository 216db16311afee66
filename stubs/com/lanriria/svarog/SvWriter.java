// Stand-in for Svarog, the maker's data platform, which can't be had here: a connection that saves
// objects and writes the store file at once.
package com.lanriria.svarog;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

public class SvWriter extends SvCore {

	public SvWriter(String token) throws SvException {
		super(token);
	}

	public void saveObject(String objectType, String name, String value) throws SvException {
		objects().setProperty(objectType + "." + name, value);
		try (Writer out = Files.newBufferedWriter(storePath())) {
			objects.store(out, null);
		} catch (IOException e) {
			throw new SvException("Can't write the store " + storePath(), e);
		}
	}
}
