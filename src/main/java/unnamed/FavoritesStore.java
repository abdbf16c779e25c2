/*
 * Keeps a favorites list of sounds in the SQLite table audio of K_Pop.db, one row per saved sound,
 * with every field stored as TEXT. Rows are matched on the pair of id and audio value (music
 * column); containsSound, toggleSound and deleteSound all use both. Each write method opens the
 * writable database and closes it when done, and getAllSounds rebuilds DramaSound objects from the
 * rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.ArrayList;

public class FavoritesStore extends SQLiteOpenHelper {
    /**
     * Schema for version 1; every column is TEXT, so numeric fields such as no come back as
     * strings.
     */
    public String createTableSql = "CREATE TABLE audio(id TEXT, no TEXT, title TEXT, image TEXT, artist TEXT, video TEXT, korean TEXT, romanization TEXT, english TEXT, music TEXT)";
    public final Context context;

    public FavoritesStore(Context context) {
        super(context, "K_Pop.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a row without checking for an existing one, so two direct calls store duplicates;
     * toggleSound checks first.
     */
    public final void insertSound(DramaSound sound, String imageUrl) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", sound.getId());
        contentValues.put("no", sound.getNo());
        contentValues.put("title", sound.getTitle());
        contentValues.put("video", sound.getVideo());
        contentValues.put("artist", sound.getArtist());
        // The image column takes the imageUrl argument, not a value from the sound.
        contentValues.put("image", imageUrl);
        contentValues.put("music", sound.getAudio());
        contentValues.put("korean", sound.getKorean());
        contentValues.put("romanization", sound.getRomanization());
        contentValues.put("english", sound.getEnglish());
        database.insert("audio", null, contentValues);
        database.close();
    }

    /**
     * True when at least one row has the sound's id and audio. Both values pass through
     * String.valueOf, so a null value is matched as the text null.
     */
    public boolean containsSound(DramaSound sound) {
        String selectQuery = "SELECT * FROM " + "audio" + " WHERE " + "id" + "=? AND " + "music" + "=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sound.getId()), String.valueOf(sound.getAudio())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * The list screens' name for containsSound.
     */
    public boolean isFavorite(DramaSound sound) {
        return containsSound(sound);
    }

    /**
     * Flips the favorite state. When no matching row exists, it inserts one and returns true;
     * otherwise it deletes every row with that id and audio and returns false.
     */
    public boolean toggleSound(DramaSound sound, String imageUrl) {
        String selectQuery = "SELECT * FROM " + "audio" + " WHERE " + "id" + "=? AND " + "music" + "=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sound.getId()), String.valueOf(sound.getAudio())});
        boolean exists = false;
        if (cursor.getCount() <= 0) {
            cursor.close();
        } else {
            exists = true;
        }
        cursor.close();
        if (!exists) {
            insertSound(sound, imageUrl);
            return true;
        }
        deleteSound(sound);
        return false;
    }

    /**
     * Removes all favorites; the table itself stays.
     */
    public void clearSounds() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM audio");
        database.close();
    }

    public void deleteSound(DramaSound sound) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM audio WHERE id=? AND music=?", new Object[]{String.valueOf(sound.getId()), String.valueOf(sound.getAudio())});
        database.close();
    }

    /**
     * Returns an empty list when the table has no rows. The no column goes through
     * Integer.parseInt, so a stored value that is not a decimal integer makes the whole read throw
     * NumberFormatException.
     */
    public ArrayList<DramaSound> getAllSounds() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM audio", null);
        ArrayList<DramaSound> soundList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DramaSound sound = new DramaSound();
                sound.setId(cursor.getString(cursor.getColumnIndex("id")));
                sound.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                sound.setNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("no"))));
                sound.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
                sound.setVideo(cursor.getString(cursor.getColumnIndex("video")));
                sound.setImage(cursor.getString(cursor.getColumnIndex("image")));
                sound.setAudio(cursor.getString(cursor.getColumnIndex("music")));
                sound.setKorean(cursor.getString(cursor.getColumnIndex("korean")));
                sound.setRomanization(cursor.getString(cursor.getColumnIndex("romanization")));
                sound.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
                soundList.add(sound);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return soundList;
    }
}
