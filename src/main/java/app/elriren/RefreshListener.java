package app.elriren;

/**
 * Told when the user pulls a PagedRecyclerView's list down to refresh it.
 */
public interface RefreshListener {

    void onRefresh();
}
