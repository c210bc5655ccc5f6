/*
 * Two-constant enum, RETURN and CONTINUE, with an empty constructor.
 */
package app.download.flow;

public enum FlowAction {
    RETURN,
    CONTINUE;

    FlowAction() {
    }
}
