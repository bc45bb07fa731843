/*
 * Final subclass of a8.e_2 that adds no members, only a distinct type.
 */
package app.listener;

public final class DeleteEvent extends a8.e_2 {
}
