// Stand-in for the avatar player: the events it reports during a load and a play.
package player;

public
interface JALoadingPlayerEventHandler
{
	void loaderIsDone (boolean gotanim);

	void playerIsAtNewFrame (AnimationScan scan, boolean dropped);

	void playerIsDone (AnimationScan scan);
}
