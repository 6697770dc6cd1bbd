package tm.awt;

/**
 * What a RigidCanvas points with: the Pointer or the Marker, shown over the board and shared
 * through the synchronizer like any Canvasable.
 */
public abstract class PointingDevice extends Canvasable
{
	private static final String CL = "PointingDevice";

	public abstract void activate(boolean activating);
}
