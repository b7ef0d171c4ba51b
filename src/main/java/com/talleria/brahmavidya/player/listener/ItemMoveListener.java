package com.talleria.brahmavidya.player.listener;

/**
 * from and to are positions before and after the move, such as dragging row 2 to row 5.
 */
public interface ItemMoveListener {

  /** This method is triggered whenever an item is moved to a new location. **/
  void onItemMoved(int from, int to);

}
