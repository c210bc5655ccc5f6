// Stand-in for the resource class of the com.hjq.widget module (not served): its colours are declared in the
// app's values (colors.xml) and referred to from here.
package com.hjq.widget;

public final class R {
    public static final class color {
        public static final int black50 = com.talrator.novelremotecontrol.R.color.black50;
        public static final int black65 = com.talrator.novelremotecontrol.R.color.black65;
        public static final int black75 = com.talrator.novelremotecontrol.R.color.black75;
    }
}
