// Stand-in for jautil's JAOptions: defaults, overlaid by the Java properties file that each
// "-augment PATH" pair names.
package jautil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public
class JAOptions
{
	protected final Properties props = new Properties();
	protected final JAUtil jaut;

	protected JAOptions (JAUtil jaut)
	{	this.jaut = jaut;
	}

	public static JAOptions makeJARPOptions (String prefs, String[] args, JAUtil jaut)
	{
		JAOptions opts = new JAOptions (jaut);
		for (int i = 0; args != null && i + 1 < args.length; i += 2) {
			if (args[i].equals ("-augment")) {
				String url = jaut.getResolvedURL (args[i + 1]);
				try (InputStream in = new URL (url).openStream()) {
					opts.props.load (in);
				} catch (IOException iox) {
					System.out.println ("####  JAOptions: cannot read " + url + ": " + iox);
				}
			}
		}
		return opts;
	}

	public String animgenAvatarID ()
	{	return this.props.getProperty ("animgenAvatarID", "default");
	}

	public String jarpInputFile ()
	{	return this.props.getProperty ("jarpInputFile");
	}

	public JAUtil getJAUtil ()
	{	return this.jaut;
	}
}
