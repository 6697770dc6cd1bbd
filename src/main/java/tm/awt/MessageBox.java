/*
 * Shows a message dialog with up to three labelled buttons and returns the index of the one
 * pressed. A single static instance is built on the first pop call and reused afterwards. Each
 * later call passes through set, which swaps the parent, title, text and button labels and
 * rebuilds the button row before showing the dialog again. The button handler hides the dialog and
 * records the choice in status, which pop reads once setVisible returns.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Panel;


public class MessageBox extends Dialog2 implements java.awt.event.ActionListener {
  
  // caly layout robi jeden konstruktor,
  // a pop() tylko odgrzewa.
  
  private static final String CL = "MessageBox";
  
  /**
   * Shared by every pop call, so its button and layout state carries over from one call to the
   * next.
   */
  protected static MessageBox messageBox = null;
  /**
   * Set to -1 before each showing; it stays -1 unless a button action runs before setVisible
   * returns.
   */
  private int status = -1;

  private String message;  // zawsze wyswietlana

  private Label2 text = new Label2( 10, -1, 8, 0, "", -1, 10 );


  private Button2Label[] buttons = new Button2Label[3];
  private Container buttonPanel = new Panel();

  private java.awt.GridBagConstraints 
      textGbc = new java.awt.GridBagConstraints(),
      buttonGbc = new java.awt.GridBagConstraints();

  private java.awt.GridBagLayout gbl = new java.awt.GridBagLayout();

  private java.awt.Insets ins = new java.awt.Insets(0,0,0,0);

  private java.awt.GridLayout[] buttonLayouts = new java.awt.GridLayout[3];


  // metoda z automatycznym kreowaniem messageBoxa
  // - dla odpalenia jednorazowego
  public static int pop ( java.awt.Component parent, String title, 
        String mess, String b1 )  
  {
    return pop( parent, title, mess, b1, null, null );
  }
    
  // metoda z automatycznym kreowaniem messageBoxa
  public static int pop ( java.awt.Component parent, String title, 
        String mess, String b1, String b2 )  
  {
    return pop( parent, title, mess, b1, b2, null );
  }

  // metoda z automatycznym kreowaniem messageBoxa
  // - dla odpalenia jednorazowego
  public static int pop ( java.awt.Component parent, String title, 
        String mess, String b1, String b2, String b3 )  
  {
    // Created lazily with the first caller's parent; later calls only re-point it through set.
    if( messageBox == null )  {
      messageBox = new MessageBox( parent );
    }

    messageBox.set( parent, title, mess, b1, b2, b3 );
    messageBox.status = -1;
    messageBox.setVisible( true );

    return messageBox.status;
  }
  
  
  protected void set(
    java.awt.Component parent, 
    String title, 
    String mess,
    String b1, String b2, String b3 ) 
  {

    setParent( parent );

    setTitle( title );
    message = mess;
    text.setText( message );
    
      // buttons and the button panel layout

    int number = -1;

    // Clears the previous call's buttons so that only the labels given now are shown.
    buttonPanel.removeAll();


    // Each button keeps its fixed slot, so with b1 null and b2 given, only buttons[1] is shown and
    // a press returns 1, not 0.
    if( b1 != null )  {
      number++;
      buttons[0].setLabel( b1 );
      buttonPanel.add( buttons[0] );
    }

    if( b2 != null )  {
      number++;
      buttons[1].setLabel( b2 );
      buttonPanel.add( buttons[1] );
    }

    if( b3 != null ) {
      number++;
      buttons[2].setLabel( b3 );
      buttonPanel.add( buttons[2] );
    }

    // number is the count of given labels minus one, so two labels pick buttonLayouts[1], a 1x2
    // grid; with no labels the previous layout stays.
    if( number != -1 ) {
      buttonPanel.setLayout( buttonLayouts[number] );
    }

    // insets derived from the parent's font size


    java.awt.FontMetrics fm = parent.getFontMetrics( parent.getFont() );

    // With ascent 12, descent 4 and an 's' 6 pixels wide, ypix is 8 and xpix is 6. The text then
    // gets insets of 8 top, 4 bottom and 6 at each side, and the buttons 4 top, 8 bottom and 24 at
    // each side.
    int ypix = (fm.getAscent() + fm.getDescent()) / 2;
    int xpix = fm.charWidth( 's' );

    ins.top    = ypix;
    ins.bottom = ypix / 2;
    ins.left = ins.right
      =  xpix;

    // One Insets object is reused for both rows, which works because GridBagLayout.setConstraints
    // keeps a clone of the constraints.
    textGbc.insets = ins;
    gbl.setConstraints( text, textGbc );

    ins.top    = ypix / 2;
    ins.bottom = ypix;
    ins.left = ins.right =
      xpix << 2;

    buttonGbc.insets = ins;
    gbl.setConstraints( buttonPanel, buttonGbc );

    pack();
  }

  
  protected MessageBox( java.awt.Component parent ) {
    super( parent, true );

    setLayout( gbl );

    textGbc.anchor = java.awt.GridBagConstraints.CENTER;
    textGbc.fill = java.awt.GridBagConstraints.HORIZONTAL;

    textGbc.gridheight = 1;
    textGbc.gridwidth = 1;

    textGbc.gridx = 0;
    textGbc.gridy = 0;

    textGbc.ipadx = 0;
    textGbc.ipady = 0;

    textGbc.weightx = 0.5;
    textGbc.weighty = 1.0;

    add( text );

    // The labels are placeholders that set overwrites before every showing.
    buttons[0] = new Button2Label( "OK" );
    buttons[1] = new Button2Label( "OK" );
    buttons[2] = new Button2Label( "OK" );
    
    buttons[0].addActionListener( this );
    buttons[1].addActionListener( this );
    buttons[2].addActionListener( this );

    // One grid for each possible button count, each with a 10-pixel horizontal gap.
    buttonLayouts[0] = new java.awt.GridLayout( 1, 1, 10, 0 );
    buttonLayouts[1] = new java.awt.GridLayout( 1, 2, 10, 0 );
    buttonLayouts[2] = new java.awt.GridLayout( 1, 3, 10, 0 );

    buttonGbc.anchor = java.awt.GridBagConstraints.CENTER;
    buttonGbc.fill = java.awt.GridBagConstraints.HORIZONTAL;

    buttonGbc.gridheight = 1;
    buttonGbc.gridwidth = 1;

    buttonGbc.gridx = 0;
    buttonGbc.gridy = 1;

    buttonGbc.ipadx = 0;
    buttonGbc.ipady = 0;


    buttonGbc.weightx = 0.5;
    buttonGbc.weighty = 1.0;


    add( buttonPanel );

  }  // -- konstruktor obiektu MessageBox
  
  public static void main( String args[] ) {
    new MessageBoxTestFrame();
  }

  public void actionPerformed( java.awt.event.ActionEvent evt ) {
    if( evt.getSource() instanceof Button2Label ) {
      
        // OK - zwalniamy okno:   
      setVisible( false );

      // The source is matched by identity against the fixed slots, so the index follows the slot
      // and not the order in which the buttons were shown.
      if( evt.getSource() == buttons[0] ) status = 0;
      else if( evt.getSource() == buttons[1] ) status = 1;
      else if( evt.getSource() == buttons[2] ) status = 2;
    }
  }
  

  public String paramString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "mes=\"" + message + '"' );
    return sb.toString();
  }


}
