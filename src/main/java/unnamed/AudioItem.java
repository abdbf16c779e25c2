package unnamed;

/**
 * One entry of the music player's playlist: what the bar and a row show, and the address it
 * plays. Equality is identity, so the adapter finds the player's own object with indexOf.
 */
public class AudioItem {

    public final String title;
    public final String artist;
    public final String imagePath;
    public final String path;

    /**
     * Private, so instances come only from create.
     */
    private AudioItem(String title, String artist, String imagePath, String path) {
        this.title = title;
        this.artist = artist;
        this.imagePath = imagePath;
        this.path = path;
    }

    /**
     * Each call makes a new object, so two items with the same fields are never equal.
     */
    public static AudioItem create(String title, String artist, String imagePath, String path) {
        return new AudioItem(title, artist, imagePath, path);
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPath() {
        return path;
    }
}
