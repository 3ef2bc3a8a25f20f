/*
 * Drives the applet through AppletPage and checks the JavaScript calls it makes, which arrive as
 * lines printed to standard output. captureOutput copies every println into the shared LINES
 * queue. start clears that queue before each applet starts. callsUntil drains the queue up to an
 * expected line and skips log lines that begin with "####". Fixtures are SiGML files written to a
 * temporary folder under target. Each test ends by terminating the applet and waiting for its
 * player thread.
 */
package app;

import static org.junit.Assert.*;

import browser.AppletPage;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public
class LCSiGMLURLPlayerTest
{
	/**
	 * Static because the replaced System.out serves the whole class; a blocking queue lets the
	 * test thread wait, with a timeout, for lines printed on other threads.
	 */
	static final BlockingQueue<String> LINES = new LinkedBlockingQueue<>();
	/**
	 * Prefix of a printed line after which the printing thread stalls; none of the calls the tests
	 * expect start with "-", so by default nothing stalls.
	 */
	static volatile String slowLine = "-";

	@Rule public TemporaryFolder tmp = new TemporaryFolder (new File ("target"));
	LCSiGMLURLPlayer applet;

	@BeforeClass
	public static void captureOutput ()
	{
		// Autoflushing wrapper around the original stream, so output still reaches the console
		// while println(String) also queues each line.
		System.setOut (new PrintStream (System.out, true) {
			public void println (String line)
			{	super.println (line);
				LINES.add (line);
				if (line.startsWith (slowLine)) {
					// The sleep runs on whichever thread printed the line, so it holds up that
					// thread for 200 ms; an interrupt only cuts the sleep short.
					try { Thread.sleep (200); } catch (InterruptedException ix) { }
				}
			}
		});
	}

	@After
	public void terminate () throws Exception
	{
		this.applet.terminate();
		// The join is bounded at 2 s so a thread that never ends cannot hang the suite; resetting
		// slowLine keeps one test's stall out of the next.
		this.applet.playerThread.join (2000);
		slowLine = "-";
	}

	void start (String options) throws Exception
	{	LINES.clear();
		this.applet = AppletPage.startApplet (options);
	}

	/** The JavaScript calls until one that starts with last. */
	static List<String> callsUntil (String last) throws Exception
	{
		List<String> calls = new ArrayList<>();
		// Ends with the first line that starts with last, and keeps that line unless it is a
		// "####" log line.
		for (String line = ""; !line.startsWith (last); ) {
			// Waits up to 5 s for each line; a timeout gives null, and the assertion then fails,
			// listing the calls seen so far.
			line = LINES.poll (5, TimeUnit.SECONDS);
			assertNotNull ("no " + last + " after " + calls, line);
			if (!line.startsWith ("####")) { calls.add (line); }
		}
		return calls;
	}

	File write (String name, String text) throws Exception
	{	File file = new File (this.tmp.getRoot(), name);
		Files.write (file.toPath(), text.getBytes ("UTF-8"));
		return file;
	}

	/** The relative name of a SiGML file of the signs. */
	String sigml (String... glosses) throws Exception
	{	String xml = "<sigml>";
		for (String gloss : glosses) { xml += "<hns_sign gloss='" + gloss + "'/>"; }
		// The file is named after the first gloss, so at least one gloss is required, and a later
		// file with the same first gloss overwrites the earlier one.
		return write (glosses[0] + ".sigml", xml + "</sigml>").getPath();
	}

	@Test
	public void startsWithTheOptionsFileOrDefaults () throws Exception
	{
		start (null);
		callsUntil ("####  JALoadingPlayer: avatar default, definitions null");
		this.applet.terminate();
		start (write ("opts", "animgenAvatarID=anna\njarpInputFile=x.sigml").getPath());
		callsUntil ("####  JALoadingPlayer: avatar anna, definitions x.sigml");
		this.applet.terminate();
		start ("nosuch.properties");
		callsUntil ("####  JALoadingPlayer: avatar default");
	}

	@Test
	public void playsEachSignWithItsFrames () throws Exception
	{
		start (null);
		String[] glosses = { "HELLO", "WORLD" };
		// The spaces around the path mean the test expects the applet to trim the URL it is given.
		this.applet.playSiGMLURL (" " + sigml (glosses) + " ");
		List<String> expected = new ArrayList<>();
		expected.add ("playerLoadDone(true)");
		for (int f = 0; f < 20; f++) {
			// Ten frames per sign: f=0 gives playerIsAtFrameAndSign(0, 0, HELLO), f=13 gives
			// playerIsAtFrame(13), and f=10 gives playerIsAtFrameAndSign(10, 1, WORLD).
			expected.add (f % 10 > 0 ? "playerIsAtFrame(" + f + ")" : "playerIsAtFrameAndSign(" + f + ", " + f / 10 + ", " + glosses[f / 10] + ")");
		}
		expected.add ("playerIsDone(19)");
		assertEquals (expected, callsUntil ("playerIsDone"));
	}

	@Test
	public void reportsTheFramesItDropsWhenBehind () throws Exception
	{
		start (null);
		// The 200 ms stall after the first sign's report holds up the next frame, so frame 1 is
		// expected to be reported as dropped, not played.
		slowLine = "playerIsAtFrameAndSign(0";
		this.applet.playSiGMLURL (sigml ("HELLO"));
		List<String> calls = callsUntil ("playerIsDone(9)");
		assertTrue (calls.toString(), calls.contains ("playerIsDroppingFrame(1)") && !calls.contains ("playerIsAtFrame(1)"));
	}

	@Test
	public void unloadableURLsReportLoadDoneFalse () throws Exception
	{
		start (null);
		// Three ways to fail: an unknown protocol, a file that does not exist, and a file whose
		// root element is not sigml.
		String[] urls = { "nosuch:x.sigml", "missing.sigml", write ("page.html", "<html><hns_sign/></html>").getPath() };
		for (String url : urls) {
			this.applet.playSiGMLURL (url);
			assertEquals (url, "[playerLoadDone(false)]", callsUntil ("playerLoadDone").toString());
		}
	}

	@Test
	public void urlsPlayInTurn () throws Exception
	{
		start (null);
		this.applet.playSiGMLURL (sigml ("ONE"));
		this.applet.playSiGMLURL (sigml ("TWO"));
		this.applet.playSiGMLURL (sigml ("THREE"));
		for (String gloss : new String[] { "ONE", "TWO", "THREE" }) {
			// Each callsUntil consumes exactly one play's calls, so the three plays must finish in
			// the order they were queued.
			assertTrue (callsUntil ("playerIsDone").contains ("playerIsAtFrameAndSign(0, 0, " + gloss + ")"));
		}
	}

	@Test
	public void stopCutsThePlayShort () throws Exception
	{
		start (null);
		this.applet.playSiGMLURL (sigml ("HELLO"));
		// Waits until the play has begun, so stopping it interrupts a play that is already
		// running.
		callsUntil ("playerIsAtFrameAndSign(0");
		this.applet.stopPlayingSiGML();
		assertFalse (callsUntil ("playerIsDone").contains ("playerIsDone(9)"));
	}

	@Test
	public void terminateFreesThePlayerAndEndsItsThread () throws Exception
	{
		start (null);
		this.applet.playSiGMLURL (sigml ("HELLO"));
		callsUntil ("playerIsAtFrame(1)");
		Thread.sleep (10);
		this.applet.terminate();
		this.applet.playerThread.join (2000);
		assertFalse (this.applet.playerThread.isAlive());
		assertEquals (0, this.applet.getComponentCount());
	}
}
