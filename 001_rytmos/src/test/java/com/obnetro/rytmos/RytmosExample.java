/*
 * Loads a tab-separated media list into the Robolectric media store, then prints the whole library
 * as three nested walks. Each walk follows the same order: init, fetch until the empty end marker,
 * then close.
 */
package com.obnetro.rytmos;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, left out of the test run by its name:
 * mvn -q -pl 001_rytmos test -Dtest=RytmosExample -Dmedia=FILE
 * Puts each song of the media list FILE into the media store, as the host does, then prints each
 * artist, its albums and their songs with their paths, as a caller of MediaAccessActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class RytmosExample {
    @Test
    public void listTheLibrary() throws IOException {
        Activity activity = Robolectric.buildActivity(RytmosActivity.class).setup().get();
        // The first line holds the column keys, and each later line is one song.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("media")));
        String[] columns = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            // A limit of -1 keeps trailing empty fields, so a row that ends in tabs still has one
            // field for each column. A row with fewer fields than there are columns throws.
            String[] fields = line.split("\t", -1);
            ContentValues song = new ContentValues();
            for (int i = 0; i < columns.length; i++)
                song.put(columns[i], fields[i]);
            activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }

        MediaAccessActivity.initArtist();
        for (String artist = MediaAccessActivity.fetchMoveArtist(); !artist.isEmpty();
                artist = MediaAccessActivity.fetchMoveArtist()) {
            System.out.println(artist);
            // The album walk is reopened for each artist and closed after that artist's albums are
            // printed.
            MediaAccessActivity.initAlbum(artist);
            for (String album = MediaAccessActivity.fetchMoveAlbum(); !album.isEmpty();
                    album = MediaAccessActivity.fetchMoveAlbum()) {
                System.out.println("  " + album);
                // The song walk is reopened for each album, and song[0] empty marks its end.
                MediaAccessActivity.initSong(artist, album);
                for (String[] song = MediaAccessActivity.fetchMoveSong(); !song[0].isEmpty();
                        song = MediaAccessActivity.fetchMoveSong())
                    System.out.println("    " + song[0] + "  " + song[1]);
                MediaAccessActivity.closeSongs();
            }
            MediaAccessActivity.closeAlbum();
        }
        MediaAccessActivity.closeArtist();
    }
}
