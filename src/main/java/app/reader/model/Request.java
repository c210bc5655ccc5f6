/*
 * Empty marker interface that declares no methods at all.
 */
package app.reader.model;

public interface Request {
}
