// Stand-in for the avatar player: how its canvas is put into the host's container.
package player;

import java.awt.Component;

public
interface JACanvasEmbedder
{
	void embedInContainer (Component jarpcanvas);
}
