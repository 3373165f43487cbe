/*
 * Base for the player listeners, sharing one controller whose fields they read and change
 * directly.
 */
package com.obdera.g12e.phone.player;

class PlayerPart {
	final PlayController c;

	PlayerPart(PlayController c) {
		this.c = c;
	}
}
