/*
 * Declares conversions from Source to Target and from Target to Result, plus event handling,
 * binding and reset.
 */
package app.bridge.adapter;

import app.sdk.core.base.client.model.Source;
import app.sdk.core.base.client.model.Target;

public interface Adapter {
    Result toResult(Target t);
    Target fromSource(Source s);

    void onEvent(Event event);
    void bind(Target target, Target source);
    void unbind(Source source);
    void reset();
}
