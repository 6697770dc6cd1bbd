/*
 * Edits a Pointer through a form with fields for icon location, hot-spot center, scale, focus and
 * orientation, laid out in three grid rows. setEditedObject snapshots the pointer's fields as
 * originals and loads them into the form. setDefaults, setOriginal and setCurrent refill the form
 * from defaults, from that snapshot or from the live pointer. applyToObject copies the form back
 * into a Pointer in the order image, scale, focus, orientation, and apply wraps this with repaints
 * and a full-state update.
 */
package tm.awt;

import java.awt.Choice;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.pro.PropertyPanel;

public class PointerPropertyPanel extends PropertyPanel
{
	private static final String		CL = "PointerPropertyPanel";
	/**
	 * Set by setEditedObject; apply and setCurrent dereference it, so one of them must not run
	 * before the other is set.
	 */
	Pointer				editedObject;
	/**
	 * The *Org fields hold the pointer's state at the time setEditedObject was called, and
	 * setOriginal restores the form from them.
	 */
	private				String		locationOrg;
	private				int			centerYOrg;
	private				int			centerXOrg;
	private				float		scaleOrg;
	private				int			focusYOrg;
	private				int			focusXOrg;
	private				int			orientationOrg;
	/**
	 * The *Def fields hold defaults used by setDefaults; there is no focus default, so that method
	 * leaves the focus fields unchanged.
	 */
	String				locationDef = "http://icons.example/icons/realPointer";
	int					centerYDef = 1;
	int					centerXDef = 1;
	float				scaleDef = 1;
	int					orientationDef = Pointer.NW;
	private				Text2F			locationC;
	private				Text2SInt		centerYC;
	private				Text2SInt		centerXC;
	private				Text2SReal		scaleC;
	private				Text2SInt		focusYC;
	private				Text2SInt		focusXC;
	private				Choice			orientationC;

	private int getOrientation()
	{
		// Matches the selected label against orientationToString for each constant; an unmatched
		// label falls back to NW.
		String or = orientationC.getSelectedItem();
		if (or.equals(Pointer.orientationToString(Pointer.NW)))
			return Pointer.NW;
		if (or.equals(Pointer.orientationToString(Pointer.NE)))
			return Pointer.NE;
		if (or.equals(Pointer.orientationToString(Pointer.SE)))
			return Pointer.SE;
		if (or.equals(Pointer.orientationToString(Pointer.SW)))
			return Pointer.SW;
		return Pointer.NW;
	}
	
	public PointerPropertyPanel()
	{
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		// yi is the grid row, increased once per row. Every constraint field is reset before each
		// add because the same GridBagConstraints object is reused.
		int yi = 0;
		
		gbc.gridy = yi;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,0,0);
		Label2 label = new Label2("Icon:");
		gbl.setConstraints(label,gbc);
		add(label);
		
		gbc.gridy = yi;
		gbc.gridx = 1;
		gbc.gridheight = 1;
		// The location field spans columns 1 to 3 and takes weight 3/4, filling the row next to
		// its label.
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		gbc.weightx = 3d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		locationC = new Text2F(locationDef);
		gbl.setConstraints(locationC,gbc);
		add(locationC);
		
		gbc.gridy = ++yi;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,0,0);
		label = new Label2("Center:");
		gbl.setConstraints(label,gbc);
		add(label);
		
		gbc.gridy = yi;
		gbc.gridx = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,16);
		centerYC = new Text2SInt(3);
		centerXC = new Text2SInt(3);
		// The two center fields share one grid cell through a left-aligned FlowLayout panel with
		// no gaps. The right inset of 16 separates them from the Scale label.
		Container l = new Panel();
		l.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		l.add(centerYC);
		l.add(centerXC);
		gbl.setConstraints(l,gbc);
		add(l);
		
		gbc.gridy = yi;
		gbc.gridx = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,0,0);
		label = new Label2("Scale:");
		gbl.setConstraints(label,gbc);
		add(label);
		
		gbc.gridy = yi;
		gbc.gridx = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		scaleC = new Text2SReal(4);
		gbl.setConstraints(scaleC,gbc);
		add(scaleC);
		
		gbc.gridy = ++yi;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,0,0);
		label = new Label2("Focus:");
		gbl.setConstraints(label,gbc);
		add(label);
		
		gbc.gridy = yi;
		gbc.gridx = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		focusYC = new Text2SInt(4);
		focusXC = new Text2SInt(4);
		l = new Panel();
		l.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		l.add(focusYC);
		l.add(focusXC);
		gbl.setConstraints(l,gbc);
		add(l);
		
		gbc.gridy = yi;
		gbc.gridx = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,0,0);
		label = new Label2("Orientation:");
		gbl.setConstraints(label,gbc);
		add(label);
		
		gbc.gridy = yi;
		gbc.gridx = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gbc.weightx = 1d/4d;
		gbc.ipady = 0;
		gbc.ipadx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,16);
		orientationC = new Choice();
		// Items are added in the order NW, NE, SE, SW, which is the clockwise order used by
		// Pointer.rotateOrientation.
		orientationC.addItem(Pointer.orientationToString(Pointer.NW));
		orientationC.addItem(Pointer.orientationToString(Pointer.NE));
		orientationC.addItem(Pointer.orientationToString(Pointer.SE));
		orientationC.addItem(Pointer.orientationToString(Pointer.SW));
		gbl.setConstraints(orientationC,gbc);
		add(orientationC);
	}

	private void setScale(float scale)
	{
		scaleC.setReal(scale);
	}

	private float getScale()
	{
		return (float)scaleC.getReal();
	}

	private int getFocusX()
	{
		return (int)focusXC.getInt();
	}

	public void setDefaults()
	{
		setImage(locationDef,centerYDef,centerXDef);
		setScale(scaleDef);
		setOrientation(orientationDef);
	}

	private int getCenterY()
	{
		return (int)centerYC.getInt();
	}

	public void setOriginal()
	{
		setImage(locationOrg,centerYOrg,centerXOrg);
		setScale(scaleOrg);
		setFocus(focusYOrg,focusXOrg);
		setOrientation(orientationOrg);
	}

	private String getLocationPrp()
	{
		return locationC.getText();
	}

	/**
	 * Posts UPDATE_INIT, Pointer's full-state update, so listeners receive location, hot spot,
	 * scale, focus and orientation together.
	 */
	public void apply()
	{
		editedObject.repaint(false);
		applyToObject(editedObject);
		editedObject.postUpdate(Pointer.UPDATE_INIT);
		editedObject.repaint(true);
	}

	private void setFocus(int y, int x)
	{
		focusYC.setInt(y);
		focusXC.setInt(x);
	}

	public void setEditedObject(Object object)
	{
		// The cast throws ClassCastException for anything other than a Pointer. The fields are
		// read directly, which relies on package access within tm.awt.
		editedObject = (Pointer)object;
		locationOrg = editedObject.location;
		centerYOrg = editedObject.ycim;
		centerXOrg = editedObject.xcim;
		scaleOrg = editedObject.scale;
		focusYOrg = editedObject.yevt;
		focusXOrg = editedObject.xevt;
		orientationOrg = editedObject.orientation;
		setOriginal();
	}

	private void setImage(String location, int ycim, int xcim)
	{
		locationC.setText(location);
		centerYC.setInt(ycim);
		centerXC.setInt(xcim);
	}

	public void applyToObject(Object object)
	{
		Pointer pointer = (Pointer)object;
		// The image is applied first because Pointer.setImage resets the size and offsets to
		// unscaled values; setScale must follow it to rescale them.
		pointer.setImage(getLocationPrp(),getCenterY(),getCenterX());
		pointer.setScale(getScale());
		pointer.setFocus(getFocusY(),getFocusX());
		pointer.setOrientation(getOrientation());
	}

	public void setCurrent()
	{
		// Reads the pointer's live fields, so the form shows edits made after setEditedObject,
		// such as a drag or rotation, that the *Org snapshot does not hold.
		setImage(editedObject.location,editedObject.ycim,editedObject.xcim);
		setScale(editedObject.scale);
		setFocus(editedObject.yevt,editedObject.xevt);
		setOrientation(editedObject.orientation);
	}

	private int getCenterX()
	{
		return (int)centerXC.getInt();
	}

	private int getFocusY()
	{
		return (int)focusYC.getInt();
	}
	
	private void setOrientation(int orientation)
	{
		// Selects the choice item by its label; the label comes from Pointer.orientationToString,
		// the same method used to fill the choice.
		orientationC.select(Pointer.orientationToString(orientation));
	}
	
}
