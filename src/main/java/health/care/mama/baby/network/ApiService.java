package health.care.mama.baby.network;

import c.a.e_2;

import e.d0;

import g.k;
import g.p.d_2;
import g.p.p;
import g.p.t;

public interface ApiService {
    @d_2("randomNews")
    e_2<k<d0>> getRandomNews();

    /**
     * Paged by limit and offset, so offset 20 with limit 10 asks for the third page.
     */
    @d_2("get_news_category")
    e_2<k<d0>> getNewsByCategory(@p("topic") String topic,
                                 @p("limit") int limit,
                                 @p("offset") int offset);

    @d_2("news_detail")
    e_2<k<d0>> getNewsDetail(@p("id") int id);

    @d_2("search_name_news")
    e_2<k<d0>> searchNews(@p("key") String topic,
                          @p("limit") int limit,
                          @p("offset") int offset);

    /**
     * Takes a full URL, for example the ads file URL from ApiClient, in place of the base URL
     * path.
     */
    @d_2
    e_2<k<d0>> getByUrl(@t String url);
}
