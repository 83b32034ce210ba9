/*
 * Callback contract, implemented by IdentifierClient, that takes a slot index and the name to look
 * up.
 */
package app.identifier.observer;

/**
 * Re-reads one identifier when it has changed.
 */
public interface IdentifierIdClient {
    void queryId(int index, String name);
}
