package tm.awt;

import java.awt.event.ItemListener;

/**
   An Object that can manage the display of its selected state
 */
public interface Selectable {
  public void setSelected(boolean yes);
  public boolean isSelected();
  public void removeItemListener(ItemListener l);
  public void addItemListener(ItemListener l);
}
