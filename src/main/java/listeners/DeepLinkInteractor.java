package listeners;

/**
 * Marks a detail view that can be reached from a deep link.
 */
public interface DeepLinkInteractor {
}
