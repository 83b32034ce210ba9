/*
 * Holds one shared IdentifierClient, built once with a null argument when the class loads.
 */
package app.identifier.service;

public class IdentifierHolder{
    public static final IdentifierClient instance = new IdentifierClient(null);
}
