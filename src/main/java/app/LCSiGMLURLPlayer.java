/*
 * Plays SiGML URLs handed in from page JavaScript on a separate background thread, and reports
 * loading and frame progress back to the page through JavaScript calls. init builds the options,
 * the page window handle, the event handler and the player. The first start completes player setup
 * and launches the player thread. playSiGMLURL passes each URL to that thread through a one-slot
 * buffer guarded by the applet's monitor. The thread keeps taking and playing URLs until terminate
 * sets its stop flag and interrupts it.
 */
package app;

import jautil.JAOptions;
import jautil.JAUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

import player.AnimationScan;
import player.JACanvasEmbedder;
import player.JALoadingPlayer;
import player.JALoadingPlayerEventHandler;

/**
  * LCSiGMLURLPlayer: JavaScript-controlled SiGML-URL player applet.
  *
  * SiGML URLs are passed in from JavaScript and played on a
  * separate player thread; player events are reported back
  * via JavaScript calls.
  *
**/

public
class LCSiGMLURLPlayer extends Applet
//=================================
{



	//==============
	//  init, start
	//==============



		public synchronized void init ()
		//------------------------------
		{
			System.out.println ("####  LC-SiGML-URL-Player Applet  ####");

			JAUtil jaut = new JAUtil (getCodeBase());
			String optspath = getParameter ("options");		// null: use JA defaults

			String prefs = "LCSiGMLURLPlayer";
			String[] args = { "-augment", optspath };
			// With no "options" parameter, the whole argument array is replaced by null rather
			// than passing a null path after "-augment".
			if (optspath == null) { args = null; }
			this.jaOptions = JAOptions.makeJARPOptions (prefs, args, jaut);

			// The page window must be obtained here, before the player thread starts, because
			// every report to the page goes through it in doJSCall.
			this.htmlWindow = JSObject.getWindow (this);
			this.callOut = new LCCallOutHandler();

			setLayout (new BorderLayout());
			// The player embeds its canvas through JA_EMBEDDER, which adds it at the centre, so
			// the BorderLayout must be set first.
			this.player = new JALoadingPlayer (this.jaOptions, JA_EMBEDDER);

			System.out.println ("####  LC-SiGML-URL-Player-Applet: GUI created.");
		}
		// init ()

		protected boolean isFirstStart = true;
		/**
		 * Set by stopPlayerThread and tested by playerLoop each time a URL has been fetched.
		 */
		protected boolean playerThreadStopped;
		protected Thread playerThread;


		public synchronized void start ()
		//-------------------------------
		{
			// Browsers may call start more than once; only the first call completes setup and
			// spawns the player thread, so no second thread is ever created.
			if (this.isFirstStart) {
				System.out.println ("####  LC-SiGML-URL-Player-Applet: first start().");
				this.isFirstStart = false;

				String avatar = this.jaOptions.animgenAvatarID();
				String nonstddef = this.jaOptions.jarpInputFile();
				// Setup is completed before the thread starts, so the player is ready for the
				// first URL it takes.
				this.player.completePlayerSetUp (avatar, nonstddef);

				runPlayThread();
			}
		}
		// start ()




	//===========================================
	//  playSiGMLURL, stopPlayingSiGML, terminate
	//===========================================



		public synchronized void playSiGMLURL (String url)
		//--------------------------------------------------------------------
		{	putURL (url.trim());
		}
		// playSiGMLURL ()



		public synchronized void stopPlayingSiGML ()
		//------------------------------------------
		{	this.player.stopPlayer();
		}




		public synchronized void terminate ()
		//------------------------------------------
		{
			try {
				System.out.println ("####  LC-SiGML-URL-Player:  terminate().");

				// The following lines should make sure that
				// the player frees up any allocated resources:

				this.player.terminate();
				// The thread is flagged and interrupted after the player is shut down; the
				// interrupt wakes it if it is blocked waiting in getURL.
				stopPlayerThread();

				System.out.println ("####  LC-SiGML-URL-Player: terminate() done.");
			} catch (Exception x) {
				System.out.println ("####  LC-SiGML-URL-Player: terminate() ...");
				x.printStackTrace (System.out);
			}
		}
		// terminate ()


		protected synchronized void stopPlayerThread()
		//--------------------------------------------
		{
			if (this.playerThread != null) {
				this.playerThreadStopped = true;
				this.playerThread.interrupt();
			}
		}
		// stopPlayerThread ()




	//==============
	//  Player Loop
	//==============



		protected void runPlayThread()
		//-----------------------------
		{
			this.playerThreadStopped = false;
			this.playerThread = new Thread() {
				public void run() { playerLoop(); }
			};
			this.playerThread.start();
		}
		// runPlayThread ()


		protected void playerLoop()
		//-------------------------
		{
			String url = getURL();
			// The flag is tested after each fetch, so if an interrupt ends getURL's wait while
			// stopping, the loop exits without playing anything.
			while (!this.playerThreadStopped) {
				playURL (url);
				url = getURL();
			}
		}
		// playerLoop ()



		protected void playURL (String url)
		//----------------------------------
		{
			try {
				// A relative URL is resolved by the options' JAUtil before being turned into a URL
				// object.
				String rSiGMLURL = this.jaOptions.getJAUtil().getResolvedURL (url);
				this.player.playSiGMLURL (new URL (rSiGMLURL), this.callOut);
			} catch (MalformedURLException mux) {
				System.out.println ("####  LC-SiGML-URL-Player.playURL(): " + mux);
				// A malformed URL is reported to the page as a failed load, through the same
				// function that loaderIsDone calls.
				Boolean[] flag = { false };
				doJSCall ("playerLoadDone", flag);
			}
		}
		// playURL()


		protected boolean urlIsAvailable = false;
		/**
		 * Holds at most one pending URL; urlIsAvailable true means the slot is full.
		 */
		protected String  urlBuffer;


		protected synchronized String getURL()
		//------------------------------------
		{
			String url = null;
			try {
				// The loop re-checks after every wakeup; notify then wakes a putURL caller waiting
				// for the slot to empty.
				while (!this.urlIsAvailable) { wait(); }
				url = this.urlBuffer;
				this.urlIsAvailable = false;
				notify();
			} catch (InterruptedException ix) {
				System.out.println ("####  LC-SiGML-URL-Player.getURL(): " + ix);
			}
			return url;
		}
		// getURL ()


		protected synchronized void putURL (String url)
		//----------------------------------------------
		{
			try {
				// If this wait is interrupted, the URL is still stored, replacing any URL not yet
				// taken.
				while (this.urlIsAvailable) { wait(); }
			} catch (InterruptedException ix) {
				System.out.println ("####  LC-SiGML-URL-Player.putURL(): " + ix);
			}
			this.urlBuffer = url;
			this.urlIsAvailable = true;
			// Wakes the player thread if it is waiting in getURL.
			notify();
		}
		// putURL ()



	//======================
	//  Communication to JS
	//======================



		protected JSObject htmlWindow;
		protected LCCallOutHandler callOut;



		protected void doJSCall (String func, Object[] args)
		//--------------------------------------------------
		{	this.htmlWindow.call (func, args);
		}
		// doJSCall ()




	//==================
	//  JA Binding Stuff
	//==================



		protected JAOptions jaOptions;

		protected JALoadingPlayer player;


		protected class LCCallOutHandler implements JALoadingPlayerEventHandler
		{
			public
			void loaderIsDone (boolean gotanim)
			{	Boolean[] flag = { player.hasAnimationData() };
				doJSCall ("playerLoadDone", flag);
			}
			// loaderIsDone ()


			public
			void playerIsAtNewFrame (AnimationScan scan, boolean dropped)
			{	if (scan.scanIsAtNewSign()) {
					// On a new sign the page gets f(), s() and the gloss; otherwise it gets only
					// f(), sent to the dropping function when the frame was dropped.
					Object[] args = { scan.f(), scan.s(), scan.sign().getGloss() };
					doJSCall ("playerIsAtFrameAndSign", args);
				} else {
					Integer[] ifrm = { scan.f() };
					String func = (!dropped ? "playerIsAtFrame" : "playerIsDroppingFrame");
					doJSCall (func, ifrm);
				}
			}
			// playerIsAtNewFrame ()


			public
			void playerIsDone (AnimationScan scan)
			{	Integer[] ifrm = { scan.f() };
				doJSCall ("playerIsDone", ifrm);
			}
			// playerIsDone ()
		}
		// class LCCallOutHandler


		protected final
		JACanvasEmbedder JA_EMBEDDER = new JACanvasEmbedder() {
			public
			void embedInContainer (Component jarpcanvas)
			{	add (jarpcanvas, BorderLayout.CENTER);
			}
		};
		// JA_EMBEDDER


}
// class LCSiGMLURLPlayer
