package connectivity;

/**
 * Told of each connectivity change that NetworkStateManager sees while its owner is resumed.
 */
public interface NetworkListener {

    /**
     * @param connectionType 1 when a network is connected or connecting, 2 otherwise
     *                       (NetworkStateManager.getConnectionType)
     */
    void onNetworkStateChanged(int connectionType);
}
