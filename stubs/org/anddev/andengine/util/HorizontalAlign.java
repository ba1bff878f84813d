/* Stand-in for the game engine (org.anddev.andengine): how a text's lines are aligned. */
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
