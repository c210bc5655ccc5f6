/*
 * Mutable holder that pairs a name with an Android Context.
 */
package app.jsbridge;

import android.content.Context;

public class Environment {

    public String name;

    public Context context;
}
