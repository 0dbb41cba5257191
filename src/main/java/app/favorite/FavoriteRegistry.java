/*
 * Process-wide singleton that holds FavoriteListener instances and relays each favorite change to
 * them in registration order.
 */
package app.favorite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FavoriteRegistry {

    private static final FavoriteRegistry instance = new FavoriteRegistry();
    /**
     * register adds without checking for duplicates, so a listener registered twice is called
     * twice and needs two unregister calls.
     */
    public List<FavoriteListener> listeners = new LinkedList<>();

    private FavoriteRegistry(){
    }

    public static FavoriteRegistry getInstance(){
        return instance;
    }

    public void register(FavoriteListener listener){
        listeners.add(listener);
    }

    /**
     * Listeners must not register or unregister from inside the callback, because the for-each
     * iterator would then throw ConcurrentModificationException.
     */
    public void notifyFavoriteChanged(String itemId, boolean isFavorite ){
        for(FavoriteListener listener : listeners){
            listener.onFavoriteChanged(itemId, isFavorite);
        }
    }

    /**
     * Matches by identity rather than equals, and removes only the first match.
     */
    public void unregister(FavoriteListener listener){
        Iterator<FavoriteListener> iterator = listeners.iterator();
        while(iterator.hasNext()){
            FavoriteListener fav = iterator.next();
            if(fav == listener){
                iterator.remove();
                break;
            }
        }
    }
}
