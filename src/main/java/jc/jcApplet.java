/*
 * Base applet. Adds parameter lookups with defaults, a user timer whose result is kept in
 * duration, and calls into the page's JavaScript through LiveConnect, reached reflectively so
 * that the class loads where no netscape.javascript package exists.
 */
package jc;

import java.applet.Applet;
import java.util.StringTokenizer;

/**
 * jcApplet provides consistent basic applet functionality to inheriting classes.
 */
public class jcApplet extends Applet {

	/** The milliseconds between startUserTimer and stopUserTimer. */
	public long duration = 0;

	/** The time startUserTimer was called. */
	long starttime = 0;

	/** The page's window object, or null when LiveConnect is unavailable. */
	Object window = null;

	/**
	 * Get a parameter, or the default when the page does not give it.
	 */
	public String getParameter(String name, String def) {
		String v = getParameter(name);
		return v == null ? def : v;
	}

	public int getParameter(String name, int def) {
		return StringUtils.parseInteger(getParameter(name), def);
	}

	public boolean getParameter(String name, boolean def) {
		String v = getParameter(name);
		return v == null ? def : v.trim().equalsIgnoreCase("true");
	}

	/**
	 * Read a parameter of space-separated names as bits: the first name sets none, each later
	 * name sets bit 1, 2, 4, ... in turn, so with plain, bold, italic "bold italic" gives 3.
	 */
	public int getBitsetParameter(String name, String def, String[] names) {
		int bits = 0;
		StringTokenizer st = new StringTokenizer(getParameter(name, def));
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			for (int i = 1; i < names.length; i++) {
				if (word.equalsIgnoreCase(names[i])) bits |= 1 << (i-1);
			}
		}
		return bits;
	}

	/**
	 * Look up the page's window through netscape.javascript.JSObject.getWindow.
	 */
	public void useLiveConnect() {
		try {
			window = Class.forName("netscape.javascript.JSObject").getMethod("getWindow", new Class[] {Applet.class}).invoke(null, new Object[] {this});
		} catch (Throwable ex) {
			System.out.println("LiveConnect is not available: "+ex);
		}
	}

	/**
	 * Evaluate a script in the page's window.
	 */
	public void liveConnect(String script) {
		try {
			window.getClass().getMethod("eval", new Class[] {String.class}).invoke(window, new Object[] {script});
		} catch (Throwable ex) {
			System.out.println("LiveConnect call failed: "+script);
		}
	}

	public void startUserTimer() {
		starttime = System.currentTimeMillis();
	}

	public void stopUserTimer() {
		duration = System.currentTimeMillis() - starttime;
	}
}
