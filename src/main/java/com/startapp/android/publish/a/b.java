/*
 * Loads in-app banner ads: each loadAds call hands the current offset to a new loader object and
 * then advances it, so loads starting from zero pass 0, 1, 2 in turn.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class b extends c {
	
	private static final long serialVersionUID = 1L;
	private int offset = 0;

	public b(Context context, int offset) {
		super(context, AdPreferences.Placement.INAPP_BANNER);
		this.offset = offset;
	}

	@Override
	protected void loadAds(AdPreferences adPreferences,
			AdEventListener adListener) {
		new com.startapp.android.publish.e.f(this.context, this, offset, adPreferences, adListener).c();
		// The offset grows only after the loader has started, so a() reports the value the next
		// load will use.
		offset++;
	}

	public int a() {
		return offset;
	}

}
