/*
 * Final class with no members; its instances carry no state.
 */
package app.market.jump.url;

public final class Placeholder {
}
