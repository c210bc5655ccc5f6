/*
 * Empty class; NpthCore holds one static instance of it.
 */
package npth.core.internal;

public class Placeholder {
}
