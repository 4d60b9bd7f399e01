// Stand-in for the offer-wall SDK: shows a notice several times, a few seconds apart, by posting
// messages (what=7, text under "toast") to the screen's handler.
package com.norsalin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ToastTimer {

	private final Handler handler;

	public ToastTimer(Context context, Handler handler) {
		this.handler = handler;
	}

	public void showRepeatingToast(String text, int times) {
		for (int i = 0; i < times; i++) {
			Bundle bd = new Bundle();
			bd.putString("toast", text);
			Message msg = handler.obtainMessage(7);
			msg.setData(bd);
			handler.sendMessageDelayed(msg, i * 3000L);
		}
	}
}
