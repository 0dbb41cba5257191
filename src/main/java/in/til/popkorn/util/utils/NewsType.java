/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package in.til.popkorn.util.utils;

public interface NewsType {
}
