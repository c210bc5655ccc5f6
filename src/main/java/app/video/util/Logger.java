package app.video.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = false;
    public static int level = Log.INFO;

    public static void print(String tag, Object... str){
        if(!enabled)
            return;
        int l = Log.INFO;
        // l is fixed at INFO, so raising level above INFO silences every call.
        if(l < level || str.length == 0)
            return;

        // The arguments are only converted to strings; nothing is written out.
        for(Object o : str){
            if(o != null)
                o.toString();
        }
    }
}
