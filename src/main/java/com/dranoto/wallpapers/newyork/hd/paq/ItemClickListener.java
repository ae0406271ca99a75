package com.dranoto.wallpapers.newyork.hd.paq;

/**
 * Receives clicks on the items of a list
 */
public interface ItemClickListener
{
	/**
	 * @param position - position of the clicked item
	 */
	void onItemClick(int position);
}
