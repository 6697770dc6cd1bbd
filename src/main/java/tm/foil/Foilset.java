package tm.foil;

import tm.wbd.WbdContainer;

/**
 * A set of foils: a container that holds Foils.
 */
public class Foilset extends WbdContainer {
	private final static String CL = "Foilset";

	public Foilset() {
	}
}
