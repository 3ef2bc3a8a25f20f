// Stand-in for the avatar player: a play's position, frame f within sign s.
package player;

import java.util.List;

public
class AnimationScan
{
	public static
	class Sign
	{
		protected final String gloss;

		Sign (String gloss)
		{	this.gloss = gloss;
		}

		public String getGloss ()
		{	return this.gloss;
		}
	}

	protected final int f;
	protected final List<Sign> signs;

	AnimationScan (int f, List<Sign> signs)
	{	this.f = f;
		this.signs = signs;
	}

	public int f ()
	{	return this.f;
	}

	public int s ()
	{	return this.f / JALoadingPlayer.FRAMES_PER_SIGN;
	}

	public Sign sign ()
	{	return this.signs.get (s());
	}

	public boolean scanIsAtNewSign ()
	{	return this.f % JALoadingPlayer.FRAMES_PER_SIGN == 0;
	}
}
