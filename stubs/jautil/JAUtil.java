// Stand-in for jautil's JAUtil: resolves the page's URLs against the applet's code base.
package jautil;

import java.net.MalformedURLException;
import java.net.URL;

public
class JAUtil
{
	protected final URL codeBase;

	public JAUtil (URL codeBase)
	{	this.codeBase = codeBase;
	}

	/** url resolved against the code base, or url unchanged when it cannot be resolved. */
	public String getResolvedURL (String url)
	{
		try {
			return new URL (this.codeBase, url).toString();
		} catch (MalformedURLException mux) {
			return url;
		}
	}
}
