package com.obnetro.rytmos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * All state is static, so there is one shared cursor per level (artist, album, song). initContext
 * must run before any init method.
 */
public class MediaAccessActivity extends Activity {


    // Context container given by the main activity 
    private static Context context;
    
    // The cursors that might give us access to the music
    private static Cursor artistTable;
    private static Cursor albumTable;
    private static Cursor songTable;
    
    
    // Flags to know if there is still some items that can be fetched
    private static boolean canGetNextArtist;
    private static boolean canGetNextAlbum;
    private static boolean canGetNextSong;
    
    // Those are the column names that will be returned by the
    // getContentResolver().query
    static final String[] cursor_cols = {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TRACK,
        MediaStore.Audio.Media.ARTIST,
	MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DATA
    };

    // The Uri for the external media table in android
    static final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    
    /**
     * The provider wraps the selection in parentheses, so this closes the WHERE part and opens a
     * GROUP BY whose closing parenthesis the provider adds. This gives one row per grouped value.
     */
    static final String groupBy = ") GROUP BY (";
    
    // Building blocks of the selection clauses
    static final String whereDefault = MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
        + MediaStore.Audio.Media.DATA + " LIKE '%.mp3'";
    /**
     * Gives one row per artist, sorted by name.
     */
    static final String groupArtist = whereDefault + groupBy + MediaStore.Audio.Media.ARTIST;
    static final String whereArtist = whereDefault + " AND "
        + MediaStore.Audio.Media.ARTIST + " = '";
    static final String whereAlbum = " AND "
        + MediaStore.Audio.Media.ALBUM  + " = '";
        
    // A simple function to initialize the context variable
    public static void initContext(Context ctx) {
        context = ctx;
    }

    // The following functions query the media and put the cursor to the first item
    public static void initArtist() {
        artistTable = context.getContentResolver().query(uri, cursor_cols,
                                                        groupArtist,
                                                        null, MediaStore.Audio.Media.ARTIST + " ASC");
        // With a null cursor, resetArtist does nothing and fetchMoveArtist returns "".
        if (artistTable == null)
            System.out.println("Is null");
        resetArtist();
    }

    public static void initAlbum(String artist) {
        // Single quotes are doubled so the name stays inside the quoted SQL literal, e.g. O'Brien
        // becomes O''Brien. A null artist throws here.
        artist = artist.replaceAll("'", "''");
        albumTable = context.getContentResolver().query(uri, cursor_cols,
                                                        whereArtist + artist + "'"
                                                        + groupBy + MediaStore.Audio.Media.ALBUM,
                                                        null, MediaStore.Audio.Media.ALBUM + " ASC");
        resetAlbum();
    }

    public static void initSong(String artist, String album) {
        // Both values are quoted the same way. Neither may be null.
        artist = artist.replaceAll("'", "''");
        album = album.replaceAll("'", "''");
        songTable = context.getContentResolver().query(uri, cursor_cols,
                                                       whereArtist + artist + "' "
                                                       + whereAlbum + album + "'"
                                                       + groupBy + MediaStore.Audio.Media.TITLE,
                                                       null, MediaStore.Audio.Media.TRACK + " ASC");
        resetSong();
    }

    // Those function are for closing cursors
    public static void closeArtist() {
        if (artistTable == null)
            return;
        artistTable.close();
    }

    public static void closeAlbum() {
        if (albumTable == null)
            return;
        albumTable.close();
    }

    public static void closeSongs() {
        if (songTable == null)
            return;
        songTable.close();
    }

    // This function will fetch an artist to a string, and move the cursor
    public static String fetchMoveArtist() {
        if (artistTable == null)
            return "";
        String artist = "";
        // The current row is read before the cursor moves. The flag turns false after the last
        // row, and every later call returns "" until a reset.
        if (canGetNextArtist) {
            artist = fetchArtist();
            canGetNextArtist = moveArtist();
        }
        else
            artist = "";
        return artist;
    }

    // Move the cursors to their next row
    public static boolean moveArtist() {
        return artistTable.moveToNext();
    }

    public static String fetchArtist() {
        int artistIndex = artistTable.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        // -1 means the cursor has no such column. Callers then get null, not "".
        if(artistIndex == -1)
            return null;
        else
            return artistTable.getString(artistIndex);
    }

    public static void resetArtist() {
        if (artistTable == null)
            return;
        // An empty cursor makes moveToFirst return false, so the first fetchMoveArtist already
        // returns "".
        canGetNextArtist = artistTable.moveToFirst();
    }

    // Same things here as in the above functions
    public static String fetchMoveAlbum() {
        if (albumTable == null)
            return "";
        String album = "";
        if(canGetNextAlbum) {
            album = fetchAlbum();
            canGetNextAlbum = moveAlbum(); 
        }
        else
            album = "";
        return album;
    }

    public static boolean moveAlbum() {
        return albumTable.moveToNext();
    }

    public static String fetchAlbum() {
        int albumIndex = albumTable.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        if(albumIndex == -1)
            return null;
        else
            return albumTable.getString(albumIndex);
    }

    public static void resetAlbum() {
        if (albumTable == null)
            return;
        canGetNextAlbum = albumTable.moveToFirst();
    }

    // The song arrays return an array pointer ([0] = song name, [1] = fullpath)
    public static String[] fetchMoveSong() {
        // {"", ""} marks both a missing cursor and the end of the rows.
        if (songTable == null)
            return new String[]{"", ""};
        String[] song = {"", ""};
        if(canGetNextSong) {
            song = fetchSong();
            canGetNextSong = moveSong(); 
        }
        else
            song = new String[]{"", ""};
        return song;
    }

    public static boolean moveSong() {
        return songTable.moveToNext();
    }

    // Returns a String array ([0] = songTitle, [1] = Path on phone)
    public static String[] fetchSong() {
        int songIndex = songTable.getColumnIndex(MediaStore.Audio.Media.TITLE);
        // A missing title or path column yields the same {"", ""} as the end of the rows.
        if(songIndex == -1)
            return new String[]{"", ""};
        int pathIndex = songTable.getColumnIndex(MediaStore.Audio.Media.DATA);
        if (pathIndex == -1)
            return new String[]{"", ""};
        return new String[]{songTable.getString(songIndex),
                            songTable.getString(pathIndex)};
    }

    public static void resetSong() {
        if (songTable == null)
            return;
        canGetNextSong = songTable.moveToFirst();
    }
    
}
