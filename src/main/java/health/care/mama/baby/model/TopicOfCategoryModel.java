/*
 * Gson model for a page of topics: a count under the key toTal and the topics under list, which
 * stays null when the JSON has no list.
 */
package health.care.mama.baby.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicOfCategoryModel {
    @Expose
    @SerializedName("toTal")
    public int toTal;

    @Expose
    @SerializedName("list")
    public List<Topic> list = null;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
