/*
 * Reads a UTF-8 text stream line by line. EOF turns true only on the readln call that finds no
 * line left, and the stream is closed then.
 */
package jc.io;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * An input stream read as lines of text.
 */
public class TextFileInputStream extends FilterInputStream {

	/** True once readln has found no line left. */
	public boolean EOF = false;

	BufferedReader reader;

	public TextFileInputStream(InputStream in) {
		super(in);
		reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * Read the next line, without its line break; null once no line is left.
	 */
	public String readln() {
		String line = null;
		try {
			line = reader.readLine();
		} catch (IOException e) {
			System.out.println("Could not read: "+e);
		}
		if (line == null) {
			EOF = true;
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return line;
	}
}
