package app.jsbridge;

import android.content.Context;

/**
 * Context passed to each handler execution.
 */
public class Environment2 {

    public String name;

    public Context context;
}
