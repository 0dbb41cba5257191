/*
 * Supplies a valid TBLSessionInfo to callers through SessionListener callbacks. getSession prefers
 * a valid session passed in, then a valid one kept from an earlier download, and otherwise queues
 * the listener and starts a server request unless one is already running. When that request
 * returns a valid session it is stored, every queued listener is called and the queue is cleared;
 * after an error or an invalid session the queue is left as it is.
 */
package app.sessions;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.TBLLogger;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import java.util.ArrayList;

public class SessionManager {
  private static final String TAG = "b";

  /**
   * Listeners waiting for a download; cleared only after a valid session arrives, so after an
   * error or invalid response they stay until a later fetch succeeds.
   */
  public ArrayList<SessionListener> listeners;
  /**
   * True from the start of a request until either callback runs; while set, new callers only join
   * listeners instead of starting another request.
   */
  private boolean isDownloading;
  private TBLNetworkManager networkManager;
  /**
   * Last valid session from the server, reused by getSession while isValid still holds.
   */
  private TBLSessionInfo sessionInfo;

  public SessionManager(TBLNetworkManager networkManager) {
    this.networkManager = networkManager;
    listeners = new ArrayList<>();
    isDownloading = false;
  }

  /**
   * The listener is added before the isDownloading check, so a caller arriving mid-download is
   * served by the same response. Called only from the synchronized getSession.
   */
  private void fetchSessionFromServer(TBLPublisherInfo publisherinfo, SessionListener listener) {
    listeners.add(listener);
    if (isDownloading) {
      TBLLogger.d(TAG, "getSessionFromServer | Currently downloading, adding listener.");
    } else {
      TBLLogger.d(TAG, "getSessionFromServer | Fetching session info from server...");
      isDownloading = true;
      networkManager.getEventsManagerHandler().getSessionInfo(publisherinfo, new HttpManager.NetworkResponse() {
        @Override public void onError(HttpError error) {
          TBLLogger.e(TAG, "getSessionFromServer | Error retrieving sessionInfo, cannot currently send events. Error: " + error.toString());
          isDownloading = false;
        }

        @Override public void onResponse(HttpResponse response) {
          TBLLogger.d(TAG, "getSessionFromServer | got session!");
          // The response body is parsed into a session, and isValid decides whether it replaces
          // the stored one and is sent to the listeners.
          TBLSessionInfo downloadedSession = new TBLSessionInfo(response.mMessage);
          if (downloadedSession.isValid()) {
            TBLLogger.d(TAG, "getSessionFromServer | New server session valid.");
            sessionInfo = downloadedSession;
            for (SessionListener sessionListener : listeners) {
              sessionListener.onSessionReceived(sessionInfo);
            }
            listeners.clear();
          } else {
            TBLLogger.e(TAG, "getSessionFromServer | Session invalid, not sending events.");
          }
          // Reset in both branches so the next getSession can start a new request.
          isDownloading = false;
        }
      });
    }
  }

  /**
   * Checks if the given session or the session in memory is valid and uses it; if neither is valid, fetches a new
   * sessionInfo from server.
   * @param sessionInfoParam session passed in by the caller, used first when valid.
   */
  public synchronized void getSession(TBLPublisherInfo publisherinfo, TBLSessionInfo sessionInfoParam,
                                      SessionListener listener) {
    // A valid session from the caller wins over the stored one and is delivered at once without
    // being stored.
    if (sessionInfoParam != null && sessionInfoParam.isValid()) {
      TBLLogger.d(TAG, "getSession | Using calling session info in memory.");
      listener.onSessionReceived(sessionInfoParam);
    } else if (sessionInfo != null && sessionInfo.isValid()) {
      TBLLogger.d(TAG, "getSession | Using downloaded session info (existing session in memory).");
      listener.onSessionReceived(sessionInfo);
    } else {
      /* we need to fetch a new sessionInfo */
      fetchSessionFromServer(publisherinfo, listener);
    }
  }
}
