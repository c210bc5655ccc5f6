package app.remote.client.misc;

public class BooleanHolder {

    /**
     * The init argument is not stored, so the holder keeps no value.
     */
    public BooleanHolder(boolean init) {
    }
}
