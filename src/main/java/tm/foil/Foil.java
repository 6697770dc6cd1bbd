package tm.foil;

import tm.wbd.WbdContainer;

/**
 * A foil: a page-like container of the objects shown on it.
 */
public class Foil extends WbdContainer {
	private final static String CL = "Foil";

	public Foil() {
	}
}
