/*
 * Callback that an ExecutingTask body calls to deliver its value.
 */
package app.assets.task;

public interface Emitter<T> {
    void resolve(T t);
}
