package unnamed;

/**
 * Marks the music player screen as a player client. It has no members: every callback belongs to
 * PlaybackEventListener, and nothing calls through this type.
 */
public interface PlaybackActionListener {
}
