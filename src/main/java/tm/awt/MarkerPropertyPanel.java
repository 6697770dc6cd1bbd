package tm.awt;

import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
* PropertyPanel for editing Marker.
*/

public class MarkerPropertyPanel extends PropertyPanel {
  
  // constants & statics ------------------------------------
  
  private static final String CL = "MarkerPropertyPanel";
  
  // (private) Operating vars, other members ----------------
  
    /** 
    * Item being edited.
    * Will be updated after handling 'Apply'. 
    */
  Marker editedObject = null;
  
    /** original values of edited Object */
  private java.awt.Color colorOrg;
  /**
   * Snapshot taken in setEditedObject and restored by setOriginal.
   */
  private int transparencyOrg;
  private int yposOrg, xposOrg, ysizOrg, xsizOrg;
  
    /** default values */
  java.awt.Color colorDef = java.awt.Color.yellow;
  /**
   * Panel defaults only: setDefaults loads 127, while a new Marker starts at 64.
   */
  int transparencyDef = 127;
  int yposDef = 0, xposDef = 0, ysizDef = 50, xsizDef = 200;

  private Text2SColor colorC;
  private Text2SInt transparencyC;
  private Text2SInt yposC;
  private Text2SInt xposC;
  private Text2SInt ysizC;
  private Text2SInt xsizC;


  public MarkerPropertyPanel() {
    java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
    this.setLayout( gridbag );
    java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
    
    // 1st line
    c.gridy = 0;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.25;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.EAST;
    
    c.insets = new java.awt.Insets( 0, 0,0,0 );  // top left bottom right
    Label2 l;
    l = new Label2( "Color:" );
    gridbag.setConstraints( l, c );
    add( l );
    
    c.gridy = 0;
    c.gridx = 1;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.25;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.WEST;
    
    c.insets = new java.awt.Insets( 0, 0,0,0 );  // top left bottom right
    colorC = new Text2SColor();
    gridbag.setConstraints( colorC, c );
    add( colorC );
    
    c.gridy = 0;
    c.gridx = 2;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.25;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.EAST;
    
    c.insets = new java.awt.Insets( 0, 0,0,0 );  // top left bottom right
    l = new Label2( "Transparency:" );
    gridbag.setConstraints( l, c );
    add( l );
    
    c.gridy = 0;
    c.gridx = 3;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.25;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.WEST;
    
    // Right inset of 16 separates the transparency field from the panel edge.
    c.insets = new java.awt.Insets( 0, 0,0,16 );  // top left bottom right
    transparencyC = new Text2SInt( 3 );
    gridbag.setConstraints( transparencyC, c );
    add( transparencyC );
    
    // 2nd line
    c.gridy = 1;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.25;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.EAST;
    
    c.insets = new java.awt.Insets( 0, 0,0,0 );  // top left bottom right
    l = new Label2( "Shape:" );
    gridbag.setConstraints( l, c );
    add( l );
    
    // takes the rest of the row
    c.gridy = 1;
    c.gridx = 1;
    c.gridheight = 1;
    // 0 is GridBagConstraints.REMAINDER, so the shape fields fill the rest of the row.
    c.gridwidth = 0;
    c.fill = java.awt.GridBagConstraints.NONE;
    c.weighty = 0;  c.weightx = 0.75;
    c.ipady = 0;  c.ipadx = 0;
    c.anchor = java.awt.GridBagConstraints.WEST;
    
    c.insets = new java.awt.Insets( 0, 0,0,16 );
    yposC = new Text2SInt( 4 );
    xposC = new Text2SInt( 4 );
    ysizC = new Text2SInt( 4 );
    xsizC = new Text2SInt( 4 );
    // The four shape fields sit in one row ordered y, x, height, width, the same order getShape
    // passes to IntRect.
    java.awt.Container cont = new java.awt.Panel();
    cont.setLayout( new java.awt.FlowLayout( java.awt.FlowLayout.LEFT,0,0 ) );
    cont.add( yposC );   cont.add( xposC );
    cont.add( ysizC );   cont.add( xsizC );
    gridbag.setConstraints( cont, c );
    add( cont );
    
  }

  private void setColor( java.awt.Color color, int transparency ) {
    colorC.setColor( color );
    transparencyC.setInt( transparency );
  }
    

  private java.awt.Color getColor() {
    return colorC.getColor();
  }

  private int getTransparency() {
    return (int)transparencyC.getInt();
  }

   /**
   * Use default values to set up panel layout.
   * Components are 'reset' to their default values.
   */
  public void setDefaults() {
    setColor( colorDef, transparencyDef );
    setShape( yposDef, xposDef, ysizDef, xsizDef );
  }
  
  
  private void setShape( int ypos, int xpos, int ysiz, int xsiz ) {
    yposC.setInt( ypos );
    xposC.setInt( xpos );
    ysizC.setInt( ysiz );
    xsizC.setInt( xsiz );
  }


  private IntRect getShape() {
    // Argument order y, x, height, width must match setShape.
    return new IntRect( (int)yposC.getInt(), (int)xposC.getInt(), (int)ysizC.getInt(), (int)xsizC.getInt() );
  }


   /**
   * Use original values to set up panel layout.
   * Components are 'reset' to their original values.
   */
  public void setOriginal() {
    setColor( colorOrg, transparencyOrg );
    setShape( yposOrg, xposOrg, ysizOrg, xsizOrg );
  }


  /**
   * Apply panel layout values to object being currently edited.
   */
  public void apply() {
    // Repaint before the change and again after it. UPDATE_INIT broadcasts the full state: color,
    // transparency and rectangle.
    editedObject.repaint( false );
    applyToObject( editedObject );
    editedObject.postUpdate( Marker.UPDATE_INIT );
    editedObject.repaint( true );
  }
  

  /**
  * Prepares this PropertyPanel for editing Object.
  */
  public void setEditedObject( Object object ) {
    // The object must be a Marker, or the cast throws ClassCastException.
    editedObject = (Marker)object;
    colorOrg = editedObject.color;
    transparencyOrg = editedObject.transparency;
    yposOrg = editedObject.ypos;
    xposOrg = editedObject.xpos;
    ysizOrg = editedObject.ysiz;
    xsizOrg = editedObject.xsiz;

    // The panel fields start from the snapshot just taken.
    setOriginal();       
  }


  /**
  * Apply properties from panel  
  * to Marker 
  * @see tm.pro.PropertyPanel#applyToObject
  */
  public void applyToObject( Object obj ) {
    Marker res = (Marker)obj;
    res.setColor( getColor(), getTransparency() );
    res.setShape( getShape() );
  }


  /**
  * Set current values from Marker to panel   
  * @see tm.pro.PropertyPanel#setCurrent
  */
  public void setCurrent() {
    // Reads the live marker, unlike setOriginal, which uses the snapshot from setEditedObject.
    setColor( editedObject.color, editedObject.transparency );
    setShape( editedObject.ypos, editedObject.xpos, editedObject.ysiz, editedObject.xsiz );
  }
    
  
}
