package health.care.mama.baby.model;

import b.b.c.e_2;
import b.b.c.v.a_2;
import b.b.c.v.c_2;

/**
 * tblId has no JSON mapping; it is set only from the local database row.
 */
public class Topic {
    @a_2
    @c_2("id")
    public int id = 0;
    public int tblId;
    @a_2
    @c_2("name")
    public String name;
    @a_2
    @c_2("image")
    public String image;
    @a_2
    @c_2("topic")
    public String topic;
    @a_2
    @c_2("content")
    public String content;

    @Override
    public String toString() {
        return new e_2().r(this);
    }
}
