// Stand-in for Svarog, the maker's data platform, which can't be had here: a connection made from
// a logon token that reads the properties store, a line TYPE.NAME=VALUE for each object, at the
// path of the system property svarog.store.
package com.lanriria.svarog;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SvCore {

	static final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
	final String token;
	boolean isLongRunning;
	boolean autoCommit = true;
	Properties objects;

	public SvCore(String token) throws SvException {
		if (token == null || !tokenUsers.containsKey(token)) {
			throw new SvException("Token " + token + " was not handed out by logon");
		}
		this.token = token;
	}

	public void setIsLongRunning(boolean isLongRunning) {
		this.isLongRunning = isLongRunning;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public String getInstanceUser() {
		return tokenUsers.get(token);
	}

	public String getObject(String objectType, String name) throws SvException {
		return objects().getProperty(objectType + "." + name);
	}

	public void hardRelease() {
		objects = null;
	}

	Properties objects() throws SvException {
		if (objects == null) {
			objects = readStore();
		}
		return objects;
	}

	static Path storePath() {
		return Paths.get(System.getProperty("svarog.store", "svarog-store.properties"));
	}

	static Properties readStore() throws SvException {
		Properties store = new Properties();
		try (Reader in = Files.newBufferedReader(storePath())) {
			store.load(in);
		} catch (IOException e) {
			throw new SvException("Can't read the store " + storePath(), e);
		}
		return store;
	}
}
