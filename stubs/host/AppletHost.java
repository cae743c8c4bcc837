/*
 * Stand-in for the browser page that hosts the applet. Each name=value argument becomes a page
 * parameter of MoT.MoT_2, which is added to a Frame, initialised, shown and started, as the Java
 * plug-in does; closing the window disposes it.
 */
package host;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import MoT.MoTBean;
import MoT.MoT_2;

public class AppletHost implements AppletStub {

	Hashtable parameters = new Hashtable();

	public static void main(String[] args) {
		open(args);
	}

	/**
	 * Show the applet with the name=value arguments as its parameters.
	 */
	public static MoT_2 open(String[] args) {
		AppletHost host = new AppletHost();
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		MoT_2 applet = new MoT_2();
		applet.setStub(host);
		final Frame frame = new Frame(MoTBean.getBeanName());
		frame.add("Center", applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
		return applet;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new File(".").toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getParameter(String name) {
		return (String) parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
