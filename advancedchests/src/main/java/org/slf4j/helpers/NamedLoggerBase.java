package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for loggers that are identified by a name.
 */
abstract class NamedLoggerBase implements Serializable, Logger {

	private static final long a = 7535258609338176893L;
	/**
	 * Subclasses must set this name, because readResolve looks the logger up by it when an
	 * instance is deserialized.
	 */
	protected String name;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Serialization support
	 * 
	 * @return the logger registered under this logger's name
	 * @throws java.io.ObjectStreamException
	 */
	protected Object readResolve() throws ObjectStreamException {
		// using getLogger will take care of returning the pre-existing
		// Logger object for this name.
		return LoggerFactory.getLogger(getName());
	}

}
