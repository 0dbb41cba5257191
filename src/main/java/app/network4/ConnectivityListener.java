package app.network4;

/**
 * Told by ConnectivityObserver when the network type changes: 1 when a network is available,
 * 2 otherwise.
 */
public interface ConnectivityListener {

    void onNetworkTypeChanged(int networkType);
}
