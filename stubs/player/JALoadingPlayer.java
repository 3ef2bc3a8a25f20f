// Stand-in for the avatar player: its canvas shows the avatar ID, gloss and frame as text, and
// each sign lasts a fixed number of frames.
package player;

import jautil.JAOptions;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Graphics;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class JALoadingPlayer
{
	static final int FRAMES_PER_SIGN = 10;
	static final long FRAME_MILLIS = 1000 / 25;

	protected final Canvas canvas;
	protected volatile String avatar = "";
	protected volatile AnimationScan scan;
	protected volatile boolean stopped;
	protected List<AnimationScan.Sign> signs = new ArrayList<>();

	public JALoadingPlayer (JAOptions options, JACanvasEmbedder embedder)
	{
		this.canvas = new Canvas() {
			public void paint (Graphics g)
			{	AnimationScan at = JALoadingPlayer.this.scan;
				String text = (at == null ? "" : "  " + at.sign().getGloss() + "  frame " + at.f());
				g.drawString (JALoadingPlayer.this.avatar + text, 10, 20);
			}
		};
		embedder.embedInContainer (this.canvas);
	}

	public void completePlayerSetUp (String avatar, String nonstddef)
	{
		this.avatar = avatar;
		System.out.println ("####  JALoadingPlayer: avatar " + avatar + ", definitions " + nonstddef);
	}

	public boolean hasAnimationData ()
	{	return !this.signs.isEmpty();
	}

	public void playSiGMLURL (URL sigml, JALoadingPlayerEventHandler handler)
	{
		this.stopped = false;
		this.signs = new ArrayList<>();
		try (InputStream in = sigml.openStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse (in).getDocumentElement();
			Node n = (root.getTagName().equals ("sigml") ? root.getFirstChild() : null);
			for (; n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().endsWith ("_sign")) {
					this.signs.add (new AnimationScan.Sign (((Element) n).getAttribute ("gloss")));
				}
			}
		} catch (Exception x) {
			System.out.println ("####  JALoadingPlayer: " + x);
		}
		handler.loaderIsDone (hasAnimationData());
		if (!hasAnimationData()) { return; }

		AnimationScan at = new AnimationScan (0, this.signs);
		long start = System.currentTimeMillis();
		for (int f = 0; f < this.signs.size() * FRAMES_PER_SIGN && !this.stopped
				&& !Thread.currentThread().isInterrupted(); f++) {
			long due = start + f * FRAME_MILLIS;
			boolean dropped = System.currentTimeMillis() >= due + FRAME_MILLIS;
			if (!dropped) {
				try {
					Thread.sleep (Math.max (0, due - System.currentTimeMillis()));
				} catch (InterruptedException ix) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			at = new AnimationScan (f, this.signs);
			if (!dropped) {
				this.scan = at;
				this.canvas.repaint();
			}
			handler.playerIsAtNewFrame (at, dropped);
		}
		handler.playerIsDone (at);
	}

	public void stopPlayer ()
	{	this.stopped = true;
	}

	public void terminate ()
	{
		stopPlayer();
		Container parent = this.canvas.getParent();
		if (parent != null) { parent.remove (this.canvas); }
	}
}
