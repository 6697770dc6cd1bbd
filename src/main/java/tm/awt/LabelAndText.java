package tm.awt;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** a container consisting of a <i>label</i> and a <i>text</i> */
public class LabelAndText
	extends Container
{
	private static final String 
		CL = "LabelAndText";

	private Label2 label;
	private Text2S text;

	private Insets insets;

	/** the label and the text will be bordered by the returned 
	  * Insets */
	public Insets getInsets() {
		return insets;
	}

	public LabelAndText(String label, Text2S text)
	{
		this(0, label, AwtUtils.defaultComponentSpace, text, 0);
	}

	public LabelAndText(int ti, String ls, int lti, Text2S text, int bi)
	{
		// Text2F fields stretch horizontally by default. Other fields keep their own width.
		this(ti, ls, lti, text, text instanceof Text2F, bi);
	}

	public LabelAndText(int ti, String ls, int lti, Text2S text, boolean full, int bi)
	{
		this.label = new Label2(ls, Label2.RIGHT);
		this.text = text;
	
		// ti and bi are container insets, not constraint insets
		this.insets = new Insets(0, ti, 0, bi);
 	
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
	
		// One constraints object is reused for both cells. setConstraints stores a copy.
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.EAST;
		// lti is the gap to the left of the label within its cell.
		constraints.insets = new Insets(0, lti, 0, 0); // top, left, bottom, right
		layout.setConstraints(this.label, constraints);
		add(this.label);

		constraints.gridx = 1;
		constraints.fill = full ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		// Only the text column can take extra width. The label keeps its preferred size.
		constraints.weightx = full ? 1.0 : 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 0, 0);
		layout.setConstraints(this.text, constraints);
		add(this.text);
	}
}
