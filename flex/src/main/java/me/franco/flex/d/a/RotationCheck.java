/*
 * Tests whether a rotation's new pitch falls outside -90 to 90, using a non-short-circuit or.
 */
package me.franco.flex.d.a;

import me.franco.flex.a.PlayerData;
import me.franco.flex.f.RotateEvent;

public class RotationCheck {
	
	public static void check(RotateEvent e, PlayerData data) {
		boolean invalid = e.getNewPitch() > 90 | e.getNewPitch() < -90;
	}

}
