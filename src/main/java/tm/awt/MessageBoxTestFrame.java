/*
 * Opens a test window with three differently styled buttons. Each press calls MessageBox.pop twice
 * in a row, first with one button and then with two, and prints the index each call returns.
 */
package tm.awt;

 /**
 * Testowy Frame packujacy buttony zprzypisanymi messageboxami 
 */
class MessageBoxTestFrame extends java.awt.Frame implements java.awt.event.ActionListener
{

  private static final String CL = "MessageBoxTestFrame";


  public MessageBoxTestFrame() {
    setTitle( CL );
    setBackground( java.awt.Color.lightGray );
    setForeground( java.awt.Color.blue );
    setFont( AwtUtils.defaultFont );
    setLayout( new java.awt.FlowLayout() );

    java.awt.Button _b;
  
    _b = new java.awt.Button( "Box1" );
    _b.addActionListener( this );
    _b.setBackground( java.awt.Color.lightGray );
    _b.setForeground( java.awt.Color.blue );
    _b.setFont( new java.awt.Font( "Dialog", java.awt.Font.BOLD, 24 ) );
    this.add( _b );

    _b = new java.awt.Button( "nastepne" );

    _b.addActionListener( this );
    _b.setBackground( java.awt.Color.darkGray );
    _b.setForeground( java.awt.Color.white );
    _b.setFont( new java.awt.Font( "Arial", java.awt.Font.ITALIC, 10 ) );

    this.add( _b );

    _b = new java.awt.Button( "3" );
    _b.addActionListener( this );
    _b.setBackground( java.awt.Color.blue );
    _b.setForeground( java.awt.Color.yellow );
    _b.setFont( new java.awt.Font( "TimesRoman", java.awt.Font.PLAIN, 14 ) );
    this.add( _b );

    pack();
    show();
  }


  public void actionPerformed( java.awt.event.ActionEvent evt ) {
    // The cast holds because this listener is added only to the three buttons built in the
    // constructor.
    java.awt.Button b = (java.awt.Button)evt.getSource();
    String lab = b.getLabel();


    String nl = "\n";

    // The message is built from the pressed button's label with embedded newlines. The pressed
    // button is passed as the parent, so its font sets the dialog's insets.
    int pop = MessageBox.pop( b, (lab + " t"), 
      (lab + lab + nl + lab + " mes"
           + nl + "sage!"), 
        (lab + " a") );

    System.out.println( CL + ".actionPerformed(): pop=" + pop );

    // Runs after the first pop returns, offering two buttons, so the printed index is 0 or 1, or
    // -1 if no button was pressed.
    pop = MessageBox.pop( b, (lab + " t"), 
      (lab + lab + lab + " me"
           + nl + "ssa" 
           + nl + "ge!"), 
        (lab + " a"), (lab + " a2sssssssssssss") );

    System.out.println( CL + ".actionPerformed(): pop=" + pop );
  }

}
