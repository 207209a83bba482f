/*
 * Checks MediaAccessActivity's three static walks over a Robolectric media store: artists, one
 * artist's albums, and one album's songs. Each walk is opened with an init call, read by repeated
 * fetchMove calls until an empty result, and can be reset or closed. Every test builds the
 * launcher activity first, so the context is set before any init call. The fixture library holds
 * duplicates, quotes, a non-mp3 file and a non-music row, so each expected list shows what a walk
 * keeps, merges and drops.
 */
package com.obnetro.rytmos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MediaAccessActivityTest {
    /**
     * Title and path the song walk is expected to return once it is past its last song.
     */
    private static final String[] END = {"", ""};
    private Activity activity;

    @Before
    public void start() {
        // setup() runs onCreate, which hands this activity to MediaAccessActivity.initContext;
        // without it the static walks would have no context.
        activity = Robolectric.buildActivity(RytmosActivity.class).setup().get();
    }

    /**
     * Inserts one row through the activity's own resolver; isMusic is 1 for music and 0 otherwise.
     */
    private void add(String file, String title, String artist, String album, int track, int isMusic) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, file);
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.ALBUM, album);
        song.put(MediaStore.Audio.Media.TRACK, track);
        song.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    /**
     * Beta/Blue has Opening twice at track 2 and Closing at track 10, so track order must be
     * numeric, with 2 before 10. Ceta has only an ogg file and Delta only a non-music row, so
     * neither should appear as an artist.
     */
    private void addLibrary() {
        add("closing.mp3", "Closing", "Beta", "Blue", 10, 1);
        add("opening.mp3", "Opening", "Beta", "Blue", 2, 1);
        add("opening2.mp3", "Opening", "Beta", "Blue", 2, 1);
        add("zulu.mp3", "Song", "Alpha", "Zulu", 1, 1);
        add("zulu2.mp3", "Other", "Alpha", "Zulu", 2, 1);
        add("amber.mp3", "Song", "Alpha", "Amber", 1, 1);
        add("jig.mp3", "Jig", "O'Brien", "Rock 'n' Reel", 1, 1);
        add("blue.ogg", "Ogg", "Ceta", "Blue", 1, 1);
        add("talk.mp3", "Talk", "Delta", "Blue", 1, 0);
    }

    /** Fetches until the empty string that ends a walk. */
    private static List<String> walk(Supplier<String> fetchMove) {
        List<String> items = new ArrayList<>();
        // The first empty string ends the loop, so a walk cannot return an empty name as a real
        // item.
        for (String item = fetchMove.get(); !item.isEmpty(); item = fetchMove.get())
            items.add(item);
        return items;
    }

    private static List<String> artists() {
        return walk(MediaAccessActivity::fetchMoveArtist);
    }

    private static List<String> albums() {
        return walk(MediaAccessActivity::fetchMoveAlbum);
    }

    /** Each song as "title path". */
    private static List<String> songs() {
        // The end marker {"", ""} joins to " ", and trim turns that into "", which stops the walk.
        return walk(() -> String.join(" ", MediaAccessActivity.fetchMoveSong()).trim());
    }

    @Test
    public void listsEachMusicArtistOnceByNameLeavingOutNonMusicAndNonMp3() {
        addLibrary();
        MediaAccessActivity.initArtist();
        assertEquals(Arrays.asList("Alpha", "Beta", "O'Brien"), artists());
        MediaAccessActivity.closeArtist();
    }

    @Test
    public void listsAnArtistsAlbumsOnceEachByName() {
        addLibrary();
        MediaAccessActivity.initAlbum("Alpha");
        // Amber comes first although it was inserted after Zulu, so albums are sorted by name and
        // not by insertion order.
        assertEquals(Arrays.asList("Amber", "Zulu"), albums());
        MediaAccessActivity.closeAlbum();
    }

    @Test
    public void listsAnAlbumsSongsOncePerTitleInTrackOrderWithTheirPaths() {
        addLibrary();
        MediaAccessActivity.initSong("Beta", "Blue");
        List<String> songs = songs();
        assertEquals(2, songs.size());
        // The pattern allows either opening.mp3 or opening2.mp3, since only one of the two
        // same-titled rows is kept and the test does not fix which.
        assertTrue(songs.get(0), songs.get(0).matches("Opening /.*/opening[^/]*\\.mp3"));
        assertTrue(songs.get(1), songs.get(1).matches("Closing /.*/closing[^/]*\\.mp3"));
        MediaAccessActivity.closeSongs();
    }

    @Test
    public void namesWithQuotesStillMatch() {
        addLibrary();
        // The apostrophes in O'Brien and Rock 'n' Reel must not break the matching of artist and
        // album.
        MediaAccessActivity.initAlbum("O'Brien");
        assertEquals(Arrays.asList("Rock 'n' Reel"), albums());
        MediaAccessActivity.initSong("O'Brien", "Rock 'n' Reel");
        assertEquals("Jig", MediaAccessActivity.fetchMoveSong()[0]);
    }

    @Test
    public void resetWalksAgainFromTheTopAndPastTheEndStaysEmpty() {
        addLibrary();
        MediaAccessActivity.initArtist();
        List<String> artists = artists();
        // A fetch made after the walk has ended still returns the end marker.
        assertEquals("", MediaAccessActivity.fetchMoveArtist());
        // Reset starts the same open walk again from its first item and yields an equal list.
        MediaAccessActivity.resetArtist();
        assertEquals(artists, artists());

        MediaAccessActivity.initAlbum("Alpha");
        List<String> albums = albums();
        assertEquals("", MediaAccessActivity.fetchMoveAlbum());
        MediaAccessActivity.resetAlbum();
        assertEquals(albums, albums());

        MediaAccessActivity.initSong("Beta", "Blue");
        List<String> songs = songs();
        assertArrayEquals(END, MediaAccessActivity.fetchMoveSong());
        MediaAccessActivity.resetSong();
        assertEquals(songs, songs());
    }

    @Test
    public void anEmptyLibraryEndsAtOnce() {
        // Nothing is inserted here, so each walk's first fetch is already the end marker.
        MediaAccessActivity.initArtist();
        assertEquals("", MediaAccessActivity.fetchMoveArtist());
        MediaAccessActivity.initAlbum("Alpha");
        assertEquals("", MediaAccessActivity.fetchMoveAlbum());
        MediaAccessActivity.initSong("Alpha", "Zulu");
        assertArrayEquals(END, MediaAccessActivity.fetchMoveSong());
    }

    @Test
    public void withoutAMediaStoreFetchesAreEmptyAndClosesDoNothing() {
        // Registering null for the "media" authority leaves the resolver without a media store.
        ShadowContentResolver.registerProviderInternal("media", null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped so the message printed by initArtist can be checked, and the
        // finally block puts it back even if the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MediaAccessActivity.initArtist();
        } finally {
            System.setOut(out);
        }
        // trim drops the line separator that println adds.
        assertEquals("Is null", printed.toString().trim());
        MediaAccessActivity.initAlbum("Alpha");
        MediaAccessActivity.initSong("Alpha", "Zulu");
        assertEquals("", MediaAccessActivity.fetchMoveArtist());
        assertEquals("", MediaAccessActivity.fetchMoveAlbum());
        assertArrayEquals(END, MediaAccessActivity.fetchMoveSong());
        // The close calls run with nothing open and must not throw.
        MediaAccessActivity.closeArtist();
        MediaAccessActivity.closeAlbum();
        MediaAccessActivity.closeSongs();
    }
}
