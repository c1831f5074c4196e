package videochat.livechat.livevideochat.adultchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareData extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share via"));
        // Finishing at once leaves only the chooser, so this activity shows no screen of its own.
        finish();
    }
}
