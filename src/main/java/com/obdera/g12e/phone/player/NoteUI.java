/*
 * Builds a note panel bound to one video position: the constructor inflates it, routes both its
 * save and close buttons to onClick, and pre-fills a ContentValues row with uid, cware_id,
 * video_id and position. Saving adds the typed text and a timestamp, inserts the row into the note
 * table and hands the position back to the controller; closing hands back -1.
 */
package com.obdera.g12e.phone.player;

import android.content.ContentValues;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.dao.DbHelper;

/** 笔记面板：保存当前位置的笔记，关闭后回到播放器 */
class NoteUI extends PlayerPart implements View.OnClickListener {
	private final View view;
	private final ContentValues note = new ContentValues();

	NoteUI(FrameLayout layout, PlayController c, String cwareId, String videoId, int position, String uid) {
		super(c);
		view = View.inflate(c, R.layout.note_panel, null);
		view.findViewById(R.id.note_save).setOnClickListener(this);
		view.findViewById(R.id.note_close).setOnClickListener(this);
		note.put("uid", uid);
		note.put("cware_id", cwareId);
		note.put("video_id", videoId);
		note.put("position", position);
	}

	View getView() {
		return view;
	}

	public void onClick(View v) {
		int pos = -1;
		if (v.getId() == R.id.note_save) {
			note.put("content", ((TextView) view.findViewById(R.id.note_text)).getText().toString());
			note.put("time", System.currentTimeMillis());
			new DbHelper(c).getWritableDatabase().insert("note", null, note);
			pos = note.getAsInteger("position");
		}
		c.onPlayerResult(pos);
	}
}
