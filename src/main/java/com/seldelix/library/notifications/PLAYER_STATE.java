package com.seldelix.library.notifications;

/**
 * Preparation state of an audio notification's MediaPlayer.
 */
enum PLAYER_STATE {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
