// Stand-in for the Bmob backend SDK (cn.bmob.v3), which no registry serves: a small working
// store kept as one file a table under the app's files dir, so that saves and queries are real.
package cn.bmob.v3;

import android.content.Context;

import java.io.File;

public class Bmob {
    private static File sStoreDir;

    public static void initialize(Context context, String appKey) {
        sStoreDir = new File(context.getFilesDir(), "bmob");
    }

    static File tableFile(String table) {
        sStoreDir.mkdirs();
        return new File(sStoreDir, table + ".ser");
    }
}
