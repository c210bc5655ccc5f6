package app.jsbridge;

/**
 * A native method the page may call, under the name it was registered with. A raw method receives
 * the whole JsMessage; any other receives its params decoded to P.
 */
public abstract class BaseMethod<P, R> {

    /**
     * The name the method was registered under, also used to look it up in Registry.
     */
    private String name;

    private boolean raw;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Once marked raw, a method cannot be switched back.
     */
    protected void markRaw() {
        raw = true;
    }

    public boolean isRaw() {
        return raw;
    }
}
