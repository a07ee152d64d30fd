/*
 * Empty marker type that AppHolder stores and checks for being an Application.
 */
package app.theme.base;

public interface ContextSource {
}
