package health.care.mama.baby.model;

import b.b.c.e_2;
import b.b.c.v.a_2;
import b.b.c.v.c_2;

import java.util.List;

/**
 * The JSON key is spelled "toTal", and list stays null when the key is absent.
 */
public class TopicOfCategoryModel {
    @a_2
    @c_2("toTal")
    public int toTal;

    @a_2
    @c_2("list")
    public List<Topic> list = null;

    @Override
    public String toString() {
        return new e_2().r(this);
    }
}
