package unnamed;

/**
 * The K Pop tab of the home screen: the same drama grid as the K Drama tab.
 */
public class KPopFragment extends SoundTrackFragment {
}
