/*
 * Lets the user pick a line width from a column of samples or type any width into an integer
 * field, with a button beside it previewing the width. A sample click goes through
 * itemStateChanged to setWidth_, which updates the field and the button. An entered value or
 * setEditedObject goes through setWidth, which first clears the sample selection. The field holds
 * the current width: getLineWidth and apply both read it.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

/** a panel for selecting a line width.
	apart from the selectable widths u can enter
	any line width into a <b>Text2SInt</b> */
public class LineWidthPanel
	extends PropertyPanel
	implements ItemListener, ActionListener
{
	private static final String 
		CL = "LineWidthPanel";

	/**
	 * Widths offered as samples when the constructor is given fill set to true.
	 */
	private static int numOfWidths = 8;
    private static int[] widths = new int[numOfWidths];

	static {
		widths[0] = 0;
		widths[1] = 1;
		widths[2] = 2;
		widths[3] = 4;
		widths[4] = 6;
		widths[5] = 8;
		widths[6] = 12;
		widths[7] = 16;
	}

	private ExclusiveSelection exSel = 
		new ExclusiveSelection();

	private Container panel;
	
	private Text2SInt text;
	private Button2Width button;

	public LineWidthPanel() {
		this(true);
	}

	public LineWidthPanel( boolean fill ) {
   
		GridBagConstraints gbc;

		setLayout(new BorderLayout());

		panel = new ContRim(new Insets(0,0,0,0));
		panel.setLayout(new FillColumnLayout());

		add("North", panel);
		add("Center", new Space(AwtUtils.defaultComponentSpace, 0));

		Container space2 = new ContRim(new Insets(0,0,0,0));
		GridBagLayout gridbag2 = new GridBagLayout();
		space2.setLayout(gridbag2);
		gbc = new GridBagConstraints();
		text = new Text2SInt(1L, 2);
		text.addActionListener( this );
		gridbag2.setConstraints(text, gbc);
		space2.add(text);

		button = new Button2Width("LineWidth", 1);

		// The preview button takes the remaining width of the bottom row, with the default spacing
		// on both sides.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0,AwtUtils.defaultComponentSpace,0,AwtUtils.defaultComponentSpace);
		gridbag2.setConstraints(button, gbc);
		space2.add(button);

		add("South", space2);

		// default widths
		if (fill) 
		{
			for (int i = 0; i < numOfWidths; ++i) 
			{
				add(widths[i]);
			}
		}
   	}

	public void itemStateChanged(ItemEvent e) 
	{
		// Only the samples added by add(int) register this listener here, so the source is taken
		// to be a SelectableCompWidth.
		SelectableCompWidth s = (SelectableCompWidth)e.getSource();
		int w = s.getLineWidth();

		setWidth_(w);
	}

	public void add(int width) 
	{
		SelectableComp s = new SelectableCompWidth(width);

		panel.add("pr", s);
		exSel.add(s);
		s.addItemListener(this);
	}

	public void actionPerformed(ActionEvent e) 
	{
		setWidth((int)text.getInt());
	}

	/**
	 * Leaves the sample selection alone, since on this path a sample was just chosen.
	 */
	private void setWidth_(int width) 
	{
		text.setInt(width);
		button.setLineWidth(width);
	}

	public void apply() 
	{
		if (propertyListener != null) 
		{
			// Sends the field's current width, narrowed from long to int and boxed as an Integer.
			PropertyEvent ev = new PropertyEvent(this, propertyName, new Integer((int)text.getInt()));
			propertyListener.propertySet(ev);
		}
	}

	public void setEditedObject(Object obj) 
	{
		setWidth((Integer)obj);
	}

	public int getLineWidth() 
	{
		return (int)text.getInt();
	}

	public void setWidth(int width) 
	{
		exSel.deselectAll();
		setWidth_(width);
	}
}
