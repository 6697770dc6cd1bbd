package tm.std;

import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
* This class implements an emacs-like multiline input field.
* It has no view and no graphics. When it recieves events, it will behave
* accordingly. Emacs only implements basic emacs-like functions.
*/
public class Emacs {

	/**
	 * Prefix used in toString and in the error messages written by read.
	 */
	private static final String CL = "Emacs";

	/** stored lines - 1st is 0;
	* there's at least one line always
	*/
	private Vector lines = new Vector(1,1);

	/** line of the cursor, 0 is default
	*/
	private int currentLine = 0;
	/** column of the cursor, 0 is default
	*/
	private int currentColumn = 0;
	/** line of the mark
	*/
	private int markLine = 0;
	/** column of the mark
	*/
	private int markColumn = 0;
	/** for deleting and copying regions
	*/
	private static Vector buffer = new Vector(1,1);

	/** characters that will separate words; used to move by words
	*/
    public static String defaultWordSeparator = " .,:;/|\\()[]{}<>+-*=!?@&`\"";
    /** characters that will separate word - may be changed for each instance
    */
    public String wordSeparator = defaultWordSeparator;

  	/** number of lines page down and up
  	*/
  	public int linesPerPage = 4;

 /**
 * recieves an event and handles it accordingly
 * order is always: test for modifiers then key
 * @param e event to handle
 * @return true, if event was handled
 */
public boolean handleEvent(Event e) {
	// KEY_PRESS carries character codes; KEY_ACTION below carries action keys such as arrows,
	// Home, End and paging.
	if(e.id == Event.KEY_PRESS) {
		//control down
		if (e.modifiers == Event.CTRL_MASK) {
			if(e.key==0x0b) killRestOfLine();
			else if(e.key==0x20) setMark();
			else if(e.key==0x17) killRegion();
			else if(e.key==0x19) insertRegion();

			else if(e.key==0x01) home();
			else if(e.key==0x05) end();
		}
		//meta or alt down
		else if ((e.modifiers & (Event.META_MASK | Event.ALT_MASK)) > 0) {
			//save region / copy region
			if(e.key==0x77) {saveRegion();
			}
		}
		else {
			//shift + delete kills the region
			if((e.modifiers & Event.SHIFT_MASK) == Event.SHIFT_MASK) {
		    	if(e.key == Event.DELETE) killRegion(); 
			}
			//recognize printable ASCII
			if(isPrintable(e.key)) {
				addPrintable(e.key);
			}
			//control characters
			else if(e.key==Event.ENTER) newLine();
			else if(e.key==Event.BACK_SPACE) backspace();
			else if(e.key==Event.DELETE && (e.modifiers & Event.SHIFT_MASK) == 0) delete();
		}
	}
	else if(e.id == Event.KEY_ACTION) {
		//control down
		if (e.modifiers == Event.CTRL_MASK) {
			if(e.key==Event.PGUP) ctrlPageUp();
			else if(e.key==Event.PGDN) ctrlPageDown();
			//copy region
			else if(e.key==-1) saveRegion();
		}
		//shift down / is paste
		else if(e.modifiers == Event.SHIFT_MASK) {if(e.key==-1) {
			// saveRegion fills the buffer and moves the cursor to the start of the region, so the
			// paste lands directly before the copied text and duplicates it.
			saveRegion();	//copy
			insertRegion();	//paste
		}
		
		}
		//META is down
		else if ((e.modifiers & Event.META_MASK) > 0) {
			//word-by-word movements
			if(e.key==Event.LEFT) prevWord();
			else if(e.key==Event.RIGHT) nextWord();
		}
		//control characters
		else {
			//movements
			if(e.key==Event.LEFT) left();
			else if(e.key==Event.RIGHT) right();
			else if(e.key==Event.UP) up();
			else if(e.key==Event.DOWN) down();
			else if(e.key==Event.HOME) home();
			else if(e.key==Event.END) end();
			//page down &up
			if(e.key==Event.PGUP) pageUp();
			else if(e.key==Event.PGDN) pageDown();
		}
	}
   return true;
}
/**
* does various insertions / movements for different int-values:
* newline, delete, backspace or a printable character
* @param in the new char
*/
public void add(int in) {
	// Any other code, such as a tab or a carriage return, is ignored.
	if(in == 0x0a) newLine();
	else if(in == 0x7f) delete();
	else if(in == 0x08) backspace();
	else if(isPrintable(in)) addPrintable(in);
}
/**
* indirectly implemented by recalling it (but) with an integer
* @param in the matter to insert
*/
public void add(char in) {
	add((int)in);
}
/**
* inserts the characters of seq one by one at the cursor
* @param seq the matter to insert
*/
public void add(String seq) {
	int l = seq.length();
	// A '\n' in seq goes through newLine, so multi-line text is split into lines; the cursor ends
	// after the inserted text.
	for(int i=0; i<l; i++) add(seq.charAt(i));
}	
/**
* increase line postion
*/
public void down() {
	if(currentLine < (lines.size()-1)) {
		currentLine = currentLine + 1;
		// The column is clamped, not remembered: moving from column 10 through a 3-character line
		// and back leaves the cursor at column 3.
		currentColumn = Math.min(currentColumn,((String) lines.elementAt(currentLine)).length());
	}
}

 /**
* Kill & Yank: Delete the region & insert it into the insert-buffer
*/
public void killRegion() {
	int eline;
	int ecolumn;
	int bline;
	int bcolumn;
	// Order mark and cursor so that (bline,bcolumn) comes before (eline,ecolumn), whichever of the
	// two was set first.
	if(markLine < currentLine) {
		bline = markLine;
		bcolumn = markColumn;
		eline = currentLine;
		ecolumn = currentColumn;
	}
	//same line, order by column number
	else if(markLine == currentLine) {
		bline=eline=currentLine;
		bcolumn = Math.min(markColumn, currentColumn);
		ecolumn = Math.max(markColumn, currentColumn);
	}
	else {
		bline = currentLine;
		bcolumn = currentColumn;
		eline = markLine;
		ecolumn = markColumn;
	}
	// The cursor always ends at the start of the region; the mark stays where it was.
	currentLine = bline;
	currentColumn = bcolumn;
	// buffer is static, so a kill is shared by every instance. Layout: element 0 is the tail of
	// the first line, then whole middle lines, and the last element is the head of the last line;
	// insertRegion relies on this.
	buffer.removeAllElements();
		//delete completely
		if(bline==eline) {
			String oldLine = ((String) lines.elementAt(bline));
			lines.setElementAt(oldLine.substring(0,bcolumn)
					+oldLine.substring(ecolumn,oldLine.length()),
					bline);
			buffer.addElement(oldLine.substring(bcolumn,ecolumn));
			return;
		}
		String oldLine = ((String) lines.elementAt(bline));
		lines.setElementAt(oldLine.substring(0,bcolumn),bline);
		buffer.addElement(oldLine.substring(bcolumn,oldLine.length()));
		//store lines
		bline++;
		// Removing at the same index each time works because later lines move up; afterwards bline
		// points at what was line eline. Example: a region on lines 2..5 removes index 3 twice,
		// and old line 5 is then at index 3.
		for(int i=bline; i<eline; i++) {
			String repLine = ((String) lines.elementAt(bline));
			lines.removeElementAt(bline);
			buffer.addElement(repLine);
		}
		//delete remaining part of last line
		oldLine = ((String) lines.elementAt(bline));
		// Only the text after ecolumn stays. The cursor sits at the end of the truncated first
		// line, so the delete() that follows joins it with this remainder.
		lines.setElementAt(oldLine.substring(ecolumn,oldLine.length()),bline);
		buffer.addElement(oldLine.substring(0,ecolumn));
		//join the remaining parts of the first and the last line
		delete();
}

/**
* Copy & Yank: copy the region & insert it into the insert-buffer
*/
public void saveRegion() {
	int eline;
	int ecolumn;
	int bline;
	int bcolumn;
	// Same ordering and buffer layout as killRegion, but no line is changed; the cursor still
	// moves to the region start.
	if(markLine < currentLine) {
		bline = markLine;
		bcolumn = markColumn;
		eline = currentLine;
		ecolumn = currentColumn;
	}
	//same line, order by column number
	else if(markLine == currentLine) {
		bline=eline=currentLine;
		bcolumn = Math.min(markColumn, currentColumn);
		ecolumn = Math.max(markColumn, currentColumn);
	}
	else {
		bline = currentLine;
		bcolumn = currentColumn;
		eline = markLine;
		ecolumn = markColumn;
	}
	currentLine = bline;
	currentColumn = bcolumn;
	buffer.removeAllElements();
		//store region
		if(bline==eline) {
			String oldLine = ((String) lines.elementAt(bline));
			buffer.addElement(oldLine.substring(bcolumn,ecolumn));
			return;
		}
		String oldLine = ((String) lines.elementAt(bline));
		buffer.addElement(oldLine.substring(bcolumn,oldLine.length()));
		//store lines
		bline++;
		// Middle lines are read by index here because nothing is removed.
		for(int i=bline; i<eline; i++) {
			String repLine = ((String) lines.elementAt(i));
			buffer.addElement(repLine);
		}
		//store remaining part of last line
		oldLine = ((String) lines.elementAt(eline));
		buffer.addElement(oldLine.substring(0,ecolumn));
}

/**
* splits the current line at the cursor and moves the cursor
* to the beginning of the new line
*/
public void newLine() {
	// Example: "abcd" with the cursor at column 2 becomes "ab" and "cd", cursor at the next line,
	// column 0.
	String oldLine = ((String) lines.elementAt(currentLine));
	//copy until index (excluding)
	String newLine = oldLine.substring(0,currentColumn);
	//copy from index to end
	String newLine2 = oldLine.substring(currentColumn,oldLine.length());
	//new line inserted after old one
	lines.removeElementAt(currentLine);
	// Both parts go in at the same index, so the second insert pushes the tail down and the head
	// ends up first.
	lines.insertElementAt(newLine2,currentLine);
	lines.insertElementAt(newLine,currentLine);
	currentLine = currentLine + 1;
	currentColumn = 0;
}

/**
* like "read(InputStream in)" but
* sets attributes according to the parameters stored in in
* only works with files serialized through "print"
*
* does not call read(InputStream x)
* @param in stream that stores an instance of the class in textual serialization
* @return false, if a line could not be read
* @throws IOException
* @throws ObjectFormatException
*/
public boolean unprint(InputStream in) 
throws IOException, ObjectFormatException {
	// The first value is the line count written by print.
	int lineno = TextualSerializer.unprintInt(in);
	TextualSerializer.unprintLn(in);
	//lines are given, so clear old ones
	if(lineno > 0) {
		lines.setSize(0);
		lines.trimToSize();
	}
	if(lineno == 0) lines.addElement("");
	for(int i=0; i<lineno; i++) {
			String line = TextualSerializer.unprintString(in);
			// On a short stream the lines read so far stay and the cursor is not reset.
			if(line == null) return false;
			lines.addElement(line);
			//only go on, if it's not the last line
			if(i<lineno-1)TextualSerializer.unprintLn(in);
		}
	// The cursor returns to the start; the mark keeps its old value.
	currentLine = 0;
	currentColumn = 0;
	return true;
}

/**
* moves the cursor to the beginning of the text
*/
public void ctrlPageUp() {
	currentLine = 0;
	currentColumn = 0;
}

/**
* returns the column the insert position is currently in
*/
public int getCurrentColumn() {
	return currentColumn;
}

/**
* increase column position; if column reaches textline end, increase line too
*/
public void right() {
	int ll = ((String) lines.elementAt(currentLine)).length();
	// At the end of the last line the cursor does not move.
	if(currentColumn < ll) currentColumn++;
	else if(currentLine < (lines.size()-1)) {
		currentLine = currentLine + 1;
		currentColumn = 0;
	}
}
/**
* get the number of lines stored
*/
public int getNumOfLines() {
	return lines.size();
}

/**
* returns a copy holding the same text and cursor position
*/
public Object clone() { 
   // The copy is rebuilt by replaying add and newLine; only text and cursor carry over, while
   // mark, wordSeparator and linesPerPage take their defaults.
   Emacs o = new Emacs();
	int l = lines.size();
	for(int i=0; i<l; i++) {
		o.add(getLine(i));
		if(i<(l-1)) o.newLine();
	}
	//set the cursor position
	o.currentLine = currentLine;
	o.currentColumn = currentColumn;
	return o;
}
/**
* decrease line position by linesPerPage
*/
public void pageUp() { 
  // Clamped to the first line; the column is then clamped to that line's length as in down().
  currentLine = Math.max(currentLine-linesPerPage,0);
  currentColumn = Math.min(currentColumn,((String) lines.elementAt(currentLine)).length());
}
//////////////////////////// STATIC METHODS ///////////////////////////
/**
* is the specified character in the Sequence?
*/
public static boolean isOneOf(char in,String sequence) {
int i = sequence.indexOf(in);
if(i==-1) return false;
else return true;
}
	
/**
* does the Sequence contain one or more of the characters
* in chars
*/
public static boolean containsOneOf(String sequence, String chars) {
	int l = sequence.length();
	for(int i=l-1; i>=0; i--) {
		if(Emacs.isOneOf(sequence.charAt(i),chars)) return true;
	}
	return false;
}

/**
* return the index at which line l of the text in begins,
* or -1 if there are fewer lines
*/
public static int begOfLine(String in,int l) {
	int index=0;
	// Line 0 begins at 0; each further line starts after the next '\n'. Example: "ab\ncd" gives 3
	// for l=1 and -1 for l=2.
	int cc = '\n';
	for(int i=0; i<l; i++) {
		index = in.indexOf(cc,index);
		if(index == -1) return -1;
		index++;
	}
	return index;
}
	
////////////////////////////// SAVE ////////////////////////////
/**
* Serializes the instance in Textual Serialization
* first serialized line is the number of lines
* @param out stream to write to
* @param indent level of indention (textual serialization definition)
* @return true, if all lines could be written
* @throws IOException stream couldn't get writen properly
*/
public boolean print(PrintStream out, int indent) throws IOException {
	// Format: line count, line break, then each line indented, with no line break after the last
	// one; unprint reads this back.
	int l = lines.size();
	TextualSerializer.printInt(l,out);
	TextualSerializer.printLn(out);
	for(int i=0; i<l; i++) {
		TextualSerializer.printIndent(indent,out);
		TextualSerializer.printString((String) lines.elementAt(i),out);
		if(i<(l-1)) TextualSerializer.printLn(out);
	}
	return true;
}
/////////////////////////// TOOLS ////////////////////////////////
/**
* prints this instance of Emacs
*/
public String toString() {
	return CL+": ["+lines.size()+"]("+currentLine+","+currentColumn+")";
}
////////////////////////////// CONSTRUCTORS //////////////////////////
	/**
	* creates a new Emacs with one empty line
	*/
  	public Emacs () {
  		// Every instance starts with at least one line; the methods index
  		// lines.elementAt(currentLine) without checking for an empty vector.
  		this("");
  	}
  	
  	/**
	* creates a new Emacs
	* new Emacs will contain the specified String 
	* @param in the plain String that will be stored
	*/
  	public Emacs (String in) {	
  		lines.addElement(in);
  		// Ensures insertRegion finds element 0 even before anything was killed or saved.
  		if (buffer.isEmpty()) buffer.addElement("");
  	}
  	
  	/**
	* creates a new Emacs
	* new Emacs will contain the specified text from the InputStream
	* @param in the InputStream to read from
	*/
  	public Emacs (InputStream in) {	
  		this();
  		// The text goes in at line 0, column 0 of the single empty line.
  		read(in);
  	}
	
/** 
*	reads up to 10 lines of an InputStream into this instance
*	at the cursor position
* For any failure a message is written to System.err
* @param in stream to be read
* @return number of lines read
*/
public int read(InputStream in) {
	// Each line is inserted with "\n" appended, so afterwards the cursor is at the start of a line
	// following the read text. At most 10 lines are taken and the stream is not closed.
	DataInputStream inp = new DataInputStream(in);
	String line = null;
	int readlines=0;
	try { 
	for (; readlines < 10; readlines++) 
	{
		line = inp.readLine();
		if (line == null) return readlines;
		add(line+"\n");
	}
	} catch (Throwable t) {  
						// Any failure, including runtime errors, ends reading; lines added before
						// it stay in place.
						System.err.println(CL+".read(InputStream): failed: "+t);
						return readlines;
					}
	return readlines;	
}
//////////////////////// EXTENDED/MOVEMENTS //////////////////////

public void nextWord() {
  int end = endWord(((String) lines.elementAt(currentLine)), currentColumn, 
  				wordSeparator);
  // endWord returns the index of the word's last character, so +1 puts the cursor just after it.
  // On an empty line it returns -1 and the cursor goes to 0.
  currentColumn = end + 1;
}

/**
* end word-by-word movement
*/
public static int endWord(String s, int start, String wordSeparator) {
	int length = s.length();
	int i = start;
	for(; i<length; i++) {
		//jump the separator list
		if(!Emacs.isOneOf(s.charAt(i),wordSeparator)) break;
	}
	for(; i<length; i++) {
		//jump the word list
		if(Emacs.isOneOf(s.charAt(i),wordSeparator)) break;
	}
	// Example: "ab cd" from 0 gives 1; from 2 it skips the space and gives 4. If only separators
	// remain the result is length-1.
	if(i>= length) return length-1;
	else return i-1;
	
}

public void prevWord() {
	// Scanning starts at the character left of the cursor. Example: "ab cd" at column 5 gives 3;
	// at column 0 the start is -1 and the result is 0.
	currentColumn = begWord(((String) lines.elementAt(currentLine)), (currentColumn-1),wordSeparator);
}

	/**
	*	insert the printable char (defined by ASCII)
	* @param in character to add
	*/
	public void addPrintable(char in) { 
		addPrintable((int)in);
	}
/**
* deletes rest of line and adds it to buffer
* or joins the following line if the cursor is at the end of the line
*/
public void killRestOfLine() {
	String oldLine = ((String) lines.elementAt(currentLine));
		// At the end of the line this joins the next line and leaves the buffer unchanged.
		if(currentColumn == oldLine.length()) {
			delete();
			return;
		}
	lines.setElementAt(oldLine.substring(0,currentColumn),currentLine);
	// The buffer is replaced, not appended to, so repeated kills keep only the last one.
	buffer.removeAllElements();
	buffer.addElement(oldLine.substring(currentColumn,oldLine.length()));
}

/**
* inserts the insertbuffer and puts the cursor at the end of it
*/
public void insertRegion() {
	// Buffer element 0 is appended to the text before the cursor, later elements become new lines,
	// and the text after the cursor is appended to the last one. Example: buffer ["X","Y"] at
	// column 2 of "abcd" gives "abX" and "Ycd", cursor at column 1.
	int start = 0;
	//separate buffer and text
	String oldLine = ((String) lines.elementAt(currentLine));
	int l = oldLine.length();
	String s1 = oldLine.substring(0,currentColumn);
	String s2 = oldLine.substring(currentColumn,l);
	lines.setElementAt(s1 + buffer.elementAt(start),currentLine);
	int bufferLen = buffer.size();
	start++; currentLine++;
	while(start < bufferLen) {
		String bufferEle = ((String) buffer.elementAt(start));
		//insert a new Line
		lines.insertElementAt(bufferEle,currentLine);
		start++;currentLine++;
	}
	// The loop leaves currentLine one past the last pasted line.
	currentLine--; //last element is not yet full
	//insert last line
	String finLine = ((String) lines.elementAt(currentLine));
	lines.setElementAt(finLine+s2,currentLine);
	//move cursor
	l = ((String) lines.elementAt(currentLine)).length();
	// The cursor lands after the pasted text, before the kept tail; buffer ["X"] at column 2 of
	// "abcd" gives "abXcd", column 3.
	currentColumn = l - s2.length();
}

public void left() {
	// At column 0 the cursor wraps to the end of the previous line; at line 0, column 0 nothing
	// moves.
	if(currentColumn > 0) currentColumn--;
	else if(currentLine > 0) {
		currentLine = currentLine - 1;
		currentColumn = ((String) lines.elementAt(currentLine)).length();
	}
}

public static int begWord(String s, int start, String wordSeparator) {
	int i = start;
	for(; (i>=0 ); i--) {
		//jump the separator list  
		if(!Emacs.isOneOf(s.charAt(i),wordSeparator)) break;
	}
	for(;  (i>=0 ); i--) {
		//jump the word list
		if(Emacs.isOneOf(s.charAt(i),wordSeparator)) break;
	}
	// Returns the index of the word's first character, or 0 if the word reaches the line start.
	if(i< 0) return 0;
	else return i+1;
}

//select---------------------
public void setMark() {
	markLine = currentLine;
	// A region runs between this position and the cursor, in either order.
	markColumn = currentColumn;
}

/**
* Put the cursor at the beginning of the line
*/
public void home() {
	currentColumn = 0;
}

/**
* empties the model
*/
public void clear() {
	//removes all lines
	lines.removeAllElements();
	//add one line again
	lines.addElement("");
	//set cursor 
	currentLine = 0;
	currentColumn = 0;
	//set mark
	markLine = 0;
	markColumn = 0;
}


public void up() {
	if(currentLine > 0) {
		currentLine = currentLine - 1;
		currentColumn = Math.min(currentColumn,((String) lines.elementAt(currentLine)).length());
	}
}

public int getCurrentLine() {
	return currentLine;
}
/**
* delete the char under the cursor and shift all following
* chars left; if cursor is at the end of the line, 
* the following line is appended to this line
*/
public void delete() {
	// The cursor never moves here; characters after it shift left.
	int ll = ((String) lines.elementAt(currentLine)).length();
		//at the end of the line ?
		if(currentColumn == ll) {
			//does another line follow?
			//if not, exit
			if(currentLine>= (lines.size()-1)) return;
			String currentLineStr = ((String) lines.elementAt(currentLine));
			// Both lines are removed and their concatenation inserted at the cursor's line, so the
			// line count drops by one.
			lines.removeElementAt(currentLine);
			String followString = ((String) lines.elementAt(currentLine));
			lines.removeElementAt(currentLine);
			lines.insertElementAt(currentLineStr+followString,currentLine);
			return;
		}
	//normal deletion
	//get line
	String oldLine = ((String) lines.elementAt(currentLine));
	//copy until index (excluding)
	String newLine = oldLine.substring(0,currentColumn);
	//rest of the line after the char at index
	String newLine2 = oldLine.substring(currentColumn+1,oldLine.length());
	//insert line
	lines.removeElementAt(currentLine);
	lines.insertElementAt(newLine+newLine2,currentLine);
}

/**
*	add a printable ASCII at the cursor and shift old characters.
*	@param letter the value of the new char
*/
	public void addPrintable(int letter) {
			// No range check here; handleEvent and add(int) only pass codes 32..126, but the
			// public overloads accept any value.
			String oldLine = ((String) lines.elementAt(currentLine));
			//copy until index
			String shorterLine = oldLine.substring(0,currentColumn);
			//rest of the line from index
			String newLine = oldLine.substring(currentColumn,oldLine.length());
			lines.removeElementAt(currentLine);
			lines.insertElementAt(shorterLine+((char) letter)+newLine,currentLine);
			currentColumn++;
}

public void backspace() {
	// Moves one place left, onto the end of the previous line at column 0, then deletes there; at
	// line 0, column 0 nothing changes.
	if(currentColumn == 0) {
		//there are no lines above
		if(currentLine == 0) return;
		currentLine--;
		currentColumn = ((String) lines.elementAt(currentLine)).length();
	}
	else {
		currentColumn--;
	}
	delete();
}
/**
* increase line position by linesPerPage
*/
public void pageDown() { 
	// Clamped to the last line.
	currentLine = Math.min(currentLine + linesPerPage, lines.size()-1);
  	currentColumn = Math.min(currentColumn,((String) lines.elementAt(currentLine)).length());
}
/**
* returns a line of this text
* @param i number of line to return
* @return the line, or null if there is no such line
*/
public String getLine(int i) {
	if(i>=lines.size()) return null;
	return (String) lines.elementAt(i);
}

/**
* sets char seperation for the current Emacs
*/
public void setWordSeparators(String in) {
	// Affects this instance only; defaultWordSeparator stays as it is.
	wordSeparator = new String(in);
}
public static boolean isPrintable(int in) {
	// Printable ASCII only: 127 and every non-ASCII character are rejected, so handleEvent never
	// inserts them.
	if(in>=32 && in<=126) return true;
	return false;
}
public static boolean isPrintable(char in) {
	return isPrintable((int)in);
}

public void ctrlPageDown() {
	// End of the last line, the counterpart of ctrlPageUp.
	currentLine = lines.size()-1;
	currentColumn = ((String) lines.elementAt(currentLine)).length();
}

/**
* go to end of the line
*/
public void end() {
	currentColumn = ((String) lines.elementAt(currentLine)).length();
}

}
