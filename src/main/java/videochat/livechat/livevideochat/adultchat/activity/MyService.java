/*
 * Sticky, unbindable service whose only work runs when the user removes the app's task: it clears
 * "busy" in the "user_name" preferences, reports session 0 for the stored UserId with request code
 * 58, then stops itself.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import unnamed.ApiRequest;

public class MyService extends Service
{

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	} 

	@Override
	public void onTaskRemoved(Intent rootIntent) 
	{
		SharedPreferences prefs=getApplicationContext().getSharedPreferences("user_name",0);
		SharedPreferences.Editor edit=prefs.edit();
		edit.putBoolean("busy", false);
		edit.commit();
		new ApiRequest(58,MyService.this,true).
				sendRequest("update_session.php?session="+0+"&"+"user_id="+prefs.getString("UserId",""));
		super.onTaskRemoved(rootIntent);
		this.stopSelf();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
