// Stand-in for the browser's JavaScript window: each call the applet makes is printed as one
// line on standard output, e.g. "playerIsAtFrameAndSign(0, 0, HELLO)".
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;
import java.util.stream.Collectors;

public
class JSObject
{
	public static JSObject getWindow (Applet applet)
	{	return new JSObject();
	}

	/**
	 * Unlike the browser's JSObject, which runs the named JavaScript function on the page and
	 * returns its result, this stub only prints the call with its arguments and always returns
	 * null.
	 */
	public Object call (String methodName, Object[] args)
	{
		System.out.println (Arrays.stream (args).map (String::valueOf)
			.collect (Collectors.joining (", ", methodName + "(", ")")));
		return null;
	}
}
