/*
 * Callbacks made by PickAndClickBehavior: the mouse position plus a hit or a miss on each move,
 * then a button-specific call with the cached pick on a click.
 */
package org.freehep.j3d.plot;

import com.sun.j3d.utils.picking.PickResult;

public interface PickAndClickProcessable {
	public void setPickCapability();
	public void setMousePosition(int x, int y);	
	public void processIntersection(PickResult pickResult);
	public void processNoIntersection();
	public void processLeftClick(PickResult pickResult);
	public void processRightClick(PickResult pickResult);
	public void processCenterClick(PickResult pickResult);
	public void processLeftDoubleClick(PickResult pickResult);
}
