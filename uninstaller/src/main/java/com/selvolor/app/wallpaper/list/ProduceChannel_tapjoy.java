/*
 * Factory variant whose getChannel returns a new OfferChannel_dianle built on the given context.
 */
package com.selvolor.app.wallpaper.list;

import android.content.Context;

public class ProduceChannel_tapjoy extends OfferChannelFactory {

	@Override
	public IOfferChannel getChannel(Context ctx) {
		return new OfferChannel_dianle(ctx);
	}

}
