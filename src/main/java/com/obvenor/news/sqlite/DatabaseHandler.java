/*
 * Keeps fetched posts, their attachments and categories in a local SQLite database of three tables
 * whose columns are all TEXT. Each add method opens a writable connection, looks for a row with
 * the same key, inserts only when none is found, and closes the connection before returning, so
 * adding the same item again leaves one row. The read methods open a readable connection, map each
 * cursor row to a model by column position, and close the connection. getAllPosts first loads
 * every attachment and joins them to posts by post ID in memory. JSONService takes getRowCount
 * before and after a fetch to choose its notification.
 */
package com.obvenor.news.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvenor.news.models.Attachment;
import com.obvenor.news.models.Category;
import com.obvenor.news.models.Post;

import java.util.ArrayList;

/**
 * Every public method opens and closes its own connection, so callers such as JSONService create a
 * handler when needed and keep no open handle between calls.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	// DATABASE VERSION
	private static final int DATABASE_VERSION = 1;
	 
	// DATABASE NAME
	private static final String DATABASE_NAME = "news";
	 
	// Table names
	private static final String TABLE_POSTS = "posts";
	/**
	 * Changing any table or column name here changes the schema that onCreate builds. An installed
	 * database keeps its old layout until DATABASE_VERSION rises and onUpgrade rebuilds it.
	 */
	private static final String TABLE_ATTACHMENT = "attachments";
	private static final String TABLE_CATEGORIES = "categories";

	// POSTS Table Columns names
	private static final String KEY_ID = "ID";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_DATE = "date";
	private static final String KEY_MODIFIED = "modified";
	private static final String KEY_URL = "URL";
	private static final String KEY_SHORT_URL = "short_URL";
	private static final String KEY_SLUG = "slug";
	private static final String KEY_STATUS = "status";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_PARENT = "parent";
	private static final String KEY_TYPE = "type";
	private static final String KEY_COMENTS_OPEN = "comments_open";
	private static final String KEY_PINGS_OPEN = "pings_open";
	private static final String KEY_COMMENT_COUNT = "comment_count";
	private static final String KEY_LIKE_COUNT = "like_count";
	private static final String KEY_ILIKE = "i_like";
	private static final String KEY_ISREBLOGGED = "is_reblogged";
	private static final String KEY_ISFOLLOWING = "is_following";
	private static final String KEY_FEATUREDIMAGE = "featured_image";
	private static final String KEY_FORMAT = "format";
	private static final String KEY_GEO = "geo";
	private static final String KEY_PUBLICIZE_URLS = "publicize_URLs";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_EXCERPT = "excerpt";
	private static final String KEY_MAIN_ATTACHMENT = "attachement";
	private static final String KEY_AUTHOR_ID = "author";
	// Attachments  Table Column Names
	private static final String KEY_ATTACHMENT_ID = "ID";
	/**
	 * These attachment columns reuse the names ID and URL from the posts table, which is fine
	 * because they live in a separate table.
	 */
	private static final String KEY_ATTACHMENT_URL = "URL";
	private static final String KEY_ATTACHMENT_GUID = "guid";
	private static final String KEY_ATTACHMENT_MIME_TYPE = "mime_type";
	private static final String KEY_ATTACHMENT_WIDTH = "width";
	private static final String KEY_ATTACHMENT_HEIGHT = "height";
	/**
	 * Holds the owning post's ID as text; getAllPosts matches it against posts.ID with a string
	 * equals.
	 */
	private static final String KEY_ATTACHMENT_POST_ID = "post_ID";
	
	// Categories table columns
	private static final String KEY_CATEGORY_NAME = "name";
	/**
	 * slug and parent repeat post column names but belong only to the categories table.
	 */
	private static final String KEY_CATEGORY_SLUG = "slug";
	private static final String KEY_CATEGORY_DESCRIPTION = "description";
	private static final String KEY_CATEGORY_POST_COUNT = "post_count";
	private static final String KEY_CATEGORY_PARENT = "parent";
	
	/**
	 * SQLiteOpenHelper defers opening or creating the "news" database until the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

		 
	/**
	 * Runs only when the database file does not exist yet. Later schema changes reach installed
	 * copies only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here is the order getAllPosts reads by index, from ID at 0 through
		// excerpt at 24, so inserting a column shifts every later index.
		String CREATE_POSTS_TABLE = "CREATE TABLE " + TABLE_POSTS + "("
	            + KEY_ID + " TEXT PRIMARY KEY," 
				+ KEY_TITLE + " TEXT,"
				+ KEY_CONTENT + " TEXT,"
				+ KEY_DATE + " TEXT,"
				+ KEY_MODIFIED + " TEXT,"
				+ KEY_URL + " TEXT,"
				+ KEY_SHORT_URL + " TEXT,"
				+ KEY_SLUG + " TEXT,"
				+ KEY_STATUS + " TEXT,"
				+ KEY_PASSWORD + " TEXT,"
				+ KEY_PARENT + " TEXT,"
				+ KEY_TYPE + " TEXT,"
				+ KEY_COMENTS_OPEN + " TEXT,"
				+ KEY_PINGS_OPEN + " TEXT,"
				+ KEY_COMMENT_COUNT + " TEXT,"
				+ KEY_LIKE_COUNT + " TEXT,"
				+ KEY_ILIKE + " TEXT,"
				+ KEY_ISREBLOGGED + " TEXT,"
				+ KEY_ISFOLLOWING + " TEXT,"
				+ KEY_FEATUREDIMAGE + " TEXT,"
				+ KEY_FORMAT + " TEXT,"
				+ KEY_GEO + " TEXT,"
				+ KEY_PUBLICIZE_URLS + " TEXT,"
				+ KEY_TAGS + " TEXT,"
				+ KEY_EXCERPT + " TEXT,"
				+ KEY_MAIN_ATTACHMENT + " TEXT,"
				+ KEY_AUTHOR_ID + " TEXT"
				+ ");";
	        
		// No primary key here, so uniqueness of attachment IDs rests only on the lookup in
		// addAttachment. The column order matches the indices 0 to 6 in getAllAttachments.
		String CREATE_ATTACHMENT_TABLE = "CREATE TABLE " + TABLE_ATTACHMENT + "("
	            + KEY_ATTACHMENT_ID + " TEXT," 
				+ KEY_ATTACHMENT_URL + " TEXT,"
				+ KEY_ATTACHMENT_GUID + " TEXT,"
				+ KEY_ATTACHMENT_MIME_TYPE + " TEXT,"
				+ KEY_ATTACHMENT_WIDTH + " TEXT,"
				+ KEY_ATTACHMENT_HEIGHT + " TEXT,"
				+ KEY_ATTACHMENT_POST_ID + " TEXT"
				+ ");";
		
		// Categories are keyed by name, and getCategories reads these five columns by positions 0
		// to 4.
		String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORIES + "("
	            + KEY_CATEGORY_NAME + " TEXT PRIMARY KEY," 
				+ KEY_CATEGORY_SLUG + " TEXT,"
				+ KEY_CATEGORY_DESCRIPTION + " TEXT,"
				+ KEY_CATEGORY_POST_COUNT + " TEXT,"
				+ KEY_CATEGORY_PARENT + " TEXT"
				+ ");";
	        
		
		db.execSQL(CREATE_POSTS_TABLE);
		db.execSQL(CREATE_ATTACHMENT_TABLE);
		db.execSQL(CREATE_CATEGORY_TABLE);
	}

	/**
	 * Ignores both version numbers and drops all three tables before recreating them, so any
	 * version bump erases every stored post, attachment and category.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_POSTS);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_ATTACHMENT);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_CATEGORIES);
		onCreate(db);
	}
	
	// Adding New Category
	public void addCategory(Category category) {
		// A category whose name already exists is left untouched, even if its slug, description or
		// post count changed. Adding "Sports" twice keeps the first row.
		SQLiteDatabase db = this.getWritableDatabase();	
	
		//Checking if this category already exists on the database
		Cursor cursor = db.query(TABLE_CATEGORIES, new String[] { KEY_CATEGORY_NAME }, KEY_CATEGORY_NAME + "=?",
				new String[] { category.getName() }, null, null, null, null);
		
		//category is not exists
		if(cursor.getCount()==0){
			ContentValues values = new ContentValues();
			values.put(KEY_CATEGORY_NAME, category.getName()); 
			values.put(KEY_CATEGORY_SLUG, category.getSlug()); 
			values.put(KEY_CATEGORY_DESCRIPTION, category.getDescription());
			values.put(KEY_CATEGORY_POST_COUNT, category.getPostCount());
			values.put(KEY_CATEGORY_PARENT, category.getParent());
		 
			// Inserting Row
			db.insert(TABLE_CATEGORIES, null, values);
		}//end if
		// Closed in both branches, including when a duplicate skipped the insert.
		cursor.close();
		db.close(); // Closing database connection
	}
	
	// Adding New Attachment
		public void addAttachment(Attachment attachment) {
			// Duplicates are detected by attachment ID alone, so an existing row is never
			// refreshed with a new URL or size.
			SQLiteDatabase db = this.getWritableDatabase();	
		
			//Checking if this attachment already exists on the database
			Cursor cursor = db.query(TABLE_ATTACHMENT, new String[] { KEY_ATTACHMENT_ID }, KEY_ATTACHMENT_ID + "=?",
					new String[] { attachment.getID() }, null, null, null, null);
			
			//Attachment is not exists
			if(cursor.getCount()==0){
				ContentValues values = new ContentValues(); 
				values.put(KEY_ATTACHMENT_ID, attachment.getID());
				values.put(KEY_ATTACHMENT_URL, attachment.getURL());
				values.put(KEY_ATTACHMENT_GUID, attachment.getguid()); 
				values.put(KEY_ATTACHMENT_MIME_TYPE, attachment.getMime_type()); 
				values.put(KEY_ATTACHMENT_WIDTH, attachment.getWidth()); 
				values.put(KEY_ATTACHMENT_HEIGHT, attachment.getHeight());
				values.put(KEY_ATTACHMENT_POST_ID, attachment.getPost_ID());
			 
				// Inserting Row
				db.insert(TABLE_ATTACHMENT, null, values);
			}//end if
			cursor.close();
			db.close(); // Closing database connection
		}
		
		// Adding New Post
		public void addPost(Post post) {
			// An existing post ID is skipped, not updated, so edits on the server never reach a
			// stored post. Because of this, the row count that JSONService compares grows only
			// when new IDs arrive.
			SQLiteDatabase db = this.getWritableDatabase();	
		
			//Checking if this post already exists on the database
			Cursor cursor = db.query(TABLE_POSTS, new String[] { KEY_ID }, KEY_ID + "=?",
					new String[] { post.getID() }, null, null, null, null);
			
			//Post is not exists
			if(cursor.getCount()==0){
				// Only the first 25 columns are filled. The attachement and author columns stay
				// NULL, and getAllPosts does not read them.
				ContentValues values = new ContentValues();  
				values.put(KEY_ID, post.getID());
				values.put(KEY_TITLE, post.getTitle()); 
				values.put(KEY_CONTENT, post.getContent()); 
				values.put(KEY_DATE, post.getDate()); 
				values.put(KEY_MODIFIED, post.getModified()); 
				values.put(KEY_URL, post.getURL());
				values.put(KEY_SHORT_URL, post.getshort_URL());
				values.put(KEY_SLUG, post.getslug());
				values.put(KEY_STATUS, post.getStatus());
				values.put(KEY_PASSWORD, post.getPassword());
				values.put(KEY_PARENT, post.getParent());
				values.put(KEY_TYPE, post.getType());
				values.put(KEY_COMENTS_OPEN, post.getComments_open());
				values.put(KEY_PINGS_OPEN, post.getPingsOpen());
				values.put(KEY_COMMENT_COUNT, post.getCommentCount());
				values.put(KEY_LIKE_COUNT, post.getLikeCount());
				values.put(KEY_ILIKE, post.getILike());
				values.put(KEY_ISREBLOGGED, post.getIsReblogged());
				values.put(KEY_ISFOLLOWING, post.getIsFollowing());
				values.put(KEY_FEATUREDIMAGE, post.getFeaturedImage());
				values.put(KEY_FORMAT, post.getFormat());
				values.put(KEY_GEO, post.getGeo());
				values.put(KEY_PUBLICIZE_URLS, post.getPublicizeUlrs());
				values.put(KEY_TAGS, post.getTags());
				values.put(KEY_EXCERPT, post.getExcerpt());
				// Inserting Row
				db.insert(TABLE_POSTS, null, values);
			}//end if
			cursor.close();
			db.close(); // Closing database connection
		}
	
	
	// Getting All posts
	public ArrayList<Post> getAllPosts() {
		// empty posts list
		ArrayList<Post> posts = new ArrayList<Post>(); 
		// Select All Query
		ArrayList<Attachment> all_attachments = getAllAttachments();
		// Attachments are loaded before this connection opens, because getAllAttachments closes
		// the database when it finishes. ORDER BY on a TEXT date sorts as strings in ascending
		// order, which follows time order only when all dates share one fixed-width format.
		String selectQuery = "SELECT  * FROM " + TABLE_POSTS+" ORDER BY "+KEY_DATE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Post post = new Post();
				// SELECT * returns columns in CREATE TABLE order, so each index here must match
				// the schema in onCreate.
				post.setID(cursor.getString(0));
				post.setTitle(cursor.getString(1));
				post.setContent(cursor.getString(2));
				post.setDate(cursor.getString(3));
				post.setModified(cursor.getString(4));
				post.setURL(cursor.getString(5));
				post.setshort_URL(cursor.getString(6));
				post.setslug(cursor.getString(7));
				post.setStatus(cursor.getString(8));
				post.setPassword(cursor.getString(9));
				post.setParent(cursor.getString(10));
				post.setType(cursor.getString(11));
				post.setComments_open(cursor.getString(12));
				post.setPingsOpen(cursor.getString(13));
				post.setCommentCount(cursor.getString(14));
				post.setLikeCount(cursor.getString(15));
				post.setILike(cursor.getString(16));
				post.setIsReblogged(cursor.getString(17));
				post.setIsFollowing(cursor.getString(18));
				post.setFeaturedImage(cursor.getString(19));
				post.setFormat(cursor.getString(20));
				post.setGeo(cursor.getString(21));
				post.setPublicizeUlrs(cursor.getString(22));
				post.setTags(cursor.getString(23));
				// Starts each post with an empty list so the attachment loop below can append to
				// it.
				post.setAttachements(new ArrayList<Attachment>());
				
				// stored excerpt ends with 62 extra characters, cut them off
		        String excerpt = cursor.getString(24);
		        // Example: a stored excerpt of 100 characters keeps its first 38.
		        excerpt = excerpt.substring(0,excerpt.length()-62);
		        post.setExcerpt(excerpt);
		        
				// Adding theis post attachements
		        for (Attachment attachment : all_attachments) { 
		        	// Every attachment is scanned for each post, so the cost is posts times
		        	// attachments. Attachments with a null post ID are skipped.
		        	if (attachment!= null && attachment.getPost_ID()!=null && attachment.getPost_ID().equals(post.getID())){
		        		// The list is appended in place and set back on the post, so several
		        		// matching attachments build up on the same list.
		        		ArrayList<Attachment> attachments = post.getAttachements();
		        		attachments.add(attachment);
		        		post.setAttachements(attachments);
		        	}
		        }
		        posts.add(post);
			} while (cursor.moveToNext()); 
		}    
		cursor.close();
		db.close();
		// return posts list
		return posts;
	} 
	
	// Getting All attachments
	public ArrayList<Attachment> getAllAttachments() {
		// empty attachments list
		ArrayList<Attachment> attachments = new ArrayList<Attachment>(); 
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_ATTACHMENT;
		// Reads with SELECT * in schema order: ID, URL, guid, mime_type, width, height, post_ID.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Attachment attachment = new Attachment();
				attachment.setID(cursor.getString(0));
				attachment.setURL(cursor.getString(1));
				attachment.setguid(cursor.getString(2));
				attachment.setMime_type(cursor.getString(3));
				attachment.setWidth(cursor.getString(4));
				attachment.setHeight(cursor.getString(5));
				attachment.setPost_ID(cursor.getString(6));
				attachments.add(attachment);
				// Logs every attachment URL on each call, and getAllPosts makes this call every
				// time.
				Log.d("image_URL test",attachment.getURL());
			} while (cursor.moveToNext());
		}    
		cursor.close();
		db.close();
		// return attachment list
		return attachments;
	} 
	
		
	// Getting all categories
	public ArrayList<Category> getCategories(){
		// Categories come back in SQLite's storage order because this query has no ORDER BY.
		ArrayList<Category> categories = new ArrayList<Category>();
		// Select all query
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all categories and add them to the list
		if (cursor.moveToFirst()) {
			do {
				Category category = new Category(); 
				category.setName(cursor.getString(0));
				category.setSlug(cursor.getString(1)); 
    			category.setDescription(cursor.getString(2));
    			category.setPostCount(cursor.getString(3));
    			category.setParent(cursor.getString(4));
				
				// Adding category to list
				categories.add(category);
			} while (cursor.moveToNext());
		}   
		// close cursor
		cursor.close();
		// close database
		db.close();
		// An empty table gives an empty list, not null.
		return categories;
	}
	
	/**
	 * Getting News Count
	 * */
	public int getRowCount() {
		// Counts by fetching every row and calling getCount, which runs the query. An empty table
		// gives 0, and JSONService uses this value as its before and after count.
		String countQuery = "SELECT  * FROM " + TABLE_POSTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		// close db
		db.close();
		cursor.close();
		// return count
		return rowCount;
	}
	
	/**
	 * Getting Attachment Count
	 * */
	public int getAttachmentCount() {
		// Same counting approach as getRowCount, applied to the attachments table.
		String countQuery = "SELECT  * FROM " + TABLE_ATTACHMENT;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		// close db
		db.close();
		cursor.close();
		// return count
		return rowCount;
	}
	
	/**
	 * Deleting all posts
	 * */
	public void resetTables() {
	    // A null where clause deletes every row, but only from posts. Attachments and categories
	    // stay, so stored attachments can still name posts that are gone.
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_POSTS, null, null);
	    db.close();
	}
}
