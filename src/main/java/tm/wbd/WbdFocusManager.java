/*
 * Moves keyboard focus through a tree of WbdComponents. focusNext and focusPrevious search the
 * current component's siblings, then climb to each parent's siblings until they reach focusRoot or
 * the top. The first component whose isFocusTraversable is true becomes owner through
 * setFocusOwner, which posts LOST_FOCUS to the old owner and GOT_FOCUS to the new one. Traversal
 * and owner changes are synchronized on the manager.
 */
package tm.wbd;

import java.awt.Event;

public class WbdFocusManager {
  /** The currently focused component. */
  private WbdComponent      focusOwner;

  /** topmost component capable of receiving keyboard focus */
  private WbdComponent      focusRoot;

  /**
   * Returns false without searching when comp is null, has no parent, or is the focus root.
   */
  public synchronized boolean focusNext(WbdComponent comp) {
    if (comp == null || comp.parent == null || comp == focusRoot)
      return false;
    WbdComponent cont = comp;  // walks up the hierarchy

    do {
      boolean compFound = false;
      WbdComponent parent = cont.parent;

      // Siblings are scanned from the highest index down, so only those below comp's index are
      // tried. For children [A,B,C] with comp C, index 2 matches, then B and then A are tried
      // through focusForward.
      for (int scan = parent.getComponentCount() - 1; scan >= 0; scan--) {
        WbdComponent left = parent.getComponent(scan);

        if (compFound) {
          if (focusForward(left)) {
            return true;
          }
        } else if (left == cont) {
          compFound = true; // current component found among its siblings
        }
      }
      // Climbing tries only the parent's siblings and never the parent itself; the loop stops once
      // the parent is focusRoot or is topmost.
      cont = parent;
    } while (cont != focusRoot && cont.parent != null);

    return false;
  }
  public WbdComponent getFocusOwner() {
    return focusOwner;
  }
  /**
   * GOT_FOCUS is posted even when the component already owned focus; LOST_FOCUS is posted only on
   * a real change.
   */
  public synchronized void setFocusOwner(WbdComponent focusOwner) {
    if (focusOwner != this.focusOwner) {
      // release focus (if applicable)
      if (this.focusOwner != null) {
        this.focusOwner.postPlayEvent(new Event(this.focusOwner,
                                       Event.LOST_FOCUS, null));
      }
      this.focusOwner = focusOwner;
    }
    // focus gained is posted in any case
    this.focusOwner.postPlayEvent(new Event(this.focusOwner,
                                   Event.GOT_FOCUS, null));
  }
  public boolean focusPrevious() {
    return focusPrevious(focusOwner);
  }
  public synchronized boolean focusPrevious(WbdComponent comp) {
    if (comp == null || comp.parent == null || comp == focusRoot)
      return false;
    WbdComponent cont = comp;  // walks up the hierarchy

    do {
      boolean compFound = false;
      WbdComponent parent = cont.parent;

      int ncomp = parent.getComponentCount();

      // Mirror of focusNext: the scan runs upward, so only siblings after comp's index are
      // candidates.
      for (int scan = 0; scan < ncomp; scan++) {
        WbdComponent left = parent.getComponent(scan);

        if (compFound) {
          if (focusBackward(left)) {
            return true;
          }
        } else if (left == cont) {
          compFound = true; // current component found among its siblings
        }
      }
      cont = parent;
    } while (cont != focusRoot && cont.parent != null);

    return false;
  }
  private boolean assignFocus(WbdComponent comp) {
    if (comp.isFocusTraversable()) {
      setFocusOwner(comp);
      return true;
    }
    return false;
  }

  /**
   * Bounds the upward climb; if unset, the traversal climbs until a component has no parent.
   */
  public void setFocusRoot(WbdComponent root) {
    this.focusRoot = root;
  }
  /**
   * Depth-first, descending into children from the highest index before trying the component
   * itself, so the deepest traversable descendant wins.
   */
  private boolean focusForward(WbdComponent comp) {
    int ncomp = comp.getComponentCount();

    for (int scan = ncomp - 1; scan >= 0; scan--) {
      WbdComponent left = comp.getComponent(scan);

      if (focusForward(left)) {
        return true;
      }
    }

    if (assignFocus(comp)) {
      return true;
    }

    return false;
  }
  /**
   * Same as focusForward, but children are visited from index 0 upward.
   */
  private boolean focusBackward(WbdComponent comp) {
    int ncomp = comp.getComponentCount();

    for (int scan = 0; scan < ncomp; scan++) {
      WbdComponent left = comp.getComponent(scan);

      if (focusBackward(left)) {
        return true;
      }
    }

    if (assignFocus(comp)) {
      return true;
    }

    return false;
  }
  public boolean focusNext() {
    return focusNext(focusOwner);
  }
}
