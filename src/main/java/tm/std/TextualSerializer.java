/*
 * Writes and reads a plain-text format for objects and common field types: each printX writes a
 * value to a PrintStream and the matching unprintX reads it back from an InputStream. Integers,
 * floats, booleans and alignments are written followed by a space, which the readers use as the
 * terminator; fonts and colours use braces with commas, vectors use parentheses and rectangles use
 * brackets. Most readers build on unprintWord, which skips leading blanks and collects characters
 * up to a terminator, and on atoi for integers. An object is framed by printBeginObject and
 * printEndObject, and unprintEndObject skips to the matching close brace, so fields of nested
 * objects need not be read.
 */
package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class TextualSerializer {
  private static final String CL = "TextualSerializer";

  /**
   * Buffer size for unprintWord and unprintString; filling the buffer without reaching the end of
   * the word is an error, so a word holds at most MAX_WORD_LEN-1 characters.
   */
  public final static int MAX_WORD_LEN = 256;
  private final static int digitOff = '0';
  /**
   * Adding a digit value from 10 to 15 to this offset gives 'a' to 'f'; for example 11 gives 'b'.
   */
  private final static int charOff  = 'a' - 10;

  protected final static int OPEN_BRACE  = '{';
  protected final static int CLOSE_BRACE = '}';

  public final static void printEndObject(PrintStream pStream)
				  throws IOException {
    pStream.print((char)CLOSE_BRACE);
  }

  public final static void printIntRect(IntRect rect, PrintStream pStream) {
    // Writes [(ypos,xpos)ysizxxsiz], for example [(2,3)4x5]; unprintIntRect reads the fields back
    // in the same order.
    pStream.print("["+"("+rect.ypos+','+rect.xpos+')'+rect.ysiz+'x'+rect.xsiz+']');
  }

  /**
   * Reads the class name up to the open brace and creates an instance with the no-argument
   * constructor, so the class must be loadable and have one; the caller then reads the fields and
   * calls unprintEndObject.
   */
  public final static Object unprintBeginObject(InputStream pStream)
		throws IOException, ObjectFormatException, ClassNotFoundException {
    String className = unprintWord(pStream, OPEN_BRACE);
    try {
      return Class.forName(className).newInstance();
    } catch (IllegalAccessException e) {
      // A class that cannot be accessed is reported as ClassNotFoundException, while one that
      // cannot be instantiated is reported as a format error.
      throw new ClassNotFoundException("class \""+className+"\" inaccessible");
    } catch (InstantiationException e) {
      throw new ObjectFormatException("class \""+className+"\" cannot be instantiated");
    }
  }

  /**
   * Expects a value from 0 to 15; for example 12 prints 'c'.
   */
  public final static void printHexDigit(int digit, PrintStream pStream) {
    if (digit<10) {
      pStream.print((char)(digit + digitOff));
    } else {
      pStream.print((char)(digit + charOff));
    }
  }

  public final static boolean unprintBoolean(InputStream pStream)
				throws IOException, ObjectFormatException {
    String boolWord = unprintWord(pStream, ' ');
    // Only the first character counts, case-insensitively, so "t", "True" and "TRUE" all read as
    // true.
    char b = Character.toUpperCase(boolWord.charAt(0));
    if (b=='T') {
      return true;
    } else if (b=='F') {
      return false;
    } else
      throw new ObjectFormatException("\""+boolWord+"\" is not a boolean");
  }

  public final static void printInt(int number, PrintStream pStream) {
    pStream.print(number);
    // The trailing space is the terminator that unprintInt looks for.
    pStream.print(' ');
  }


  /**
   * Reads the integer part up to '.', then the digits up to a space, and adds digits/10^count with
   * the integer text's sign; "-3.25 " gives -3 + -1*25/100 = -3.25, and "-0.5 " gives 0 - 0.5
   * because the '-' is tested on the text, not on the value.
   */
  public final static double unprintFloat(InputStream pStream)
				  throws IOException, ObjectFormatException {
    String integerWord = unprintWord(pStream, '.');
    int integerPart = atoi(integerWord);
    String decimalPart = unprintWord(pStream, ' ');
    int dec = atoi(decimalPart);
    int nDecimals = decimalPart.length();
    return (double)integerPart +
      ((integerWord.charAt(0) == '-') ? -1 : 1) * (double)dec/Math.pow(10.0, nDecimals);
  }

  public final static void printString(String theString, PrintStream pStream) {
    pStream.print("\"");
    for (int i = 0; i < theString.length(); i++) {
      char c = theString.charAt(i);
      // Quotes and backslashes get a backslash in front; unprintString drops it and keeps the
      // character after it.
      if (c == '"' || c == '\\')
	pStream.print('\\');
      pStream.print(c);
    }
    pStream.print("\"");
  }

  public final static void printBoolean(boolean b, PrintStream pStream) {
    if (b)
      pStream.print('T');
    else
      pStream.print('F');
    pStream.print(' ');
  }

  /**
   * Writes the integer part, a dot, then max digits by multiplying the fraction by 10 and taking
   * the integer part each time, so digits are truncated, not rounded; for example 2.75 with max 1
   * gives "2.7 ". With max below 1 a single 0 is written so unprintFloat still finds digits.
   */
  public final static void printFloat(double number, int max,  PrintStream pStream) {
    int dec;
    if (number < 0 && number > -1)
      pStream.print('-');	// (int) drops the sign of -0.x
    pStream.print((int)number);
    pStream.print('.');
    // The sign is already written, so the fraction digits come from the absolute value.
    number = Math.abs(number);
    number -= (int)number;
    if (max>=1) {
      for (int i=0; i<max; i++) {
	number *= 10.0;
	dec = (int)number;
	pStream.print(dec);
	number -= dec;
      }
    } else {
      pStream.print('0');
    }
    pStream.print(' ');
  }

  /**
   * A null font is written as {null,-1,-1}, which unprintFont turns back into null.
   */
  public final static void printFont(Font font, PrintStream pStream) {
    if (font==null) {
      pStream.print("{null,-1,-1}");
    } else {
      pStream.print("{"+font.getName()+","+font.getStyle()
		     +","+font.getSize()
		     +"}");
    }

  }

  public final static Font unprintFont(InputStream pStream)
				throws IOException, ObjectFormatException {
    // unprintChar discards everything up to and including the '{'.
    unprintChar(pStream, '{');
    String fontName = unprintWord(pStream, ',');
    String styleStr = unprintWord(pStream, ',');
    int    style = atoi(styleStr);
    String sizeStr = unprintWord(pStream, '}');
    int    size = atoi(sizeStr);
    if (fontName==null)
      throw new ObjectFormatException("{"+fontName+","+styleStr+","+sizeStr+"} is not a Font");
    if (fontName.equals("null") &&style==-1 && size==-1)
      return null;
    return new Font(fontName, style, size);
  }

  public final static void printAlignement(int alignement, PrintStream pStream) {
    // -1 = left, 1= right, 0 center
    if (alignement<0)
      pStream.print('L');
    else if (alignement>0)
      pStream.print('R');
    else
      pStream.print('C');
    pStream.print(' ');
  }

  /**
   * Inverse of printAlignement: only the first character counts, case-insensitively.
   */
  public final static int unprintAlignement(InputStream pStream)
				throws IOException, ObjectFormatException {
    String alignementWord = unprintWord(pStream, ' ');
    char alignement = Character.toUpperCase(alignementWord.charAt(0));
    if (alignement=='L') {
      return -1;
    } else if (alignement=='R') {
      return 1;
    } else if (alignement=='C') {
      return 0;
    } else
      throw new ObjectFormatException("\""+alignementWord+"\" is not an Alignement");
  }


  public final static void unprintLn(InputStream pStream) throws IOException {
    unprintChar(pStream, '\n');
  }

  public final static void printBeginObject(Object obj, PrintStream pStream)
					  throws IOException {
    // The fully qualified class name is written so that unprintBeginObject can load it with
    // Class.forName.
    pStream.print(obj.getClass().getName()+(char)OPEN_BRACE);
  }

  public final static IntVect unprintIntVect(InputStream pStream)
				throws IOException, ObjectFormatException {
    // Reads (a,b) and passes the two numbers to the IntVect constructor in that order.
    unprintChar(pStream, '(');
    int x = atoi(unprintWord(pStream, ','));
    int y = atoi(unprintWord(pStream, ')'));
    return new IntVect(x,y);
  }



  public final static void printLn(PrintStream pStream) {
    pStream.println();
  }

  public final static void printIndent(int level, PrintStream pStream) {
    pStream.print(Utils.makeSpace(level));
  }

  public final static Color unprintColor(InputStream pStream)
				throws IOException, ObjectFormatException {
    unprintChar(pStream, '{');
    String redStr = unprintWord(pStream, ',');
    int    red = atoi(redStr);
    String greenStr = unprintWord(pStream, ',');
    int    green = atoi(greenStr);
    String blueStr = unprintWord(pStream, '}');
    int    blue = atoi(blueStr);
    // {-1,-1,-1} is the null marker written by printColor; every other component must lie within
    // 0..255.
    if (red==-1 && green==-1 && blue==-1)
      return null;
    if (red<0 || green<0 || blue<0
    || red>255 || green>255 || blue>255)
      throw new ObjectFormatException("{"+redStr+","+greenStr+","+blueStr+"} is not a Color");
    return new Color(red, green, blue);
  }

  /**
   * The first non-blank character starts the word even if it equals the terminator; after it every
   * character, blanks included, is copied until the terminator, which is consumed but not
   * returned. For example "  12 " with terminator ' ' gives "12".
   */
  public final static String unprintWord(InputStream pStream, int terminator)
			  throws IOException, ObjectFormatException {
    String theString = null;
    char theWord[] = new char[MAX_WORD_LEN];
    int i, k;
    i = 0;
    k = unprintBlanks(pStream);
    if (k==-1)
      throw new EOFException("no more words");
    theWord[i]=(char)k;
    i++;
    do {
      if ((k = pStream.read())<0)
	throw new EOFException((char)terminator+" not found");
      if (k==terminator) {
	theString = new String(theWord, 0, i);
	break;
      } else {
	theWord[i] = (char)k;
	i++;
      }
    } while (i<MAX_WORD_LEN);
    // Reached only when the buffer filled before the terminator was seen.
    if (i==MAX_WORD_LEN)
      throw new ObjectFormatException("too long string");
    return theString;
  }

  public final static boolean isSpace(int k) {
    if (k == ' ' || k == '\t' || k == '\n'
    ||  k == '\n'|| k == '\r')
      return true;
    return false;
  }

  /**
   * Discards characters up to and including match; anything in between is lost.
   */
  public final static void unprintChar(InputStream pStream, int match)
					     throws IOException {
    int i;
    while ((i = pStream.read())>=0 && i != match);
    if (i==-1)
      throw new EOFException((char)match+" not found");
  }

  /**
   * Returns the first non-blank character, already consumed from the stream, or -1 at end of
   * stream, so callers must keep it as data.
   */
  public final static int unprintBlanks(InputStream pStream)
					throws IOException {
    int i;
    do {
      i = pStream.read();
    } while (isSpace(i));
    return i;
  }

  /**
   * Depth starts at 1 because the opening brace was consumed by unprintBeginObject; each inner
   * brace raises it, so the input "a{b}c}" stops after the second '}'.
   */
  public final static void unprintEndObject(InputStream pStream)
				  throws IOException {
    int  k;
    int  close =1;
    while (true) {
      k = pStream.read();
      if (k<0)
	throw new EOFException((char)CLOSE_BRACE+" not found");
      if (k==OPEN_BRACE)
	close++;
      else if (k==CLOSE_BRACE && --close==0)
	break;
    }
  }

  /**
   * Accepts an optional leading '-' followed only by decimal digits; "-" alone yields 0 and an
   * empty string throws from charAt.
   */
  public final static int atoi(String theNumber)
			       throws ObjectFormatException {
    int  k=0;
    int  i=0;
    int  l=1;

    if (theNumber.charAt(i)=='-') {
      l = -1;
      i++;
    }
    int   dec;
    for (; i<theNumber.length(); i++) {
      if ((dec = theNumber.charAt(i) - digitOff)>=0 && dec<10)
	k = k*10 + dec;
      else
	throw new ObjectFormatException("\""+theNumber+"\" is not an int");
    }
    return l*k;
  }

  public final static void printIntVect(IntVect theIntVect, PrintStream pStream) {
    // Written as (y,x).
    pStream.print("("+theIntVect.y+","+theIntVect.x+")");
  }

  public static IntRect unprintIntRect(InputStream pStream)
				throws IOException, ObjectFormatException {

    unprintChar(pStream, '[');
    unprintChar(pStream, '(');
    int ypos = atoi(unprintWord(pStream, ','));
    int xpos = atoi(unprintWord(pStream, ')'));
    // The 'x' between the two sizes acts as the terminator.
    int ysiz = atoi(unprintWord(pStream, 'x'));
    int xsiz = atoi(unprintWord(pStream, ']'));
    return new IntRect(ypos, xpos, ysiz, xsiz);
  }

  public final static int unprintInt(InputStream pStream)
				throws IOException, ObjectFormatException {
    String number = unprintWord(pStream, ' ');
    return atoi(number);
  }

  public static String unprintString(InputStream pStream) throws IOException,
						  ObjectFormatException {
    String theString = null;
    char theWord[] = new char[MAX_WORD_LEN];
    int i, k;
    // Skips to the opening quote, then copies characters, blanks included, until an unescaped
    // quote; a backslash makes the next character literal.
    unprintChar(pStream, '\"');
    i = 0;
    do {
      k = pStream.read();
      if (k=='\"') {
	theString = new String(theWord, 0, i);
	break;
      } else {
	if (k=='\\')
	  k = pStream.read();
	theWord[i] = (char)k;
	i++;
      }
    } while (i<MAX_WORD_LEN);
    if (i==MAX_WORD_LEN)
      throw new ObjectFormatException("too long string");
    return theString;
  }



  public final static void printColor(Color color, PrintStream pStream) {
    if (color==null) {
      // Null marker recognised by unprintColor.
      pStream.print("{-1,-1,-1}");
      return;
    }
    pStream.print("{"+color.getRed()+","+color.getGreen()
      +","+color.getBlue()+"}");
  }

}
