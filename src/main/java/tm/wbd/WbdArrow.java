/*
 * Draws a polyline as filled bands of the line width, with a head shape at each end chosen by
 * style and scaled by the line width. rebox widens the box by a margin taken from the head widths;
 * paint draws both heads first and then shortens the line to end halfway into each head. The head
 * settings travel after the polygon's own data in the text file (print, unprint), in the
 * UPDATE_INIT state update (getStateUpdate, updateState) and in clone, and both readers rebox
 * afterwards because the margin depends on them.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.pro.PropertyPanel;
import tm.std.FloatVect;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * A line section or open polyline <B>WbdComponent</B> with a head at each end. A head is
 * lengthFactor x lineWidth long and widthFactor x lineWidth wide; the box keeps a margin of half
 * the widest of them around the points, so the heads are drawn inside it.
 */
public class WbdArrow extends WbdPoly {
    private static final String CL = "WbdArrow";
    /**
     * Index is the style number used by paintHead: 0 none, 1 to 4 the drawn shapes.
     */
    private static final String[] HEADSTYLES = {"Empty", "Arrow", "Stealth", "Oval", "Diamond"};

    /**
     * A new arrow has no head at its start and an Arrow head at its end.
     */
    int begHeadStyle = 0;
    int endHeadStyle = 1;
    double begHeadWidthFactor = 3;
    double begHeadLengthFactor = 2;
    double endHeadWidthFactor = 3;
    double endHeadLengthFactor = 2;

    public WbdArrow() {
        lineWidth = 4;
        lineColor = Color.black;
        fillColor = null;
    }

    /** the names PropertyPanel_Head offers; "?" for an unknown style */
    public static String headStyleToString(int style) {
        return (style >= 0 && style < HEADSTYLES.length) ? HEADSTYLES[style] : "?";
    }

    /** inverse of headStyleToString; an unknown name gives 0, no head */
    public static int parseStyle(String s) {
        // The loop stops before 0, which is still what "Empty", a null or a misspelt name all
        // give.
        for (int i = HEADSTYLES.length - 1; i > 0; i--)
            if (HEADSTYLES[i].equals(s))
                return i;
        return 0;
    }

    public String toString() {
        return CL + IntRect.toString(this) + npoints + "points";
    }

    /** boxes the points with the heads' margin; an arrow with no points yet keeps its box */
    public void rebox() {
        if (points.size() == 0)
            return;
        super.rebox();
        // Half the widest active head, at least half the line, plus one pixel: lineWidth 4 with an
        // end Arrow of width factor 3 gives ceil(4 * 3 / 2) + 1 = 7.
        int m = (int) Math.ceil(lineWidth * Math.max(1, Math.max(
            begHeadStyle == 0 ? 0 : begHeadWidthFactor, endHeadStyle == 0 ? 0 : endHeadWidthFactor)) / 2) + 1;
        // Points move m inward while the box grows by 2m and moves back by m, so the box gains m
        // on every side of the points.
        for (int i = points.size() - 1; i >= 0; i--)
            ((IntVect) points.elementAt(i)).translate(m, m);
        setSiz(ysiz + 2 * m, xsiz + 2 * m);
        translate(-m, -m);
    }

    public void paint(Graphics g) {
        // npoints is refreshed here from the vector, so it can lag until the next paint.
        npoints = points.size();
        // A single point gives no direction for the heads, so nothing is drawn until there are
        // two.
        if (lineColor != null && npoints > 1) {
            g.setColor(lineColor);
            FloatVect[] p = new FloatVect[npoints];
            for (int i = 0; i < npoints; i++)
                p[i] = new FloatVect((IntVect) points.elementAt(i));
            // the line stops halfway into a head, so it doesn't show past the head's sides
            FloatVect beg = paintHead(g, p[0], p[1], begHeadStyle,
                begHeadWidthFactor, begHeadLengthFactor);
            FloatVect end = paintHead(g, p[npoints - 1], p[npoints - 2], endHeadStyle,
                endHeadWidthFactor, endHeadLengthFactor);
            p[0] = beg;
            p[npoints - 1] = end;
            // Inner points stay as they are, so only the end segments are shortened.
            for (int i = 1; i < npoints; i++)
                paintSegment(g, p[i - 1], p[i]);
        }
        // Edition handles are drawn even when the line colour is null and the line itself is
        // invisible.
        if (isEdited) {
            for (int i = points.size() - 1; i >= 0; i--)
                paintEditionPoint((IntVect) points.elementAt(i), g);
        }
    }

    private void paintSegment(Graphics g, FloatVect a, FloatVect b) {
        // Equal ends give no direction, so a round dot of the line width is drawn instead.
        if (a.equals(b)) {
            g.fillOval((int) a.x - lineWidth / 2, (int) a.y - lineWidth / 2, lineWidth, lineWidth);
            return;
        }
        double w = lineWidth / 2.0;
        // The band's corners lie half a line width to either side of each end, so the filled
        // quadrilateral is lineWidth wide.
        fill(g, new FloatVect[] {a.unprojectL(b, w), a.unprojectR(b, w),
            b.unprojectL(a, w), b.unprojectR(a, w)});
    }

    /** draws the head with its tip at tip, pointing away from from; gives where the line ends */
    private FloatVect paintHead(Graphics g, FloatVect tip, FloatVect from, int style,
                                double widthFactor, double lengthFactor) {
        // With lineWidth 4 and factors 2 and 3, the head is 8 long and 6 to each side, 12 wide.
        double len = lengthFactor * lineWidth;
        double wid = widthFactor * lineWidth / 2;
        // In these cases the line runs to the tip itself.
        if (style == 0 || tip.equals(from) || len <= 0)
            return tip;
        FloatVect base = tip.onWayTo(from, len);
        FloatVect half = tip.onWayTo(from, len / 2);
        switch (style) {
        case 1: // Arrow
            fill(g, new FloatVect[] {tip, base.unprojectL(tip, wid), base.unprojectR(tip, wid)});
            break;
        case 2: // Stealth
            fill(g, new FloatVect[] {tip, base.unprojectL(tip, wid),
                tip.onWayTo(from, len * 2 / 3), base.unprojectR(tip, wid)});
            break;
        case 3: // Oval
            FloatVect[] oval = new FloatVect[16];
            for (int i = 0; i < oval.length; i++) {
                // Sixteen steps around an ellipse centred at half: cosine along the axis with
                // radius len / 2, sine across with radius wid, so t = 0 falls on the tip and t =
                // pi on the base.
                double t = 2 * Math.PI * i / oval.length;
                FloatVect a = half.onWayTo(tip, len / 2 * Math.cos(t));
                double s = wid * Math.sin(t);
                oval[i] = s >= 0 ? a.unprojectL(tip, s) : a.unprojectR(tip, -s);
            }
            fill(g, oval);
            break;
        case 4: // Diamond
            fill(g, new FloatVect[] {tip, half.unprojectL(tip, wid), base,
                half.unprojectR(tip, wid)});
            break;
        }
        return half;
    }

    private static void fill(Graphics g, FloatVect[] p) {
        int[] xs = new int[p.length];
        int[] ys = new int[p.length];
        for (int i = 0; i < p.length; i++) {
            xs[i] = Math.round(p[i].x);
            ys[i] = Math.round(p[i].y);
        }
        g.fillPolygon(xs, ys, p.length);
    }

    public Object clone() {
        // A new WbdArrow is built and filled field by field, so the copy is a WbdArrow whatever
        // class super.clone returns; points is the vector of that clone.
        WbdPoly poly = (WbdPoly) super.clone();
        WbdArrow arrow = new WbdArrow();
        arrow.set(poly);
        arrow.lineWidth = poly.lineWidth;
        arrow.lineColor = poly.lineColor;
        arrow.fillColor = poly.fillColor;
        arrow.hasSizeLocked = poly.hasSizeLocked;
        arrow.points = poly.points;
        arrow.npoints = poly.npoints;
        arrow.begHeadStyle = begHeadStyle;
        arrow.endHeadStyle = endHeadStyle;
        arrow.begHeadWidthFactor = begHeadWidthFactor;
        arrow.begHeadLengthFactor = begHeadLengthFactor;
        arrow.endHeadWidthFactor = endHeadWidthFactor;
        arrow.endHeadLengthFactor = endHeadLengthFactor;
        return arrow;
    }

    public PropertyPanel getPropertyPanel() {
        return new WbdArrowPropertyPanel();
    }

    public void print(PrintStream stream, int topIndent) throws IOException {
        super.print(stream, topIndent);
        // Order must match unprint exactly: beg style, width, length, then the same for end.
        TextualSerializer.printInt(begHeadStyle, stream);
        TextualSerializer.printFloat(begHeadWidthFactor, 3, stream);
        TextualSerializer.printFloat(begHeadLengthFactor, 3, stream);
        TextualSerializer.printInt(endHeadStyle, stream);
        TextualSerializer.printFloat(endHeadWidthFactor, 3, stream);
        TextualSerializer.printFloat(endHeadLengthFactor, 3, stream);
    }

    public void unprint(InputStream stream) throws IOException, ObjectFormatException, ClassNotFoundException {
        super.unprint(stream);
        begHeadStyle = TextualSerializer.unprintInt(stream);
        begHeadWidthFactor = TextualSerializer.unprintFloat(stream);
        begHeadLengthFactor = TextualSerializer.unprintFloat(stream);
        endHeadStyle = TextualSerializer.unprintInt(stream);
        endHeadWidthFactor = TextualSerializer.unprintFloat(stream);
        endHeadLengthFactor = TextualSerializer.unprintFloat(stream);
        // The margin depends on the head widths just read, so the box is recomputed.
        rebox();
    }

    /** UPDATE_INIT, all attributes, carries the heads after the polygon's attributes */
    public void getStateUpdate(int code, DataOutputStream out) throws IOException {
        super.getStateUpdate(code, out);
        if (code == UPDATE_INIT) {
            // Styles go as single bytes; 0 to 4 read back unchanged through readByte.
            out.writeByte(begHeadStyle);
            out.writeDouble(begHeadWidthFactor);
            out.writeDouble(begHeadLengthFactor);
            out.writeByte(endHeadStyle);
            out.writeDouble(endHeadWidthFactor);
            out.writeDouble(endHeadLengthFactor);
        }
    }

    public void updateState(int code, DataInputStream in) throws IOException, ObjectFormatException {
        // The box before the update, kept to repaint the area the old drawing covered.
        IntRect rect = new IntRect(this);
        super.updateState(code, in);
        if (code == UPDATE_INIT) {
            begHeadStyle = in.readByte();
            begHeadWidthFactor = in.readDouble();
            begHeadLengthFactor = in.readDouble();
            endHeadStyle = in.readByte();
            endHeadWidthFactor = in.readDouble();
            endHeadLengthFactor = in.readDouble();
            rebox();
            // The union of old and new box, made relative to the new position, is repainted so
            // both the old and the new extent are redrawn.
            rect.sum(this);
            rect.translate(-ypos, -xpos);
            repaintSelected(rect);
        }
    }
}
