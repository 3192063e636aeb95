package com.bralera.voicetranslate.tools;

import android.content.Context;
import android.util.Log;

import com.bralera.voicetranslate.constants.GlobalInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Tools {
    private static final String TAG = "Tools";
    // Read once when the app starts, so that a new VIP sees no ads only from the next start on.
    private static boolean sShowAd = true;

    public static void setShowAd(boolean showAd) {
        sShowAd = showAd;
    }

    public static boolean isShowAd() {
        return sShowAd;
    }

    public static boolean isShowInsertAd(Context context) {
        return !GlobalInfo.getIsMember(context);
    }

    /**
     * Writes the text to a new .txt file under the app's external files dir.
     *
     * @return the file's path, or "" when it could not be written
     */
    public static String saveVoiceResult(Context context, String text) {
        try {
            File dir = context.getExternalFilesDir(null);
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return "";
            }
            File file = File.createTempFile("translate_", ".txt", dir);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(text);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveVoiceResult failed", e);
            return "";
        }
    }
}
