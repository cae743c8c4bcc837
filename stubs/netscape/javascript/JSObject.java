/*
 * Stand-in for the browser's LiveConnect class, for running the applet outside a browser page.
 * getWindow gives the page's window, whose eval plays the page's wrReport(report, duration)
 * function by printing both; any other script is printed as not understood.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSObject {

	static final Pattern WRREPORT = Pattern.compile("wrReport\\(\"(.*)\", *(.*)\\);?");

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	public Object eval(String script) {
		Matcher m = WRREPORT.matcher(script);
		if (m.matches()) {
			System.out.println("wrReport report: "+m.group(1));
			System.out.println("wrReport duration: "+m.group(2));
		}
		else System.out.println("Script not understood: "+script);
		return null;
	}
}
