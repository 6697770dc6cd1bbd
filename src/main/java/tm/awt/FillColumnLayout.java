/*
 * Stacks the visible components of a container top to bottom inside its insets, each stretched to
 * the full inner width and given a height chosen when it was added. addLayoutComponent turns the
 * constraint name into a height rule, stored in compoSizes in add order. preferredLayoutSize and
 * layoutContainer look that rule up by the component's index, so entry i must belong to child i.
 * The preferred size is the widest visible preferred width by the sum of the visible heights, and
 * the minimum size is the same.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import tm.std.TextualSerializer;

/** places the components below each other, each filling the full width */
public class FillColumnLayout implements LayoutManager {
    private static final String CL = "FillColumnLayout";
    /**
     * Negative codes stand for the component's own preferred or minimum height; any other stored
     * value is used as a fixed height in pixels.
     */
    private static final int PREFERRED = -1;
    private static final int MINIMUM = -2;
    private Vector compoSizes = new Vector(1, 1);

    public Dimension minimumLayoutSize(Container c) {
        return preferredLayoutSize(c);
    }

    public void removeLayoutComponent(Component c) {
        for (int i = 0; i < compoSizes.size(); i++)
            if (((CompoSize)(compoSizes.elementAt(i))).c == c)
                compoSizes.removeElementAt(i);
    }

    public Dimension preferredLayoutSize(Container parent) {
        int h = 0;
        int w = 0;
        for (int i = parent.getComponentCount() - 1;
                i >= 0;
                --i) {
            Component compo = parent.getComponent(i);
            if (compo.isVisible()) {
                Dimension d = compo.getPreferredSize();
                w = Math.max(d.width, w);
                // Looked up by position in compoSizes, which matches the container's child order
                // only while every child was added with a name, in the same order.
                int s = ((CompoSize)(compoSizes.elementAt(i))).s;
                if (s == PREFERRED) {
                    h += d.height;
                } else if (s == MINIMUM) {
                    h += compo.getMinimumSize().height;
                } else {
                    h += s;
                }
            }
        }

        Insets insets = parent.getInsets();
        return new Dimension(w + insets.left + insets.right,
                             h + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int y = insets.top;
        int x = insets.left;
        // Every visible child gets this inner width; e.g. a 200-pixel-wide parent with left and
        // right insets of 5 gives each child 190.
        int w = parent.getSize().width - insets.left - insets.right;
        int size = parent.getComponentCount();
        for (int i = 0; i < size; ++i) {
            Component compo = parent.getComponent(i);
            if (compo.isVisible()) {
                int s = ((CompoSize)(compoSizes.elementAt(i))).s;
                int h;
                if (s == PREFERRED) {
                    h = compo.getPreferredSize().height;
                } else if (s == MINIMUM) {
                    h = compo.getMinimumSize().height;
                } else {
                    h = s;
                }

                compo.setBounds(x, y, w, h);
                // Hidden children are skipped and take no vertical space.
                y += h;
            }
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        // Lowercased first, so "Pref" or "MINIMUM" select the preferred or minimum rule, "30"
        // gives a fixed 30-pixel height, and a name atoi rejects falls back to preferred.
        name = name.toLowerCase();
        int s;
        if (name.indexOf("pr") == 0) {
            s = PREFERRED; // preferred
        } else if (name.indexOf("mi") == 0) {
            s = MINIMUM; // minimum
        } else {
            try {
                s = TextualSerializer.atoi(name);
            } catch (Exception e) {
                s = PREFERRED; // preferred
            }
        }

        compoSizes.addElement(new CompoSize(comp, s));
    }
}
