/*
 * Contract for a unit of work that takes no input and returns nothing.
 */
package app.jsbridge;

public interface Job {
    /**
     * 执行逻辑
     */
    void execute();
}
