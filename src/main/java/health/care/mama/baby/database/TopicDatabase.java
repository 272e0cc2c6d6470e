/*
 * Keeps a local SQLite store named mama_baby, at version 1, with one table, tbl_topic. Each row
 * has an autoincrement tbl_id beside the topic's own id, and insertTopic does not check for an
 * existing row, so one topic id can sit in several rows. hasTopic lets a caller test for a row
 * first. getTopics and getTopic read columns by position, so they depend on the column order set
 * in onCreate.
 */
package health.care.mama.baby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import health.care.mama.baby.model.Topic;

import java.util.ArrayList;

public class TopicDatabase extends SQLiteOpenHelper {
    public TopicDatabase(Context context) {
        super(context, "mama_baby", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indexes 0 to 5 that the readers use: tbl_id, id,
        // name, image, topic, content.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_topic(tbl_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER,name TEXT,image TEXT,topic TEXT,content TEXT)");
    }

    /**
     * Does nothing on a version change, so raising the version in the constructor keeps the
     * existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public void insertTopic(Topic topic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", topic.id);
        values.put("name", topic.name);
        values.put("image", topic.image);
        values.put("topic", topic.topic);
        values.put("content", topic.content);
        db.insert("tbl_topic", null, values);
        db.close();
    }

    /**
     * Counts the rows whose id column matches and returns true for any count above zero. For
     * example, after insertTopic ran twice for id 5, the count is 2 and the result is still true.
     */
    public boolean hasTopic(int id) {
        String countQuery = "Select * from tbl_topic where id = ?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int i = cursor.getCount();
        cursor.close();
        if (i > 0) {
            return true;
        }
        return false;
    }

    /**
     * Matches on the topic id, not on tbl_id, so every duplicate row inserted for that id is
     * removed together.
     */
    public void deleteTopic(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tbl_topic", "id = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Builds a new Topic for each row, tbl_id included; with no rows the result is an empty list,
     * not null.
     */
    public ArrayList<Topic> getTopics() {
        ArrayList<Topic> topicList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbl_topic";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Topic topic = new Topic();
                topic.tblId = cursor.getInt(0);
                topic.id = cursor.getInt(1);
                topic.name = cursor.getString(2);
                topic.image = cursor.getString(3);
                topic.topic = cursor.getString(4);
                topic.content = cursor.getString(5);

                topicList.add(topic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return topicList;
    }

    /**
     * Reads only the first matching row. With no match, the returned Topic keeps its defaults, id
     * 0 and null strings, rather than being null.
     */
    public Topic getTopic(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Topic topic = new Topic();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_topic where id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            topic.tblId = cursor.getInt(0);
            topic.id = cursor.getInt(1);
            topic.name = cursor.getString(2);
            topic.image = cursor.getString(3);
            topic.topic = cursor.getString(4);
            topic.content = cursor.getString(5);
        }
        cursor.close();

        return topic;
    }
}
