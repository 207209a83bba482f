package com.obnetro.rytmos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaAccessActivity extends Activity {
	 static final Uri uri = 
		           android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	 static final String[] cursor_cols = {MediaStore.Audio.Media._ID,
         MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.ARTIST,
         MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
	/**
	 * The provider wraps the selection in parentheses, so this closes that group and opens a GROUP
	 * BY, whose closing parenthesis is the one the provider appends. The grouping leaves one row
	 * per grouped value.
	 */
	static final String groupBy = ") GROUP BY (";
	/**
	 * Only rows flagged as music whose file path ends in .mp3 are listed.
	 */
	static final String whereDefault = MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
		+ MediaStore.Audio.Media.DATA + " LIKE '%.mp3'";
	static final String groupArtist = whereDefault + groupBy + MediaStore.Audio.Media.ARTIST;
	/**
	 * Ends inside an open quote: callers append the value with single quotes doubled, then the
	 * closing quote.
	 */
	static final String whereArtist = whereDefault + " AND " + MediaStore.Audio.Media.ARTIST + " = '";
	static final String whereAlbum = " AND " + MediaStore.Audio.Media.ALBUM + " = '";
	
	/**
	 * Must be set through initContext before any init method runs.
	 */
	private static Context context;
	
	private static Cursor artistTable;
	private static boolean canGetNextArtist;
	
	private static Cursor songTable;
	private static boolean canGetNextSong;
	
	private static Cursor albumTable;
	private static boolean canGetNextAlbum;
	
	public static void initContext(Context c){
		context = c;
	}
	
	/** Call initArtist to query the list of artists, then call fetchMoveArtist
	 * repeatedly until it returns an empty string, then call closeArtist to
	 * close the cursor object.	*/
	public static void initArtist(){
			String[] whereArgs = null;
			String whereClause = groupArtist;
			String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
			artistTable = context.getContentResolver()
	                .query(uri, cursor_cols, whereClause, whereArgs, sortOrder);
			resetArtist();
	}
	
	public static void initAlbum(String artist){
			String[] whereArgs = null;
			// escape single quotes for the SQL literal
			artist = artist.replaceAll("'", "''");
			// Gives one row per album of the given artist, sorted by album name.
			String whereClause = whereArtist + artist + "'" + groupBy + MediaStore.Audio.Media.ALBUM;
			String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
			albumTable = context.getContentResolver()
	                .query(uri, cursor_cols, whereClause, whereArgs, sortOrder);
			resetAlbum();
	}
	
	public static void initSong(String artist, String album){
			String[] whereArgs = null;
			// escape single quotes for the SQL literals
			artist = artist.replaceAll("'", "''");
			album = album.replaceAll("'", "''");
			// Gives one row per title for the artist and album, in track order.
			String whereClause = whereArtist + artist + "' " + whereAlbum + album + "'" + groupBy + MediaStore.Audio.Media.TITLE;
			String sortOrder = MediaStore.Audio.Media.TRACK + " ASC";
			songTable = context.getContentResolver()
	                .query(uri, cursor_cols, whereClause, whereArgs, sortOrder);
			resetSong();
	}
	
	/**
	 * Call after iteration ends; a later initArtist replaces the cursor field.
	 */
	public static void closeArtist(){artistTable.close();}
	
	public static void closeAlbum(){albumTable.close();}
	
	public static void closeSongs(){songTable.close();}
	
	
	//===================================Artists==============================\\
	/** Returns the current artist and moves the cursor to the next row.
	 * The cursor is always kept one row ahead; an empty string is returned
	 * once no row is left. */
	public static String fetchMoveArtist(){ 
		String next = "";
		if(canGetNextArtist){
			next = fetchArtist();
			// Once this is false, further calls return the empty string without touching the
			// cursor.
			canGetNextArtist = moveArtist();
		}
		return next;
	}
	
	public static boolean moveArtist(){
		return artistTable.moveToNext();
	}
	
	public static String fetchArtist(){
		int column = artistTable.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
        if (column == -1) return null;
        
        return artistTable.getString(column);
	}
	
	public static void resetArtist(){
		// On an empty result moveToFirst is false, so the first fetchMoveArtist already returns
		// the empty string.
		canGetNextArtist = artistTable.moveToFirst();
	}

	
	//===================================ALBUMS=============================\\
	  /** This method moves a current cursor to the next row (which may not exist) 
	   * and returns the current albums value. Fetch and Move may be used in tandem
	   * from the beginning of the table to the end. 
	   * An empty string is returned once no row is left. */
	  public static String fetchMoveAlbum(){ 
		  String next = "";
		  if (canGetNextAlbum){
			next = fetchAlbum();
			canGetNextAlbum = moveAlbum();
		  }
		return next;
	  }  
	  
	  public static boolean moveAlbum(){
		return albumTable.moveToNext();
	  }
	  
	  public static String fetchAlbum(){
		int column = albumTable.getColumnIndex(MediaStore.Audio.Media.ALBUM);
	    if (column == -1) return null;
	    return albumTable.getString(column);
	  }
	  
	  public static void resetAlbum(){
		canGetNextAlbum = albumTable.moveToFirst();
	  }
	
	  //===================================SONGS===========================\\
	  /**Fetches and move the current (title, data) values from the cursor songTable
	   * associated to the mediastore and updates it with the next values if possible
	   */
	  public static String[] fetchMoveSong(){ 
		  String[] next = {"",""};
		  if (canGetNextSong){
			next = fetchSong();
			canGetNextSong = moveSong();
		  } else {
			  return new String[] {"",""};
		  }
		return next;
	  }  

	  public static boolean moveSong(){
		return songTable.moveToNext();
	  }
	  
	  public static String[] fetchSong(){
	    int titleColumn = songTable.getColumnIndex(MediaStore.Audio.Media.TITLE);
	    if (titleColumn == -1) return new String[] {"",""};
	    int pathColumn = songTable.getColumnIndex(MediaStore.Audio.Media.DATA);
	    if (pathColumn == -1) return new String[] {"",""};
	    return new String[] {songTable.getString(titleColumn), songTable.getString(pathColumn)};
	  }
	  
	  public static void resetSong(){
		canGetNextSong = songTable.moveToFirst();
	  }
}
