package app.video.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = false;
    public static int level = Log.INFO;

    public static void print(String tag, Object... parts){
        if(!enabled)
            return;
        // Every call counts as INFO, so raising level above INFO silences every call.
        if(Log.INFO < level || parts.length == 0)
            return;

        // The arguments are only converted to strings; nothing is written out.
        for(Object o : parts){
            if(o != null)
                o.toString();
        }
    }
}
