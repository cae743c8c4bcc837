/*
 * Reads a file given by URL, or by file name where the string is not a URL. A source that cannot
 * be opened is reported and read as empty.
 */
package jc.io;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An input stream over a remote or local file.
 */
public class RemoteFileInputStream extends FilterInputStream {

	public RemoteFileInputStream(String url) {
		super(open(url));
	}

	static InputStream open(String url) {
		try {
			try {
				return new URL(url).openStream();
			} catch (MalformedURLException e) {
				return new FileInputStream(url);
			}
		} catch (IOException e) {
			System.out.println("Could not open "+url+": "+e);
			return new ByteArrayInputStream(new byte[0]);
		}
	}
}
