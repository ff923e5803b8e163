/*
 * On any broadcast delivered to it, starts CheckDataService and Update_Service; a service that is
 * already running is not created again.
 */
package com.zalravik.MIMITMALOUT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Reciever extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, CheckDataService.class));
		context.startService(new Intent(context, Update_Service.class));

	}
}
