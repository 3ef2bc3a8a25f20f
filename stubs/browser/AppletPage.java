// Host example: does the browser's part for the applet, reading the page's JavaScript calls from
// standard input, a line each: "stop", "quit", or a SiGML URL to play.
package browser;

import app.LCSiGMLURLPlayer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public
class AppletPage
{
	/** The applet, with the current directory as code base, shown and started. */
	public static LCSiGMLURLPlayer startApplet (String options) throws IOException
	{
		URL base = new File ("").getAbsoluteFile().toURI().toURL();
		LCSiGMLURLPlayer applet = new LCSiGMLURLPlayer();
		applet.setStub (new AppletStub() {
			public boolean isActive () { return true; }
			public URL getDocumentBase () { return base; }
			public URL getCodeBase () { return base; }
			public String getParameter (String name) { return (name.equals ("options") ? options : null); }
			public AppletContext getAppletContext () { return null; }
			public void appletResize (int width, int height) { }
		});
		Frame frame = new Frame ("SiGML-URL player");
		frame.add (applet);
		frame.setSize (400, 300);
		applet.init();
		frame.setVisible (true);
		applet.start();
		return applet;
	}

	public static void main (String[] args) throws IOException
	{
		LCSiGMLURLPlayer applet = startApplet (args.length > 0 ? args[0] : null);
		BufferedReader in = new BufferedReader (new InputStreamReader (System.in));
		for (String line; (line = in.readLine()) != null && !line.equals ("quit"); ) {
			if (line.equals ("stop")) { applet.stopPlayingSiGML(); }
			else { applet.playSiGMLURL (line); }
		}
		applet.terminate();
		System.exit (0);
	}
}
