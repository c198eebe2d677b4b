// Stand-in for the offer-wall SDK's activation callback (an ad and billing service, not rebuilt here).
package com.nd.dianjin.listener;

public interface AppActivatedListener {

	void onAppActivatedResponse(int status);
}
