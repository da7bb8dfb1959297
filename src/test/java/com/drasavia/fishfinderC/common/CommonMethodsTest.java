/*
 * Pins the CommonMethods label checks to exactly the shipped texts, ignoring case only for the
 * English ones, and fixes how div rounds and mul multiplies.
 */
package com.drasavia.fishfinderC.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommonMethodsTest {
	private final CommonMethods methods = new CommonMethods();

	@Test
	public void labelsOfBothLanguagesAreKnownAndNothingElse() {
		assertTrue(methods.isAuto("Auto") && methods.isAuto("AUTO") && methods.isAuto("\u81ea\u52a8"));
		assertTrue(methods.isOFF("off") && methods.isOFF("\u5173\u95ed"));
		assertTrue(methods.isOn("ON") && methods.isOn("\u5f00\u542f"));
		// null is no label: both equals and equalsIgnoreCase return false for it, so no check
		// throws.
		assertFalse(methods.isAuto("3M") || methods.isAuto(null) || methods.isAuto("Off"));
		assertFalse(methods.isOFF("On") || methods.isOFF(null) || methods.isOFF("\u5f00\u542f"));
		assertFalse(methods.isOn("Off") || methods.isOn(null) || methods.isOn("L"));
	}

	@Test
	public void divRoundsHalfUpAndMulIsExact() {
		assertEquals(0.13, methods.div(1, 8, 2), 0);
		assertEquals(3.33, methods.div(10, 3, 2), 0);
		// HALF_UP rounds away from zero, so -0.125 becomes -0.13, not -0.12.
		assertEquals(-0.13, methods.div(-1, 8, 2), 0);
		assertEquals(32.8, methods.mul(10, 3.28), 0);
		assertEquals(0.02, methods.mul(0.1, 0.2), 0);
	}
}
