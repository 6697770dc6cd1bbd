package tm.awt;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;

/**
* Marker: a colored, semi-transparent rectangle
* for marking other items.
*/

public class Marker extends PointingDevice implements java.awt.image.ImageObserver {

  // constants & statics ------------------------------------
  
  private static final String CL = "Marker";
  
  /**
   * Update type that carries only the rectangle. getStateUpdate and updateState must agree on what
   * each type writes and reads.
   */
  public static final int UPDATE_RESHAPE = 113;


  // (private) Operating vars, other members ----------------

  java.awt.Image[] images = new java.awt.Image[1];
  int version = 0;

   /** Color for item presentation */
  java.awt.Color color;

   /** Transparency of color for item presentation. */
  int transparency;
  
  // *** debug-toString ************************************* 
  public String toString() {
    StringBuffer sb = new StringBuffer( CL );
    sb.append( IntRect.toString(this) );
    return sb.toString();
  }
  // *** end debug-toString ********************************* 

  // constructors -------------------------------------------
  public Marker() {
    setColor( java.awt.Color.yellow, 64 );
  }
 
  // public final methods -----------------------------------

  public void paint( java.awt.Graphics gc ) {
    gc.drawImage( images[version], xpos, ypos, xsiz, ysiz, this );
  }

  public void setColor( java.awt.Color color, int transparency  ) {
    this.color = color;
    this.transparency = transparency;
    isValid = false;
  }
  
  /**
  * Prepares internal state update to be sent to remote group members 
  */
  public void getStateUpdate( int updateType, 
  java.io.DataOutputStream out ) throws java.io.IOException {

    // UPDATE_INIT writes color, transparency as a short, then the rectangle, and updateState reads
    // them back in that order. Any other type writes nothing.
    switch( updateType ) {
      case UPDATE_INIT:

    BinarySerializer.writeColor( color, out );
    out.writeShort( transparency );

    BinarySerializer.writeIntRect( this, out );
        break;

      case UPDATE_RESHAPE:

    BinarySerializer.writeIntRect( this, out );
        break;
    }
  }
  
  public IntRect getShape() {
    return new IntRect( this );
  }
  
  public void setShape( IntRect rect ) {
    this.set( rect );
    isValid = false;
  }
  
  public void setShape( int ypos, int xpos, int ysiz, int xsiz ) {
    this.set( ypos, xpos, ysiz, xsiz );
    isValid = false;
  }

  // implements  ImageObserver
  public boolean imageUpdate( java.awt.Image img, 
    int infoflags, int x, int y, int width, int height ) {

      // Repaint only once the image is complete. Returning true keeps further updates coming.
      if( (infoflags & ALLBITS) == ALLBITS )
          repaint();
      return true;

  }


  public void validate() {

    // Release the old image before it is replaced.
    if( images[0] != null )
      images[0].flush();
    
    // Sizes are clamped to at least 1, so a zero or negative extent (for example, during a drag)
    // still gets a 1-pixel image. Height is passed before width.
    images[0] = ImageUtils.createImage( (ysiz < 1 ? 1: ysiz), 
    (xsiz < 1 ? 1: xsiz), 
    color, 
    transparency );

    isValid = true;
  }


  public void activate( boolean activated ) {
    String msg = "Marker " + ( activated ? "" : "in" ) + "active.";
    postMessage( msg );
  }

  public void updateState( int updateType, 
    java.io.DataInputStream in ) throws java.io.IOException {

    // Called while the old rectangle is still in place. repaint(true) follows once the new state
    // is set.
    repaint( false );

    switch( updateType ) {
      case UPDATE_INIT:

    // Same order as getStateUpdate case UPDATE_INIT: color, short transparency, rectangle.
    setColor( BinarySerializer.readColor( in ), in.readShort() );
    setShape( BinarySerializer.readIntRect( in ) );

        break;

      case UPDATE_RESHAPE:

    setShape( BinarySerializer.readIntRect( in ) );

    postMessage( "Marker: " + IntRect.toString( this ) );

        break;
    }
    repaint( true );
  }                                                     


  public boolean handleEditEvent( java.awt.Event evt ) {
    // A double click opens the editor. The branches below run only for events without modifiers.
    if( evt.id == java.awt.Event.MOUSE_DOWN  && evt.clickCount > 1 ) {
      editProperties( CL );
    }
    else if( evt.modifiers == 0 ) {
      if( evt.id == java.awt.Event.MOUSE_DOWN ) {
        // move to the pressed point
        repaint( false );
        setPos( evt.y, evt.x );
        postMessage( "Marker: " + IntRect.toString( this ) );
        repaint( true );
      }
      else if( evt.id == java.awt.Event.MOUSE_DRAG ) {
        repaint( false );
        // The marker spans from the point where the mouse was pressed to the pointer.
        IntVect siz = new IntVect( evt.y, evt.x );
        set( getPos(), siz );
        isValid = false;
        postMessage( "Marker: " + IntRect.toString( this ) );
        repaint( true );
      }
      else if( evt.id == java.awt.Event.MOUSE_UP ) {
        // Only the release broadcasts the reshape, so a drag does not send an update per motion
        // event.
        isValid = false;
        repaint( true );
        postMessage( "Marker: " + IntRect.toString( this ) );
        postUpdate( UPDATE_RESHAPE);
      }
    }
            
    // Returns false for every event, handled or not.
    return false;
  }

  /**
   * Creates the item-specific Property Panel
   */
  public PropertyPanel getPropertyPanel() {
    return new MarkerPropertyPanel();
  }

}
