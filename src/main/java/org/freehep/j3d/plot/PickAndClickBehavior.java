/*
 * Turns mouse moves, clicks and drags on a Java 3D canvas into pick events for a
 * PickAndClickProcessable. Each move casts a ray from the center eye through the mouse pixel into
 * the branch group and caches the closest hit. A later click reuses that cached result instead of
 * picking again, and a drag clears it. After each stimulus the behavior re-arms itself for the
 * same three mouse events.
 */
package org.freehep.j3d.plot;

import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.PickRay;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class PickAndClickBehavior extends Behavior{
	
	private WakeupCriterion mouseEvents[];
	private WakeupOr mouseCriterion;
	private int x,y;

	private BranchGroup branchGroup;
	private PickAndClickProcessable processable;
	private Canvas3D canvas;

	private PickRay pickRay = new PickRay();
	/**
	 * Holds the result of the last move that hit something and is null after a miss or a drag;
	 * click handling reads it only while now_picked is true.
	 */
	private PickResult pickresult;
	private SceneGraphPath sceneGraphPath;
	
	// Remembers whether the mouse is currently over a picked element, so a click need not recalculate it.
	private boolean now_picked=false; 
	
	private boolean debug =false;

	public PickAndClickBehavior(PickAndClickProcessable processable,
								Canvas3D canvas,
								BranchGroup branchGroup){
		this.processable = processable;
		this.canvas = canvas;
		this.branchGroup = branchGroup;
	}

	// Required method (from Behavior)
	public void initialize() {
		mouseEvents = new WakeupCriterion[3];
		mouseEvents[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
		mouseEvents[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_CLICKED);
		mouseEvents[2] = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
		mouseCriterion = new WakeupOr(mouseEvents);
		wakeupOn (mouseCriterion);
	}

	// Required method (from Behavior)
	public void processStimulus (Enumeration criteria) {
		WakeupCriterion wakeup;
		AWTEvent[] event;
		int id;
		Point3d mousePos, eyePos;
		// One wakeup can carry several events, so every AWT event in every criterion is handled in
		// order.
		while (criteria.hasMoreElements()) {
			wakeup = (WakeupCriterion) criteria.nextElement();
			if (wakeup instanceof WakeupOnAWTEvent) {
				event = ((WakeupOnAWTEvent)wakeup).getAWTEvent();
				for (int i=0; i<event.length; i++) {
					id = event[i].getID();
					if (id == MouseEvent.MOUSE_MOVED) {					
						// first get the mouse position
						x = ((MouseEvent) event[i]).getX();
						y = ((MouseEvent) event[i]).getY();
						
						processable.setMousePosition(x,y);
						// calculate the pick ray
						eyePos = new Point3d();
                        // The eye and pixel positions are both taken in image-plate coordinates
                        // and moved into virtual-world coordinates by the same transform, so the
                        // ray direction is the vector from the eye to the pixel.
                        canvas.getCenterEyeInImagePlate(eyePos);
                        mousePos = new Point3d();
                        canvas.getPixelLocationInImagePlate(x, y, mousePos);
                        Transform3D transform3D = new Transform3D();
                        canvas.getImagePlateToVworld(transform3D);
                        transform3D.transform(eyePos);
                        transform3D.transform(mousePos);
						Vector3d direction = new Vector3d(mousePos);
						direction.sub(eyePos);
						pickRay.set(eyePos, direction);
						// now let's pick!
						sceneGraphPath = branchGroup.pickClosest(pickRay);
						// now_picked and pickresult are set for any hit, even one that is not a
						// Shape3D or has no intersections, so a click still depends on the
						// numIntersections check below.
						if(sceneGraphPath!=null) {                        
                            now_picked=true;
                            pickresult = new PickResult(sceneGraphPath,pickRay);
                            if (pickresult.getObject() instanceof Shape3D) { 
                                  try {
                                       if (pickresult.numIntersections() != 0){
                                           processable.processIntersection(pickresult);
											}														
									} catch (CapabilityNotSetException e) {
                                           if (debug) System.out.println(e.getMessage());
                                    }
							}
						}
						else {
							now_picked=false;
							pickresult=null;
							processable.processNoIntersection();
						}
					}
					else if (id == MouseEvent.MOUSE_CLICKED){
						// If not currently over a shape, the click is ignored.
						processable.processNoIntersection();						
						// now_picked is tested first so pickresult is never dereferenced after a
						// miss or drag has set it to null.
						if ((now_picked)&&(pickresult.numIntersections() != 0)){
							MouseEvent mouseEvent = (MouseEvent) event[i];
							if (SwingUtilities.isLeftMouseButton( mouseEvent )  &&
								( mouseEvent.getClickCount() == 2 ) ) {
									// A left double click calls processLeftDoubleClick and then
									// processLeftClick as well, because the single-button test
									// below runs independently.
									processable.processLeftDoubleClick(pickresult);	
								}
							if (SwingUtilities.isLeftMouseButton(mouseEvent))
								processable.processLeftClick(pickresult);
							else if (SwingUtilities.isMiddleMouseButton(mouseEvent))
								processable.processCenterClick(pickresult);
							else if (SwingUtilities.isRightMouseButton(mouseEvent))
								processable.processRightClick(pickresult);							
						}
					}else if (id==MouseEvent.MOUSE_DRAGGED){
							now_picked=false; 
							pickresult=null;
							processable.processNoIntersection();	
					}
				}
			}
		}
		// Java 3D wakeup conditions fire once, so without registering again the behavior would
		// never run after this stimulus.
		wakeupOn (mouseCriterion);
	}
}
