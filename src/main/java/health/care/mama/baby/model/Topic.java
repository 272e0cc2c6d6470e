/*
 * One topic, as read from JSON by Gson and stored as a row in tbl_topic by TopicDatabase.
 */
package health.care.mama.baby.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Topic {
    @Expose
    @SerializedName("id")
    public int id = 0;
    /**
     * The local row key from tbl_topic. It has no JSON mapping and is separate from id, the
     * topic's own id.
     */
    public int tblId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("topic")
    public String topic;
    @Expose
    @SerializedName("content")
    public String content;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
