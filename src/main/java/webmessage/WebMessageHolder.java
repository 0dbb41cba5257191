/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package webmessage;

public class WebMessageHolder {
}
