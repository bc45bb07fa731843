package app.listener;

/**
 * Final subclass of a8.e_2 that adds no members, only a distinct type.
 */
public final class WriteEvent extends a8.e_2 {
}
