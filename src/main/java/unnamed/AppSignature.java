/*
 * Holds a reference signature hash and an API path, and computes a Base64 MD5 digest of the app's
 * own signing certificate.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class AppSignature {
    public static String signatureHash = "701788EC06B7442118E0E4F53CE394F272BB1C3576C827387EE51C762E1B1533689DBA11958973349C87DB8DD56B7259";

    public static String apiPath = "videochat/app_videochat_ad.php";


    /**
     * Only the last signature's digest survives the loop. Flag 0 is Base64.DEFAULT, which appends
     * a newline that trim removes. Any exception, such as the package not being found, yields the
     * empty string.
     */
    public static String computeSignatureHash(Context appContext) {
        String signatureHash = "";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                signatureHash = new String(Base64.encode(md.digest(), 0));
            }
            signatureHash = signatureHash.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureHash;

    }

}
