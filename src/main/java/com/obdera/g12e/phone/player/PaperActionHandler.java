/*
 * Dispatches action strings from the paper view to controller methods; note and center open only
 * for a signed-in user, and otherwise fall through to the login screen, as the explicit login
 * action does.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.OnPaperActionListener;
import com.obdera.g12e.phone.app.entity.PageExtra;

class PaperActionHandler extends PlayerPart implements OnPaperActionListener {
	PaperActionHandler(PlayController c) {
		super(c);
	}

	public void onPaperAction(String action) {
		boolean login = PageExtra.isLoggedIn();
		if ("faq".equals(action)) {
			c.openFaq();
		} else if ("download".equals(action)) {
			c.downloadVideo();
		} else if ("buy".equals(action)) {
			c.showBuyDialog();
		} else if ("note".equals(action) && login) {
			c.openNote();
		} else if ("center".equals(action) && login) {
			c.openCenter();
		} else if ("login".equals(action) || "note".equals(action) || "center".equals(action)) {
			c.openLogin();
		}
	}
}
