package app.sessions;

import androidx.annotation.NonNull;

import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;

/**
 * Listener which gives clients access to the Session response.
 */
public interface SessionListener {

  void onSessionReceived(@NonNull TBLSessionInfo sessionInfo);
}
