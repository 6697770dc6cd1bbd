/*
 * Shows a PropertyPanel in a dialog with a configurable row of buttons and forwards editor calls
 * to that panel. A static table maps names to dialogs. editProperties builds and registers a
 * dialog on the first request for a name, and showEditor reuses it, loading the edited object and
 * listener before showing it.
 */
package tm.pro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import tm.awt.Button2Label;
import tm.awt.ContRim;
import tm.awt.Dialog2;

public 
	class PropertyDialog 
	extends Dialog2 
	implements PropertyEditor, ActionListener   {


	private static final String CL= "PropertyDialog"; 
	/**
	 * Each flag stands for one button. TWO is CANCEL|OK, NODEF is every button but Defaults, and
	 * ALL is all five; the unprefixed set has the same values.
	 */
	public static final 
		int PROPDIAL_DEFAULTS= 0x01, PROPDIAL_ORIGINAL= 0x02, 
			PROPDIAL_CANCEL= 0x04, PROPDIAL_APPLY= 0x08, PROPDIAL_OK= 0x10, 
			PROPDIAL_TWO= 0x14, PROPDIAL_NODEF= 0x1E, PROPDIAL_ALL= 0x1F;
	public static final 
		int DEFAULTS= 0x01, ORIGINAL= 0x02, 
			CANCEL= 0x04, APPLY= 0x08, OK= 0x10, 
			TWO= 0x14, NODEF= 0x1E, ALL= 0x1F;
	private Button2Label defaultsButton= null, originalButton= null, cancelButton= null, 
			applyButton= null, okButton= null;
	private PropertyPanel propertyPanel= null;


public void pop() {
	setVisible(true);
	}


public PropertyDialog(Component parent, PropertyPanel pp, int show) {
	super(parent, false);
	propertyPanel= pp;
	{
	Container rim= new ContRim(true);
	rim.setLayout(new BorderLayout());
	rim.add("Center", propertyPanel);
	add("Center", rim);
	}
	int bc= 0;
	// Counts the set bits among the low five so the grid gets one column per shown button; for
	// show=TWO, bc ends as 2.
	for (int i= 0; i<5; i++) {
		if (((show>>i)&1) == 1) { bc++; }
		}
	Container rim= new ContRim(new Insets(4, 20, 4, 20));
	rim.setLayout(new GridLayout(1, bc, 10, 0));
	if ((show&DEFAULTS) == DEFAULTS) {
		rim.add(defaultsButton= new Button2Label("Defaults"));
		defaultsButton.addActionListener(this);
		}
	if ((show&ORIGINAL) == ORIGINAL) {
		rim.add(originalButton= new Button2Label("Original"));
		originalButton.addActionListener(this);
		}
	if ((show&CANCEL) == CANCEL) {
		rim.add(cancelButton= new Button2Label("Cancel"));
		cancelButton.addActionListener(this);
		}
	if ((show&APPLY) == APPLY) {
		rim.add(applyButton= new Button2Label("Apply"));
		applyButton.addActionListener(this);
		}
	if ((show&OK) == OK) {
		rim.add(okButton= new Button2Label("OK"));
		okButton.addActionListener(this);
		}
	add("South", rim);
	pack();
	Dimension size= getSize();
	setSize(size.width, size.height);
	}


public void setDefaults() {
	propertyPanel.setDefaults();
	}


public void actionPerformed(ActionEvent e) {
	if (e.getSource() == defaultsButton) {
		propertyPanel.setDefaults();
		}
	else 
	if (e.getSource() == originalButton) {
		propertyPanel.setOriginal();
		}
	else 
	if (e.getSource() == cancelButton) {
		// Cancel hides the dialog without calling apply on the panel.
		hide();
		}
	else 
	if (e.getSource() == applyButton) {
		// Apply keeps the dialog open and then resyncs the panel with setCurrent; OK applies and
		// hides without that step.
		propertyPanel.apply();
		propertyPanel.setCurrent();
		}
	else 
	if (e.getSource() == okButton) {
		propertyPanel.apply();
		hide();
		}
	}


public void setOriginal() {
	propertyPanel.setOriginal();
	}


public void apply() {
	propertyPanel.apply();
	propertyPanel.setCurrent();
	}


/**
 * The dialog itself ignores this call; showEditor passes the listener to the panel through
 * getPropertyEditor.
 */
public void setPropertyListener(String name, PropertyListener pl) {	}


	
	// static stuff 


	protected static Hashtable editors= new Hashtable();


/**
 * The first dialog registered under a name wins; a duplicate returns false and leaves the table
 * unchanged.
 */
public static boolean registerEditor(String name, PropertyDialog editor) {
	if (editors.containsKey(name)) {
		return false;
		}
	editors.put(name, editor);
	return true;
	}


/**
 * The show flags and the object's panel are used only when no dialog exists yet for the name;
 * later calls reuse the stored dialog. The method returns false only when a new dialog is needed
 * and the object has no panel.
 */
public static boolean editProperties(PropertyEditable o, String name, int show, Component parent) {
	PropertyDialog d= getEditor(name);
	if (d == null) {
		PropertyPanel pp= o.getPropertyPanel();
		if (pp == null) {
			return false;
			}
		d= new PropertyDialog(parent, pp, show);
		registerEditor(name, d);
		}
	// The name doubles as the title, and no listener is passed.
	showEditor(name, name, o, parent, null);
	return true;
	}


public void setEditedObject(Object o) {
	propertyPanel.setEditedObject(o);
	}


public void applyToObject(Object o) {
	propertyPanel.applyToObject(o);
	}


public void setCurrent() { propertyPanel.setCurrent(); }


public String paramString() {
	return "pp="+propertyPanel;
	}


public PropertyEditor getPropertyEditor() {
	return propertyPanel;
	}


public static PropertyDialog getEditor(String name) {
	return (PropertyDialog)editors.get(name);
	}


/**
 * Returns false when nothing is registered under the name; otherwise pack runs after the object is
 * loaded, sizing the dialog to the panel's current contents.
 */
public static boolean showEditor(String name, String title, Object o, Component parent, PropertyListener pl) {
	PropertyDialog d= (PropertyDialog)editors.get(name);
	if (d == null) {
		return false;
		}

	d.getPropertyEditor().setPropertyListener(name, pl);
	d.setTitle(title);
	d.setEditedObject(o);
	d.setParent(parent);
	d.pack();
	d.pop();
	return true;
	}


	} // class PropertyDialog
